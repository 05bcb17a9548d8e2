#!/usr/bin/env python3
"""Resources and R for the Maven build (run by exec-maven-plugin at generate-sources).

Unpacks each AAR that maven-dependency-plugin copied to target/aars (classes.jar into
target/classes, or target/test-classes for test-only AARs), compiles the AARs' res/ and
src/main/res with aapt2, turns the first commit's R.java files in src/main/ids into aapt2's
--stable-ids file, and links target/resources.ap_ with R.java in target/generated-sources/aapt.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP = 'com.veldania.souyue'
EXTRA = ['com.veldania.juli', 'com.veldania.souyue.live', 'com.veldania.yunyue.zsnth']
WORK = 'target/aapt'
GEN = 'target/generated-sources/aapt'


def run(*cmd):
    subprocess.run(cmd, check=True)


def unpack_aars():
    """Returns the AARs' compiled resource zips and their packages."""
    flats, packages = [], []
    main = {os.path.basename(p) for p in glob.glob('target/aars/main/*.aar')}
    for aar in sorted(glob.glob('target/aars/test/*.aar')):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(WORK, 'aars', name)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        classes = os.path.join(out, 'classes.jar')
        if os.path.exists(classes):
            dest = 'target/classes' if name + '.aar' in main else 'target/test-classes'
            with zipfile.ZipFile(classes) as z:
                z.extractall(dest)
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            flat = os.path.join(WORK, name + '.zip')
            run('aapt2', 'compile', '--dir', res, '-o', flat)
            flats.append(flat)
    return flats, packages


def stable_ids(path):
    """Writes the first commit's ids (souyue's over juli's) as aapt2's --stable-ids file."""
    ids = {}
    for f in ('src/main/ids/com/veldania/juli/R.java', 'src/main/ids/com/veldania/souyue/R.java'):
        kind = None
        for line in open(f, encoding='utf-8'):
            m = re.search(r'class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
            if m and kind != 'styleable':
                ids['%s/%s' % (kind, m.group(1))] = int(m.group(2), 0)
    with open(path, 'w') as out:
        for name, value in sorted(ids.items()):
            out.write('%s:%s = 0x%08x\n' % (APP, name, value))


def main():
    os.makedirs(WORK, exist_ok=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    flats, packages = unpack_aars()
    app = os.path.join(WORK, 'app.zip')
    run('aapt2', 'compile', '--dir', 'src/main/res', '-o', app)
    ids = os.path.join(WORK, 'stable-ids.txt')
    stable_ids(ids)
    cmd = ['aapt2', 'link', '-I', FRAMEWORK, '--manifest', 'src/main/AndroidManifest.xml',
           '--auto-add-overlay', '--stable-ids', ids, '--java', GEN,
           '--extra-packages', ':'.join(packages + EXTRA), '-o', 'target/resources.ap_']
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    run(*(cmd + flats + ['-R', app]))


if __name__ == '__main__':
    sys.exit(main())

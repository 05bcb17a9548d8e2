/*
 * Downloads one file per start request, each on its own thread, into the app's files/download
 * folder, named after the URL's last path segment. Each worker calls stopSelf with its own
 * startId, which Android honours only for the most recent start. Failures are logged and not
 * retried.
 */
package com.veldania.souyue.service.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.veldania.souyue.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务: 在后台线程把 Intent 的 url 指向的文件存入下载目录 ({@link #getDownloadDir}), 完成后停止.
 */
public class DownloadService extends Service {

	/** 应用的下载目录 */
	public static File getDownloadDir(Context context) {
		File dir = new File(context.getFilesDir(), "download");
		// Called on every use so the folder is recreated if it was deleted; mkdirs just returns
		// false when it already exists.
		dir.mkdirs();
		return dir;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null) {
			// A restart with a null intent, or a start without a url, has nothing to do, so that
			// start is ended at once.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url);
				} catch (IOException e) {
					LogUtil.d("DownloadService", "download failed: " + url + " " + e);
				}
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the service is not recreated for this download.
		return START_NOT_STICKY;
	}

	private void download(String url) throws IOException {
		String name = Uri.parse(url).getLastPathSegment();
		// A URL with no path segments is saved as "download"; an existing file with the same name
		// is overwritten.
		File file = new File(getDownloadDir(this), name == null ? "download" : name);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
	}
}

package dh;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Universal-Image-Loader's DiskCache under its obfuscated name; {@link #a(String)} is get.
 */
public final class b_2 {

	private final DiskCache cache;

	b_2(DiskCache cache) {
		this.cache = cache;
	}

	/** get: 图片地址在磁盘缓存中的文件, 没有时为 null */
	public File a(String url) {
		return cache.get(url);
	}
}

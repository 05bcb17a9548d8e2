package dh;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.io.File;

/**
 * Universal-Image-Loader's ImageLoader under its obfuscated name.
 */
public final class d_2 {

	private static final d_2 instance = new d_2();

	private d_2() {
	}

	/** getInstance */
	public static d_2 a() {
		return instance;
	}

	/** displayImage(url, view, options) */
	public void a(String url, ImageView view, c_2 options) {
		ImageLoader.getInstance().displayImage(url, view, options.options);
	}

	/** displayImage(url, view, options, listener) */
	public void a(String url, ImageView view, c_2 options, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, view, options.options, listener);
	}

	/** loadImage(url, options, listener): 下载到缓存, 不显示 */
	public void a(String url, c_2 options, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(url, options.options, listener);
	}

	/** getDiskCache */
	public Cache e() {
		return CACHE;
	}

	/** getDiscCache (旧名, 同 getDiskCache) */
	public Cache d() {
		return CACHE;
	}

	private static final Cache CACHE = new Cache();

	/** 磁盘缓存 (DiskCache) */
	public static final class Cache {

		private Cache() {
		}

		/** get(uri): 该图的缓存文件, 没有缓存时为 null */
		public File a(String uri) {
			return ImageLoader.getInstance().getDiskCache().get(uri);
		}
	}
}

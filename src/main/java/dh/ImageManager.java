/*
 * Wraps Universal-Image-Loader behind one eagerly created singleton. displayImage hands a URL,
 * view, options and listener to the library's loader, and the nested Cache looks up disk-cached
 * files through the project's ImageLoader wrapper.
 */
package dh;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

/**
 * 图片加载 (Universal-Image-Loader, 经 {@link ImageLoader} 初始化): 显示图片, 查询图片的磁盘缓存文件.
 */
public final class ImageManager {

	private static final ImageManager instance = new ImageManager();

	private final Cache cache = new Cache();

	private ImageManager() {
	}

	public static ImageManager getInstance() {
		return instance;
	}

	/** 图片的磁盘缓存 */
	public Cache getCache() {
		return cache;
	}

	/** 把 url 的图片显示到 view, 载入过程报给 listener */
	public void displayImage(String url, ImageView view, ImageOptions options, ImageLoadingListener listener) {
		ImageLoader.getInstance();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view,
				options.getOptions(), listener);
	}

	/** 磁盘缓存: 按图片地址找缓存的文件 */
	public static final class Cache {

		/** url 的缓存文件; 尚未缓存时为 null */
		public File getFile(String url) {
			File file = ImageLoader.getInstance().getDiskCache().get(url);
			// A cache entry whose file has since been deleted from disk also yields null, so
			// callers get a File only when it exists.
			return file != null && file.exists() ? file : null;
		}
	}
}

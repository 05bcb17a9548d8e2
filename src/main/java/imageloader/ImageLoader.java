/*
 * Wraps the Universal-Image-Loader singleton in a lazily created app-wide singleton. getInstance
 * initialises the library with a default configuration built from the application only if nothing
 * has initialised it yet, so a configuration set earlier elsewhere is kept. Display and load calls
 * pass straight through, with ImageOptions unwrapped to DisplayImageOptions.
 */
package imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.veldania.souyue.MainApplication;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载: Universal-Image-Loader 的 ImageLoader, 第一次使用时以默认配置初始化.
 */
public final class ImageLoader {

	private static ImageLoader instance;

	private final com.nostra13.universalimageloader.core.ImageLoader loader;

	private ImageLoader(com.nostra13.universalimageloader.core.ImageLoader loader) {
		this.loader = loader;
	}

	/**
	 * synchronized so two threads reaching this first cannot both create a wrapper.
	 */
	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			com.nostra13.universalimageloader.core.ImageLoader loader =
					com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			// The isInited guard prevents a second init from replacing an existing configuration.
			if (!loader.isInited()) {
				loader.init(ImageLoaderConfiguration.createDefault(MainApplication.getInstance()));
			}
			instance = new ImageLoader(loader);
		}
		return instance;
	}

	/** 把 uri 的图片显示到 imageView; 加载中、空地址和失败时显示 options 给的图 */
	public void displayImage(String uri, ImageView imageView, ImageOptions options) {
		// options must not be null here, since getOptions is called on it.
		loader.displayImage(uri, imageView, options.getOptions());
	}

	/** 同上, 选项为 Universal-Image-Loader 的 DisplayImageOptions */
	public void displayImage(String uri, ImageView imageView,
			com.nostra13.universalimageloader.core.DisplayImageOptions options) {
		loader.displayImage(uri, imageView, options);
	}

	/** 在后台载入 uri 的图片 (按 options 缓存), 完成时回调 listener (可为 null) */
	public void loadImage(String uri, ImageOptions options, ImageLoadingListener listener) {
		// As in displayImage, options is dereferenced, so pass real options even when only a
		// callback is wanted.
		loader.loadImage(uri, options.getOptions(), listener);
	}

	/** 磁盘缓存: get(uri) 给出该图的缓存文件 */
	public DiskCache getDiskCache() {
		return loader.getDiskCache();
	}

	/** 列表滚动时暂停加载 */
	public void pause() {
		// Goes to the library singleton, so the pause applies to every user of the library, not
		// just this wrapper.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
	}

	public void resume() {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
	}
}

package dh;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
		loader().displayImage(url, view, options.options);
	}

	/** displayImage(url, view, options, listener); listener may be a {@link dm.a_2} */
	public void a(String url, ImageView view, c_2 options, ImageLoadingListener listener) {
		loader().displayImage(url, view, options.options, listener);
	}

	/** loadImage(url, options, listener): 下载到缓存, 不显示 */
	public void a(String url, c_2 options, ImageLoadingListener listener) {
		loader().loadImage(url, options.options, listener);
	}

	/** getDiskCache */
	public b_2 e() {
		return new b_2(loader().getDiskCache());
	}

	/** getDiscCache (the older name of the disk cache) */
	public b_2 d() {
		return e();
	}

	/** the library's loader, configured by imageloader.ImageLoader on first use */
	private static ImageLoader loader() {
		imageloader.ImageLoader.getInstance();
		return ImageLoader.getInstance();
	}
}

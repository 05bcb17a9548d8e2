package dh;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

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
	public void a(String url, ImageView view, c_2 options, dm.a_2 listener) {
		loader().displayImage(url, view, options.options, listener);
	}

	/** getDiskCache */
	public b_2 e() {
		return new b_2(loader().getDiskCache());
	}

	/** the library's loader, configured by imageloader.ImageLoader on first use */
	private static ImageLoader loader() {
		imageloader.ImageLoader.getInstance();
		return ImageLoader.getInstance();
	}

	/** getDiscCache (the older name of the disk cache) */
	public b_2 d() {
		return e();
	}
}

package imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示选项: 包着 Universal-Image-Loader 的 DisplayImageOptions, 由 {@link ImageOptionsBuilder} 构建.
 */
public final class ImageOptions {

	private final DisplayImageOptions options;

	private ImageOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	/** 构建 ImageOptions, 方法与 DisplayImageOptions.Builder 的同名方法相同 */
	public static class ImageOptionsBuilder {

		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		public ImageOptionsBuilder showImageOnLoading(int resId) {
			builder.showImageOnLoading(resId);
			return this;
		}

		public ImageOptionsBuilder showImageForEmptyUri(int resId) {
			builder.showImageForEmptyUri(resId);
			return this;
		}

		public ImageOptionsBuilder showImageOnFail(int resId) {
			builder.showImageOnFail(resId);
			return this;
		}

		public ImageOptionsBuilder cacheInMemory(boolean cache) {
			builder.cacheInMemory(cache);
			return this;
		}

		public ImageOptionsBuilder cacheOnDisk(boolean cache) {
			builder.cacheOnDisk(cache);
			return this;
		}

		public ImageOptionsBuilder displayer(com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer) {
			builder.displayer(displayer);
			return this;
		}

		public ImageOptionsBuilder bitmapConfig(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		public ImageOptions build() {
			return new ImageOptions(builder.build());
		}
	}
}

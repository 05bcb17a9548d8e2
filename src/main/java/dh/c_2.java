package dh;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Universal-Image-Loader's DisplayImageOptions under its obfuscated name; {@link a_2} is its
 * Builder.
 */
public final class c_2 {

	final DisplayImageOptions options;

	c_2(DisplayImageOptions options) {
		this.options = options;
	}

	/** DisplayImageOptions.Builder */
	public static final class a_2 {

		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** considerExifParams */
		public a_2 a(boolean value) {
			builder.considerExifParams(value);
			return this;
		}

		/** cacheInMemory */
		public a_2 b(boolean value) {
			builder.cacheInMemory(value);
			return this;
		}

		/** cacheOnDisk */
		public a_2 d(boolean value) {
			builder.cacheOnDisk(value);
			return this;
		}

		/** build */
		public c_2 a() {
			return new c_2(builder.build());
		}
	}
}

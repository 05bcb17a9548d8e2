/*
 * Bitmap helpers for picked photos. They decode with or without downsampling, cap the long side at
 * 800 px, read the EXIF rotation, resolve a Uri to a path and write JPEG files. The methods do not
 * depend on each other; callers combine them.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.veldania.souyue.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的读取与方向.
 */
public final class ImageUtil {

	private ImageUtil() {
	}

	/** 读取图片文件, 读不出时返回 null */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 图片 Uri 的文件路径, 查不到时为 null */
	public static String getPath(Context context, Uri uri) {
		// Delegates to ScreenUtils.getPathFromUri, with the arguments in reversed order.
		return ScreenUtils.getPathFromUri(uri, context);
	}

	/** 缩小到长边不超过 800 像素 */
	public static Bitmap resize(Bitmap bitmap) {
		// Keeps the aspect ratio. For 1600 × 1200, side is 1600, so the result is 1600*800/1600 =
		// 800 by 1200*800/1600 = 600. Multiplying before dividing avoids losing precision in
		// integer math.
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side <= 800) {
			// Small images come back as the same object, not a copy.
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 800 / side, bitmap.getHeight() * 800 / side, true);
	}

	/** 照片 EXIF 中的旋转角度 */
	public static int getDegree(String path) {
		try {
			// Mirrored and transposed orientations fall to the default and report 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file or EXIF block also gives 0, so callers cannot tell it apart from
			// an upright photo.
			return 0;
		}
	}

	/** 图片的缓存目录 */
	public static File getCacheDir() {
		return MainApplication.getInstance().getCacheDir();
	}

	/** 读取图片文件, 像素数不超过 maxPixels (按 2 的倍数缩小); 读不出时返回 null */
	public static Bitmap decodeBitmap(String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight; no pixels are
		// allocated.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the reduced pixel count fits, and the long cast stops width ×
		// height from overflowing int. Example: 4000 × 3000 = 12,000,000 with maxPixels 2,000,000.
		// Sample 2 gives 3,000,000 and sample 4 gives 750,000, so 4 is used.
		while ((long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
			sample *= 2;
		}
		// The same Options object is reused, so this flag must be cleared, or the second decode
		// would also return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 把位图存为 JPEG 文件 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Uses quality 90, and the finally block closes the stream even if compress
				// throws.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Failures are only printed; the caller gets no result or exception and must check the
			// file itself.
			e.printStackTrace();
		}
	}
}

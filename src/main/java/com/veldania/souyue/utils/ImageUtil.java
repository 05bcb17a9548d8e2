package com.veldania.souyue.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.veldania.souyue.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.Context;
import android.net.Uri;
import com.veldania.souyue.MainApplication;
import java.io.File;
import java.io.FileOutputStream;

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

	/** 照片 EXIF 中的旋转角度 */
	public static int getDegree(String path) {
		try {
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
			return 0;
		}
	}

	/** 图片 Uri 的文件路径 (同 ScreenUtils.getPathFromUri) */
	public static String getPathFromUri(Context context, Uri uri) {
		return ScreenUtils.getPathFromUri(uri, context);
	}

	/** 图片 Uri 的文件路径 (Android 4.4 起的文档 Uri 也由媒体库查得) */
	public static String getPathFromUriKitKat(Context context, Uri uri) {
		return ScreenUtils.getPathFromUri(uri, context);
	}

	/** 缩到长边不超过 640 像素的位图; 已够小时原样返回 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (max <= 640) {
			return bitmap;
		}
		float scale = 640f / max;
		return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
				(int) (bitmap.getHeight() * scale), true);
	}

	/** 图片的缓存目录 */
	public static File getCacheDir() {
		return MainApplication.getInstance().getCacheDir();
	}

	/** 读取图片文件, 像素数不超过 maxPixels (按 2 的倍数缩小); 读不出时返回 null */
	public static Bitmap decodeBitmap(String path, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while ((long) options.outWidth * options.outHeight / ((long) sample * sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 把位图存为 JPEG 文件 */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

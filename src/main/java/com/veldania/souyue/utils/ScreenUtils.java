package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.souyue.MainApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 请求参数的拼接、编码与签名工具.
 */
public final class ScreenUtils {

	/**
	 * One Charset instance, so getBytes never throws a checked exception; encodeQuery, md5 and
	 * encodeBody all use it.
	 */
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * These are lower-case digits, which md5 relies on; encodeQuery upper-cases each digit, so its
	 * escapes come out as "%C3", not "%c3".
	 */
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private ScreenUtils() {
	}

	/**
	 * Joins the map as "k=v&k2=v2" in the map's iteration order. Values are URL-encoded (UTF-8),
	 * keys are written as they are, and entries with a null value are left out.
	 */
	public static String toQueryString(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			// '&' goes only between entries that were written, so a skipped null leaves no stray
			// separator. For example, {a=1, b=null, c="x y"} gives "a=1&c=x+y".
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(urlEncode(entry.getValue().toString()));
		}
		return sb.toString();
	}

	/**
	 * 编码查询串.
	 *
	 * @param query 查询串, null 视为 ""
	 * @param whole true: the whole query is URL-encoded as one value, so '&' and '=' are escaped
	 *            too; false: only characters that are not allowed in a URL query are
	 *            percent-encoded (UTF-8), and '&', '=' and existing "%XX" escapes are kept, so an
	 *            already encoded query (such as the output of {@link #toQueryString(Map)}) comes
	 *            back unchanged
	 */
	public static String encodeQuery(String query, boolean whole) {
		if (query == null) {
			return "";
		}
		if (whole) {
			return urlEncode(query);
		}
		StringBuilder sb = new StringBuilder(query.length());
		// This works on UTF-8 bytes, not chars, so each byte of a multi-byte character gets its
		// own escape: "é" becomes "%C3%A9".
		byte[] bytes = query.getBytes(UTF_8);
		for (int i = 0; i < bytes.length; i++) {
			// The & 0xff mask gives 0..255. A raw byte of 0x80 or more is negative, and HEX[b >>
			// 4] would then index out of range.
			int b = bytes[i] & 0xff;
			if (isQueryChar(b)) {
				// The cast is exact because isQueryChar is true only for ASCII values.
				sb.append((char) b);
			} else {
				sb.append('%').append(Character.toUpperCase(HEX[b >> 4]))
						.append(Character.toUpperCase(HEX[b & 0x0f]));
			}
		}
		return sb.toString();
	}

	/**
	 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits; null gives null.
	 */
	public static String md5(String text) {
		if (text == null) {
			return null;
		}
		try {
			// An MD5 digest is 16 bytes, so the result is always 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// The byte is signed, so the shift keeps the sign bits; the & 0x0f mask keeps the
				// index within 0..15.
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// every Java platform ships MD5
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 广告请求体的传输编码: plain Base64 (NO_WRAP) of the UTF-8 text; null gives null.
	 */
	public static String encodeBody(String body) {
		if (body == null) {
			return null;
		}
		// NO_WRAP puts no line breaks in the output, so the result can be sent as a single value.
		return Base64.encodeToString(body.getBytes(UTF_8), Base64.NO_WRAP);
	}

	/** 给地址追加参数 key=value */
	public static String addUrlParam(String url, String key, String value) {
		// The value is encoded and the key is not. A url that already has a '?' gets '&'.
		return url + (url.contains("?") ? "&" : "?") + key + "=" + urlEncode(value);
	}

	/** 有能处理该 Intent 的页面 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/** 图片 Uri 的文件路径: file:// 取其路径, content:// 查媒体库; 查不到时为 null */
	public static String getPathFromUri(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, and an empty cursor gives null. The finally block closes
			// the cursor on every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private static String urlEncode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported
			throw new IllegalStateException(e);
		}
	}

	/** RFC 3986 query characters plus '%' (kept so existing escapes stay as they are). */
	private static boolean isQueryChar(int c) {
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
			return true;
		}
		// '%' passes, so existing escapes are kept; a lone '%' that is not followed by hex digits
		// also passes unchanged.
		return "-._~!$&'()*+,;=:@/?%".indexOf(c) >= 0;
	}

	/** 屏幕高度 (像素) */
	public static int getScreenHeight() {
		// Uses the application's resources, not those of an Activity.
		return MainApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	/** JSON 中的整数字段; 没有或不是数时为 def */
	public static int getInt(JsonObject json, String key, int def) {
		JsonElement e = json.get(key);
		try {
			// getAsInt throws for text that is not a number, and for objects; the catch turns
			// those into def. "12" gives 12, "abc" gives def.
			return e == null || e.isJsonNull() ? def : e.getAsInt();
		} catch (RuntimeException ex) {
			return def;
		}
	}

	/** JSON 中的布尔字段; 没有时为 def */
	public static boolean getBoolean(JsonObject json, String key, boolean def) {
		JsonElement e = json.get(key);
		return e == null || e.isJsonNull() ? def : e.getAsBoolean();
	}

	/** 存储卡已挂载 (外部存储可用) */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 状态栏高度 (px) */
	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the resource does not exist, which gives 0 here.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 按下时显示 pressed, 平时显示 normal 的图; state 不为 -1 时另加该状态显示 pressed */
	public static StateListDrawable createStateListDrawable(Context context, Bitmap normal, Bitmap pressed, int state) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches. The empty set added last
		// matches everything, so it must stay last or pressed never shows.
		drawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(context.getResources(), pressed));
		if (state != -1) {
			drawable.addState(new int[] { state }, new BitmapDrawable(context.getResources(), pressed));
		}
		drawable.addState(new int[0], new BitmapDrawable(context.getResources(), normal));
		return drawable;
	}

	/** 状态栏高度 (px), 未量过时为 0 */
	public static int statusBarHeight;

	/** 屏幕的宽、高 (px) */
	public static int[] getScreenSize(Context context) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 首页球缓存的键 (按用户的 token 区分) */
	public static String buildCacheKey(String token) {
		// The "homeball_" prefix must match the prefix used in clearUserCache.
		return "homeball_" + token;
	}

	/** 丢弃所有用户的首页球缓存 */
	public static void clearUserCache() {
		// Clears every key that starts with the prefix built in buildCacheKey.
		http.RequestManager.getInstance().clearCache("homeball_");
	}

	/** 按格式解析时间, 解析不了时为 0 */
	public static long parseTime(String time, String format) {
		try {
			// A new formatter is made on each call, with the default locale and time zone. Any
			// failure, including a null argument, gives 0.
			return new java.text.SimpleDateFormat(format).parse(time).getTime();
		} catch (Exception e) {
			return 0L;
		}
	}

	/** 该标记的列表要重新加载: 总是 true, 本地不存列表的行 (LoadTask 不给行), 重建的一页只能向服务器要 */
	public static boolean isExpired(String tag) {
		return true;
	}

	public static void showToast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}
}

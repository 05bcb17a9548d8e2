package com.veldania.souyue.utils;

import android.graphics.Color;
import android.net.Uri;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 字符串判空工具.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null, a JSON null, or a value whose text is blank after trimming.
	 */
	public static boolean isEmpty(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof JsonElement && ((JsonElement) value).isJsonNull()) {
			return true;
		}
		return value.toString().trim().length() == 0;
	}

	/** {@link #isEmpty(Object)} 取反 */
	public static boolean isNotEmpty(Object value) {
		return !isEmpty(value);
	}

	/**
	 * 分享文案的类型: 1、2 为两种专题文案, 其他为普通文案 (应用名与标题). 这里没有专题的判定规则,
	 * 一律为普通文案 0.
	 */
	public static int getShareType(String title, String keyword) {
		return 0;
	}

	/** 分享标题: 标题为空时用分享文案 */
	public static String getShareTitle(String title, String content) {
		return isEmpty(title) ? content : title;
	}

	/** 分享文案, 为空时为 "" */
	public static String getShareContent(String content) {
		return content == null ? "" : content;
	}

	/** 时间 (epoch 毫秒) 显示为 "MM-dd HH:mm" */
	public static String formatDate(long time) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 逗号分隔的颜色 ("#RRGGBB,#AARRGGBB") 解析为颜色值 (Integer) */
	public static List<Integer> parseColors(String colors) {
		List<Integer> list = new ArrayList<Integer>();
		for (String color : colors.split(",")) {
			list.add(Color.parseColor(color.trim()));
		}
		return list;
	}

	/** 对地址中的非 ASCII 字符与空格编码, 保留地址本身的分隔符 */
	public static String encodeUrl(String url) {
		return Uri.encode(url, ":/?&=#%@+,;!$*'()~._-");
	}
}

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

	/** 时间 (epoch 毫秒) 显示为 "MM-dd HH:mm" */
	public static String formatDate(long time) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 分享的摘要: 描述的前 100 个字 */
	public static String getShareBrief(String description) {
		String brief = description == null ? "" : description.trim();
		return brief.length() > 100 ? brief.substring(0, 100) : brief;
	}

	/** 两个串相同 (都为 null 也算) 时为 0, 否则为 1 */
	public static int compare(String a, String b) {
		return a == null ? (b == null ? 0 : 1) : (a.equals(b) ? 0 : 1);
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

	/** 分享与收藏用的标题: 有标题用标题, 否则用摘要 (去首尾空白; 都没有时为 "") */
	public static String buildTitle(String title, String description) {
		return isEmpty(title) ? (description == null ? "" : description.trim()) : title.trim();
	}

	/** 截到 100 个字符 (标题、分享文字的长度上限); null 时为 "" */
	public static String truncate(String text) {
		if (text == null) {
			return "";
		}
		return text.length() > 100 ? text.substring(0, 100) : text;
	}

	/** 去掉 HTML 标签; null 时为 "" */
	public static String clearHtml(String html) {
		return html == null ? "" : html.replaceAll("<[^>]*>", "");
	}

	/** URL 参数编码 (UTF-8); null 时为 "" */
	public static String urlEncode(String text) {
		return text == null ? "" : Uri.encode(text);
	}

	/** 去掉换行与首尾空白的标题; null 为 "" */
	public static String cleanTitle(String title) {
		return title == null ? "" : title.replaceAll("[\\r\\n]+", " ").trim();
	}

	/** 没有协议的地址补上 http */
	public static String toHttpUrl(String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return url.startsWith("//") ? "http:" + url : "http://" + url;
	}

	/** 站内内容的分享地址: 原地址带上 from=share */
	public static String toShareUrl(String url) {
		return url + (url.contains("?") ? "&" : "?") + "from=share";
	}

	/**
	 * 关键词的特殊分享类型: 1、2 为专题. 这里没有专题的判定规则, 一律为普通 0.
	 */
	public static int matchType(String keyword, String pattern) {
		return 0;
	}

	/** 网页地址后加上用户的 token 和用户名 (未登录时不加) */
	public static void appendParams(String url, com.veldania.souyue.module.User user, StringBuilder sb) {
		if (user != null) {
			sb.append("&token=").append(urlEncode(user.token())).append("&username=")
					.append(urlEncode(user.userName()));
		}
	}
}

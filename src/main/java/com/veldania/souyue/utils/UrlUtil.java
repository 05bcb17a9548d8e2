package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址参数编码.
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	/** UTF-8 的 URL 编码; null 编码为空串 */
	/** 分享用的地址 */
	public static String buildShareUrl(String url) {
		return StringUtils.toShareUrl(url);
	}

	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}

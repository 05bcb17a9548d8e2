/*
 * Builds share links through StringUtils and percent-encodes only non-ASCII characters and spaces
 * of a URL, one char at a time, leaving its structure as it is.
 */
package com.veldania.souyue.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址的编码.
 */
public final class UrlUtil {

	private UrlUtil() {
	}

	/** 分享用的地址 */
	public static String buildShareUrl(String url) {
		return StringUtils.toShareUrl(url);
	}

	/** 只把地址中的非 ASCII 字符和空格按 UTF-8 百分号编码, 地址的结构不变 */
	public static String encode(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > 0x7f || c == ' ') {
				try {
					// A char above 0x7f becomes its UTF-8 bytes, for example 'é' gives %C3%A9.
					// URLEncoder writes a space as '+', so the replace turns it into %20.
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}

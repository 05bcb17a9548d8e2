package urlcodec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 地址参数的编码.
 */
public final class UrlUtils {

	private UrlUtils() {
	}

	/** 以 charset 编码; text 为 null 时为空串 */
	public static String encode(String text, String charset) {
		try {
			// Null gives ""; an unsupported charset returns text unencoded.
			return text == null ? "" : URLEncoder.encode(text, charset);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}

package data;

import java.util.Locale;

/**
 * 搜索键: what the user typed, in capitals without spaces, as contacts' search keys (their names'
 * pinyin) are stored.
 */
public final class PinyinUtil {

	private PinyinUtil() {
	}

	/** "" when nothing but spaces was typed */
	public static String toSearchKey(String text) {
		// The fixed locale keeps the key the same on any device. Only ASCII spaces are removed, so
		// tabs and full-width spaces stay in the key.
		return text == null ? "" : text.replace(" ", "").toUpperCase(Locale.CHINA);
	}
}

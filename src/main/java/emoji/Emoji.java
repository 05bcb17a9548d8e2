/*
 * Immutable pair of a drawable resource id and the text code it stands for.
 */
package emoji;

/**
 * 一个表情: 图片资源与它在文字中的写法 (如 "[微笑]").
 */
public class Emoji {

	private final int resId;
	private final String text;

	public Emoji(int resId, String text) {
		this.resId = resId;
		this.text = text;
	}

	public int getResId() {
		return resId;
	}

	public String getText() {
		return text;
	}
}

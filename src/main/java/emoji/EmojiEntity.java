/*
 * Immutable pair of an image resource id and a text code, used for the live-stream emoji panel
 * pages.
 */
package emoji;

/**
 * 一个表情: 图片与文本代码 (如 "[微笑]"); 删除键的文本为空.
 */
public class EmojiEntity {

	private final int resId;
	private final String text;

	public EmojiEntity(int resId, String text) {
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

/*
 * Callback for a tapped panel cell; the delete key has empty text.
 */
package emoji;

/**
 * 点了表情面板里的一个表情 (或删除键).
 */
public interface OnEmojiClickListener {

	void onEmojiClick(EmojiEntity emoji);
}

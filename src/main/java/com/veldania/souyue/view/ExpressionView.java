/*
 * Holds only the listener type a panel uses to report a tapped emoji or custom expression.
 */
package com.veldania.souyue.view;

import com.veldania.souyue.im.module.ExpressionBean;

import emoji.Emoji;

/**
 * 表情面板; EmojiItemListener 收到点中的表情.
 */
public class ExpressionView {

	/** 点了一个表情或自定义表情 */
	public interface EmojiItemListener {
		void emojiItemClick(Emoji emoji);

		void expressionItemClick(ExpressionBean expression);
	}
}

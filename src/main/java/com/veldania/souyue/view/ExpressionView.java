package com.veldania.souyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.veldania.souyue.im.module.ExpressionBean;

import emoji.Emoji;

/**
 * 表情面板; 点表情时告诉 EmojiItemListener.
 */
public class ExpressionView extends LinearLayout {

	/** 点了一个表情 (emojiItemClick) 或一个大表情 (expressionItemClick) */
	public interface EmojiItemListener {
		void emojiItemClick(Emoji emoji);

		void expressionItemClick(ExpressionBean e);
	}

	public ExpressionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a text element.
package com.tencent;

/**
 * 文本消息元素 (腾讯云通信 SDK 替身).
 */
public class TIMTextElem extends TIMElem {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}

package com.veldania.souyue.im.module;

/**
 * JSON 内容的消息 (红包等): {"text": 显示的文字, "url": 打开的地址}, parsed by Gson.
 */
public class MsgContent {

	/**
	 * Gson maps JSON keys to field names, so renaming a field stops it from being filled.
	 */
	private String text;
	private String url;

	public String getText() {
		return text;
	}

	public String getUrl() {
		return url;
	}
}

// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a custom (command) element.
package com.tencent;

/**
 * 自定义消息元素 (腾讯云通信 SDK 替身).
 */
public class TIMCustomElem extends TIMElem {

	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}

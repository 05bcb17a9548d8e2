// Stand-in for the Tencent IM SDK (com.tencent, IMSDK): a message element.
package com.tencent;

/**
 * 消息元素 (腾讯云通信 SDK 替身).
 */
public class TIMElem {
}

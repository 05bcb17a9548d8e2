package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 礼物信息；送礼时序列化为 giftInfo 参数，送礼结果里以 JSON 字符串返回。
 */
public class GiftInfo implements Serializable, IDontObfuscate {
}

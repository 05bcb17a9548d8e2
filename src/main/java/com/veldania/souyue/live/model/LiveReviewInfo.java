package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 回顾 / 直播信息，跳转回顾页时放进 Intent (预告跳转接口 body.liveInfo)。
 */
public class LiveReviewInfo implements Serializable, IDontObfuscate {
}

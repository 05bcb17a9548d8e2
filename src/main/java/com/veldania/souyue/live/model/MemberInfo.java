package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 直播间观众 (观众列表 body.user 的元素)，整表放进 Bundle。
 */
public class MemberInfo implements Serializable, IDontObfuscate {
}

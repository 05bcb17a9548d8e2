package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 送礼后送礼人信息 (送礼结果 body.userInfo)。
 */
public class UserInfosybCount implements Serializable, IDontObfuscate {
}

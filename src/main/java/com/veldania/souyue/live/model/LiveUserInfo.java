package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 直播间主播信息 (直播间信息 body.host)。
 */
public class LiveUserInfo implements Serializable, IDontObfuscate {
}

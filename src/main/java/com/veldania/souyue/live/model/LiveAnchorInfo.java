package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 主播信息 (回顾详情 body.anchorInfo)。
 */
public class LiveAnchorInfo implements Serializable, IDontObfuscate {
}

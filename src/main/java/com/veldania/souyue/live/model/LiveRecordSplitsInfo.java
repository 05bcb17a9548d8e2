package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 回顾的一段分段时间 (回顾详情 body.splitTime 的元素)。
 */
public class LiveRecordSplitsInfo implements Serializable, IDontObfuscate {
}

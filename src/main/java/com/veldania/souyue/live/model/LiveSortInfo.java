package com.veldania.souyue.live.model;

import com.veldania.souyue.live.net.IDontObfuscate;

import java.io.Serializable;

/**
 * 列表分页的排序信息，序列化为 sortInfo 参数发送。
 */
public class LiveSortInfo implements Serializable, IDontObfuscate {
}

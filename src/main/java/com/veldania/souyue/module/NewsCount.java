package com.veldania.souyue.module;

/** 我的信息统计 */
public class NewsCount {
}

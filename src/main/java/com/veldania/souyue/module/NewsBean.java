package com.veldania.souyue.module;

/** 新闻数据 */
public class NewsBean {
}

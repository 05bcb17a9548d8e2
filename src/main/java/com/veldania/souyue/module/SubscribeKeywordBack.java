package com.veldania.souyue.module;

/** 订阅关键词的返回 */
public class SubscribeKeywordBack {
}

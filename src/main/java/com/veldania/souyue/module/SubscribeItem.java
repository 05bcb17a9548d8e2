package com.veldania.souyue.module;

/** 订阅列表中的一项 */
public class SubscribeItem {
}

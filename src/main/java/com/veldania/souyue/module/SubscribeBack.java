package com.veldania.souyue.module;

/** 添加订阅的返回 */
public class SubscribeBack {
}

package com.veldania.souyue.module;

/** 订阅分组 */
public class SubscribeGroup {
}

package com.veldania.souyue.module;

/** 订阅项 */
public class RssBean {
}

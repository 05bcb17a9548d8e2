package com.veldania.souyue.module;

/** 广场中的 RSS 订阅项 */
public class PlazaSubRSS {
}

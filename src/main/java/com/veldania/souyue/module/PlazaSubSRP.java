package com.veldania.souyue.module;

/** 广场中的 SRP 订阅项 */
public class PlazaSubSRP {
}

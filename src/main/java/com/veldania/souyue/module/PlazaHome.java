package com.veldania.souyue.module;

/** 广场首页数据 */
public class PlazaHome {
}

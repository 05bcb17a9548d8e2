package com.veldania.souyue.module;

/** 首页中的一项 */
public class HomePageItem {
}

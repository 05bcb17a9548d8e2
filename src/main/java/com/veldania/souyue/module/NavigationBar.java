package com.veldania.souyue.module;

/** 导航栏中的一项 */
public class NavigationBar {
}

package com.veldania.souyue.module;

/** 我的积分 */
public class MyPoints {
}

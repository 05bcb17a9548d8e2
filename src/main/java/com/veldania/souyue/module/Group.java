package com.veldania.souyue.module;

/** 聊天室 */
public class Group {
}

package com.veldania.souyue.module;

/** 私信中的一条 */
public class Notice {
}

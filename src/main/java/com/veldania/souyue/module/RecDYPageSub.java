package com.veldania.souyue.module;

/** 分页搜索结果中的一项 */
public class RecDYPageSub {
}

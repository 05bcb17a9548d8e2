package com.veldania.souyue.module;

/** 问答的同问搜索结果 */
public class WendaSameAsk {
}

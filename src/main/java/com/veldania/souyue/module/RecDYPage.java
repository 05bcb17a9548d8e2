package com.veldania.souyue.module;

/** 团体搜索中的推荐 */
public class RecDYPage {
}

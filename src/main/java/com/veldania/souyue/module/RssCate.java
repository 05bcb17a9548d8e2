package com.veldania.souyue.module;

/** 订阅分类 */
public class RssCate {
}

package com.veldania.souyue.im.module;

/**
 * 一个自定义表情 (图片表情).
 */
public class ExpressionBean {
}

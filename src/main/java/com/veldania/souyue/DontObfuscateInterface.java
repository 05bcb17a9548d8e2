package com.veldania.souyue;

/**
 * 标记: 交给网页 JS 调用的对象, 其方法名不能混淆.
 */
public interface DontObfuscateInterface {
}

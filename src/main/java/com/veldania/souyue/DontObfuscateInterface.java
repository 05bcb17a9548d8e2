package com.veldania.souyue;

/**
 * 标记接口: 实现它的类 (供网页 JS 调用的桥) 的成员名保持原样.
 */
public interface DontObfuscateInterface {
}

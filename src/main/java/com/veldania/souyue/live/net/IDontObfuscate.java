package com.veldania.souyue.live.net;

/**
 * 标记接口：实现类按字段名被 Gson 解析，混淆时需保留字段名。
 */
public interface IDontObfuscate {
}

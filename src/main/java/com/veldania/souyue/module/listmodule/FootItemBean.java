package com.veldania.souyue.module.listmodule;

/** 列表项底栏 */
public class FootItemBean {
}

package com.veldania.souyue.module.listmodule;

/** 单张大图列表项 */
public class SigleBigImgBean {
}

package com.veldania.souyue.module;

/** 问答顶踩结果 */
public class WendaUpDown {
}

package com.veldania.souyue.module;

/** 宫格中的一项 */
public class GroupKeywordItem {
}

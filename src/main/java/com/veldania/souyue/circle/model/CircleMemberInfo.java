package com.veldania.souyue.circle.model;

/** 圈子成员信息 */
public class CircleMemberInfo {
}

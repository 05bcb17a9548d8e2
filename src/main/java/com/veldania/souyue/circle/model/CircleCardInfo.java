package com.veldania.souyue.circle.model;

/** 圈子名片信息 */
public class CircleCardInfo {
}

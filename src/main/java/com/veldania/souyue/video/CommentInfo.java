package com.veldania.souyue.video;

/** 评论列表中的一条评论 */
public class CommentInfo {
}

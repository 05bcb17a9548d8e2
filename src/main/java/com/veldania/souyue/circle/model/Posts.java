package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 圈子里的一篇帖子 (评论框带着它所评论的帖子).
 */
public class Posts implements Serializable {

	private static final long serialVersionUID = 1L;
}

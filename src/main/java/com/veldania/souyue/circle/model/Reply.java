package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 评论下的一条回复.
 */
public class Reply implements Serializable {

	private static final long serialVersionUID = 1L;

	private long reply_id;
	private String nickname;
	private String content;
}

/*
 * A serializable, read-only record of one short video post: numeric id, title and creation time,
 * with no setters.
 */
package com.veldania.souyue.wrestle.bean;

import java.io.Serializable;

/**
 * 一条搏击短视频 (动态).
 */
public class WrestleDynamicBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title;
	private String createTime;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCreateTime() {
		return createTime;
	}
}

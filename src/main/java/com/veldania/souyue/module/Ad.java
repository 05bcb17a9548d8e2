/*
 * Three strings exposed by accessors named after their fields, with no setters; Serializable with
 * a fixed version id.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 列表下方的一条广告 (Gson): 类别、图片与点开的地址.
 */
public class Ad implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category;
	private String image;
	private String url;

	public String category() {
		return category;
	}

	public String image() {
		return image;
	}

	public String url() {
		return url;
	}
}

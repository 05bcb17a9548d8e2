/*
 * Four counters with getters only and no setters; a flag left unset reads as false and a count
 * left unset reads as 0.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/** 新闻的计数: 是否已收藏、已赞, 赞数与评论数 (由 Gson 解析) */
public class NewsCount implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across recompiles.
	 */
	private static final long serialVersionUID = 1L;

	private boolean hasFavorited;
	private boolean hasUp;
	private int upCount;
	private int commentsCount;

	public boolean hasFavorited() {
		return hasFavorited;
	}

	public boolean hasUp() {
		return hasUp;
	}

	public int upCount() {
		return upCount;
	}

	public int commentsCount() {
		return commentsCount;
	}
}

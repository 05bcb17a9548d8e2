/*
 * One page of messages whose hasMore flag and items list have only Scala-style writers and no
 * readers here.
 */
package com.veldania.souyue.module;

import java.util.List;

/** 私信列表的一页 */
public class NoticeList {

	private boolean hasMore;
	private List<Notice> items;

	public void hasMore_$eq(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void items_$eq(List<Notice> items) {
		this.items = items;
	}
}

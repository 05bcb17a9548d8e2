/*
 * Serializable gallery payload; items keeps the list it is given without copying it, and
 * clickIndex must be a valid index into that list.
 */
package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/**
 * 图片浏览页的内容: 图片路径 (本地路径或地址) 与最先显示的一张.
 */
public class TouchGallerySerializable implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> items;
	private int clickIndex;

	public List<String> getItems() {
		return items;
	}

	public void setItems(List<String> items) {
		this.items = items;
	}

	/**
	 * 0, which is the first image, when it has never been set.
	 */
	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}
}

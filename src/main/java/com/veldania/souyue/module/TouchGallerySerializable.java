package com.veldania.souyue.module;

import java.io.Serializable;
import java.util.List;

/** 大图浏览的图片 (地址或本地路径) 与先显示的一张 */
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

	public int getClickIndex() {
		return clickIndex;
	}

	public void setClickIndex(int clickIndex) {
		this.clickIndex = clickIndex;
	}
}

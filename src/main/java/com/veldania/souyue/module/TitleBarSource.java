package com.veldania.souyue.module;

/**
 * 关键词页标题栏的图片.
 */
public class TitleBarSource {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}

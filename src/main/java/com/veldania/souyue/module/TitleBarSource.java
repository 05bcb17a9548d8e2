/*
 * Read-only pair of an image URL and the name of its title bar asset.
 */
package com.veldania.souyue.module;

/**
 * 关键词页标题栏的图片.
 */
public class TitleBarSource {

	private String imageUrl;
	/** 图片对应的标题栏素材名 */
	private String fileName;

	public String getImageUrl() {
		return imageUrl;
	}

	public String getFileName() {
		return fileName;
	}
}

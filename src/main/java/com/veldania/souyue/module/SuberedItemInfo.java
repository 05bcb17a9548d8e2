/*
 * Mutable row of the local subscription table with plain getters and setters. type can be set but
 * has no getter, and id, url and invokeType are stored exactly as given, with no checks.
 */
package com.veldania.souyue.module;

/**
 * 本地订阅表的一项: 已加入的兴趣圈 (或订阅的关键词).
 */
public class SuberedItemInfo {

	/**
	 * Local row id; because the field is a primitive long, it reads 0 until setId is called.
	 */
	private long id;
	private String title;
	private String category;
	private String srpId;
	private String image;
	private String keyword;
	/** "0" 公开圈, "1" 私密圈 */
	private String type;
	/** "0" 已订阅, 其它未订阅 */
	private String status;
	private String url;
	private int invokeType;

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getImage() {
		return image;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getInvokeType() {
		return invokeType;
	}

	public void setInvokeType(int invokeType) {
		this.invokeType = invokeType;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Only writer for type; nothing in this class reads the value back.
	 */
	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Serializable, cloneable description of where a list item leads when it is opened. clone makes a
 * shallow copy through Object.clone, so the copy shares data and every string with the original.
 * data is transient, so it comes back null after deserialization, while every other field
 * survives.
 */
package com.veldania.souyue.module.listmodule;

import java.io.Serializable;

/**
 * 列表项点开时的跳转: 类型、地址与所属的 srp / 兴趣圈 / 帖子; 由 InvokeHelper.invoke 打开.
 */
public class BaseInvoke implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String url;
	private String title;
	private String desc;
	private String keyword;
	private String srpId;
	private String category;
	private String bigImgUrl;
	private String chan;
	private long blogId;
	private long interestId;
	/** 打开方式的标记位, 如第 0 位: 打开后定位到评论 */
	private int flags;
	/** 从哪里点开的 (统计用), 如 "interest" */
	private String clickFrom;
	/** 列表项本身, 不参与序列化 */
	private transient Object data;

	@Override
	public BaseInvoke clone() {
		try {
			// Cannot fail, because the class implements Cloneable; the catch only exists to
			// satisfy the checked exception.
			return (BaseInvoke) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** 打开的列表项本身 (如直播项) */
	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public String getCategory() {
		return category;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public String getChan() {
		return chan;
	}

	public void setChan(String chan) {
		this.chan = chan;
	}

	public long getBlogId() {
		return blogId;
	}

	public long getInterestId() {
		return interestId;
	}

	public void setFalg(int bit, boolean on) {
		// Sets or clears one bit of flags: with bit 0 and on=true, flags 0b100 becomes 0b101, and
		// with on=false, 0b101 becomes 0b100. bit should be 0 to 31, since Java keeps only the low
		// five bits of an int shift count.
		flags = on ? flags | (1 << bit) : flags & ~(1 << bit);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setBlogId(long blogId) {
		this.blogId = blogId;
	}

	public void setClickFrom(String clickFrom) {
		this.clickFrom = clickFrom;
	}
}

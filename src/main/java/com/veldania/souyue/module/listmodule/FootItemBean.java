/*
 * Serializable footer state of a list row. The up, down and comment counts and the isUp, isDown
 * and isFavorator flags have setters, so a row can change in place after parsing. bottomViewType,
 * channelInvokeType, source, shareUrl, ctime and the dislike reasons are read-only.
 */
package com.veldania.souyue.module.listmodule;

import com.veldania.souyue.module.DiskLikeBean;

import java.io.Serializable;
import java.util.List;

/** 列表项底栏: 样式 (bottomViewType)、来源、赞/踩/评论数与当前用户的赞、踩、收藏 (1 为是), 不感兴趣的原因 */
public class FootItemBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int bottomViewType;
	private int channelInvokeType;
	private String source;
	private String shareUrl;
	private String ctime;
	private int upCount;
	/**
	 * 1 when the current user has liked the item; this flag and upCount are separate fields, so
	 * code that toggles one must update the other itself.
	 */
	private int isUp;
	private int downCount;
	private int isDown;
	private int commentCount;
	private int isFavorator;
	private List<DiskLikeBean> disLike;

	public int getBottomViewType() {
		return bottomViewType;
	}

	public int getChannelInvokeType() {
		return channelInvokeType;
	}

	public String getSource() {
		return source;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getCtime() {
		return ctime;
	}

	public int getUpCount() {
		return upCount;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}

	public int getIsUp() {
		return isUp;
	}

	public void setIsUp(int isUp) {
		this.isUp = isUp;
	}

	public int getDownCount() {
		return downCount;
	}

	public void setDownCount(int downCount) {
		this.downCount = downCount;
	}

	public int getIsDown() {
		return isDown;
	}

	public void setIsDown(int isDown) {
		this.isDown = isDown;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getIsFavorator() {
		return isFavorator;
	}

	public void setIsFavorator(int isFavorator) {
		this.isFavorator = isFavorator;
	}

	/**
	 * Returns the stored list itself, which is null unless it was filled from outside.
	 */
	public List<DiskLikeBean> getDisLike() {
		return disLike;
	}
}


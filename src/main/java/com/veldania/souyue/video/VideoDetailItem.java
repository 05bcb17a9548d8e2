/*
 * Serializable holder filled through setters. Of its fields, only title and videoUrl can be read
 * back through getters.
 */
package com.veldania.souyue.video;

import java.io.Serializable;

/**
 * 一个要播放的视频: 标题、封面、时长、地址, 及比赛视频的类型与门票类型.
 */
public class VideoDetailItem implements Serializable {

	/**
	 * Kept fixed so serialized forms stay readable; an incompatible change to the fields needs a
	 * new value.
	 */
	private static final long serialVersionUID = 1L;

	private String createTime;
	private String imageUrl;
	private String duration;
	private String title;
	private String matchType;
	private String ticketType;
	/**
	 * Plain int, 0 until setPalyPosition is called.
	 */
	private int palyPosition;
	private String videoUrl;

	public String getTitle() {
		return title;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public void setPalyPosition(int palyPosition) {
		this.palyPosition = palyPosition;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}

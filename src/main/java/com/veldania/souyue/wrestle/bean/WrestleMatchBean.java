/*
 * A list row for one match video, carrying match, video and ticket fields that have only getters.
 * The row shows the match title, and its row type comes from a local field set by the list page
 * rather than the inherited one.
 */
package com.veldania.souyue.wrestle.bean;

import com.veldania.souyue.module.listmodule.BaseListData;

/**
 * 一场搏击比赛的视频: 比赛信息与门票.
 */
public class WrestleMatchBean extends BaseListData {

	private static final long serialVersionUID = 1L;

	private String matchId;
	private String matchTitle;
	private String matchTime;
	private String matchType;
	private String matchImage;
	private String videoTime;
	private String videoUrl;
	private String ticketType;
	private String ticket;
	private String address;
	private String ticketUrl;
	/** 列表的行类型 (BaseListData 的 viewType 由服务器给, 这里由列表页设) */
	private transient int viewType;

	public String getMatchId() {
		return matchId;
	}

	public String getMatchTitle() {
		return matchTitle;
	}

	public String getMatchTime() {
		return matchTime;
	}

	public String getMatchType() {
		return matchType;
	}

	public String getMatchImage() {
		return matchImage;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getTicketType() {
		return ticketType;
	}

	public String getTicket() {
		return ticket;
	}

	public String getAddress() {
		return address;
	}

	public String getTicketUrl() {
		return ticketUrl;
	}

	/**
	 * viewType is transient, which keeps it out of Java serialization and, by default, out of
	 * Gson, so a deserialized copy reads 0 until setViewType is called.
	 */
	@Override
	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	/** 行上显示比赛标题 */
	@Override
	public String getTitle() {
		return matchTitle;
	}
}

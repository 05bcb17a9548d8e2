// Stand-in for the tuita IM SDK (an IM service stand-in): the latest message of one service account.
package com.tuita.sdk.im.db.module;

/**
 * 服务号的最近一条消息 (tuita SDK 替身).
 */
public class ServiceMessageRecent {

	private long service_id;
	private long cate_id;
	private String service_name;
	private String service_avatar;
	private String digest;
	private long date;
	private int unread_count;

	public ServiceMessageRecent(long serviceId, long cateId, String serviceName, String serviceAvatar) {
		this.service_id = serviceId;
		this.cate_id = cateId;
		this.service_name = serviceName;
		this.service_avatar = serviceAvatar;
	}

	public long getService_id() {
		return service_id;
	}

	public long getCate_id() {
		return cate_id;
	}

	public String getService_name() {
		return service_name;
	}

	public String getService_avatar() {
		return service_avatar;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getUnread_count() {
		return unread_count;
	}

	public void setUnread_count(int unreadCount) {
		this.unread_count = unreadCount;
	}
}

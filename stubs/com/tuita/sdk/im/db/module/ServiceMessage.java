// Stand-in for the tuita IM SDK (an IM service stand-in): one message of a service account.
package com.tuita.sdk.im.db.module;

/**
 * 服务号消息 (tuita SDK 替身): title, digest, optional image and the target (intent_data) a tap
 * opens.
 */
public class ServiceMessage {

	private long id;
	private long service_id;
	private String title;
	private String digst;
	private String subDigst;
	private String image_url;
	private String intent_data;
	private String by2;
	private long date;

	public ServiceMessage(long id, long serviceId, String title, String digst, String subDigst,
			String imageUrl, String intentData, long date) {
		this.id = id;
		this.service_id = serviceId;
		this.title = title;
		this.digst = digst;
		this.subDigst = subDigst;
		this.image_url = imageUrl;
		this.intent_data = intentData;
		this.by2 = "";
		this.date = date;
	}

	public long getId() {
		return id;
	}

	public long getService_id() {
		return service_id;
	}

	public String getTitle() {
		return title;
	}

	public String getDigst() {
		return digst;
	}

	public String getSubDigst() {
		return subDigst;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getIntent_data() {
		return intent_data;
	}

	public String getBy2() {
		return by2;
	}

	public long getDate() {
		return date;
	}
}

// Stand-in for the Juli ad SDK's request parameters; the real SDK is not part of this build.
package com.veldania.juli.bean;

/**
 * 聚力广告请求的参数 (替身): 只存下.
 */
public class MonitorParams {

	private int adposition;
	private String key_id;
	private String keyword;
	private String guest_id;
	private String article_id;
	private String pfAppName;
	private int platform;

	public void setAdposition(int adposition) {
		this.adposition = adposition;
	}

	public void setKey_id(String keyId) {
		this.key_id = keyId;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setGuest_id(String guestId) {
		this.guest_id = guestId;
	}

	public void setArticle_id(String articleId) {
		this.article_id = articleId;
	}

	public void setPfAppName(String pfAppName) {
		this.pfAppName = pfAppName;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	@Override
	public String toString() {
		return "adposition=" + adposition + " key_id=" + key_id + " keyword=" + keyword + " platform=" + platform;
	}
}

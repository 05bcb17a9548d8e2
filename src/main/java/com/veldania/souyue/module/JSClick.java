/*
 * A parsed command from a web page: category names the action, and the other fields carry its
 * data. Each isXxx predicate compares category with one fixed lower-case word through is. So at
 * most one predicate is true for an object, and none is true when category is null or unknown.
 * Besides the actions in the class comment, it also recognises showbottommenu and startupvote.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 网页通过 JS 发来的一次点击: category 说明要做的事 (share 分享, checkappinstalled 检查应用, gologin 去登录, setwallpaper 设壁纸, settitle 设标题,
 * refreshbrowser 刷新, openmaps 打开地图, snsmap 社交地图, location 位置, mallpay 商城支付, continuepay 继续支付,
 * returnmall 回到商城), 其余字段是它的内容 (分享的标题与链接、地图导航的起终点、商城支付的订单).
 * 由 Gson 从 JS 传来的 JSON 解析.
 */
public class JSClick implements Serializable {

	private static final long serialVersionUID = 1L;

	private String category;
	private String title;
	private String keyword;
	private String srpId;
	private String md5;
	private String url;
	private String image;
	private String description;
	private String callback;
	private String type;
	/** 要检查是否安装的包名, 逗号分隔 */
	private String appname;
	/** 地图: 起点与终点的坐标和名称, 设备, 导航方式, 区域, 位置 */
	private String slat;
	private String slng;
	private String sname;
	private String dlat;
	private String dlng;
	private String dname;
	private String dev;
	private String m;
	private String region;
	private String longitude;
	private String latitude;
	/** 商城支付的订单 */
	public String mall_name, subject, body, total_fee, out_trade_no, max_integrate, pay_goods_id, member_type;
	/**
	 * Defaults to 0 when the JSON has no value for it.
	 */
	public int pay_goods_type;
	/** 网页底部菜单分享后要打开的地址 */
	private String zurl;
	/** 支付完成后回到的地址 */
	public String redirecturl;
	/** 组织页: 邀请好友, 打开兴趣群聊 */
	public boolean isInviteFri;
	public boolean isInterestGroup;
	/** 应用中心: 打开明星主页 (starId, starUserId), 打开明星搜索 */
	public boolean isStar;
	public boolean isStarSearch;
	private String starId;
	private String starUserId;
	/** 兴趣群聊的群 id 与名字 */
	private String interest_id;
	private String interest_name;

	/** 处理前的准备: 各字段已由 Gson 从 JSON 填好, 无需再整理 */
	public void init() {
	}

	public String getStarId() {
		return starId;
	}

	public String getStarUserId() {
		return starUserId;
	}

	private boolean is(String name) {
		// With the literal on the left, a null category gives false instead of throwing. Matching
		// is case-sensitive, so "Share" is not a share action.
		return name.equals(category);
	}

	public String title() {
		return title;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String md5() {
		return md5;
	}

	public String url() {
		return url;
	}

	public String image() {
		return image;
	}

	public String description() {
		return description;
	}

	public String category() {
		return category;
	}

	public String getCallback() {
		return callback;
	}

	public String getType() {
		return type;
	}

	public String appname() {
		return appname;
	}

	public boolean isGoLogin() {
		return is("gologin");
	}

	public boolean isSetWallPaper() {
		return is("setwallpaper");
	}

	/**
	 * Example: {"category":"share","title":"t"} makes isShare true and every other predicate
	 * false.
	 */
	public boolean isShare() {
		return is("share");
	}

	public boolean isShowbottommenu() {
		return is("showbottommenu");
	}

	public boolean isStartUpVote() {
		return is("startupvote");
	}

	public String getZurl() {
		return zurl;
	}

	public boolean isCheckappinstalled() {
		return is("checkappinstalled");
	}

	/**
	 * Spelled isSetTilte; it matches the word settitle.
	 */
	public boolean isSetTilte() {
		return is("settitle");
	}

	public boolean isRefreshBrowser() {
		return is("refreshbrowser");
	}

	public boolean isOpenMaps() {
		return is("openmaps");
	}

	/**
	 * Starts with a capital I, so it must be called by that exact name.
	 */
	public boolean IsSnsMap() {
		return is("snsmap");
	}

	public boolean isLocation() {
		return is("location");
	}

	public boolean isMallPay() {
		return is("mallpay");
	}

	public boolean isContinuePay() {
		return is("continuepay");
	}

	public boolean isReturnMall() {
		return is("returnmall");
	}

	public String getSlat() {
		return slat;
	}

	public String getSlng() {
		return slng;
	}

	public String getSname() {
		return sname;
	}

	public String getDlat() {
		return dlat;
	}

	public String getDlng() {
		return dlng;
	}

	public String getDname() {
		return dname;
	}

	public String getDev() {
		return dev;
	}

	public String getM() {
		return m;
	}

	public String getRegion() {
		return region;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	/**
	 * url is the only private field with a setter, so callers can replace the link after parsing.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getInterest_id() {
		return interest_id;
	}

	public String getInterest_name() {
		return interest_name;
	}
}

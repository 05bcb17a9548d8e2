package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * 网页里的 JS 点击 (由 Gson 从 JS 传来的 JSON 解析): category 指明动作, 其余为动作的内容,
 * 如分享的标题与链接、地图导航的起终点、商城支付的订单.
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
	/** 地图导航的起点、终点 (纬度, 经度, 名称)、设备、方式与城市 */
	private String slat, slng, sname, dlat, dlng, dname, dev, m, region;
	/** 商城支付的订单 */
	public String mall_name, subject, body, total_fee, out_trade_no, max_integrate, pay_goods_id, member_type;
	public int pay_goods_type;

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

	public boolean isShare() {
		return "share".equals(category);
	}

	public boolean isCheckappinstalled() {
		return "checkappinstalled".equals(category);
	}

	public boolean isSetTilte() {
		return "settitle".equals(category);
	}

	public boolean isOpenMaps() {
		return "openmaps".equals(category);
	}

	public boolean isMallPay() {
		return "mallpay".equals(category);
	}

	public boolean isContinuePay() {
		return "continuepay".equals(category);
	}

	public boolean isReturnMall() {
		return "returnmall".equals(category);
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
}

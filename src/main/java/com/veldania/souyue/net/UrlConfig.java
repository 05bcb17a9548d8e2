/*
 * Builds every server address of the app once, when the class is first loaded. Each host comes
 * from host(), which either uses the souyue.host system property or fills an environment suffix
 * into a pattern. Each endpoint constant is one of those hosts plus a fixed path. The values are
 * static finals, so a different environment takes effect only in a new process. isOwnPage compares
 * a URL's host against the five hosts it lists.
 */
package com.veldania.souyue.net;

import android.net.Uri;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;

/**
 * 接口地址. 环境由字符串资源 souyue_interface_env 选定 (0/3 测试, 1/4 预发布, 2 正式);
 * 设置了系统属性 souyue.host 时, 所有主机都指向该地址.
 */
public final class UrlConfig {

	/**
	 * Must stay declared before the host constants: static fields initialise in text order, and
	 * host() reads ENV, which would still be 0 (the test suffix) if it were declared later.
	 */
	private static final int ENV = env();

	/** 接口主机 */
	public static final String HOST = host("http://api%s.souyue.example", "/d3api2/");
	/** 积分主机, 其返回以 stat 表示成功 */
	public static final String HOST_INTEGRAL = host("http://jf%s.souyue.example", "/integral/");
	/** 平台接口 (签到等) 主机 */
	public static final String YDYPT_HOST = host("http://ydypt%s.souyue.example", "/ydypt/");
	/**
	 * Private; other classes reach it through getSouyueADHost(), and it is not among the hosts
	 * isOwnPage accepts.
	 */
	private static final String AD_HOST = host("http://ad%s.souyue.example", "/ad/");
	/** 直播接口主机, 其后接 live/... 路径 */
	public static final String LIVE_HOST = host("http://zhibo%s.souyue.example", "/");

	public static final String cancelCollect = HOST + "favorite/cancel.groovy";
	public static final String newsCount = HOST + "news/count.groovy";
	public static final String newsDetail = HOST + "news/detail.groovy";
	public static final String share = HOST + "share/news.groovy";
	public static final String up = HOST + "up/news.groovy";
	public static final String shortURL = HOST + "url/short.groovy";
	public static final String favoriteAdd = HOST + "favorite/add.groovy";
	public static final String adList = HOST + "ad/list.groovy";
	/** 搜索首页 (网页) */
	public static final String S_INDEX_PAGE = HOST + "search/index.groovy";
	/**
	 * Ad banners come from AD_HOST rather than HOST, so they follow that host's environment
	 * suffix.
	 */
	public static final String getAdList = AD_HOST + "banner.groovy";
	public static final String cateTree30 = HOST + "category/tree3.0.groovy";
	public static final String srpSubscribe30 = HOST + "subscribe/srp3.0.groovy";
	public static final String pv = HOST + "pv.groovy";
	public static final String recommend_list = HOST + "recommend/list.groovy";
	public static final String sudoku_update_time = HOST + "sudoku/updatetime.groovy";
	/** 商城订单详情页, 其后接 ?flag=1&out_trade_no=... */
	public static final String orderDetail = YDYPT_HOST + "mall/orderdetail.html";
	/** 导航网页, 网页页面没有给地址时打开 */
	public static final String web_nav = HOST + "webnav.html?";
	/** 安全中心: 设置或找回支付密码 */
	public static final String SecurityCenter = YDYPT_HOST + "user/security.html";
	/** 推荐给好友的分享页, 其后接 &pfAppName=... */
	public static final String SHARE2FRIENDS_URL = HOST + "share/friends.groovy?from=recommend";
	/** 我的阅读: 分类列表 */
	public static final String mineRead = HOST + "mine/read.groovy";
	/** 我的评论、我的收藏、阅读历史 */
	public static final String myComments = HOST + "mine/comments.groovy";
	public static final String myFavorites = HOST + "mine/favorites.groovy";
	public static final String readHistory = HOST + "mine/history.groovy";
	/** 积分与中搜币 */
	public static final String integral = HOST_INTEGRAL + "user/points.groovy";
	/** 修改头像、昵称、签名 */
	public static final String updateProfile = HOST + "user/update.groovy";
	public static final String uploadPhoto = HOST + "user/photo/upload.groovy";
	/** 积分兑换页, 其后接 token=... */
	public static final String credits_exchange = HOST_INTEGRAL + "exchange.html?";
	/** 兑换记录页, 其后接 token */
	public static final String web_exchange = HOST_INTEGRAL + "exchange/records.html?token=";
	/** 友宝送饮料的兑换页, 其后接 ?version=... */
	public static final String youbaoDuihuan = HOST_INTEGRAL + "youbao/exchange.html";
	/** 搜索结果页 */
	public static final String srpResult = HOST + "srp/result.groovy";
	/** 图集新闻 */
	public static final String galleryDetail = HOST + "gallery/detail.groovy";
	/** 网友推荐 */
	public static final String wangyouTuijian = HOST + "wangyou/tuijian.groovy";
	/** 首页列表 */
	public static final String indexList = HOST + "index/list.groovy";
	/** 圈内搜索页, 其后接关键词 */
	public static final String S_CURRENT_PAGE = HOST + "search/circle.groovy?keyword=";
	/** 兴趣圈的分享页, 其后接 Widgetshare/circlelist?keyword=... */
	public static final String HOST_LIVE_SHARE = HOST + "share/";
	/** 明星资料: 本人完善 / 他人查看 (加 ?starId=) */
	public static final String GCTVStarComplete = HOST + "star/complete.html";
	public static final String GCTVStarCheck = HOST + "star/check.html";
	/** 站内打开网页内容的页, 其后接 keyword=...&url=... */
	public static final String urlContent = HOST + "content.groovy?client=souyue&";
	/** 搏击的网页主机 (选手资料页等) */
	public static final String HOST_WRESTLE = host("http://wrestle%s.souyue.example", "/wrestle/");

	private UrlConfig() {
	}

	public static String getSouyueADHost() {
		return AD_HOST;
	}

	/** 钱包的余额页 */
	public static String getJustYybHost() {
		return YDYPT_HOST + "purse/balance.html";
	}

	/** 钱包的积分页 */
	public static String getJustJfHost() {
		return YDYPT_HOST + "purse/integral.html";
	}

	/** url 是应用自己主机上的网页: 只有它们可读写本地 cookie、拿到登录的用户 */
	public static boolean isOwnPage(String url) {
		String host = url == null ? null : Uri.parse(url).getHost();
		String[] hosts = { HOST, HOST_INTEGRAL, YDYPT_HOST, LIVE_HOST, HOST_WRESTLE };
		for (int i = 0; i < hosts.length; i++) {
			if (host != null && host.equalsIgnoreCase(Uri.parse(hosts[i]).getHost())) {
				return true;
			}
		}
		return false;
	}

	private static int env() {
		try {
			// Read once, when the class loads; a non-numeric resource value falls back to 2, the
			// environment with no suffix in host().
			return Integer.parseInt(MainApplication.getInstance().getString(R.string.souyue_interface_env));
		} catch (NumberFormatException e) {
			return 2;
		}
	}

	/** @param pattern 主机, %s 处按环境填 ".test"、".pre" 或空 */
	private static String host(String pattern, String path) {
		String override = System.getProperty("souyue.host");
		if (override != null) {
			return override.replaceAll("/+$", "") + path;
		}
		String env = ENV == 0 || ENV == 3 ? ".test" : ENV == 1 || ENV == 4 ? ".pre" : "";
		return String.format(pattern, env) + path;
	}
}

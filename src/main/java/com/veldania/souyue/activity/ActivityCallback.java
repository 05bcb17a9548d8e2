package com.veldania.souyue.activity;

/**
 * 分享面板选中平台后回调页面: position 为平台编号 (1 新浪微博, 2 微信好友, 3 微信朋友圈, 11 QQ 好友, 12 QQ 空间).
 */
public interface ActivityCallback {

	/**
	 * position is the platform number listed above, not a list index.
	 */
	void loadData(int position);
}

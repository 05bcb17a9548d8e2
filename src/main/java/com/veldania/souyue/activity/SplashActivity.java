package com.veldania.souyue.activity;

import android.app.Activity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 启动页; 这里只用到它下载启动图的图片选项.
 */
public class SplashActivity extends Activity {

	/** 启动图: 只存磁盘缓存 */
	public static final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
}

/*
 * Application entry point: onCreate records the single instance for getInstance and sets up the
 * universal image loader; two static flags hold ad switches, and the tab bar config comes from
 * CloudingConfigBean.
 */
package com.veldania.souyue;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.veldania.souyue.ydypt.module.CloudingConfigBean;

import java.util.List;

/**
 * 应用入口: 全局 Context 与底部 tab 栏配置.
 */
public class MainApplication extends Application {

	/** 视频列表是否插入系统推荐广告 */
	public static boolean sysRecAd;
	/** 搜索结果页是否显示推荐广告; 用户关闭后为 false */
	public static boolean srpRecAd = true;

	private static MainApplication instance;
	private boolean running;

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line runs.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 主界面是否在运行 */
	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public List<CloudingConfigBean.CloudingTab> getTabBarConfigList() {
		// Delegates to the CloudingConfigBean obtained for this context.
		return CloudingConfigBean.getInstance(this).getTabs();
	}
}

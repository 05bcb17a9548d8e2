package com.veldania.souyue.activity;

import android.app.Activity;

import dh.c_2;

/**
 * 启动页; 这里只用到它下载启动图的图片选项.
 */
public class SplashActivity extends Activity {

	/** 启动图: 只存磁盘缓存 */
	public static final c_2 options = new c_2.a_2().b(false).d(true).a();
}

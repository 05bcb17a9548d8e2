package com.veldania.souyue.im.ac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.souyue.R;
import com.veldania.souyue.im.module.ImShareNews;

/**
 * 分享给 IM 好友的选择页: 本构建中还没有好友选择, 打开即提示暂不支持并关闭.
 */
public class IMShareActivity extends Activity {

	/** 把资讯分享给搜悦 IM 好友 */
	public static void startSYIMFriendAct(Context context, ImShareNews news) {
		Intent intent = new Intent(context, IMShareActivity.class);
		intent.putExtra("imShareNews", news);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.notsupported, Toast.LENGTH_SHORT).show();
		finish();
	}
}

package com.veldania.souyue.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.souyue.R;

/**
 * 分享给搜悦好友的选择页: 本构建中还没有好友选择, 打开即提示暂不支持并关闭.
 */
public class ShareToSouyueFriendsDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.notsupported, Toast.LENGTH_SHORT).show();
		finish();
	}
}

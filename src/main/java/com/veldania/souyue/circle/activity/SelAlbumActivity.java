/*
 * Shows a short not-supported toast and finishes inside onCreate. Since setResult is never called,
 * a caller waiting for a result gets RESULT_CANCELED with no data.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.veldania.souyue.R;

/**
 * 相册选图页: 本构建中还没有相册浏览, 打开即提示暂不支持并关闭 (不返回图片).
 */
public class SelAlbumActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, R.string.notsupported, Toast.LENGTH_SHORT).show();
		finish();
	}
}

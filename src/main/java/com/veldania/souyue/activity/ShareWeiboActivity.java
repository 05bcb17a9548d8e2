/*
 * Fills an editable field with the content extra followed by the web page url. It shows the
 * picture at the given path, or hides the image view when there is none. Send starts Weibo SSO
 * authorization with this activity as the listener. Completion closes the page; a cancel shows a
 * toast and then closes it.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.im.util.BitmapUtils;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.ToastHelper;

/**
 * 分享到新浪微博: 显示 WeiboShareHelper 带来的文字、链接与图片, 发送时经微博 SDK 授权后发出.
 */
public class ShareWeiboActivity extends BaseActivity implements View.OnClickListener, WeiboAuthListener {

	/**
	 * Editable share text, filled once in onCreate.
	 */
	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_weibo);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.titlebar_weibo_title);
		// 正文后接网页链接
		String content = getIntent().getStringExtra("com.weibo.android.content");
		String url = getIntent().getStringExtra("com.weibo.android.webpage.url");
		contentEdit = (EditText) findViewById(R.id.weibo_content);
		// A single space joins content and url, so content "Hi" and url "u" give "Hi u". If the
		// url is empty or missing, only the content is used.
		contentEdit.setText(TextUtils.isEmpty(url) ? content : content + " " + url);
		String picPath = getIntent().getStringExtra("com.weibo.android.pic.uri");
		ImageView picView = (ImageView) findViewById(R.id.iv_pic);
		// Without a picture path the image view is set to GONE, so it takes no space instead of
		// sitting empty.
		if (!TextUtils.isEmpty(picPath)) {
			picView.setImageBitmap(BitmapUtils.decodeFile(picPath));
		} else {
			picView.setVisibility(View.GONE);
		}
		((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_cancel)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Authorization runs through SsoHandler with the app key and redirect url held by
			// WeiboShareHelper. The result arrives in this activity's onComplete or onCancel.
			new SsoHandler(this, new AuthInfo(this, WeiboShareHelper.appKey, WeiboShareHelper.redirectUrl, ""))
					.authorize(this);
			break;
		case R.id.btn_cancel:
			// Cancel closes the page without sharing anything.
			finish();
			break;
		default:
			break;
		}
	}

	/** 授权完成: 微博客户端接手发送, 本页关闭 */
	@Override
	public void onComplete(Bundle values) {
		finish();
	}

	@Override
	public void onCancel() {
		// Cancelling authorization shows the share-cancel toast and closes the page.
		ToastHelper.show(this, getString(R.string.share_cancel), Toast.LENGTH_SHORT);
		finish();
	}
}

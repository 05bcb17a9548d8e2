/*
 * Runs a CaptureActivityHandler only while the screen is resumed: onResume creates a new one and
 * onPause stops it with quitSynchronously. The public methods drawViewfinder, handleDecode,
 * decodeNoNet and decodeImgFailed are the screen-side entry points for decode outcomes. An album
 * pick comes back through onActivityResult, which turns the image into a file path and posts it to
 * the current handler. A successful decode opens ScanResultActivity with the text and closes this
 * screen.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.zxing.decoding.CaptureActivityHandler;

import http.RequestManager;

/**
 * 扫一扫: 取景框上不断解码相机的预览, 也可从相册选图解码; 解出的文字在扫描结果页显示.
 */
public class ScaningActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code that matches the album pick started in onClick to its answer in
	 * onActivityResult.
	 */
	private static final int PICK_IMAGE = 1;

	private CaptureActivityHandler handler;
	private View viewfinderView;
	private TextView tipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scaning);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.scaning_title);
		viewfinderView = findViewById(R.id.viewfinder_view);
		tipText = (TextView) findViewById(R.id.scaning_tip);
		findViewById(R.id.scaning_album).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh handler is made on each resume, because onPause has shut down the previous one.
		handler = new CaptureActivityHandler(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shuts down the handler from onResume before the screen leaves the foreground, so
		// decoding does not go on in the background.
		handler.quitSynchronously();
	}

	/** 重绘取景框 */
	public void drawViewfinder() {
		viewfinderView.invalidate();
	}

	/** 解出条码: 在扫描结果页显示其文字 */
	public void handleDecode(Result result, Bitmap barcode) {
		Intent intent = new Intent(this, ScanResultActivity.class);
		intent.putExtra("result", result.getText());
		startActivity(intent);
		// Finishing removes the scanner from the back stack, so pressing back on the result page
		// does not return here.
		finish();
	}

	/** 这一帧没有解出: 没有网络时提示 */
	public void decodeNoNet() {
		// When the network is available the normal tip comes back. Otherwise the no-network
		// message takes its place.
		tipText.setText(RequestManager.isNetworkAvailable(this) ? getString(R.string.scaning_tip)
				: getString(R.string.nonetworkerror));
	}

	/** 所选图片中没有条码 */
	public void decodeImgFailed() {
		Toast.makeText(this, R.string.scaning_image_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The album button is the only view wired to this listener, so every click opens the image
		// picker.
		startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The intent is null when the picker returns nothing, so the Uri is read only from a
		// non-null intent.
		Uri image = data == null ? null : data.getData();
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && image != null) {
			// The image Uri is turned into a file path and sent to the current handler as the
			// object of a selectimg_to_decoding message.
			handler.obtainMessage(R.id.selectimg_to_decoding, ScreenUtils.getPathFromUri(image, this)).sendToTarget();
		}
	}
}

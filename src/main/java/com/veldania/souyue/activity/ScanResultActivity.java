/*
 * Shows the text passed in the "result" extra. A back control closes the page, and the copy button
 * gets a ScanResultCopyListener built with this activity.
 */
package com.veldania.souyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.bases.BaseActivity;

/**
 * 扫描结果: 显示扫描得到的文字 (Intent 的 result), "复制" 由 ScanResultCopyListener 放到剪贴板.
 */
public class ScanResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Package-private, so other classes in this package can read the shown text after onCreate. It
	 * is null when the caller sent no "result" extra.
	 */
	String resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scan_result);
		findViewById(R.id.goBack).setOnClickListener(this);
		((TextView) findViewById(R.id.activity_bar_title)).setText(R.string.act_scan_result_title);
		resultText = getIntent().getStringExtra("result");
		((TextView) findViewById(R.id.act_scan_result_text)).setText(resultText);
		findViewById(R.id.act_scan_result_copy).setOnClickListener(new ScanResultCopyListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only goBack uses this activity as its click listener, so any click here just closes the
		// page.
		finish();
	}
}

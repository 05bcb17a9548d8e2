/*
 * Dialog click handler that starts an ad download. It points the given intent at DownloadService,
 * fills in the ad's url, event, keyword and srpId plus page 2, and starts the service.
 */
package com.veldania.souyue.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.module.ADInfo;
import com.veldania.souyue.service.download.DownloadService;

final class SRPActivityDownloadListener implements DialogInterface.OnClickListener {
	final Intent intent;
	final ADInfo info;
	final SRPActivity activity;
	SRPActivityDownloadListener(SRPActivity srpActivity, Intent intent0, ADInfo adInfo) {
		activity = srpActivity;
		intent = intent0;
		info = adInfo;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any dialog button wired to this listener starts the
		// download.
		intent.setClass(MainApplication.getInstance(),
				DownloadService.class);
		intent.putExtra("url", info.url());
		intent.putExtra("event", info.event());
		intent.putExtra("keyword", info.keyword());
		intent.putExtra("srpId", info.srpId());
		intent.putExtra("page", 2);
		MainApplication.getInstance().startService(intent);
	}
}

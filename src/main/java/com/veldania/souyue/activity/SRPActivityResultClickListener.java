/*
 * Handles taps on embedded search results in an SRPActivity, and the tapped view's tag must hold a
 * SearchResultItem. A positive interest id opens that interest through AppUtils. Any other id
 * makes newWeb start a new SRPActivity for the result's keyword and srpId, with a left-slide
 * transition.
 */
package com.veldania.souyue.activity;

import android.content.Intent;
import android.view.View;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.module.SearchResultItem;

final class SRPActivityResultClickListener implements View.OnClickListener {
	final SRPActivity activity;
	SRPActivityResultClickListener(SRPActivity srpActivity) {
		activity = srpActivity;
	}
	
	@Override
	public final void onClick(View v) {
		SearchResultItem result = (SearchResultItem) v.getTag();
		if (result.getInterest_id() > 0) {
			AppUtils.openInterest(activity, result.srpId(), result.keyword(), result.interestName(), result.getInterestLogo());
		} else {
			newWeb(result.keyword(), result.srpId());
		}
	}
	/**
	 * 点击嵌入结果加载新的页面
	 */
	private void newWeb(String keyword,String srpId) {
		Intent mIntent = new Intent();
		mIntent.setClass(activity, SRPActivity.class);
		mIntent.putExtra("keyword", keyword);
		mIntent.putExtra("srpId", srpId);
		activity.startActivity(mIntent);
		// The transition override comes right after startActivity so it applies to this launch.
		activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}	

}

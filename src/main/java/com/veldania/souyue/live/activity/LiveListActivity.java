/*
 * Hosts the live home list. On first creation it places HomeNewLiveFragment into R.id.content and
 * builds a LiveInitTask that handles signing and starting a broadcast. Lifecycle hooks drive that
 * task. A login result (10011) activates it and requests a sign. A restart requests one if the
 * user is logged in but unsigned and has not just come back from login. Pausing deactivates it.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.fragment.HomeNewLiveFragment;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.LiveShareHelper;

import support.LiveInitTask;
import support.UserInfoProvider;

import callback.LiveTabCallback;

/**
 * 从首页列表进入直播的首页 融合回放和新直播
 * 
 */
public class LiveListActivity extends RightSwipeActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, LiveTabCallback {

	private LiveInitTask listManager;
	private ViewPager pager;
	private RadioGroup tabGroup;
	private View publishBtn;
	/**
	 * Set once a login result triggers getSign, so onRestart does not ask for a sign a second
	 * time; nothing resets it.
	 */
	private boolean returnedFromLogin;

	public static void invoke(Context context, String uid, String userName,
							  String usercover) {

		MySelfInfo.getInstance().setId(uid);
		MySelfInfo.getInstance().setAvatar(usercover);
		MySelfInfo.getInstance().setNickname(userName);
		Intent live = new Intent(context, LiveListActivity.class);
		context.startActivity(live);
	}

	public static void invoke(Context context) {
		Intent live = new Intent(context, LiveListActivity.class);
		context.startActivity(live);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_livelist);
		listManager = new LiveInitTask(this);
		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a duplicate.
		if (arg0 == null) {
			HomeNewLiveFragment homeNewLiveFragment = HomeNewLiveFragment.newInstance();
			getSupportFragmentManager().beginTransaction().add(R.id.content, homeNewLiveFragment).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10011 is treated as the login request code, and nothing happens unless login actually
		// succeeded.
		if (requestCode == 10011) {
			// 登录返回
			if (LiveAccount.isLogin()) {
				// The task is made active again before asking for the sign, since onPause left it
				// inactive.
				listManager.setActive(true);
				listManager.getSign();
				returnedFromLogin = true;
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (LiveAccount.isLogin() && !LiveAccount.hasSign()
				&& !returnedFromLogin) {
			listManager.getSign();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause can run when onCreate has not set the task, hence the null check.
		if (listManager != null) {
			listManager.setActive(false);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == publishBtn.getId()) {
			// Logged-in users prepare a broadcast and log the publish event; others are sent to
			// login first.
			if (LiveAccount.isLogin()) {
				listManager.prepareLive();
				// 发起一个直播
				LiveShareHelper.onPublishLive(this);
			} else {
				// 跳转到登录页面
				UserInfoProvider.gotoLogin(this);
			}

		} else if (id == R.id.goBack) {
			finish();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swipe-back is enabled only on the first page; every other page disables it.
		if (position == 0) {
			tabGroup.check(R.id.live_new_tab);
			setSwipeEnabled(true);

		} else {
			tabGroup.check(R.id.live_review_tab);
			setSwipeEnabled(false);

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int id = group.getCheckedRadioButtonId();
		if (id == R.id.live_new_tab) {
			pager.setCurrentItem(0);
		} else if (id == R.id.live_review_tab) {
			pager.setCurrentItem(2);
		}
	}

	public void getSignCallBack(boolean success) {
	}
}

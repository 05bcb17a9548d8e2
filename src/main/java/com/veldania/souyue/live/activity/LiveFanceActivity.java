/*
 * Shows two pages, fans and followed users, under a pair of radio tabs that stay in step with the
 * ViewPager. Checking a tab moves the pager, and selecting a page checks the matching tab. Each
 * invoke stores the user id, and optionally name and avatar, in the MySelfInfo singleton. It also
 * sets the static defaultTab, which onCreate reads to pick the first tab. The "live_want" button
 * passes the action to the pager adapter and logs an event.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.LiveShareHelper;

import support.FancePagerAdapter;

import java.util.HashMap;

/**
 * 我的直播中的关注主播 粉丝
 */
public class LiveFanceActivity extends RightSwipeActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup tabGroup;
	private ViewPager pager;

	private FancePagerAdapter pagerAdapter;

	public static final String FANS = "fans";
	public static final String FOLLOW = "follow";

	/**
	 * Written by invoke before the activity starts and read in onCreate; it is never cleared, so
	 * it keeps the last caller's value.
	 */
	private static String defaultTab;

	public static void invoke(Context context, String uid) {
		MySelfInfo.getInstance().setId(uid);
		defaultTab = FANS;
		Intent intent = new Intent(context, LiveFanceActivity.class);
		// 当从服务中跳转到活动页面，手动添加这个标志位
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * tag should be FANS or FOLLOW; setCheck ignores any other value, leaving no tab checked by
	 * it.
	 */
	public static void invoke(Context context, String uid, String userName,
			String usercover, String tag) {
		defaultTab = tag;
		MySelfInfo.getInstance().setId(uid);
		MySelfInfo.getInstance().setAvatar(usercover);
		MySelfInfo.getInstance().setNickname(userName);

		context.startActivity(new Intent(context, LiveFanceActivity.class));
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.activity_mine_live);
		findViewById(R.id.live_want).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager);
		tabGroup = (RadioGroup) this.findViewById(R.id.live_fance_group);
		tabGroup.setBackground(DrawableUtils.createRoundRect(
				DrawableUtils.accentColor(this), DrawableUtils.getThemeColor(this), 100));
		// 设置tab

		RadioButton fanceTab = ((RadioButton) findViewById(R.id.live_fance_tab));
		RadioButton followTab = ((RadioButton) findViewById(R.id.live_follow_tab));

		fanceTab.setTextColor(DrawableUtils.createTextColorStates(
				DrawableUtils.getThemeColor(this), DrawableUtils.accentColor(this),
				DrawableUtils.accentColor(this)));
		followTab.setTextColor(DrawableUtils.createTextColorStates(
				DrawableUtils.getThemeColor(this), DrawableUtils.accentColor(this),
				DrawableUtils.accentColor(this)));

		// 设置tab背景
		StateListDrawable leftDrawable = DrawableUtils.createStateDrawable(this, -1,
				R.drawable.host_leave, 100,
				DrawableUtils.getThemeColor(this),
				DrawableUtils.getThemeColor(this));

		StateListDrawable rightDrawable = DrawableUtils.createStateDrawable(this, -1,
				R.drawable.host_leave, 100,
				DrawableUtils.getThemeColor(this),
				DrawableUtils.getThemeColor(this));

		fanceTab.setBackground(leftDrawable);
		followTab.setBackground(rightDrawable);

		DrawableUtils.setImageButtonSelector(this,
				(ImageButton) findViewById(R.id.goBack),
				R.drawable.imgbtn_goback_normal,
				R.drawable.imgbtn_goback_selected);
		RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.self_create_titlebar);

		// Color.parseColor throws IllegalArgumentException if the string resource is not a valid
		// color.
		bgLayout.setBackgroundColor(Color
				.parseColor(getString(R.string.titlebar_bg_color)));

		tabGroup.setOnCheckedChangeListener(this);
		pager.setOnPageChangeListener(this);
		pagerAdapter = new FancePagerAdapter(this);
		pager.setAdapter(pagerAdapter.getPagerAdapter());
		// Runs after the listeners are registered, so checking a tab here also moves the pager
		// through onCheckedChanged.
		setCheck(defaultTab);

	}

	/**
	 * The null guard covers calls made before onCreate has found the tab group.
	 */
	public void setCheck(String checkId) {
		if (tabGroup != null) {
			if (FANS.equals(checkId)) {
				tabGroup.check(R.id.live_fance_tab);
			} else if (FOLLOW.equals(checkId)) {
				tabGroup.check(R.id.live_follow_tab);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.live_want) {

			pagerAdapter.wantLive();
            LiveShareHelper.onEvent(this, "my.fans.follow.live", new HashMap<>());

		}

	}

	/**
	 * 返回
	 */
	public void onBackPressClick(View v) {
		finish();
		// Placed after finish so the right-slide animation replaces the default exit transition.
		this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the group's current checked id rather than the checkedId argument. Page 0 is fans
		// and page 1 is follows.
		int id = group.getCheckedRadioButtonId();
		if (id == R.id.live_fance_tab) {
			// 粉丝
			pager.setCurrentItem(0);
		} else if (id == R.id.live_follow_tab) {
			// 我的关注
			pager.setCurrentItem(1);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 maps to the fans tab, and every other page maps to the follow tab.
		if (position == 0) {
			tabGroup.check(R.id.live_fance_tab);
		} else {
			tabGroup.check(R.id.live_follow_tab);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}

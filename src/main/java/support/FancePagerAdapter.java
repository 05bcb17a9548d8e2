/*
 * Supplies a two-page pager over LiveFanceFragment instances, one per relation type, and an entry
 * point that opens the publish page for signed-in users and the login flow otherwise.
 */
package support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.fragment.LiveFanceFragment;
import com.veldania.souyue.live.model.MySelfInfo;

/**
 * "我的直播" 的两页: 0 粉丝 (关系类型 1), 1 我的关注 (关系类型 2); 以及 "我要直播".
 */
public class FancePagerAdapter {

	/** 关系类型: 粉丝 */
	public static final int RELATION_FANS = 1;
	/** 关系类型: 我关注的 */
	public static final int RELATION_FOLLOW = 2;

	private final FragmentActivity activity;
	private final Pages pages;

	public FancePagerAdapter(FragmentActivity activity) {
		this.activity = activity;
		this.pages = new Pages(activity);
	}

	public PagerAdapter getPagerAdapter() {
		return pages;
	}

	/** 我要直播: 登录了打开发布直播页, 否则先登录 */
	public void wantLive() {
		if (LiveAccount.isLogin()) {
			PublishLiveActivity.invoke(activity, MySelfInfo.getInstance().getAvatar());
		} else {
			UserInfoProvider.gotoLogin(activity);
		}
	}

	static class Pages extends FragmentPagerAdapter {
		Pages(FragmentActivity activity) {
			// With this behaviour only the page on screen is resumed; the other stays at most
			// started.
			super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gets the fans type and every other position the follow type; getCount
			// keeps positions to 0 and 1.
			return LiveFanceFragment.newInstance(position == 0 ? RELATION_FANS : RELATION_FOLLOW);
		}

		@Override
		public int getCount() {
			return 2;
		}
	}
}

/*
 * Builds the pager adapter for the live home tabs and refreshes whichever tab fragments already
 * exist. refresh does nothing until createAdapter has run, and it reaches only pages the pager has
 * instantiated and that still have a view, because the adapter records each fragment as it is
 * instantiated. loggedIn is read from LiveAccount in init and can be replaced through setLoggedIn.
 */
package support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.veldania.souyue.live.fragment.LiveNewListFragment;
import com.veldania.souyue.live.fragment.LiveValueListFragment;

import callback.LiveTabCallback;

/**
 * 直播首页的页签: 第 0 页价值榜 (LiveValueListFragment), 第 1 页直播列表 (LiveNewListFragment 类型 2);
 * wantlive_show 为 1 时只有价值榜一页.
 */
public class LiveTabManager {

	private final FragmentActivity activity;
	private LiveTabCallback callback;
	private LiveTabPagerAdapter adapter;
	private boolean loggedIn;

	public LiveTabManager(FragmentActivity activity) {
		this.activity = activity;
	}

	public void init() {
		loggedIn = com.veldania.souyue.live.LiveAccount.isLogin();
	}

	public LiveTabPagerAdapter createAdapter(int wantLiveShow) {
		// A wantLiveShow of 1 gives one page; every other value, including 0, gives two.
		adapter = new LiveTabPagerAdapter(activity.getSupportFragmentManager(), wantLiveShow == 1 ? 1 : 2);
		return adapter;
	}

	public void setCallback(LiveTabCallback callback) {
		this.callback = callback;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	/** 刷新已建出的页 */
	public void refresh() {
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			Fragment fragment = adapter.getFragment(i);
			// Pages not yet instantiated are null and fail both instanceof checks; a null view
			// means the page's view is not created or was destroyed, so that page is skipped.
			if (fragment instanceof LiveNewListFragment && fragment.getView() != null) {
				((LiveNewListFragment) fragment).refresh(true);
			} else if (fragment instanceof LiveValueListFragment && fragment.getView() != null) {
				((LiveValueListFragment) fragment).finishRefresh(true);
			}
		}
	}

	/** 页签的适配器, 记下每页建出的 Fragment */
	public static class LiveTabPagerAdapter extends FragmentPagerAdapter {
		private final Fragment[] fragments;

		LiveTabPagerAdapter(FragmentManager fm, int count) {
			// With this behaviour only the page on screen reaches the resumed state; the other
			// pages stop at started.
			super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
			fragments = new Fragment[count];
		}

		@Override
		public Fragment getItem(int position) {
			// Every position other than 0 gets a list fragment of type 2; with a count of 1 only
			// position 0 is requested.
			return position == 0 ? LiveValueListFragment.newInstance() : LiveNewListFragment.newInstance(2);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super.instantiateItem returns the fragment the FragmentManager already holds for
			// this position when there is one, so recording here rather than in getItem also
			// captures pages restored after recreation.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		/** 第 position 页的 Fragment, 还没建出时为 null */
		public Fragment getFragment(int position) {
			return position >= 0 && position < fragments.length ? fragments[position] : null;
		}
	}
}

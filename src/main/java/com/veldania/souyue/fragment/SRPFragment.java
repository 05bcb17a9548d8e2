package com.veldania.souyue.fragment;

import android.content.Context;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

/**
 * 频道页 (搜索结果页) 的一个 tab: 所在页面在选中 tab 时调 loadData() 加载.
 */
public class SRPFragment extends Fragment {

	/** 列表是否滚到顶端的监听 */
	public interface OnAttachTopListener {
		void onAttachTop(boolean atTop);
	}

	public String srpId;
	public String keyword;
	/** 已加载过数据 */
	public boolean hasLoaded;
	protected Context context;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/** 加载本页数据; 子类按需实现 */
	public void loadData() {
	}

	/** 列表滚动状态变化 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

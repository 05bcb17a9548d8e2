package com.veldania.souyue.fragment;

/**
 * 搜悦首页 tab: 球的各页滑动时调整右下角 "进入" 按钮的透明度.
 */
public class SouyueTabFragment extends BaseTabFragment {

	/**
	 * 1 is fully opaque, which is the state before any page has been swiped.
	 */
	protected float floatAlpha = 1f;

	public void setFloatAlpha(float alpha) {
		floatAlpha = alpha;
	}
}

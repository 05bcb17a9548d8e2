/*
 * Holds the live info and the goods list shown by a meeting screen's PayLiveBottomLayout, and asks
 * the layout to refresh its adapter each time either one is set. Switching to page 2 also posts a
 * message to the activity's handler.
 */
package support;

import com.veldania.souyue.live.activity.LiveMeetingActivity;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.views.PayLiveBottomLayout;

import java.util.ArrayList;

/**
 * 会议直播底部分页的数据: 直播简介和主播的商品; 数据变了就刷新底部分页.
 */
public class ShopPagePresenter {

	private final LiveMeetingActivity activity;
	private final PayLiveBottomLayout layout;
	private LiveInfoJson liveInfo;
	private ArrayList<HostShopInfo> goodList;

	public ShopPagePresenter(LivePlayPresenter playPresenter, LiveMeetingActivity activity, PayLiveBottomLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	public void setLiveInfo(LiveInfoJson liveInfo) {
		this.liveInfo = liveInfo;
		layout.refreshAdapter();
	}

	public LiveInfoJson getLiveInfo() {
		return liveInfo;
	}

	/** 翻到商品页时让页面重新取商品 (消息 2333334) */
	public void setCurrentPage(int page) {
		// Other pages do nothing, and the message is sent on every switch to page 2, not only the
		// first.
		if (page == 2) {
			activity.mHandler.sendEmptyMessage(2333334);
		}
	}

	public ArrayList<HostShopInfo> getGoodList() {
		return goodList;
	}

	public void setGoodList(ArrayList<HostShopInfo> goodList) {
		this.goodList = goodList;
		layout.refreshAdapter();
	}
}

/*
 * Builds the bottom pages of a live meeting screen from the activity and a presenter. Page 0 is
 * the intro text with three buttons, page 1 is a chat layout handed back to the activity, and
 * every later position is a list of goods in rows of two. The page count and titles come from a
 * string array resource. refresh pulls the latest live info and goods from the presenter, so
 * callers invoke it after that data changes; the intro page also calls it once when created.
 */
package adapters;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveMeetingActivity;
import com.veldania.souyue.live.fragment.LiveMeetingChatLayout;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.views.ShopInfoView;

import java.util.ArrayList;

import support.ShopPagePresenter;

/**
 * 会议直播底部的三页: 简介 (带购票、邀请排行、分享按钮)、互动 (留言区 LiveMeetingChatLayout, 建好后交给页面)
 * 和商品 (每行两个).
 */
public class LiveBottomPagerAdapter extends PagerAdapter {

	private final LiveMeetingActivity activity;
	private final ShopPagePresenter presenter;
	private final String[] titles;
	/**
	 * Set only when page 0 is created; refresh skips the intro text while this is null.
	 */
	private TextView introView;
	/**
	 * One shared goods adapter, so refresh can notify it even before the goods page exists.
	 */
	private final GoodsAdapter goodsAdapter = new GoodsAdapter();

	public LiveBottomPagerAdapter(LiveMeetingActivity activity, ShopPagePresenter presenter) {
		this.activity = activity;
		this.presenter = presenter;
		titles = activity.getResources().getStringArray(R.array.live_meeting_bottom_tabs);
	}

	/** 简介和商品跟着 presenter 的数据刷新 */
	public void refresh() {
		LiveInfoJson info = presenter.getLiveInfo();
		if (introView != null && info != null) {
			// Shows the title, a blank line, then the brief; a null brief prints as empty, so
			// title "A" with a null brief gives "A\n\n".
			introView.setText(info.getTitle() + "\n\n" + (info.getBrief() == null ? "" : info.getBrief()));
		}
		goodsAdapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page;
		if (position == 0) {
			page = View.inflate(activity, R.layout.live_meeting_intro, null);
			introView = (TextView) page.findViewById(R.id.tv_meeting_intro);
			// 购票、邀请排行、分享交给页面的 mHandler (消息 2333333, 按钮 id 为 obj)
			int[] buttons = {R.id.paylive_buyticket, R.id.paylive_make_invite, R.id.paylive_share};
			// All three buttons share the same click logic, and the handler tells them apart by
			// the view id passed as obj.
			for (int id : buttons) {
				page.findViewById(id).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message.obtain(activity.mHandler, 2333333, v.getId()).sendToTarget();
					}
				});
			}
			// Fills the intro text now, since an earlier refresh ran while introView was still
			// null.
			refresh();
		} else if (position == 1) {
			LiveMeetingChatLayout chatLayout = new LiveMeetingChatLayout(activity);
			// The activity keeps this chat layout as its message container; a new one is made and
			// registered each time this page is instantiated.
			activity.setMsgContainer(chatLayout);
			page = chatLayout;
		} else {
			// Positions from 2 on get a ListView on the shared goods adapter.
			ListView goods = new ListView(activity);
			goods.setAdapter(goodsAdapter);
			page = goods;
		}
		// The page itself is added and returned, because isViewFromObject compares the two by
		// identity.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** 商品两两一行 */
	private final class GoodsAdapter extends BaseAdapter {

		/**
		 * Read fresh on each call so the rows follow the presenter's current list; null becomes an
		 * empty list.
		 */
		private ArrayList<HostShopInfo> goods() {
			ArrayList<HostShopInfo> list = presenter.getGoodList();
			return list == null ? new ArrayList<HostShopInfo>() : list;
		}

		@Override
		public int getCount() {
			// Rounds up, so 5 goods give 3 rows and the last row holds a single good.
			return (goods().size() + 1) / 2;
		}

		@Override
		public Object getItem(int position) {
			return goods().get(position * 2);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is taken to be a ShopInfoView, the only row type this adapter
			// creates.
			ShopInfoView row = convertView != null ? (ShopInfoView) convertView : new ShopInfoView(activity);
			ArrayList<HostShopInfo> list = goods();
			row.bindFirstGood(list.get(position * 2));
			// The second slot gets null when the list length is odd; for example, row 2 of 5 goods
			// has index 4 only.
			row.bindSecondGood(position * 2 + 1 < list.size() ? list.get(position * 2 + 1) : null);
			return row;
		}
	}
}

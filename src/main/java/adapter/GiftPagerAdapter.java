/*
 * Lays out the gift panel as ViewPager pages, each a GridLayout of LiveGiftMarketItemView built
 * from one inner list of GiftInfo. setData replaces all pages and refreshes, and POSITION_NONE
 * makes the pager rebuild every page. Each gift view reports clicks to this adapter, which passes
 * the gift on to the optional GiftSelectListener.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.views.customviews.LiveGiftMarketItemView;

import java.util.ArrayList;

/**
 * 礼物面板的分页: 每页 2 行 4 列礼物, 点礼物交给 GiftSelectListener.
 */
public class GiftPagerAdapter extends PagerAdapter implements GroupMemberAdapter.GiftViewClickListener {

	private final Context context;
	private ArrayList<ArrayList<GiftInfo>> pages = new ArrayList<ArrayList<GiftInfo>>();
	private GiftSelectListener listener;

	public GiftPagerAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<ArrayList<GiftInfo>> pages) {
		this.pages = pages;
		notifyDataSetChanged();
	}

	public void setListener(GiftSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridLayout grid = new GridLayout(context);
		// Only the column count is fixed. The number of rows follows from the size of the inner
		// list, so 8 gifts make 2 rows.
		grid.setColumnCount(4);
		for (GiftInfo gift : pages.get(position)) {
			LiveGiftMarketItemView item = new LiveGiftMarketItemView(context);
			item.bind(gift);
			// The adapter itself is the click callback, so setListener works whether it is called
			// before or after the pages are built.
			item.setOnGiftViewClickListener(this);
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			// Each cell is a quarter of the screen width, not of the container; at 1080 px that is
			// 270 px.
			params.width = container.getResources().getDisplayMetrics().widthPixels / 4;
			grid.addView(item, params);
		}
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onGiftViewClick(GiftInfo gift) {
		if (listener != null) {
			listener.onGiftSelect(gift);
		}
	}

	/** 选中了一个礼物 */
	public interface GiftSelectListener {
		void onGiftSelect(GiftInfo gift);
	}
}

/*
 * Pages a ViewPager over a caller-supplied list of ready-made CommGridView grids, one per page.
 * setViews swaps the list. Returning POSITION_NONE makes the pager rebuild every page on the next
 * notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.veldania.souyue.activeshow.view.CommGridView;

import java.util.List;

/**
 * 最热社群的翻页: 每页一个网格.
 */
public class CommunityPagerAdapter extends PagerAdapter {

	private List<CommGridView> views;

	public CommunityPagerAdapter(Context context, List<CommGridView> views) {
		this.views = views;
	}

	public void setViews(List<CommGridView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A grid may still be attached from an earlier instantiation. Detaching it first avoids
		// the exception Android throws when adding a view that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

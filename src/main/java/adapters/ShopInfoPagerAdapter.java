/*
 * Pages a list of host goods two per page, each page a new ShopInfoView holding the pair.
 * setGoodList replaces the list (null becomes empty) and notifies. Because getItemPosition answers
 * POSITION_NONE, the pager drops and rebuilds every page on each change rather than keeping old
 * ones.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.views.ShopInfoView;

import java.util.ArrayList;

/**
 * 主播商品的分页: 每页一个 ShopInfoView, 放两个商品.
 */
public class ShopInfoPagerAdapter extends PagerAdapter {

	private final Context context;
	private ArrayList<HostShopInfo> goodList = new ArrayList<HostShopInfo>();

	public ShopInfoPagerAdapter(Context context) {
		this.context = context;
	}

	public void setGoodList(ArrayList<HostShopInfo> goodList) {
		this.goodList = goodList == null ? new ArrayList<HostShopInfo>() : goodList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rounds up, so 3 goods give 2 pages and the second holds one good.
		return (goodList.size() + 1) / 2;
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
		ShopInfoView page = new ShopInfoView(context);
		page.bindFirstGood(goodList.get(position * 2));
		// An odd count leaves the second slot null on the last page; for example, page 1 of 3
		// goods binds index 2 and null.
		page.bindSecondGood(position * 2 + 1 < goodList.size() ? goodList.get(position * 2 + 1) : null);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

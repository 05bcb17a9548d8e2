/*
 * Builds one of two community sections and adds it to a given layout, chosen by the column count:
 * 2 inflates a paged hot-communities grid with page dots, and any other value inflates a
 * my-communities strip filled by a CommunityCarousel. addToLayout must run first, because it
 * inflates rootView and creates the pager, adapter and scroll container that the setters use.
 * setHotCommunities splits the list into pages of eight, one four-column grid per page, then
 * rebuilds the dots and resets to page 0. Taps are mapped back to the full list and passed to the
 * registered ItemClickListener.
 */
package com.veldania.souyue.activeshow.view;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.MyCircleListActivity;
import com.veldania.souyue.activeshow.module.CommunityBean;
import com.veldania.souyue.module.listmodule.BaseInvoke;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.InvokeHelper;

import widget.CommunityCarousel;
import adapter.CommunityGridAdapter;
import adapter.CommunityPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CommunityPanel {
		
	ItemClickListener clickListener;
	Context context;
	private ViewPager pager;
	private LinearLayout indicatorLayout;
	private LinearLayout scrollContent;
	private View moreButton;
	/**
	 * Only the value 2 selects the hot section in addToLayout.
	 */
	private int columns;
	private View rootView;
	private CommunityPagerAdapter pagerAdapter;	
	
	// 以下是热门社群的数据
	private int pageCount;	
	/**
	 * With four grid columns, eight items make two rows per page; the same value maps a tap back
	 * to the full list.
	 */
	private final int itemsPerPage = 8;
	private List<CommGridView> gridViews;
	private List<CommunityBean.MyCommunityListBean> communities;
	private ImageView[] indicators;
	private CommunityCarousel carousel;	
	
	public CommunityPanel(Context context){
		this.context = context;
		this.columns = 2;
	}
	
	public CommunityPanel(Context context, int lineNum){
		this.context = context;
		this.columns = lineNum;
	}
	
	
	public final void addToLayout(LinearLayout layout){
		// Only this branch sets pager, pagerAdapter and indicatorLayout, so setHotCommunities
		// needs a panel built with 2 columns.
		if(columns == 2){
			rootView = LayoutInflater.from(context).inflate(R.layout.community_hot_comm, null);
			pager = (ViewPager) rootView.findViewById(R.id.community_my_comm_pager);
			indicatorLayout = (LinearLayout) rootView.findViewById(R.id.community_my_comm_indicator);
			moreButton = rootView.findViewById(R.id.community_circle_more);
			moreButton.setVisibility(View.INVISIBLE);
			((TextView)rootView.findViewById(R.id.community_title)).setText("最热社群");
			
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int pos) {
					setSelectedIndicator(pos);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			gridViews = new ArrayList<CommGridView>();
			pagerAdapter = new CommunityPagerAdapter(context, gridViews);
			pager.setAdapter(pagerAdapter);
		}else{
			rootView = LayoutInflater.from(context).inflate(R.layout.community_my_comm, null);
			
			moreButton = rootView.findViewById(R.id.community_circle_more);
			scrollContent = (LinearLayout) rootView.findViewById(R.id.recommend_scroll_content);
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			((TextView)rootView.findViewById(R.id.community_title)).setText("我的社群");
			moreButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				}
			});
		}
		layout.addView(rootView);
	}
	
	/**
	 * 设置数据
	 * @param datas
	 */
	public final void setMyCommunities(List<CommunityBean.MyCommunityListBean> datas) {
		// Appends a sentinel bean of local type -1 to the caller's own list, so each call adds one
		// more. The click handler treats any type other than 0 as this add entry and opens
		// MyCircleListActivity with TARGET_ADD.
		CommunityBean.MyCommunityListBean lastBean = new CommunityBean.MyCommunityListBean();
		lastBean.setLocalType(-1);
		datas.add(lastBean);
		carousel = new CommunityCarousel(context, null);
		carousel.setItemClickListener(new CommunityCarousel.ItemClickListener(){
			@Override
			public final void onItemClick(int position, CommunityBean.MyCommunityListBean item) {
				// Type 0 is a real community: an invoke is built from its type, srp id and keyword
				// and opened through InvokeHelper, which requires context to be an Activity, and
				// its mutual count is then reset to 0.
				if(item.getLocalType() == 0){
					BaseInvoke invoke = new com.veldania.souyue.module.listmodule.BaseInvoke();
					invoke.setType(item.getInvokeType());
					invoke.setSrpId(item.getSrpId());
					invoke.setKeyword(item.getKeyword());
					InvokeHelper.invoke((Activity)context, invoke);
					item.setMutuallyCount(0);
				}else{
					MyCircleListActivity.invoke(context, "TARGET_ADD");
				}
				
			}
		});
		carousel.setData(datas, true);
		// scrollContent is set only in the non-2-column branch of addToLayout.
		carousel.attachTo(scrollContent);
	}
	
	public final void setHotCommunities(final List<CommunityBean.MyCommunityListBean> myCommList) {
		// A null or empty list hides the whole section and leaves the earlier pages as they were.
		if(myCommList == null || myCommList.size() <= 0){
			rootView.setVisibility(View.GONE);
			return;
		}
		rootView.setVisibility(View.VISIBLE);
		
		this.communities = myCommList;		
		// For example, 19 items give ceil(2.375) = 3 pages, holding 8, 8 and 3 items.
		this.pageCount = (int) Math.ceil(communities.size()*1.0F/itemsPerPage);
		
		if(gridViews == null)
			gridViews = new ArrayList<CommGridView>();
		// Clearing and notifying first makes the pager drop its old pages before the new ones are
		// built.
		gridViews.clear();
		pagerAdapter.notifyDataSetChanged();
		for (int i = 0; i < pageCount; ++i) {
			CommGridView gv = (CommGridView) LayoutInflater.from(context).inflate(R.layout.comm_grid, null);
			// Copies one page of the list; for page 2 of 19 items that is indices 16 up to min(24,
			// 19) = 19.
			List<CommunityBean.MyCommunityListBean> pageItems = new ArrayList<CommunityBean.MyCommunityListBean>(
					myCommList.subList(i * itemsPerPage, Math.min((i + 1) * itemsPerPage, myCommList.size())));
			CommunityGridAdapter gvAdapter = new CommunityGridAdapter(context, pageItems, false);			
			gv.setAdapter(gvAdapter);
			gv.setGravity(Gravity.CENTER);
			gv.setClickable(true);
			gv.setFocusable(true);
			gv.setNumColumns(4);
			gv.setPadding(0, 0, 0, 0);
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tapped position is relative to its page, so the current page times eight
					// is added; page 1, position 3 gives item 11.
					int currentPager = pager.getCurrentItem();
					CommunityBean.MyCommunityListBean communityBean = communities.get(currentPager * itemsPerPage + position);
					if(clickListener != null){
						clickListener.onItemClick2(communityBean);
					}
				}
			});
			gridViews.add(gv);
		}

		pagerAdapter.setViews(gridViews);
		pagerAdapter.notifyDataSetChanged();
		updateIndicators();
		// Puts the dots and the pager back on the first page after every reload.
		setSelectedIndicator(0);
		pager.setCurrentItem(0);
	}

	public final void setClickListener(ItemClickListener listener){
		this.clickListener = listener;
	}
		
	/**
	 * Makes one dot per page, but only when there are at least two pages; a single page leaves an
	 * array holding one null slot.
	 */
	private void updateIndicators() {
		if(communities == null || communities.size() <= 0)
			return;
		
		indicators = new ImageView[pageCount];
		indicatorLayout.removeAllViews();
		
		if (indicators.length > 1) {
			for (int i = 0; i < indicators.length; i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(DensityUtils.dip2px(context, 6.0F), 0 , DensityUtils.dip2px(context, 6.0F), 0);
				// This overrides the left margin set just above, leaving 10 raw pixels on the left
				// and 6dp on the right.
				params.leftMargin = 10;
								
				indicators[i] = imageView;				
				imageView.setLayoutParams(params);
				indicatorLayout.addView(imageView);
			}
		}
	}
	
	
	public final void setSelectedIndicator(int selectedPosition) {
		// Paints the selected dot red and the others gray, stopping at the first null slot, so the
		// single-page case changes nothing. The page change listener also calls this method.
		for (int i = 0; i < indicators.length; ++i) {
			if(indicators[i] == null)
				break;
			
			if(i == selectedPosition)
				indicators[i].setBackgroundResource(R.drawable.my_comm_indicator_red);
			else
				indicators[i].setBackgroundResource(R.drawable.my_comm_indicator_gray);
		}
	}
	
	
	/**
	 * Receives the bean from the full hot list when a grid cell is tapped.
	 */
	public interface ItemClickListener{
		void onItemClick2(CommunityBean.MyCommunityListBean bean);
	}
}

/*
 * Bottom panel of a live room: a ViewPager paired with a tab-style PagerIndicator. Room info, the
 * goods list and a pending view-authority flag may arrive before attachActivity, so they are kept
 * in fields. attachActivity replays them once it has created the ShopPagePresenter and the pager
 * adapter. After that, updateRoomInfo and setGoodList pass changes to the presenter and refresh
 * the indicator. Page selections travel the other way, from the indicator through onPageSelected
 * into the presenter.
 */
package com.veldania.souyue.live.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.activity.LiveMeetingActivity;
import com.veldania.souyue.live.model.HostShopInfo;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.net.resp.LiveGetRoomInfo;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.live.views.customviews.PagerIndicator;

import adapters.LiveBottomPagerAdapter;

import support.ShopPagePresenter;

import java.util.ArrayList;

public class PayLiveBottomLayout extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PagerIndicator indicator;
    /**
     * Last selected page, starting at 0; setGoodList re-selects it after the goods change.
     */
    private int currentPosition = 0;

    public PayLiveBottomLayout(Context context) {
        super(context);
        initViews();
    }

    public PayLiveBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayLiveBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public PayLiveBottomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private LiveMeetingActivity liveActivity;
    private LiveBottomPagerAdapter adapter;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_meeting_bottom, this, true);
        viewPager = (ViewPager) findViewById(R.id.meeting_bottom_pager);
        // Keeps up to two pages on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(2);
        indicator = (PagerIndicator) findViewById(R.id.bottom_indicator);
        indicator.setShouldExpand(false);
        indicator.setUnderlineHeight(0);
        indicator.setTabTextSize(DisplayUtils.dp2px(getContext(), 17));
        indicator.setTextColor(Color.parseColor("#666666"));
        indicator.setSelectedTextColor(Color.WHITE);
        indicator.setIndicatorColor(Color.WHITE);
        indicator.setDividerColor(0);
        indicator.setIndicatorHeight(DisplayUtils.dp2px(getContext(), 2));
        container = findViewById(R.id.bottom_container);
        // The no-op listener makes the container clickable, so it consumes taps on itself;
        // updateRoomInfo removes this listener.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                //不获取点击事件
            }
        });
    }

    private ArrayList<HostShopInfo> goodList; // 商品列表
    private LiveInfoJson liveInfo; // 直播的信息
    /**
     * Null means no override. Once set, its value forces the view authority of every record later
     * passed to updateRoomInfo.
     */
    private Boolean pendingAuthority;
    private View container;

    /**
     * Must run before any page change, because onPageSelected uses shopPresenter without a null
     * check.
     */
    public final void attachActivity(final LiveMeetingActivity activity) {
        liveActivity = activity;
        shopPresenter = new ShopPagePresenter(liveActivity.getmPresenter(), activity, this);
        adapter = new LiveBottomPagerAdapter(liveActivity, shopPresenter);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The indicator forwards page events to this layout, which is how onPageSelected gets
        // called.
        indicator.delegatePageListener = this;

        // Replays data that arrived before the presenter existed; with the presenter now set,
        // setGoodList no longer just stores the list.
        if (liveInfo != null) {
            shopPresenter.setLiveInfo(liveInfo);
        }
        if (goodList != null) {
            setGoodList(goodList);
        }
    }

    public final void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    private ShopPagePresenter shopPresenter;

    /**
     * If room info is already known, its authority becomes 1 and the same record is wrapped in a
     * LiveGetRoomInfo built on an empty JsonObject, so it goes through the normal update path.
     * Otherwise the unlock is remembered and applied to the next record.
     */
    public final void unlockLive(final boolean isBuy) {
        if (liveInfo != null) {
            liveInfo.setViewAuthority(1);
            final JsonObject data = new JsonObject();
            final LiveGetRoomInfo obj = new LiveGetRoomInfo(data);
            obj.setRecord(liveInfo);
            updateRoomInfo(obj);
        } else {
            pendingAuthority = true;
        }
    }

    public final void updateRoomInfo(LiveGetRoomInfo getLiveInfo) {
        container.setOnClickListener(null);
        final LiveInfoJson newLiveInfo = getLiveInfo.getRecord();
        if (pendingAuthority != null && newLiveInfo != null) {
            newLiveInfo.setViewAuthority(pendingAuthority ? 1 : 0);
        }
        final LiveInfoJson oldLiveInfo = liveInfo;
        //设置详情和其他数据
        if (newLiveInfo != null) {
            if (shopPresenter != null) {
                shopPresenter.setLiveInfo(newLiveInfo);
                indicator.notifyDataSetChanged();
            }

            // A first page is chosen only when a record arrives while none is held: page 0 for a
            // pgcStatus of 0 and page 1 for any other value. Since liveInfo is overwritten with
            // whatever arrives, a null record clears it, and the next non-null record picks a page
            // again.
            if (oldLiveInfo == null) {
                if (newLiveInfo.getPgcStatus() == 0) {
                    viewPager.setCurrentItem(0, true);
                } else {
                    viewPager.setCurrentItem(1, true);
                }
            }
        }
        liveInfo = newLiveInfo;
    }

    @Override
    public void onPageScrolled(final int i, final float v, final int i1) {

    }

    @Override
    public void onPageSelected(final int i) {
        // Needs attachActivity to have run, because shopPresenter is used without a null check.
        shopPresenter.setCurrentPage(i);
        currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(final int i) {
    }

    /**
     * Before attachActivity the list is only stored. After it, the list is compared with the
     * presenter's copy through ListUtils.isEqual and forwarded only when the two differ.
     */
    public final void setGoodList(ArrayList<HostShopInfo> newGoodList) {
        if (shopPresenter == null) {
            goodList = newGoodList;
            return;
        }
        ArrayList<HostShopInfo> oldGoodList = shopPresenter.getGoodList();
        if (!ListUtils.isEqual(oldGoodList, newGoodList)) {
            //刷新商品列表
            //更新View
            goodList = newGoodList;
            shopPresenter.setGoodList(newGoodList);
            if (newGoodList != null && newGoodList.size() > 0) {
                //更新商品显示
                if (currentPosition != -1) {
                    // Posted with a 100 ms delay instead of run at once, so the pager and
                    // indicator re-select the stored page after this call has returned.
                    indicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentPosition, true);
                            indicator.setCurrentTab(currentPosition);
                            indicator.notifyDataSetChanged();
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Moves the pager and the indicator together so that the highlighted tab matches the shown
     * page.
     */
    public final void setCurrentPosition(int posLive) {
        this.currentPosition = posLive;
        viewPager.setCurrentItem(posLive, true);
        indicator.setCurrentTab(posLive);
        indicator.notifyDataSetChanged();
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }
}

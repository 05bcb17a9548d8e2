/*
 * Shows a looping image carousel with dot indicators and a title for the current slide. setData
 * rebuilds the dots and adapter and starts the pager far from position zero, so users can swipe
 * both ways. Each page change runs onPageSelected, which maps the pager's large position back to
 * an item index, updates the dots and title, and logs a banner view. Image taps go to the
 * registered OnBannerClickListener and are also logged as click events.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.circle.ui.ChildViewPager;
import com.veldania.souyue.im.util.DisplayOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;
import com.zs.zssdk.ZSClickAgent;

import stats.EventTracker;

import java.util.HashMap;
import java.util.List;

/**
 * banner封装view
 */
public class BannerView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private LayoutInflater inflater;
    private ChildViewPager viewPager;
    private LinearLayout indicatorLayout; // 标识点布局
    /**
     * One dot per item, but the dots are only created and shown when there is more than one item.
     */
    private ImageView[] dots; // 标识点的数组
    private TextView titleView;
    private List<BaseListData> items;// 轮播图数据
    private OnBannerClickListener clickListener;// 轮播图点击回调
    private BannerPagerAdapter pagerAdapter;// viewpager的adapter

    public BannerView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context); // 创建一个布局渲染器
        View view = inflater.inflate(R.layout.banner_item, this, true);
        viewPager = (ChildViewPager) view.findViewById(R.id.viewPager);
        viewPager.setTransitionEnabled(false);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indicator);
        titleView = (TextView) view.findViewById(R.id.tv_title);
    }
    
    /**
     * Sent with every banner view and click event.
     */
    private String channelId;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void setData(List data) {
        this.items = data;
        // With no data the dots and adapter are cleared and nothing is shown.
        if (items == null || items.size() == 0) {
            indicatorLayout.removeAllViews();
            viewPager.setAdapter(null);
            return;
        }
        int ivSize = items.size();
        // 添加标识点
        dots = new ImageView[ivSize];
        indicatorLayout.removeAllViews();
        if (dots.length > 1) {
            for (int i = 0; i < dots.length; i++) {
                ImageView icon1 = new ImageView(context);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 10;
                dots[i] = icon1;
                icon1.setLayoutParams(lp);
                indicatorLayout.addView(icon1);
            }
        }

        pagerAdapter = new BannerPagerAdapter();
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Starting at size * 1000 lands on the first item, since that number divides evenly by the
        // size, and leaves room to swipe back: with 3 items it opens at 3000, and 3000 % 3 = 0.
        viewPager.setCurrentItem(items.size() * 1000);
        // With one item the count is 1 and the pager stays on page 0, so no selection callback
        // fires; this call sets the title and logs the view directly.
        if (items != null && items.size() == 1) {
            onPageSelected(0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private int currentIndex = 0;

    /** viewpager 滑动监听， 标识点同步滑动+标签更新 **/
    @Override
    public void onPageSelected(int arg0) {
        // Maps the pager position to an item: position 3004 with 3 items gives index 1.
        currentIndex = arg0 % items.size();
        items.get(currentIndex);

        //ivSize为1时不显示指示器,在这里处理
        if (dots.length > 1) {
            int tmp = currentIndex;
            for (int i = 0; i < dots.length; i++) {
                if (i == tmp) {
                    // The selected dot gets icon_point and every other dot icon_point_pre.
                    dots[tmp].setBackgroundResource(R.drawable.icon_point);
                } else {
                    dots[i].setBackgroundResource(R.drawable.icon_point_pre);
                }
            }
        }

        titleView.setText(items.get(currentIndex).getTitle());
        EventTracker.onBannerShow(MainApplication.getInstance(), channelId);
    }

    private final long initialDelay = 500;
    private final int scrollMessageWhat = 100;
    private final int scrollInterval = 1000;

    /**
     * The handler and the runnable below move the pager one step when a message with
     * scrollMessageWhat arrives.
     */
    private ScrollHandler scrollHandler = new ScrollHandler();
    private boolean autoScrolling;

    /** viewPager适配器 **/
    private final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(android.view.ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Adds the size back if the remainder is negative, so pos always falls in 0..size-1;
            // position 3001 with 3 items gives 1.
            final int pos = position % items.size() < 0 ? position % items.size() + items.size() : position %
                    items.size();
            final SigleBigImgBean item = (SigleBigImgBean) items.get(pos);
            PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.getBigImgUrl(), imageView,
                    DisplayOptions.withDefaultImage(R.drawable.banner_bg));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at tap time from the current list by the stored index.
                    SigleBigImgBean items = (SigleBigImgBean) BannerView.this.items.get(pos);
                    if (clickListener != null) {
                        clickListener.onItemClick(items, pos);
                    }
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The logged image number is the raw pager position plus one, not pos.
                    params.put("image", String.valueOf(viewPager.getCurrentItem()+1));
                    params.put("channel", channelId);
                    ZSClickAgent.onEvent(MainApplication.getInstance(), "yaowenchanel.image.click", params);
                }
            });

            android.view.ViewGroup.LayoutParams parm = new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            // Inserted at index 0 with full-size params, so the image fills the page.
            container.addView(imageView, 0, parm);
            return imageView;
        }

        @Override
        public int getCount() {
            // One item gives a single fixed page; otherwise the count is so large that the
            // carousel behaves as endless in both directions.
            return items.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the ImageView itself, which instantiateItem returns and
            // destroyItem removes.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(android.view.ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }
    }

    /** 点击回调接口 **/
    public interface OnBannerClickListener {
        void onItemClick(SigleBigImgBean item, int position);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    final Runnable scrollRunnable = new Runnable() {
        public void run() {
            // Stops quietly when no context is left or auto scrolling is off, so no message is
            // queued.
            if ((context == null) || !autoScrolling) {
                return;
            }
            scrollHandler.sendEmptyMessage(scrollMessageWhat);
        }
    };

    // 在此处理滚动轮播图消息
    final class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case scrollMessageWhat:
                // Moves one step past currentIndex, wrapping to 0 after the last item; with 3
                // items and index 2 this gives 0.
                final int nextIndex = ((int) currentIndex + 1) % items.size();
                viewPager.setCurrentItem(nextIndex);
                break;
            default:
                break;
            }
        }
    }
}

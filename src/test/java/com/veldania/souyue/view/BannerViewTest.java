/*
 * Checks BannerView, which takes a list of SigleBigImgBean through setData and shows the items in
 * a ViewPager along with a title and indicator dots. The first test pages forward and clicks the
 * shown page, expecting the click listener to receive that item and its position. The second test
 * replaces a two-item list with an empty one and swipes, expecting no crash and no dots.
 */
package com.veldania.souyue.view;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.SigleBigImgBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

	/**
	 * Set by the banner click listener. clickedPosition starts at -1 so that a listener which
	 * never fires cannot pass the position check.
	 */
	private SigleBigImgBean clicked;
	private int clickedPosition = -1;

	@Test
	public void pagesShowTheirTitleAndClickReportsTheItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BannerView banner = new BannerView(activity);
		activity.setContentView(banner);
		String img = "drawable://" + R.drawable.banner_bg;
		List<SigleBigImgBean> items = new Gson().fromJson("[{\"title\":\"头条一\",\"bigImgUrl\":\"" + img + "\"},"
				+ "{\"title\":\"头条二\",\"bigImgUrl\":\"" + img + "\"},{\"title\":\"头条三\",\"bigImgUrl\":\"" + img + "\"}]",
				new TypeToken<List<SigleBigImgBean>>() {
				}.getType());
		banner.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
			@Override
			public void onItemClick(SigleBigImgBean item, int position) {
				clicked = item;
				clickedPosition = position;
			}
		});
		banner.setData(items);
		shadowOf(Looper.getMainLooper()).idle();

		TextView title = (TextView) banner.findViewById(R.id.tv_title);
		LinearLayout dots = (LinearLayout) banner.findViewById(R.id.ll_indicator);
		ViewPager pager = (ViewPager) banner.findViewById(R.id.viewPager);
		assertEquals("头条一", title.getText().toString());
		assertEquals(3, dots.getChildCount());

		// 翻到下一页
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("头条二", title.getText().toString());

		// 点击当前页的图片
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll offset.
			// ViewPager also keeps neighbouring pages as children, so clicking every child would
			// report other items.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(1, clickedPosition);
		assertEquals("头条二", clicked.getTitle());
	}

	@Test
	public void noBannersAfterSomeThenSwipeDoesNotCrash() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BannerView banner = new BannerView(activity);
		activity.setContentView(banner);
		banner.setData(new Gson().fromJson("[{\"title\":\"头条一\"},{\"title\":\"头条二\"}]",
				new TypeToken<List<SigleBigImgBean>>() {
				}.getType()));
		shadowOf(Looper.getMainLooper()).idle();

		// 新数据里没有轮播图, 再滑一下
		banner.setData(new ArrayList<SigleBigImgBean>());
		ViewPager pager = (ViewPager) banner.findViewById(R.id.viewPager);
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((LinearLayout) banner.findViewById(R.id.ll_indicator)).getChildCount());
	}
}

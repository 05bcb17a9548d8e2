/*
 * Adapter that turns a list of carousel beans into one center-cropped ImageView page each. Images
 * are loaded through ImageLoader with a shared memory-cached option set. Each page is its own key
 * object: it is added to the container on creation and removed on destroy. A click reports that
 * page's bean and index to the optional BannerItemClickListener.
 */
package com.veldania.souyue.activeshow.view.autoscrollviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.veldania.souyue.activeshow.module.CommunityBean;

import java.util.List;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

/**
 * 社群 tab 的轮播图: 每页一张图, 点击时回调所点的图.
 */
public class BannerPagerAdapter extends PagerAdapter {

	/** 点了一张轮播图 */
	public interface BannerItemClickListener {
		void onBannerItemClick(CommunityBean.CarouselImageListBean data, int position);
	}

	/**
	 * One options instance, with in-memory caching on, shared by every page and every adapter.
	 */
	private static final ImageOptions OPTIONS = new ImageOptions.ImageOptionsBuilder().cacheInMemory(true).build();

	private final Context context;
	/**
	 * Kept by reference, so later changes to the list need notifyDataSetChanged on this adapter
	 * before the pager sees them.
	 */
	private final List<CommunityBean.CarouselImageListBean> images;
	private BannerItemClickListener listener;

	public BannerPagerAdapter(Context context, List<CommunityBean.CarouselImageListBean> images) {
		this.context = context;
		this.images = images;
	}

	public void setBannerItemClickListener(BannerItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages instead of failing.
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The solid color shows until the image finishes loading, or stays if it fails.
		image.setBackgroundColor(0xFFB0C4DE);
		ImageLoader.getInstance().displayImage(images.get(position).getImage(), image, OPTIONS);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The position is captured when the page is created, and the bean is read from
					// the list at click time.
					listener.onBannerItemClick(images.get(position), position);
				}
			}
		});
		// The view must be added to the container here because the pager only tracks the returned
		// key. destroyItem removes it again.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

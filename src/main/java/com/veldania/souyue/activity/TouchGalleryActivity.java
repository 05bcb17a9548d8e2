/*
 * Reads a TouchGallerySerializable from the touchGalleryItems extra and pages through its items in
 * a black ViewPager built in code. The pager starts at the clicked index. Each page is a new
 * ImageView filled by ImageLoader, and it is removed again when the pager destroys that page.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.module.TouchGallerySerializable;

import java.util.List;

/**
 * 图片浏览: 左右滑动看 touchGalleryItems 中的图片 (本地路径或地址), 从点中的那张开始; 点图片关闭.
 */
public class TouchGalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouchGallerySerializable gallery = (TouchGallerySerializable) getIntent().getSerializableExtra(
				"touchGalleryItems");
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(Color.BLACK);
		pager.setAdapter(new ImagePagerAdapter(gallery.getItems()));
		// Called after setAdapter, because the pager needs the adapter's count before it can move
		// to the index.
		pager.setCurrentItem(gallery.getClickIndex());
		setContentView(pager);
	}

	/**
	 * A non-static inner class, so each page can create views with the activity and finish it.
	 */
	private final class ImagePagerAdapter extends PagerAdapter {

		private final List<String> items;

		ImagePagerAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, so comparing identity is enough to match a
			// view to its page.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(TouchGalleryActivity.this);
			String path = items.get(position);
			ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, image);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping any image closes the gallery.
					finish();
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Matches the addView in instantiateItem. Pages are not reused; each new position
			// builds a fresh ImageView.
			container.removeView((View) object);
		}
	}
}

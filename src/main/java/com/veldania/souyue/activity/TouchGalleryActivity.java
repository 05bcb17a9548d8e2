package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veldania.souyue.R;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.TouchGallerySerializable;

import java.util.ArrayList;
import java.util.List;

import adapter.GridPagerAdapter;

/**
 * 大图浏览: 左右翻看 touchGalleryItems 里的图片 (地址或本地路径), 从点开的那张开始.
 */
public class TouchGalleryActivity extends Activity implements ViewPager.OnPageChangeListener {

	private TextView indexText;
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.touch_gallery);
		TouchGallerySerializable gallery = (TouchGallerySerializable) getIntent()
				.getSerializableExtra("touchGalleryItems");
		List<String> items = gallery.getItems();
		count = items.size();
		ArrayList<View> pages = new ArrayList<View>();
		for (String item : items) {
			ImageView image = new ImageView(this);
			PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, item.startsWith("/") ? "file://" + item : item, image);
			pages.add(image);
		}
		indexText = (TextView) findViewById(R.id.gallery_index);
		ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new GridPagerAdapter(pages));
		pager.addOnPageChangeListener(this);
		pager.setCurrentItem(gallery.getClickIndex());
		onPageSelected(gallery.getClickIndex());
	}

	@Override
	public void onPageSelected(int position) {
		indexText.setText((position + 1) + "/" + count);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Base holder for rows built from one layout. The constructor stores the layout id, getView
 * inflates that layout and finds the optional image view, and bindData fills the title and first
 * image for the adapter item at a position. getView must run before bindData, because bindData
 * uses the image field that getView sets.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.BaseListData;

import java.util.List;

/**
 * 一个布局的行: 标题 (为空时用描述)、布局里有 R.id.image 时列表项的第一张图, 与底栏.
 */
public abstract class SimpleItemHolder extends BaseListItemHolder {

	/**
	 * Inflated by every getView call; each subclass passes its own.
	 */
	private final int layoutId;
	private ZSImageView image;

	public SimpleItemHolder(Context context, int viewType, int bottomType, BaseListAdapter adapter, int layoutId) {
		super(context, viewType, bottomType, adapter);
		this.layoutId = layoutId;
	}

	@Override
	public View getView() {
		// Each call inflates a new view with no parent, and itemView is set before the base
		// getView runs.
		itemView = View.inflate(context, layoutId, null);
		image = (ZSImageView) itemView.findViewById(R.id.image);
		return super.getView();
	}

	@Override
	public void bindData(int position) {
		super.bindData(position);
		// Items must be BaseListData; any other type throws ClassCastException here.
		BaseListData bean = (BaseListData) adapter.getItem(position);
		if (title != null) {
			ListUtils.setTitle(title, pickTitleOrDesc(bean));
		}
		if (image != null) {
			List<String> images = bean.getImage();
			// For example, images [a, b] give a, while a null or empty list gives an empty string.
			String url = images != null && images.size() > 0 ? images.get(0) : "";
			loadImageWithPlaceholder(image, url, R.drawable.default_small, null);
		}
	}
}

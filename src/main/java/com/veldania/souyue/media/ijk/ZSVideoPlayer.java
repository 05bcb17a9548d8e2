/*
 * Shows a centre-cropped cover image with a duration label over its bottom-end corner. A click
 * anywhere on the frame becomes a PlayerListener callback unless the listener vetoes it. Loading
 * the cover is handed to PhotoUtils as an HTTP URI.
 */
package com.veldania.souyue.media.ijk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.im.util.PhotoUtils;

/**
 * 列表里的视频播放器: 显示封面与时长, 点击告诉 PlayerListener. 本构建没有播放内核 (ijk),
 * 不出画面; stop/release 把它复位到封面.
 */
public class ZSVideoPlayer extends FrameLayout implements View.OnClickListener {

	/** 点了播放器、播放器复位、是否拦下这次播放 */
	public interface PlayerListener {
		void onClickPlayer();

		void onReset();

		boolean interceptPlay();
	}

	private final ImageView cover;
	private final TextView durationText;
	private PlayerListener listener;
	private String imageUrl;
	private String bigImageUrl;
	private boolean autoPlay;

	public ZSVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		cover = new ImageView(context);
		cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		durationText = new TextView(context);
		// Added after the cover so it is drawn on top of it.
		addView(durationText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				android.view.Gravity.BOTTOM | android.view.Gravity.END));
		// The frame itself takes clicks; the cover and the label have no listeners of their own.
		setOnClickListener(this);
	}

	/** 封面 */
	public void setImageUrl(String url) {
		imageUrl = url;
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, url, cover);
	}

	/** 大封面 (全屏时用) */
	public void setBigImageUrl(String url) {
		bigImageUrl = url;
	}

	public void setDuration(String duration) {
		durationText.setText(duration);
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void setPlayerListener(PlayerListener listener) {
		this.listener = listener;
	}

	public void stop() {
	}

	public void release() {
	}

	@Override
	public void onClick(View v) {
		// interceptPlay is asked first, and true stops onClickPlayer; with no listener, a click
		// does nothing.
		if (listener != null && !listener.interceptPlay()) {
			listener.onClickPlayer();
		}
	}
}

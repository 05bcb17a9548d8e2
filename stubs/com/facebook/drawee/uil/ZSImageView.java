// Stand-in for the Fresco-derived image view (com.facebook.drawee.uil); it is a plain ImageView that loads through Universal-Image-Loader.
package com.facebook.drawee.uil;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片 (Fresco 控件的替身): 用 Universal-Image-Loader 加载; a(float) 设宽高比.
 */
public class ZSImageView extends ImageView {

	private float aspectRatio;
	private String imageTag = "";

	public ZSImageView(Context context) {
		super(context);
	}

	public ZSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 宽高比 (宽 / 高), 0 不限制 */
	public void a(float ratio) {
		aspectRatio = ratio;
		requestLayout();
	}

	/** 加载 url, 没有 url 时显示 options 的占位图 */
	public void a(String url, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, this, options);
	}

	public void displayImage(String url, DisplayImageOptions options) {
		a(url, options);
	}

	public void setImageUri(Uri uri, DisplayImageOptions options) {
		a(uri == null ? null : uri.toString(), options);
	}

	public String getImageTag() {
		return imageTag;
	}

	public void setImageTag(String tag) {
		imageTag = tag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (aspectRatio > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, (int) (width / aspectRatio));
		}
	}
}

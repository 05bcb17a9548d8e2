// Stand-in for the ZSImageView of the Fresco/UIL image SDK (com.facebook.drawee.uil, not served by Maven): an ImageView that loads through Universal-Image-Loader.
package com.facebook.drawee.uil;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.f_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

/**
 * An ImageView that shows a placeholder, then the picture at a URL; a(float) sets its aspect ratio.
 */
public class ZSImageView extends ImageView {

	private String url;
	private float aspectRatio;
	private String imageTag = "";

	public ZSImageView(Context context) {
		super(context);
	}

	public ZSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows holder's placeholder, then loads url; listener is not called by this stand-in. */
	public void a(String url, f_2 holder, com.nostra13.universalimageloader.core.ImageLoader listener) {
		this.url = url;
		ImageOptions.ImageOptionsBuilder options = new ImageOptions.ImageOptionsBuilder();
		if (holder != null && holder.placeholder != 0) {
			options.showImageOnLoading(holder.placeholder).showImageForEmptyUri(holder.placeholder)
					.showImageOnFail(holder.placeholder);
		}
		ImageLoader.getInstance().displayImage(url, this, options.build());
	}

	/** The URL last loaded. */
	public String b() {
		return url;
	}

	/** Width / height; 0 leaves the height free. */
	public void a(float ratio) {
		aspectRatio = ratio;
		requestLayout();
	}

	/** Loads url; without a url shows the options' placeholder. */
	public void a(String url, DisplayImageOptions options) {
		this.url = url;
		ImageLoader.getInstance(); // initialises Universal-Image-Loader on first use
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, this, options);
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

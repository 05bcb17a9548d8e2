// Stand-in for the ZSImageView of the Fresco/UIL image SDK (not served by Maven): an ImageView that loads through Universal-Image-Loader.
package com.facebook.drawee.uil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.view.f_2;

import dh.d_2;
import imageloader.ImageLoader;
import imageloader.ImageOptions;

/**
 * An ImageView that shows a placeholder, then the picture at a URL.
 */
public class ZSImageView extends ImageView {

	private String url;

	public ZSImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows holder's placeholder, then loads url; listener is not called by this stand-in. */
	public void a(String url, f_2 holder, d_2 listener) {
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
}

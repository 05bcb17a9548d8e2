// Stand-in for the Fresco-package image SDK's BitmapDisplayer (com.facebook.drawee.uil.b_2): shows the bitmap as is.
package com.facebook.drawee.uil;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Universal-Image-Loader displayer that sets the loaded bitmap unchanged. */
public class b_2 implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
	}
}

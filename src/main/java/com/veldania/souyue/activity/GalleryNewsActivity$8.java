/*
 * Dialog click handler that ignores which button was pressed. It records a share event from the
 * activity's keyword, srpId, title, url and source under the label jhq, then calls
 * shareToWangyouTuiJian on that activity.
 */
package com.veldania.souyue.activity;

import android.content.DialogInterface;

import stats.EventTracker;

final class GalleryNewsActivity$8 implements android.content.DialogInterface.OnClickListener {
   
	GalleryNewsActivity$8(GalleryNewsActivity galleryNewsActivity) {
        activity = galleryNewsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventTracker.trackShare(activity, activity.keyword, activity.srpId, activity.title, activity.url, activity.source, "jhq");
        activity.shareToWangyouTuiJian();
    }

    private final GalleryNewsActivity activity;
}

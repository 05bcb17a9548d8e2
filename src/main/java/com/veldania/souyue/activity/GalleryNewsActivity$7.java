/*
 * Dialog click handler that ignores which button was pressed. It records a share event from the
 * activity's keyword, srpId, title, url and source under the label sy_webfriend, then passes the
 * stored ShareContent2 to GalleryNewsActivity.access$4800.
 */
package com.veldania.souyue.activity;

import android.content.DialogInterface;

import stats.EventTracker;

final class GalleryNewsActivity$7 implements android.content.DialogInterface.OnClickListener {
    GalleryNewsActivity$7(GalleryNewsActivity galleryNewsActivity, share.ShareContent2 sharecontent2) {
        activity = galleryNewsActivity;
        content = sharecontent2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EventTracker.trackShare(activity, activity.keyword, activity.srpId, activity.title, activity.url, activity.source, "sy_webfriend");
        GalleryNewsActivity.access$4800(activity, content);
    }

    private final GalleryNewsActivity activity;
    private final share.ShareContent2 content;
}

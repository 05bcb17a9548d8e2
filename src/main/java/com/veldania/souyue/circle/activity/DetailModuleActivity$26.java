/*
 * Long-press handler on the detail WebView that opens an ImageActionDialog for the pressed image.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;
import android.webkit.WebView;

import dialogs.ImageActionDialog;

final class DetailModuleActivity$26 implements View.OnLongClickListener {

    DetailModuleActivity$26(DetailModuleActivity ref) {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final boolean onLongClick(View v) {
        WebView.HitTestResult result = activity.webView.getHitTestResult();
        // Only plain image hits and image links qualify, and getExtra supplies the image source
        // passed to the dialog.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            ImageActionDialog dialog = new ImageActionDialog(activity, result.getExtra());
            dialog.show();
        }
        // Returning false leaves the long press unconsumed, so default handling still runs.
        return false;
    }
}

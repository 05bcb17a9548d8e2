/*
 * Action callback that queues a BlogActionRequest of type 40024, with the activity as its
 * listener, carrying the blog id, the circle name and opSource.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.VideoPlayerManager;

import request.BlogActionRequest;

import http.RequestManager;

final class DetailModuleActivity$34 implements VideoPlayerManager.ActionCallback {

    DetailModuleActivity$34(DetailModuleActivity ref) {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onAction() {
        BlogActionRequest requestA = new BlogActionRequest(40024, activity);
        // blogId is appended to a StringBuilder, so the request gets it as text.
        requestA.setParams(new StringBuilder().append(activity.blogId).toString(), activity.myCircleName, activity.opSource);
        RequestManager.getInstance().addRequest(requestA);
    }
}

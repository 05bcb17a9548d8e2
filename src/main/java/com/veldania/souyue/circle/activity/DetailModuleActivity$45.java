/*
 * Action callback that queues a CommentActionRequest of type 40025, with the activity as its
 * listener, carrying srpId, the circle name, the comment id and opSource.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.VideoPlayerManager;

import request.CommentActionRequest;

import http.RequestManager;

final class DetailModuleActivity$45 implements VideoPlayerManager.ActionCallback {
    DetailModuleActivity$45(DetailModuleActivity ref) {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onAction() {
        CommentActionRequest requestB = new CommentActionRequest(40025, activity);
        // commentId is appended to a StringBuilder, so the request gets it as text.
        requestB.setParams(activity.srpId, activity.myCircleName, new StringBuilder().append(
                activity.commentId).toString(), activity.opSource);
        RequestManager.getInstance().addRequest(requestB);
    }
}

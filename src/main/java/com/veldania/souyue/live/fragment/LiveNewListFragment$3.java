/*
 * Handles taps on the list fragment's "want" view. A logged-in user gets PublishLiveActivity,
 * opened with their avatar, and LiveShareHelper is told about the publish. A user who is not
 * logged in is sent to the login screen.
 */
package com.veldania.souyue.live.fragment;

import android.view.View;

import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.activity.PublishLiveActivity;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.utils.LiveShareHelper;

import support.UserInfoProvider;

final class LiveNewListFragment$3 implements View.OnClickListener {
    /**
     * Outer fragment; its context is used for every branch of onClick.
     */
    final LiveNewListFragment fragment;

    LiveNewListFragment$3( LiveNewListFragment liveNewListFragment )
    {
        this.fragment = liveNewListFragment;
    }

    @Override
    public final void onClick( View v ) {
        if (LiveAccount.isLogin()){
            PublishLiveActivity.invoke(fragment.context,MySelfInfo.getInstance().getAvatar());
            LiveShareHelper.onPublishLive(fragment.context);
        }else{
            UserInfoProvider.gotoLogin(fragment.context);
        }
    }
}

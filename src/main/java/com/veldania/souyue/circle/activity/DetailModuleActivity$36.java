/*
 * Callback that opens the status page only while the reply helper's state is 0, passing that state
 * along. Any other state does nothing.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.NavigationUtils;

import callback.Callback;

final class DetailModuleActivity$36 implements Callback
{

    DetailModuleActivity$36(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onCallback(Object obj)
    {
        if(activity.replyHelper.getState() == 0)
            NavigationUtils.toStatusPage(activity, activity.replyHelper.getState());
    }
}

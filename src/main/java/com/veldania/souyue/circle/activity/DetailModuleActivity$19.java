/*
 * Click handler in the more dialog that reports stat 19007 through StatHelper, with the circle id,
 * blog id, the user's token and a trailing 2, and then dismisses the dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

import helper.StatHelper;

final class DetailModuleActivity$19 implements View.OnClickListener
{
    DetailModuleActivity$19(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onClick(View arg0)
    {
        StatHelper.report(19007, activity, activity.circleId, activity.blogId, UserManager.getInstance().getToken(), 2);
        activity.moreDialog.dismiss();
    }
}

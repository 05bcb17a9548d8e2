/*
 * Click handler in the more dialog that passes the current blogId and the user's token to
 * access$11700 and then dismisses the more dialog.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class DetailModuleActivity$18 implements View.OnClickListener
{
    DetailModuleActivity$18(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onClick(View v)
    {
        DetailModuleActivity.access$11700(activity, activity.blogId, UserManager.getInstance().getToken());
        activity.moreDialog.dismiss();
    }
}

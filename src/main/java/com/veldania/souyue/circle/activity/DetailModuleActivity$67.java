/*
 * Click handler in the menu dialog that dismisses the dialog first and then calls access$8400 with
 * blogId, the user's token and code 3.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import com.veldania.souyue.utils.UserManager;

final class DetailModuleActivity$67 implements View.OnClickListener
{
    DetailModuleActivity$67(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onClick(View v)
    {
        activity.menuDialog.dismiss();
        DetailModuleActivity.access$8400(activity, activity.blogId, UserManager.getInstance().getToken(), 3);
    }
}

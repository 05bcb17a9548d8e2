/*
 * Dialog button handler that dismisses the dialog first and then passes blogId and the user's
 * token to access$12100, whichever button was pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.UserManager;

final class DetailModuleActivity$30 implements DialogInterface.OnClickListener
{
    DetailModuleActivity$30(DetailModuleActivity ref)
    {
        activity = ref;
    }

    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
        DetailModuleActivity.access$12100(activity, activity.blogId, UserManager.getInstance().getToken());
    }

    final DetailModuleActivity activity;
}

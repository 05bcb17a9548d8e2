/*
 * Dialog button handler that dismisses the dialog and then either opens the circle home or calls
 * access$8600 with the token, the circle name and "other.subscribe.menu".
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.UserManager;

final class DetailModuleActivity$63 implements DialogInterface.OnClickListener
{
    DetailModuleActivity$63(DetailModuleActivity ref)
    {
        activity = ref;
    }

    public final void onClick(DialogInterface dialog, int id)
    {
        dialog.dismiss();
        // Only subscribeState 0 together with circleFlag "1" opens the circle home at index 0, and
        // a null circleFlag simply fails the test. Every other case goes to access$8600 with the
        // circle name as text.
        if(activity.subscribeState == 0 && "1".equals(activity.circleFlag))

            NavigationUtils.toCircleHome(activity, activity.circleId, 0);
        else
            DetailModuleActivity.access$8600(activity, UserManager.getInstance().getToken(), (new StringBuilder()).append("").append(activity.myCircleName).toString(), "other.subscribe.menu");
    }

    final DetailModuleActivity activity;
}

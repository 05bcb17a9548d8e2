/*
 * Dialog button handler that calls access$9400 on the detail activity for any button, ignoring
 * which one was pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

final class DetailModuleActivity$43 implements android.content.DialogInterface.OnClickListener
{

    DetailModuleActivity$43(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onClick(DialogInterface dialog, int which)
    {
        DetailModuleActivity.access$9400(activity);
    }
}

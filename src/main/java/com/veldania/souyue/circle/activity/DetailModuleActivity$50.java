/*
 * Dialog button handler that keeps the ShareContent2 captured at construction and passes it to
 * access$11800, whichever button is pressed.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;

import share.ShareContent2;

final class DetailModuleActivity$50 implements android.content.DialogInterface.OnClickListener
{

    DetailModuleActivity$50(DetailModuleActivity ref, ShareContent2 content)
    {
        activity = ref;
        val$content = content;
    }

    final DetailModuleActivity activity;
    final ShareContent2 val$content;

    public final void onClick(DialogInterface dialog, int which)
    {
        DetailModuleActivity.access$11800(activity, val$content);
    }
}

/*
 * Dialog dismiss listener that resets the reply helper at once and, 500 ms later, restores the
 * reply bar, bottom bar and comment list.
 */
package com.veldania.souyue.circle.activity;

import android.content.DialogInterface;
import android.view.View;

final class DetailModuleActivity$39 implements android.content.DialogInterface.OnDismissListener
{

    DetailModuleActivity$39(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onDismiss(DialogInterface dialog)
    {
        // The delayed block runs after the reset below, which happens immediately on dismissal.
        activity.bottomBar.postDelayed(new Runnable()
        {

            public final void run()
            {
                DetailModuleActivity.access$12200(activity, true);
                activity.replyBarLayout.setVisibility(View.VISIBLE);
                activity.bottomBar.setEditing(false);
                activity.commentAdapter.notifyDataSetChanged();
                // After the refresh, the empty view follows the adapter count: 0 shows it and any
                // other count hides it.
                if(activity.commentAdapter.getCount() == 0)
                    activity.emptyView.setVisibility(View.VISIBLE);
                else
                    activity.emptyView.setVisibility(View.GONE);
            }

        }, 500L);
        // replyHelper can be null here, so it is checked before reset.
        if(activity.replyHelper != null)
            activity.replyHelper.reset();
    }
}

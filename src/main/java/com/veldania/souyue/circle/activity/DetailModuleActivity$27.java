/*
 * Callback that lowers the shown comment count by one. When the adapter is empty it also shows the
 * empty view and drops the list footer.
 */
package com.veldania.souyue.circle.activity;

import android.view.View;

import callback.Callback;

final class DetailModuleActivity$27 implements Callback
{

    DetailModuleActivity$27(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onCallback(Object obj)
    {
        if(activity.commentAdapter.getCount() == 0)
        {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.listView.removeFooterView(activity.footerView);
        }
        // The count is read back from the TextView, so the text must be a plain integer; e.g. "5"
        // becomes "4".
        activity.commentCountText.setText((new StringBuilder()).append("").append(Integer.parseInt(activity.commentCountText.getText().toString()) - 1).toString());
    }
}

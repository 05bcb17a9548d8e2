/*
 * Scroll listener on the comment list. It tracks the last visible comment index, and when
 * scrolling stops at the end while hasMore is set it calls access$11900(false) and then
 * access$11400(true).
 */
package com.veldania.souyue.circle.activity;

import android.widget.AbsListView;

final class DetailModuleActivity$28 implements android.widget.AbsListView.OnScrollListener
{
    DetailModuleActivity$28(DetailModuleActivity ref)
    {
        activity = ref;
    }

    final DetailModuleActivity activity;

    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // scrollState 0 is SCROLL_STATE_IDLE. The index must equal the adapter count, e.g. all 20
        // comments in view.
        if(scrollState == 0 && activity.lastVisibleIndex == activity.commentAdapter.getCount() && activity.hasMore)
        {
            DetailModuleActivity.access$11900(activity, false);
            DetailModuleActivity.access$11400(activity, true);
        }
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Header and footer rows are subtracted so the index counts adapter rows only; e.g. first
        // 15, visible 8, one header and one footer gives 21.
        if(activity.listView.getFooterViewsCount() == 0)
            activity.lastVisibleIndex = (firstVisibleItem + visibleItemCount) - activity.listView.getHeaderViewsCount();
        else
            activity.lastVisibleIndex = ((firstVisibleItem + visibleItemCount) - activity.listView.getHeaderViewsCount()) - activity.listView.getFooterViewsCount();
    }
}

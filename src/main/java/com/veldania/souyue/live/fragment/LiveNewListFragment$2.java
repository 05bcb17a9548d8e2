/*
 * Recycler listener that clears a list row's cover image as the row moves to the scrap heap, so a
 * reused row does not show the previous item's picture.
 */
package com.veldania.souyue.live.fragment;

import android.view.View;
import android.widget.AbsListView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.views.LoadedImageView;

/**
 * 行被回收时清掉封面图 (javac 已把 stateReceiver 命名为 LiveNewListFragment$1, 本件用 $2).
 */
final class LiveNewListFragment$2 implements AbsListView.RecyclerListener {
    final LiveNewListFragment fragment;

    LiveNewListFragment$2( LiveNewListFragment liveNewListFragment )
    {
        this.fragment = liveNewListFragment;
    }

    @Override
    public final void onMovedToScrapHeap( View view ) {
        LoadedImageView image = (LoadedImageView) view.findViewById( R.id.live_item_stream_header );
        // Rows built from a layout without that view return null and are left alone.
        if (image != null) {
            image.clear();
        }
    }
}

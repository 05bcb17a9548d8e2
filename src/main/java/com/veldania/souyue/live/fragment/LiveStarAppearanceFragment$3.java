/*
 * Opens a tapped grid item once the network is available. It marks the item read, wraps it in a
 * BaseInvoke typed by the item's invoke type and passes that to InvokeHelper. It then applies the
 * left slide transition and redraws the grid so the read state shows. Offline, only a toast is
 * shown.
 */
package com.veldania.souyue.live.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.live.bean.LiveItemBean;
import com.veldania.souyue.module.listmodule.BaseInvoke;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.utils.InvokeHelper;

import http.NetManager;

final class LiveStarAppearanceFragment$3 implements AdapterView.OnItemClickListener {
    final LiveStarAppearanceFragment fragment;

    LiveStarAppearanceFragment$3(LiveStarAppearanceFragment liveStarAppearanceFragment) {
        this.fragment = liveStarAppearanceFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!NetManager.getInstance().isNetworkAvailable( MainApplication.getInstance() ))
        {
            ToastHelper.makeText( MainApplication.getInstance(), R.string.cricle_manage_networkerror, 0 );
            ToastHelper.show();
            return;
        }
        // The bound is inclusive, so a position equal to the count passes. The item is then read
        // from parent.getAdapter() and not from fragment.adapter.
        if (position <= fragment.adapter.getCount())
        {
            LiveItemBean item = (LiveItemBean)parent.getAdapter().getItem( position );
            // A null item skips the invoke, but the transition and the redraw below still run.
            if (item != null)
            {
                // Set before notifyDataSetChanged so the redraw reflects the read flag.
                item.setHasRead( true );
                BaseInvoke invoke = new BaseInvoke();
                invoke.setData( item );
                invoke.setType( item.getInvokeType() );
                InvokeHelper.invoke( fragment.getActivity(), invoke );
            }
            fragment.getActivity().overridePendingTransition( R.anim.left_in, R.anim.left_out );
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

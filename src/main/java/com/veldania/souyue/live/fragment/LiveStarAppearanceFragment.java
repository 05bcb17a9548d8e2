/*
 * Shows a star's appearances in a two-column pull-to-refresh grid. starId comes from the arguments
 * in onCreate. Views, the adapter and StarAppearanceLoader are built in onActivityCreated, because
 * the loader needs both starId and the adapter it fills. The first load, request 1008, is sent
 * before the pull, reload and item-click listeners are attached. Those listeners use the
 * package-visible adapter and loader fields. The StarAppearanceView methods here switch between
 * content, failure states and the end of a pull refresh.
 */
package com.veldania.souyue.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter2;
import com.veldania.souyue.fragment.SRPFragment;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshGridView;

import presenter.StarAppearanceLoader;

import contract.StarAppearanceView;

import http.NetManager;

public class LiveStarAppearanceFragment extends SRPFragment implements StarAppearanceView
{
    private View          contentView;
    private PullToRefreshGridView gridView;
    private LinearLayout  loadingLayout;
    private LoadingStateView statusView;
    BaseListAdapter2 adapter;
    /**
     * Bundle.getLong returns 0 when the key is absent, so a fragment made without newInstance
     * loads with starId 0.
     */
    private long starId;
    StarAppearanceLoader loader ;
    /**
     * Stores the id under "STAR_ID", the key onCreate reads back.
     */
    public static LiveStarAppearanceFragment newInstance(long starId){
        LiveStarAppearanceFragment liveStarAppearanceFragment = new LiveStarAppearanceFragment();
        Bundle bundle = new Bundle();
        bundle.putLong( "STAR_ID",starId);
        liveStarAppearanceFragment.setArguments(bundle);
        return liveStarAppearanceFragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Bundle bundle = getArguments();
        if (bundle != null){
            starId = bundle.getLong( "STAR_ID" );
        }
    }
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        contentView = inflater.inflate( R.layout.fragment_livelist_appearance, null,false );
        return contentView;
    }
    
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
    }
    
    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
        gridView = (PullToRefreshGridView)contentView.findViewById( R.id.live_content_gv );
        // The arrow is set for Mode.BOTH to match the pull-down and pull-up handlers in
        // LiveStarAppearanceFragment$1.
        gridView.setLoadingDrawable( getResources().getDrawable( R.drawable.arrow ), PullToRefreshBase.Mode.BOTH );
        loadingLayout = (LinearLayout)contentView.findViewById( R.id.ll_data_loading );
        statusView = new LoadingStateView( getActivity(), loadingLayout );
        // Created with null data; the loader is handed this adapter below and fills it.
        adapter = new BaseListAdapter2( getActivity(), null );
        gridView.setAdapter( adapter );
        ((GridView)gridView.getRefreshableView()).setNumColumns( 2 );
        loader = new StarAppearanceLoader( getActivity(), this, starId, adapter );
        // The first load starts before the listeners are set, so the grid is already loading when
        // pulls and taps become possible.
        loader.loadData( 1008 );
        gridView.setOnRefreshListener( new LiveStarAppearanceFragment$1( this ) );
        statusView.setReloadListener( new LiveStarAppearanceFragment$2( this ) );
        gridView.setOnItemClickListener( new LiveStarAppearanceFragment$3( this ) );
    }
    
    @Override
    public final void showContent()
    {
        statusView.goneLoading();
        gridView.setVisibility( View.VISIBLE );
    }
    
    @Override
    public final void showLoadingState()
    {
        // Chooses between failure views: with the network up the load is shown as failed, and
        // without it as a network error.
        if (NetManager.getInstance().isNetworkAvailable( getActivity() ))
        {
            statusView.showLoadFailed();
        }
        else
        {
            statusView.showNetError();
        }
    }
    
    @Override
    public final void stopRefreshing()
    {
        // Ends the pull-to-refresh animation in either direction.
        gridView.onRefreshComplete();
    }
    
}

/*
 * Shows one live-list variant, picked by rankListType from the arguments, in a pull-to-refresh
 * ListView with a loading view and an on-demand load-more footer. loadPage picks the request class
 * for list types 2 to 5. Request codes 1008 and 1009 replace the list contents, while 10010
 * appends a page keyed by the last item's sort info. The fragment is the HttpCallback for every
 * request, so onHttpResponse and onHttpError get the request back and branch on its id. canLoad is
 * cleared when a page is requested and reset by errors and at the end of response handling, which
 * stops scroll paging and clickRefresh from overlapping. A local broadcast receiver updates the
 * remind state of matching ForecastInfo rows in place.
 */
package com.veldania.souyue.live.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseFragment;
import com.veldania.souyue.live.model.BaseDelegatedMod;
import com.veldania.souyue.live.model.BaseLiveListData;
import com.veldania.souyue.live.model.ForecastInfo;
import com.veldania.souyue.live.model.LiveForshow;
import com.veldania.souyue.live.model.LiveListInfo;
import com.veldania.souyue.live.model.LiveSeries;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.LiveListRequest2;
import com.veldania.souyue.live.net.req.UserForeshowListRequest;
import com.veldania.souyue.live.net.req.PaidListRequest;
import com.veldania.souyue.live.net.req.ForeshowListRequest;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.LiveCacheUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.views.LoadingView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;

import adapter.LiveListAdapter;

import com.veldania.souyue.live.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

public class LiveNewListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        HttpCallback, LoadingView.LoadingListener
{
    protected LoadingView       loadingView;
    /**
     * Copied from each list response; onScrollStateChanged asks for another page only while this
     * is true.
     */
    private boolean             hasMore;
    /**
     * List variant from the arguments, 0 if absent. It picks the request in loadPage, shows the
     * want view and the image empty state for 2, and makes 4 show foreshow items only.
     */
    private int rankListType;
    PullToRefreshListView        listView;
    LiveListAdapter adapter;
    /**
     * One past the last visible row, set by onScroll and compared with the adapter count when
     * scrolling stops.
     */
    private int                 lastVisibleIndex = 0;
    private CFootView           footView;
    /**
     * Starts true, so the first clickRefresh can load. loadPage sets it false until a response or
     * error resets it.
     */
    private boolean             canLoad = true;
    /**
     * Set to 0 by showFooter and to 1 by hideFooter.
     */
    int footerState;
    /**
     * Static, so the 2000 ms window in isRapidClick is shared by every instance of this fragment.
     */
    private static long lastRequestTime;
    private View wantView;
    private String srpId;
    
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        Bundle bundle = getArguments();
        if (bundle != null){
            // A missing key gives type 0, which matches no branch in loadPage, so no request is
            // sent for it.
            rankListType = bundle.getInt( "EXTRA_RANK_LIST_TYPE",0 );
            srpId = bundle.getString("OTHER_PARAMS_SRPID");
        }
    }

    public static LiveNewListFragment newInstance(int rankListType){
        LiveNewListFragment liveListFragment = new LiveNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_RANK_LIST_TYPE",rankListType);
        liveListFragment.setArguments(bundle);
        return liveListFragment;
    }
    public static LiveNewListFragment newInstanceWithSrpId(int rankListType,String srpId){
        LiveNewListFragment liveListFragment = new LiveNewListFragment();
        Bundle bundle = new Bundle();
        // Stores list type 3, the loadPage branch that sends ForeshowListRequest carrying the
        // srpId stored next.
        bundle.putInt("EXTRA_RANK_LIST_TYPE",3);
        bundle.putString("OTHER_PARAMS_SRPID",srpId);
        liveListFragment.setArguments(bundle);
        return liveListFragment;
    }
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = View.inflate( context, R.layout.fragment_livelist, null );
        wantView = view.findViewById(R.id.live_want);
        listView = (PullToRefreshListView) view.findViewById( R.id.live_listview );
        // The footer is created and reset here but not attached; showFooter adds it to the
        // ListView only when paging starts.
        footView = new CFootView( context );

        footView.reset();
        loadingView = new LoadingView( context,view.findViewById( R.id.ll_data_loading ) );
        ListView refreshListView = listView.getRefreshableView();
        refreshListView.setDivider( new ColorDrawable( Color.parseColor( "#F2F2F2" ) ) );
        refreshListView.setDividerHeight( DisplayUtils.dp2px( context, 5 ) );
        // Only list type 2 shows the want view that opens publishing through
        // LiveNewListFragment$3.
        if (rankListType == 2){
            wantView.setVisibility(View.VISIBLE);
        }else{
            wantView.setVisibility( View.GONE );
        }
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        wantView.setOnClickListener( new LiveNewListFragment$3( this ) );
        listView.setOnRefreshListener( new LiveNewListFragment$4( this ) );
        // The fragment is the scroll listener, so onScroll and onScrollStateChanged drive paging
        // at the bottom of the list.
        listView.setOnScrollListener(this);
        listView.setOnScrollingListener( new LiveNewListFragment$5( this ) );
        // The loading view covers the list until the first response hides it or swaps it for an
        // empty or error state. Being its listener routes retry taps to clickRefresh.
        loadingView.showLoading();
        loadingView.setLoadingListener(this);
        // Starts empty; responses fill it through setData or addData.
        adapter = new LiveListAdapter(context,new ArrayList<BaseDelegatedMod>());
        listView.setAdapter( adapter );
        ListView lv = listView.getRefreshableView();
        lv.setRecyclerListener( new LiveNewListFragment$2( this ) );

        // Offline, only the network error is shown. No request is sent and the receiver is not
        // registered, and since canLoad is still true a later clickRefresh can load.
        if (!NetworkUtils.isNetworkAvailable( context))
        {
            loadingView.showNetError();
        }
        else
        {
            loadPage( 1008 );
            // The receiver is registered only on this online path; onDestroy unregisters it.
            LocalBroadcastManager.getInstance( context ).registerReceiver( stateReceiver, new IntentFilter( "ACTION_CHANGE_STATE" ) );
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The adapter exists only after onViewCreated, so pause and resume are forwarded only when
        // it has been built.
        if (adapter != null) {
            adapter.pause();
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
    }
    
    final void loadPage( int requestType )
    {
        // Cleared before the switch, so it is also false for a list type that matches no case and
        // sends nothing.
        canLoad = false;
            switch (rankListType){
                case 2:
                {
                    LiveListRequest2 request = new LiveListRequest2( 0, requestType, this );
                    switch (requestType) {
                        case 1008:
                        case 1009:
                            // A first page or a reload sends no sort info, so the server starts
                            // from the top.
                            request.putSortInfo( (JsonObject) null );
                            RequestManager.getInstance().sendRequest(context, request);
                            // Only type 2 reloads save the current time under
                            // SP_APPEARANCE_TIME_NAME in LiveCacheUtils.
                            LiveCacheUtils.putLong( getActivity(), "SP_APPEARANCE_TIME_NAME", System.currentTimeMillis() );
                            break;
                        case 10010:
                            showFooter();
                            // The last item's sort info acts as the paging cursor for the next
                            // page.
                            request.putSortInfo( getLastSortInfo() );
                            RequestManager.getInstance().sendRequest(context, request);
                            break;
                    }
                    break;
                }
                case 3:
                    switch (requestType){
                        case 1008:
                        case 1009:
                            // Both request codes send the same ForeshowListRequest with only the
                            // srpId and no sort info. The 10010 path differs only in showing the
                            // footer and in the request id.
                            ForeshowListRequest request = new ForeshowListRequest(requestType,this);
                            request.putSrpParam( srpId );
                            RequestManager.getInstance().sendRequest(context, request);
                            break;
                        case 10010:
                            showFooter();
                            ForeshowListRequest request1 = new ForeshowListRequest(requestType,this);
                            request1.putSrpParam( srpId );
                            RequestManager.getInstance().sendRequest(context, request1);
                            break;
                    }
                    break;
                case 4:
                    switch (requestType){
                        case 1008:
                        case 1009:
                            UserForeshowListRequest request = new UserForeshowListRequest(requestType,this);
                            // This request class takes its sort info through addSortInfo; it is
                            // null for the first page here too.
                            request.addSortInfo( (JsonObject) null );
                            RequestManager.getInstance().sendRequest(context, request);
                            break;
                        case 10010:
                            showFooter();
                            UserForeshowListRequest request1 = new UserForeshowListRequest(requestType,this);
                            request1.addSortInfo( getLastSortInfo() );
                            RequestManager.getInstance().sendRequest(context, request1);
                            break;
                    }
                    break;
                case 5:
                    switch (requestType){
                        case 1008:
                        case 1009:
                            PaidListRequest request = new PaidListRequest(requestType,this);
                            request.putSortInfo( (JsonObject) null );
                            RequestManager.getInstance().sendRequest(context, request);
                            break;
                        case 10010:
                            showFooter();
                            PaidListRequest request1 = new PaidListRequest(requestType,this);
                            request1.putSortInfo( getLastSortInfo() );
                            RequestManager.getInstance().sendRequest(context, request1);
                            break;
                    }
                    break;
            }
    }
    /**
     * Returns true within 2000 ms of the last call that returned false, and only false updates the
     * timestamp. Example: calls at 10000 (false, stored), 11500 (true, 1500 ms) and 12100 (false,
     * 2100 ms).
     */
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        if ( time - lastRequestTime < 2000 ) {
            return true;
        }
        lastRequestTime = time;
        return false;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (adapter != null) {
            int itemsLastIndex = adapter.getCount();
            // getCount is never negative, so for any existing adapter only the scroll state and
            // the visible index decide.
            if (itemsLastIndex >= 0) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // Example: first visible row 12 with 8 visible gives lastVisibleIndex 20.
                        // With 20 items, stopping there loads the next page when canLoad and
                        // hasMore both hold.
                        if (lastVisibleIndex >= itemsLastIndex) {
                            if (canLoad && hasMore) {
                                canLoad = false;
                                // loadPage(10010) calls showFooter again; the footer-count check
                                // in showFooter keeps a single footer.
                                showFooter();
                                loadPage( 10010 );
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reads the sort info from the last adapter item if it is a LiveListInfo, LiveForshow or
     * LiveSeries. An empty list or any other item class gives null, so the request then carries no
     * cursor.
     */
    private JsonObject getLastSortInfo(){
        JsonObject sortInfo = null;
        List<BaseDelegatedMod> data = adapter.getDatas();
        if (data != null && data.size() > 0){
            BaseDelegatedMod baseDelegatedMod = data.get(data.size() - 1);
            if (baseDelegatedMod instanceof LiveListInfo){ //直播
                sortInfo = ((LiveListInfo) baseDelegatedMod).getSortInfo();
            }else if (baseDelegatedMod instanceof LiveForshow){
                sortInfo = ((LiveForshow) baseDelegatedMod).getSortInfo();
            }else if (baseDelegatedMod instanceof LiveSeries){
                sortInfo = ((LiveSeries) baseDelegatedMod).getSortInfo();
            }
        }
        return sortInfo;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recomputed on every scroll callback, so it always holds the latest position when the
        // idle state arrives.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    public final void refresh( boolean patrol )
    {
        // Puts the list into its pull-to-refresh refreshing state.
        listView.setRefreshing();
    }
    
    private void hideFooter()
    {
        footerState = 1;
        if (listView != null)
        {
            ListView lv = listView.getRefreshableView();
            // The footer is removed only when the ListView has footers, so calling this with no
            // footer attached does nothing.
            if (lv.getFooterViewsCount() > 0)
            {
                lv.removeFooterView( footView );
            }
        }
    }
    
    private void showFooter()
    {
        footerState = 0;
        // The footer is added only when the ListView has none, so repeated calls from
        // onScrollStateChanged and loadPage never stack footers.
        if (((ListView)listView.getRefreshableView()).getFooterViewsCount() == 0) {
            ((ListView)listView.getRefreshableView()).addFooterView(footView);
        }
        if (listView != null)
        {
            footView.showLoading();
            footView.setVisibility( View.VISIBLE );
            if (((ListView)listView.getRefreshableView()).getFooterViewsCount() == 0) {
                ((ListView)listView.getRefreshableView()).addFooterView(footView);
            }
        }
    }
    
    
    private void showEmptyView()
    {
        // Type 2 shows the face image as its empty state; every other type uses the default
        // no-data view.
        if (rankListType == 2){
            loadingView.showEmptyImage( R.drawable.live_face_no_data );
        } else{
            loadingView.showNoData();
        }
    }

    /**
     * Foreshow items go in front of live items in one list. Example: live [L1, L2] and foreshow
     * [F1] give [F1, L1, L2]. A null live list becomes an empty list first, and addAll inserts
     * into the live list passed in.
     */
    private void setLiveData(List liveList,List foreshowList){
        if (liveList == null){
            liveList = new ArrayList<BaseDelegatedMod>();
        }
        if (foreshowList != null) {
            liveList.addAll(0,foreshowList);
        }
        adapter.setData( liveList );
    }
    /**
     * Used for type 4, which shows foreshow items only; null becomes an empty list so the adapter
     * is cleared and not given null.
     */
    private void setForeshowData(List foreshowList){
        if (foreshowList == null) {
            foreshowList = new ArrayList<BaseDelegatedMod>();
        }
        adapter.setData(foreshowList);
    }
    @Override
    public void clickRefresh()
    {
        // Ignored while a request is outstanding, so repeated retry taps send one request.
        if (canLoad){
           loadPage( 1008 );
        }
    }

    public final void autoRefresh()
    {
        // With no rows it taps the loading view's refresh control; otherwise it starts the
        // pull-to-refresh animation unless one is already running.
        if (adapter.getCount() <= 0){
            loadingView.refreshView.performClick();
        }else{
            if (listView != null && !listView.isRefreshing())
            {
                listView.setRefreshing();
            }
        }
    }
    @Override
    public void onHttpResponse(BaseRequest request) {

        switch (request.getRequestId())
        {
            case 1008:
                // Offline, a 1008 response is dropped after ending the refresh, showing the
                // network error and re-enabling loads. Online, there is no break, so control falls
                // into the shared 1009 and 10010 handling.
                if (!NetworkUtils.isNetworkAvailable(context))
                {
                    listView.onRefreshComplete();
                    loadingView.showNetError();
                    canLoad = true;
                    return;
                }
            case 1009:
            case 10010:
            {
               BaseLiveListData baseResponse = (BaseLiveListData)request.getResponse();
               requestSwitch:{
                   int requestType = request.getRequestId();
                   // hasMore is read before the data is applied, so both the footer choice below
                   // and later scroll paging use this response's value.
                   boolean hasMore = request.getResponse().isHasMore();
                   List<BaseDelegatedMod> liveList = baseResponse.getLiveList();
                   List<BaseDelegatedMod> foreshowList = baseResponse.getForeshowList();
                   this.hasMore = hasMore;
                   switch (requestType) {
                       case 1008:
                           if (!NetworkUtils.isNetworkAvailable(context))
                           {
                               loadingView.showNetError();
                               listView.onRefreshComplete();
                               // Leaves the labeled block, skipping the data update, and goes on
                               // to onRefreshComplete below.
                               break requestSwitch;
                           }
                           if (!hasMore)
                           {
                               hideFooter();
                           }
                           if (rankListType == 4){
                               setForeshowData(foreshowList);
                           }else{
                               setLiveData(liveList,foreshowList);
                           }
                           // The list is checked after setData so an empty reload shows the empty
                           // view instead of a blank list.
                           List dataList = adapter.getDatas();
                           if (dataList == null || dataList.size() == 0)
                           {
                               showEmptyView();
                           }
                           else
                           {
                               loadingView.hideLoading();
                           }
                           break;
                       case 1009:
                           if (!hasMore) {
                               hideFooter();
                           }
                           // Type 4 keeps only foreshow items; other types merge the two lists
                           // through setLiveData.
                           if (rankListType == 4){
                               setForeshowData(foreshowList);
                           }else{
                               setLiveData(liveList,foreshowList);
                           }
                           break;
                       case 10010:
                           if (!hasMore)
                           {
                               hideFooter();
                           }
                           if (rankListType == 4){
                               // Appending uses only the list that matches the type, and an empty
                               // or null page leaves the current rows unchanged.
                               if (foreshowList != null && foreshowList.size() > 0) {
                                   adapter.addData(foreshowList);
                               }
                           }else{
                               if (liveList != null && liveList.size() > 0){
                                   adapter.addData(liveList);
                               }
                           }
                           break;
                   }
                   // Runs after every request code, so a reload or appended page that leaves zero
                   // rows still shows the empty view.
                   if (adapter.getCount() == 0) {
                       showEmptyView();
                   }else{
                       loadingView.hideLoading();
                   }
                   // Re-enables scroll paging and clickRefresh once a response has been applied.
                   canLoad = true;
               }
               listView.onRefreshComplete();
               adapter.notifyDataSetChanged();
            }
            // There is no break above, so handled responses fall into default and repeat the empty
            // check. Request ids other than 1008, 1009 and 10010 only reach this check.
            default:
                if (adapter.getCount() == 0){
                    showEmptyView();
                }
                break;
        }
    }
    
    @Override
    public void onHttpError( BaseRequest request )
    {
        // Reset first, so every error reopens loading, including the early-return paths below.
        canLoad = true;
        switch (request.getRequestId())
        {
            case 1008:
                if (!NetworkUtils.isNetworkAvailable(context))
                {
                    loadingView.showNetError();
                    listView.onRefreshComplete();
                    return;
                }
                break;
            case 10010:
                // Offline during paging, only the footer is hidden; the rows stay and the refresh
                // state is not touched.
                if (!NetworkUtils.isNetworkAvailable(context))
                {
                    hideFooter();
                    return;
                }
                break;
            default:
                break;
        }
        listView.onRefreshComplete();
        // The network error page is shown only when no rows are loaded; an error with data on
        // screen leaves the list visible.
        if (adapter.getCount() == 0){
            loadingView.showNetError();
        }
    }

    /**
     * Expects an "id" string and an "state" int. The first ForecastInfo whose foreshow id equals
     * the parsed id gets the new remind state and the list is redrawn.
     */
    BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive( Context context, Intent intent )
        {
            List<BaseDelegatedMod> dataList = adapter.getDatas();
            String onlyId = intent.getStringExtra( "id" );
            int state = intent.getIntExtra( "state", -1 );
            // A missing state gives -1 and a missing id is empty; both are ignored.
            if (state == -1 || TextUtils.isEmpty( onlyId ))
            {
                return;
            }
            for (Object object : dataList)
            {
                if (object instanceof ForecastInfo)
                {
                    ForecastInfo forecastInfo = (ForecastInfo)object;
                    // The id is parsed for each ForecastInfo checked, so a non-numeric id throws
                    // NumberFormatException here.
                    if (forecastInfo.getForeshowId() == Integer.parseInt( onlyId ))
                    {
                        forecastInfo.setIsOpenRemind( state );
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // The catch prints any exception from unregistering and lets onDestroy finish.
            LocalBroadcastManager.getInstance( context ).unregisterReceiver( stateReceiver );
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        // The adapter is built in onViewCreated; release frees its resources when the fragment
        // leaves its activity.
        adapter.release();
    }
}

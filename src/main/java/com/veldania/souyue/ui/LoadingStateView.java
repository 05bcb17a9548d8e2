/*
 * Drives a loading overlay view through three states. showLoading shows the progress bar and
 * disables the view. showError and showNoData hide the bar, show an icon, and make the view a tap
 * target that calls the refresh listener and returns to loading. The view is either passed in or
 * looked up as R.id.ll_data_loading in the activity, and the public loading flag records whether
 * the loading state is showing, so startLoading and restartLoading act only when it is false.
 * showError, showNoData, hideView and restartLoading post to the UI thread, while showLoading,
 * startLoading and hideViewNow touch views directly and must run on it.
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.utils.AppStateCheck;

import http.RequestManager;

public final class LoadingStateView {

    /**
     * Called by the retry tap in showError and showNoData, just before the view returns to the
     * loading state.
     */
    public interface RefreshListener {
        public void clickRefresh();
    }

    /** Retry callback in the onRefresh form; a retry tap calls onRefresh. */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Used for runOnUiThread and for resources, so it must be non-null before any call that posts
     * to the UI thread.
     */
    public Activity context;
    public View view;
    TextView tipText;
    ProgressBar progressBar;
    RefreshListener refreshListener;
    private ImageView loadingImage;
    private boolean fromH5;
    /**
     * Optional hooks: showError runs showDataCallback and showNoData runs showEmptyCallback, each
     * after the icon is set and only when tipText was found.
     */
    Runnable showDataCallback;
    Runnable showEmptyCallback;
    /**
     * Icons used by showError and showNoData; the setters take effect on the next call to either
     * one.
     */
    private int errorIconRes = R.drawable.net_error_tip;
    private int noDataIconRes = R.drawable.no_data_tip;
    private int mode = 0;
    public boolean loading = false;
    /**
     * When true, showNoData uses no_data_tip_clouding instead of noDataIconRes.
     */
    private boolean subscribed = false;

    /**
     * A null loadview falls back to ll_data_loading in the activity. With neither a view nor an
     * activity, the constructor returns with every view field null. When a view is found, it
     * starts in the loading state.
     */
    public LoadingStateView(Activity context, View loadview) {
        this.context = context;
        if (loadview != null) {
            view = loadview;
        } else {
            if (context == null) {
                return;
            }
            view = context.findViewById(R.id.ll_data_loading);
        }
        if (view != null) {
            tipText = (TextView) view.findViewById(R.id.loading_tip_txt);
            progressBar = (ProgressBar) view
                    .findViewById(R.id.loading_progress_bar);
            loadingImage = (ImageView) view.findViewById(R.id.loading_image);
            showLoading();
        }
    }

    /** context 须是页面 (如 fragment 的 context) */
    public LoadingStateView(Context context, View loadview) {
        this((Activity) context, loadview);
    }

    /**
     * Looks up the same child views as the two-argument constructor and likewise starts in the
     * loading state when a view is found.
     */
    public LoadingStateView(Activity context, View loadview, int mode) {
        this.context = context;
        this.mode = 1;
        if (loadview != null) {
            view = loadview;
        } else {
            if (context == null) {
                return;
            }
            view = context.findViewById(R.id.ll_data_loading);
        }
        if (view != null) {
            tipText = (TextView) view.findViewById(R.id.loading_tip_txt);
            progressBar = (ProgressBar) view
                    .findViewById(R.id.loading_progress_bar);
            loadingImage = (ImageView) view.findViewById(R.id.loading_image);
            showLoading();
        }
    }

    public final boolean isFromH5() {
        return fromH5;
    }

    public final void setFromH5(boolean isFromH5) {
        this.fromH5 = true;
    }

    public final void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public final void showError() {
        // The body runs on the UI thread, so callers on a network callback thread can use this
        // method.
        context.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                loading = false;
                // The icon step is guarded only by tipText; loadingImage is expected to have been
                // found alongside it.
                if (tipText != null) {
                    loading = false;
                    loadingImage.setVisibility(View.VISIBLE);
                    loadingImage.setImageDrawable(context.getResources()
                            .getDrawable(errorIconRes));
                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                    if (null != showDataCallback) {
                        showDataCallback.run();
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        view.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public final void onClick(View arg0) {
                                // A tap retries only when a listener is set, the progress bar is
                                // hidden (so no load is showing), and AppStateCheck.isClickable()
                                // passes. For an H5 page, the tap is also dropped when the network
                                // is unavailable.
                                if (refreshListener != null
                                        && !progressBar.isShown()
                                        && progressBar.getVisibility() == View.GONE
                                        && AppStateCheck.isClickable()) {
                                    if (isFromH5()) {
                                        RequestManager.getInstance();
                                        if (!RequestManager.isNetworkAvailable(MainApplication.getInstance())) {
                                            return;
                                        }
                                    }
                                    // The listener is called before showLoading, so the overlay
                                    // switches to the progress bar right after the reload is
                                    // requested.
                                    refreshListener.clickRefresh();
                                    showLoading();
                                }
                            }
                        });

                    }
                }
            }
        });

    }

    public final void showNoData() {
        context.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                loading = false;
                if (tipText != null) {
                    loading = false;
                    loadingImage.setVisibility(View.VISIBLE);
                    // subscribed selects the clouding icon; otherwise the configurable no-data
                    // icon is used.
                    if (subscribed) {
                        loadingImage.setImageDrawable(context.getResources()
                                .getDrawable(R.drawable.no_data_tip_clouding));
                    } else {
                        loadingImage.setImageDrawable(context.getResources()
                                .getDrawable(noDataIconRes));
                    }

                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                    if (null != showEmptyCallback) {
                        showEmptyCallback.run();
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public final void onClick(View arg0) {
                            // Unlike the tap set in showError, this one always requires an
                            // available network and does not consult AppStateCheck.
                            if (refreshListener != null
                                    && !progressBar.isShown()
                                    && progressBar.getVisibility() == View.GONE) {
                                RequestManager.getInstance();
                                if (!RequestManager.isNetworkAvailable(MainApplication.getInstance())) {
                                    return;
                                }
                                refreshListener.clickRefresh();
                                showLoading();
                            }
                        }
                    });
                }
            }
        });
    }

    public final void setErrorIcon(int resId) {
        this.errorIconRes = resId;
    }

    public final void setNoDataIcon(int resId) {
        this.noDataIconRes = resId;
    }

    /**
     * Disabling the view keeps a tap on the overlay from running the retry listener while loading.
     * The method touches views directly, so it must run on the UI thread, and it expects the child
     * views found in the constructor.
     */
    public final void showLoading() {
        loading = true;
        if (tipText != null) {
            tipText.setText("");
        }
        progressBar.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
        view.setEnabled(false);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Posts the hide to the UI thread and clears loading there; does nothing when no view was
     * found.
     */
    public final void hideView() {
        if (view != null) {
            context.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    loading = false;
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * loading is read on the calling thread. When it is false, showLoading is posted to the UI
     * thread, which sets it to true.
     */
    public final void restartLoading() {
        if (!loading) {
            context.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    showLoading();
                }
            });
        }
    }

    /**
     * Synchronous form of hideView, for callers already on the UI thread.
     */
    public final void hideViewNow() {
        loading = false;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * loading is set before showLoading, so a second call before hideView, showError or showNoData
     * does nothing.
     */
    public final void startLoading() {
        if (!loading) {
            loading = true;
            showLoading();
        }
    }

    public final void setSubscribed(boolean isSubscribe) {
        this.subscribed = isSubscribe;
    }

    /** Same as setRefreshListener. */
    public final void setReloadListener(RefreshListener listener) {
        setRefreshListener(listener);
    }

    /** A retry tap calls listener.onRefresh(). */
    public final void setRefreshListener(final OnRefreshListener listener) {
        // Wraps the OnRefreshListener in a RefreshListener, replacing any listener set before.
        setRefreshListener(new RefreshListener() {
            @Override
            public void clickRefresh() {
                listener.onRefresh();
            }
        });
    }

    /** Same as hideView. */
    public final void hideLoading() {
        hideView();
    }

    /** Same as hideView: the content is shown, the overlay goes. */
    public final void goneLoading() {
        hideView();
    }

    /** Same as showError. */
    public final void showLoadFailed() {
        showError();
    }

    /** Same as showError: the error icon with tap to retry. */
    public final void showNetError() {
        showError();
    }
}

/*
 * Shows one home-page "ball" (a HomeBallBean) either as a web page or as a pull-to-refresh list of
 * SearchResultItem rows. setData stores the ball and its owning fragment, resets state and calls
 * loadContent, which prepares the web view or builds a fresh adapter; loadData then starts the
 * actual load. List pages are requested through RequestManager with ids 1002 (first page), 1003
 * (refresh) and 1004 (next page). Replies come back through onHttpResponse and onHttpError, which
 * update the shared flags loading, refreshing, canLoadMore and pageLoaded and the footer. initView
 * has to run before setData, because every later method uses the views it looks up.
 */
package com.veldania.souyue.ydypt.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.YaoWenActivity;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.fragment.SouyueTabFragment;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallbackHandler;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.AsyncTask;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.live.views.pulltorefresh.CFootView;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshBase;
import com.veldania.souyue.ui.pulltorefresh.PullToRefreshListView;
import com.veldania.souyue.ui.webview.CBaseWebView;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ReceiverUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UrlHistoryUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.VideoPlayerManager;
import com.veldania.souyue.view.AFragmentBaseView;
import com.veldania.souyue.ydypt.fragment.MixedModuleFragment;

import imageloader.ImageLoader;
import listadapter.SearchResultAdapter;
import readrecord.ReadRecordManager;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import router.ActivityRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own scroll listener, loading-view refresh listener and HTTP listener, so every list
 * request issued here reports back to onHttpResponse or onHttpError on this instance.
 */
@SuppressLint("NewApi")
public class CSouyueTabInner extends AFragmentBaseView implements
		AbsListView.OnScrollListener, LoadingStateView.RefreshListener, HttpListener {
	/**
	 * "0" when pictures are hidden and "1" otherwise; read once in the constructor and appended as
	 * hasPic to SPECIAL urls and to dislike submissions.
	 */
	private String hasPicParam;
	/**
	 * "1" when wifi was connected at construction time; appendUserParams reads the wifi state
	 * again instead of using this value.
	 */
	private String wifiParam;
	/**
	 * Footer mode: 0 while the footer shows loading, 1 once it shows the end, 2 after a failed
	 * next page shows retry.
	 */
	int footState;
	protected boolean ready;
	/**
	 * Exactly one of the two owner fragments is set, depending on which setData overload ran;
	 * float-alpha calls go to moduleFragment when it is non-null, else to tabFragment.
	 */
	private SouyueTabFragment tabFragment;
	private MixedModuleFragment moduleFragment;
	private CBaseWebView webView;
	private SharedPrefs prefs = SharedPrefs.getInstance();
	/**
	 * Becomes true after a first-page or refresh reply (or right away for SRP and SPECIAL_TOPIE);
	 * until then, reaching the list bottom does not request a next page except for SPECIAL_TOPIE.
	 */
	boolean pageLoaded;
	private Animation slideDownAnim;
	/**
	 * True while a first-page or refresh load is in flight; loadData returns early and the dislike
	 * popup is refused while it is set.
	 */
	boolean loading;
	/**
	 * Blocks a second pull-to-refresh request until onHttpResponse or onHttpError clears it.
	 */
	boolean refreshing;
	int listType; // 精选 0 热点 1 兴趣圈 2

	private View popupView;
	HomeBallBean ball;
	/**
	 * Created in onAttachedToWindow and unregistered and cleared in onDetachedFromWindow.
	 */
	private BroadcastReceiver updateReceiver;
	long ballId;
	String category;
	private String srpId;
	private String url;
	private String urlSuffix;
	/**
	 * True after a next page was taken from loadList instead of the network; while set, a 1004
	 * request skips the network. A 1003 request or an SRP load clears it.
	 */
	private boolean pendingLoad;

	ReadRecordManager readRecordManager;
	protected LoadingStateView loadingView;
	PullToRefreshListView listView;
	private CFootView footView;
	SearchResultAdapter adapter;
	protected TextView recommendText;
	protected ImageLoader imageLoader;
	protected VideoPlayerManager playerManager;
	protected int pageOffset;

	protected Animation rightOutAnim;
	protected Animation slideUpAnim;
	protected boolean hidden;

	/**
	 * 影响底部加载条显示 无下一页为false 有下一页为true 无更多还是有更多
	 */
	boolean canLoadMore;

	/**
	 * Position just past the last visible row, including header and footer rows, as reported by
	 * onScroll.
	 */
	int visibleEnd = 0;

	RequestManager requestManager;
	/**
	 * Keeps a second dislike popup from opening while one is shown; cleared when the popup is
	 * dismissed.
	 */
	boolean popupShowing;

	/**
	 * Each constructor takes a snapshot of the picture and wifi settings into the two URL
	 * parameters; later changes are not seen by this view.
	 */
	public CSouyueTabInner(Context context) {
		super(context);

		hasPicParam = SharedPrefs.getInstance().isPictureHidden(getContext()) ? "0" : "1";
		wifiParam = ApiCallbackHandler.isWifiConnected(getContext()) ? "1"
				: "0";

	}

	public CSouyueTabInner(Context context, AttributeSet attrs) {
		super(context, attrs);

		hasPicParam = SharedPrefs.getInstance().isPictureHidden(getContext()) ? "0" : "1";
		wifiParam = ApiCallbackHandler.isWifiConnected(getContext()) ? "1"
				: "0";
	}

	public CSouyueTabInner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		hasPicParam = SharedPrefs.getInstance().isPictureHidden(getContext()) ? "0" : "1";
		wifiParam = ApiCallbackHandler.isWifiConnected(getContext()) ? "1"
				: "0";
	}

	/**
	 * Looks up the child views and builds the shared animations and list listeners; it attaches
	 * the footer once, so it must not run twice on the same view.
	 */
	@Override
	public final void initView() {

		imageLoader = ImageLoader.getInstance();

		this.rootView = this;

		requestManager = RequestManager.getInstance();

		readRecordManager = ReadRecordManager.getInstance();
		webView = (CBaseWebView) findViewById(R.id.cover_webview);
		listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_list);
		loadingView = new LoadingStateView(activity,
				findViewById(R.id.ll_data_loading));
		loadingView.setRefreshListener(this);
		recommendText = (TextView) findViewById(R.id.homepage_recommend);

		// The recommend banner slides in from 35dp above; when it finishes, slideUpAnim starts on
		// both the banner and the root view, so the banner shows briefly and then leaves.
		slideDownAnim = new TranslateAnimation(0, 0, -DensityUtils.dip2px(
				context, 35), 0);

		slideUpAnim = new TranslateAnimation(0, 0, 0,
				-DensityUtils.dip2px(context, 35));
		slideUpAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hiding the banner at the end of the slide-up keeps it from reappearing in its
				// final position once the animation is cleared.
				recommendText.setVisibility(View.GONE);
				recommendText.setAnimation(null);
				recommendText.clearAnimation();

			}
		});

		// 500 ms each way, so one show-and-hide cycle of the banner takes about one second.
		slideUpAnim.setDuration(500);
		slideDownAnim.setDuration(500);

		slideDownAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				recommendText.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				recommendText.startAnimation(slideUpAnim);
				rootView
						.startAnimation(slideUpAnim);
			}
		});

		rightOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.right_out);

		/**
		 * 判断是否被下拉
		 */
		listView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

			@Override
			public void onPullEvent(
					PullToRefreshBase<ListView> refreshView) {

				// No banner is shown while the footer is loading and the list is still at its top
				// row.
				if (footState == 0
						&& ((ListView) listView.getRefreshableView())
								.getFirstVisiblePosition() == 0) {
					return;
				} else if (recommendText.getAnimation() == null
						|| recommendText.getAnimation() == slideUpAnim) {
					recommendText.setVisibility(View.GONE);
					recommendText.clearAnimation();
					recommendText.startAnimation(slideDownAnim);
				}
			}

			@Override
			public void onPullStart() {
			}

			@Override
			public void onPullRelease() {
				if (recommendText.getAnimation() == null
						|| recommendText.getAnimation() == slideUpAnim) {
					recommendText.setVisibility(View.GONE);
					recommendText.clearAnimation();
					recommendText.startAnimation(slideDownAnim);
				}
			}

			@Override
			public void onPullReset() {
			}
		});

		// The footer starts in its end state and is attached to the inner ListView;
		// showFooterLoading re-attaches it if it was removed.
		footView = (CFootView) activity.getLayoutInflater().inflate(
				R.layout.list_refresh_footer, null);
		footView.setup();
		showFooterEnd();
		((ListView) listView.getRefreshableView()).addFooterView(footView);

		listView.setOnScrollListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh does nothing until loadContent has built an adapter for a list
				// category.
				if (adapter != null) {

					visibleEnd = 0;
					loading = true;

					// Without a network the pull is completed at once with a toast, so the spinner
					// does not stay up.
					if (!RequestManager.isNetworkAvailable(context)) {
						AppUtils
								.showToast(context,
										R.string.cricle_manage_networkerror);
						loading = false;
						listView.onRefreshComplete();
					} else if (!refreshing) {
						// Pull is disabled until onHttpResponse or onHttpError re-enables it,
						// which, together with refreshing, prevents overlapping refresh requests.
						listView.setPullToRefreshEnabled(false);

						refreshing = true;

						String index = adapter.getRefreshIndexId();
						// The INTEREST category pages by its own interest index id instead of the
						// general refresh index.
						if (category.equals(HomeBallBean.INTEREST)) {
							index = adapter.getInterestRefreshIndexId();
						}
						requestData(1003, "0",
								index, true);
					}
				}
			}
		});

		listView.setOnListTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the list restores full opacity of the owner's floating control for
				// enabled categories; returning false lets the list handle the touch as usual.
				if (category != null) {
					if (HomeBallBean.isEnable(category)) {
						if (moduleFragment == null) {
							tabFragment.setFloatAlpha(1.0f);
						} else {
							moduleFragment.setFloatAlpha(1.0f);
						}
					}
				}
				return false;
			}
		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});
	}

	/**
	 * Blanks the web view and, for web categories, hides the list behind the loading view; ball
	 * must already be set by setData.
	 */
	@Override
	public final void clearContent() {
		this.webView.clearHistory();
		this.webView.loadUrl("about:blank");
		refreshing = false;

		if (ball.getCategory().equals(HomeBallBean.SPECIAL)
				|| ball.getCategory().equals(HomeBallBean.OTHERWEB)) {
			listView.setVisibility(View.INVISIBLE);
			loadingView.showLoading();
		}
		resetState();
	}

	/**
	 * Re-targets the view to a new ball. When srpId is null the ball id is used as text, so id 42
	 * gives srpId "42". The list divider is removed only for SPECIAL_TOPIE.
	 */
	@Override
	public final void setData(Object ballObject, final SouyueTabFragment fragment) {
		tabFragment = fragment;
		ball = (HomeBallBean) ballObject;
		srpId = ball.getSrpId() == null ? ball.getId() + "" : ball.getSrpId();// 若srpId为null，取bollId
		ballId = ball.getId();

		category = ball.getCategory();
		hidden = false;
		listView.scrollTo(0, 0);
		pageOffset = 0;

		resetState();
		loadContent();
		listView.setVisibility(View.VISIBLE);
		if (ball.getCategory().equals(HomeBallBean.SPECIAL_TOPIE)) {
			((ListView) listView.getRefreshableView())
					.setDivider(null);
		} else {
			((ListView) listView.getRefreshableView())
					.setDivider(getResources()
							.getDrawable(
									R.drawable.listview_divider));
		}
	}

	/**
	 * Same flow as the tab-fragment overload, but float-alpha updates go to the module fragment
	 * from here on.
	 */
	@Override
	public final void setData(Object ballObject, final MixedModuleFragment fragment) {
		moduleFragment = fragment;
		ball = (HomeBallBean) ballObject;
		srpId = ball.getSrpId() == null ? ball.getId() + "" : ball.getSrpId();// 若srpId为null，取bollId
		ballId = ball.getId();

		category = ball.getCategory();
		hidden = false;
		listView.scrollTo(0, 0);
		pageOffset = 0;

		resetState();
		loadContent();
		listView.setVisibility(View.VISIBLE);
		if (ball.getCategory().equals(HomeBallBean.SPECIAL_TOPIE)) {
			((ListView) listView.getRefreshableView())
					.setDivider(null);
		} else {
			((ListView) listView.getRefreshableView())
					.setDivider(getResources()
							.getDrawable(
									R.drawable.listview_divider));
		}
	}

	/**
	 * Prepares the view for the ball's category. SPECIAL only blanks the web view here and leaves
	 * the real load to loadData; OTHERWEB loads its url at once; every other category gets a new
	 * adapter and list load.
	 */
	private void loadContent() {
		if (ball.getCategory().equals(HomeBallBean.SPECIAL)) {
			listView.setVisibility(View.GONE);
			webView.setLoadingView(loadingView);
			webView.setVisibility(View.GONE);
			this.clearWebState();
			// For example, a ball url ending in "?id=5" becomes "?id=5&hasPic=1&wifi=0" when
			// pictures are shown and wifi is off.
			url = ball.getUrl() + "&hasPic=" + hasPicParam + "&wifi="
					+ wifiParam;
			UrlHistoryUtil.record(getContext(), url);
			webView.loadUrl("about:blank");
			loadingView.showLoading();
			webView.setPaused(false);
		} else if (ball.getCategory().equals(HomeBallBean.OTHERWEB)) {
			listView.setVisibility(View.GONE);
			webView.setLoadingView(loadingView);
			webView.setVisibility(View.GONE);
			this.clearWebState();
			url = ball.getUrl();
			UrlHistoryUtil.record(getContext(), url);
			webView.clearView();
			webView.loadUrl("about:blank");
			webView.loadUrl(url);
			loadingView.showLoading();
			webView.setPaused(false);
		} else {
			loadingView.showLoading();

			// countDown is called when the local list has been added and from loadData; onDone
			// then either hides the loading view and starts a pull refresh when rows exist, or
			// shows loading and requests a fresh page with id 1003.
			playerManager = new VideoPlayerManager(2,
					new VideoPlayerManager.DoneCallback() {
						@Override
						public void onDone() {
							Log.v(getClass().getName(),
									"arg done");
							if (listView != null
									&& adapter.getCount() > 0) {
								Log.v(getClass().getName(),
										"arg gone loading");
								loadingView
										.hideLoading();
								listView.setRefreshing();
							} else {
								Log.v(getClass().getName(),
										"arg done loading");

								loadingView.showLoading();
								loading = true;
								requestData(
										1003,
										"0",
										adapter.getRefreshIndexId(),
										true);
							}
						}
					});

			webView.setVisibility(View.GONE);
			webView.setPaused(true);
			listView.setVisibility(View.VISIBLE);
			// A new adapter per ball discards rows from the previous ball. HEADLINE and RECOMMEND
			// map to list type 0, INTEREST to 2 and all others to 1, mirrored in listType.
			adapter = new SearchResultAdapter(
					context);
			if (ball.getCategory().equals(HomeBallBean.HEADLINE)
					|| ball.getCategory().equals(
							HomeBallBean.RECOMMEND)) {
				adapter.setListType(0);
				listType = 0;
			} else if (ball.getCategory()
					.equals(HomeBallBean.INTEREST)) {
				adapter.setListType(2);
				listType = 2;
			} else {
				adapter.setListType(1);
				listType = 1;
			}

			adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
				@Override
				public void onClick(SearchResultItem _item) {
					// Interest-circle items open the interest page; items with a non-empty channel
					// id open YaoWenActivity with the channel name; all others open the SRP page
					// by keyword and srpId.
					if ("兴趣圈圈吧".equals(_item.category())) {
						AppUtils.openInterest(activity,
								_item.srpId(),
								_item.keyword(),
								_item.interestName(),
								_item.getInterestLogo());
					} else {
						_item.isHeadlineTop();
						String channelid = _item.getChannelId();
						if (channelid != null && !channelid.equals("")) {
							Intent intent = new Intent(
									context,
									YaoWenActivity.class);
							intent.putExtra("interest_name",
									_item.getChannelName());
							context
									.startActivity(intent);
						} else {
							NavigationUtils.openSrp(context,
									_item.keyword(),
									_item.srpId(), "");
						}
					}
				}
			});

			adapter.setOnDislikeListener(new SearchResultAdapter.OnDislikeListener() {
				// 从1至N 0是HEADER
				@Override
				public void onDislike(View v,
						final int positionIndex,
						final SearchResultItem _item) {
					// A dislike is ignored during a load or while another popup is open; the popup
					// flag is only set on SDK versions above 11.
					if (loading || popupShowing) {
						return;
					}

					if (Build.VERSION.SDK_INT > 11) {
						popupShowing = true;
					}

					popupView = LayoutInflater.from(
							context).inflate(
							R.layout.popup_window_unintersting,
							null);

					final PopupWindow mPopView = 
							new PopupWindow(popupView,
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					mPopView.setBackgroundDrawable(context
							.getResources()
							.getDrawable(
									R.drawable.homepage_popup_bg));

					mPopView.setFocusable(true);
					mPopView.setOutsideTouchable(true);

					final SearchResultItem item = _item;
					final int positionIndex1 = positionIndex;

					ListView lv = (ListView) listView
							.getRefreshableView();
					final int first = lv
							.getFirstVisiblePosition();
					// The adapter position is turned into a child index of the visible rows:
					// position 5 with first visible position 3 gives child 3. The row is null when
					// it is off screen.
					int index = positionIndex - first + 1;
					
					final View view = lv.getChildAt(index);
					// The disliked row is dimmed to half opacity while the popup is up; both
					// dismissal and confirmation restore it.
					dimView(view);

					final int[] position = new int[2];
					v.getLocationInWindow(position);
					mPopView
							.setAnimationStyle(R.style.home_page_pop_style);
					// The popup opens just to the right of the tapped control, top-aligned with it
					// in window coordinates.
					mPopView
							.showAtLocation(
									CSouyueTabInner.this
											.rootView,
									Gravity.TOP
											| Gravity.LEFT,
									position[0]
											+ v.getWidth(),
									position[1]);
					mPopView.update();
					mPopView
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									popupShowing = false;
									resetAlpha(view);

								}
							});

					// Confirming removes the row with animation and submits the dislike as request
					// 1005; onHttpError ignores failures of 1005, so the list and loading view are
					// left unchanged.
					popupView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									mPopView
											.dismiss();
									resetAlpha(view);
									animateRemoveItem(
											item,
											positionIndex1);
									requestManager.submitDislike(
											1005,
											UserManager
													.getInstance()
													.getToken(),
											item.url(),
											item.getBlog_id()
													+ "",
											item.getInterest_id()
													+ "",
											"",
											CSouyueTabInner.this,
											item,
											hasPicParam,
											hasPicParam);
								}
							});
				}
			});

			// SRP and SPECIAL_TOPIE go straight to the server with a first-page request and set
			// the counter to zero. All other list categories first load a local list, add it and
			// count down the player manager.
			ready = true;
			if (category.equals(HomeBallBean.SRP)
					|| category.equals(HomeBallBean.SPECIAL_TOPIE)) {
				playerManager.setCount(0);
				requestData(1002, "0", "0", false);
				canLoadMore = true;
				pendingLoad = false;
				pageLoaded = true;
				showFooterEnd();
			} else {
				loadList("9223372036854775807", new ResultCallback<List<SearchResultItem>>() {
					@Override
					public void onResult(List<SearchResultItem> data) {
						adapter.addAll(data);
						playerManager.countDown();
					}
				});
			}
			// The adapter callback is handed over before the adapter is set on the list.
			listView.setAdapterCallback(adapter.getAdapterCallback());
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Alpha is only touched above SDK 11; a null row, such as one scrolled off screen, is ignored.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected static void resetAlpha(View view) {
		if (view != null) {
			if (Build.VERSION.SDK_INT > 11) {
				view.setAlpha(1.0f);
			}
		}
	}

	/**
	 * Same version and null guards as resetAlpha, applying half opacity instead.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void dimView(View view) {
		if (view != null && Build.VERSION.SDK_INT > 11) {
			view.setAlpha(0.5f);
		}
	}

	private void clearWebState() {
		this.webView.clearFormData();
		this.webView.clearHistory();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Marks the view hidden, blanks the web page and covers the list with the loading view; the
	 * adapter contents stay in place.
	 */
	@Override
	public final void hideContent(boolean des) {
		hidden = true;
		webView.clearHistory();
		webView.loadUrl("about:blank");

		loadingView.showLoading();
		listView.setVisibility(View.INVISIBLE);

		resetState();
	}

	/**
	 * Runs in three steps: the row slides out with rightOutAnim, then its height shrinks to zero
	 * over 300 ms, and only then is the item removed from the adapter and its read record deleted.
	 * When the row is not on screen, nothing is removed.
	 */
	protected final void animateRemoveItem(final SearchResultItem item,
			final int positionIndex) {
		ListView lv = (ListView) listView.getRefreshableView();
		final int first = lv.getFirstVisiblePosition();
		int index = positionIndex - first + 1;
		
		View view = lv.getChildAt(index);
		
		if (view != null) {
			final ViewGroup vvv = (ViewGroup) view;
			vvv.setVisibility(View.INVISIBLE);
			final SearchResultItem posi = item;
			// rightOutAnim is shared, so each call replaces its listener; a second removal that
			// starts before the first slide-out ends takes over that listener.
			rightOutAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					final int initialHeight = vvv
							.getMeasuredHeight();

					final ViewGroup posiitem = vvv;
					final SearchResultItem item = posi;
					// 按比例收起条目高度
					Animation anim = new Animation() {
						// The height shrinks in proportion to the elapsed time: with a 200px row
						// at interpolatedTime 0.25 the height is 200 - 50 = 150px.
						@Override
						protected void applyTransformation(float interpolatedTime,
								Transformation t) {
							posiitem.getLayoutParams().height = initialHeight
									- (int) (initialHeight * interpolatedTime);
							posiitem.requestLayout();
						}

						@Override
						public boolean willChangeBounds() {
							return true;
						}
					};

					anim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// 隐藏 然后删除 改变visiable 动作
							posiitem.setVisibility(View.GONE);
							// 调用remove 修改更新数据
							adapter.remove(item);
							// Removal from the adapter happens only after the collapse finishes,
							// so the row keeps its place until it has shrunk away.
							deleteHomeRecord(item);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});

					anim.setDuration(300);
					posiitem.clearAnimation();
					posiitem.startAnimation(anim);
					// The row's children are hidden while it collapses, so only its shrinking
					// empty frame is seen.
					for (int i = 0; i < posiitem
							.getChildCount(); ++i) {
						posiitem.getChildAt(i)
								.setVisibility(View.INVISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});

			vvv.clearAnimation();
			vvv.startAnimation(rightOutAnim);
		}
	}

	/**
	 * Deletes the local read record keyed by user id and item date on a new thread; a null user id
	 * only raises a toast and the delete still runs.
	 */
	private void deleteHomeRecord(SearchResultItem item) {
		final String date = item.date();
		final String userId = UserManager.getInstance().getUserId();
		if (userId == null) {
			ScreenUtils.showToast(getContext(), "userid 为 null 了，请查证！");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				readRecordManager.delete(userId, date);
			}
		}).start();
	}

	/**
	 * Sends the request for one pull type. 1002 is a first page with lastId "0" and the adapter's
	 * refresh index; 1003 passes the given ids. 1004 goes to the network only when online and no
	 * local page is pending; "masternews" uses its own request in every case.
	 */
	final void requestData(int _pullType, String lastID, String indexId,
			boolean refresh) {
		switch (_pullType) {
		case 1002:
			if ("masternews".equals(category)) {
				requestManager.requestMasterNews(_pullType,
						category, ballId, "0",
						refresh, this, adapter.getRefreshIndexId());
			} else {
				requestManager
						.requestHomeList(_pullType, category,
								ballId, ball.getKeyword(),
								srpId, "0",
								adapter.getRefreshIndexId(),
								refresh, this);
			}
			break;
		case 1003:

			pendingLoad = false;

			if ("masternews".equals(category)) {
				requestManager.requestMasterNews(_pullType,
						category, ballId, lastID,
						refresh, this, indexId);
			} else {
				requestManager
						.requestHomeList(_pullType, category,
								ballId, ball.getKeyword(),
								srpId, lastID,
								indexId,
								refresh, this);
			}
			break;
		case 1004:
			if (RequestManager.isNetworkAvailable(context) && !pendingLoad) {
				showFooterLoading();
				if ("masternews"
						.equals(category)) {
					requestManager.requestMasterNews(
							_pullType, category,
							ballId, lastID,
							refresh, this,
							indexId);
				} else {
					requestManager.requestHomeList(
							_pullType, category,
							ballId,
							ball.getKeyword(),
							srpId, lastID,
							indexId,
							refresh, this);
				}
			} else {
				// Offline, or with a local page pending, SRP and SPECIAL_TOPIE show the retry
				// footer; other categories page from loadList and mark pendingLoad so the next
				// bottom hit does not request the network.
				if (category.equals(HomeBallBean.SRP)
						|| category
								.equals(HomeBallBean.SPECIAL_TOPIE)) {
					canLoadMore = true;
					footState = 2;
					if (listView != null
							&& ((ListView) listView
									.getRefreshableView())
									.getFooterViewsCount() > 0) {
						footView
								.setVisibility(View.VISIBLE);
						footView.showRetry();
					}
				} else {
					pendingLoad = true;
					showFooterLoading();
					loadList(lastID,
							new ResultCallback<List<SearchResultItem>>() {
								@Override
								public void onResult(
										List<SearchResultItem> data) {
									// An empty or null local page ends paging visually, but
									// canLoadMore is set back to true either way.
									if (data == null || data
											.size() == 0) {
										showFooterEnd();
									} else {
										adapter.addAll(data);
									}

									canLoadMore = true;
								}
							});

				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Puts the footer in loading mode (state 0) and re-adds it if the list has no footer.
	 */
	private void showFooterLoading() {
		footState = 0;
		if (listView != null) {
			footView.showLoading();

			footView.setVisibility(View.VISIBLE);
			ListView view = (ListView) listView
					.getRefreshableView();
			if (view.getFooterViewsCount() == 0) {
				view.addFooterView(footView);
			}
		}
	}

	/**
	 * Switches to state 1 and shows the end marker only when a footer is attached.
	 */
	final void showFooterEnd() {
		footState = 1;
		if (listView != null
				&& ((ListView) listView.getRefreshableView())
						.getFooterViewsCount() > 0) {
			footView.setVisibility(View.VISIBLE);
			footView.showEnd();
		}
	}

	/**
	 * The last id is passed to the task as its only parameter.
	 */
	private void loadList(String _lastId,
			ResultCallback<List<SearchResultItem>> callBack) {

		new LoadTask(callBack).execute(new String[]{_lastId});
	}

	/**
	 * doInBackground does not read its parameters: it returns an empty list when no user id is set
	 * and null otherwise, and onPostExecute hands that result to the callback.
	 */
	final class LoadTask extends AsyncTask {

		ResultCallback<List<SearchResultItem>> callback;

		public LoadTask(ResultCallback<List<SearchResultItem>> _callback) {
			callback = _callback;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			List<SearchResultItem> list = null;

			if (UserManager.getInstance().getUserId() == null) {
				Log.e(getClass().getName(), "userid is null");
				list = new ArrayList<SearchResultItem>();
			}
			return list;
		}

		@Override
		protected final void onPostExecute(Object result) {
			@SuppressWarnings("unchecked")
			List<SearchResultItem> list = (List<SearchResultItem>) result;
			super.onPostExecute(list);
			callback.onResult(list);
		}
	}

	public interface ResultCallback<T> {
		void onResult(T result);
	}

	/**
	 * Starts loading the current ball. Disabled categories hide the owner's floating control. Web
	 * categories build the url plus user parameters and load it; list categories load only when
	 * forced or when their cache tag has expired, and never while a load is already in flight.
	 */
	@Override
	public final void loadData(boolean force) {
		
		if (!HomeBallBean.isEnable(ball.getCategory())) {

			if (moduleFragment == null) {
				tabFragment.setFloatAlpha(0.0f);
			} else {
				moduleFragment.setFloatAlpha(0.0f);
			}
		}
		if (ball.getCategory().equals(HomeBallBean.SPECIAL)
				|| ball.getCategory().equals(HomeBallBean.OTHERWEB)) {
			webView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			webView.setLoadingView(loadingView);
			loadingView.showLoading();
			this.clearWebState();
			webView.setVisibility(View.GONE);
			if (ball.getCategory().equals(HomeBallBean.SPECIAL)) {
				url = ball.getUrl() + "&hasPic=" + hasPicParam + "&wifi="
						+ wifiParam;
			} else {
				url = ball.getUrl();
			}
			User user = UserManager.getInstance().getUser();
			// Only a user whose type is "1" is counted as logged in; no user or any other type is
			// sent as anonymous.
			boolean islogin = false; // 匿名
			if (user != null) {
				String userType = user.userType();
				if (userType.equals("1")) {
					islogin = true;
				}
			}
			StringBuilder sb = new StringBuilder();
			
			sb = appendUserParams(sb, user,
					islogin);

			Log.v(getClass().getName(),
					"home load url:" + url);

			UrlHistoryUtil.record(getContext(), url);
			webView.setShowLoading(true);

			if (sb != null) {
				urlSuffix = sb.toString();
				webView.loadUrl(url + urlSuffix);
			} else {
				webView.loadUrl(url);
			}
		} else {
			// The expiry tag joins category and id, so category "hot" with id 7 gives "hot_7".
			String tag = ball.getCategory() + "_" + ball.getId();
			if (!force) {
				if (HomeBallBean.SPECIAL_TOPIE
						.equals(ball.getCategory())) {
					// SPECIAL_TOPIE is skipped while its request state in RequestManager is 1
					// rather than checked for expiry.
					if (requestManager
							.getRequestState(HomeBallBean.SPECIAL_TOPIE) == 1) {
						return;
					}
				} else {
					if (!ScreenUtils.isExpired(tag) || loading) {
						return;
					}
				}
			} else {
				if (loading) {
					return;
				}
			}

			loading = true;

			// Once the player manager is done and rows exist, a load becomes a pull refresh;
			// otherwise it counts the manager down toward its onDone callback.
			if (playerManager.isDone()
					&& listView != null && adapter.getCount() > 0) {
				listView.setRefreshing();
			} else {
				playerManager.countDown();
			}
		}
	}

	/**
	 * Clears the load flag, turns pull-to-refresh back on, scrolls to the top and stops the banner
	 * and root-view animations; refreshing and canLoadMore are left as they are.
	 */
	public final void resetState() {
		loading = false;

		listView.setPullToRefreshEnabled(true);
		listView.scrollTo(0, 0);

		recommendText.setVisibility(View.GONE);
		recommendText.clearAnimation();
		rootView.clearAnimation();
		pageOffset = 0;
	}

	/**
	 * Web categories rescale the page font; list categories redraw their rows so the adapter
	 * applies the new size.
	 */
	@Override
	public final void refreshFontSize() {
		Log.v(getClass().getName(), "----------刷新字体");
		if (ball.getCategory().equals(HomeBallBean.SPECIAL)
				|| ball.getCategory().equals(
						HomeBallBean.OTHERWEB)) {
			webView.updateFontSize();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the current ball. The two web categories reload the ball url (SPECIAL with hasPic
	 * and wifi added) without the user parameters; list categories request a fresh first page.
	 */
	@Override
	public void clickRefresh() {
		if (category.equals(HomeBallBean.SPECIAL)) {
			loadingView.showLoading();

			webView.setVisibility(View.GONE);
			UrlHistoryUtil.record(getContext(),
					ball.getUrl());
			url = ball.getUrl() + "&hasPic=" + hasPicParam + "&wifi="
					+ wifiParam;
			webView.setShowLoading(true);
			webView.loadUrl(url);
		} else if (category.equals(HomeBallBean.OTHERWEB)) {
			loadingView.showLoading();

			webView.setVisibility(View.GONE);
			UrlHistoryUtil.record(getContext(),
					ball.getUrl());
			url = ball.getUrl();
			webView.setShowLoading(true);
			webView.loadUrl(url);
		} else {
			requestData(1002, "0", "0", true);
		}
	}

	/**
	 * Pauses image loading while the list moves and resumes it when idle. The owner's floating
	 * control is fully shown at rest, half shown while moving, and hidden for disabled categories.
	 * An idle stop at the bottom then triggers a next page.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			imageLoader.resume();

			if (HomeBallBean.isEnable(category)) {
				if (moduleFragment == null) {
					tabFragment.setFloatAlpha(1.0f);
				} else {
					moduleFragment.setFloatAlpha(1.0f);
				}
			} else {

				if (moduleFragment == null) {
					tabFragment.setFloatAlpha(0.0f);
				} else {
					moduleFragment.setFloatAlpha(0.0f);
				}
			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			imageLoader.pause();

			if (HomeBallBean.isEnable(category)) {

				if (moduleFragment == null) {
					tabFragment.setFloatAlpha(0.5f);
				} else {
					moduleFragment.setFloatAlpha(0.5f);
				}
			} else {
				if (moduleFragment == null) {
					tabFragment.setFloatAlpha(0.0f);
				} else {
					moduleFragment.setFloatAlpha(0.0f);
				}

			}

			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			imageLoader.pause();
			if (HomeBallBean.isEnable(category)) {
				if (moduleFragment == null) {
					tabFragment.setFloatAlpha(0.5f);
				} else {
					moduleFragment.setFloatAlpha(0.5f);
				}
			} else {
				if (moduleFragment == null) {
					tabFragment.setFloatAlpha(0.0f);
				} else {
					moduleFragment.setFloatAlpha(0.0f);
				}
			}
			break;
		default:
			break;
		}

		if (adapter == null) {
			return;
		}
		// A next page is asked for only on an idle stop at the bottom: with 20 rows, first visible
		// 12 and 9 visible, visibleEnd 21 is at least 20.
		int itemsLastIndex = adapter.getCount();
		if (itemsLastIndex >= 0) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& visibleEnd >= itemsLastIndex) {

				// The index id sent for a next page is "0" in both branches; INTEREST takes its
				// last id from the interest list instead.
				String lastId = adapter.getLastId();
				String lastInterestId = "0";

				if (canLoadMore) {
					if (pageLoaded) {
						if (category.equals(HomeBallBean.INTEREST)) {
							lastId = adapter.getLastInterestId();
						}
						// canLoadMore is cleared before requesting so repeated idle events cannot
						// send duplicates; the reply or error sets it again.
						canLoadMore = false;
						requestData(1004,
								lastId, lastInterestId, true);
					} else {
						
						if (category
								.equals(HomeBallBean.SPECIAL_TOPIE)) {
							canLoadMore = false;
							showFooterLoading();
							requestData(1004,
									lastId, lastInterestId, true);
						} else {
							// Before any page has loaded, non-topic categories only show the end
							// marker, and only when rows exist.
							if (adapter.getCount() != 0) {
								showFooterEnd();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Registers a receiver for "HOME_LIST_DELETE" that removes rows by the broadcast's time for
	 * RECOMMEND and HEADLINE. Any exception, such as ball not yet being set, is printed and leaves
	 * the receiver unregistered.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
			Log.v(getClass().getName(), "souyue tab inner:atatch "
					+ ball.getTitle());

			updateReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					Log.v(getClass().getName(), "收到广播");
					String time = intent.getStringExtra("time");
					if (adapter != null) {

						if (category.equals(HomeBallBean.RECOMMEND)
								|| category
										.equals(HomeBallBean.HEADLINE)) {
							adapter.removeByTime(time);
							adapter.notifyDataSetChanged();
						}

					}

				}
			};

			ReceiverUtils.register(context, updateReceiver, new IntentFilter(
					"HOME_LIST_DELETE"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the receiver and clears the field so a second detach skips the unregister.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.v(getClass().getName(), "souyue tab inner:detached "
				+ ball.getTitle());
		try {
			if (updateReceiver != null) {
				context.unregisterReceiver(updateReceiver);
				updateReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only records the bottom of the visible range; the decision to load is made in
	 * onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleEnd = firstVisibleItem + visibleItemCount;
	}

	/**
	 * Handles the three list request ids; replies to other ids, such as dislike 1005, change
	 * nothing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onHttpResponse(HttpRequest request) {
		switch (request.getRequestId()) {
		case 1002:
		case 1003: {
			// 第一页或刷新: 换成新的一页
			List<SearchResultItem> items = (List<SearchResultItem>) request.getResponse();
			// First-page and refresh replies replace all rows and clear the load flags. An empty
			// page sets canLoadMore to false and shows the end footer.
			adapter.clear();
			adapter.addAll(items);
			refreshing = false;
			loading = false;
			pageLoaded = true;
			listView.onRefreshComplete();
			listView.setPullToRefreshEnabled(true);
			loadingView.hideLoading();
			canLoadMore = items.size() > 0;
			if (canLoadMore) {
				footView.hideLoading();
			} else {
				showFooterEnd();
			}
			break;
		}
		case 1004: {
			// 下一页: 接在后面; 没有了就显示到底
			List<SearchResultItem> items = (List<SearchResultItem>) request.getResponse();
			// Next-page replies append rows; an empty page ends paging with the end marker.
			adapter.addAll(items);
			canLoadMore = items.size() > 0;
			if (canLoadMore) {
				footView.hideLoading();
			} else {
				showFooterEnd();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Every failure ends the pull and clears the load flags. A failed next page shows retry and
	 * allows another attempt; other failures except 1005 show the error view only when there are
	 * no rows to keep showing.
	 */
	@Override
	public void onHttpError(HttpRequest request) {
		refreshing = false;
		loading = false;
		listView.onRefreshComplete();
		listView.setPullToRefreshEnabled(true);
		if (request.getRequestId() == 1004) {
			// 下一页失败: 显示重试, 可再次加载
			canLoadMore = true;
			footState = 2;
			footView.showRetry();
		} else if (request.getRequestId() != 1005) {
			if (adapter == null || adapter.getCount() == 0) {
				loadingView.showError();
			} else {
				loadingView.hideLoading();
			}
		}
	}

	@Override
	public void onHttpStart(HttpRequest request) {

	}

	/**
	 * Chooses the separator from the url: with "?" and a trailing "&" it appends "userid=", with
	 * "?" otherwise "&userid=", and without "?" it appends "?userid=". For example, "page?a=1"
	 * gets "&userid=...". Missing user or location values become empty strings, and the same
	 * builder is returned after StringUtils.appendParams.
	 */
	private StringBuilder appendUserParams(StringBuilder sb, User user,
			boolean islogin) {
		// userid、anonymous、wifi参数
		if (url.contains("?")) {
			if (url.endsWith("&")) {
				sb.append("userid=");
			} else {
				sb.append("&userid=");
			}
		} else {
			sb.append("?userid=");
		}
		sb.append(user != null ? user.userId() : "")
				.append("&anonymous=")
				.append(islogin ? 1 : 0)
				.append("&wifi=")
				.append(ApiCallbackHandler.isWifiConnected(MainApplication
						.getInstance()) ? "1" : "0")
				.append("&imei=")
				.append(DensityUtils.getImei(MainApplication
						.getInstance()))
				.append("&pfAppName=")
				.append(AppNameProvider.getAppName(MainApplication
						.getInstance()))
				.append("&appname=")
				.append(ActivityRouter.appName)
				.append("&api_appname=")
				.append(AppNameProvider.getAppName(MainApplication
						.getInstance()))
				.append("&v=").append(AppVersion.getAppVersion()).append("&type=")
				.append(AppVersion.type)
				// 经纬度,省市参数
				.append("&lat=")
				.append(SharedPrefs.getInstance().getString(
						"KEY_LAT", "")).append("&long=")
				.append(SharedPrefs.getInstance().getString(
						"KEY_LNG", "")).append("&province=")
				.append(SharedPrefs.getInstance().getString(
						"KEY_PROVINCE", "")).append("&city=")
				.append(SharedPrefs.getInstance().getString(
						"KEY_CITY", ""));
		StringUtils.appendParams(url, user, sb);
		return sb;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}

/*
 * Shows a web page in a CustomWebView, either opened from the address bar (URL and type taken from
 * MainActivity) or from a SearchResultItem passed in the activity intent, with a bottom bar for
 * comments, up-votes, favorites and sharing. onCreateView builds the views, reads the intent,
 * configures the WebView and its clients, then calls loadPageUrl, which appends user and device
 * query parameters chosen by urlType. Server replies come back through ApiCallbackHandler into the
 * *Success methods and onFailure, which update the shared fields favorited, upped, upCount,
 * commentCount and lastId and then refresh the buttons. WebView navigation callbacks keep
 * urlHistory and historyDepth, which onBackwordUrlClick reads to decide how far to step back or
 * whether to close. Page scripts reach onJSClick and the other listener methods, which rewrite
 * searchItem and post to actionHandler or titleHandler; loadData turns a channel number into a
 * concrete share.
 */
package com.veldania.souyue.ydypt.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import helper.ActivityHelper;
import av.ILoadingListener;

import callback.MethodCallResult;

import ay.NetWorkHelper;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activity.CommentaryActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.MainActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.TitleBarSource;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.ApiCallbackHandler;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.HttpResponseListener;
import com.veldania.souyue.net.SouyueApiClient;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.uikit.FavoriteDialog;
import com.veldania.souyue.utils.AppStateCheck;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.JsClickHandler;
import com.veldania.souyue.utils.LogUtil;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UrlHistoryUtil;
import com.veldania.souyue.utils.UrlUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.ydypt.module.CloudingConfigBean;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import dh.ImageManager;
import imageloader.ImageOptions;

import dm.ImageLoadListener;

import share.ShareContent2;

import history.UrlRecorder;

import login.LoginChecker;

import router.ActivityRouter;
import config.ConfigHelper;
import session.SessionState;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WebSrcViewFragment extends BaseTabFragment
		implements
			View.OnClickListener,
			ActivityCallback,
			HttpResponseListener,
			LoadingStateView.RefreshListener,
			JavascriptInterface.CookieListener,
			JavascriptInterface.FictionListener,
			JavascriptInterface.NavigationListener,
			JavascriptInterface.NovelListener,
			JavascriptInterface.ShareListener,
			JavascriptInterface.JsClickListener, JavascriptInterface.DataLoadListener, JavascriptInterface.VoteListener, JavascriptInterface.PageLoadListener

{
	/** 图片加载基础配置 */
	public static ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().cacheInMemory(false)
			.cacheOnDisk(true).build();
	/**
	 * URL that clickRefresh reloads; loadPageUrl sets it without the added query suffix, and
	 * onUpdateVisitedHistory replaces it with each URL that enters the history.
	 */
	private String currentPageUrl = "";

	ImageButton shareButton;
	/**
	 * User type read at the start of loadData; "1" lets gotoShare open SelfCreateActivity and lets
	 * channel 0 and shareToFriends proceed, any other non-null value shows a warning dialog, and
	 * null (before loadData has run) sends gotoShare to LoginActivity.
	 */
	private String anonymousFlag;

	private ImageButton closeButton;
	/** 后退 */
	private ImageButton backButton;
	/** 刷新 */
	private ImageButton reloadButton;

	ProgressBar loadProgress;
	private TextView urlView;
	private CustomWebView webView;
	private RelativeLayout titleBar;
	ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> uploadMessageArray;// 5.0+
	private Handler postHandler;
	private RelativeLayout webViewParent;
	private String pageKeyword;
	/**
	 * Set to 3 when the SharedPrefs download flag for pageKeyword is true and to 4 for one fixed
	 * keyword; applyTitleBarStyle acts only on 3.
	 */
	private int titleBarMode; // Titlebar样式
	/**
	 * Set by loadNewsInfo when currentUrl contains the trade domain string; it switches loadData
	 * to imageBitmap and imageUrl, makes channel 9 add md5 to the URL, makes newsCountSuccess push
	 * the vote state into the page, and is passed to CommentaryActivity as isH5Widget.
	 */
	private boolean tradeDomain;
	boolean hasUrl = false;
	boolean contentReady = false;
	/**
	 * Query suffix built by loadPageUrl and appended to currentUrl for the load.
	 */
	private String urlParams;

	/**
	 * Read from the intent only outside the main app; when true, loadPageUrl loads sourceUrl if no
	 * suffix was built, loadNewsInfo also requests by URL, and share channels 1 and 2 may use
	 * sourceTag as the link.
	 */
	private boolean fromTradeHome;
	/**
	 * When true, onCloseClick does nothing, so neither the close button nor a back step past the
	 * start of history finishes the activity.
	 */
	private boolean closeBlocked;
	private ActivityHelper loader = null;
	private ActivityHelper bitmapLoader = new ActivityHelper(getActivity());
	/**
	 * These four bitmaps are filled by applyTitleBarStyle from SRPActivity.titleBarSourceList;
	 * each pair becomes one StateListDrawable once both halves are present.
	 */
	private Bitmap backBitmap = null;
	private Bitmap backPressedBitmap = null;
	private Bitmap refreshDisabledBitmap = null;
	private Bitmap refreshBitmap = null;
	/**
	 * Decoded by loadShareThumbnail from the downloaded file; loadData uses it as the share image
	 * on trade-domain pages.
	 */
	Bitmap imageBitmap = null;
	private String imageUrl = "";
	/**
	 * Callback taken from a bottom-menu JS click; the comment screen receives it as h5CallBackUrl.
	 */
	private String callbackUrl;
	private String sourceTag;
	/**
	 * Hash from the JS click data; channel 9 adds it to the trade-domain URL before sharing.
	 */
	private String md5;
	private boolean backStateApplied = false;
	private boolean refreshStateApplied = false;
	/**
	 * Deferred action run by onResume and reset to 0 there; JsClickHandler.handle returns it, and
	 * channel 9 sets 1 when the user must log in first so the page reloads on return.
	 */
	private int pendingAction;
	/**
	 * From the intent; when set, onCloseClick opens MultipleActivity on its iFragment page before
	 * finishing.
	 */
	private boolean gotoIFragment;
	/**
	 * True from loadPageUrl until the first onPageFinished; while true, onPageStarted appends
	 * every started URL to urlHistory, so redirect steps of the first load are recorded too.
	 */
	private boolean historyRecording = true;
	/** if pageLoading is true then webview load a new url */
	private boolean pageLoading = false;
	/**
	 * URLs treated as real pages; onBackwordUrlClick only steps back to back/forward entries whose
	 * URL appears here, skipping the rest.
	 */
	private List<String> urlHistory = new ArrayList<String>();

	private View rootView;

	/**
	 * Read when the fragment is built and re-read in onResume, so requests after a login carry the
	 * new user's token.
	 */
	private String token = UserManager.getInstance().getToken();
	/**
	 * Server id returned by a favorite, up or share success; once above 0, startUpVote and share
	 * channel 0 send id-based requests instead of the full item fields.
	 */
	private long lastId = 0l;
	private boolean upped;

	private int upCount;// UP数
	private int commentCount;// 评论数
	/**
	 * Chooses the collect button's action: cancel the favorite when true, open favoriteDialog when
	 * false.
	 */
	private boolean favorited;

	private RelativeLayout upLayout;
	private RelativeLayout commentLayout;
	private TextView upCountView;
	private TextView commentCountView;
	private ImageView commentIcon;
	private ImageButton upButton;
	private ImageButton collectButton;

	private FavoriteDialog favoriteDialog;

	private Bitmap thumbnail;
	private ImageView shareImageView = null;
	private ImageManager imageLoader;
	private boolean freeTrial;

	/**
	 * what 1 carries a ShareContent2 from loadData channel 1 and shares it to Weibo; what 7878
	 * carries a page title from onJSClick and shows it in the title layout.
	 */
	Handler titleHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :
				{
					ShareContent2 content = (ShareContent2) msg.obj;
					WeiboShareHelper.getInstance();
					WeiboShareHelper.shareContent(getActivity(), content);
					break;
				}
				case 7878 :
				{
					LinearLayout title_layout = (LinearLayout) rootView.findViewById(R.id.title_layout);
					title_layout.setVisibility(View.VISIBLE);
					TextView title = (TextView)title_layout.findViewById(R.id.activity_bar_title);
					title.setText(msg.obj.toString());
					title.setVisibility(View.VISIBLE);
					// Colors are applied only when the cloud config has a "mail" value; the first
					// color parsed from each resource string is used.
					if (CloudingConfigBean.getInstance(context).getValue("mail") != null) {
						title.setTextColor(((Integer) StringUtils.parseColors(ActivityRouter.getString(R.string.ydyptTitleColor)).get(0)).intValue());
						titleBar.setBackgroundColor((Integer) StringUtils.parseColors(ActivityRouter.getString(R.string.YdyptTitleOrTabbarBackColor)).get(0));
					}
					break;
				}
				default :
					break;
			}
		}
	};

	/**
	 * Counts visited-history updates up and back clicks down; the back button hides after a back
	 * step that brings it to 0. Example: first page A gives 1, link to B gives 2, one back click
	 * gives 1, so the button stays visible.
	 */
	private int historyDepth = 0;
	
	/**
	 * Share link preferred over the encoded currentUrl; set by shortURLSuccess and by onJSClick
	 * from the click's url.
	 */
	private String shortUrl;
	private String shareTypeCode;//统计分享渠道对应的code

	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		 // Order matters below: searchItem, currentUrl and pageKeyword are settled before
		 // applyTitleBarStyle and loadPageUrl read them.
		 rootView = inflater.inflate(R.layout.web_src_view, container, false);

			postHandler = new Handler();
			loader = new ActivityHelper(getActivity());
			View dataView = rootView.findViewById(R.id.webSrcLoadingView);
			loadingStateView = new LoadingStateView(getActivity(), dataView);  
			loadingStateView.setRefreshListener(this);
			newsApi = new ApiCallbackHandler(this);
			imageLoader = ImageManager.getInstance();
			jsShareMode = false;

			urlView = (TextView) rootView.findViewById(R.id.tv_fragment_url);
			titleBar = (RelativeLayout) rootView.findViewById(R.id.WebTitleBar);
		     // The URL label appears only when the host activity's URL equals the web navigation
		     // page; the cast requires the host to be MainActivity.
		     if (UrlConfig.web_nav.equals(((MainActivity)getActivity()).getUrl())) {
	            urlView.setVisibility(View.VISIBLE);
	        }
	        // Theme colors for the header and URL text are applied only when the cloud config has
	        // a webAddress value.
	        if(CloudingConfigBean.getInstance(context).getValue("webAddress") != null){
	        //顶部背景
	        ThemeViewUtils.setHeadBackground(titleBar);
	        ThemeViewUtils.setTitleTextColor(urlView);
	        }
	        backButton = (ImageButton) rootView.findViewById(R.id.button_back);
	        backButton.setVisibility(View.GONE);
			closeButton = (ImageButton) rootView.findViewById(R.id.button_close);

			shareButton = (ImageButton) rootView.findViewById(R.id.ib_read_share);
		    shareButton.setOnClickListener(this);
			collectButton = (ImageButton) rootView.findViewById(R.id.ib_read_collect);
			upButton = (ImageButton) rootView.findViewById(R.id.web_sre_up);
			upLayout = (RelativeLayout) rootView.findViewById(R.id.up_layout);
			collectButton.setOnClickListener(this);
			upLayout.setOnClickListener(this);
			commentLayout = (RelativeLayout) rootView.findViewById(R.id.comment_layout);
			commentLayout.setOnClickListener(this);
			commentCountView = (TextView) rootView.findViewById(R.id.tv_read_commentcount);
			commentIcon = (ImageView) rootView.findViewById(R.id.comment_icon);
			commentIcon.setOnClickListener(this);
			// Share, up and collect start disabled; refreshCounts re-enables collect and, unless
			// already voted, up, and onUpdateVisitedHistory enables share.
			disableShareButtons();
			
			reloadButton = (ImageButton) rootView.findViewById(R.id.button_reload);

			Intent intent = getActivity().getIntent();
			searchItem = (SearchResultItem) intent.getSerializableExtra("searchResultItem");

            gotoIFragment = getActivity().getIntent().getBooleanExtra("gotoIfragment", false);

            // Outside the main app the trade-home flag and source URL come from the intent; inside
            // it they keep false and null.
            if (!SessionState.isMainApp()) {
				fromTradeHome = intent.getBooleanExtra(
						"isFromTradeHome", false);
				sourceUrl = intent.getStringExtra("sourceUrl");
			}

            // In the main app, and for address-bar pages, the bottom bar starts hidden;
            // actionHandler shows it later when a page asks for the bottom menu.
            if (SessionState.isMainApp()) {
				rootView.findViewById(R.id.web_src_bottom_bar).setVisibility(View.GONE);
			}
			// With no item the URL and type come from MainActivity; type "url" with no URL falls
			// back to the navigation page with pfAppName appended.
			if (searchItem == null) { // 从地址栏打开网页
				rootView.findViewById(R.id.web_src_bottom_bar).setVisibility(View.GONE);
				currentUrl = ((MainActivity) getActivity()).getUrl();
				urlType = ((MainActivity) getActivity()).getType();
				if (!StringUtils.isEmpty(urlType) && urlType.equals("url") && currentUrl == null) {
					currentUrl = UrlConfig.web_nav + "pfAppName=" + AppNameProvider.getAppName(MainApplication.getInstance());
				}
			} else {
				// pushId 0 means the item carries its own URL; otherwise the item is fetched by
				// keyword, srpId and pushId, and loading waits for that reply.
				if (searchItem.pushId() == 0) {
					if (TextUtils.isEmpty(searchItem.url())) {
						// An empty item URL is replaced with a fixed default page so the rest of
						// this branch has a URL.
						searchItem.url_$eq("http://www.search.example/");
					}
					currentUrl = searchItem.url();
					if (currentUrl != null) {
						hasUrl = true;
						if (currentUrl.endsWith("#extractnone")) {
							currentUrl = currentUrl.replaceAll("#extractnone", "");
						}

						UrlRecorder.getInstance();
						UrlRecorder.getInstance().record(currentUrl);
						NewsCount newsCount = (NewsCount) intent.getSerializableExtra("newsCount");
						// Counts passed in the intent are shown at once; without them they are
						// requested with the user's token and arrive in newsCountSuccess.
						if (newsCount == null) {
							newsApi.requestWithToken(token, currentUrl);
						} else {

							favorited = newsCount.hasFavorited();
							upped = newsCount.hasUp();
							upCount = newsCount.upCount();
							commentCount = newsCount.commentsCount();
							refreshCounts();
						}
					}
				} else {
					newsApi.requestKeywordPush(searchItem.keyword(), searchItem.srpId(),
							searchItem.pushId());
				}

			}

			// page_keyword is preferred; keyword is the fallback, and both may be null.
			pageKeyword = intent.getStringExtra("page_keyword");
			if (pageKeyword == null) {
				pageKeyword = intent.getStringExtra("keyword");
			}

			backButton.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					onBackwordUrlClick(v);
				}
			});
			reloadButton.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					onReloadUrlClick(v);
				}
			});

			closeButton.setOnClickListener(new android.view.View.OnClickListener() {

				public void onClick(View v) {
					onCloseClick(v);
				}
			});

			loadProgress = (ProgressBar) rootView.findViewById(R.id.web_src_loadProgress);

			webViewParent = (RelativeLayout) rootView.findViewById(R.id.webView_parent);
			webView = (CustomWebView) rootView.findViewById(R.id.webView);
			WebSettings settings = webView.getSettings();
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			int sdkVersion = Build.VERSION.SDK_INT;
			settings.setPluginState(WebSettings.PluginState.ON);// flash支持

			settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 优先加载页面内容

			// Network images stay blocked until onPageFinished lifts the block, so text renders
			// first.
			settings.setBlockNetworkImage(true);// 文字优先加载

			webView.addJavascriptInterface( new JsInterface(), "");
			// Page scripts reach login() and isLogin() through the "souyue" object.
			webView.addJavascriptInterface( new SouYueLoginInterface(), "souyue");

			// The casts choose which setJsListener overload each registration goes to, so this
			// fragment receives every listener type it implements.
			webView.setShareListener((JavascriptInterface.ShareListener)this);
			webView.setJsListener((JavascriptInterface.NovelListener)this);
			webView.setJsListener((JavascriptInterface.JsClickListener)this);
            webView.setJsListener((JavascriptInterface.NavigationListener)this);
			webView.setJsListener((JavascriptInterface.PageLoadListener)this);
			webView.setJsListener((JavascriptInterface.VoteListener)this);
			webView.setJsListener((JavascriptInterface.DataLoadListener)this);
			webView.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
						long contentLength) {
					// Downloads are handed to another app as a view intent on the download URL;
					// the action depends only on whether a Content-Disposition header was sent.
					Intent intent = null;
					if (contentDisposition == null) {
						intent = new Intent(Intent.ACTION_DEFAULT);
					} else {
						intent = new Intent(Intent.ACTION_VIEW);
					}
					Uri contentUrl = Uri.parse(url);
					intent.setData(contentUrl);
					startActivity(intent);
				}
			});

			// Each WebView event is forwarded to the fragment method of the same role; a load
			// error shows the error state through hideLoadingView.
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					WebSrcViewFragment.this.onPageStarted(view, url);
				}

				@Override
				public void onLoadResource(WebView view, String url) {
					WebSrcViewFragment.onLoadResource(view, url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					WebSrcViewFragment.this.onPageFinished(view, url);
				}

				@Override
				public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
					WebSrcViewFragment.this.onUpdateVisitedHistory(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					hideLoadingView();
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Progress runs 0–100 and feeds the progress bar that onPageStarted shows and
					// onPageFinished hides.
					loadProgress.setProgress(newProgress);
				}
			});

			// The title bar is styled before loading; when currentUrl is still null, as for push
			// items, the page is loaded later by newsDetailSuccess.
			applyTitleBarStyle();
			if (currentUrl != null) {
				loadPageUrl();
			}
			favoriteDialog = new FavoriteDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the item's fields with its first image, or "" when it has none;
                    // collect stays disabled until favoriteAddSuccess or a favoriteAdd failure
                    // re-enables it.
                    SouyueApiClient.getInstance().favoriteAdd(newsApi, token, currentUrl, searchItem.title(),
                            searchItem.image() != null && searchItem.image().size() > 0
                                    ? (String) searchItem.image().get(0) : "",
                            searchItem.description(), getPubDate(), searchItem.source(),
                            searchItem.keyword(), searchItem.srpId());
                    collectButton.setEnabled(false);
                }
            });
            closeBlocked = getActivity().getIntent().getBooleanExtra("", false);
    
			return rootView;
    } 
	
	/**
	 * Fast repeated taps on the comment icon are dropped; the other buttons act on every tap.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.comment_icon :
				if(!AppStateCheck.isFastClick()){//过滤快速点击
					// In JS-share mode the page's zurl, held in currentUrl, replaces the item URL
					// so comments attach to that page; the screen opens for result with request
					// code 1010.
					if (jsShareMode) {
						searchItem.url_$eq(currentUrl);
					}
					intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("searchResultItem", searchItem);
					intent.setClass(getActivity(), CommentaryActivity.class);
					intent.putExtras(bundle);
					intent.putExtra("isH5Widget", tradeDomain);
					intent.putExtra("h5CallBackUrl", callbackUrl);
					startActivityForResult(intent, 1010);
				}
				break;
			case R.id.up_layout :
				startUpVote();
				break;

			case R.id.ib_read_collect :
				// Toggles the favorite: a cancel request when already favorited, otherwise the
				// confirm dialog; the button is disabled until the reply.
				if (favorited) {
					SouyueApiClient.getInstance().cancelCollect(newsApi, token, currentUrl, 0, 0L);
					collectButton.setEnabled(false);
				} else {
					favoriteDialog.show();
				}
				break;
			case R.id.ib_read_share :
				if (postHandler != null) {
					// Posted to the handler so the share image lookup and dialog run after the
					// click completes; nothing happens when the item has no URL.
					postHandler.post(new Runnable() {
						
						@Override
						public void run() {
							if (!TextUtils.isEmpty(searchItem.url())) {
								loadShareImage();
								showShareDialog(searchItem.keyword());
							}
						}
					});
				}
				break;
			default :
				break;
		}
	}

	private String anonymousMode;

	/**
	 * Disables the three actions that need server state; used at start and when the count request
	 * fails.
	 */
	private void disableShareButtons() {
		shareButton.setEnabled(false);
		upLayout.setEnabled(false);
		collectButton.setEnabled(false);
	}

	/**
	 * Writes the comment count, then redraws the collect and up buttons from the current fields.
	 */
	private void refreshCounts() {
		if (commentCountView != null) {
			commentCountView.setText("" + commentCount);
		}
		updateCollectButton();
		updateUpButton();
	}

	/**
	 * The icon reflects favorited, and the button is re-enabled in both states, ending any wait
	 * started by a click.
	 */
	private void updateCollectButton() {
		if (favorited) {
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_unnormal));
		} else {
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
		}

		collectButton.setEnabled(true);
	}

	/** 更新结果返回给上一个页面 */
	private void setResultIntent() {
		Intent intent = new Intent();
		intent.putExtra("hasFavorited", favorited);
		intent.putExtra("hasUp", upped);
		intent.putExtra("comment_count", commentCount);
		getActivity().setResult(0, intent);
	}

	/**
	 * Once voted, the up layout is disabled and shows the voted icon; otherwise it is enabled with
	 * the normal icon.
	 */
	private void updateUpButton() {
		if (upCountView != null) {
			upCountView.setText("" + upCount);
		}
		if (upped) {
			upLayout.setEnabled(false);
			upButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_unnormal));
		} else {
			upLayout.setEnabled(true);
			upButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_normal));
		}
	}

	/**
	 * During the first load every started URL is recorded; pageLoading marks the load so
	 * onUpdateVisitedHistory can drop a redirect step.
	 */
	public final void onPageStarted(WebView view, String url) {
		if (historyRecording) {
			urlHistory.add(url);
		}
		pageLoading = true;
		if (loadProgress.getVisibility() == View.GONE) {
			loadProgress.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empty hook; kept static, so it touches no fragment state.
	 */
	public static void onLoadResource(WebView view, String url) {
	}

	public final void onPageFinished(WebView view, String url) {
		// Ends the first-load recording, clears pageLoading and lifts the image block set in
		// onCreateView.
		historyRecording = false;
		pageLoading = false;
		if (webView != null)
			webView.getSettings().setBlockNetworkImage(false);
		if (loadProgress.getVisibility() == View.VISIBLE) {
			loadProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Each history update shows the back button and raises historyDepth. Example: loadPageUrl
	 * clears urlHistory, onPageStarted(A) makes it [A], then this call with A while loading
	 * removes A and re-adds it, leaving [A].
	 */
	public final void onUpdateVisitedHistory(WebView view, String url) {
		backButton.setVisibility(View.VISIBLE);
		historyDepth++;
		// 重定向产生的中间地址不计入历史
		if (pageLoading && urlHistory.size() > 0) {
			urlHistory.remove(urlHistory.size() - 1);
		}
		// Duplicates are skipped, so a URL appears at most once however often it is revisited.
		if (!urlHistory.contains(url)) {
			urlHistory.add(url);
		}
		currentPageUrl = url;
		// The share button is first enabled here, after the page has entered the history.
		shareButton.setEnabled(true);
		if(!TextUtils.isEmpty(url)){
			url.startsWith("about:blank");
		}
	}

	/**
	 * Mode 3 is chosen when SharedPrefs holds true for "action_srpid_download_over" followed by
	 * pageKeyword (a null keyword gives the suffix "null"); it hides the title text, shows the
	 * title background image and replaces button images from SRPActivity.titleBarSourceList by
	 * file name.
	 */
	private void applyTitleBarStyle() {

			if(searchItem != null)
		    {
		     ConfigHelper.getInstance();
		     searchItem.srpId();
		     }
			ConfigHelper.getInstance();
			SharedPrefs.init();
			if (SharedPrefs.getBoolean("action_srpid_download_over" + pageKeyword, false)) {

				titleBarMode = 3;
			}
			// Mode 4 is set for this exact keyword, but only mode 3 changes views in this method.
			if("中华之梦创业大赛".equals(pageKeyword))
				titleBarMode = 4;
		
		// 自定义ActionBar
		if (titleBarMode == 3) {
			LinearLayout title_layout = (LinearLayout) rootView.findViewById(R.id.web_src_navibar_ll);
			title_layout.setPadding(0, 0, 0, 0);
			TextView title = (TextView)rootView.findViewById(R.id.activity_bar_title);
			title.setVisibility(View.GONE);
			LinearLayout naviRoot = (LinearLayout)rootView.findViewById(R.id.web_src_navibar1);
			ImageView ac_titlebar_bg = (ImageView) rootView.findViewById(R.id.trade_iv_ac_titlebar_bg);
			reloadButton = (ImageButton) rootView.findViewById(R.id.button_reload);

			ac_titlebar_bg.setVisibility(View.VISIBLE);

			for(TitleBarSource titleBarSource : SRPActivity.titleBarSourceList){
				Bitmap bitmap = bitmapLoader.getBitmap(titleBarSource.getImageUrl());

				Matrix matrix = new Matrix();
				// Each source image is scaled by 1.5 on both axes, e.g. a 40×40 bitmap becomes
				// 60×60; a null bitmap is passed on unscaled.
				matrix.postScale(1.5f, 1.5f);
				if(bitmap != null)
				{
					bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				if("trade_ac_all_title_bg_red.png".equals(titleBarSource.getFileName())){
					// The red background goes onto the first child of the navigation bar; continue
					// skips the drawable checks below for it.
					naviRoot.getChildAt(0).setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
					continue;
				}
				else if("trade_ac_btn_goback_selector.9.png".equals(titleBarSource.getFileName())){
					backBitmap = bitmap;
				}
				else if("trade_ac_btn_goback_selector_h.9.png".equals(titleBarSource.getFileName())){
					backPressedBitmap = bitmap;
				}
				else if("trade_ac_title_super_image.png".equals(titleBarSource.getFileName())){
					continue;
				}
				else if("trade_ac_btn_refresh_selected.9.png".equals(titleBarSource.getFileName())){
					refreshBitmap = bitmap;
				}
				else if("trade_ac_btn_refresh_unenabled.9.png".equals(titleBarSource.getFileName())){
					refreshDisabledBitmap = bitmap;
				}

				//设置返回按钮背景图
				if(backBitmap != null && backPressedBitmap != null && !backStateApplied){
					backStateApplied = true;
					StateListDrawable drawable = ScreenUtils.createStateListDrawable(getActivity(), backBitmap, backPressedBitmap, -1);
					backButton.setImageDrawable(drawable);
				}
				//设置刷新按钮背景图
				if(refreshBitmap != null && refreshDisabledBitmap != null && !refreshStateApplied){
					refreshStateApplied = true;
					StateListDrawable drawable = ScreenUtils.createStateListDrawable(getActivity(), refreshBitmap, refreshDisabledBitmap, -1);
					reloadButton.setImageDrawable(drawable);
				}

			}
		}
	}
    public ApiCallbackHandler newsApi;

	/**
	 * Switches the loading view to its error state marked as coming from H5 and hides the progress
	 * bar.
	 */
	public final void hideLoadingView() {
		loadingStateView.hideView();
		loadingStateView.showError();
		loadingStateView.setFromH5(true);
		if (loadProgress.getVisibility() == View.VISIBLE) {
			loadProgress.setVisibility(View.GONE);
		}
	}

    private String currentUrl;
    private String urlType;
    private String sourceUrl;

	/**
	 * Clears urlHistory and turns recording on so the new load starts a fresh history, then builds
	 * a query suffix chosen by urlType.
	 */
	private void loadPageUrl() {
	
		historyRecording = true;
		if (urlHistory != null) {
			urlHistory.clear();
		}
		
		User user = UserManager.getInstance().getUser();
		
		// Logged in means a user exists and its userType is "1".
		boolean isLogined = (null != user
				&& user.userType().equals("1") ? true : false);
		StringBuilder buffer = null;
		if (!StringUtils.isEmpty(urlType)) {
			if (urlType.equals("url")) {
				buffer = new StringBuilder();
				if (currentUrl != null && currentUrl.contains("?")) {
					buffer.append("&userid=").append(isLogined ? UrlUtil.encode(String.valueOf(user.userId())) : "");
				} else {
					buffer.append("?userid=").append(isLogined ? UrlUtil.encode(String.valueOf(user.userId())) : "");
				}

			} else if (urlType.equals("interactWeb")) {// 互动接口
				buffer = new StringBuilder();
                 
                 if (currentUrl.contains("?")) {
                     if (currentUrl.endsWith("&")) {
                         buffer.append("userid=");
                     } else
                         buffer.append("&userid=");
                 } else
                     buffer.append("?userid=");
                 
                 // The user id is added whenever a user object exists, logged in or not; anonymous
                 // is 1 for a logged-in user and 0 otherwise.
                 buffer.append(null != user ? (Object) Long.valueOf(user.userId()) : "")
                         .append("&version=").append(AppVersion.getAppVersion())
                         .append("&anonymous=").append(isLogined ? 1 : 0)
                         .append("&wifi=").append(ApiCallbackHandler.isWifiConnected(getActivity()) ? "1" : "0")
                         .append("&imei=").append(DensityUtils.getImei(getActivity()))
                         .append("&pfAppName=").append(AppNameProvider.getAppName(MainApplication.getInstance()))
                         .append("&appName=").append(ActivityRouter.appName)
                         .append("&api_appName=").append(AppNameProvider.getAppName(MainApplication.getInstance()))
                         .append("").append(AppVersion.getAppVersion())
                         .append("&type=").append(AppVersion.type)
                         .append("&lat=");
                 // Latitude, longitude, province and city come from SharedPrefs, each "" when not
                 // stored.
                 SharedPrefs.init();
                 buffer.append(SharedPrefs.getString("KEY_LAT", "")).append("&long=");   // 纬度
                 SharedPrefs.init();
                 buffer.append(SharedPrefs.getString("KEY_LNG", "")).append("&province=");  // 经度
                 SharedPrefs.init();
                 buffer.append(SharedPrefs.getString("KEY_PROVINCE", "")).append("&city=");// 省
                 SharedPrefs.init();
                 buffer.append(SharedPrefs.getString("KEY_CITY", ""));
                 
                 StringUtils.appendParams(currentUrl, user, buffer);
			} else if (urlType.equals("")) {
				buffer = new StringBuilder();
				buffer.append("&token=").append(UserManager.getInstance().getToken());
				
			} else {
				urlType.equals("nopara");
			}
		}

		// For anonymous mode "1" with a logged-in user, anonymous, uid, wifi and imei are added;
		// the separator is chosen only by whether currentUrl contains "?".
		if ("1".equals(anonymousMode) && isLogined) {

			if (buffer == null) {
				buffer = new StringBuilder();
			}
			if (currentUrl.contains("?")) {
				buffer.append("&anonymous=").append(UserManager.getInstance().getUserType());
			} else {
				buffer.append("?anonymous=").append(UserManager.getInstance().getUserType());
			}
			buffer.append("&uid=").append(UserManager.getInstance().getUid())
			.append("&wifi=").append(ApiCallbackHandler.isWifiConnected(MainApplication.getInstance()) ? "1" : "0")
			.append("&imei=").append(DensityUtils.getImei(MainApplication.getInstance()));
		}

		UrlHistoryUtil.record(getActivity(), currentUrl);
		// With a suffix the page loads currentUrl plus the suffix; without one, trade-home pages
		// outside the main app load sourceUrl and all others load currentUrl as is.
		if (buffer != null) {
			urlParams = buffer.toString();
			webView.loadUrl(currentUrl + urlParams);
		} else {
			if (!SessionState.isMainApp() && fromTradeHome) {
				webView.loadUrl(sourceUrl);
			} else {
				webView.loadUrl(currentUrl);
			}
		}
        if (!SessionState.isMainApp() && fromTradeHome) {
            currentPageUrl = sourceUrl;
        } else {
            currentPageUrl = currentUrl;
        }
		loadingStateView.restartLoading();
		// clearHistory keeps only the current entry, so running it a second later drops earlier
		// pages from the back list once the new page has become current.
		webView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.clearHistory();
				}
			}
		}, 1000);

	}

	/**
	 * Each failed request undoes its own wait: counts disable the buttons, favoriteAdd re-enables
	 * collect, newsDetail shows a toast and closes the screen, and shortURL hides the loading
	 * view.
	 */
	@Override
	public final void onFailure(String methodName, MethodCallResult result) {
		if ("newsCount".equals(methodName)) {
			disableShareButtons();
		}
		if ("favoriteAdd".equals(methodName)) {
			collectButton.setEnabled(true);
		}
		if ("".equals(methodName)) {
			upLayout.setEnabled(true);
		}
		if ("newsDetail".equals(methodName)) {
			ToastHelper.show(MainApplication.getInstance(), "", 0);
			getActivity().finish();
		}
		if ("shortURL".equals(methodName) && loadingStateView != null) {
			loadingStateView.setFromH5(true);
			loadingStateView.hideView();
		}
	}

    /**
     * Item being shown; set from the intent, filled in by newsDetailSuccess, or created and
     * rewritten by onJSClick.
     */
    SearchResultItem searchItem;

	/**
	 * Stores the short link that loadData and shareToCircle prefer as the share URL, and clears
	 * the pending share flag.
	 */
	public void shortURLSuccess(String shortUrl) {
		shareRequested = false;
		this.shortUrl = shortUrl;
	}

	/**
	 * Copies the fetched detail into the item, using the title as description, loads the original
	 * URL and requests its counts.
	 */
	public void newsDetailSuccess(NewsDetail newsDetail) {
		searchItem.title_$eq(newsDetail.title());
		searchItem.image_$eq(newsDetail.image());
		searchItem.description_$eq(newsDetail.title());
		searchItem.srpId_$eq(newsDetail.srpId());
		searchItem.source_$eq(newsDetail.source());
		searchItem.date_$eq(newsDetail.date());
		searchItem.url_$eq(newsDetail.urlOrig());
		hasUrl = true;
		currentUrl = newsDetail.urlOrig();
		webView.loadUrl(currentUrl);

		currentUrl = newsDetail.urlOrig();
		newsApi.requestWithToken(token, currentUrl);
	}

	/**
	 * Bridge object exposed to page scripts; both methods accept their arguments and do nothing.
	 */
	class JsInterface implements DontObfuscateInterface {

		@android.webkit.JavascriptInterface
		public void redirectCouponDetail(long coupon_zsb) {

		}

		@android.webkit.JavascriptInterface
		public void redirectShopHome(String mall_idStr, String mall_name, int mall_type, String city) {

		}
	}

	/**
	 * With gotoIFragment the iFragment page opens with a left slide before finishing; otherwise
	 * the activity finishes with a right slide.
	 */
	public void onCloseClick(View v) {
		if (!closeBlocked) {
			if (gotoIFragment) {
				Context context = getActivity();
				Intent intent = new Intent();
				intent.setClass(context, MultipleActivity.class);
				intent.putExtra("fragmentType", "iFragment");
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.left_in,R.anim.left_out);
				getActivity().finish();
			} else {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}
	}

	/**
	 * Reloads only when a network is available; otherwise a no-network toast is shown.
	 */
	public void onReloadUrlClick(View v) {
		if (NetWorkHelper.isNetworkAvailable()) {
			webView.reload();
		}else {
			ToastHelper.show(MainApplication.getInstance(), getResources().getString(R.string.nonetworkerror), 0);
			ToastHelper.cancel();
		}
	}

	/**
	 * Steps back to the nearest earlier entry recorded in urlHistory, or closes when none exists
	 * (n = -100 marks that). Example: list [A, R, B], current index 2, urlHistory has A and B: R
	 * is skipped, n becomes -2 and the view returns to A.
	 */
	public void onBackwordUrlClick(View v) {

		webView.stopLoading();
		historyDepth--;
		/* 历史查询 */
		int n = -1;
		WebBackForwardList list = webView.copyBackForwardList();
		int cIndex = list.getCurrentIndex();
		String cUrl = null;
		if (list.getItemAtIndex(cIndex) != null) {
			cUrl = list.getItemAtIndex(cIndex).getUrl();
		}

		String pUrl = null;
		if (cIndex - 1 >= 0) {
			pUrl = list.getItemAtIndex(cIndex - 1).getUrl();
		}
		// At index 0 there is nothing behind the page, so the screen closes.
		if (cIndex == 0) {
			n = -100;
		} else {
			while (cIndex + n >= 0 && !urlHistory.contains(list.getItemAtIndex(cIndex + n).getUrl())) {
				n--;
			}

			if (cIndex + n < 0) {
				n = -100;
			}
		}

		// 上一页与当前页相同时再多退一步
		if (StringUtils.isNotEmpty(pUrl) && StringUtils.isNotEmpty(cUrl) && pUrl.equals(cUrl)) {
			n--;
			if (cIndex + n < 0) {
				n = -100;
			}
		}
		if (n == -100) {
			onCloseClick(v);
		} else {
			webView.goBackOrForward(n);
			webView.getUrl();
			// The button hides when historyDepth reaches 0 after this step.
			if (historyDepth == 0) {
				backButton.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Stops the current load and moves forward one entry when one exists.
	 */
	public void onForwordUrlClick(View v) {
		LogUtil.d("", "onForword");
		webView.stopLoading();
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.d("", "onDestroy");
        super.onDestroy();
		// The view is detached from its parent before destroy; nulling the field lets the null
		// checks in onPageFinished, onResume and the delayed clearHistory skip it afterwards.
		webView.setVisibility(View.GONE);
		if (webViewParent != null) {
			webViewParent.removeView(webView);
		}
		webView.destroy();
		webView = null;
	}

	/**
	 * Parses the item date as a number of the form the requests expect; a non-numeric or null date
	 * gives 0, e.g. "12345" gives 12345 and "" gives 0.
	 */
	private Long getPubDate() {
		long d = 0;
		try {
			d = Long.parseLong(searchItem.date());
		} catch (Exception ex) {
			d = 0;
		}
		return d;
	}

	/**
	 * The ShareHelper is created on the first call only, with a code picked from the keyword and
	 * item type, and reused after that. With a keyword the dialog is shown above the bottom bar
	 * and only when the bar's height is above 0.
	 */
	private void showShareDialog(String keyword) {
		if (shareHelper == null){
			if (StringUtils.isEmpty(keyword)) {
				if ("web".equals(searchItem.getType()))
					shareHelper = new ShareHelper(getActivity(), WebSrcViewFragment.this, "41");
				else
					shareHelper = new ShareHelper(getActivity(), WebSrcViewFragment.this, "40");
			} else if (StringUtils.compare(keyword, null) != 0) {
				shareHelper = new ShareHelper(getActivity(), WebSrcViewFragment.this, "10");
			} else
				shareHelper = new ShareHelper(getActivity(), WebSrcViewFragment.this, "4");
		}
		if (StringUtils.isEmpty(keyword)) {
			shareHelper.show();
		} else {
			int height = rootView.findViewById(R.id.web_src_bottom_bar).getHeight();
			if (height > 0) {
				shareHelper.showWithHeight(height);// 底部菜单高
			}
		}
	}

    private ShareContent2 shareContent;
    private ShareHelper shareHelper;
	/**
	 * Message codes for actionHandler: 1 prepares the bottom menu and share data, 2 starts an
	 * up-vote.
	 */
	private static final int ACTION_SHORT_URL = 1;
	private static final int ACTION_UP_STATE = 2;
	boolean shareRequested;

	/**
	 * Runs requests from onJSClick through the handler instead of inside the JS click call.
	 */
	Handler actionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == ACTION_SHORT_URL) {
				loadShareThumbnail();
				rootView.findViewById(R.id.web_src_bottom_bar).setVisibility(View.VISIBLE);
				loadNewsInfo(searchItem);
			} else if (msg.what == ACTION_UP_STATE) {
				startUpVote();
			}
		}
	};

	/**
	 * Same flow as the item branch of onCreateView for the current URL, and also marks
	 * trade-domain pages and, for trade-home pages, requests by URL.
	 */
	private void loadNewsInfo(SearchResultItem item) {
		if (item.pushId() == 0) {
			if (TextUtils.isEmpty(item.url())) {
				item.url_$eq("http://www.search.example/");
			}
			if(fromTradeHome && !StringUtils.isEmpty(currentUrl)){
				newsApi.requestByUrl(currentUrl);
			}
			if (currentUrl != null) {
				hasUrl = true;
				
				if (currentUrl.endsWith("#extractnone")) {
					currentUrl = currentUrl.replaceAll("#extractnone", "");
				}
				
				if(currentUrl.contains(getResources().getString(R.string.trade_zae_domain))){
					tradeDomain = true;
				}
				
				UrlRecorder.getInstance();
				UrlRecorder.getInstance().record(currentUrl);
				
				newsApi.requestWithToken(token, currentUrl);
				
			}
		} else {
			newsApi.requestKeywordPush(item.keyword(), item.srpId(), item.pushId());

		}
	}

	/**
	 * Downloads the first image as a file and decodes it into imageBitmap; an empty list gives ""
	 * as URL, and a failure leaves imageBitmap unchanged.
	 */
	private void loadShareThumbnail() {
		imageUrl = searchItem.image() != null && searchItem.image().size() > 0 ? (String) searchItem.image()
				.get(0) : "";
		new ActivityHelper(getActivity()).load(imageUrl, File.class, new ILoadingListener<File>() {

			@Override
			public void onLoadingComplete(File loadEntity) {
				imageBitmap = BitmapFactory.decodeFile(loadEntity.getAbsolutePath());
			}

			@Override
			public void onLoadingFailed(File t, Exception cause) {
			}
		});
	}

	private boolean visibleFlag = true;

	/**
	 * Opens the SRP screen only when both keyword and srpId are non-empty.
	 */
	@Override
	public void gotoSRP(String keyword, String srpId) {
	    if(!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(srpId)){
	        Intent intent = new Intent();
            intent.setClass(getActivity(), SRPActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("", srpId);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
	    }
	}
	
	/**
	 * Chooses the target from anonymousFlag, which is set only when loadData runs.
	 */
	@Override
	public void gotoShare() {
		Intent intent = new Intent();
		if ("1".equals(anonymousFlag)) {
			intent.setClass(getActivity(), SelfCreateActivity.class);
		} else {
			intent.setClass(getActivity(), LoginActivity.class);
		}
		startActivity(intent);
	}

	/**
	 * Copies the click's fields into searchItem, creating one if needed, then handles one case in
	 * this order: share, bottom menu, up-vote, set title, anything else. Any exception is printed
	 * and dropped.
	 */
	@Override
	public void onJSClick(JSClick jsc) {
		try {
			if (searchItem == null) {
				searchItem = new SearchResultItem();
			}
			searchItem.title_$eq(jsc.title());

			searchItem.keyword_$eq(jsc.keyword());
			searchItem.srpId_$eq(jsc.srpId());
			searchItem.md5_$eq(jsc.md5());
			// The click URL becomes both the item URL and shortUrl, so later shares use it as the
			// link.
			searchItem.url_$eq(shortUrl = jsc.url());
			List<String> s = new ArrayList<String>();
			s.add(jsc.image());
			searchItem.image_$eq(new ArrayList<String>(s));
			searchItem.description_$eq(jsc.description());
			searchItem.callback_$eq(jsc.getCallback());
			searchItem.setType(jsc.getType());

			if (jsc.isShare()) {
				shareRequested = jsc.isShare();
				if (!StringUtils.isEmpty(searchItem.url())) {
					// The URL lookup is sent only in the main app for pages not opened from trade
					// home.
					if (SessionState.isMainApp() && !fromTradeHome) {
						newsApi.requestByUrl(searchItem.url());
					}
					loadShareImage();
					showShareDialog(null);
				}

			} else if (!jsc.isCheckappinstalled()) {

				if (jsc.isShowbottommenu()) {

					// The bottom menu is shown only when none of the five fields equals "".
					// Example: an image of "" leaves the menu hidden and the item as copied above.
					boolean shareAble = !("".equals(jsc.keyword()) || "".equals(jsc.srpId())
							|| "".equals(jsc.url()) || "".equals(jsc.image()) || "".equals(jsc.title()));

					if (shareAble) {
						searchItem.keyword_$eq(jsc.keyword());
						searchItem.srpId_$eq(jsc.srpId());
						searchItem.url_$eq(jsc.url());
						List<String> images = new ArrayList<String>();
						images.add(jsc.image());
						searchItem.image_$eq(images);
						searchItem.title_$eq(jsc.title());
						searchItem.description_$eq(jsc.description());
						searchItem.callback_$eq(jsc.getCallback());
						callbackUrl = jsc.getCallback();
						// currentUrl becomes the page's zurl, which comments, up-votes and shares
						// then use.
						currentUrl = jsc.getZurl();
						jsShareMode = true;
						md5 = jsc.md5();
						actionHandler.sendEmptyMessage(ACTION_SHORT_URL);
					}

				} else if (jsc.isStartUpVote()) {
					actionHandler.sendEmptyMessage(ACTION_UP_STATE);
				} else if (jsc.isSetTilte()) {
					titleHandler.obtainMessage(7878, jsc.title()).sendToTarget();
				} else {
					// The handler's return value is kept and acted on in onResume (1 reloads the
					// page, 2 refreshes it).
					pendingAction = JsClickHandler.handle(getActivity(), jsc, searchItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private boolean jsShareMode;

	/**
	 * Login bridge for page scripts: login() opens the login flow with request code 100 only when
	 * not logged in.
	 */
	class SouYueLoginInterface implements DontObfuscateInterface {

		@android.webkit.JavascriptInterface
		public void login() {
			if (!LoginChecker.isLoggedIn()) {

				LoginChecker.login(getActivity(), 100);
			}
		}

		@android.webkit.JavascriptInterface
		public boolean isLogin() {
			return LoginChecker.isLoggedIn();
		}
	}

	/**
	 * Stores page values in SharedPrefs under the key as a string; a null key becomes "null".
	 */
	@Override
	public void setLocalCookie(String key, String value) {
		SharedPrefs.init();
		SharedPrefs.putString("" + key, value);

	}

	@Override
	public void getLocalCookie(String key) {
		SharedPrefs.init();
		// A missing key gives "". Encoding keeps quotes from ending the quoted JS argument, and
		// "+" becomes "%20", e.g. "a b" reaches getLocalCookieCallback as "a%20b".
		String value = SharedPrefs.getString("" + key, "");
		try {

			webView.loadUrl("javascript:getLocalCookieCallback('" + URLEncoder.encode(value, "utf-8").replace("+", "%20")
					+ "')");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onJSClick and channel 9 set pendingAction before leaving the screen, so it is handled
		// here on return.
		token = UserManager.getInstance().getToken();// 登录返回后以新用户请求
		// 1：登录返回后重新加载页面；2：刷新当前页面
		if (pendingAction == 1) {
			loadPageUrl();
			pendingAction = 0;
		}
		if (pendingAction == 2) {
			if (webView != null) {
				webView.reload();
			}

			pendingAction = 0;
		}

		if (webView != null) {
			webView.onResume();
		}
	}

	/**
	 * A cached file for the first image is decoded straight into thumbnail; otherwise the image
	 * loads into an off-screen ImageView, and the listener toggles the ShareHelper loading flag
	 * and stores the result in thumbnail.
	 */
	private void loadShareImage() {
		String imageUrl = searchItem.image() != null && searchItem.image().size() > 0 ? (String) searchItem.image()
				.get(0) : "";
		if (!StringUtils.isEmpty(imageUrl)) {
			if (shareImageView == null) {
				shareImageView = new ImageView(getActivity());
			}
			if (imageLoader != null && StringUtils.isNotEmpty(imageUrl)) {
				File file = imageLoader.getCache().getFile(imageUrl);
				if (file != null) {
					thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath());
				} else {
					imageLoader.displayImage(imageUrl, shareImageView, imageOptions, new ImageLoadListener() {

						@Override
						public void onLoadingCancelled(String url, View v) {
							if (shareHelper != null)
								shareHelper.setLoading(false);
						}

						@Override
						public void onLoadingComplete(String url, View v, Bitmap image) {
							thumbnail = image;
							if (shareHelper != null)
								shareHelper.setLoading(false);
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
							if (shareHelper != null)
								shareHelper.setLoading(false);
						}

						@Override
						public void onLoadingStarted(String url, View v) {
							if (shareHelper != null)
								shareHelper.setLoading(true);
						}

					});
				}
			}

		}
	}

	/**
	 * Loads currentPageUrl as stored, without re-adding the suffix loadPageUrl built.
	 */
	@Override
	public void clickRefresh() {

		webView.loadUrl(currentPageUrl);
	}

	/**
	 * Checks SD card and network first, then builds one ShareContent2 and dispatches it by
	 * channel. The link is shortUrl when set, else the encoded currentUrl; trade-domain pages use
	 * imageBitmap and imageUrl, others the cached thumbnail.
	 */
	@Override
	public void loadData(int shareChannel) {
		if (!ScreenUtils.isSdCardAvailable()) {
			Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
			return;
		}
		if (!ApiCallbackHandler.isNetworkConnected(MainApplication.getInstance())) {
			ToastHelper.show(getActivity(), getString(R.string.nonetworkerror), 0);
			ToastHelper.cancel();
			return;
		}

		anonymousFlag = UserManager.getInstance().getUserType();

		String firstImage = this.searchItem.image() != null && this.searchItem.image().size() > 0 ? (String) searchItem.image()
				.get(0) : "";
		// The thumbnail is decoded from the disk cache only when none is held yet and the cached
		// file exists.
		if (!TextUtils.isEmpty(firstImage) && imageLoader != null && thumbnail == null) {
			File file = imageLoader.getCache().getFile(firstImage);
			if (file != null && file.exists()) {
				thumbnail = BitmapFactory.decodeFile(imageLoader.getCache().getFile(firstImage).getAbsolutePath());
			}
		}
		if(!tradeDomain){
			shareContent = new ShareContent2(StringUtils.buildTitle(searchItem.title(), searchItem.description()),
					shortUrl != null ? shortUrl : UrlUtil.encode(currentUrl), thumbnail,
					StringUtils.getShareBrief(searchItem.description()), firstImage);
		} else{
			shareContent = new ShareContent2(StringUtils.buildTitle(searchItem.title(), searchItem.description()),
					shortUrl != null ? shortUrl : UrlUtil.encode(currentUrl), imageBitmap, StringUtils.getShareBrief(searchItem.description()),imageUrl);
		}

		shareContent.setKeyword(searchItem.keyword());
		shareContent.setCallback(searchItem.callback());
		shareContent.setSrpId(searchItem.srpId());

		Message msg = new Message();
		msg.obj = shareContent;
		boolean isLogined = UserManager.getInstance().getUser().userType().equals("1");
		searchItem.callback();
		switch (shareChannel) {
			// Channel 0 warns and stops for non-"1" user types; otherwise it shares by lastId when
			// known, or with the full item fields.
			case 0 :
			{
				if (anonymousFlag != null && !anonymousFlag.equals("1")) {
					Bundle b = new Bundle();
					b.putString("warningInfo",
							String.format(getString(R.string.share_syfriend_warning), ActivityRouter.appName));
					getActivity().showDialog(0, b);
					break;
				}
				if (lastId > 0) {
					newsApi.requestWithNewsId(token, lastId);
				} else {
					newsApi.requestShare(token, currentUrl,
							StringUtils.buildTitle(searchItem.title(), searchItem.description()),
							searchItem.image() != null && searchItem.image().size() > 0 ? (String) searchItem.image()
									.get(0) : "", searchItem.description(), "" + getPubDate(), searchItem.source(),
							searchItem.keyword(), searchItem.srpId());
				}
				shareTypeCode = "4";
				break;
			}
			case 1 :
				// Weibo sharing goes through titleHandler with what 1; outside the main app,
				// trade-home pages use sourceTag as the link when it is set.
				if (!SessionState.isMainApp() && fromTradeHome && !StringUtils.isEmpty(sourceTag)) {
					shareContent.setUrl(sourceTag);
				}
				msg.what = 1;
				titleHandler.sendMessage(msg);
				shareTypeCode = "5";
				break;
			case 2 :
				if (!SessionState.isMainApp() && fromTradeHome && !StringUtils.isEmpty(sourceTag)) {
					shareContent.setUrl(sourceTag);
				}
				WeChatFriendShareHelper.getInstance().share(shareContent, false);
				shareTypeCode = "6";
				break;
			// Same helper as channel 2; the boolean is true here and false there.
			case 3 :
				WeChatFriendShareHelper.getInstance().share(shareContent, true);
				shareTypeCode = "7";
				break;
			case 8 :
				// Free-trial users must confirm first, and shareTypeCode "3" is set only on that
				// confirm path; without free trial the share goes ahead and the code is left
				// unchanged.
				freeTrial = UserManager.getInstance().getUser().freeTrial();
				if (freeTrial) {
					String msg_mianshen = getString(R.string.share_mianshen);
					new AlertDialog.Builder(getActivity()).setMessage(msg_mianshen)
							.setPositiveButton(getString(R.string.alert_assent), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									shareToFriends();
									shareTypeCode = "3";
								}
							}).setNegativeButton(getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create().show();
				} else {
					shareToFriends();
				}
				break;
			case 9 :
				if (isLogined) {
					// On trade-domain pages md5 is added to currentUrl itself, so the change
					// persists for later shares and requests.
					if (tradeDomain) {
						currentUrl = ScreenUtils.addUrlParam(currentUrl, "", md5);
						shareContent.setUrl(UrlUtil.encode(currentUrl));
					}
					// Items of type "web" go to IMShareActivity as a Posts; other types go as an
					// ImShareNews.
					if("web".equals(searchItem.getType())){
						Posts post = new Posts();
						post.setTitle(shareContent.getTitle());
						post.setContent(shareContent.getContent());
						post.setImage_url(searchItem.image() == null || searchItem.image().isEmpty() ? "" : (String) searchItem
								.image().get(0));
						post.setKeyword(shareContent.getKeyword());
						post.setSrpId(shareContent.getSrpId());
						post.setUrl(shareContent.getUrl());

						
						Intent intent = new Intent(getActivity(),
								IMShareActivity.class);
						intent.putExtra("Posts", post);
						intent.putExtra("isSYFriend", true);
						intent.putExtra("fromType", 0);
						intent.putExtra("interest_logo",searchItem.image() == null || searchItem.image().isEmpty() ? "" : (String) searchItem
								.image().get(0));
						intent.putExtra("isFromBlog",true);
						intent.putExtra("fromWhere",0);
						startActivity(intent);
						
					}else{
						ImShareNews item = new ImShareNews(shareContent.getKeyword(), shareContent.getSrpId(),
								shareContent.getTitle(), shareContent.getUrl(), shareContent.getContent());
						IMShareActivity.startSYIMFriendAct(getActivity(), item);
					}
					shareTypeCode = "1";
				} else {
					// Guests are sent to login, and pendingAction 1 makes onResume reload the page
					// on return.
					Intent imIntent = new Intent();
					imIntent.setClass(getActivity(), LoginActivity.class);
					imIntent.putExtra("Only_Login", true);
					startActivity(imIntent);
					pendingAction = 1;
				}
				break;
			case 10 :
				// The circle share runs only after the confirm dialog's positive click, which also
				// sets code "2".
				new ConfirmDialog(getActivity(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareToCircle();
						shareTypeCode = "2";
					}
					
				}, ActivityRouter.shareConfirmMessage, 0).show();
				break;
			case 11 :
				// For QQ and QZone the item's description replaces the content when it is
				// non-empty.
				if(!StringUtils.isEmpty(searchItem.description())){
					shareContent.setContent(searchItem.description());
				}
				QQShareHelper.getInstance().share(getActivity(), shareContent);
				shareTypeCode = "11";
				break;
			case 12 :
				if(!StringUtils.isEmpty(searchItem.description())){
					shareContent.setContent(searchItem.description());
				}
				QZoneShareHelper.getInstance().share(getActivity(), shareContent);
				shareTypeCode = "12";
				break;
			default :
				break;
		}
	}

	/**
	 * Non-"1" user types get warning dialog 1; others open the friends share screen with the item
	 * and content.
	 */
	private void shareToFriends() {
		Bundle b = new Bundle();
		if (anonymousFlag != null && !anonymousFlag.equals("1")) {
			b.putString("warningInfo",
					String.format(getString(R.string.share_syfriend_warning), ActivityRouter.appName));
			getActivity().showDialog(1, b);
		} else {
			Intent intent = new Intent();
			b.putSerializable("searchResultItem", searchItem);
			intent.setClass(getActivity(), ShareToSouyueFriendsDialog.class);
			intent.putExtras(b);
			intent.putExtra("content", shareContent.getContent());
			startActivity(intent);
		}
	}

	/**
	 * Builds a circle post with text type 2 from the item, using shortUrl or the encoded
	 * currentUrl as the link.
	 */
	private void shareToCircle() {
		ShareContent sharecontent = new ShareContent();
		sharecontent.setTitle(searchItem.title());
		sharecontent.setImages(searchItem.image());
		sharecontent.setKeyword(searchItem.keyword());
		sharecontent.setSrpId(searchItem.srpId());
		sharecontent.setBrief(searchItem.description());
		sharecontent.setTextType(2);
		sharecontent.setNewsUrl(shortUrl != null ? shortUrl : UrlUtil.encode(currentUrl));
		AppUtils.shareToCircle(getActivity(), sharecontent);
	}

	/**
	 * Fiction requests from the page are passed to JsClickHandler unchanged.
	 */
	@Override
	public void getAllFictionInfo(String novel_id, String novel_name, String novel_img, String novel_length,
			String novel_url, String newest_chapter) {
		JsClickHandler.openNovel(getActivity(), novel_id, novel_name, novel_img, novel_length, novel_url, newest_chapter);
	}

	@Override
	public void getFictionChapters(String novel_id, String novel_name, String novel_img, String chapter_index,
			String chapter_url) {
		JsClickHandler.openNovelChapters(getActivity(), novel_id, novel_name, novel_img, chapter_index, chapter_url);
	}

	/**
	 * Logs the length of the returned index before returning it.
	 */
	@Override
	public String getFictionIndex(String md5) {
		String str = JsClickHandler.getFictionIndex(md5);
		Log.e("", "" + str.length());
		return str;
	}

	@Override
	public String getFictionContent(String md5, int begin, int end) {
		return JsClickHandler.getFictionContent(md5, begin, end);
	}

	/**
	 * Pushes vote state into the page. Example: upSuccess with 5 runs ShowVoteNum('5');
	 * newsCountSuccess on a trade page, voted, with 5 runs ShowPop('1','5').
	 */
	private void showVoteNum(String vote, int num) {
		if ("".equals(vote)) {
			webView.loadUrl("javascript:ShowVoteNum('" + num + "')");
		} else {
			webView.loadUrl("javascript:ShowPop('" + vote + "','" + num + "')");
		}
	}

	/**
	 * Votes by lastId once the server has returned one; otherwise sends the full item fields with
	 * the first image or "".
	 */
	private void startUpVote() {
		if (lastId > 0) {
			SouyueApiClient.getInstance().up(newsApi, token, lastId);
		} else {
			SouyueApiClient.getInstance().upNews(newsApi, token, currentUrl, searchItem.title(),
					searchItem.image() != null && searchItem.image().size() > 0 ? (String) searchItem.image()
							.get(0) : "", searchItem.description(), getPubDate(), searchItem.source(), searchItem.keyword(),
					searchItem.srpId());
		}
	}

	/**
	 * Keeps the new id in lastId so later up-votes and shares use it.
	 */
	public void favoriteAddSuccess(Long id) {
		ToastHelper.show(MainApplication.getInstance(), R.string.favorite_add, 0);
		ToastHelper.cancel();
		favorited = true;
		lastId = id;
		setResultIntent();
		updateCollectButton();
	}

	public void favoriteDeleteSuccess(MethodCallResult result) {
		ToastHelper.show(MainApplication.getInstance(), R.string.favorite_del, 0);
		ToastHelper.cancel();
		favorited = false;
		updateCollectButton();
		setResultIntent();
	}

	/**
	 * The count is raised locally rather than fetched again, then shown on the button, in the
	 * result intent and in the page.
	 */
	public void upSuccess(Long id) {
		upped = true;
		lastId = id;
		upCount += 1;
		updateUpButton();
		setResultIntent();
		showVoteNum("", upCount);
	}

	/**
	 * Keeps the new id so a repeated channel 0 share uses the id-based request.
	 */
	public void shareSuccess(Long id) {
		lastId = id;
		ToastHelper.show(MainApplication.getInstance(), R.string.share_success, 0);
		ToastHelper.cancel();
	}

	/**
	 * Replaces all four counters from the server and redraws; trade-domain pages also get the vote
	 * state pushed into the page.
	 */
	public void newsCountSuccess(NewsCount newsCount) {
		favorited = newsCount.hasFavorited();
		upped = newsCount.hasUp();
		upCount = newsCount.upCount();
		commentCount = newsCount.commentsCount();
		refreshCounts();
		if (tradeDomain) {
			showVoteNum(upped ? "1" : "0", upCount);
		}
	}

}

/*
 * An Android activity that shows a web page in a custom WebView stacked above a native comment
 * list inside a paired scroll view, with a bottom bar for favoriting, up-voting, commenting and
 * sharing. onCreate builds the WebView, registers its JavaScript bridges and listener callbacks,
 * and loads the page URL with query parameters chosen by the page type. Each onResume resets the
 * comment paging state and asks for the comment counts and the first comment page. Replies come
 * back through onHttpResponse and onHttpError, which route on the numeric request id to the
 * matching success handler. Picker, camera and crop results return through onActivityResult, and
 * work started on background or bridge threads reaches the UI thread through messageHandler or
 * uiHandler.
 */
package com.veldania.souyue.circle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tuita.sdk.AppNameProvider;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.model.Reply;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.ui.CPairSecondListView;
import com.veldania.souyue.circle.view.CommentDialog;
import com.veldania.souyue.view.ShareDialog;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.im.util.DisplayOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.league.activity.SocialMapActivity;
import com.veldania.souyue.module.AdList;
import com.veldania.souyue.module.CWidgetHead;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.MapApp;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.PairScrollView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.ui.webview.JsBridgeListener;
import com.veldania.souyue.ui.webview.ScrollListener;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.utils.AnonymousHelper;
import com.veldania.souyue.utils.Base64Util;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.JsClickHandler;
import com.veldania.souyue.utils.ListUtils;
import com.veldania.souyue.utils.LoadTracker;
import com.veldania.souyue.utils.LogUtil;
import com.veldania.souyue.utils.NavigationUtils;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.SharedPrefs;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.UploadUtil;
import com.veldania.souyue.utils.UrlHistoryUtil;
import com.veldania.souyue.utils.UrlUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.MapChooserPopup;
import com.veldania.souyue.ydypt.utils.ThemeViewUtils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import commentlist.CommentAdapter;

import callback.Callback;

import share.ShareContent2;

import config.AppConfig;
import stats.EventTracker;

import readrecord.ReadRecordManager;

import login.LoginChecker;

import favorite.FavoriteCancelRequest;

import commentapi.CommentDownRequest;
import commentapi.CommentUpRequest;
import commentapi.FavoriteAddRequest;

import shareapi.ShareRequest;

import adrequest.AdListRequest;

import http.HttpError;
import http.HttpRequest;
import http.RequestManager;
import http.RequestSender;

import router.ActivityRouter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CDSBWebSrcActivity extends RightSwipeActivity implements View.OnClickListener, ActivityCallback,
		JavascriptInterface.ImageListener, JavascriptInterface.SrpListener, JavascriptInterface.ShareListener,
		JavascriptInterface.CookieListener, JavascriptInterface.JsClickListener, JavascriptInterface.DataListener,
		ScrollListener, JsBridgeListener {

	/**
	 * Intent extra keys read in onCreate; PAGE_URL and PAGE_TYPE are only consulted when no
	 * SearchResultItem arrives under ITEM_INFO.
	 */
	public static final String PAGE_URL = "source_url";
	public static final String PAGE_TYPE = "page_type";
	public static final String PAGE_KEYWORD = "page_keyword";
	public static final String ITEM_INFO = "searchResultItem";
	public static final String GOTOIFRAGMENT = "gotoIfragment";
	public static final String SHARE_TYPE = "web";
	public static final String DEFAULT_PAGE = "http://www.portal.example/";
	public static final String COMMENT_COUNT = "comment_count";
	/**
	 * A page of latest comments holding at least this many items is taken to mean more pages may
	 * follow (see getCommentListSuccess); a shorter page ends paging.
	 */
	public static final long PAGE_SIZE_5 = 5;
	/**
	 * Passed as the vote type with both up and down vote requests sent from onClick.
	 */
	public static final int UP_TYPE_MAIN = 1;

	/**
	 * Keys read from the comment-count response body in getCommentCountSuccess.
	 */
	public static final String RESULT_HASUP = "hasUp";
	public static final String RESULT_HASFAVORITED = "hasFavorited";

	/**
	 * Source code passed with the comment, vote, favorite and ad requests, and handed to the
	 * comment adapter and comment dialog.
	 */
	public static final int DEVICE_COME_FROM = 3;
	public static final int CIRCLE_TYPE_NEWS = 0;

	private ImageButton closeButton;
	ImageButton backButton;
	private TextView dingCount;
	TextView followPostCount;
	private ImageButton collectButton;
	private ImageButton dingButton;
	ImageButton shareButton; // 收藏、点讚、分享
	LinearLayout bottomBar;

	private String currentUrl;
	private String keyword;

	private String channel;
	private String title;
	private String brief;
	private String summary;
	private long postId;
	private long interestId;
	private String srpId;
	private long authorId;
	private long newsId;
	private RelativeLayout dingLayout;
	RelativeLayout followPostLayout;
	/**
	 * Counters and vote flags mirrored from the comment-count response, then changed locally by
	 * the vote success handlers without a new fetch.
	 */
	private int upCount;
	private int downCount;
	private int commentsCount;
	private int zsbCount;
	private boolean hasUp;
	private boolean hasDown;
	private boolean hasFavorited;
	/**
	 * Guards against sending a second up or down vote while one is outstanding; cleared on vote
	 * success and in onHttpError for request ids 40009 and 40010.
	 */
	private boolean voteInProgress;
	private boolean hasCommentedUp;
	private boolean commentPosted;
	private long lastCommentId;
	private boolean isNew;
	/**
	 * Starts equal to isNew and is set after a vote, a posted comment or a published post;
	 * setBroadEvent only sends its broadcast while this is true.
	 */
	private boolean shouldBroadcast;
	private boolean atBottom;
	private boolean resuming;
	protected boolean needRefresh;
	private boolean needRefreshOnResult;
	private Posts publishedPost;
	private int publishState;

	private RelativeLayout detailTitleBar;
	private ImageButton reloadButton;
	private TextView titleView;
	Uri cameraUri;
	CommentDialog commentDialog;
	ShareHelper shareBar;
	Bitmap shareThumb;
	private Bitmap shareImageBitmap;
	private ImageLoader imageLoader;
	private String userFlag;
	/**
	 * Starts at 1 and rises once per non-empty page of latest comments; onHttpError uses a value
	 * above 1 to tell a paging failure from a failed first load.
	 */
	private int commentPage = 1;
	int pageOffset;
	/**
	 * Index just past the last visible row, updated on every scroll and compared with the list
	 * count when scrolling stops.
	 */
	int lastIndex;
	/**
	 * comments holds hot comments followed by latest ones and backs the adapter; hotComments is
	 * kept separately so a newly posted comment can be inserted right after the hot block.
	 */
	private List<CommentsForCircleAndNews> comments;
	private List<CommentsForCircleAndNews> hotComments;
	ListView commentList;
	CommentAdapter commentAdapter;

	CustomWebView webView;
	String url;
	private int sourceType;
	private int listMode;
	private String jsUrl;
	private String urlQuery;
	private ShareContent2 shareContent;
	private int userRole;
	private TextView upCountView;
	private TextView downCountView;
	private ImageView upIcon;
	private ImageView downIcon;
	private LinearLayout upLayout;
	private LinearLayout downLayout;
	boolean commentEnabled;
	private boolean commentListEnd;
	boolean hasMoreComments;
	private View loadingView;
	private View commentHead;
	View loadingFooter;
	LinearLayout noCommentView;
	private String broadcastTagId;
	private String broadcastTagName;
	private TextView readAgreementText;
	String webTitle = "";
	private String selectPhotoUrl = "";
	private int cropWidth = 480;
	private int cropHeight = 480;
	private ImageView shareImageView = null;
	// 页面标题记录
	List<String> urlHistory = new ArrayList<String>();
	private boolean isShareAction = false;
	private String imageUrl = "";
	/**
	 * URLs the page itself navigated to through shouldOverrideUrlLoading; onBackwordUrlClick only
	 * steps back to history entries found in this list.
	 */
	List<String> visitedUrls = new ArrayList<String>();
	// 页面加载中
	boolean firstLoad = true;
	boolean isPendingLoad = false;
	PairScrollView pairScrollView;
	private CPairSecondListView pairSecondList;
	ViewGroup pairFirstContainer;
	private ImageButton goBackButton;
	private boolean gotoIfragment = false;
	Dialog imageMenuDialog;
	/**
	 * Pending file-chooser callbacks from the WebView; the one matching the platform level
	 * receives the picked image (or null) in onActivityResult and is then cleared.
	 */
	ValueCallback<Uri> uploadCallback;
	ValueCallback<Uri[]> uploadCallbackArray;
	private String contentUrl;
	/**
	 * Its string form is used as the key prefix for the comment draft in SharedPrefs, as the
	 * source of the share URL in shareToCircle and as the URL reloaded after a post is published.
	 */
	StringBuilder cacheKeyBuilder = new StringBuilder();
	public static int is_bantalk;
	// 头像地址
	private String portraitUrl;
	// 昵称
	private String nickName;
	/**
	 * Image options that skip the memory cache and keep images on disk, used when prefetching
	 * share images so later code can read the cached file.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).build();
	ViewGroup imageMenuView;
	private boolean isPrivateUser;
	private String specialTopic;
	private ShareDialog shareDialog;
	/**
	 * Sends the comment-count and comment-list requests with this activity as the callback; all
	 * its pending requests are cancelled in onDestroy.
	 */
	protected RequestSender requestManager;
	protected ReadRecordManager dataManager;
	SearchResultItem searchItem;
	JSClick payClick;
	public List<String> mImageUrls;
	public List<String> mShareImageUrls;
	private String emptyValue = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before any view work because initCommentHeader and loadCommentList, reached from
		// onResume and the refresh button, both send through it.
		requestManager = new RequestSender(this);
		dataManager = ReadRecordManager.getInstance();

		setContentView(R.layout.cdsb_details_posts);

		loadingView = findViewById(R.id.list_loading);
		// The refresh action only reloads the comment header and first comment page when
		// needRefresh is set; otherwise it just shows the loading indicator.
		loadingState = new LoadingStateView(this, loadingView);
		loadingState.setRefreshListener(new LoadingStateView.RefreshListener() {
			@Override
			public void clickRefresh() {
				loadingState.showLoading();
				if (needRefresh) {
					initCommentHeader();
					loadCommentList(false);
				}
			}
		});
		loadingState.showLoading();
		imageLoader = ImageLoader.getInstance();
		setCanRightSwipe(true);
		closeButton = (ImageButton) findViewById(R.id.button_back);
		backButton = (ImageButton) findViewById(R.id.button_close);
		reloadButton = (ImageButton) findViewById(R.id.button_reload);
		titleBar = (RelativeLayout) findViewById(R.id.WebTitleBar);
		ThemeViewUtils.setHeadBackground(titleBar);
		titleView = (TextView) findViewById(R.id.activity_bar_title);
		// The title extra may carry HTML; Html.fromHtml reduces it to plain text before display,
		// and its color is the first color parsed from the theme string.
		webTitle = getIntent().getStringExtra("web_title");
		imageUrl = getIntent().getStringExtra("image_url");
		if (!TextUtils.isEmpty(webTitle)) {
			webTitle = Html.fromHtml(webTitle).toString();
			titleView.setText(webTitle);
			titleView.setVisibility(View.VISIBLE);
			titleView.setTextColor(((Integer) StringUtils.parseColors(
					ActivityRouter.getString(R.string.ydyptTitleColor)).get(0)).intValue());
		}
		loadProgress = (ProgressBar) this.findViewById(R.id.web_src_loadProgress);
		detailTitleBar = (RelativeLayout) findViewById(R.id.rv_detail_titlebar);
		readAgreementText = (TextView) findViewById(R.id.titlebar_read_toac_text);

		// web view
		pairFirstContainer = (ViewGroup) this.findViewById(R.id.pair_first);
		// The WebView is created in code and placed into the pair_first container; both heights
		// are then forced to match_parent before any page loads.
		webView = new CustomWebView(this);
		pairFirstContainer.addView(webView);
		webView.setJsBridgeListener(this);
		webView.setScrollListener(this);
		// 设置webView的宽高为match_parent
		webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		pairFirstContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		// Returning false leaves long presses to the WebView's default handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		// Downloads are not fetched in place; the URL is handed to whatever app handles
		// ACTION_VIEW for it.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
				startActivity(intent);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.d("", "shouldOverrideUrl:" + url);
				if (!visitedUrls.contains(url))
					visitedUrls.add(url);
				firstLoad = false;
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.d("", "onPageFinished:" + url);
				webView.getSettings().setBlockNetworkImage(false);
				showForwardButton(view);
				// 记录页面标题
				String pageTitle = view.getTitle();
				if (!TextUtils.isEmpty(pageTitle)) {
					urlHistory.add(pageTitle);
				}
				loadFirstImage();
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				CDSBWebSrcActivity.this.onReceivedError();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				if (loadProgress != null) {
					loadProgress.setVisibility(View.VISIBLE);
					if (progress >= 100) {
						loadProgress.setVisibility(View.GONE);
					}
				}
			}

			// 上传文件使用
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
				uploadCallback = uploadFile;

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				CDSBWebSrcActivity.this.startActivityForResult(Intent.createChooser(intent, ""), 1);
			}

			// 上传文件
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
				uploadCallback = uploadFile;

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				CDSBWebSrcActivity.this.startActivityForResult(Intent.createChooser(intent, ""), 1);
			}

			@SuppressLint("NewApi")
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				uploadCallbackArray = filePathCallback;

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				CDSBWebSrcActivity.this.startActivityForResult(Intent.createChooser(intent, ""), 1);
				return true;
			}
		});

		// 设置WEB view 为用户可操作状态
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);

		// 优先级
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until onPageFinished re-enables them, so text can render
		// before images download.
		settings.setBlockNetworkImage(true);

		// Plugin state is only set above API level 9.
		if (Build.VERSION.SDK_INT > 9) {
			settings.setPluginState(WebSettings.PluginState.ON);
		}
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setBlockNetworkImage(true);
		settings.setGeolocationEnabled(true);

		// 设置js访问接口
		webView.addJavascriptInterface(new JsInterface(), "");
		// Pages call login and isLogin on this object under the given name; the login result comes
		// back through request code 100 in onActivityResult.
		webView.addJavascriptInterface(new SouYueLoginInterface(), "souyue");

		// 设置jsimagelistener
		webView.addJavascriptInterface(new JSHandler(), "handler");
		// 设置能开启数据库
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webView.getSettings().setGeolocationDatabasePath(dir);

		// 网站上js\jquery打开新窗口支持
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// enable javascript
		webView.getSettings().setJavaScriptEnabled(true);

		// 设置进行通信的listener
		webView.setShareListener(this);
		// These registrations route CustomWebView events to this activity's interface methods,
		// such as gotoSRP, onJSClick, setImages, loadData, scrollChanged and the cookie pair.
		webView.setSrpListener(this);
		webView.setJsClickListener(this);
		webView.setImageListener(this);
		webView.setDataListener(this);
		webView.setJsBridgeListener(this);
		webView.setScrollListener(this);
		webView.setCookieListener(this);

		// The empty-comments view stays hidden and disabled until getCommentListSuccess finds no
		// comments.
		noCommentView = (LinearLayout) findViewById(R.id.detail_have_no_comment);
		noCommentView.setOnClickListener(this);
		noCommentView.setVisibility(View.INVISIBLE);
		noCommentView.setEnabled(false);

		collectButton = (ImageButton) findViewById(R.id.collect_imagebutton);
		dingLayout = (RelativeLayout) findViewById(R.id.ding_layout);
		followPostLayout = (RelativeLayout) findViewById(R.id.follow_post_layout);
		dingCount = (TextView) findViewById(R.id.ding_count);
		followPostCount = (TextView) findViewById(R.id.follow_post_count);
		dingButton = (ImageButton) findViewById(R.id.ding_imagebutton);
		shareButton = (ImageButton) findViewById(R.id.share_imagebutton);
		bottomBar = (LinearLayout) findViewById(R.id.ll_circle_post_bottom_bar);
		shareButton.setFocusable(false);
		followPostLayout.setEnabled(false);
		shareButton.setEnabled(false);
		commentList = (ListView) findViewById(R.id.listView);

		goBackButton = (ImageButton) findViewById(R.id.goBack);
		pairScrollView = (PairScrollView) findViewById(R.id.pair_scroll);
		pairScrollView.setVisibility(View.VISIBLE);

		pairSecondList = (CPairSecondListView) findViewById(R.id.pair_second);
		pairSecondList.setListener(this);

		// User type string; elsewhere "1" is the value that allows sharing to friends and mall
		// payment without a login prompt.
		userFlag = UserManager.getInstance().getUserType();
		Intent intent = getIntent();
		specialTopic = intent.getStringExtra("zhuanti");
		pairScrollView.setLocked(false);
		currentUrl = url;
		searchItem = (SearchResultItem) intent.getSerializableExtra(ITEM_INFO);
		gotoIfragment = getIntent().getBooleanExtra(GOTOIFRAGMENT, false);
		// URL source: with no SearchResultItem it comes from PAGE_URL, falling back to web_nav
		// when the page type is "url"; with an item whose pushId is 0 it is the item's URL, set to
		// DEFAULT_PAGE first when empty. An item with a non-zero pushId leaves url null, so no
		// page is loaded below.
		if (searchItem == null) {
			url = intent.getStringExtra(PAGE_URL);
			pageType = intent.getStringExtra(PAGE_TYPE);
			description = intent.getStringExtra("description");
			if (!StringUtils.isEmpty(pageType) && pageType.equals("url") && url == null) {
				url = UrlConfig.web_nav;
			}
		} else {
			if (searchItem.pushId() == 0L) {
				if (TextUtils.isEmpty(searchItem.url()))
					searchItem.url_$eq(DEFAULT_PAGE);
				url = searchItem.url();
			}
		}
		// Keyword comes from PAGE_KEYWORD, falling back to a plain "keyword" extra.
		keyword = intent.getStringExtra(PAGE_KEYWORD);
		if (keyword == null)
			keyword = intent.getStringExtra("keyword");
		if (mShareImageUrls != null && mShareImageUrls.size() > 0) {
			firstImageUrl = mShareImageUrls.get(0);
		}
		contentUrl = url;
		broadcastTagId = intent.getStringExtra("broadcast_tag_id");
		broadcastTagName = intent.getStringExtra("broadcast_tag_name");
		isNew = getIntent().getBooleanExtra("isNew", false);
		shouldBroadcast = isNew;

		// interest_id defaults to -1 when absent and is sent as text in the comment dialog and
		// draft-identity checks.
		interestId = getIntent().getLongExtra("interest_id", -1);

		listMode = 0;
		comments = new ArrayList<CommentsForCircleAndNews>();
		hotComments = new ArrayList<CommentsForCircleAndNews>();
		// The adapter is given the two comment lists themselves, so later additions to comments
		// and hotComments show up after notifyDataSetChanged.
		commentAdapter = new CommentAdapter(CDSBWebSrcActivity.this, comments, hotComments, authorId, interestId,
				DEVICE_COME_FROM);
		commentAdapter.setSourceType(sourceType);
		commentAdapter.setListMode(listMode);
		commentAdapter.setRequestSender(requestManager);
		commentAdapter.setContentUrl(contentUrl);
		// With no share image list the first image URL becomes empty and the cached-thumbnail
		// lookup below is skipped.
		if (mShareImageUrls != null && mShareImageUrls.size() > 0) {
			firstImageUrl = mShareImageUrls.get(0);
		} else {
			firstImageUrl = "";
		}

		if (!TextUtils.isEmpty(firstImageUrl)) {
			shareThumb = loadCachedBitmap(firstImageUrl, shareThumb);
		}

		// Off the UI thread, a missing thumbnail is replaced by a bundled asset icon; shareThumb
		// is written from this thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (shareThumb == null) {
					try {
						shareThumb = BitmapFactory.decodeStream(CDSBWebSrcActivity.this.getAssets().open(
								"share_Sy_icon.png"));
					} catch (IOException io) {
						io.printStackTrace();
					}
				}
			}
		}).start();
		needRefresh = false;
		commentEnabled = true;
		// loadFinished is called from getCommentListSuccess and getWidgetHeadSuccess; when the
		// tracker fires, a pending needRefresh (set after a published post) triggers one more
		// first-page comment load and is cleared.
		loadTracker = new LoadTracker(2, new LoadTracker.ILoadListener() {

			@Override
			public void onFinishLoad() {
				if (needRefresh) {
					loadCommentList(false);
					needRefresh = false;
				}
			}
		});

		collectButton.setOnClickListener(this);
		dingLayout.setOnClickListener(this);
		followPostLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		commentAdapter.setListener(new CommentAdapter.CommentListener() {
			@Override
			public void contentItemClick(int position) {
				if (commentEnabled) {
					showCommentDialog();
				}
			}
		});

		// 列表停在末尾时加载下一页评论
		commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				lastIndex = firstVisibleItem + visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// lastIndex counts header and footer rows, as does getCount; hasMoreComments is
				// cleared before the request so repeated idle events cannot start a second load,
				// and the response sets it again.
				if (scrollState == SCROLL_STATE_IDLE && hasMoreComments && lastIndex >= commentList.getCount()) {
					hasMoreComments = false;
					lastIndex = 0;
					loadCommentList(true);
				}
			}
		});

		// An extra "noshare" equal to "1" hides the share button.
		if ("1".equals(intent.getStringExtra("noshare"))) {
			shareButton.setVisibility(View.GONE);
		}

		// 跳转
		if (url != null) {
			firstLoad = true;
			if (visitedUrls != null) {
				visitedUrls.clear();
			}
			StringBuilder query = null;

			User user = UserManager.getInstance().getUser();
			boolean isAnonymous = false;
			if (user != null && "1".equals(user.userType())) {
				isAnonymous = true;
			}
			if (!StringUtils.isEmpty(pageType)) {
				if (pageType.equals("url")) {
					query = new StringBuilder();
					if (!url.contains("?")) {
						query.append("?userid=").append(
								isAnonymous ? UrlUtil.encode(String.valueOf(user.userId())) : "");
					} else {
						query.append("&userid=").append(
								isAnonymous ? UrlUtil.encode(String.valueOf(user.userId())) : "");
					}
				} else if (pageType.equals("interactWeb")) {
					// The separator depends on the URL: a URL with "?" ending in "&" gets none,
					// one with "?" otherwise gets "&", and one without "?" gets "?". User id, app
					// version, anonymous flag (1/0), wifi flag (1/0), device id, app names, type
					// and the location values saved in SharedPrefs (empty when absent) follow; a
					// null user leaves the user id empty and skips the token block.
					query = new StringBuilder();
					if (url.contains("?")) {
						if (url.endsWith("&")) {
							query.append("userid=");
						} else {
							query.append("&userid=");
						}
					} else {
						query.append("?userid=");
					}

					query.append(user != null ? user.userId() : "").append("&version")
							.append("=").append(AppVersion.getAppVersion())
							.append("&anonymous=").append(isAnonymous ? 1 : 0)
							.append("&wifi=").append(RequestManager.getInstance().isWifi(this) ? "1" : "0")
							.append("&imei=").append(DensityUtils.getImei(this))
							.append("&appname=").append(ActivityRouter.appName)
							.append("&api_appname=").append(AppNameProvider.getAppName(MainApplication.getInstance()))
							.append("")
							.append(AppVersion.getChannel()).append("&type=")
							.append(AppVersion.type).append("&lat=")
							.append(SharedPrefs.getInstance().getString("KEY_LAT", ""))
							.append("&long=").append(SharedPrefs.getInstance().getString("KEY_LNG", ""))
							.append("&province=")
							.append(SharedPrefs.getInstance().getString("KEY_PROVINCE", ""))
							.append("&city=").append(SharedPrefs.getInstance().getString("KEY_CITY", ""))
							.append("&pfAppName=").append(AppNameProvider.getAppName(MainApplication.getInstance()));
					if (user != null) {
						if (AppConfig.isSubApp()) {
							query.append("&token=")
									.append(user.token()).append("&username=")
									.append(user.userName()).append("").append(user.token());
						} else {
							query.append("&token=")
									.append(user.token()).append("&username=")
									.append(user.userName()).append("").append(user.token());
						}
					}
				} else if (pageType.equals("")) {
					query = new StringBuilder();
					query.append("&token=").append(UserManager.getInstance().getToken());
				} else if (pageType.equals("nopara")) {
					query = null;
				}
			}

			// The bare URL is recorded in history and kept as currentUrl, while the WebView loads
			// it with the built query appended.
			UrlHistoryUtil.record(this, url);
			currentUrl = url;

			if (query != null) {
				urlQuery = query.toString();
				webView.loadUrl(url + urlQuery);
			} else {
				webView.loadUrl(url);
			}
			if (url.contains("") || url.contains("")) {
				webView.getLayoutParams().height = 3000;
				pairFirstContainer.getLayoutParams().height = 3000;
				webView.requestLayout();
			}

			// The loading view stays up until the first comment page arrives and
			// getCommentListSuccess hides it.
			this.loadingState.showLoading();
		}
	}

	/**
	 * Handles the header reply for request id 126: author id comes from a string, becoming 0 when
	 * null or empty and keeping its old value if parsing fails. Role, nickname, talk ban, portrait
	 * and private flag are stored, the adapter gets an empty user name for user type "0", and one
	 * of the tracker's two loads is marked finished.
	 */
	public void getWidgetHeadSuccess(CWidgetHead data) {
		try {
			String authorIds = data.getAuthorUserId();

			if (authorIds == null || authorIds.equals("")) {
				authorId = 0;
			} else {
				authorId = Long.parseLong(authorIds);
			}
		} catch (Exception e) {

		}
		userRole = data.getUserRole();
		nickName = data.getNickName();
		if (UserManager.getInstance().getUserType().equals("0")) {
			commentAdapter.setUserName("");
		} else {
			commentAdapter.setUserName(UserManager.getInstance().getNickname());
		}
		is_bantalk = data.getIsBantalk();
		portraitUrl = data.getPortraitImage();
		isPrivateUser = (data.getIsPrivate() == 1);
		AnonymousHelper.cacheAnonymousImage(portraitUrl, "" + interestId);
		commentAdapter.setPortraitUrl(portraitUrl);
		commentAdapter.setUserRole(userRole);
		loadTracker.loadFinished();
	}

	/**
	 * Opens the community screen for a result with the given request code, sliding it in from the
	 * left.
	 */
	public void showCircleIndex(Activity context, String srp_id, String keyword, String interest_name,
								String interest_logo, String _title, String _md5, int requestcode) {
		Intent intent = new Intent(context, InCommunityActivity.class);
		intent.putExtra("", srp_id);
		intent.putExtra("keyword", keyword);
		intent.putExtra("interest_name", interest_name);
		intent.putExtra("interest_logo", interest_logo);
		intent.putExtra("title", _title);
		intent.putExtra("", _md5);
		context.startActivityForResult(intent, requestcode);
		context.overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * The header is inflated and the adapter attached only once, because onResume calls this on
	 * every resume; addHeaderView runs before setAdapter, which older ListView versions require.
	 * The header is skipped for special-topic pages or when comments are hidden, and each call
	 * sends a comment-count request with id 123.
	 */
	private void initCommentHeader() {
		if (commentHead == null) {
			commentHead = View.inflate(this, R.layout.detail_comment_head, null);
			upIcon = (ImageView) commentHead.findViewById(R.id.detail_up_icon);
			downIcon = (ImageView) commentHead.findViewById(R.id.detail_down_icon);
			upCountView = (TextView) commentHead.findViewById(R.id.detail_up_count);
			downCountView = (TextView) commentHead.findViewById(R.id.detail_down_count);
			upLayout = (LinearLayout) commentHead.findViewById(R.id.detail_up);
			downLayout = (LinearLayout) commentHead.findViewById(R.id.detail_down);

			upCountView.setText("");
			downCountView.setText("");
			if (!"zhuanti".equals(specialTopic) && !AppConfig.isCommentHidden())
				commentList.addHeaderView(commentHead);
			((LinearLayout.LayoutParams) downLayout.getLayoutParams()).rightMargin = DensityUtils.dip2px(
					getBaseContext(), 15.0F);
			commentList.setAdapter(commentAdapter);
		}
		requestManager.requestCommentCount(123, "" + contentUrl, "3", this);
	}

	/**
	 * Applies the comment-count reply: missing fields default to 0 or false, badges for comments
	 * and ups are hidden at 0 or below, and icons turn red for an existing up or down vote or
	 * reset to blue when neither exists. For example, upCount 0 sets the badge text to "0" but
	 * hides it.
	 */
	public void getCommentCountSuccess(HttpResponse res) {
		dingLayout.setClickable(true);
		upLayout.setEnabled(true);
		downLayout.setEnabled(true);

		try {
			JsonObject obj = res.getBody();

			upCount = ScreenUtils.getInt(obj, "upCount", 0);
			downCount = ScreenUtils.getInt(obj, "downCount", 0);
			commentsCount = ScreenUtils.getInt(obj, "commentsCount", 0);
			hasUp = ScreenUtils.getBoolean(obj, RESULT_HASUP, false);
			hasDown = ScreenUtils.getBoolean(obj, "hasDown", false);
			hasFavorited = ScreenUtils.getBoolean(obj, RESULT_HASFAVORITED, false);
			zsbCount = ScreenUtils.getInt(obj, "zsbCount", 0);

			followPostCount.setText("" + commentsCount);
			if (commentsCount <= 0) {
				followPostCount.setVisibility(View.GONE);
			} else {
				followPostCount.setVisibility(View.VISIBLE);
			}
			dingCount.setText("" + upCount);
			if (upCount <= 0) {
				dingCount.setVisibility(View.GONE);
			} else {
				dingCount.setVisibility(View.VISIBLE);
			}

			upCountView.setText("" + upCount);
			downCountView.setText("" + downCount);

			if (hasFavorited) {
				collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_unnormal));
			} else {
				collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
			}
			if (hasUp) {
				upIcon.setImageResource(R.drawable.detail_up_red);
				upCountView.setTextColor(getResources().getColor(R.color.detail_red));
				dingButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_unnormal));
			}
			if (hasDown) {
				downIcon.setImageResource(R.drawable.detail_down_red);
				downCountView.setTextColor(getResources().getColor(R.color.detail_red));

			}
			if (!hasDown && !hasUp) {
				dingButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_normal));
				upIcon.setImageResource(R.drawable.detail_up_blue);
				upCountView.setText("" + upCount);
				downIcon.setImageResource(R.drawable.detail_down_blue);
				downCountView.setText("" + downCount);
				upCountView.setTextColor(getResources().getColor(R.color.detail_blue));
				downCountView.setTextColor(getResources().getColor(R.color.detail_blue));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every resume discards the loaded comments and resets paging (cursor 0, page 1, no more
	 * pages, not at end) before requesting counts and the first page again, so comments added
	 * elsewhere appear on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		resuming = true;

		if (resuming) {
			// comment count
			comments.clear();
			hotComments.clear();
			commentAdapter.notifyDataSetChanged();
			lastCommentId = 0;
			commentPage = 1;
			pageOffset = 0;
			hasMoreComments = false;
			commentListEnd = false;
			initCommentHeader();
			loadCommentList(false);
		}
		resuming = false;
		// The adapter title is the latest finished page title, or the passed-in title when no page
		// has finished yet.
		if (urlHistory.size() > 0) {
			commentAdapter.setTitle(urlHistory.get(urlHistory.size() - 1));
		} else {
			commentAdapter.setTitle(webTitle);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// WebView back-forward history is saved into and restored from the activity's state
		// bundle.
		webView.saveState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		webView.restoreState(savedInstanceState);
	}

	/**
	 * Shows a view as a full-width dialog at the given gravity; the view is first detached from
	 * any old parent because showImageMenu reuses the same view and a view can only have one
	 * parent. The dialog cancels on outside touch and is returned so the caller can dismiss it.
	 */
	public static Dialog showAlert(Context context, ViewGroup content, int gravity) {
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		Dialog dlg = new Dialog(context, R.style.MMTheme_DataSheet);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = -1000; // 新位置Y坐标
		lp.gravity = gravity;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dlg.show();
		return dlg;
	}

	@Override
	public void onClick(View v) {
		// User type is re-read on each click, since the user may have logged in meanwhile.
		userFlag = UserManager.getInstance().getUserType();

		switch (v.getId()) {
			case R.id.detail_have_no_comment: {
				if (commentEnabled) {
					showCommentDialog();
				}
				break;
			}
			case R.id.follow_post_layout: {
				showCommentDialog();
				break;
			}
			case R.id.ding_layout:
			case R.id.detail_up: {
				// A second up vote is refused with a toast; otherwise only one vote request may be
				// outstanding, sent with id 40009 (up) or 40010 (down below).
				if (hasUp) {
					Toast.makeText(this, R.string.detail_have_ding, Toast.LENGTH_SHORT).show();
					return;
				}
				if (!voteInProgress) {
					voteInProgress = true;
					CommentUpRequest req = new CommentUpRequest(40009, this);
					req.setParams(keyword, srpId, contentUrl, UserManager.getInstance().getToken(), DEVICE_COME_FROM,
							UP_TYPE_MAIN, 0L, title, summary, "", "", "", authorId);
					RequestManager.getInstance().addRequest(req);
				}
				break;
			}
			case R.id.detail_down: {
				if (hasDown) {
					Toast.makeText(this, R.string.detail_have_cai, Toast.LENGTH_SHORT).show();
					return;
				}
				if (!voteInProgress) {
					voteInProgress = true;
					CommentDownRequest req = new CommentDownRequest(40010, this);
					req.setParams(keyword, srpId, contentUrl, UserManager.getInstance().getToken(), DEVICE_COME_FROM,
							UP_TYPE_MAIN, title, summary, "", "", "");
					RequestManager.getInstance().addRequest(req);
				}
				break;
			}
			case R.id.collect_imagebutton: {
				// Favorites need contentUrl; adding (id 40011) uses the latest page title, and no
				// request is sent when the cleaned title is empty. Removing (id 10010) uses
				// currentUrl, and both send sourceType + 1 as the type.
				String titleText = "";
				if (null != contentUrl) {
					if (!hasFavorited) {
						FavoriteAddRequest req = new FavoriteAddRequest(40011, this);

						if (urlHistory.size() > 0) {
							title = urlHistory.get(urlHistory.size() - 1);
						}
						titleText = StringUtils.cleanTitle(StringUtils.buildTitle(title, brief));
						if (titleText != null && titleText.length() != 0) {
							req.setParams(String.valueOf(sourceType + 1), contentUrl, UserManager.getInstance().getToken(),
									DEVICE_COME_FROM, srpId, keyword, titleText, firstImageUrl);
							RequestManager.getInstance().addRequest(req);
						}
					} else {
						FavoriteCancelRequest req = new FavoriteCancelRequest(10010, this);
						req.setParams(UserManager.getInstance().getToken(), currentUrl, sourceType + 1, DEVICE_COME_FROM);
						RequestManager.getInstance().addRequest(req);
					}
				}
				break;
			}
			case R.id.share_imagebutton: {
				RequestManager.getInstance();
				// Sharing stops with a toast when offline; otherwise the title is taken from the
				// latest page, or the passed-in title, then the share bar opens with an empty
				// keyword.
				if (!RequestManager.isNetworkAvailable(activity)) {
					ToastHelper.show(this, R.string.neterror, Toast.LENGTH_SHORT);
					ToastHelper.cancel();
					return;
				}
				// 网页还没有标题时用传入的标题
				title = urlHistory.isEmpty() ? webTitle : urlHistory.get(urlHistory.size() - 1);
				title = StringUtils.cleanTitle(StringUtils.buildTitle(title, brief));
				showShareBar("");
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Scrolls back to the top and hides the bottom bar, then opens the dialog in a posted runnable
	 * so it runs after the scroll and layout changes, skipping it if the activity is finishing.
	 */
	private void showCommentDialog() {
		commentList.setSelection(0);
		commentList.invalidate();
		pairScrollView.scrollToTop();
		bottomBar.setVisibility(View.INVISIBLE);
		commentList.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					openCommentDialog();
				}
			}
		});
	}

	/**
	 * A published post is attached only when postId is positive. Cancel restores the bottom bar
	 * and re-enables commenting, while dismiss only restores the bar; commentEnabled stays false
	 * while the dialog is open.
	 */
	private void openCommentDialog() {
		if (postId > 0L) {
			commentDialog = new CommentDialog(followPostLayout.getContext(), this, contentUrl, DEVICE_COME_FROM,
					srpId, keyword, publishedPost);
		} else {
			commentDialog = new CommentDialog(followPostLayout.getContext(), this, contentUrl, DEVICE_COME_FROM,
					srpId, keyword, null);
		}
		commentDialog.setInterestId("" + interestId);
		commentDialog.setMainTitle(title);
		commentDialog.setMainDescription(brief);
		commentDialog.setMainImages(summary);
		commentDialog.role = userRole;
		commentDialog.setDetailType(sourceType);
		commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				bottomBar.setVisibility(View.VISIBLE);
				pairScrollView.setSecondPaneEnabled(false);
				commentEnabled = true;
			}
		});
		commentDialog.setAddPicListener(new Callback() {
			@Override
			public void onCallback(Object obj) {
				showImageMenu();
			}
		});
		commentDialog.setTakePhotoListener(new Callback() {
			@Override
			public void onCallback(Object obj) {
				GotoCam();
			}
		});
		commentDialog.setAddPicButtonListener(new Callback() {
			@Override
			public void onCallback(Object obj) {
				showImageMenu();
			}
		});
		commentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				bottomBar.setVisibility(View.VISIBLE);
			}
		});
		pairScrollView.setSecondPaneEnabled(true);
		commentDialog.show2();

		commentEnabled = false;
		// 恢复缓存的评论草稿
		commentDialog.setDraftText(SharedPrefs.getInstance().getString(
				cacheKeyBuilder + "_text", ""));
		String imgpaths = SharedPrefs.getInstance().getString(
				cacheKeyBuilder + "_img", "");
		if (null != imgpaths && !imgpaths.equals("")) {
			List<String> paths = new Gson().fromJson(imgpaths, new TypeToken<List<String>>() {
			}.getType());
			if (null != paths && paths.size() != 0) {
				commentDialog.addPicPaths(paths);
			}
		}
	}

	/**
	 * The menu view is inflated once and reused; the album choice opens the image-group selector
	 * with request code 1280, and the camera choice goes to GotoCam.
	 */
	private void showImageMenu() {
		if (imageMenuView == null) {
			imageMenuView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.circle_follow_add_img_menu, null, false);
			TextView albumText = (TextView) imageMenuView.findViewById(R.id.textView_xiangce);
			TextView photoText = (TextView) imageMenuView.findViewById(R.id.textView_photo);
			((TextView) imageMenuView.findViewById(R.id.textView_cancel))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							imageMenuDialog.dismiss();
						}
					});
			albumText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
					Intent selAlbumIntent = new Intent(CDSBWebSrcActivity.this, CircleSelImgGroupActivity.class);
					startActivityForResult(selAlbumIntent, 1280);
				}
			});
			photoText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imageMenuDialog.dismiss();
					GotoCam();
				}
			});
		}
		imageMenuDialog = showAlert(this, imageMenuView, Gravity.BOTTOM);
	}

	/**
	 * UGC pages (see containsUGC) are shared as text type 2 with the encoded share URL built from
	 * the cache key; other pages use type 1 with currentUrl.
	 */
	private void shareToCircle() {
		ShareContent content = new ShareContent();
		content.setTitle(title);
		content.setImages(mShareImageUrls);
		content.setKeyword(keyword);
		content.setSrpId(srpId);
		content.setChannel(channel);
		content.setBrief(brief);
		String newsUrl = UrlUtil.encode(StringUtils.toShareUrl(cacheKeyBuilder.toString()));
		if (containsUGC(cacheKeyBuilder.toString())) {
			content.setTextType(2);
			content.setNewsUrl(newsUrl);
		} else {
			content.setTextType(1);
			content.setNewsUrl(currentUrl);
		}
		AppUtils.shareToCircle(this, content, interestId);
	}

	private void showForwardButton(WebView view) {
		if (view.canGoForward()) {
			backButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs a script that passes the src of the page's first img element to setJSImage on the
	 * bridge object named ent.
	 */
	private void loadFirstImage() {
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); window.ent.setJSImage(objs[0].src);})()");
	}

	/**
	 * At the end of the list it only shows a toast and clears hasMoreComments. A loading footer,
	 * inflated once, is added for paging loads when no footer is present; the request (id 124)
	 * uses lastCommentId as a cursor, 0 for the first page.
	 */
	private void loadCommentList(boolean _ispull) {
		if (commentListEnd) {
			AppUtils.showToast(this, "");
			hasMoreComments = false;
			return;
		}
		if (commentList.getFooterViewsCount() == 0) {
			if (_ispull) {
				if (loadingFooter == null) {
					loadingFooter = getLayoutInflater().inflate(R.layout.ent_refresh_footer, null);
					loadingFooter.setBackgroundColor(Color.WHITE);
				}
				loadingFooter.setVisibility(View.VISIBLE);
				commentList.addFooterView(loadingFooter);
			}
		}
		requestManager.requestCommentList(124, contentUrl, DEVICE_COME_FROM, lastCommentId,
				srpId, keyword, sourceType + 1, this);
	}

	/**
	 * Handles id 40009: the badge number shown is parsed and incremented on its own, separately
	 * from upCount, then the vote flags, icons and colors are updated and the up event is tracked.
	 */
	public void commentUpSuccess() {
		hasCommentedUp = true;
		int num;
		num = Integer.parseInt(dingCount.getText().toString());
		num += 1;
		dingCount.setText("" + num);
		dingButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_unnormal));

		hasUp = true;
		shouldBroadcast = true;
		voteInProgress = false;
		upCount++;
		if (upCount <= 0) {
			dingCount.setVisibility(View.GONE);
		} else {
			dingCount.setVisibility(View.VISIBLE);
		}
		upCountView.setText("" + upCount);

		upCountView.setTextColor(getResources().getColor(R.color.detail_red));
		upIcon.setImageResource(R.drawable.detail_up_red);
		EventTracker.trackUp(CDSBWebSrcActivity.this, channel, keyword, srpId, title, currentUrl);
		RequestManager.getInstance().recordEvent("19");
	}

	/**
	 * Handles id 40010 by marking the down vote locally and incrementing downCount without a new
	 * fetch.
	 */
	public void commentDownSuccess(HttpResponse res) {
		hasDown = true;
		shouldBroadcast = true;
		voteInProgress = false;
		downCount++;
		downCountView.setText("" + downCount);
		downIcon.setImageResource(R.drawable.detail_down_red);
		downCountView.setTextColor(getResources().getColor(R.color.detail_red));
	}

	/**
	 * Hot comments are appended first and the cursor becomes the id of the last latest comment.
	 * For example, 2 hot and 5 latest give 7 rows with more pages expected; a following page of 3
	 * latest ends paging and removes the footer. An empty adapter shows the empty view and ends
	 * paging.
	 */
	public void getCommentListSuccess(List<CommentsForCircleAndNews> listLatest,
			List<CommentsForCircleAndNews> listHot) {
		if (!listHot.isEmpty()) {
			this.comments.addAll(listHot);
			this.hotComments.addAll(listHot);
		}
		if (!listLatest.isEmpty()) {
			lastCommentId = listLatest.get(listLatest.size() - 1).getComment_id();
			this.comments.addAll(listLatest);
			commentAdapter.notifyDataSetChanged();
			commentPage++;
		}
		if (commentAdapter.getCount() == 0) {
			noCommentView.setVisibility(View.VISIBLE);
			commentList.removeFooterView(loadingFooter);
			commentListEnd = true;
			hasMoreComments = false;
		} else {
			if (!ListUtils.isEmpty(listLatest) && (listLatest.size() >= PAGE_SIZE_5)) {
				hasMoreComments = true;
			} else {
				commentListEnd = true;
				hasMoreComments = false;
				commentList.removeFooterView(loadingFooter);
			}

			noCommentView.setVisibility(View.GONE);
		}
		loadingState.hideLoading();
		loadTracker.loadFinished();
	}

	/**
	 * On status 200 the newsId from the reply is kept so a later share can refer to it, the icon
	 * and flag change, other screens are told to refresh favorites and the event is tracked.
	 */
	public void newFavoriteAddSuccess(HttpResponse res) {
		if (res.getStatusCode() == 200) {
			ToastHelper.show(this, "", Toast.LENGTH_SHORT);
			ToastHelper.cancel();
			hasFavorited = true;
			newsId = res.getBody().get("newsId").getAsInt();
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_unnormal));
			sendFavoriteBroadcast();
			EventTracker.trackFavorite(CDSBWebSrcActivity.this, channel, keyword, srpId, title, currentUrl);
			RequestManager.getInstance().recordEvent("7");
		} else {
			ToastHelper.show(this, "", Toast.LENGTH_SHORT);
			ToastHelper.cancel();
		}

	}

	/**
	 * Only a 200 status clears the favorite flag, restores the icon and sends the refresh
	 * broadcast.
	 */
	public void cancelCollectSuccess(HttpResponse res) {
		if (res.getStatusCode() == 200) {
			ToastHelper.show(this, "", Toast.LENGTH_SHORT);
			ToastHelper.cancel();
			hasFavorited = false;
			collectButton.setEnabled(true);
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
			sendFavoriteBroadcast();
		}
	}

	/**
	 * Broadcast with action "favorite_refresh_action" for receivers that list favorites.
	 */
	private void sendFavoriteBroadcast() {
		Intent favIntent = new Intent();
		favIntent.setAction("favorite_refresh_action");
		sendBroadcast(favIntent);
	}

	/**
	 * The helper is built on the first call only, with a code chosen by keyword and searchItem, so
	 * later calls reuse that choice. With no keyword it shows directly; otherwise it is shown
	 * above the bottom bar, and not at all while that bar has no measured height.
	 */
	private void showShareBar(String keyword) {
		if (shareBar == null) {
			if (StringUtils.isEmpty(keyword)) {
				if (searchItem == null && (AppConfig.isSouyue() || AppConfig.isSubApp())) {
					shareBar = new ShareHelper(this, this, "40");
				} else if (searchItem != null && SHARE_TYPE.equals(searchItem.getType())) {
					shareBar = new ShareHelper(this, this, "41");
				} else
					shareBar = new ShareHelper(this, this, "40");
			} else if (StringUtils.matchType(keyword, null) != 0) {
				shareBar = new ShareHelper(this, this, "10");
			} else {
				shareBar = new ShareHelper(this, this, "4");
			}
		}
		if (StringUtils.isEmpty(keyword)) {
			shareBar.show();
		} else {
			int bottomHeight = findViewById(R.id.web_src_bottom_bar).getHeight();
			if (bottomHeight > 0) {
				shareBar.showWithHeight(bottomHeight);
			}
		}
	}

	// 打开相机
	private void GotoCam() {
		// The camera opens unless the dialog already holds more than 9 pictures; the photo is
		// written to a new MediaStore entry kept in cameraUri and read back in the request code 2
		// branch.
		if (commentDialog.getPicCount() > 9) {
			Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_LONG).show();
		} else {
			try {
				cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new ContentValues());
				if (cameraUri != null) {
					Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
					if (ScreenUtils.isIntentAvailable(this, intentFromCapture)) {
						startActivityForResult(intentFromCapture, 2);
					} else {
						ToastHelper.show(this, getString(R.string.dont_have_camera_app), Toast.LENGTH_SHORT);
						ToastHelper.cancel();
					}
				} else {
					ToastHelper.show(this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
					ToastHelper.cancel();
				}
			} catch (Exception e) {
				ToastHelper.show(this, getString(R.string.cant_insert_album), Toast.LENGTH_SHORT);
				ToastHelper.cancel();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is 0, so cancelled results are ignored except for request code 1, where
		// the WebView's file callback must still receive null; a chooser callback left unanswered
		// stops the page from opening another chooser.
		if (resultCode != 0 || requestCode == 1) {

			if (requestCode == 100) {
				if (LoginChecker.isLoggedIn() && UrlConfig.isOwnPage(webView.getUrl())) {
					User user = UserManager.getInstance().getUser();
					String userStr = new Gson().toJson(user);
					// The user is serialized twice: the first call gives JSON text, and the second
					// wraps that text as a quoted and escaped JavaScript string literal for
					// onLoginSuccess. Only own pages receive it.
					webView.loadUrl("javascript:onLoginSuccess(" + new Gson().toJson(userStr) + ")");
				}
			}

			if (requestCode == 1) {

				// A picked file whose MIME type does not start with "image" is rejected with a
				// toast, and the callback then receives null.
				Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();

				if (result != null) {
					String type = getContentResolver().getType(result);
					if (type != null && !type.startsWith("image")) {
						Toast.makeText(this, getResources().getString(R.string.is_not_image), Toast.LENGTH_SHORT)
								.show();
						result = null;
					}
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (uploadCallbackArray != null) {
						if (result != null) {
							uploadCallbackArray.onReceiveValue(new Uri[] { result });
						} else {
							uploadCallbackArray.onReceiveValue(null);
						}
						uploadCallbackArray = null;
					}
				} else {
					if (uploadCallback != null) {
						if (result != null) {
							uploadCallback.onReceiveValue(result);
						} else {
							uploadCallback.onReceiveValue(null);
						}
						uploadCallback = null;
					}
				}

			} else if (requestCode == 2) {
				// 选择图片
				Uri uri = null;
				if ((data != null) && (Activity.RESULT_OK == resultCode)) {
					uri = data.getData();
				}
				// 点评点击添加图片
				if (uri == null) {
					// 拍照的结果
					if (cameraUri != null) {
						String path = ScreenUtils.getPathFromUri(cameraUri, CDSBWebSrcActivity.this);
						// 获取图片旋转角度
						int degree = 0;
						if (!StringUtils.isEmpty(path)) {
							degree = ImageUtil.getDegree(path);
						}
						Matrix matrix = new Matrix();
						if (degree != 0) {
							matrix.preRotate(degree);
						}
						ArrayList<String> picPathTake = new ArrayList<String>();
						picPathTake.add(path);
						commentDialog.addPicPaths(picPathTake);

					} else {
						Toast.makeText(CDSBWebSrcActivity.this, R.string.self_get_image_error, Toast.LENGTH_LONG)
								.show();
					}

				} else {
					if (Build.VERSION.SDK_INT < 19) {
						pickedImagePath = ImageUtil.getPath(CDSBWebSrcActivity.this, uri);
					} else {
						pickedImagePath = ImageUtil.getPath(CDSBWebSrcActivity.this, uri);
					}
					Bitmap photoBitmap = null;
					if (pickedImagePath != null && pickedImagePath.length() > 0) {
						photoBitmap = BitmapFactory.decodeFile(pickedImagePath);
					}

					if (photoBitmap != null) {
						uploadBitmapToWeb(photoBitmap);
					}
				}

			} else if (requestCode == 3) {
				Uri uri = null;
				if ((data != null) && (Activity.RESULT_OK == resultCode)) {
					uri = data.getData();
				}
				if (uri == null) {
					return;
				}
				// Starts the system crop activity with the size set by selectAndCropPhoto as both
				// the aspect ratio and the output size, asking for the bitmap in the result's
				// "data" extra under request code 4.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", cropWidth);
				intent.putExtra("aspectY", cropHeight);
				intent.putExtra("outputX", cropWidth);
				intent.putExtra("outputY", cropHeight);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 4);
			} else if (requestCode == 4) {
				// 裁剪之后
				if (data != null) {
					Bundle extras = data.getExtras();
					Bitmap photoBitmap = null;
					if (extras != null) {
						photoBitmap = extras.getParcelable("data");
					}
					if (photoBitmap != null) {
						uploadBitmapToWeb(photoBitmap);
					}
				}
			}
			// Set after returning from the album selector opened with request code 1280.
			if (requestCode == 1280) {
				needRefreshOnResult = true;
			}
			if (data != null) {

				// Result 1792 with publish type 2 clears the WebView cache, history and form data,
				// reloads the page and sets needRefresh so the tracker reloads comments. Result
				// 400 swaps in new replies for the matching comment, and 512 adds selected image
				// paths to the dialog.
				if (resultCode == 1792) {
					Posts mb = (Posts) data.getSerializableExtra("publishPosts");
					int publish_type = data.getIntExtra("publish_type", 0);
					if (mb != null && publish_type == 2) {
						shouldBroadcast = true;
						webView.clearCache(true);
						webView.clearHistory();
						webView.clearFormData();
						this.deleteDatabase("");
						this.deleteDatabase("");
						publishedPost = mb;
						publishState = 2;
						webView.loadUrl(cacheKeyBuilder.toString());
						needRefresh = true;
					}
				} else if (resultCode == 400) {
					// 点评结果,被回复人信息
					long mBlogId = data.getLongExtra("comment_id", 0);
					ArrayList<Reply> newReplyList = (ArrayList<Reply>) data
							.getSerializableExtra("newReplyList");
					for (CommentsForCircleAndNews p : comments) {
						if (p.getComment_id() == mBlogId) {
							p.setReplyList(newReplyList);
							commentAdapter.notifyDataSetChanged();
						}
					}

				} else if (resultCode == 512) {
					List<String> selImgs = data.getStringArrayListExtra("imgseldata");
					commentDialog.addPicPaths(selImgs);
				}
			}

		}
	}

	/**
	 * Returns the item's date as a number, or 0 when it is missing or not numeric (a null
	 * searchItem is caught too).
	 */
	private Long getPubDate() {
		long pubDate = 0;
		try {
			pubDate = Long.parseLong(searchItem.date());
		} catch (Exception e) {
		}
		return pubDate;
	}

	/**
	 * Builds the share content: a thumbnail from the disk cache when not loaded yet, the image URL
	 * falling back to the one the page reported, and a bitmap from loadCachedBitmap.
	 */
	public ShareContent2 getShareContent() {
		String firstImage = "";
		if (searchItem != null && searchItem.image() != null && searchItem.image().size() > 0)
			firstImage = (String) searchItem.image().get(0);

		if (!TextUtils.isEmpty(firstImage)) {
			if (imageLoader != null && shareThumb == null) {
				File file = imageLoader.getDiskCache().get(firstImage);
				if (file != null && file.exists()) {
					shareThumb = BitmapFactory.decodeFile(imageLoader.getDiscCache().get(firstImage).getAbsolutePath());
				}
			}
		}

		if (imageUrl == null || imageUrl.length() == 0)
			imageUrl = jsImageUrl;

		shareImageBitmap = loadCachedBitmap(imageUrl, shareImageBitmap);
		ShareContent2 result;
		// With an item that has a title or description, the link wraps jsUrl when a page click
		// supplied one, otherwise the encoded page URL, and special-topic pages get extra type and
		// tab flags. Without one, the page title and URL are shared, with the description or else
		// the title as the brief.
		if (searchItem != null
				&& (((searchItem.title() != null) && searchItem.title().length() > 0) || ((searchItem.description() != null) && searchItem
						.description().length() > 0))) {
			String content;
			if ((jsUrl != null) && jsUrl.length() > 0) {
				content = buildShareUrl(jsUrl);
			} else {
				content = UrlUtil.encode(url);
			}

			if ("zhuanti".equals(specialTopic)) {
				content = content + "&type=1&hidetab=1";
			}

			result = new ShareContent2(StringUtils.buildTitle(searchItem.title(), searchItem.description()), content,
					shareImageBitmap, StringUtils.getShareBrief(searchItem.description()), imageUrl);
		} else {
			// web share
			result = new ShareContent2(title, UrlUtil.encode(url),
					shareImageBitmap, (StringUtils.isEmpty(description) ? title : description), imageUrl);
		}
		return result;
	}

	/**
	 * Embeds the given URL, with opentype appended and encoded, inside the content URL together
	 * with the encoded keyword, srp id and user id. Any exception is logged and the input is
	 * returned unchanged.
	 */
	private String buildShareUrl(String url) {
		try {
			if (!StringUtils.isEmpty(url)) {
				url = UrlConfig.urlContent.replace("client=souyue", "")
						+ "keyword=" + URLEncoder.encode(searchItem.keyword(), "utf-8")
						+ "" + searchItem.srpId() + "&url="
						+ URLEncoder.encode(url + "&opentype=src", "utf-8")
						+ "&userId=" + UserManager.getInstance().getUser().userId()
						+ ActivityRouter.getUrlSuffix() + "opentype=src";
			}
		} catch (Exception ex) {
			Log.e("appShareParams", ex.getMessage());
		}
		return url;
	}

	/**
	 * Returns the passed bitmap untouched for an empty URL. Otherwise it decodes the disk-cached
	 * file; if that yields nothing, it starts a load into a throwaway ImageView to fill the cache
	 * and reads the cache once more straight away, so a later call can find the file after that
	 * load finishes.
	 */
	private Bitmap loadCachedBitmap(String imageUrl, Bitmap shareBitmap) {
		if (!TextUtils.isEmpty(imageUrl)) {
			try {
				shareBitmap = ImageUtil.decodeFile(imageLoader.getDiskCache().get(StringUtils.toHttpUrl(imageUrl))
						.getAbsolutePath());
			} catch (Exception e) {
				shareBitmap = null;
			}

			if (shareBitmap == null) {
				PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, StringUtils.toHttpUrl(imageUrl), new ImageView(
						this), DisplayOptions.defaultOptions);
				try {
					File file = imageLoader.getDiskCache().get(StringUtils.toHttpUrl(imageUrl));
					String str = "";
					if (file != null) {
						str = file.getAbsolutePath();
					}
					shareBitmap = ImageUtil.decodeFile(str);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return shareBitmap;
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The WebView is hidden now and destroyed on the UI thread only after the zoom-controls
		// timeout, since built-in zoom controls were enabled and must be gone before destroy().
		if (webView != null) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long delayTime = ViewConfiguration.getZoomControlsTimeout();
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (webView != null) {
									pairFirstContainer.removeView(webView);
									webView.stopLoading();
									webView.removeAllViews();
									webView.destroyDrawingCache();
									webView.destroy();
									webView = null;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}, delayTime);

		}

		comments.clear();
		hotComments.clear();
		commentDialog = null;

		// Pending comment requests are cancelled so no reply reaches this destroyed activity.
		requestManager.cancelAll();
		if (null != shareDialog && null != shareDialog.getDialog()) {
			shareDialog.getDialog().dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Keeps the news id from a share reply (id 30003) so later shares send only the id.
	 */
	public void shareSuccess(Long value) {
		newsId = value;
		ToastHelper.show(this, R.string.share_success, Toast.LENGTH_SHORT);
		ToastHelper.cancel();
		RequestManager.getInstance().recordEvent("5");
	}

	/**
	 * Users whose type is not "1" get a warning dialog; others open the friend-share screen with
	 * the item and the share text.
	 */
	private void shareToFriends() {
		Bundle b1 = new Bundle();
		if (userFlag != null && !userFlag.equals("1")) {
			b1.putString("warningInfo",
					String.format(CDSBWebSrcActivity.this.getString(R.string.share_syfriend_warning),
							ActivityRouter.appName));
			showDialog(1, b1);
		} else {
			Intent k = new Intent();
			b1.putSerializable(ITEM_INFO, searchItem);
			k.setClass(CDSBWebSrcActivity.this, ShareToSouyueFriendsDialog.class);
			k.putExtras(b1);
			k.putExtra("content", shareContent.getContent());
			startActivity(k);
		}
	}

	public boolean containsUGC(String url) {
		return (!TextUtils.isEmpty(url) && (url.toLowerCase().contains("ugc.groovy") || url.toLowerCase().contains(
				"interest.content.groovy")));
	}

	/**
	 * Fills the intent with the new-post action and result item, but only sends it while
	 * shouldBroadcast is set.
	 */
	public void setBroadEvent(Intent data, CircleResponseResultItem resultItem) {
		data.setAction(PublishActivity.ACTION_NEW_POST);
		data.putExtra("ACTION_KEY_RESPONSEITEM", resultItem);
		if (shouldBroadcast) {
			CDSBWebSrcActivity.this.sendBroadcast(data);
		}
	}

	private String jsImageUrl = null;

	// 获取图片数据回调，加载多张图片
	@Override
	public void setImages(String ims) {
		if (ims != null)
			mImageUrls = Arrays.asList(ims.trim().split(" "));

	}

	/**
	 * Copies the page's click data into searchItem, creating it if absent, then handles one
	 * action: share, set title, refresh the browser, or else maps, social map, location, mall pay,
	 * continue pay, return to mall, with everything else handed to JsClickHandler. Exceptions are
	 * printed and dropped.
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
			jsUrl = jsc.url();
			searchItem.url_$eq(jsUrl);
			ArrayList<String> list = new ArrayList<String>();
			list.add(jsc.image());
			searchItem.image_$eq(new ArrayList<String>(list));
			searchItem.description_$eq(jsc.description());
			searchItem.callback_$eq(jsc.getCallback());
			searchItem.setType(jsc.getType());

			if (jsc.isShare()) {
				isShareAction = jsc.isShare();

				// For a share with a URL, the item's first image is read from disk cache, or
				// downloaded with a listener that stores it as the thumbnail once loaded; the
				// share bar opens either way.
				if (!StringUtils.isEmpty(searchItem.url())) {
					String encodedImage = "";
					if (searchItem.image() != null && searchItem.image().size() > 0)
						encodedImage = (String) searchItem.image().get(0);

					// 如果有图片地址，则下载图片并缓存
					if (!StringUtils.isEmpty(encodedImage)) {
						if (shareImageView == null) {
							shareImageView = new ImageView(this);
						}
						if (imageLoader != null && StringUtils.isNotEmpty(encodedImage)) {
							File file = imageLoader.getDiskCache().get(encodedImage);
							if (file == null) {
								imageLoader.displayImage(encodedImage, shareImageView, options,
										new SimpleImageLoadingListener() {
											@Override
											public void onLoadingComplete(String imageUri, View view,
																		  Bitmap loadedImage) {
												if (loadedImage != null) {
													shareThumb = loadedImage;
												}
											}
										});
							} else {
								shareThumb = BitmapFactory.decodeFile(file.getAbsolutePath());
							}
						}

					}
					showShareBar((String) null);
				}
			} else if (jsc.isSetTilte()) {
				String title = jsc.title();
				if (title != null) {
					webTitle = title;
				}
				// Bridge calls do not arrive on the UI thread, so the title is posted to
				// messageHandler (case 7878) to update the views.
				messageHandler.obtainMessage(7878, jsc.title()).sendToTarget();
			} else if (jsc.isRefreshBrowser()) {
				NavigationUtils.refreshBrowser(this, jsc);
			} else {

				// 是否是地图
				if (jsc.isOpenMaps()) {
					// No installed map app gives a toast; exactly one of the two checked map
					// packages gets a route URI when start latitude and longitude are both
					// present, or a plain view URI otherwise; more than one opens a chooser popup.
					List<MapApp> mapApps = getMapApps();
					if (mapApps.size() == 0) {
						Toast.makeText(CDSBWebSrcActivity.this, "您还没有下载地图", Toast.LENGTH_LONG).show();
					} else {
						if (mapApps.size() == 1) {
							MapApp map = mapApps.get(0);
							// 选择地图直接跳转
							if (map.getPackageName() != null && map.getPackageName().startsWith("com.autonavi.minimap")) {
								String uri = "";
								if (!StringUtils.isEmpty(jsc.getSlat()) && !StringUtils.isEmpty(jsc.getSlng())) {
									// 算路功能
									uri = "androidamap://route?sourceApplication=softname&slat="
											+ jsc.getSlat() + "&slon=" + jsc.getSlng() + "&sname="
											+ jsc.getSname() + "&dlat=" + jsc.getDlat() + "&dlon="
											+ jsc.getDlng() + "&dname=" + jsc.getDname() + "&dev="
											+ jsc.getDev() + "" + jsc.getM() + ""
											+ jsc.getType();
								} else {
									// 普通跳转
									String name = ActivityRouter.getString(R.string.app_cn_name);
									uri = "androidamap://viewMap?sourceApplication=" + name + "&lat="
											+ jsc.getDlat() + "&lon=" + jsc.getDlng() + "&dev=0";
								}
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
								intent.setPackage(map.getPackageName());
								startActivity(intent);
							} else if (map.getPackageName() != null && map.getPackageName().startsWith("com.baidu.BaiduMap")) {
								Intent intent = null;
								if (!StringUtils.isEmpty(jsc.getSlat()) && !StringUtils.isEmpty(jsc.getSlng())) {
									// 算路功能
									try {
										intent = Intent
												.getIntent("intent://map/direction?origin=" + "latlng:"
														+ jsc.getSlat() + ","
														+ jsc.getSlng() + "|name:"
														+ jsc.getSname() + "&destination="
														+ "latlng:" + jsc.getDlat() + ","
														+ jsc.getDlng() + "|name:"
														+ jsc.getDname()
														+ "&mode=driving&region="
														+ jsc.getRegion()
														+ "&src=" +
														"souyue" + "#Intent;" + "scheme=bdapp;"
														+ "package=" + map.getPackageName()
														+ ";end");
									} catch (URISyntaxException e) {
										Log.e("intent", e.getMessage());
									}
								} else {
									// 普通跳转
									try {
										intent = Intent.getIntent("intent://map/geocoder?location="
												+ jsc.getDlat() + "," + jsc.getDlng()
												+ "#Intent;" + "scheme=bdapp;" + "package="
												+ map.getPackageName() + ";end");
									} catch (URISyntaxException e) {
										Log.e("intent", e.getMessage());
									}
								}
								startActivity(intent);
							}

						}
						if (mapApps.size() > 1) {
							MapChooserPopup popup = new MapChooserPopup(CDSBWebSrcActivity.this, mapApps, jsc);
							popup.showAtLocation(findViewById(R.id.circle_posts),
									Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
						}
					}
				}

				if (jsc.IsSnsMap()) {
					Intent mapIntent = new Intent(activity, SocialMapActivity.class);
					activity.startActivityForResult(mapIntent, 10);
				} else if (jsc.isLocation()) {
					AppUtils.openLocation(activity, jsc.title(), "", Double.parseDouble(jsc.getLongitude()), Double.parseDouble(jsc.getLatitude()), jsc.title());

				} else if (jsc.isMallPay()) {
					boolean isLoginIn = false;
					User user = UserManager.getInstance().getUser();
					// Users of type "1" go straight to payment; others are sent to the mall.
					if (user != null && user.userType().equals("1")) {
						isLoginIn = true;
					}

					if (isLoginIn) {
						NavigationUtils.openPay(activity, jsc, true, true);
					} else {
						NavigationUtils.openMall(activity);
					}

					// 继续支付，已支付未提交订单
				} else if (jsc.isContinuePay()) {
					// loadUrl is posted to the WebView so it runs on the UI thread; the order-list
					// URL comes from SharedPrefs with a default.
					webView.post(new Runnable() {
						@Override
						public void run() {
							String mallurl = SharedPrefs.getInstance().getString("",
									"http://shop.example/orderlists.php");
							webView.loadUrl(mallurl);

						}
					});
				} else if (jsc.isReturnMall()) {
					webView.post(new Runnable() {
						@Override
						public void run() {
							String mallurl = SharedPrefs.getInstance().getString("",
									"http://shop.example/orderlists.php");
							// The saved return URL is preferred, with the order-list URL as
							// fallback.
							String mall_refresh = SharedPrefs.getInstance().getString("YDYPT_RETURN_MAIL", mallurl);
							webView.loadUrl(mall_refresh);
						}
					});
				} else {
					browserActionResult = JsClickHandler.handle(CDSBWebSrcActivity.this, jsc, searchItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void scrollChanged(int l, int t, int ol, int ot) {
		// The page is at the bottom when scaled content height equals the viewport bottom; for
		// example content 1000 at scale 1.5 is 1500, matching height 800 plus scrollY 700. A
		// downward step between 6 and 999 pixels there nudges the outer view by 150 to reveal
		// comments, unless it is already animating.
		if ((float) webView.getContentHeight() * webView.getScale() - (float) (webView.getHeight() + webView.getScrollY()) == 0) {
			atBottom = true;
			if (t - ot > 5 && t - ot < 1000) {
				if (!pairScrollView.isAnimating()) {
					pairScrollView.smoothScrollBy(150);
				}
			}
		} else {
			atBottom = false;
		}
	}

	@Override
	public void measureChanged(int specwidth, int specheight) {
		// When the outer view has scrolled away from its top and the page was at its bottom, a
		// resize keeps the page pinned to its last screen.
		if (pairScrollView.getScrollY() > 0 && !pairScrollView.isAtTop()) {
			if (atBottom) {
				webView.scrollTo(0, (int) ((float) (webView.getContentHeight()) * webView.getScale() - webView
						.getHeight()));
			}
		}
	}

	/**
	 * Routes each reply on its request id to the matching handler.
	 */
	@Override
	public void onHttpResponse(HttpRequest _request) {
		switch (_request.getRequestId()) {
			case 30003:
				shareSuccess(((HttpResponse) _request.getResponse()).getLong("newsId"));
				break;
			case 1009: {
				HttpResponse res = (HttpResponse) _request.getResponse();
				// An ad status of "1" requests the ad list for the click data passed in the intent
				// (id 20002), and getAdListSuccess hands the result to the page.
				String status = res.getBody().get("ad_status").getAsString();
				if ("1".equals(status)) {
					JSClick click = (JSClick) getIntent().getSerializableExtra("AD_JSCLICK");
					if (click != null) {
						AdListRequest adListRequest = new AdListRequest(20002, CDSBWebSrcActivity.this);
						adListRequest.setParams(click.keyword(), click.srpId(), DEVICE_COME_FROM, "");
						httpManager.addRequest(adListRequest);
					}
				}
			}
			break;
			case 250004: {
				JsonObject object = ((HttpResponse) _request.getResponse()).json;
				// Code "0" shows the server message; otherwise the redirect URL is saved and
				// payment opens with whichever of the two methods the reply enables.
				String code = object.get("code").getAsString();

				if (code.equals("0")) {
					Toast.makeText(this, object.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
				} else {
					SharedPrefs.getInstance().putString("", payClick.redirecturl);
					try {
						boolean zhiFuBao = object.get("aliPayInfo").getAsBoolean();
						boolean wxPay = object.get("wxPayInfo").getAsBoolean();
						if (zhiFuBao || wxPay) {
							NavigationUtils.openPay(activity, payClick, wxPay, zhiFuBao);
						} else {
							Toast.makeText(this, "商城暂不支持支付", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Log.e("PAY_GET", "" + e.getMessage());
						Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

			}
			break;
			case 20002:
				getAdListSuccess((AdList) _request.getResponse());
				break;
			case 200:
				ToastHelper.show(this, "", Toast.LENGTH_SHORT);
				ToastHelper.cancel();
				break;
			case 123:
				HttpResponse res = (HttpResponse) _request.getResponse();
				getCommentCountSuccess(res);
				break;
			case 124:
				// The comment-list reply holds two lists: latest comments at index 0 and hot
				// comments at index 1.
				List<Object> comls = (List<Object>) _request.getResponse();
				getCommentListSuccess((List<CommentsForCircleAndNews>) comls.get(0),
						(List<CommentsForCircleAndNews>) comls.get(1));
				commentList.postInvalidate();
				break;
			case 40009:
				// The vote lock is cleared here before commentUpSuccess, which also clears it.
				voteInProgress = false;
				commentUpSuccess();
				break;
			case 40010:
				commentDownSuccess((HttpResponse) _request.getResponse());
				break;
			case 40011:
				newFavoriteAddSuccess((HttpResponse) _request.getResponse());
				break;
			case 40012:
				commentDetailSuccess((HttpResponse) _request.getResponse());
				break;
			case 10010:
				cancelCollectSuccess((HttpResponse) _request.getResponse());
				break;
			case 126:
				CWidgetHead head = (CWidgetHead) _request.getResponse();
				getWidgetHeadSuccess(head);
				break;
			default:
				break;
		}

	}

	public void getAdListSuccess(AdList list) {
		if (list != null) {
			// The ad list is passed as the argument of the page's ad_data function.
			webView.loadUrl("javascript:ad_data(" + list.list() + ")");
		}
	}

	@Override
	public void onHttpError(HttpRequest _request) {
		HttpError error = _request.getError();
		HttpResponse response;
		switch (_request.getRequestId()) {

			case 30003:

				if (error.getCode() == 600) {
					response = error.getResponse();
					ToastHelper.show(this, response.getMessage(), Toast.LENGTH_LONG);
					ToastHelper.cancel();
				}

				break;
			case 124:
				// A failed paging load removes the footer and restores hasMoreComments so the next
				// idle scroll retries; a failed first load shows the error view.
				if (commentPage > 1) {
					commentList.removeFooterView(loadingFooter);
					ToastHelper.show(this, "", Toast.LENGTH_SHORT);
					ToastHelper.cancel();
					hasMoreComments = true;
					break;
				} else {
					loadingState.showError();
				}
				break;
			case 200:
				ToastHelper.show(this, "", Toast.LENGTH_SHORT);
				ToastHelper.cancel();
				break;
			case 40009:
			case 40010:
				voteInProgress = false;
				ToastHelper.show(this, R.string.networkerror, Toast.LENGTH_LONG);
				ToastHelper.cancel();
				break;
			case 40011:
				// Error codes of 700 and above are not shown for favorite (40011) or comment
				// (40012) failures; a comment failure also dismisses the dialog first.
				if (error.getCode() >= 700) {
					break;
				}
				AppUtils.showToast(this, "");
				break;
			case 40012:
				if (commentDialog != null) {
					commentDialog.dismissAll();
				}
				if (error.getCode() >= 700) {
					break;
				}

				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		onBackPressClick(null);
	}

	@Override
	public void onBackPressClick(View view) {
		finish();
	}

	// 点评result
	public void commentDetailSuccess(HttpResponse res) {
		AppUtils.showToast(this, R.string.comment_detail_success);

		{
			SharedPrefs.getInstance().putString(cacheKeyBuilder + "_text", "");
			SharedPrefs.getInstance().putString(cacheKeyBuilder + "_img", "");

			CommentsForCircleAndNews p = this.commentDialog.getComments();
			long comment_id = 0;
			try {
				comment_id = res.getBody().get("comment_id").getAsLong();
			} catch (Exception e) {
				AppUtils.showToast(this, "");
				commentDialog.dismissAll();
				return;
			}

			p.setContent(this.commentDialog.getComments().getContent());
			p.setCreate_time(this.commentDialog.getComments().getCreate_time());

			p.setComment_id(comment_id);
			followPostCount.setVisibility(View.VISIBLE);
			followPostCount.setText("" + (Integer.parseInt(followPostCount.getText().toString()) + 1));
			shouldBroadcast = true;
			commentPosted = true;
			p.setImage_url(UserManager.getInstance().getImage());

			// The author shown depends on identity: anonymous in this interest gets a blank name
			// and the anonymity flag, user type "0" gets the guest label, a private user gets the
			// header's portrait and nickname, and everyone else gets their own nickname.
			if (AnonymousHelper.isAnonymous("" + interestId)) {
				p.setNickname("");
				p.setIs_anonymity(1);
				p.setImage_url("");
			} else if (UserManager.getInstance().getUserType().equals("0")) {
				p.setNickname(getResources().getString(R.string.user_guest));
			} else if (isPrivateUser) {
				p.setImage_url(portraitUrl);
				p.setNickname(nickName);
				p.setIs_private(1);
			} else {
				p.setNickname(UserManager.getInstance().getNickname());
			}

			p.setGood_num("0");
			p.setSrp_id(srpId);
			p.setType(sourceType + 1);
			p.setRole(userRole);
			p.setIs_current_comment(1);
			commentDialog.dismissAll();
			// Inserting at hotComments.size() puts the new comment first among latest comments;
			// with 2 hot comments it goes to index 2.
			this.comments.add(hotComments.size(), p);
			commentAdapter.notifyDataSetChanged();
			noCommentView.setVisibility(View.INVISIBLE);
		}
		EventTracker.trackComment(CDSBWebSrcActivity.this, channel, keyword, srpId, title, currentUrl);
		RequestManager.getInstance().recordEvent("2");

	}

	@Override
	public void gotoSRP(String keyword, String srpId) {
		// Opens the search results page only when both keyword and srp id are non-empty.
		if (!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(srpId)) {
			Intent intent = new Intent();
			intent.setClass(this, SRPActivity.class);
			intent.putExtra("keyword", keyword);
			intent.putExtra("", srpId);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	@Override
	public void gotoShare() {
		Intent intent = new Intent();
		// Users of type "1" open the create screen; others are sent to login.
		if ("1".equals(userFlag)) {
			intent.setClass(this, SelfCreateActivity.class);
		} else {
			intent.setClass(this, LoginActivity.class);
		}
		startActivity(intent);
	}

	@Override
	public void getLocalCookie(String key) {
		// Only own pages may read these stored values. The value is URL-encoded with "+" turned
		// into "%20", so decodeURIComponent in the page gives spaces back ("a b" becomes "a%20b"),
		// and encoded quotes cannot end the single-quoted argument.
		if (!UrlConfig.isOwnPage(webView.getUrl())) {
			return;
		}
		String str = SharedPrefs.getInstance().getString("" + key, "");
		try {
			webView.loadUrl("javascript:getLocalCookieCallback('" + URLEncoder.encode(str, "utf-8").replace("+", "%20") + "')");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setLocalCookie(String key, String value) {
		// Only own pages may store values, saved in SharedPrefs under the given key.
		if (UrlConfig.isOwnPage(webView.getUrl())) {
			SharedPrefs.getInstance().putString("" + key, value);
		}
	}

	/**
	 * Handles the share-channel choice: it needs an SD card and a network, builds the share
	 * content, copies keyword, callback and srp id from the item or blanks them, then switches on
	 * the channel index. shareCode records the chosen channel.
	 */
	@Override
	public void loadData(int args) {
		if (!ScreenUtils.isSdCardAvailable()) {
			Toast.makeText(MainApplication.getInstance(), getString(R.string.sdcard_exist), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestManager.getInstance();
		if (!RequestManager.isNetworkAvailable(this)) {
			ToastHelper.show(this, getString(R.string.nonetworkerror), Toast.LENGTH_SHORT);
			ToastHelper.cancel();
			return;
		}
		userFlag = UserManager.getInstance().getUserType();
		shareContent = getShareContent();
		if (searchItem != null) {
			shareContent.setKeyword(searchItem.keyword());
			shareContent.setCallback(searchItem.callback());
			shareContent.setSrpId(searchItem.srpId());
		} else {
			shareContent.setKeyword("");
			shareContent.setCallback("");
			shareContent.setSrpId("");
		}
		Message msg = new Message();
		msg.obj = shareContent;
		boolean islogin = UserManager.getInstance().getUser().userType().equals("1");
		if (searchItem != null && searchItem.callback() != null) {
			searchItem.callback();
		}
		switch (args) {
			case 0:
				// Users not of type "1" get a warning dialog. Otherwise a share request (id 30003)
				// is sent with the known newsId, or with full page details when no id exists yet.
				if (userFlag != null && !userFlag.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("warningInfo",
							String.format(getString(R.string.share_syfriend_warning), ActivityRouter.appName));
					showDialog(0, bundle);
					break;
				}
				if (newsId > 0L) {
					ShareRequest shareRequest = new ShareRequest(30003, this);
					shareRequest.setNewsId(newsId);
					httpManager.addRequest(shareRequest);
				} else {
					ShareRequest shareRequest = new ShareRequest(30003, this);
					// 只给了网址 (没有 searchItem) 的网页: 标题、摘要取自分享内容
					shareRequest.setParams(url, searchItem == null ? shareContent.getTitle()
							: StringUtils.buildTitle(searchItem.title(), searchItem.description()),
							searchItem != null && searchItem.image() != null && searchItem.image().size() > 0
									? (String) searchItem.image().get(0) : "",
							searchItem == null ? shareContent.getContent() : searchItem.description(), "" + getPubDate(),
							searchItem == null ? "" : searchItem.source(), shareContent.getKeyword(), shareContent.getSrpId());
					httpManager.addRequest(shareRequest);
				}
				shareCode = "4";
				break;
			case 1:
				// This channel is handed to messageHandler case 1, which calls its share helper on
				// the UI thread.
				msg.what = 1;
				messageHandler.sendMessage(msg);
				shareCode = "5";
				break;
			case 2:
				// The same helper shares with the flag false here and true in the next case.
				WeChatFriendShareHelper.getInstance().share(shareContent, false);
				shareCode = "6";
				break;
			case 3:
				WeChatFriendShareHelper.getInstance().share(shareContent, true);
				shareCode = "7";
				break;
			case 8:
				isFreeTrial = UserManager.getInstance().getUser().freeTrial();
				// Free-trial users confirm in a dialog before shareToFriends runs; others go
				// straight to it.
				if (isFreeTrial) {
					new AlertDialog.Builder(this)
							.setMessage(getString(R.string.share_mianshen))
							.setPositiveButton(getString(R.string.alert_assent),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											shareToFriends();
											shareCode = "3";
										}
									}).setNegativeButton(getString(R.string.alert_cancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create().show();
					break;
				}
				shareToFriends();
				break;
			case 9:
				// Logged-in users share to IM: items of type "web" are sent as a Posts object with
				// the item's first image, others as ImShareNews. Anyone else is sent to login
				// only.
				if (islogin) {
					if (searchItem != null && SHARE_TYPE.equals(searchItem.getType())) {
						ShareContent2 content = shareContent;
						Posts posts = new Posts();
						posts.setTitle(content.getTitle());
						posts.setContent(content.getContent());
						posts.setImage_url(searchItem.image() == null ? "" : (String) searchItem.image().get(0));
						posts.setKeyword(content.getKeyword());
						posts.setSrpId(content.getSrpId());
						posts.setUrl(content.getUrl());
						Intent intent = new Intent(this, IMShareActivity.class);
						intent.putExtra("Posts", posts);
						intent.putExtra("isSYFriend", true);
						intent.putExtra("fromType", 0);
						intent.putExtra("interest_logo", searchItem.image() == null ? "" : (String) searchItem.image().get(0));
						intent.putExtra("isFromBlog", true);
						intent.putExtra("fromWhere", 0);
						startActivity(intent);
					} else {
						ImShareNews imsharenews = new ImShareNews(shareContent.getKeyword(), shareContent.getSrpId(),
								shareContent.getTitle(), shareContent.getUrl(), shareContent.getImageUrl());
						IMShareActivity.startSYIMFriendAct(this, imsharenews);
					}
					shareCode = "1";
					break;
				}
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("Only_Login", true);
				startActivity(intent);
				break;
			case 10:
				// The circle share runs only after the user confirms the dialog.
				new ConfirmDialog(this, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						shareToCircle();
						shareCode = "2";
					}
				}, ActivityRouter.shareConfirmMessage, 0).show();
				break;
			case 11:
				// These two channels use the item's description as the share text when one exists.
				if (searchItem != null && !StringUtils.isEmpty(searchItem.description())) {
					shareContent.setContent(searchItem.description());
				}
				QQShareHelper.getInstance().share(this, shareContent);
				shareCode = "11";
				break;
			case 12:
				if (searchItem != null && !StringUtils.isEmpty(searchItem.description())) {
					shareContent.setContent(searchItem.description());
				}
				QZoneShareHelper.getInstance().share(this, shareContent);
				shareCode = "12";
				break;
			default:
				break;
		}
	}

	// 已安装的地图应用
	private List<MapApp> getMapApps() {
		// Lists installed packages whose name contains either of the two map package names handled
		// in onJSClick.
		List<MapApp> maps = new ArrayList<MapApp>();
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			String packageName = info.packageName;
			String applicationName = (String) getPackageManager().getApplicationLabel(info.applicationInfo);
			if (packageName != null
					&& (packageName.contains("com.baidu.BaiduMap") || packageName.contains("com.autonavi.minimap"))) {
				MapApp map = new MapApp(applicationName, packageName);
				maps.add(map);
			}
		}
		return maps;
	}

	/**
	 * Steps back to the nearest history entry the page itself navigated to, closing the screen
	 * when none exists. For example, with history [A, B, C] at C and visitedUrls {B, C}, step -1
	 * reaches B; with {C} only, steps reach index -1 and the sentinel -100 closes the screen. A
	 * previous entry equal to the current URL costs one more step.
	 */
	public void onBackwordUrlClick(View v) {
		webView.stopLoading();
		int step = -1;
		WebBackForwardList webBackForwardList = webView.copyBackForwardList();
		int cForwardIndex = webBackForwardList.getCurrentIndex();
		String pageUrl = null;
		if (webBackForwardList.getItemAtIndex(cForwardIndex) != null) {
			pageUrl = webBackForwardList.getItemAtIndex(cForwardIndex).getUrl();
		}
		String previousUrl = null;
		if (cForwardIndex - 1 >= 0) {
			previousUrl = webBackForwardList.getItemAtIndex(cForwardIndex - 1).getUrl();
		}
		if (cForwardIndex == 0) {
			step = -100;
		} else {
			// 回退到最近一个访问过的页面
			while (cForwardIndex + step >= 0
					&& !visitedUrls.contains(webBackForwardList.getItemAtIndex(cForwardIndex + step).getUrl())) {
				step--;
			}
			if (cForwardIndex + step < 0) {
				step = -100;
			}
		}
		if (StringUtils.isNotEmpty(previousUrl) && StringUtils.isNotEmpty(pageUrl) && previousUrl.equals(pageUrl)) {
			step--;
			if (cForwardIndex + step < 0) {
				step = -100;
			}
		}
		if (step == -100) {
			onCloseClick(v);
		} else {
			webView.goBackOrForward(step);
		}
		// The latest title is dropped so urlHistory's last entry matches the page being returned
		// to.
		if (urlHistory != null && urlHistory.size() > 0) {
			urlHistory.remove(urlHistory.size() - 1);
		}
	}

	public void onForwordUrlClick(View v) {
		LogUtil.d("", "onForword");
		webView.stopLoading();
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	public void onCloseActivityClick(View v) {
		LogUtil.d("", "onClose");
		// Both branches finish; only the non-fragment route adds the slide-out animation.
		if (gotoIfragment) {
			finish();
		} else {
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}

	public void onCloseClick(View v) {
		onCloseActivityClick(v);
	}

	public void onReloadUrlClick(View v) {
		RequestManager.getInstance();
		// Reloads only when a network is available, otherwise shows a toast.
		if (RequestManager.isNetworkAvailable(this)) {
			webView.reload();
		} else {
			ToastHelper.show(getApplicationContext(), getResources().getString(R.string.nonetworkerror),
					Toast.LENGTH_SHORT);
			ToastHelper.cancel();
		}
	}

	/**
	 * 和JS 交互接口
	 */
	class JSHandler implements DontObfuscateInterface {

		// 设置分享内容
		@android.webkit.JavascriptInterface
		public void getImageurl(String url, String description) {
			if (url != null && url.contains("?")) {
				int index = url.indexOf("?");
				url = url.substring(0, index);
			}
			if (CDSBWebSrcActivity.this.description == null || CDSBWebSrcActivity.this.description.length() == 0) {
				CDSBWebSrcActivity.this.description = description;
			}
			jsImageUrl = url;
			ImageLoader.getInstance().loadImage(jsImageUrl, options, null);

		}

		@android.webkit.JavascriptInterface
		public void run(final String hei) {
			// Bridge methods run off the UI thread, so the height is posted to messageHandler case
			// 1001.
			messageHandler.obtainMessage(1001, hei).sendToTarget();
		}
	}

	/**
	 * Created as a field during construction on the UI thread, so its messages are handled on the
	 * main looper.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 1:
					ShareContent2 mcs = (ShareContent2) msg.obj;
					WeiboShareHelper.getInstance().shareContent(CDSBWebSrcActivity.this, mcs);
					break;
				case 7878:
					LinearLayout title_lay = (LinearLayout) findViewById(R.id.title_layout);
					title_lay.setVisibility(View.VISIBLE);
					TextView textView = (TextView) title_lay.findViewById(R.id.activity_bar_title);
					textView.setText(msg.obj.toString());
					ThemeViewUtils.setTitleTextColor(textView);
					textView.setVisibility(View.VISIBLE);
					titleView.setText("");
					break;
				case 1001:
					// The page reports height in CSS pixels; scaling gives view pixels, so "2000"
					// at scale 1.5 sets both views to 3000.
					float realHeight = Integer.valueOf(msg.obj.toString()) * webView.getScale();
					webView.getLayoutParams().height = (int) realHeight;
					pairFirstContainer.getLayoutParams().height = (int) realHeight;
					break;
				default:
					break;
			}
		}

	};

	/**
	 * login starts the login flow with request code 100 only when nobody is logged in.
	 */
	class SouYueLoginInterface implements DontObfuscateInterface {

		@android.webkit.JavascriptInterface
		public void login() {
			if (!LoginChecker.isLoggedIn()) {
				LoginChecker.login(CDSBWebSrcActivity.this, 100);

			}
		}

		@android.webkit.JavascriptInterface
		public boolean isLogin() {
			return LoginChecker.isLoggedIn();

		}
	}

	class JsInterface implements DontObfuscateInterface {
		// ydypt voucher
		@android.webkit.JavascriptInterface
		public void redirectCouponDetail(long coupon_zsb) {
			// These redirect methods are not supported on this screen and just show a toast.
			ToastHelper.show(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);

		}

		// for js set the default partImage
		@android.webkit.JavascriptInterface
		public void setJSImage(String url) {
			Log.i("life", url + "uuuuuuuuuuuuuuuuuuuuuuu");
		}

		// for ydypt
		@android.webkit.JavascriptInterface
		public void redirectShopHome(String mall_idStr, String mall_name, int mall_type, String city) {
			ToastHelper.show(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);
		}

		// for ydypt
		@android.webkit.JavascriptInterface
		public void redirectShopList(String mall_idStr, Double lng, Double lat, String city) {
			ToastHelper.show(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);
		}

		// for ydypt
		@android.webkit.JavascriptInterface
		public void redirectShopMap(String mall_name, String lng, String lat, String address) {
			ToastHelper.show(CDSBWebSrcActivity.this, R.string.notsupported, Toast.LENGTH_SHORT);

		}

		@android.webkit.JavascriptInterface
		public void selectPhoto(String requestUrl) {
			// Stores where the picked image is uploaded, then opens the gallery under request code
			// 2; onActivityResult decodes the pick and calls uploadBitmapToWeb.
			selectPhotoUrl = requestUrl;
			Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
			intentFromGallery.setType("image/*");
			startActivityForResult(intentFromGallery, 2);
		}

		@android.webkit.JavascriptInterface
		public void selectAndCropPhoto(String requestUrl, int width, int length) {
			selectPhotoUrl = requestUrl;
			cropWidth = width;
			cropHeight = length;
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentFromGallery, 3);
		}
	}

	/**
	 * Resets the loading view to an error state marked as coming from the page, and hides the
	 * progress bar.
	 */
	public void onReceivedError() {
		loadingState.restartLoading();
		loadingState.showError();
		loadingState.setFromH5(true);
		if (loadProgress.getVisibility() == View.VISIBLE) {
			loadProgress.setVisibility(View.GONE);
		}
	}


	/**
	 * The resized bitmap is compressed as PNG, where the quality argument has no effect, then
	 * Base64- and URL-encoded into the encodedImage field that the upload thread reads.
	 */
	private void uploadBitmapToWeb(final Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		try {
			Bitmap photoBitmap = ImageUtil.resize(bitmap);
			baos = new ByteArrayOutputStream();
			photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			encodedImage = Base64Util.encode(bytes);
			try {
				encodedImage = URLEncoder.encode(encodedImage, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The upload runs on a new thread; an empty target URL or an empty result stops it.
		// Otherwise the returned image URL goes to the page's fileToUpload through uiHandler,
		// because WebView calls must run on the UI thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (selectPhotoUrl == null || selectPhotoUrl.equals("")) {
					return;
				}
				final String img_url = UploadUtil.uploadImage(UploadUtil.buildUploadUrl(selectPhotoUrl, encodedImage));
				if (img_url == null || img_url.equals("")) {
					return;
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						String call = "javascript:fileToUpload('" + img_url + "')";
						webView.loadUrl(call);
					}
				});
			}
		}.start();

	}

	// 上传图片
	private String encodedImage;
	private String pickedImagePath = "";

	private String firstImageUrl = "";
	// 页面进入方式
	private String pageType;
	private String description;
	/**
	 * Created on the UI thread, so runnables posted by the upload thread run there.
	 */
	Handler uiHandler = new Handler();
	ProgressBar loadProgress;

	LoadTracker loadTracker;
	private boolean isFreeTrial;
	private String shareCode;
	private int browserActionResult;
}

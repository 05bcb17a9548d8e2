/*
 * Hosts a WebView screen for shopping and payment pages, and for news items that have a bottom bar
 * with favorite, up, comment and share controls. onCreate takes the page URL either straight from
 * the launching intent or from a SearchResultItem. For an item it loads the counts at once or
 * first fetches the item detail, and loadPageUrl then appends user parameters and loads the page.
 * Page JavaScript reaches the activity through two bridge objects and the CustomWebView listeners,
 * which drive photo upload, login, local cookies, share menus, map launches and payment. Network
 * replies come back through onHttpResponse and onHttpError, routed by the request id each sender
 * set, and update shared fields such as searchItem, url, shortUrl and the count flags.
 */
package com.veldania.souyue.ydypt.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.veldania.souyue.DontObfuscateInterface;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activity.CommentaryActivity;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.circle.model.Posts;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.MapApp;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.module.TitleBarSource;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.uikit.FavoriteDialog;
import com.veldania.souyue.utils.AppStateCheck;
import com.veldania.souyue.utils.Base64Util;
import com.veldania.souyue.utils.DensityUtils;
import com.veldania.souyue.utils.ImageUtil;
import com.veldania.souyue.utils.JsClickHandler;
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

import router.ActivityRouter;
import config.ConfigHelper;
import session.SessionState;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import commentapi.FavoriteAddRequest;

import favorite.FavoriteCancelRequest;

import history.UrlRecorder;

import http.HttpRequest;
import http.RequestManager;

import login.LoginChecker;

import search.NewsCountRequest;
import search.NewsDetailRequest;
import search.ShortUrlRequest;

import share.ShareContent2;

import shareapi.ShareRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他的消费性的WebView处理
 */
public class PayWebviewActivity extends RightSwipeActivity implements OnClickListener, ActivityCallback,
		LoadingStateView.RefreshListener, JavascriptInterface.SrpListener,
		JavascriptInterface.ShareListener, JavascriptInterface.CookieListener, JavascriptInterface.JsClickListener,
		JavascriptInterface.FictionIndexProvider,
		JavascriptInterface.FictionContentProvider {
	/**
	 * Used only when an item launched with pushId 0 has an empty url; onCreate writes this address
	 * into the item before loading.
	 */
	public static final String DEFAULT_PAGE = "http://www.portal.example/";
	public static final String TRADE_COMMENT_TYPE = "2";
	public static final String TRADE_UP_TYPE = "1";
	/**
	 * Values returned by checkPackage and placed in the JSON array that checkAppsInstalled hands
	 * back to the page.
	 */
	public static final int INSTALL = 1;
	public static final int UNINSTALL = 0;
	public static final int ZSBRESULT = 34;
	/**
	 * Intent extra key for the SearchResultItem; the same key is used when passing the item on to
	 * CommentaryActivity and the friend-share dialog.
	 */
	public static final String ITEM_INFO = "searchResultItem";
	public static final String PAGE_KEYWORD = "page_keyword";
	/**
	 * Extra holding the raw page URL, read only when no SearchResultItem was passed.
	 */
	public static final String PAGE_URL = "source_url";
	public static final String PAGE_TYPE = "page_type";
	public static final String CALLBACK = "callback";
	public static final String GOTOIFRAGMENT = "gotoIfragment";
	/**
	 * setResultState writes the favorite flag under this key.
	 */
	public static final String HASFAVORITED = "hasFavorited";
	public static final String RESULT_HASFAVORITED = "hasFavorited";
	public static final String RESULT_HASUP = "hasUp";
	public static final String COMMENT_COUNT = "comment_count";
	/**
	 * Compared with the item type to pick share code "41" over "40" in showShareMenu and the Posts
	 * path for type 9 in loadData.
	 */
	public static final String SHARE_TYPE = "web";
	/**
	 * When true, onCloseActivityClick does nothing, so neither the back key nor the close button
	 * finishes the activity; read from the launching intent at the end of onCreate.
	 */
	private boolean skipClose = false;
	private TextView titleText;
	/**
	 * Request code for CommentaryActivity; onActivityResult adds the count it returns to the shown
	 * comment count.
	 */
	public static final int START_FOR_RESULT = 1010;
	private CustomWebView webView;
	ProgressBar progressBar;
	private RelativeLayout webParent;
	ImageButton shareButton;
	private ImageButton backButton, closeButton, reloadButton;

	private boolean gotoIfragment = false;
	/**
	 * Captured once when the activity is built, so favorite, cancel and count requests keep this
	 * token even if the user logs in later; loadPageUrl reads the user afresh instead.
	 */
	private String token = UserManager.getInstance().getToken();

	/**
	 * Created lazily on the first showShareMenu call and then reused, so the share code chosen on
	 * that first call stays for the life of the activity.
	 */
	private ShareHelper sharePopup;

	/**
	 * Zero until a favorite, up or share response supplies a news id; shareItem sends only this id
	 * when it is positive and the full item fields otherwise.
	 */
	private long itemId = 0;
	private RelativeLayout upLayout, commentLayout;
	private boolean hasFavorited;
	private boolean hasUp;
	private int upCount;
	/**
	 * Bare page address with no query string; loadPageUrl appends the user parameters only to the
	 * string it passes to the WebView.
	 */
	private String url;
	/**
	 * Set by the short-URL response or by onJSClick; when non-null it replaces the encoded url in
	 * every share payload.
	 */
	private String shortUrl;
	private int commentCount;
	private TextView commentCountText, upCountText;

	private String pageKeyword;

	// state
	boolean hasLoadedUrlFlag = false;// 是否加载过url
	boolean delayDoneFlag = false;// 是否请求过延时

	private ImageButton collectButton, upButton;
	private String shareUserType;
	/**
	 * When true, getShareContent uses defaultBitmap and defaultImage instead of the item's first
	 * image, and share type 9 adds h5Param to the url.
	 */
	private boolean isH5Widget = false;
	private String h5Param;
	private String h5CallBackUrl;
	// 跳转的类型(跳转拼接字段的不同)
	private String pageType;
	// 为"1"时给链接追加匿名用户参数
	private String anonymousFlag;

	/**
	 * One-shot action consumed in onResume: 1 reruns loadPageUrl, 2 plainly reloads the WebView,
	 * and either is then reset to 0. Set by JsClickHandler.handle or by the login detour of share
	 * type 9.
	 */
	private int pendingAction;

	/**
	 * Off-screen ImageView that ImageLoader.displayImage needs as a target when the share image is
	 * not yet in the disk cache.
	 */
	private ImageView placeholderImage = null;

	private FavoriteDialog collectDialog;

	/**
	 * Last URL the page moved to, set in shouldOverrideUrlLoading and loadPageUrl.
	 */
	private String currentUrl = "";

	/**
	 * When true, the comment click copies url into searchItem before opening the comment list.
	 */
	private boolean needsUrlUpdate = false;

	private boolean defaultFlag = true;

	private boolean isFromTradeHome;
	private String sourceUrl;
	private String defaultImage = "", pendingSource;
	/**
	 * While true, onPageStarted records each started URL in history; onPageFinished clears it, so
	 * only the first load's URLs enter history that way.
	 */
	private boolean firstLoad = true;
	/**
	 * True between onPageStarted and onPageFinished; shouldOverrideUrlLoading uses it to treat a
	 * navigation during a load as a redirect.
	 */
	private boolean loading = false;
	/**
	 * URLs the custom back button accepts as stops. onBackwordUrlClick skips WebView history
	 * entries that are not in this list.
	 */
	private List<String> history = new ArrayList<String>();

	private String pickedImagePath = "";
	private String encodedImage;
	/**
	 * Upload target given by the page; the background upload in uploadImage runs only when it is
	 * non-empty.
	 */
	private String imageUploadUrl = "";
	/**
	 * Crop size in pixels, used both as the aspect ratio and the output size of the crop intent;
	 * 480 by 480 unless selectAndCropPhoto supplies other values.
	 */
	private int cropWidth = 480;
	private int cropHeight = 480;
	/**
	 * File-chooser callback for SDK levels below 21; onActivityResult must call it once and clear
	 * it.
	 */
	ValueCallback<Uri> uploadMessage;
	/**
	 * File-chooser callback for SDK 21 and up, filled by onShowFileChooser.
	 */
	ValueCallback<Uri[]> uploadMessageAboveL;
	private boolean shortUrlPending = false;
	private boolean freeTrial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ydypt_pay_mywebview);
		// Created before any view is wired, because the share click posts its work to this
		// handler.
		postHandler = new Handler();
		View loadingView = findViewById(R.id.webSrcLoadingView);
		this.loadingView = new LoadingStateView(this, loadingView);
		this.loadingView.setRefreshListener(this);
		imageLoader = ImageLoader.getInstance();
		needsUrlUpdate = false;
		upCountText = (TextView) findViewById(R.id.up_count);
		backButton = (ImageButton) findViewById(R.id.button_back);
		closeButton = (ImageButton) findViewById(R.id.button_close);// 关闭按钮
		shareButton = (ImageButton) findViewById(R.id.ib_read_share);
		shareButton.setOnClickListener(this);
		collectButton = (ImageButton) findViewById(R.id.ib_read_collect);
		upButton = (ImageButton) findViewById(R.id.web_sre_up);
		upLayout = (RelativeLayout) findViewById(R.id.up_layout);
		collectButton.setOnClickListener(this);
		upLayout.setOnClickListener(this);
		// 评论
		commentLayout = (RelativeLayout) findViewById(R.id.comment_layout);
		commentLayout.setOnClickListener(this);
		commentCountText = (TextView) findViewById(R.id.tv_read_commentcount);

		commentIcon = (ImageView) findViewById(R.id.comment_icon);
		commentIcon.setOnClickListener(this);
		
		// Disables share, up and favorite until counts arrive. It must run after those three views
		// are found, or it would touch null fields.
		initButtons();
		reloadButton = (ImageButton) findViewById(R.id.button_reload);
		webTitleBar = (RelativeLayout) findViewById(R.id.WebTitleBar);
		ThemeViewUtils.setHeadBackground(webTitleBar);
		titleText = (TextView) findViewById(R.id.activity_bar_title);
		// An explicit title from the intent is shown at once; onReceivedTitle later replaces it
		// with the page title.
		String web_title = getIntent().getStringExtra("web_title");
		if (!TextUtils.isEmpty(web_title)) {
			titleText.setText(web_title);
			titleText.setVisibility(View.VISIBLE);
			titleText.setTextColor(((Integer) StringUtils.parseColors(ActivityRouter.getString(R.string.ydyptTitleColor)).get(0)).intValue());
		}
		Intent intent = getIntent();

		searchItem = (SearchResultItem) intent
				.getSerializableExtra(ITEM_INFO);
		gotoIfragment = getIntent().getBooleanExtra(GOTOIFRAGMENT, false);
		// Outside the main app a caller can mark the launch as coming from the trade home, and
		// loadPageUrl then loads sourceUrl instead of url.
		if (!SessionState.isMainApp()) {
			isFromTradeHome = intent.getBooleanExtra(
					"isFromTradeHome", false);
			sourceUrl = intent.getStringExtra("sourceUrl");
		}
		// In the main app the favorite/up/comment bar is always hidden.
		if (SessionState.isMainApp()) {
			findViewById(R.id.web_src_bottom_bar).setVisibility(View.GONE);
		}
		// Three launch cases: no item means a raw URL from the extras with the bar hidden; pushId
		// 0 means the item already holds its url; any other pushId means url stays null here and
		// newsDetailSuccess loads the page once the detail arrives.
		if (searchItem == null) {
			findViewById(R.id.web_src_bottom_bar).setVisibility(View.GONE);
			url = intent.getStringExtra(PAGE_URL);
			pageType = intent.getStringExtra(PAGE_TYPE);
			if (!StringUtils.isEmpty(pageType)) {
				if (pageType.equals("url")) {
					// A page of type "url" with no URL falls back to UrlConfig.web_nav.
					if (url == null) {
						url = UrlConfig.web_nav;
					}
				}
			}
		} else if (searchItem.pushId() == 0) {
			if (TextUtils.isEmpty(searchItem.url())) {
				searchItem.url_$eq(DEFAULT_PAGE);
			}
			url = searchItem.url();
			if (url != null) {
				hasLoadedUrlFlag = true;
				if (url.endsWith("#extractnone"))
					url = url.replaceAll("#extractnone", "");
				String repUrl = url;

				UrlRecorder.getInstance().record(repUrl);
				NewsCount newsCount = (NewsCount) intent
						.getSerializableExtra("newsCount");
				// Counts passed in by the caller are shown directly; otherwise a count request (id
				// 40002) fills them when it returns.
				if (newsCount == null) {
					loadNewsCount(token, url);
				} else {
					hasFavorited = newsCount.hasFavorited();
					hasUp = newsCount.hasUp();
					upCount = newsCount.upCount();
					commentCount = newsCount.commentsCount();
					refreshStatus();
				}
			}
		} else {
			loadNewsDetail(searchItem.keyword(), searchItem.srpId(), searchItem.pushId());
		}

		// The keyword is read before applyNavStyle, which chooses the title bar style from it.
		pageKeyword = intent.getStringExtra(PAGE_KEYWORD);
		if (pageKeyword == null)
			pageKeyword = intent.getStringExtra("keyword");

		// The WebView must exist before loadPageUrl runs, and applyNavStyle needs pageKeyword, so
		// this order is required.
		initWebView();
		applyNavStyle();
		// url is still null when the page waits for the news-detail request.
		if (url != null)
			loadPageUrl();
		// Confirming the dialog sends a favorite-add request with id 10001, using the item's first
		// image or an empty string. The button stays disabled until onHttpResponse or onHttpError
		// for that id turns it back on.
		collectDialog = new FavoriteDialog(this,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 收藏
						FavoriteAddRequest req = new FavoriteAddRequest(
								10001, PayWebviewActivity.this);
						req.setParams(token, url, searchItem.title(), (searchItem
								.image() == null || searchItem.image().size() <= 0) ? "" : (String) searchItem
								.image().get(0), searchItem.description(),
								getPubDate(), searchItem.source(),
								searchItem.keyword(), searchItem.srpId());
						RequestManager.getInstance().addRequest(req);
						collectButton.setEnabled(false);
					}
				});
		skipClose = getIntent().getBooleanExtra("", false);
	}

	class JsInterface implements DontObfuscateInterface {

		@android.webkit.JavascriptInterface
		public void redirectCouponDetail(long coupon_zsb) {
			ToastHelper.makeText(PayWebviewActivity.this,
					R.string.notsupported, 0);
		}

		@android.webkit.JavascriptInterface
		public void redirectShopHome(String mall_idStr, String mall_name,
				int mall_type, String city) {
			ToastHelper.makeText(PayWebviewActivity.this,
					R.string.notsupported, 0);
		}

		@android.webkit.JavascriptInterface
		public void redirectShopList(String mall_idStr, Double lng,
				Double lat, String city) {
			ToastHelper.makeText(PayWebviewActivity.this,
					R.string.notsupported, 0);
		}

		@android.webkit.JavascriptInterface
		public void redirectShopMap(String mall_name, String lng,
				String lat, String address) {
			ToastHelper.makeText(PayWebviewActivity.this,
					R.string.notsupported, 0);
		}

		/**
		 * Remembers where to upload, then opens any image source with request code 2;
		 * onActivityResult decodes the picked file and passes it to uploadImage.
		 */
		@android.webkit.JavascriptInterface
		public void selectPhoto(String requestUrl) {
			imageUploadUrl = requestUrl;
			Intent getImage = new Intent("android.intent.action.GET_CONTENT",
					null);
			getImage.setType("image/*");
			startActivityForResult(getImage, 2);
		}

		/**
		 * Stores the upload URL and crop size, then picks from the media store with request code
		 * 3; the result opens the crop activity with code 4, and its bitmap is uploaded.
		 */
		@android.webkit.JavascriptInterface
		public void selectAndCropPhoto(String requestUrl, int width, int length) {
			imageUploadUrl = requestUrl;
			cropWidth = width;
			cropHeight = length;
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * Registered under the name "souyue". login starts the login screen with request code 100,
	 * after which onActivityResult calls onLoginSuccess in an own page with the user as JSON.
	 */
	class SouYueLoginInterface implements DontObfuscateInterface {

		@android.webkit.JavascriptInterface
		public boolean isLogin() {
			return LoginChecker.isLoggedIn();
		}

		@android.webkit.JavascriptInterface
		public void login() {
			if (!LoginChecker.isLoggedIn())
				LoginChecker.login(PayWebviewActivity.this, 100);
		}
	}

	/**
	 * Hides the soft keyboard and reloads the page 50 ms later. afterReload runs right away,
	 * before the delayed reload fires.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(webView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			webView.beforeReload();
			webView.postDelayed(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			}, 50);
			webView.afterReload();
		}
	}

	/**
	 * 初始化WebView及其js接口
	 */
	private void initWebView() {
		progressBar = (ProgressBar) findViewById(R.id.web_src_loadProgress);
		webParent = (RelativeLayout) findViewById(R.id.webView_parent);
		webView = (CustomWebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
		if (android.os.Build.VERSION.SDK_INT > 9) {
			webSettings.setPluginState(PluginState.ON);
		}
		webSettings.setRenderPriority(RenderPriority.HIGH);
		// Network images stay blocked until onPageFinished unblocks them, so text can render
		// first.
		webSettings.setBlockNetworkImage(true);
		webView.addJavascriptInterface(new JsInterface(), "");
		// Page script can ask the app whether the user is logged in and trigger a login through
		// this object.
		webView.addJavascriptInterface(new SouYueLoginInterface(), "souyue");
		// The CustomWebView forwards page calls to this activity: cookies, shares, JS clicks,
		// search-result jumps and novel text.
		webView.setCookieListener((JavascriptInterface.CookieListener) this);
		webView.setShareListener((JavascriptInterface.ShareListener) this);
		webView.setJsClickListener((JavascriptInterface.JsClickListener) this);
		webView.setSrpListener((JavascriptInterface.SrpListener) this);
		webView.setFictionContentProvider((JavascriptInterface.FictionContentProvider) this);
		webView.setFictionIndexProvider((JavascriptInterface.FictionIndexProvider) this);
		/**
		 * 处理下载
		 */
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String arg0, String arg1,
					String arg2, String arg3, long arg4) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(arg0));
				startActivity(intent);
				finish();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar is shown and advanced; at 100 nothing happens here, and
				// onPageFinished hides the bar.
				if (newProgress == 100) {
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleText.setText(title);
				ThemeViewUtils.setTitleTextColor(titleText);
			}

			// These three overloads carry no @Override and are looked up by name on older WebView
			// releases. The callback is kept only below SDK 21, matching the branch in
			// onActivityResult that reads uploadMessage.
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				if (Build.VERSION.SDK_INT < 21) {
					uploadMessage = uploadMsg;
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				if (Build.VERSION.SDK_INT < 21) {
					uploadMessage = uploadMsg;
				}
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
			}

			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				if (Build.VERSION.SDK_INT < 21) {
					uploadMessage = uploadMsg;
				}

				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
			}

			// API 21+ chooser. Returning true tells the WebView a result will follow, so
			// onActivityResult with code 1 always passes a value, null when cancelled, and clears
			// the field.
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				uploadMessageAboveL = filePathCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("*/*");
				startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
				return true;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.comment_icon://进入评论列表
			// AppStateCheck.isClickable guards against double taps opening the comment list twice.
			if (AppStateCheck.isClickable()) {
				if (needsUrlUpdate) {
					searchItem.url_$eq(url);
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable(ITEM_INFO, searchItem);
				intent.setClass(this, CommentaryActivity.class);
				intent.putExtras(bundle);
				intent.putExtra("isH5Widget", isH5Widget);
				intent.putExtra("h5CallBackUrl", h5CallBackUrl);
				startActivityForResult(intent, START_FOR_RESULT);
			}
			break;
		case R.id.ib_read_collect:
			// Favorited items are removed at once with request id 10010; unfavorited items first
			// show the confirm dialog.
			if (hasFavorited) { // 已收藏，点击取消
				FavoriteCancelRequest cancelRequest = new FavoriteCancelRequest(
						10010, PayWebviewActivity.this);
				cancelRequest.setParams(token, url, 0, (long) 0);
				RequestManager.getInstance().addRequest(cancelRequest);
				collectButton.setEnabled(false);
			} else {
				collectDialog.show(); // 确认收藏，开始收藏
			}
			break;
		case R.id.ib_read_share:
			// Posting defers the share until after the click event, and it runs only when the item
			// has a URL.
			if (postHandler != null) {
				postHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(searchItem.url())) {
							prepareShareImage();
							showShareMenu(searchItem.keyword());
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	private ImageLoader imageLoader;

	private void initButtons() {
		shareButton.setEnabled(false);
		upLayout.setEnabled(false);
		collectButton.setEnabled(false);
	}

	/**
	 * Shows the comment count, then redraws the favorite and up controls from the current flags.
	 */
	private void refreshStatus() {
		if (commentCountText != null) {
			commentCountText.setText(commentCount + "");
		}
		refreshCollectButton();
		refreshUpButton();
	}

	/**
	 * Also re-enables the button that was disabled while a favorite request was in flight.
	 */
	private void refreshCollectButton() {
		if (hasFavorited) {
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_unnormal));
		} else {
			collectButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_collect_normal));
		}
		collectButton.setEnabled(true);
	}

	/**
	 * Sends back favorite, up and comment state as extras. The result code is RESULT_CANCELED, so
	 * callers must read the extras rather than the code.
	 */
	private void setResultState() {
		Intent i = new Intent();
		i.putExtra(HASFAVORITED, hasFavorited);
		i.putExtra(RESULT_HASUP, hasUp);
		i.putExtra(COMMENT_COUNT, commentCount);
		PayWebviewActivity.this.setResult(RESULT_CANCELED, i);
	}

	/**
	 * 刷新点赞按钮
	 */
	private void refreshUpButton() {
		// Once an up is recorded the control is disabled, so the user cannot add a second one from
		// this screen.
		if (upCountText != null) {
			upCountText.setText(upCount + "");
		}
		if (hasUp) {
			upLayout.setEnabled(false);
			upButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_unnormal));
		} else {
			upLayout.setEnabled(true);
			upButton.setImageDrawable(getResources().getDrawable(R.drawable.circle_up_normal));
		}
	}

	/**
	 * Only URLs started during the first load are added here; later navigation is recorded by
	 * shouldOverrideUrlLoading.
	 */
	public void onPageStarted(WebView webView, String url) {
		if (firstLoad) {
			history.add(url);
		}
		loading = true;
		updateForwardButton(webView);
		if (progressBar.getVisibility() == View.GONE)
			progressBar.setVisibility(View.VISIBLE);
	}

	public void onLoadResource(WebView view, String url) {
	}

	/**
	 * Ends the first-load phase, unblocks images and hides both the progress bar and the loading
	 * overlay.
	 */
	public void onPageFinished(WebView webView, String url) {
		firstLoad = false;
		loading = false;
		if (this.webView != null) {
			this.webView.getSettings().setBlockNetworkImage(false);
		}
		updateForwardButton(webView);
		if (progressBar.getVisibility() == View.VISIBLE)
			progressBar.setVisibility(View.GONE);
		// 网页载入后收起加载提示, 否则它一直盖着网页
		loadingView.hideView();
	}

	/**
	 * If a navigation arrives while a page is still loading, the last history entry is treated as
	 * a redirect and replaced. Example: history [A] with A still loading, navigation to B, gives
	 * [B]. URLs already in the list are not added twice.
	 */
	public void shouldOverrideUrlLoading(WebView view, String url) {
		if (loading && history.size() > 0)
			history.remove(history.size() - 1);
		if (!history.contains(url)) {
			history.add(url);
		}

		currentUrl = url;

		shareButton.setEnabled(false);
		if (!TextUtils.isEmpty(url)) {
			url.startsWith("about:blank");
		}
		return;
	}

	/**
	 * 0 by default, which leaves the title bar untouched; applyNavStyle sets 3 or 4.
	 */
	private int navStyle;

	/**
	 * @Title: applyNavStyle
	 * @Description: 为顶部的leftview应用样式
	 */
	private void applyNavStyle() {
		// The keyword set by a flag in SharedPrefs selects style 3; the fixed keyword below
		// selects style 4, and because it is checked second it wins when both match.
		if (searchItem != null) {
			ConfigHelper.getInstance();
			searchItem.srpId();
		}
		ConfigHelper.getInstance();
		
		if ((SharedPrefs.getInstance().getBoolean("action_srpid_download_over" + pageKeyword, false))) {
			navStyle = 3;
		}
		if ("中华之梦创业大赛".equals(pageKeyword)) {
			navStyle = 4;
		}

		// Style 3 drops the padding, hides the title text and shows the title bar background
		// image.
		if (navStyle == 3) {
			((LinearLayout) findViewById(R.id.web_src_navibar_ll))
					.setPadding(0, 0, 0, 0);
			((TextView) findViewById(R.id.activity_bar_title))
					.setVisibility(View.GONE);
			findViewById(R.id.web_src_navibar1);
			ImageView trade_iv_ac_titlebar_bg = (ImageView) findViewById(R.id.trade_iv_ac_titlebar_bg);
			reloadButton = (ImageButton) findViewById(R.id.button_reload);
			trade_iv_ac_titlebar_bg.setVisibility(View.VISIBLE);
			for (TitleBarSource tbs : SRPActivity.titleBarSourceList) {
				Bitmap navBl = null;
				File file = PhotoUtils.getInstance().getDiskCache().get(tbs.getImageUrl());
				if (file != null) {
					navBl = BitmapFactory.decodeFile(file.getAbsolutePath());
				}
				Matrix matrix = new Matrix();
				matrix.postScale(1.5f, 1.5f);
				if (navBl != null) {
					Bitmap resizeNavBl = Bitmap.createBitmap(navBl, 0, 0,
							navBl.getWidth(), navBl.getHeight(), matrix, true);
				}
			}
		} else if (navStyle == 4) {
			((LinearLayout) findViewById(R.id.web_src_navibar1))
					.getChildAt(0)
					.setBackgroundResource(
							R.drawable.zh_ac_all_title_bg_red);
			backButton.setImageResource(R.drawable.megagame_btn_goback2);
			reloadButton
					.setImageResource(R.drawable.megagame_btn_refresh_selector2);
			closeButton
					.setImageResource(R.drawable.megagame_btn_close_selector);
		}
	}

	/**
	 * @Title: updateForwardButton
	 * @Description: 可以前进时显示关闭按钮
	 * @param v
	 */
	private void updateForwardButton(WebView v) {
		// The close button is only ever shown here, never hidden, so once the page can go forward
		// it stays visible.
		if (v.canGoForward()) {
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Swaps the loading overlay for its error state and hides the progress bar.
	 */
	public void onReceivedError() {
		loadingView.hideView();
		loadingView.showError();
		loadingView.setFromH5(true);
		if (progressBar.getVisibility() == View.VISIBLE)
			progressBar.setVisibility(View.GONE);
	}

	/**
	 * 加载网页链接
	 */
	private void loadPageUrl() {
		// Starting a new first-load phase with an empty history makes onPageStarted record only
		// this load's URLs as back-button stops.
		firstLoad = true;
		if (history != null) {
			history.clear();
		}
		User user = UserManager.getInstance().getUser();
		// The user counts as logged in only when userType is "1"; otherwise the userid parameter
		// is left empty.
		boolean loginStatus = user == null ? false : user.userType().equals(
				"1");
		StringBuilder sb = null;
		if (!StringUtils.isEmpty(pageType)) {

			if (pageType.equals("url")) {
				sb = new StringBuilder();
				if (!url.contains("?"))
					sb.append("?userid=").append(
							loginStatus ? UrlUtil.encode(String
									.valueOf(user.userId())) : "");
				else
					sb.append("&userid=").append(
							loginStatus ? UrlUtil.encode(String
									.valueOf(user.userId())) : "");
			} else if (pageType.equals("interactWeb")) {
				sb = new StringBuilder();
				if (url.contains("?")) {
					if (url.endsWith("&"))
						sb.append("userid=");
					else
						sb.append("&userid=");
				} else {
					sb.append("?userid=");
				}
				sb.append(user == null ? "" : user.userId()).append("&version=")
						.append(AppVersion.getAppVersion()).append("&anonymous=")
						.append(loginStatus ? 1 : 0).append("&wifi=")
						.append(RequestManager.getInstance().isWifi(this) ? "1" : "0")
						.append("&imei=")
						.append(DensityUtils.getImei(this)).append("&appname=")
						.append(ActivityRouter.appName)
						.append("&api_appname=")
						.append(com.tuita.sdk.b_2
								.a(MainApplication.getInstance())).append("")
						.append(AppVersion.getChannel()).append("&type=")
						.append(AppVersion.type)
						.append("&lat=").append(SharedPrefs.getInstance().getString("KEY_LAT", ""))
						.append("&long=").append(SharedPrefs.getInstance().getString("KEY_LNG", ""))
						.append("&province=").append(SharedPrefs.getInstance().getString("KEY_PROVINCE", ""))
						.append("&city=").append(SharedPrefs.getInstance().getString("KEY_CITY", ""))
                        .append("&pfAppName=").append(com.tuita.sdk.b_2.a(MainApplication.getInstance()));

				// Token and user name are added only when a user object exists, even if that user
				// is not of type "1".
				if (user != null) {
					sb.append("&token=")
							.append(user.token())
							.append("&username=")
							.append(user.userName())
							.append("")
							.append(user.token());
				}

			} else if (pageType.equals("")) {
				sb = new StringBuilder();
				sb.append("&token=").append(UserManager.getInstance().getToken());
			} else if (pageType.equals("nopara")) {

			}
		}

		// With anonymousFlag "1" and a logged-in user, the user type, id, wifi state and device id
		// are appended, using "?" or "&" as above.
		if ("1".equals(anonymousFlag)
				&& loginStatus) {
			if (sb == null) {
				sb = new StringBuilder();
			}
			if (url.contains("?"))
				sb.append("&anonymous=").append(UserManager.getInstance().getUserType());
			else
				sb.append("?anonymous=").append(UserManager.getInstance().getUserType());
			sb.append("&uid=").append(UserManager.getInstance().getUserId())
					.append("&wifi=")
					.append(RequestManager.getInstance().isWifi(MainApplication.getInstance())? "1":"0")
					.append("&imei=").append(DensityUtils.getImei(MainApplication.getInstance()));

		}
		UrlHistoryUtil.record(this, url);
		// The query is appended only to the loaded address; url itself stays bare. A trade-home
		// launch without a query string loads sourceUrl instead.
		if (sb != null) {
			queryString = sb.toString();
			webView.loadUrl(url + queryString);
		} else if (!SessionState.isMainApp() && isFromTradeHome) {
			webView.loadUrl(sourceUrl);
		} else {
			webView.loadUrl(url);
		}
		if (!SessionState.isMainApp() && isFromTradeHome)
			currentUrl = sourceUrl;
		else
			currentUrl = url;

		// The overlay stays up until onPageFinished hides it or onReceivedError switches it to the
		// error view.
		loadingView.restartLoading();
		// After one second the WebView back list is cleared, so entries from earlier loads stop
		// counting for back navigation.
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
	 * Null when the activity was launched without ITEM_INFO. The share and favorite paths read it,
	 * and onJSClick creates one when it is absent.
	 */
	SearchResultItem searchItem;

	/**
	 * Called for request id 10002; from then on share content uses this short link.
	 */
	public void shortURLSuccess(String shortUrl) {
		shortUrlPending = false;
		this.shortUrl = shortUrl;
	}

	/**
	 * Request id 40001. Success goes to newsDetailSuccess, and failure finishes the activity.
	 */
	public void loadNewsDetail(String keyword, String srpId, Long pushId) {
		NewsDetailRequest req = new NewsDetailRequest(
				40001, this);
		req.setParams(keyword, srpId, pushId);
		RequestManager.getInstance().addRequest(req);
	}

	/**
	 * Routes each reply by the id its request was built with: 10001 favorite add, 10010 favorite
	 * cancel, 30003 share, 10002 short URL, 40008 up, 40001 news detail and 40002 counts. The last
	 * two parse the data string with Gson.
	 */
	@Override
	public void onHttpResponse(HttpRequest req) {
		super.onHttpResponse(req);
		Gson gson = null;
		switch (req.getRequestId()) {
		case 10001:
			com.veldania.souyue.net.HttpResponse httpresp = (com.veldania.souyue.net.HttpResponse) req
					.getResponse();
			Long newsId = httpresp.getLong("newsId");
			favoriteAddSuccess(newsId);
			break;
		case 10010:
			favoriteDeleteSuccess();
			break;
		case 30003:
			com.veldania.souyue.net.HttpResponse shareRsp = (com.veldania.souyue.net.HttpResponse) req
					.getResponse();
			Long shareId = shareRsp.getLong("newsId");
			shareSuccess(shareId);
			break;
		case 10002:
			com.veldania.souyue.net.HttpResponse respon = (com.veldania.souyue.net.HttpResponse) req
					.getResponse();
			String url = respon.getMessage();
			shortURLSuccess(url);
			break;
		case 40008:
			com.veldania.souyue.net.HttpResponse upRsp = (com.veldania.souyue.net.HttpResponse) req
					.getResponse();
			Long newId = upRsp.getLong("newsId");
			upSuccess(newId);
			break;
		case 40001:
			gson = new Gson();
			com.veldania.souyue.net.HttpResponse rsp1 = (com.veldania.souyue.net.HttpResponse) req
					.getResponse();
			String res1 = rsp1.getDataString();
			NewsDetail detail = gson.fromJson(res1, NewsDetail.class);
			newsDetailSuccess(detail);
			break;
		case 40002:
			gson = new Gson();
			com.veldania.souyue.net.HttpResponse rsp = (com.veldania.souyue.net.HttpResponse) req
					.getResponse();
			String res = rsp.getDataString();
			NewsCount newsCount = gson.fromJson(res, NewsCount.class);
			newsCountSuccess(newsCount);
			break;
		}
	}

	/**
	 * Favorite failure re-enables the button, detail failure closes the screen, count failure
	 * keeps the bar disabled, and share failure shows a toast.
	 */
	@Override
	public void onHttpError(HttpRequest req) {
		super.onHttpError(req);
		switch (req.getRequestId()) {
		case 10001:
			if (collectButton != null) {
				collectButton.setEnabled(true);
			}
			break;
		case 40001:
			ToastHelper.makeText(this, "", 0);
			finish();
			break;
		case 40002:
			initButtons();
			break;
		case 10002:
			break;
		case 30003:
			ToastHelper.makeText(this, R.string.share_fail, 0);
			ToastHelper.show();
			break;
		}
	}

	/**
	 * Copies the fetched detail into searchItem, then loads the original URL straight into the
	 * WebView instead of through loadPageUrl, so no user parameters are appended and history is
	 * not reset. Counts are requested next.
	 */
	public void newsDetailSuccess(NewsDetail detail) {
		searchItem.title_$eq(detail.title());
		searchItem.image_$eq(detail.image());
		searchItem.description_$eq(detail.title());
		searchItem.srpId_$eq(detail.srpId());
		searchItem.source_$eq(detail.source());
		searchItem.date_$eq(detail.date());
		searchItem.url_$eq(detail.urlOrig());
		hasLoadedUrlFlag = true;
		url = detail.urlOrig();
		webView.loadUrl(url);
		url = detail.urlOrig();
		loadNewsCount(token, url);
	}

	/**
	 * Request id 40002; newsCountSuccess fills the flags and refreshes the bar.
	 */
	public void loadNewsCount(String token, String url) {
		NewsCountRequest req = new NewsCountRequest(
				40002, this);
		req.setParams(token, url);
		RequestManager.getInstance().addRequest(req);
	}

	public void onCloseClick(View v) {
		onCloseActivityClick(v);
	}

	/**
	 * Without a network connection the page is not reloaded, so the current content stays and a
	 * toast explains why.
	 */
	public void onReloadUrlClick(View v) {

		if (RequestManager.getInstance().isNetworkAvailable(this)) {
			webView.reload();
		} else {
			ToastHelper.makeText(getApplicationContext(), getResources().getString(R.string.nonetworkerror), 0);
			ToastHelper.show();
		}
	}

	/**
	 * Walks back to the nearest WebView entry whose URL is in history, or closes the activity;
	 * -100 marks "close". Example: entries [A, B, C] at index 2 and history {A, C} give k=-1, B is
	 * skipped, k=-2 reaches A. With history {C} only, k reaches -3, the index falls below 0 and
	 * the screen closes. If the previous entry repeats the current URL, one more step back is
	 * taken, so [A, A] at index 1 also closes.
	 */
	public void onBackwordUrlClick(View v) {
		webView.stopLoading();
		WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
		int currentIndex = mWebBackForwardList.getCurrentIndex();

		String currentUrl = null;
		if (mWebBackForwardList.getItemAtIndex(currentIndex) != null) {
			currentUrl = mWebBackForwardList.getItemAtIndex(currentIndex)
					.getUrl();// 当前的url地址
		}

		String lastUrl = null;
		if (currentIndex - 1 >= 0) {
			lastUrl = mWebBackForwardList.getItemAtIndex(currentIndex - 1)
					.getUrl();// 上一步url地址
		}

		int k = -1;
		if (currentIndex == 0) {
			k = -100;
		} else {
			while (currentIndex + k >= 0
					&& !history.contains(mWebBackForwardList.getItemAtIndex(
							currentIndex + k).getUrl()))
				k--;
			if (currentIndex + k < 0)
				k = -100;
		}

		if (StringUtils.isNotEmpty(lastUrl) && StringUtils.isNotEmpty(currentUrl)
				&& lastUrl.equals(currentUrl)) {
			k--;
			if (currentIndex + k < 0) {
				k = -100;
			}
		}

		if (k == -100) {
			onCloseClick(v);
		} else {
			webView.goBackOrForward(k);
		}
		return;
	}

	/**
	 * Stops the current load before moving forward; does nothing when there is no forward entry.
	 */
	public void onForwordUrlClick(View v) {
		LogUtil.d("", "onForword");
		webView.stopLoading();
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	/**
	 * Both branches finish; only the normal path plays the slide-out animation.
	 */
	public void onCloseActivityClick(View v) {
		LogUtil.d("", "onClose");
		if (!skipClose) {
			if (gotoIfragment) {
				finish();
			} else {
				finish();
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
			}
		}
	}

	/**
	 * Detaching the WebView from its parent before destroy, and then nulling the field, lets the
	 * delayed runnables that check webView for null skip their work.
	 */
	@Override
	protected void onDestroy() {
		LogUtil.d("", "onDestroy");
		super.onDestroy();
		webView.setVisibility(View.GONE);
		if (webParent != null)
			webParent.removeView(webView);
		webView.destroy();
		webView = null;
	}

	/**
	 * Returns 0 when the item date is null or not a number, e.g. "abc" gives 0.
	 */
	private Long getPubDate() {
		long pudDate = 0;
		try {
			pudDate = Long.parseLong(searchItem.date());
		} catch (Exception e) {
		}
		return pudDate;
	}

	/**
	 * The first call fixes the share code: an empty callback gives "41" or "40" depending on the
	 * item type, otherwise "10" or "4". An empty callback shows the menu normally; otherwise it
	 * opens above the bottom bar, and only once that bar has a height greater than 0.
	 */
	private void showShareMenu(String callback) {
		if (sharePopup == null) {
			if (StringUtils.isEmpty(callback)) {
				if (SHARE_TYPE.equals(searchItem.getType())) {
					sharePopup = new ShareHelper(this, this, "41");
				} else {
					sharePopup = new ShareHelper(this, this, "40");
				}
			} else {
				 if (StringUtils.compare(callback, null) != 0) {
					sharePopup = new ShareHelper(this, this, "10");
				} else {
					sharePopup = new ShareHelper(this, this, "4");
				}
			}
		}
		if (StringUtils.isEmpty(callback))
			sharePopup.show();
		else {
		int f1 = findViewById(R.id.web_src_bottom_bar).getHeight();
		if (f1 > 0)
			sharePopup.showAbove(f1);
		}
		return;
	}

	/**
	 * Message 1 hands share content to WeiboShareHelper on the UI thread; message 7878 comes from
	 * onJSClick and shows its text in the title layout.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ShareContent2 sharemsg = (ShareContent2) msg.obj;
				WeiboShareHelper.getInstance();
				WeiboShareHelper.shareContent(PayWebviewActivity.this,
						sharemsg);
				break;
			case 7878:
				LinearLayout titleLayout = (LinearLayout) findViewById(R.id.title_layout);
				titleLayout.setVisibility(View.VISIBLE);
				TextView titleText = (TextView) titleLayout
						.findViewById(R.id.activity_bar_title);
				titleText.setText(msg.obj.toString());
				ThemeViewUtils.setTitleTextColor(titleText);
				titleText.setVisibility(View.VISIBLE);
				break;
			}
		}
	};
	private ImageView commentIcon;
	private ShareContent2 shareContent;
	private Bitmap shareBitmap;
	private String queryString;
	private Handler postHandler;

	/**
	 * Uses the item's first image, decoding it from the ImageLoader disk cache only if
	 * prepareShareImage has not already produced shareBitmap. The link is the short URL when
	 * known, else the encoded url.
	 */
	public ShareContent2 getShareContent() {
		String imagePath;
		if (searchItem.image() == null || searchItem.image().size() <= 0) {
			imagePath = "";
		} else {
			imagePath = (String) searchItem.image().get(0);
		}
		if (!TextUtils.isEmpty(imagePath)) {
			if (imageLoader != null && shareBitmap == null) {
				File cacheFile = imageLoader.getDiskCache().get(
						imagePath);
				if (cacheFile != null && cacheFile.exists())
					shareBitmap = BitmapFactory.decodeFile(imageLoader
							.getDiscCache().get(imagePath)
							.getAbsolutePath());
			}
		}
		ShareContent2 shareContents;
        if (!isH5Widget) {
			shareContents = new ShareContent2(
					StringUtils.buildTitle(searchItem.title(), searchItem.description()),
					shortUrl != null ? shortUrl : UrlUtil.encode(url),
					shareBitmap, StringUtils.getShareBrief(searchItem.description()),
					imagePath);
		} else {
			shareContents = new ShareContent2(
					StringUtils.buildTitle(searchItem.title(), searchItem.description()),
					shortUrl != null ? shortUrl : UrlUtil.encode(url),
					defaultBitmap, StringUtils.getShareBrief(searchItem.description()),
					defaultImage);
		}
		return shareContents;
	}

	private Bitmap defaultBitmap = null;

	/**
	 * Stores the returned news id so later shares send just that id, and records the state as the
	 * activity result.
	 */
	public void favoriteAddSuccess(Long newsId) {
		ToastHelper.makeText(this, R.string.favorite_add, 0);
		ToastHelper.show();
		hasFavorited = true;
		itemId = newsId;
		setResultState();
		refreshCollectButton();
	}

	// 收藏删除成功
	public void favoriteDeleteSuccess() {
		ToastHelper.makeText(this, R.string.favorite_del, 0);
		ToastHelper.show();
		hasFavorited = false;
		refreshCollectButton();
		setResultState();
	}

	// 点赞成功
	public void upSuccess(Long newId) {
		hasUp = true;
		itemId = newId;
		upCount++;
		refreshUpButton();
		setResultState();
	}

	// 分享成功
	public void shareSuccess(Long shareId) {
		// Keeps the id returned by the server so later shares send only the id.
		itemId = shareId;
		ToastHelper.makeText(this, R.string.share_success, 0);
		ToastHelper.show();
	}

	// 条目计数加载成功
	public void newsCountSuccess(NewsCount newsCount) {
		hasFavorited = newsCount.hasFavorited();
		hasUp = newsCount.hasUp();
		upCount = newsCount.upCount();
		commentCount = newsCount.commentsCount();
		refreshStatus();
	}

	/**
	 * The hardware back key closes the screen and does not walk the WebView history; only the
	 * on-screen back button does that.
	 */
	@Override
	public void onBackPressed() {
		onCloseActivityClick(null);
	}

	/**
	 * Dialog 0 comes from share type 0 and offers login or to share anyway; dialog 1 comes from
	 * shareToSouyueFriends and offers login or cancel. Without a bundle the default dialog
	 * handling applies.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		if (bundle != null) {
			String warningInfo = bundle.getString("warningInfo");
			switch (id) {
			case 0:
				dialog = new AlertDialog.Builder(this)
						.setMessage(warningInfo)
						.setPositiveButton(R.string.go_login,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int i) {
										Intent intent = new Intent();
										intent.setClass(PayWebviewActivity.this,
												LoginActivity.class);
										if (!SessionState.isMainApp()) {
											intent.putExtra(
													"Only_Login",
													true);
										}
										startActivityForResult(intent, 0);
										overridePendingTransition(
												R.anim.left_in, R.anim.left_out);
									}

								})
						.setNegativeButton(R.string.dialog_continue,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int i) {
										shareItem();
									}

								}).create();
				break;
			case 1:
				dialog = new AlertDialog.Builder(this)
						.setMessage(warningInfo)
						.setPositiveButton(R.string.go_login,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int i) {
										Intent intent = new Intent();
										intent.setClass(PayWebviewActivity.this,
												LoginActivity.class);
										if (!SessionState.isMainApp()) {
											intent.putExtra(
													"Only_Login",
													true);
										}
										startActivityForResult(intent, 0);
										overridePendingTransition(
												R.anim.left_in, R.anim.left_out);
									}

								})
						.setNegativeButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int i) {

									}

								}).create();
				break;
			}
		} else {
			dialog = super.onCreateDialog(id, bundle);
		}
		return dialog;
	}

	/**
	 * Once a news id is known, only that id is sent. Otherwise the full item is sent so the server
	 * can create the record; either way the reply arrives as id 30003.
	 */
	private void shareItem() {
		if (itemId > 0) {
			ShareRequest shareReq = new ShareRequest(30003,
					this);
			shareReq.setNewsId(itemId);
			httpManager.addRequest(shareReq);
		} else {
			ShareRequest shareReq = new ShareRequest(30003,
					this);
			shareReq.setParams(
					url,
					StringUtils.buildTitle(searchItem.title(),
							searchItem.description()),
					(searchItem.image() == null || searchItem.image().size() <= 0) ? ""
							: (String) searchItem.image().get(0),
					searchItem.description(), getPubDate() + "",
					searchItem.source(), searchItem.keyword(), searchItem.srpId());
			httpManager.addRequest(shareReq);
		}
	}

	/**
	 * Request codes: 100 login from the page bridge, START_FOR_RESULT the comment list, 1 the
	 * WebView file chooser, 2 a picked photo, 3 a photo to crop and 4 the crop result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Page script is told about the login only when the user is now logged in and the current
		// page is one of the app's own pages.
		if (requestCode == 100 && LoginChecker.isLoggedIn() && UrlConfig.isOwnPage(webView.getUrl())) {
			User user = UserManager.getInstance().getUser();
			Gson gson = new Gson();
			String json = gson.toJson(user);
			webView.loadUrl("javascript:onLoginSuccess(" + gson.toJson(json) + ")");
		}
		if (requestCode == START_FOR_RESULT) {
			// The count returned by the comment list is added to the number on screen, e.g. 5
			// shown plus 2 returned gives 7, which is shown only when greater than 0.
			commentCount = data.getExtras().getInt(COMMENT_COUNT)
					+ Integer.parseInt(commentCountText.getText().toString());
			if (commentCount > 0) {
				if (commentCountText != null) {
					commentCountText.setText(commentCount + "");
					setResultState();
				}
			}
		}
		Uri result;
		// A non-image type is rejected with a toast and passed on as null. The callback is always
		// invoked and then cleared, because the WebView waits for it before it can open another
		// chooser.
		if (requestCode == 1) {
			if (uploadMessage != null || uploadMessageAboveL != null) {
				result = data == null || resultCode != RESULT_OK ? null : data
						.getData();
				if (result != null) {
					String type = getContentResolver().getType(result);
					if (type != null && !type.startsWith("image")) {
						Toast.makeText(PayWebviewActivity.this,
								getResources().getString(R.string.is_not_image),
								Toast.LENGTH_SHORT).show();
						result = null;
					}
				}

				if (Build.VERSION.SDK_INT >= 21) {
					if (uploadMessageAboveL != null) {
						if (result != null) {
							uploadMessageAboveL
									.onReceiveValue(new Uri[] { result });
						} else {
							uploadMessageAboveL.onReceiveValue(null);
						}
						uploadMessageAboveL = null;
					}
				} else {
					if (uploadMessage != null) {
						if (result != null) {
							uploadMessage.onReceiveValue(result);

						} else {
							uploadMessage.onReceiveValue(null);
						}
						uploadMessage = null;
					}
				}
			}
			return;
		} else if (requestCode == 2) {

			// A cancelled pick or a missing data intent leaves result null, and nothing is
			// uploaded.
			result = data == null || resultCode != RESULT_OK ? null : data
					.getData();
			if (result != null) {
				if (Build.VERSION.SDK_INT < 19) {
					pickedImagePath = ImageUtil.getPath(PayWebviewActivity.this,
							result);
				} else {
					pickedImagePath = ImageUtil.getPath(PayWebviewActivity.this,
							result);
				}
				Bitmap bitmap = null;
				if (pickedImagePath != null && pickedImagePath.length() > 0) {
					bitmap = BitmapFactory.decodeFile(pickedImagePath);
				}
				if (bitmap != null)
					uploadImage(bitmap);
			}

		} else if (requestCode == 3) {
			// 裁剪选中的图片
			Uri photoUri = data == null || resultCode != RESULT_OK ? null
					: data.getData();
			if (photoUri != null) {
				// Sets the aspect ratio and output size to the same crop values, so the default
				// gives a 480 by 480 bitmap. return-data makes the cropper send the bitmap in the
				// "data" extra read under code 4.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(photoUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", cropWidth);
				intent.putExtra("aspectY", cropHeight);
				intent.putExtra("outputX", cropWidth);
				intent.putExtra("outputY", cropHeight);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 4);
			}
		} else if (requestCode == 4) {
			if (data != null) {
				Bundle extras = data.getExtras();
				Bitmap bitmap = null;
				if (extras != null) {
					bitmap = (Bitmap) extras.getParcelable("data");
				}
				if (bitmap != null)
					uploadImage(bitmap);
			}
		}
	}

	/**
	 * Resizes the bitmap, encodes it as PNG at quality 100, then Base64, then URL-encodes that
	 * text. A background thread then posts the result to imageUploadUrl so the UI thread does not
	 * wait on the network.
	 */
	private void uploadImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		try {
			baos = null;
			Bitmap inputBitmap = ImageUtil.resize(bitmap);
			baos = new ByteArrayOutputStream();
			inputBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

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

		new Thread() {
			@Override
			public void run() {
				super.run();
				if (imageUploadUrl != null && !imageUploadUrl.equals("")) {
					UploadUtil.handleResult(UploadUtil
							.upload(imageUploadUrl,
									encodedImage));
				}
			}
		}.start();
	}

	/**
	 * Both keyword and id are required; if either is empty the page's request is ignored.
	 */
	@Override
	public void gotoSRP(String keyWord, String srpId) {
		if (StringUtils.isEmpty(keyWord) || StringUtils.isEmpty(srpId))
			return;
		Intent intent = new Intent();
		intent.setClass(PayWebviewActivity.this, SRPActivity.class);
		intent.putExtra("keyword", keyWord);
		intent.putExtra("", srpId);
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);

	}

	/**
	 * Users of type "1" go to SelfCreateActivity; anyone else is sent to log in first.
	 */
	@Override
	public void gotoShare() {
		Intent intent = new Intent();
		if ("1".equals(shareUserType))
			intent.setClass(this, SelfCreateActivity.class);
		else
			intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	//js回调
	@Override
	public void onJSClick(JSClick jsClick) {
		try {
			if (searchItem == null) {
				searchItem = new SearchResultItem();
			}
			searchItem.title_$eq(jsClick.title());
			searchItem.keyword_$eq(jsClick.keyword());
			searchItem.srpId_$eq(jsClick.srpId());
			searchItem.md5_$eq(jsClick.md5());
			searchItem.url_$eq(shortUrl = jsClick.url());
			ArrayList<String> image = new ArrayList<String>();
			image.add(jsClick.image());
			searchItem.image_$eq(new ArrayList<String>(image));
			searchItem.description_$eq(jsClick.description());
			searchItem.callback_$eq(jsClick.getCallback());
			searchItem.setType(jsClick.getType());
			// In the main app outside the trade home, a short-link request (id 10002) is sent, and
			// its reply replaces shortUrl; the menu is shown at once without waiting for it.
			if (jsClick.isShare()) {
				shortUrlPending = jsClick.isShare();
				if (!StringUtils.isEmpty(searchItem.url())) {
					if (SessionState.isMainApp() && !isFromTradeHome) {
						// 转短链
						ShortUrlRequest shortUrlReq = new ShortUrlRequest(
								10002, this);
						shortUrlReq.setParams(searchItem.url());
						RequestManager.getInstance().addRequest(shortUrlReq);
					}
					prepareShareImage();
					showShareMenu(null);
				}

			} else if(jsClick.isCheckappinstalled()) {
				// 检测app是否安装
				checkAppsInstalled(jsClick.appname());
			}
			else if(jsClick.isSetTilte()){
				// 设置商家的小标题
				uiHandler.obtainMessage(7878, jsClick.title()).sendToTarget();
			} else {
				// No map app gives a toast, one app is launched directly with a route built from
				// the click's start and end points, and more than one opens MapChooserPopup.
				if(jsClick.isOpenMaps()){
					// 打开地图
					List<MapApp> mapApps = getInstalledMapApps();
					if(mapApps.size()==0){
						Toast.makeText(this, "您还没有下载地图", Toast.LENGTH_LONG).show();
					}else if(mapApps.size()==1){
						MapApp mapApp = mapApps.get(0);
						if("com.autonavi.minimap.custom".equals(mapApp.getPackageName())){
							String uri = "androidamap://route?sourceApplication=softname"
									+ "&slat="
									+ jsClick.getSlat()
									+ "&slon="
									+ jsClick.getSlng()
									+ "&sname="
									+ jsClick.getSname()
									+ "&dlat="
									+ jsClick.getDlat()
									+ "&dlon="
									+ jsClick.getDlng()
									+ "&dname="
									+ jsClick.getDname()
									+ "&dev="
									+ jsClick.getDev()
									+ ""
									+ jsClick.getM()
									+ ""
									+ jsClick.getType();
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
							intent.setPackage("com.autonavi.minimap.custom");
							startActivity(intent);
						}else if("com.baidu.BaiduMap".equals(mapApp.getPackageName())){
							Intent intent = null;
							try {
								intent = Intent
										.getIntent("intent://map/direction?"
												+ "origin=latlng:"
												+ jsClick.getSlat()
												+ ","
												+ jsClick.getSlng()
												+ "|name:"
												+ jsClick.getSname()
												+ "&destination=latlng:"
												+ jsClick.getDlat()
												+ ","
												+ jsClick.getDlng()
												+ "|name:"
												+ jsClick
														.getDname()
												+ "&mode=driving&"
												+ "region="
												+ jsClick.getRegion()
												+ "&src=souyue#Intent;"
												+ "scheme=bdapp;package=com.baidu.BaiduMap;end");

							} catch (URISyntaxException e) {
								Log.e("intent", e.getMessage());
							}
							startActivity(intent);
						}
					}
					if(mapApps.size()>1){
						MapChooserPopup mapPopup = new MapChooserPopup(PayWebviewActivity.this, mapApps,jsClick);
						mapPopup.showAtLocation(findViewById(R.id.web_parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}
				}
				// Payment opens only for a logged-in user of type "1"; other users get no
				// response.
				if (jsClick.isMallPay()) { // 支付
					User user = UserManager.getInstance().getUser();
					if (user != null && user.userType().equals("1")) {
						NavigationUtils.openPay(this, jsClick, true, true);
					}
				} else if (jsClick.isContinuePay()) {
					// Continuing a payment loads the stored order-list address, falling back to
					// the fixed test address.
					webView.post(new Runnable() {
						@Override
						public void run() {
							String mCallbackUrl = SharedPrefs.getInstance().getString("", "http://test.mall.example/orderlists.php");
							webView.loadUrl(mCallbackUrl);
						}
					});
				} else if (jsClick.isReturnMall()) {
					webView.post(new Runnable() {
						@Override
						public void run() {
							String mCallbackUrl = SharedPrefs.getInstance().getString("", "http://test.mall.example/orderlists.php");
							// A stored YDYPT_RETURN_MAIL address wins; otherwise it falls back to
							// the same order-list address as above.
							String returnUrl = SharedPrefs.getInstance().getString("YDYPT_RETURN_MAIL",mCallbackUrl);
							webView.loadUrl(returnUrl);
						}
					});
				} else{
					// Remaining clicks go to JsClickHandler, whose return value becomes
					// pendingAction for onResume.
					pendingAction = JsClickHandler.handle(this, jsClick, searchItem);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获得安装的地图app
	 * @return
	 */
	private List<MapApp> getInstalledMapApps(){
		List<MapApp> mapApps = new ArrayList<MapApp>();
		PackageManager pm = getPackageManager();  
		List<PackageInfo> packages = pm.getInstalledPackages(0);  
	    for(PackageInfo info : packages) {
	      String packageName = info.packageName;
	      String lables = (String)pm.getApplicationLabel(info.applicationInfo);
	      if ("com.autonavi.minimap.custom".equals(packageName) || "com.baidu.BaiduMap".equals(packageName) ) {// 高德地图 或   百度地图 
	    	  MapApp mapApp = new MapApp(lables, packageName);
	    	  mapApps.add(mapApp);
	      }
	     }  
	     return mapApps;  
	}
	
	/**
	 * 检测app是否安装
	 * 
	 * @param appNames
	 *            逗号分隔的包名
	 */
	private void checkAppsInstalled(String appNames) {
		if (appNames != null) {
			String[] appName = appNames.split(",");
			JSONArray contactArr = new JSONArray();
			for (int i = 0; i < appName.length; i++) {
				contactArr.put(buildInstallJson(appName[i], checkPackage(appName[i])));
			}

			webView.loadUrl("javascript:checkAppInstalledCallback('"
					+ contactArr.toString() + "')");
		}
	}
	
	/**
	 * 检测APP是否安装
	 * @param packageName
	 * @return
	 */
	public int checkPackage(String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return UNINSTALL;
		}
		try {
			getPackageManager().getApplicationInfo(
					packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return INSTALL;
		} catch (PackageManager.NameNotFoundException e) {
			return UNINSTALL;
		}
	}
	
	private static JSONObject buildInstallJson(String packName , int isInstalled) {
		JSONObject j = new JSONObject();
		if(TextUtils.isEmpty(packName)) {
			return null;
		}
		try {
			j.put("",packName);
			j.put("",isInstalled);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}

	/**
	 * After a login detour (pendingAction 1) the page is rebuilt through loadPageUrl, so the new
	 * user id is appended; each action runs once because it is reset to 0.
	 */
	@Override
	protected void onResume() {
		super.onResume();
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
	}

	/**
	 * Records which share target ran last, e.g. "4" for a server share and "5" for type 1.
	 */
	private String actionTag;

	/**
	 * A disk-cache hit decodes the share image now; a miss starts an asynchronous load whose
	 * listener stores the bitmap and turns the share popup's loading state on and off. The popup
	 * may not exist yet on the first share, hence the null checks.
	 */
	private void prepareShareImage() {
		String shareBriefImage = null;
		if (searchItem.image() == null || searchItem.image().size() <= 0) {
			shareBriefImage = "";
		} else {
			shareBriefImage = (String) searchItem.image().get(0);
		}
		if (!StringUtils.isEmpty(shareBriefImage)) {
			if (placeholderImage == null) {
				placeholderImage = new ImageView(this);
			}
			if (imageLoader != null) {
				if (StringUtils.isNotEmpty(shareBriefImage)) {
					File cacheFile = imageLoader.getDiskCache().get(
							shareBriefImage);
					if (cacheFile != null) {
						shareBitmap = BitmapFactory.decodeFile(cacheFile
								.getAbsolutePath());
					} else {
						imageLoader.displayImage(shareBriefImage, placeholderImage,
								options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
							@Override
							public void onLoadingCancelled(
									String imageUri, View view) {
								if (sharePopup != null) {
									sharePopup.setLoading(false);
								}
							}

							@Override
							public void onLoadingComplete(
									String arg0, View arg1,
									Bitmap arg2) {
								shareBitmap = arg2;
								if (sharePopup != null) {
									sharePopup.setLoading(false);
								}
							}

							@Override
							public void onLoadingFailed(
									String arg0, View arg1,
									FailReason arg2) {
								if (sharePopup != null) {
									sharePopup.setLoading(false);
								}
							}

							@Override
							public void onLoadingStarted(
									String imageUri, View view) {
								if (sharePopup != null) {
									sharePopup.setLoading(true);
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Share images are cached on disk only, which lets prepareShareImage and getShareContent find
	 * them later through the disk cache.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).build();

	/**
	 * 分享到搜悦好友
	 */

	private void shareToSouyueFriends() {
		Bundle bundle = new Bundle();
		if (shareUserType != null && !shareUserType.equals("1")) {
			bundle.putString("warningInfo", String.format(
					getString(R.string.share_syfriend_warning),
					ActivityRouter.appName));
			showDialog(1, bundle);
		} else {
			Intent intent = new Intent();
			bundle.putSerializable(ITEM_INFO, searchItem);
			intent.setClass(this, ShareToSouyueFriendsDialog.class);
			intent.putExtras(bundle);
			intent.putExtra("content", shareContent.getContent());
			startActivity(intent);
		}
	}

	/**
	 * Runs a share for the chosen target after checking for an SD card and then for a network
	 * connection. Each branch builds on the shared shareContent from getShareContent and records
	 * its own actionTag.
	 */
	@Override
	public void loadData(int type) {
		if (!ScreenUtils.isSdCardAvailable()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
		} else if (RequestManager.getInstance().isNetworkAvailable(this)) {
			Intent intent;
			boolean isLogin = false;
			shareUserType = UserManager.getInstance().getUserType();
			shareContent = getShareContent();
			shareContent.setKeyword(searchItem.keyword());
			shareContent.setCallback(searchItem.callback());
			shareContent.setSrpId(searchItem.srpId());

			Message msg = new Message();
			msg.obj = shareContent;
			isLogin = UserManager.getInstance().getUser().userType().equals("1");
			String callback = searchItem.callback();

			// Type 0 shares to the server: a user whose type is set and is not "1" is asked to log
			// in first, and choosing continue still calls shareItem.
			if (type == 0) {
				if (shareUserType != null && !shareUserType.equals("1")) {
					Bundle bundle = new Bundle();
					bundle.putString("warningInfo", String.format(
							getString(R.string.share_syfriend_warning),
							ActivityRouter.appName));
					showDialog(0, bundle);
				} else {
					shareItem();
					actionTag = "4";
				}
			} else if (type == 1) {
				// Types 1 and 2 replace the link with pendingSource for a trade-home launch
				// outside the main app, when one is set.
				if (!SessionState.isMainApp() && isFromTradeHome) {
					if (!StringUtils.isEmpty(pendingSource)) {
						shareContent.setUrl(pendingSource);
					}
				}
				msg.what = 1;
				uiHandler.sendMessage(msg);
				actionTag = "5";
			} else if (type == 2) {
				if (!SessionState.isMainApp() && isFromTradeHome) {
					if (!StringUtils.isEmpty(pendingSource)) {
						shareContent.setUrl(pendingSource);
					}
				}
				// Types 2 and 3 call the same helper and differ only in the boolean passed to
				// share.
				com.veldania.souyue.share.WeChatFriendShareHelper.getInstance()
						.share(shareContent, false);
				actionTag = "6";
			} else if (type == 3) {
				com.veldania.souyue.share.WeChatFriendShareHelper.getInstance()
						.share(shareContent, true);
				actionTag = "7";
			} else if (type == 8) {
				// A user on free trial must confirm before sharing to friends; the others go
				// straight to shareToSouyueFriends.
				freeTrial = UserManager.getInstance().getUser().freeTrial();
				if (freeTrial) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setMessage(
							getString(R.string.share_mianshen))
							.setPositiveButton(
									getString(R.string.alert_assent),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											shareToSouyueFriends();
											actionTag = "3";
										}

									})
							.setNegativeButton(
									getString(R.string.alert_cancel),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				} else {
					shareToSouyueFriends();
				}
			} else if (type == 9) {
				if (isLogin) {
					// For an H5 widget, h5Param is added to url itself, so it also appears in
					// later shares.
					if (isH5Widget) {
						url = ScreenUtils.addUrlParam(url, "", h5Param);
						shareContent.setUrl(UrlUtil.encode(url));
					}
					if (SHARE_TYPE.equals(searchItem.getType())) {
						Posts posts = new Posts();
						posts.setTitle(shareContent.getTitle());
						posts.setContent(shareContent.getContent());
						posts.setImage_url(searchItem.image() == null ? ""
								: (String) searchItem.image().get(0));
						posts.setKeyword(shareContent.getKeyword());
						posts.setSrpId(shareContent.getSrpId());
						posts.setUrl(shareContent.getUrl());
						 intent = new Intent(this, IMShareActivity.class);
						 intent.putExtra("Posts", posts);
						 intent.putExtra("isSYFriend", true);
						 intent.putExtra("fromType", 0);
						 intent.putExtra("interest_logo",
						 searchItem.image() == null ? "" : (String) searchItem
						 .image().get(0));
						 intent.putExtra("isFromBlog", true);
						 intent.putExtra("fromWhere", 0);
						 startActivity(intent);
					} else {
						ImShareNews imshare = new ImShareNews(
								shareContent.getKeyword(),
								shareContent.getSrpId(),
								shareContent.getTitle(), shareContent.getUrl(),
								shareContent.getImageUrl());
						IMShareActivity.startSYIMFriendAct(
								PayWebviewActivity.this, imshare);
					}
					actionTag = "1";
				} else {
					intent = new Intent();
					intent.setClass(PayWebviewActivity.this, LoginActivity.class);
					intent.putExtra("Only_Login", true);
					startActivity(intent);
					// Without login the user is sent to log in, and pendingAction 1 makes onResume
					// rebuild the page afterwards.
					pendingAction = 1;
				}
			} else if (type == 10) {// 搜悦圈
				// Sharing to the circle runs only after ConfirmDialog is accepted, and uses the
				// short link when one is known.
				new ConfirmDialog(PayWebviewActivity.this,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								ShareContent shareContent = new ShareContent();
								shareContent.setTitle(searchItem.title());
								shareContent.setImages(searchItem
										.image());
								shareContent.setKeyword(searchItem
										.keyword());
								shareContent.setSrpId(searchItem.srpId());
								shareContent.setBrief(searchItem
										.description());
								shareContent.setTextType(2);
								shareContent.setNewsUrl(shortUrl != null ? shortUrl
										: UrlUtil.encode(url));
								AppUtils.shareToCircle(PayWebviewActivity.this,
										shareContent);
								actionTag = "2";
							}
						}, ActivityRouter.shareConfirmMessage, 0).show();
			}else if (type == 11) {// QQ
				// Types 11 and 12 add the item description when it is not empty before passing the
				// content to their helper.
				if (!StringUtils.isEmpty(searchItem.description())) {
					shareContent.setDescription(searchItem.description());
				}
				com.veldania.souyue.share.QQShareHelper.getInstance().share(this, shareContent);
				actionTag = "11";
			} else if (type == 12) {// qqspace
				if (!StringUtils.isEmpty(searchItem.description())) {
					shareContent.setDescription(searchItem.description());
				}
				com.veldania.souyue.share.QZoneShareHelper.getInstance().share(this, shareContent);
				actionTag = "12";
			}

		} else {
			ToastHelper
					.makeText(PayWebviewActivity.this, getString(R.string.nonetworkerror), 0);
			ToastHelper.show();
		}
	}

	/**
	 * Only the app's own pages may read stored values. The value is URL-encoded and "+" becomes
	 * "%20", so "a b" is sent as "a%20b" and decodes back to a space in script. Adding "" turns a
	 * null key into "null".
	 */
	@Override
	public void getLocalCookie(String key) {
		if (!UrlConfig.isOwnPage(webView.getUrl())) {
			return;
		}
		String localCookie = SharedPrefs.getInstance().getString(key + "", "");
		try {
			localCookie = URLEncoder.encode(localCookie, "utf-8");
			localCookie = localCookie.replace("+", "%20");
			webView.loadUrl("javascript:getLocalCookieCallback('" + localCookie
					+ "')");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setLocalCookie(String key, String value) {
		// Writes are limited to the same own pages as reads, so other sites cannot set values the
		// app's pages later read.
		if (UrlConfig.isOwnPage(webView.getUrl())) {
			SharedPrefs.getInstance().putString(key + "", value);
		}
	}

	@Override
	public String getFictionIndex(String novelId) {
		// The index comes from JsClickHandler; its length is logged before it is returned to the
		// page.
		String index = JsClickHandler.getFictionIndex(novelId);
		Log.e("", index.length() + "");
		return index;
	}

	@Override
	public String getFictionContent(String novelId, int begin, int offset) {
		// Returns the novel text from JsClickHandler for the begin position and offset the page
		// asked for.
		return JsClickHandler.getFictionContent(novelId, begin, offset);
	}
}

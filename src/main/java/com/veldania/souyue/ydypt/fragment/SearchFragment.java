/*
 * Hosts a search web page inside a tab and connects it to news actions and sharing. onViewCreated
 * builds the index URL from the searchBack argument, wires the web view's JavaScript bridge,
 * download and file-chooser hooks, and starts loading. Page events drive the navigation buttons,
 * progress bar and error dialog. Bridge clicks fill the shared searchResultItem, and sharing then
 * runs in order: shareShortUrl requests a short link, shortURLSuccess builds shareContent and
 * posts loadData(position), and loadData sends it to the chosen channel. Server callbacks update
 * the favorite, up and newsId state and the activity result.
 */
package com.veldania.souyue.ydypt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import helper.ActivityHelper;
import callback.MethodCallResult;
import share.ShareContent2;
import store.LocalFileStore;

import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.SearchActivity;
import com.veldania.souyue.activity.SelfCreateActivity;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.dialog.ShareToSouyueFriendsDialog;
import com.veldania.souyue.fragment.BaseTabFragment;
import com.veldania.souyue.im.ac.IMShareActivity;
import com.veldania.souyue.im.module.ImShareNews;
import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.NewsCount;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.net.ApiCallbackHandler;
import com.veldania.souyue.net.HttpResponseListener;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.ToastHelper;
import com.veldania.souyue.ui.webview.CustomWebView;
import com.veldania.souyue.ui.webview.JavascriptInterface;
import com.veldania.souyue.ui.webview.SrpWebViewClient;
import com.veldania.souyue.view.ConfirmDialog;
import com.veldania.souyue.utils.LogUtil;
import com.veldania.souyue.utils.UrlHistoryUtil;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.StringUtils;
import com.veldania.souyue.utils.AppExecutor;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.UrlUtil;
import com.veldania.souyue.utils.JsClickHandler;
import com.veldania.souyue.utils.NavigationUtils;

import router.ActivityRouter;
import common.LayoutResolver;

import java.util.ArrayList;

/**
 * @description 搜索界面
 */
public class SearchFragment extends BaseTabFragment implements View.OnClickListener,
		ActivityCallback, HttpResponseListener,
		JavascriptInterface.DataLoadListener,
		JavascriptInterface.MethodCallListener,
		JavascriptInterface.NavigationListener,
		JavascriptInterface.JsClickListener {

	/**
	 * Set once in onViewCreated to the index URL; onActivityResult restores lastUrl to it when the
	 * result code is 222.
	 */
	private String initialUrl = "";
	/**
	 * Replaced by newsDetailSuccess with the detail's original URL, and used as the page URL when
	 * shareNews has no newsId yet.
	 */
	private String currentUrl; // 当前打开的url，包括网页正文和详情
	/**
	 * Read from the fragment arguments in onCreate; getInt gives 0 when the key is absent, and the
	 * value becomes a query parameter of the index URL.
	 */
	private int searchBack;
	private CustomWebView webView; // 展示新闻内容WebView和新媒体

	private LinearLayout loadingLayout;
	ProgressBar progressBar; // 进度提示
	private RelativeLayout webViewParent;
	private View backButton, forwardButton;
	ImageButton shareButton; // 分享按钮
	private RelativeLayout upLayout; // up人数栏目
	private TextView upCountView; // up人数

	/**
	 * Created with the no-argument constructor in onViewCreated, so it posts to the looper of the
	 * thread that runs view creation; shortURLSuccess uses it to run loadData.
	 */
	private Handler handler;
	/**
	 * Constructed with this fragment as its listener; replies come back through the *Success
	 * methods and onFailure.
	 */
	private ApiCallbackHandler newsRequestManager;

	/**
	 * Null until the first onJSClick creates it; every later click overwrites its fields, and the
	 * share methods read title, description, image, url, keyword and srpId from it.
	 */
	SearchResultItem searchResultItem; // 新闻详情
	com.veldania.souyue.share.ShareHelper shareHelper;

	private int upCount;
	/**
	 * Stored by loadData; shortURLSuccess calls loadData again with this stored value, so the
	 * channel picked earlier is used once the short link arrives.
	 */
	private int position; // 分享的类型
	/**
	 * Zero means the server has not returned an id yet; shareNews picks its request on whether
	 * this is above zero.
	 */
	private long newsId = 0L; // 新闻id
	private boolean hasFavorited; // 是否收藏
	private boolean hasUp; // 是否up
	private ProgressDialog progressDialog;
	private String userType;
	private String shortUrl; // 短链
	private String lastUrl = "";

	/**
	 * Built lazily by getErrorDialog and reused on later errors.
	 */
	private Dialog errorDialog = null; // 加载网页出错时使用
	boolean detailLoaded = false;
	/**
	 * Set by showError; while it is true, refresh() skips the reload.
	 */
	boolean errorShown = false;
	/**
	 * Cleared by onJSClick when the clicked item has no usable image; shortURLSuccess then decodes
	 * the app logo in its place.
	 */
	Bitmap logoBitmap = null;
	/**
	 * Name of the page's JavaScript function that message 101 calls with a result string.
	 */
	private String jsCallbackName = "";
	/**
	 * Guards progressDialog, which onJSClick creates and dismissProgressDialog dismisses and
	 * clears.
	 */
	private Object lock = new Object();

	/**
	 * Built by shortURLSuccess and set back to null at the end of each loadData that gets past the
	 * SD card and network checks, so each share needs a freshly built content.
	 */
	private ShareContent2 shareContent;

	private boolean pendingRefresh = false;

	ActivityHelper activityHelper = new ActivityHelper(getActivity());

	/**
	 * searchBack has to be read here, before onViewCreated uses it to build the start URL.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			searchBack = getArguments().getInt("searchBack");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(LayoutResolver.resolve(R.layout.search_activity),
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		forwardButton = view.findViewById(R.id.button_forword);
		backButton = view.findViewById(R.id.button_back);
		shareButton = (ImageButton) view.findViewById(R.id.button_share);
		progressBar = (ProgressBar) view
				.findViewById(R.id.web_src_loadProgress);
		webViewParent = (RelativeLayout) view.findViewById(R.id.webView_parent);
		webView = (CustomWebView) view.findViewById(R.id.webView);
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_data_loading);

		// Created here, so posted work runs on the thread that creates the view.
		handler = new Handler();
		loadingStateView = new LoadingStateView(getActivity(), loadingLayout);
		newsRequestManager = new ApiCallbackHandler(this);

		initNaviBar(R.id.ll_webNavi_root);
		shareButton.setOnClickListener(this);
		// Starts disabled since there is no history; updateNavButtons sets it from canGoForward on
		// each page start and finish.
		forwardButton.setEnabled(false);

		// For example, searchBack 2 gives S_INDEX_PAGE + "?searchBack=2"; currentUrl, initialUrl
		// and lastUrl all start from this value.
		currentUrl = UrlConfig.S_INDEX_PAGE + "?searchBack=" + searchBack;
		initialUrl = currentUrl;
		lastUrl = initialUrl;
		WebSettings webSettings = webView.getSettings();

		// Plugin state is only set when the SDK level is above 9.
		if (Build.VERSION.SDK_INT > 9) {
			webSettings.setPluginState(WebSettings.PluginState.ON);
		}

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images stay blocked until onPageFinished unblocks them, so text appears before
		// images load.
		webSettings.setBlockNetworkImage(true);
		// The casts pick the setJsListener overload for each bridge interface this fragment
		// implements; all four must be registered for navigation, method calls, clicks and data
		// loads to reach it.
		webView.setJsListener((JavascriptInterface.NavigationListener) this);
		webView.setJsListener((JavascriptInterface.MethodCallListener) this);
		webView.setJsListener((JavascriptInterface.JsClickListener) this);
		webView.setJsListener((JavascriptInterface.DataLoadListener) this);
		// Downloads are not handled in the web view; each one opens as an ACTION_VIEW intent for
		// another app.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
			}
		});
		// The SRP web view client is only attached when the host is a SearchActivity, since its
		// constructor takes that type; otherwise the default client stays.
		if (getActivity() instanceof SearchActivity) {
			SrpWebViewClient srpWebViewClient = new SrpWebViewClient((SearchActivity) getActivity());
			webView.setWebViewClient(srpWebViewClient);
		}
		// The three chooser methods cover older and newer web view versions; each stores its
		// callback and starts the chooser with request code 1, which onActivityResult answers.
		webView.setWebChromeClient(new WebChromeClient() {

			// For Android 3.0+
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				// Kept so onActivityResult can deliver the chosen file to the page.
				uploadMessage = uploadMsg;
				startActivityForResult(createFileChooserIntent(), 1);
			}

			// For Android 4.1
			@SuppressWarnings("unused")
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				uploadMessage = uploadMsg;
				startActivityForResult(createFileChooserIntent(), 1);

			}

			// For Android 5.0+
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					WebChromeClient.FileChooserParams fileChooserParams) {
				uploadMessageLollipop = filePathCallback;
				startActivityForResult(createFileChooserIntent(), 1);
				return true;
			}
		});
		// The URL is added to history before loading, and the loading view is shown until an error
		// or hide call.
		if (currentUrl != null) {
			UrlHistoryUtil.record(getActivity().getApplicationContext(), currentUrl);
			webView.loadUrl(currentUrl);
			loadingStateView.showLoading();
		}
	}

	// 选择文件上传
	private Intent createFileChooserIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		return intent;
	}

	@Override
	public void onClick(View v) {
		// Only the share button is registered with this listener in the shown setup.
		switch (v.getId()) {
		case R.id.button_share:
			shareShortUrl();
			break;
		default:
			break;
		}
	}

	/**
	 * Reports RESULT_CANCELED with the current hasFavorited and hasUp extras; it is called after
	 * each favorite or up change so the caller sees the latest state.
	 */
	private void setResultWithState() {
		Intent intent = new Intent();
		intent.putExtra("hasFavorited", hasFavorited);
		intent.putExtra("hasUp", hasUp);
		getActivity().setResult(Activity.RESULT_CANCELED, intent);
	}

	/**
	 * Both views are checked separately for null, so the count text can update even when the
	 * layout is absent; once the user has upped, the layout is disabled.
	 */
	private void updateUpCount() {
		if (upCountView != null)
			upCountView.setText("" + upCount);
		if (upLayout == null)
			return;
		if (hasUp)
			upLayout.setEnabled(false);
		else
			upLayout.setEnabled(true);
	}


	/**
	 * What 1 comes from the onJSClick worker: it closes the progress dialog and, when obj is
	 * Boolean true, continues into sharing.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					dismissProgressDialog();
					if (msg.obj != null)
						if ((Boolean) msg.obj) {
							shareShortUrl(); // 获取短链
						}

					break;
				// Calls the page function with the result in single quotes; for example,
				// jsCallbackName "cb" and result "ok" load javascript:cb('ok').
				case 101:
					String methodResult = String.valueOf(msg.obj);
					webView.loadUrl("javascript:" + jsCallbackName + "("
							+ "'" + methodResult + "'" + ")");
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Refreshes the back and forward buttons from history and shows the progress bar while the
	 * page loads.
	 */
	public final void onPageStarted(WebView view, String url) {
		updateNavButtons(view);
		if (progressBar.getVisibility() == View.GONE) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	public final void onPageFinished(WebView view, String url) {
		// Lifts the image block set in onViewCreated now that the page text is in.
		webView.getSettings().setBlockNetworkImage(false);
		updateNavButtons(view);

		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing; it is static and holds no state.
	 */
	public static void onPageNoop(WebView view, String url) {
	}

	/**
	 * Records the new URL; any non-empty URL that does not start with about:blank disables the
	 * share button, and nothing in this class enables it again.
	 */
	public final void onPageUrlChanged(WebView view, String url) {
		lastUrl = url;
		if (!TextUtils.isEmpty(url) && !url.startsWith("about:blank"))
			shareButton.setEnabled(false);
	}

	private void updateNavButtons(WebView view) {
		backButton.setEnabled(view.canGoBack());
		forwardButton.setEnabled(view.canGoForward());
	}

	/**
	 * Marks the error so refresh stops reloading, hides both loading indicators and shows the
	 * error dialog.
	 */
	public final void showError() {
		errorShown = true;
		loadingStateView.hideLoading();
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		// getErrorDialog returns null while the dialog is already showing, so it is not shown
		// twice.
		if (getErrorDialog() != null)
			getErrorDialog().show();
	}

	/**
	 * Returns the cached dialog when it is hidden, null when it is showing, and otherwise builds
	 * it with refresh and close buttons.
	 */
	private Dialog getErrorDialog() {
		if (errorDialog != null) {
			if (!errorDialog.isShowing())
				return errorDialog;
			else
				return null;
		} else {
			errorDialog = new Dialog(getActivity(), R.style.dialogfullscreen);
			View mView = LayoutInflater.from(
					getActivity().getApplicationContext()).inflate(
					R.layout.webview_errordialog, null);

			mView.findViewById(R.id.webview_errordialog_btnRefresh)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							// Refresh dismisses the dialog and reloads the current page; close
							// dismisses it and finishes the host activity.
							errorDialog.dismiss();
							webView.reload();
						}
					});
			mView.findViewById(R.id.webview_errordialog_btnClose)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public final void onClick(View v) {
							errorDialog.dismiss();
							getActivity().finish();
						}
					});

			errorDialog.setContentView(mView);
			// Not cancelable and not closed by outside touches, so only the buttons or the back
			// key close it.
			errorDialog.setCancelable(false);
			errorDialog.setCanceledOnTouchOutside(false);
			errorDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public final boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Key code 4 is KEYCODE_BACK; back closes the dialog and finishes the
					// activity, while other keys pass through because the listener returns false.
					if (keyCode == 4) {
						dialog.dismiss();
						getActivity().finish();
					}
					return false;
				}

			});
			return errorDialog;
		}

	}

	/**
	 * Copies the detail into searchResultItem, using the title as the description as well, loads
	 * the original URL, then requests the counts that arrive in newsCountSuccess.
	 */
	public void newsDetailSuccess(NewsDetail detail) {
		searchResultItem.title_$eq(detail.title());
		searchResultItem.image_$eq(detail.image());
		searchResultItem.description_$eq(detail.title());
		searchResultItem.srpId_$eq(detail.srpId());
		searchResultItem.source_$eq(detail.source());
		searchResultItem.date_$eq(detail.date());
		searchResultItem.url_$eq(detail.urlOrig());
		this.detailLoaded = true; // 此处标记已经加载完成了url和title
		webView.loadUrl(currentUrl = detail.urlOrig()); // 加载正文
		// 获取赞改藏评
		newsRequestManager.requestWithToken(UserManager.getInstance().getToken(), currentUrl = detail.urlOrig());
	}

	// 关闭Activity
	public void onCloseClick(View v) {
		getActivity().finish();
		getActivity()
				.overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Reloads only when LocalFileStore.isAvailable() returns true; otherwise shows the no-network
	 * toast.
	 */
	public void onReloadUrlClick(View v) {
		if (LocalFileStore.isAvailable()) {
			webView.reload();
		} else {
			ToastHelper.makeText(getActivity().getApplicationContext(), getResources()
					.getString(R.string.nonetworkerror),
					0);
			ToastHelper.show();
		}
	}

	public void onBackwordUrlClick(View v) {
		LogUtil.d("", "onBack");
		// Loading stops before moving in history, so a half-loaded page does not keep loading
		// after the move; with no history the click only stops loading.
		webView.stopLoading();
		if (webView.canGoBack()) {
			LogUtil.d("", "web---3");
			webView.goBack();
		}
	}

	public void onForwordUrlClick(View v) {
		LogUtil.d("", "onForword");
		webView.stopLoading();
		if (webView.canGoForward()) {
			webView.goForward();
		}
	}

	/**
	 * The web view is removed from its parent before destroy; any exception is printed and
	 * swallowed so the fragment still finishes tearing down.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			webViewParent.removeView(webView);
			webView.setVisibility(View.GONE);
			webView.destroy();
			webView = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ////////////////////// 分享////////////////////////////

	// 新闻发布时间
	private Long getPublishTime() {
		long time = 0L;
		try {
			time = Long.parseLong(searchResultItem.date());
		} catch (Exception e) {
		}
		return time;
	}

	@Override
	public final void onFailure(String method,
			MethodCallResult methodResult) {
		// Only a failed newsDetail call is handled: it makes a toast and finishes the activity,
		// while other failures are ignored.
		if ("newsDetail".equals(method)) {
			ToastHelper.makeText(getActivity().getApplicationContext(), "",
					0);
			getActivity().finish();
		}
	}

	/**
	 * Saving the returned id lets later shares use the id request in shareNews.
	 */
	public void favoriteAddSuccess(Long newsId) {
		ToastHelper.makeText(getActivity().getApplicationContext(),
				R.string.favorite_add, 0);
		ToastHelper.show();
		hasFavorited = true;
		this.newsId = newsId;

		setResultWithState();
	}

	public void favoriteDeleteSuccess(MethodCallResult methodResult) {
		ToastHelper.makeText(getActivity().getApplicationContext(),
				R.string.favorite_del, 0);
		ToastHelper.show();
		hasFavorited = false;

		setResultWithState();
	}

	/**
	 * Marks the up, stores the id, disables the up layout through updateUpCount and reports the
	 * new state.
	 */
	public void upSuccess(Long newsId) {
		hasUp = true;
		this.newsId = newsId;

		updateUpCount();

		setResultWithState();
	}

	public void shareSuccess(Long newsId) {
		this.newsId = newsId;
		ToastHelper.makeText(getActivity().getApplicationContext(),
				R.string.share_success, 0);

		ToastHelper.show();
	}


	/**
	 * Replaces the local flags and count with the server's values and refreshes the up display.
	 */
	public void newsCountSuccess(NewsCount newsCount) {
		hasFavorited = newsCount.hasFavorited();
		hasUp = newsCount.hasUp();
		upCount = newsCount.upCount();

		updateUpCount();
	}

	/**
	 * With an id, only the id and token are sent; otherwise the full metadata is sent, with the
	 * first image or "" and the publish time as text, for example "0" when the date does not
	 * parse.
	 */
	private void shareNews() {
		if (newsId > 0) {
			newsRequestManager.requestWithNewsId(UserManager.getInstance().getToken(), Long.valueOf(newsId));
		} else {
			newsRequestManager
					.requestShare(UserManager.getInstance().getToken(), currentUrl, StringUtils.buildTitle(
							searchResultItem.title(),
							searchResultItem.description()),
							searchResultItem.image() != null
									&& searchResultItem.image().size() > 0 ?
									searchResultItem.image().get(0) : "",
							searchResultItem.description(), getPublishTime()
									+ "", searchResultItem.source(),
							searchResultItem.keyword(),
							searchResultItem.srpId());
		}
	}

	@Override
	public void gotoSRP(String keyword, String srpId) {
		// Opens the SRP screen only when both keyword and srpId are non-empty.
		if (!StringUtils.isEmpty((keyword))
				&& !StringUtils.isEmpty((srpId))) {
			Intent i = new Intent();
			i.setClass(getActivity().getApplicationContext(),
					SRPActivity.class);
			i.putExtra("keyword", keyword);
			i.putExtra("", srpId);
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		}
	}

	@Override
	public void gotoShare() {
		// User type "1" goes to SelfCreateActivity; any other type goes to LoginActivity.
		if ("1".equals(UserManager.getInstance().getUserType())) {
			Intent i = new Intent();
			i.setClass(getActivity().getApplicationContext(),
					SelfCreateActivity.class);
			startActivity(i);
		} else {
			Intent i = new Intent();
			i.setClass(getActivity().getApplicationContext(),
					LoginActivity.class);
			startActivity(i);
		}
	}

	@Override
	public void gotoInterest(long interest_id) {
		NavigationUtils.gotoInterest(getActivity().getApplicationContext(), interest_id);
	}

	@Override
	public void onJSClick(final JSClick jsc) {
		// 有些事有跳转，所以先要停止页面加载
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.stopLoading();
				}
			}
		});
		try {
			if (searchResultItem == null)
				searchResultItem = new SearchResultItem();

			searchResultItem.title_$eq(jsc.title());
			searchResultItem.keyword_$eq(jsc.keyword());
			searchResultItem.srpId_$eq(jsc.srpId());
			searchResultItem.url_$eq(jsc.url());
			searchResultItem.md5_$eq(jsc.md5());
			// The list always holds exactly one entry, which may be null.
			ArrayList<String> imgLst = new ArrayList<String>();
			imgLst.add(jsc.image());
			searchResultItem.image_$eq(imgLst);
			searchResultItem.description_$eq(jsc.description());

			// An image counts as missing when it is null, empty or a single character, for example
			// "a"; then the logo is cleared and a share starts at once, otherwise a progress
			// dialog shows until message 1 arrives.
			if (!jsc.isSetWallPaper() && jsc.image() != null) {
				if (searchResultItem.image().get(0) == null
						|| searchResultItem.image().get(0).equals("")
						|| searchResultItem.image().get(0).length() <= 1) {
					logoBitmap = null;
					if (jsc.isShare()) {
						shareShortUrl();
					}
				} else {
					synchronized (lock) {
						progressDialog = new ProgressDialog(getActivity());
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("加载中,请稍候...");
						progressDialog.show();
					}
					// The worker sends message 1 carrying isShare, so messageHandler closes the
					// dialog and shares when isShare is true.
					AppExecutor.getInstance().execute(new Runnable() {
						@Override
						public void run() {
							// 通知关闭进度框，需要时继续分享
							Message msg = messageHandler.obtainMessage(1,
									jsc.isShare());
							messageHandler.sendMessage(msg);
						}
					});
				}
			}

			// Login takes priority; other non-share clicks go to JsClickHandler, while share
			// clicks were already handled above.
			if (jsc.isGoLogin()) {
				gotoLogin();
			} else {
				if (!jsc.isShare()) {
					JsClickHandler.handle(getActivity(), jsc, searchResultItem);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests a short link for the item URL, which comes back in shortURLSuccess; nothing happens
	 * before the first page click sets an item with a URL.
	 */
	private void shareShortUrl() {
		// 网页还没有点过任何一项时没有可分享的内容
		if (searchResultItem != null && !StringUtils.isEmpty((searchResultItem.url()))
				&& StringUtils.isNotEmpty((searchResultItem.url()))) {
			newsRequestManager.requestByUrl(searchResultItem.url());
		}
	}

	/**
	 * Builds shareContent from the short link, or from UrlUtil.buildShareUrl of the item URL when
	 * it is empty, then posts loadData with the stored position, skipping it once the fragment is
	 * detached.
	 */
	public void shortURLSuccess(String short_url) {
		shortUrl = short_url;

		String imgUrl = "";

		if (searchResultItem.image() != null
				&& searchResultItem.image().size() > 0)
			imgUrl = searchResultItem.image().get(0);

		// Items without a usable image share the app logo bitmap.
		if (logoBitmap == null) {
			logoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.logo);
		}

		String strShareURL = null;

		if (StringUtils.isNotEmpty((shortUrl))) {
			strShareURL = shortUrl;
		} else {
			strShareURL = UrlUtil.buildShareUrl(searchResultItem.url());
		}

		shareContent = new ShareContent2(StringUtils.buildTitle(
				searchResultItem.title(), searchResultItem.description()),
				strShareURL, logoBitmap, StringUtils.getShareBrief(searchResultItem
						.description()), imgUrl);

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					loadData(position);
				}
			}
		});
	}

	@Override
	public void loadData(int position) {
		this.position = position;
		// The SD card check comes first and stops the share with a toast; the network check comes
		// next and also ends with a toast when offline.
		if (!ScreenUtils.isSdCardAvailable())
		{
			Toast.makeText(MainApplication.getInstance(),getString(R.string.sdcard_exist),Toast.LENGTH_SHORT).show();
		}
		// 网络稳定
		else if (ApiCallbackHandler.isNetworkConnected(MainApplication.getInstance())) {
			switch (position) {
				// Position 0 asks for confirmation with ConfirmDialog mode 0 when userType is set
				// and not "1", and calls shareNews directly otherwise.
				case 0:
					if (userType != null && !userType.equals("1")) {
						new ConfirmDialog(getActivity(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog_,
											int which) {
										shareNews();
									}
								}, ActivityRouter.CONFIRM_MODE, 0).show();
					} else {
						shareNews();
					}
					break;

				case 1:// 新浪微博
					WeiboShareHelper.getInstance().shareContent(
							getActivity(), shareContent);
					break;
				case 2:// 微信好友

					WeChatFriendShareHelper.getInstance().share(shareContent, false);

					break;
				case 3:// 微信朋友圈
					// Inserts the keyword right after the marker; for example,
					// "urlContent.groovy?id=5" with keyword "k" and srpId "9" becomes
					// "urlContent.groovy?keyword=k9&id=5".
					String url = shareContent.getUrl();
					if (url != null && url.contains("urlContent.groovy?")) {
						url = url.replace(
								"urlContent.groovy?",
								"urlContent.groovy?" + "keyword="
										+ StringUtils.urlEncode(searchResultItem.keyword())
										+ searchResultItem.srpId() + "&");
					}
					shareContent.setUrl(url);
					WeChatFriendShareHelper.getInstance().share(shareContent, true);
					break;

				// Same confirmation rule as position 0, with ConfirmDialog mode 1, before opening
				// the friends share screen.
				case 8:
					if (userType != null && !userType.equals("1")) {
						new ConfirmDialog(getActivity(),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog_,
											int which) {
										shareToSouyueFriends(shareContent);
									}
								}, ActivityRouter.CONFIRM_MODE, 1).show();
					} else {
						shareToSouyueFriends(shareContent);
					}
					break;
				// The IM share needs user type "1"; other users are sent to login.
				case 9:
					if (UserManager.getInstance().getUser().userType().equals("1")) {
						ImShareNews mShare = new ImShareNews(shareContent.getTitle(),
								shareContent.getKeyword(), shareContent.getSrpId(),
								shareContent.getShareUrl(), shareContent.getImageUrl());
						IMShareActivity.startSYIMFriendAct(getActivity(),
								mShare);
					} else {
						gotoLogin();
					}
					break;
				case 11:// qq
					QQShareHelper.getInstance().share(getActivity(), shareContent);
					break;
				case 12:// 空间
					QZoneShareHelper.getInstance().share(getActivity(), shareContent);
					break;
				default: {

				}
					break;
			}
			// Cleared after any position, including unknown ones, so a repeat share has to go
			// through shortURLSuccess again.
			shareContent = null;
		} else {
			ToastHelper.makeText(getActivity().getApplicationContext(),
					getString(R.string.nonetworkerror), 0);
			ToastHelper.show();
		}
	}

	/**
	 * Sends the whole item as a serializable extra along with the share text and link.
	 */
	private void shareToSouyueFriends(ShareContent2 shareContent) {
		Bundle b = new Bundle();
		Intent intent = new Intent();
		b.putSerializable("searchResultItem", searchResultItem);
		intent.setClass(getActivity().getApplicationContext(),
				ShareToSouyueFriendsDialog.class);
		intent.putExtras(b);
		intent.putExtra("content", shareContent.getContent());
		intent.putExtra("shareUrl", shareContent.getShareUrl());
		startActivity(intent);
	}

	/**
	 * Request code 1001 marks a login-only start; a RESULT_OK return makes onActivityResult reload
	 * and record the current page.
	 */
	private void gotoLogin() {
		Intent i = new Intent();
		i.setClass(getActivity().getApplicationContext(), LoginActivity.class);
		i.putExtra("Only_Login", true);
		startActivityForResult(i, 1001);
	}

	/**
	 * Clears the field under the lock, so onJSClick and this method do not act on a half-replaced
	 * dialog; an exception from dismiss is printed and swallowed.
	 */
	public final void dismissProgressDialog() {
		synchronized (lock) {
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any successful result other than the file chooser reloads the current page and adds it
		// to history.
		if (resultCode == Activity.RESULT_OK && requestCode != 1) {
			String url = webView.getUrl();
			UrlHistoryUtil.record(getActivity().getApplicationContext(), url);
			webView.loadUrl(url);
		}
		if (requestCode == 1) {
			if (null == uploadMessage && null == uploadMessageLollipop)
				return;
			// A cancel or an empty result gives null, which is still delivered so the page's
			// chooser callback is released.
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null
					: data.getData();
			// API 21 and above use the array callback from onShowFileChooser; older versions use
			// the single-URI callback, and each is cleared after delivery.
			if (Build.VERSION.SDK_INT >= 21) {
				if (null != uploadMessageLollipop) {
					if (result != null) {
						uploadMessageLollipop.onReceiveValue(new Uri[]{result});
					} else {
						uploadMessageLollipop.onReceiveValue(null);
					}
					uploadMessageLollipop = null;
				}
			} else {
				if (null != uploadMessage) {
					if (result != null) {
						uploadMessage.onReceiveValue(result);
					} else {
						uploadMessage.onReceiveValue(null);
					}
					uploadMessage = null;
				}
			}
		}
		// Result code 222 resets lastUrl to the start URL whatever the request code.
		if (resultCode == 222) {
			lastUrl = initialUrl;
		}
	}

	/**
	 * Set by the older openFileChooser methods and answered once in onActivityResult.
	 */
	ValueCallback<Uri> uploadMessage;
	ValueCallback<Uri[]> uploadMessageLollipop;

	/**
	 * After the base refresh, the page reloads only when no load error has been shown.
	 */
	@Override
	public final void refresh() {
		super.refresh();
		if (!errorShown) {
			webView.reload();
		}
	}
}

/*
 * Shows one post or article. The WebView body sits in the comment list's header, with server-given
 * channel tabs above it and a bottom bar for writing comments plus up, favorite and share buttons.
 * With a url extra, onCreate loads the page and sends the detail, comment and count requests
 * together. With only blog_id, it sends the detail request first, and showDetail then loads the
 * url from the server and fetches comments and counts. Replies reach onHttpResponse keyed by
 * request id and update the shared comments and hotComments lists, the counters and the button
 * flags that the adapter and toolbar read.
 */
package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.bases.RightSwipeActivity;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.circle.model.Reply;
import com.veldania.souyue.circle.model.ShareContent;
import com.veldania.souyue.circle.ui.AppUtils;
import com.veldania.souyue.circle.view.CommentDialog;
import com.veldania.souyue.module.NavigationBar;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.AnonymousHelper;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.UserManager;

import commentapi.CommentUpRequest;
import commentapi.FavoriteAddRequest;
import commentlist.CommentAdapter;
import favorite.FavoriteCancelRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;
import http.RequestSender;
import network.HttpRequestBuilder;
import share.ShareContent2;
import shareapi.ShareRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子/资讯详情: 正文网页 (加载完才显示) 与其下的评论列表, 顶部的频道标签, 底部的写评论栏与赞、收藏、分享.
 * 由 Intent 打开: url (正文地址) 或 blog_id (帖子, 其地址由服务器给出), 另可带 title, keyword, srp_id;
 * 帖子的标题、频道与所在兴趣圈取自服务器 (detail/post.groovy). 各回调是同包的 DetailActivity$N.
 */
public class DetailActivity extends RightSwipeActivity implements View.OnClickListener, ActivityCallback {

	/**
	 * Request ids for the count and comment-list calls. onHttpResponse tells replies apart by
	 * these and by the fixed ids 40009, 40011, 10010, 30003 and 40012.
	 */
	static final int REQUEST_COUNT = 123;
	static final int REQUEST_COMMENTS = 124;
	/**
	 * A page of latest comments with at least this many items counts as full, so the load-more
	 * footer is shown.
	 */
	static final int PAGE_SIZE = 5;

	/**
	 * Hides BaseActivity's context field; both hold this activity.
	 */
	Context context = this;
	/**
	 * pageUrl is what the WebView loads, and detailUrl keys the comment, count, up, favorite and
	 * share calls. Both start as the url extra; when the page is opened by blog_id they stay null
	 * until showDetail sets them from the server.
	 */
	String pageUrl;
	String detailUrl;
	String detailTitle;
	String detailId = "";
	String keyword;
	String srpId;
	String interestLogo;
	/**
	 * Stays 0 when the intent has no blog_id.
	 */
	long blogId;
	long interestId;
	int jumpType;
	List<NavigationBar> navigationBars;
	/**
	 * True when the page was opened without a url, so the post's url must come from the detail
	 * request first.
	 */
	boolean useDataRequest;
	/**
	 * Set right after loadUrl, before the page has finished loading.
	 */
	boolean pageLoaded;
	int scrollPosition;

	TextView titleView;
	TabPageIndicator indicator;
	ListView commentListView;
	View contentLayout;
	WebView webView;
	TextView commentCountText;
	View emptyView;
	View footerView;
	/**
	 * Hides the field of the same name in BaseActivity; code in this class uses this one.
	 */
	LoadingStateView loadingView;
	DetailBar bottomBar;
	View actionButton;
	DetailBar toolbar;
	ImageButton upButton;
	ImageButton favoriteButton;
	Dialog moreDialog;
	Dialog imageMenuDialog;
	CommentDialog commentDialog;
	Uri cameraUri;

	/**
	 * Holds the hot comments first, then every loaded page of latest comments. hotComments keeps a
	 * separate copy of the hot part, so its size marks where the latest comments begin.
	 */
	final List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();
	final List<CommentsForCircleAndNews> hotComments = new ArrayList<CommentsForCircleAndNews>();
	CommentAdapter commentAdapter;
	ReplyHelper commentCounter;
	RequestSender requestSender;
	/**
	 * Paging cursor: 0 asks for the first page; otherwise it holds the id of the last latest
	 * comment received.
	 */
	long lastCommentId;
	boolean hasUp;
	boolean hasFavorited;
	int upCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		Intent intent = getIntent();
		pageUrl = intent.getStringExtra("url");
		detailUrl = pageUrl;
		detailTitle = intent.getStringExtra("title");
		keyword = intent.getStringExtra("keyword");
		srpId = intent.getStringExtra("srp_id");
		String blog = intent.getStringExtra("blog_id");
		// Long.parseLong throws NumberFormatException if blog_id is not a decimal number.
		blogId = blog == null ? 0 : Long.parseLong(blog);
		useDataRequest = pageUrl == null;
		// DetailActivity$12 runs on its own new thread while the rest of onCreate continues.
		new Thread(new DetailActivity$12(this)).start();

		titleView = (TextView) findViewById(R.id.activity_bar_title);
		// May be null until showDetail sets the title from the server.
		titleView.setText(detailTitle);
		findViewById(R.id.goBack).setOnClickListener(this);
		findViewById(R.id.detail_more).setOnClickListener(this);
		indicator = (TabPageIndicator) findViewById(R.id.detail_indicator);
		indicator.setOnTabReselectedListener(new DetailActivity$1(this));

		commentListView = (ListView) findViewById(R.id.detail_comment_list);
		// Inflated against the list so it gets list layout params, but not attached. As the list
		// header, it puts the web body, the comment count and the empty hint at list position 0,
		// above all comments.
		View header = getLayoutInflater().inflate(R.layout.detail_activity_header, commentListView, false);
		contentLayout = header.findViewById(R.id.detail_content);
		webView = (WebView) header.findViewById(R.id.detail_web);
		commentCountText = (TextView) header.findViewById(R.id.detail_comment_count);
		emptyView = header.findViewById(R.id.detail_comment_empty);
		emptyView.setOnClickListener(this);
		commentListView.addHeaderView(header);
		// Created now but added only when onHttpResponse sees a full page.
		footerView = getLayoutInflater().inflate(R.layout.ent_refresh_footer, commentListView, false);
		footerView.setOnClickListener(this);
		requestSender = new RequestSender(this);
		// interestId is still 0 at this point.
		commentAdapter = new CommentAdapter(this, comments, hotComments, 0, interestId, 3);
		commentAdapter.setRequestSender(requestSender);
		commentAdapter.setDeleteCallback(new DetailActivity$24(this));
		commentAdapter.setListener(new CommentClick());
		commentListView.setAdapter(commentAdapter);
		commentListView.setOnScrollListener(new ScrollTracker());
		// commentCounter gates every comment dialog through begin and is reset when the dialog
		// closes; commentSent reads its replyTo.
		commentCounter = new ReplyHelper(new DetailActivity$30(this));

		loadingView = new LoadingStateView(this, header.findViewById(R.id.detail_loading));
		loadingView.setRefreshListener(new DetailActivity$21(this));
		webView.setWebViewClient(new DetailActivity$46(this));
		webView.getSettings().setJavaScriptEnabled(true);
		// The body page starts with network images blocked.
		webView.getSettings().setBlockNetworkImage(true);

		bottomBar = new DetailBar(findViewById(R.id.detail_bottom_bar));
		actionButton = findViewById(R.id.detail_write_comment);
		actionButton.setOnClickListener(this);
		// The write-comment button here, and the toolbar buttons below, start disabled.
		actionButton.setEnabled(false);
		toolbar = new DetailBar(findViewById(R.id.detail_toolbar));
		upButton = (ImageButton) findViewById(R.id.detail_up_button);
		favoriteButton = (ImageButton) findViewById(R.id.detail_favorite_button);
		upButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		findViewById(R.id.detail_share_button).setOnClickListener(this);
		toolbar.setButtonsEnabled(false);

		// Opened by blog_id: only the detail request goes out now, and showDetail loads the page
		// and comments once the post's url is known.
		if (useDataRequest) {
			access$8600(this, false);
		} else {
			showLoading();
			webView.loadUrl(pageUrl);
			pageLoaded = true;
			// The detail request still runs in url mode to get the title, channels and interest.
			// showDetail does not reload the page, because useDataRequest is false.
			requestDetail(false);
			requestComments(false);
			requestCounts();
		}
	}

	/** 请求帖子数据 (detail_activity 先显示加载中) */
	static void access$8600(DetailActivity activity, boolean refresh) {
		// A refresh value of true makes requestDetail bypass the cached reply.
		activity.showLoading();
		activity.requestDetail(refresh);
	}

	/** 打开评论框里的选图菜单 */
	static void access$6200(DetailActivity activity) {
		activity.showImageMenu();
	}

	/** 评论框里的拍照 */
	static void access$7700(DetailActivity activity) {
		activity.takePhoto();
	}

	/** 分享给搜悦好友: 记一次分享 */
	static void access$8400(DetailActivity activity, ShareContent2 content) {
		// Id 30003 makes onHttpResponse show the share_success toast.
		ShareRequest request = new ShareRequest(30003, activity);
		request.setParams(content.getUrl(), content.getTitle(), content.getImageUrl(), content.getContent(), "", "",
				activity.keyword, activity.srpId);
		activity.httpManager.addRequest(request);
	}

	/** 分享到兴趣圈 */
	static void access$10500(DetailActivity activity, ShareContent2 content) {
		ShareContent circle = new ShareContent();
		circle.setTitle(content.getTitle());
		circle.setKeyword(activity.keyword);
		circle.setSrpId(activity.srpId);
		circle.setTextType(1);
		circle.setNewsUrl(content.getUrl());
		// interestId is 0 if the detail reply has not arrived yet.
		AppUtils.shareToCircle(activity, circle, activity.interestId);
	}

	void showLoading() {
		loadingView.showLoading();
		// The body stays hidden while the loading state shows.
		webView.setVisibility(View.GONE);
	}

	void requestDetail(boolean refresh) {
		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(UrlConfig.HOST + "detail/post.groovy");
		// For example, blog_id 42 sends blog_id=42; url mode sends the url extra instead.
		request.addParam(useDataRequest ? "blog_id" : "url", useDataRequest ? String.valueOf(blogId) : pageUrl);
		request.addParam("token", UserManager.getInstance().getToken());
		request.setShouldCache(true);
		// With refresh set, a new fetch is forced even though replies are cached.
		request.setForceRefresh(refresh);
		// Replies go to DataListener, not to this activity's onHttpResponse.
		request.setListener(new DataListener());
		httpManager.addRequest(request);
	}

	/** 第一页评论, 或 (more) 下一页 */
	void requestComments(boolean more) {
		if (!more) {
			// A fresh first page resets the cursor, and onHttpResponse then also reloads the hot
			// comments.
			lastCommentId = 0;
		}
		// Replies come back to this activity under REQUEST_COMMENTS.
		requestSender.requestCommentList(REQUEST_COMMENTS, detailUrl, 3, lastCommentId, srpId, keyword, 1, this);
	}

	/** 赞数、评论数与当前用户是否已赞/已收藏 */
	void requestCounts() {
		requestSender.requestCommentCount(REQUEST_COUNT, detailUrl, "3", this);
	}

	/** 帖子数据到了: 标题、频道与兴趣圈; 按 blog_id 打开时再加载正文与评论 */
	void showDetail(JsonObject post) {
		// Gson fills Post by field name. Keys missing from the JSON leave Java defaults (0 or
		// null), and those defaults then overwrite the keyword, srpId and title taken from the
		// intent.
		Post data = new Gson().fromJson(post, Post.class);
		blogId = data.blogId;
		detailId = String.valueOf(data.blogId);
		interestId = data.interestId;
		interestLogo = data.interestLogo;
		jumpType = data.jumpType;
		keyword = data.keyword;
		srpId = data.srpId;
		detailTitle = data.title;
		titleView.setText(detailTitle);
		navigationBars = data.nav;
		// Tabs appear only when the server sends at least one channel; otherwise the indicator
		// stays as the layout set it.
		if (navigationBars != null && navigationBars.size() > 0) {
			List<String> titles = new ArrayList<String>();
			for (NavigationBar bar : navigationBars) {
				titles.add(bar.title());
			}
			indicator.setTabs(titles);
			indicator.setVisibility(View.VISIBLE);
		}
		// The page is loaded here only in blog_id mode, because url mode already loaded it in
		// onCreate.
		if (useDataRequest) {
			pageUrl = data.url;
			detailUrl = data.url;
			webView.loadUrl(pageUrl);
			pageLoaded = true;
			requestComments(false);
			requestCounts();
		}
	}

	void startActivityToSrp(String url, String title, String md5) {
		Intent intent = new Intent(this, SRPActivity.class);
		// The keyword extra carries the title argument, not the keyword field.
		intent.putExtra("keyword", title);
		intent.putExtra("srpId", srpId);
		intent.putExtra("url", url);
		intent.putExtra("md5", md5);
		startActivity(intent);
	}

	void showCircleIndex(Activity activity, String srpId, String keyword, String interestName, String logo,
			String title, String md5, int requestCode) {
		Intent intent = new Intent(activity, InCommunityActivity.class);
		intent.putExtra("srp_id", srpId);
		intent.putExtra("keyword", keyword);
		intent.putExtra("interest_name", interestName);
		intent.putExtra("interest_logo", logo);
		intent.putExtra("title", title);
		intent.putExtra("md5", md5);
		// Started from the activity passed in, so the result returns there with requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	/** 正文里的链接在网页页打开 */
	void customShouldOverrideUrlLoading(String url) {
		Intent intent = new Intent(this, CDSBWebSrcActivity.class);
		intent.putExtra(CDSBWebSrcActivity.PAGE_URL, url);
		startActivity(intent);
	}

	/** 推荐给网友 */
	void shareToWangyouTuiJian() {
		HttpRequestBuilder request = new HttpRequestBuilder();
		request.setUrl(UrlConfig.wangyouTuijian);
		request.setMethod(HttpRequest.POST);
		request.addParam("token", UserManager.getInstance().getToken());
		request.addParam("url", detailUrl);
		request.addParam("title", detailTitle);
		request.addParam("keyword", keyword);
		request.addParam("srpId", srpId);
		request.setListener(new TuijianListener());
		httpManager.addRequest(request);
	}

	ShareContent2 shareContent() {
		return new ShareContent2(detailTitle, detailUrl, null, detailTitle, null);
	}

	/** 底部弹出的选项菜单 (如评论框的选图) */
	public static Dialog showAlert(Context context, ViewGroup content, int gravity) {
		// A view can have only one parent, so content is detached before the dialog takes it.
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = gravity;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(content);
		// Width is set after setContentView so that the sheet spans the screen.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();
		return dialog;
	}

	void showImageMenu() {
		ViewGroup menu = (ViewGroup) getLayoutInflater().inflate(R.layout.circle_follow_add_img_menu, null, false);
		menu.findViewById(R.id.textView_xiangce).setOnClickListener(this);
		menu.findViewById(R.id.textView_photo).setOnClickListener(this);
		menu.findViewById(R.id.textView_cancel).setOnClickListener(this);
		// onClick handles the three menu items.
		imageMenuDialog = showAlert(this, menu, Gravity.BOTTOM);
	}

	void takePhoto() {
		// Photos are capped at 9, counting those already in the comment dialog; commentDialog must
		// exist.
		if (commentDialog.getPicCount() >= 9) {
			Toast.makeText(this, "最多选择9张图片", Toast.LENGTH_LONG).show();
			return;
		}
		// An empty media-store row gives the camera a target uri. onActivityResult matches request
		// code 2 and reads the file back from cameraUri.
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		// If there is no uri or no camera app, the dont_have_camera_app toast shows instead.
		if (cameraUri != null && ScreenUtils.isIntentAvailable(this, intent)) {
			startActivityForResult(intent, 2);
		} else {
			Toast.makeText(this, R.string.dont_have_camera_app, Toast.LENGTH_SHORT).show();
		}
	}

	/** 写评论 (回复 target 时带上它的 id) */
	void openCommentDialog(CommentsForCircleAndNews target) {
		// A new dialog is made every time, so no text or images carry over from an earlier one.
		commentDialog = new CommentDialog(this, this, detailUrl, 3, srpId, keyword);
		if (target != null) {
			commentDialog.setSignId(String.valueOf(target.getComment_id()));
		}
		commentDialog.setInterestId(String.valueOf(interestId));
		commentDialog.setMainTitle(detailTitle);
		commentDialog.setAddPicListener(new DetailActivity$31(this));
		commentDialog.setAddPicButtonListener(new DetailActivity$31(this));
		commentDialog.setTakePhotoListener(new DetailActivity$32(this));
		commentDialog.setOnDismissListener(new CommentDismiss());
		// The bottom bar hides while the dialog is open, and CommentDismiss shows it again.
		bottomBar.setVisibility(View.INVISIBLE);
		commentDialog.show2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.detail_more:
			showMoreDialog();
			break;
		case R.id.detail_write_comment:
		case R.id.detail_comment_empty:
			// The dialog for a new top-level comment opens only when begin returns true.
			if (commentCounter.begin(null)) {
				openCommentDialog(null);
			}
			break;
		case R.id.detail_up_button:
			// An up cannot be withdrawn; a second tap only shows the detail_have_ding toast.
			if (hasUp) {
				Toast.makeText(this, R.string.detail_have_ding, Toast.LENGTH_SHORT).show();
			} else {
				// Id 40009 makes onHttpResponse set hasUp and add one to upCount.
				CommentUpRequest up = new CommentUpRequest(40009, this);
				up.setParams(keyword, srpId, detailUrl, UserManager.getInstance().getToken(), 3, 1, 0L, detailTitle, "", "",
						"", "", blogId);
				httpManager.addRequest(up);
			}
			break;
		case R.id.detail_favorite_button:
			// Favoriting toggles: cancel goes out as 10010 and add as 40011, and hasFavorited
			// changes only when the server replies.
			if (hasFavorited) {
				FavoriteCancelRequest cancel = new FavoriteCancelRequest(10010, this);
				cancel.setParams(UserManager.getInstance().getToken(), detailUrl, 1, 3);
				httpManager.addRequest(cancel);
			} else {
				FavoriteAddRequest add = new FavoriteAddRequest(40011, this);
				add.setParams("1", detailUrl, UserManager.getInstance().getToken(), 3, srpId, keyword, detailTitle, "");
				httpManager.addRequest(add);
			}
			break;
		case R.id.detail_share_button:
			// ShareMenuListener picks the action from the row index in detail_share_items.
			new AlertDialog.Builder(this).setItems(R.array.detail_share_items, new ShareMenuListener()).show();
			break;
		case R.id.textView_xiangce:
			imageMenuDialog.dismiss();
			// The album screen returns with result code 512, which onActivityResult checks
			// whatever the request code.
			startActivityForResult(new Intent(this, CircleSelImgGroupActivity.class), 1280);
			break;
		case R.id.textView_photo:
			imageMenuDialog.dismiss();
			takePhoto();
			break;
		case R.id.textView_cancel:
			imageMenuDialog.dismiss();
			break;
		default:
			// The load-more footer asks for the page after lastCommentId.
			if (v == footerView) {
				requestComments(true);
			}
			break;
		}
	}

	/** 更多: 举报 */
	void showMoreDialog() {
		LinearLayout menu = (LinearLayout) getLayoutInflater().inflate(R.layout.detail_menu, null, false);
		TextView report = (TextView) getLayoutInflater().inflate(R.layout.detail_menu_item, menu, false);
		report.setText(R.string.detail_report);
		// DetailActivity$17 handles the report action.
		report.setOnClickListener(new DetailActivity$17(this));
		menu.addView(report);
		moreDialog = showAlert(this, menu, Gravity.BOTTOM);
	}

	/** 分享平台 (ShareHelper 面板) 选中后 */
	@Override
	public void loadData(int platform) {
		ShareContent2 content = shareContent();
		// 1 goes to Weibo; 2 and 3 go to WeChatFriendShareHelper with false and true; 11 goes to
		// QQ and 12 to QZone. Other codes do nothing.
		switch (platform) {
		case 1:
			WeiboShareHelper.shareContent(this, content);
			break;
		case 2:
			WeChatFriendShareHelper.getInstance().share(content, false);
			break;
		case 3:
			WeChatFriendShareHelper.getInstance().share(content, true);
			break;
		case 11:
			QQShareHelper.getInstance().share(this, content);
			break;
		case 12:
			QZoneShareHelper.getInstance().share(this, content);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Picked images only go into an open comment dialog; without one the result is ignored.
		if (commentDialog == null) {
			return;
		}
		// Album paths arrive as a list under imgseldata.
		if (resultCode == 512 && data != null) {
			commentDialog.addPicPaths(data.getStringArrayListExtra("imgseldata"));
		} else if (requestCode == 2 && resultCode == RESULT_OK && cameraUri != null) {
			List<String> paths = new ArrayList<String>();
			// For one camera photo, the file path is read back from the uri made in takePhoto.
			paths.add(ScreenUtils.getPathFromUri(cameraUri, this));
			commentDialog.addPicPaths(paths);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onHttpResponse(HttpRequest request) {
		switch (request.getRequestId()) {
		case REQUEST_COUNT: {
			JsonObject count = ((HttpResponse) request.getResponse()).getBody();
			// Missing keys fall back to the 0 or false defaults passed to ScreenUtils.
			upCount = ScreenUtils.getInt(count, "upCount", 0);
			hasUp = ScreenUtils.getBoolean(count, "hasUp", false);
			hasFavorited = ScreenUtils.getBoolean(count, "hasFavorited", false);
			commentCountText.setText(String.valueOf(ScreenUtils.getInt(count, "commentsCount", 0)));
			showToolbarState();
			break;
		}
		case REQUEST_COMMENTS: {
			// The reply is a list: index 0 holds this page's latest comments and index 1 the hot
			// comments.
			List<Object> lists = (List<Object>) request.getResponse();
			List<CommentsForCircleAndNews> latest = (List<CommentsForCircleAndNews>) lists.get(0);
			// A first page rebuilds both lists, with hot comments before latest ones; later pages
			// only append latest comments.
			if (lastCommentId == 0) {
				comments.clear();
				hotComments.clear();
				hotComments.addAll((List<CommentsForCircleAndNews>) lists.get(1));
				comments.addAll(hotComments);
			}
			comments.addAll(latest);
			if (!latest.isEmpty()) {
				// For example, a first page of 2 hot and 5 latest comments leaves 7 comments, with
				// lastCommentId set to the fifth latest. A next page of 3 appends them and drops
				// the footer.
				lastCommentId = latest.get(latest.size() - 1).getComment_id();
			}
			// Removing the footer before adding it keeps at most one footer in the list.
			commentListView.removeFooterView(footerView);
			if (latest.size() >= PAGE_SIZE) {
				commentListView.addFooterView(footerView);
			}
			// The empty hint shows only when neither list returned anything.
			emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
			commentAdapter.notifyDataSetChanged();
			break;
		}
		case 40009:
			hasUp = true;
			// Counted locally; no count request is sent again.
			upCount++;
			showToolbarState();
			break;
		case 40011:
			hasFavorited = true;
			showToolbarState();
			Toast.makeText(this, R.string.detail_favorite_done, Toast.LENGTH_SHORT).show();
			break;
		case 10010:
			hasFavorited = false;
			showToolbarState();
			Toast.makeText(this, R.string.detail_favorite_cancelled, Toast.LENGTH_SHORT).show();
			break;
		case 30003:
			Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
			break;
		case 40012:
			commentSent((HttpResponse) request.getResponse());
			break;
		default:
			break;
		}
	}

	@Override
	public void onHttpError(HttpRequest request) {
		// Any failed request sent with this activity as listener shows networkerror; a failed
		// comment send (40012) also closes the dialog.
		if (request.getRequestId() == 40012 && commentDialog != null) {
			commentDialog.dismissAll();
		}
		Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
	}

	/** 评论发出了: 加到热门评论之后, 评论数加一; 回复则加到所回复评论的回复里, 评论数不变 */
	void commentSent(HttpResponse response) {
		// Builds a local copy of the sent comment from the dialog plus the server's comment_id, so
		// it appears without reloading the list.
		CommentsForCircleAndNews comment = commentDialog.getComments();
		comment.setComment_id(response.getBody().get("comment_id").getAsLong());
		boolean anonymous = AnonymousHelper.isAnonymous(String.valueOf(interestId));
		// Anonymous comments in this interest show an empty nickname.
		comment.setNickname(anonymous ? "" : UserManager.getInstance().getNickname());
		comment.setIs_anonymity(anonymous ? 1 : 0);
		comment.setIs_current_comment(1);
		// A null replyTo means a new top-level comment.
		if (commentCounter.replyTo != null) {
			// 回复: 记在所回复的评论下 (热门与最新里的那条都是)
			commentAdapter.addReply(commentCounter.replyTo.getComment_id(),
					new Reply(comment.getComment_id(), comment.getNickname(), comment.getContent()));
		} else {
			// Index hotComments.size() puts the comment first among the latest ones; for example,
			// after 2 hot comments it lands at index 2.
			comments.add(hotComments.size(), comment);
			// For example, text 7 becomes 8. The text must be a plain integer, as REQUEST_COUNT
			// writes it, or parseInt throws.
			commentCountText.setText(String.valueOf(Integer.parseInt(commentCountText.getText().toString()) + 1));
		}
		commentAdapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
		commentDialog.dismissAll();
		Toast.makeText(this, R.string.comment_detail_success, Toast.LENGTH_SHORT).show();
	}

	/** 赞与收藏按钮的状态 */
	void showToolbarState() {
		// The unnormal images mark the done state on both buttons.
		upButton.setImageResource(hasUp ? R.drawable.circle_up_unnormal : R.drawable.circle_up_normal);
		favoriteButton.setImageResource(hasFavorited ? R.drawable.circle_collect_unnormal
				: R.drawable.circle_collect_normal);
	}

	/** 帖子数据 (detail/post.groovy) */
	static final class Post {
		/**
		 * Gson maps JSON keys to these field names exactly as written.
		 */
		long blogId;
		long interestId;
		String interestLogo;
		int jumpType;
		String keyword;
		String srpId;
		String title;
		String url;
		List<NavigationBar> nav;
	}

	/** 帖子数据的回复 */
	final class DataListener implements HttpListener {
		@Override
		public void onHttpStart(HttpRequest request) {
		}

		@Override
		public void onHttpResponse(HttpRequest request) {
			HttpResponse response = (HttpResponse) request.getResponse();
			// Any code other than 200 counts as a failure and shows the network-error state.
			if (response.getCode() == 200) {
				showDetail(response.getBody());
			} else {
				loadingView.showNetError();
			}
		}

		@Override
		public void onHttpError(HttpRequest request) {
			loadingView.showNetError();
		}
	}

	/** 网友推荐的回复 */
	final class TuijianListener implements HttpListener {
		@Override
		public void onHttpStart(HttpRequest request) {
		}

		@Override
		public void onHttpResponse(HttpRequest request) {
			Toast.makeText(DetailActivity.this, R.string.detail_tuijian_done, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpError(HttpRequest request) {
			Toast.makeText(DetailActivity.this, R.string.networkerror, Toast.LENGTH_SHORT).show();
		}
	}

	/** 分享菜单: 搜悦好友、网友推荐、兴趣圈 (各自先确认), 或其他平台 */
	final class ShareMenuListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			ShareContent2 content = shareContent();
			AlertDialog.Builder confirm = new AlertDialog.Builder(DetailActivity.this).setNegativeButton(
					R.string.alert_cancel, null);
			// Rows 0, 1 and 2 ask for confirmation before acting. Any other row opens the
			// ShareHelper panel directly and returns without a confirm dialog.
			switch (which) {
			case 0:
				confirm.setMessage(R.string.detail_share_friend_confirm).setPositiveButton(R.string.alert_assent,
						new DetailActivity$40(DetailActivity.this, content));
				break;
			case 1:
				confirm.setMessage(R.string.detail_share_tuijian_confirm).setPositiveButton(R.string.alert_assent,
						new DetailActivity$41(DetailActivity.this));
				break;
			case 2:
				confirm.setMessage(R.string.share_to_circle_confirm).setPositiveButton(R.string.alert_assent,
						new DetailActivity$43(DetailActivity.this, content));
				break;
			default:
				new ShareHelper(DetailActivity.this, DetailActivity.this, "40").show();
				return;
			}
			confirm.show();
		}
	}

	/** 点评论正文: 回复它 */
	final class CommentClick implements CommentAdapter.CommentListener {
		@Override
		public void contentItemClick(int position) {
			// position indexes comments directly, hot comments included; begin must allow the
			// reply before the dialog opens with that comment as its target.
			if (commentCounter.begin(comments.get(position))) {
				openCommentDialog(comments.get(position));
			}
		}
	}

	/** 评论框关了: 底栏回来 */
	final class CommentDismiss implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			bottomBar.show();
			// Reset on every close, whether the comment was sent or cancelled.
			commentCounter.reset();
		}
	}

	/** 记着列表滚到了哪 */
	final class ScrollTracker implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Records the first visible list position; 0 means the body header is at the top.
			scrollPosition = firstVisibleItem;
		}
	}
}

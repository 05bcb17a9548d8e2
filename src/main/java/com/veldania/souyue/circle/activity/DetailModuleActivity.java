/*
 * Shows one post (detailType 0) or news item (detailType 1) fetched from detail/post.groovy, with
 * its comments in a ListView whose header holds the content. onCreate reads the intent, builds the
 * views and sends the data request. DataListener passes a 200 reply to showDetail, which either
 * fills the native text and starts the comment and count requests itself, or loads the page URL in
 * the WebView. Each request id comes back to onHttpResponse or onHttpError, which update the
 * shared comment lists, the paging cursor and the favorite flag. The static helpers take the
 * activity as their first argument and send the admin, favorite, vote, share, subscribe and
 * download requests.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.activity.InCommunityActivity;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.bases.BaseActivity;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.circle.model.Reply;
import com.veldania.souyue.circle.model.TemplateWidgetNavData;
import com.veldania.souyue.circle.view.CommentDialog;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.ui.LoadingStateView;
import com.veldania.souyue.ui.indicator.TabPageIndicator;
import com.veldania.souyue.utils.AnonymousHelper;
import com.veldania.souyue.utils.ScreenUtils;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.utils.VideoPlayerManager;

import commentapi.CommentDownRequest;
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
import urls.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板化的详情页 (帖子 detailType 0, 资讯 1): 正文是网页, 或 (数据带着正文时) 原生的文字; 其下是评论列表,
 * 顶部是频道标签, 标题栏有字号、更多 (收藏、赞、踩、推荐、分享、举报) 与管理员菜单, 未加入帖子所在的圈时可加入,
 * 有附件时可下载. 由 GCTVNewsFragment 打开: SearchResultItem (资讯/帖子的地址与标题), dynamicId (帖子 id),
 * isfromgctv, starId, starUid; 数据取自服务器 (detail/post.groovy). 各回调是同包的 DetailModuleActivity$N.
 */
public class DetailModuleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the request ids for the comment count and comment list calls. onHttpResponse and
     * onHttpError switch on them and on the literal ids given to the other request classes.
     */
    static final int REQUEST_COUNT = 123;
    static final int REQUEST_COMMENTS = 124;
    /**
     * A page of latest comments shorter than this ends paging: a page of 5 keeps the load-more
     * footer, and a page of 4 removes it.
     */
    static final int PAGE_SIZE = 5;

    Context appContext;
    SearchResultItem item;
    long blogId;
    long circleId;
    String myCircleName;
    String srpId;
    String keyword;
    String interestLogo;
    String title;
    String detailUrl;
    String attachment;
    /**
     * 0 means a post looked up by blogId and 1 means a news item looked up by URL; the comment
     * list request sends this value plus one.
     */
    int detailType;
    int circleType;
    String circleFlag;
    /**
     * 0 means the user has not joined the post's circle, and together with a known circle name it
     * shows the join button; it becomes 1 after a successful join.
     */
    int subscribeState;
    boolean isAdmin;
    List<TemplateWidgetNavData> navDataList;
    /**
     * True once the reply carried non-empty text, so the page is shown in nativeContent instead of
     * the WebView; onHttpError uses it to show comment failures inline.
     */
    boolean isNativeMode;
    boolean loadSuccess;
    boolean needReload;
    boolean showMoreFlag;
    boolean commentEnabled = true;
    final String opSource = "detail";
    /**
     * Id of the comment last tapped in the list; the 40025 reply adds one to the like count of the
     * entries with this id.
     */
    long commentId;

    TextView titleView;
    TabPageIndicator indicator;
    ListView listView;
    View contentLayout;
    WebView webView;
    TextView nativeContent;
    TextView commentCountText;
    View emptyView;
    View footerView;
    View subscribeButton;
    View attachmentView;
    LoadingStateView webLoadingView;
    LoadingStateView nativeLoadingView;
    DetailBar bottomBar;
    View replyBarLayout;
    View commentButton;
    Dialog menuDialog;
    Dialog moreDialog;
    Dialog fontDialog;
    Dialog imageMenuDialog;
    CommentDialog commentDialog;
    /**
     * Output URI of the pending camera capture, read back when request code 2 returns.
     */
    Uri cameraUri;
    /**
     * Each Loader.start sends a counts request for kind 0, or the first comment page for any other
     * kind.
     */
    final Loader headerLoader = new Loader(0);
    final Loader postLoader = new Loader(1);
    final Loader newsLoader = new Loader(2);

    /**
     * The adapter shows comments: hot comments first, then the latest pages appended. hotComments
     * keeps only the hot part, and its size marks where a new top-level comment is inserted.
     */
    final List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();
    final List<CommentsForCircleAndNews> hotComments = new ArrayList<CommentsForCircleAndNews>();
    CommentAdapter commentAdapter;
    ReplyHelper replyHelper;
    RequestSender requestSender;
    /**
     * This is the paging cursor. At 0 it asks for the first page and makes the reply replace the
     * list; otherwise it holds the id of the last latest comment shown.
     */
    long lastCommentId;
    int lastVisibleIndex;
    boolean hasMore;
    /**
     * Set from the count reply and flipped by the favorite add (40011) and cancel (10010) replies;
     * it decides whether favoriting first asks to cancel.
     */
    boolean hasFavorited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_module_activity);
        appContext = getApplicationContext();
        Intent intent = getIntent();
        item = (SearchResultItem) intent.getSerializableExtra("SearchResultItem");
        String dynamicId = intent.getStringExtra("dynamicId");
        // A missing or empty dynamicId gives 0, meaning no post id was passed.
        blogId = dynamicId == null || dynamicId.length() == 0 ? 0 : Long.parseLong(dynamicId);
        // The page is news only when there is no post id but there is a result item. dynamicId
        // "42" gives a post, an empty one with an item gives news, and with neither the page falls
        // back to a post with blog_id 0.
        detailType = blogId == 0 && item != null ? 1 : 0;
        if (item != null) {
            title = item.title();
            keyword = item.keyword();
            srpId = item.srpId();
            detailUrl = item.url();
        }
        // Runs DetailModuleActivity$12 on a thread of its own, away from the UI thread.
        new Thread(new DetailModuleActivity$12(this)).start();

        titleView = (TextView) findViewById(R.id.activity_bar_title);
        titleView.setText(title);
        findViewById(R.id.goBack).setOnClickListener(this);
        findViewById(R.id.detail_font).setOnClickListener(this);
        findViewById(R.id.detail_more).setOnClickListener(this);
        findViewById(R.id.detail_admin).setOnClickListener(this);
        indicator = (TabPageIndicator) findViewById(R.id.detail_indicator);
        indicator.setOnTabReselectedListener(new DetailModuleActivity$1(this));

        listView = (ListView) findViewById(R.id.detail_comment_list);
        View header = getLayoutInflater().inflate(R.layout.detail_module_header, listView, false);
        contentLayout = header.findViewById(R.id.detail_content);
        webView = (WebView) header.findViewById(R.id.detail_web);
        nativeContent = (TextView) header.findViewById(R.id.detail_native_content);
        subscribeButton = header.findViewById(R.id.detail_subscribe);
        subscribeButton.setOnClickListener(this);
        attachmentView = header.findViewById(R.id.detail_attachment);
        attachmentView.setOnClickListener(this);
        commentCountText = (TextView) header.findViewById(R.id.detail_comment_count);
        emptyView = header.findViewById(R.id.detail_comment_empty);
        // The content, join button, attachment link and comment count live in a list header, so
        // they scroll together with the comments.
        listView.addHeaderView(header);
        // The footer is inflated once but is attached only while more comment pages exist; see the
        // comment list reply.
        footerView = getLayoutInflater().inflate(R.layout.ent_refresh_footer, listView, false);
        requestSender = new RequestSender(this);
        commentAdapter = new CommentAdapter(this, comments, hotComments, 0, circleId, 3);
        commentAdapter.setRequestSender(requestSender);
        commentAdapter.setDeleteCallback(new DetailModuleActivity$27(this));
        commentAdapter.setListener(new CommentClick());
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(new DetailModuleActivity$28(this));
        replyHelper = new ReplyHelper(new DetailModuleActivity$36(this));

        // Of the two loading states, the first covers the page content. The second covers the
        // comment area and stays hidden until native mode starts loading comments.
        webLoadingView = new LoadingStateView(this, header.findViewById(R.id.detail_loading));
        webLoadingView.setRefreshListener(new DetailModuleActivity$24(this));
        nativeLoadingView = new LoadingStateView(this, header.findViewById(R.id.detail_comment_loading));
        nativeLoadingView.setRefreshListener(new DetailModuleActivity$25(this));
        nativeLoadingView.hideViewNow();
        // Page load events from the WebView go to DetailModuleActivity$52.
        webView.setWebViewClient(new DetailModuleActivity$52(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnLongClickListener(new DetailModuleActivity$26(this));

        bottomBar = new DetailBar(findViewById(R.id.detail_bottom_bar));
        replyBarLayout = findViewById(R.id.detail_reply_bar);
        commentButton = findViewById(R.id.detail_write_comment);
        commentButton.setOnClickListener(this);
        // Writing a comment stays disabled until the content is ready; showDetail enables it in
        // native mode.
        commentButton.setEnabled(false);

        // Only the first data request differs by type: news is looked up by URL and posts by blog
        // id.
        if (detailType == 1) {
            requestNewsData();
        } else {
            requestPostData();
        }
    }

    /** 管理员对帖子的操作: 1 置顶, 2 加精, 3 删除, 1000 禁言作者 */
    static void access$8400(DetailModuleActivity activity, long blogId, String token, int op) {
        // POSTs op with the post id and token. ToastListener shows detail_admin_done on a 200
        // reply and a network error otherwise.
        HttpRequestBuilder request = activity.post("detail/admin.groovy", new ToastListener(activity,
                R.string.detail_admin_done));
        request.addParam("blog_id", String.valueOf(blogId));
        request.addParam("token", token);
        request.addParam("op", String.valueOf(op));
        activity.httpManager.addRequest(request);
    }

    /** 字号改了: 关掉字号菜单, 网页换字号 */
    static void access$13800(DetailModuleActivity activity) {
        activity.fontDialog.dismiss();
        // Calls the page's own changeFontSize function with the stored font size.
        activity.webView.loadUrl("javascript:changeFontSize(" + AppVersion.getFontSize() + ")");
    }

    /** 收藏 (已收藏时先确认取消) */
    static void access$8300(DetailModuleActivity activity, long blogId, String token) {
        // When already favorited, this only asks for confirmation. The positive-button handler
        // DetailModuleActivity$30 takes over, and nothing is sent here.
        if (activity.hasFavorited) {
            new AlertDialog.Builder(activity).setMessage(R.string.detail_favorite_cancel_confirm)
                    .setPositiveButton(R.string.alert_assent, new DetailModuleActivity$30(activity))
                    .setNegativeButton(R.string.alert_cancel, null).show();
            return;
        }
        // Request id 40011 routes the reply to onHttpResponse, which sets hasFavorited and shows a
        // toast.
        FavoriteAddRequest add = new FavoriteAddRequest(40011, activity);
        add.setParams("1", activity.detailUrl, token, 3, activity.srpId, activity.keyword, activity.title, "");
        activity.httpManager.addRequest(add);
    }

    /** 取消收藏 */
    static void access$12100(DetailModuleActivity activity, long blogId, String token) {
        FavoriteCancelRequest cancel = new FavoriteCancelRequest(10010, activity);
        cancel.setParams(token, activity.detailUrl, 1, 3);
        activity.httpManager.addRequest(cancel);
    }

    /** 赞 */
    static void access$11200(DetailModuleActivity activity, long blogId, String token) {
        // The reply to id 40009 only shows a toast. The like is keyed by the page URL, with blogId
        // passed as the last argument.
        CommentUpRequest up = new CommentUpRequest(40009, activity);
        up.setParams(activity.keyword, activity.srpId, activity.detailUrl, token, 3, 1, 0L, activity.title, "", "", "",
                "", blogId);
        activity.httpManager.addRequest(up);
    }

    /** 踩 */
    static void access$11700(DetailModuleActivity activity, long blogId, String token) {
        // Id 40010 uses the same keys as the like but without blogId, and its reply only shows a
        // toast.
        CommentDownRequest down = new CommentDownRequest(40010, activity);
        down.setParams(activity.keyword, activity.srpId, activity.detailUrl, token, 3, 1, activity.title, "", "", "", "");
        activity.httpManager.addRequest(down);
    }

    /** 重新取帖子 (原生正文) */
    static void access$8700(DetailModuleActivity activity, boolean refresh) {
        // Refetches through requestPostData whatever the refresh flag says.
        activity.requestPostData();
    }

    /** 第一页评论, 或 (more) 下一页 */
    static void access$11400(DetailModuleActivity activity, boolean more) {
        // A first-page request resets the cursor to 0, which makes the reply clear and rebuild
        // both lists.
        if (!more) {
            activity.lastCommentId = 0;
        }
        // detailType + 1 sends 1 for posts and 2 for news; the cursor is lastCommentId from the
        // previous page.
        activity.requestSender.requestCommentList(REQUEST_COMMENTS, activity.detailUrl, 3, activity.lastCommentId,
                activity.srpId, activity.keyword, activity.detailType + 1, activity);
    }

    static void access$11900(DetailModuleActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
    }

    static void access$12200(DetailModuleActivity activity, boolean enabled) {
        activity.commentEnabled = enabled;
    }

    /** 重新取评论 (needReload 清掉) */
    static void access$12600(DetailModuleActivity activity, boolean reload) {
        // Stores the flag, then asks for the first comment page again.
        activity.needReload = reload;
        access$11400(activity, false);
    }

    static void access$6400(DetailModuleActivity activity) {
        activity.showImageMenu();
    }

    static void access$8900(DetailModuleActivity activity) {
        activity.takePhoto();
    }

    /** 下载附件, 显示进度 */
    static void access$9400(DetailModuleActivity activity) {
        // The attachment value is a path relative to UrlConfig.HOST.
        String url = UrlConfig.HOST + activity.attachment;
        // Progress goes through DetailModuleActivity$65, which is given a ProgressHandler.
        // DetailModuleActivity$66 is given the same URL and the same progress object.
        DetailModuleActivity$65 progress = new DetailModuleActivity$65(activity, new ProgressHandler(activity));
        RequestManager.getInstance().download(0, UrlBuilder.build(activity), url, progress,
                new DetailModuleActivity$66(activity, url, progress));
    }

    /** 分享给搜悦好友 */
    static void access$11800(DetailModuleActivity activity, ShareContent2 content) {
        // The reply to id 30003 shows share_success. The content's URL, title, image and text are
        // sent along with this page's keyword and srpId.
        ShareRequest request = new ShareRequest(30003, activity);
        request.setParams(content.getUrl(), content.getTitle(), content.getImageUrl(), content.getContent(), "", "",
                activity.keyword, activity.srpId);
        activity.httpManager.addRequest(request);
    }

    /** 加入帖子所在的圈 */
    static void access$8600(DetailModuleActivity activity, String token, String circleName, String from) {
        // SubscribeListener marks the circle as joined on a 200 reply, which hides the join
        // button.
        HttpRequestBuilder request = activity.post("interest/subscribe.groovy", new SubscribeListener(activity));
        request.addParam("token", token);
        request.addParam("interest_id", String.valueOf(activity.circleId));
        request.addParam("interest_name", circleName);
        request.addParam("from", from);
        activity.httpManager.addRequest(request);
    }

    /**
     * Builds a POST to a path under UrlConfig.HOST with the given listener; callers add params and
     * queue the request on httpManager.
     */
    HttpRequestBuilder post(String path, HttpListener listener) {
        HttpRequestBuilder request = new HttpRequestBuilder();
        request.setUrl(UrlConfig.HOST + path);
        request.setMethod(HttpRequest.POST);
        request.setListener(listener);
        return request;
    }

    /**
     * Fetches the post data by blogId with the current token. DataListener shows the error state
     * on failure or on a non-200 code.
     */
    void requestPostData() {
        webLoadingView.showLoading();
        HttpRequestBuilder request = new HttpRequestBuilder();
        request.setUrl(UrlConfig.HOST + "detail/post.groovy");
        request.addParam("blog_id", String.valueOf(blogId));
        request.addParam("token", UserManager.getInstance().getToken());
        request.setListener(new DataListener());
        httpManager.addRequest(request);
    }

    /**
     * Uses the same endpoint as requestPostData, but the key is the news URL instead of blog_id.
     */
    void requestNewsData() {
        webLoadingView.showLoading();
        HttpRequestBuilder request = new HttpRequestBuilder();
        request.setUrl(UrlConfig.HOST + "detail/post.groovy");
        request.addParam("url", detailUrl);
        request.addParam("token", UserManager.getInstance().getToken());
        request.setListener(new DataListener());
        httpManager.addRequest(request);
    }

    /** 帖子数据到了: 正文 (网页或原生文字)、频道、所在的圈与权限 */
    void showDetail(JsonObject data) {
        // Gson fills Post by field name. Every value below replaces what the intent gave,
        // including title, srpId, keyword and, further down, detailUrl.
        Post post = new Gson().fromJson(data, Post.class);
        blogId = post.blogId;
        circleId = post.interestId;
        myCircleName = post.interestName;
        interestLogo = post.interestLogo;
        circleType = post.circleType;
        circleFlag = post.circleFlag;
        subscribeState = post.subscribeState;
        isAdmin = post.isAdmin;
        attachment = post.attachment;
        srpId = post.srpId;
        keyword = post.keyword;
        title = post.title;
        titleView.setText(title);
        navDataList = post.nav;
        // Tabs appear only for a non-empty nav list; otherwise the indicator keeps its layout
        // visibility.
        if (navDataList != null && navDataList.size() > 0) {
            List<String> titles = new ArrayList<String>();
            for (TemplateWidgetNavData nav : navDataList) {
                titles.add(nav.getTitle());
            }
            indicator.setTabs(titles);
            indicator.setVisibility(View.VISIBLE);
        }
        // The admin menu button shows only when the reply flags the user as admin.
        findViewById(R.id.detail_admin).setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        // Any non-null attachment, even an empty one, shows the download link.
        attachmentView.setVisibility(attachment != null ? View.VISIBLE : View.GONE);
        // From here on detailUrl comes from the reply, and the later comment, vote, favorite and
        // share calls are keyed on it.
        detailUrl = post.url;
        // Native mode applies only when the reply carries text; an empty or null content falls
        // back to loading the URL in the WebView.
        isNativeMode = post.content != null && post.content.length() > 0;
        if (isNativeMode) {
            // In native mode nothing waits for a page load. The comment button, bar, join button,
            // comment page and counts are all started here.
            webLoadingView.hideLoading();
            nativeContent.setText(post.content);
            nativeContent.setVisibility(View.VISIBLE);
            commentButton.setEnabled(true);
            bottomBar.setReady(true);
            bottomBar.setVisibility(View.VISIBLE);
            showSubscribeState();
            nativeLoadingView.startLoading();
            // Requests the first comment page; its reply hides nativeLoadingView again.
            access$11400(this, false);
            requestCounts();
        } else {
            // In web mode the WebView client takes over. loadSuccess is set as soon as loading
            // starts, not when it finishes.
            webView.loadUrl(detailUrl);
            loadSuccess = true;
        }
    }

    void showSubscribeState() {
        // Both conditions are needed: not joined, and a circle name from the reply. Before
        // showDetail runs, the name is null, so the button stays hidden.
        subscribeButton.setVisibility(subscribeState == 0 && myCircleName != null ? View.VISIBLE : View.GONE);
    }

    void requestCounts() {
        // Count request for the page URL with type "3"; the reply sets hasFavorited and the
        // comment count text.
        requestSender.requestCommentCount(REQUEST_COUNT, detailUrl, "3", this);
    }

    /**
     * Opens SRPActivity with the title passed as its keyword and with this page's srpId.
     */
    void startActivityToSrp(String url, String title, String md5) {
        Intent intent = new Intent(this, SRPActivity.class);
        intent.putExtra("keyword", title);
        intent.putExtra("srpId", srpId);
        intent.putExtra("url", url);
        intent.putExtra("md5", md5);
        startActivity(intent);
    }

    /**
     * Starts InCommunityActivity from the given activity, and the result comes back to that
     * activity under requestCode.
     */
    void showCircleIndex(Activity activity, String interestName, String srpId, String keyword, String logo,
            String title, String md5, int requestCode) {
        Intent intent = new Intent(activity, InCommunityActivity.class);
        intent.putExtra("srp_id", srpId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("interest_name", interestName);
        intent.putExtra("interest_logo", logo);
        intent.putExtra("title", title);
        intent.putExtra("md5", md5);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 正文里的链接在网页页打开 */
    void customShouldOverrideUrlLoading(String url) {
        startActivity(new Intent(this, CDSBWebSrcActivity.class).putExtra(CDSBWebSrcActivity.PAGE_URL, url));
    }

    void setFontBig() {
        // Web text is zoomed by percent (130, 100, 85). Native text sizes (20, 17, 14) are in
        // scaled pixels, the default unit of TextView.setTextSize.
        webView.getSettings().setTextZoom(130);
        nativeContent.setTextSize(20);
    }

    void setFontMiddle() {
        webView.getSettings().setTextZoom(100);
        nativeContent.setTextSize(17);
    }

    void setFontSmall() {
        webView.getSettings().setTextZoom(85);
        nativeContent.setTextSize(14);
    }

    void onDownloadError() {
        Toast.makeText(this, R.string.detail_download_failed, Toast.LENGTH_SHORT).show();
    }

    void showImageMenu() {
        // The album, camera and cancel items route to this activity's onClick, which dismisses
        // imageMenuDialog before acting.
        ViewGroup menu = (ViewGroup) getLayoutInflater().inflate(R.layout.circle_follow_add_img_menu, null, false);
        menu.findViewById(R.id.textView_xiangce).setOnClickListener(this);
        menu.findViewById(R.id.textView_photo).setOnClickListener(this);
        menu.findViewById(R.id.textView_cancel).setOnClickListener(this);
        imageMenuDialog = DetailActivity.showAlert(this, menu, Gravity.BOTTOM);
    }

    void takePhoto() {
        // Inserting an empty row into MediaStore gives the URI the camera writes to. A null
        // result, or no app to handle the intent, ends in a toast instead.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        if (cameraUri != null && ScreenUtils.isIntentAvailable(this, intent)) {
            // Request code 2 is matched in onActivityResult, which adds the photo to the comment
            // dialog.
            startActivityForResult(intent, 2);
        } else {
            Toast.makeText(this, R.string.dont_have_camera_app, Toast.LENGTH_SHORT).show();
        }
    }

    /** 写评论 (回复 target 时带上它的 id) */
    void openCommentDialog(CommentsForCircleAndNews target) {
        // Type 3 and the page's URL, srpId and keyword tag the new comment; a reply target adds
        // its comment id as the sign id.
        commentDialog = new CommentDialog(this, this, detailUrl, 3, srpId, keyword);
        if (target != null) {
            commentDialog.setSignId(String.valueOf(target.getComment_id()));
        }
        commentDialog.setInterestId(String.valueOf(circleId));
        commentDialog.setMainTitle(title);
        commentDialog.setDetailType(detailType);
        commentDialog.setAddPicListener(new DetailModuleActivity$37(this));
        commentDialog.setAddPicButtonListener(new DetailModuleActivity$37(this));
        commentDialog.setTakePhotoListener(new DetailModuleActivity$38(this));
        commentDialog.setOnDismissListener(new DetailModuleActivity$39(this));
        // Hides the reply bar and makes the bottom bar invisible while the dialog is open.
        replyBarLayout.setVisibility(View.INVISIBLE);
        bottomBar.setEditing(true);
        commentDialog.show2();
    }

    /** 由菜单项组成的底部菜单 */
    Dialog menu(int[] labels, View.OnClickListener[] listeners) {
        // labels[i] pairs with listeners[i], so listeners must be at least as long as labels. The
        // caller stores the returned dialog, which ActionClick, ShareClick and access$13800 later
        // dismiss.
        LinearLayout menu = (LinearLayout) getLayoutInflater().inflate(R.layout.detail_menu, null, false);
        for (int i = 0; i < labels.length; i++) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.detail_menu_item, menu, false);
            item.setText(labels[i]);
            item.setOnClickListener(listeners[i]);
            menu.addView(item);
        }
        return DetailActivity.showAlert(this, menu, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.goBack:
            finish();
            break;
        case R.id.detail_font:
            fontDialog = menu(new int[] { R.string.detail_font_big, R.string.detail_font_middle, R.string.detail_font_small },
                    new View.OnClickListener[] { new DetailModuleActivity$5(this), new DetailModuleActivity$6(this),
                            new DetailModuleActivity$7(this) });
            break;
        case R.id.detail_more:
            // ActionClick and ShareClick dismiss moreDialog themselves before acting.
            moreDialog = menu(new int[] { R.string.detail_favorite, R.string.detail_up, R.string.detail_down,
                    R.string.detail_recommend, R.string.detail_share, R.string.detail_report },
                    new View.OnClickListener[] { new DetailModuleActivity$16(this), new DetailModuleActivity$17(this),
                            new DetailModuleActivity$18(this), new ActionClick(new DetailModuleActivity$34(this)),
                            new ShareClick(), new DetailModuleActivity$19(this) });
            break;
        case R.id.detail_admin:
            menuDialog = menu(new int[] { R.string.detail_admin_top, R.string.detail_admin_essence,
                    R.string.detail_admin_delete, R.string.detail_admin_ban },
                    new View.OnClickListener[] { new DetailModuleActivity$69(this), new DetailModuleActivity$2(this),
                            new DetailModuleActivity$67(this), new DetailModuleActivity$68(this) });
            break;
        case R.id.detail_subscribe:
            new AlertDialog.Builder(this).setMessage(getString(R.string.detail_subscribe_confirm, myCircleName))
                    .setPositiveButton(R.string.alert_assent, new DetailModuleActivity$63(this))
                    .setNegativeButton(R.string.alert_cancel, null).show();
            break;
        case R.id.detail_attachment:
            new AlertDialog.Builder(this).setMessage(R.string.detail_download_confirm)
                    .setPositiveButton(R.string.alert_assent, new DetailModuleActivity$43(this))
                    .setNegativeButton(R.string.alert_cancel, null).show();
            break;
        case R.id.detail_write_comment:
            // Opens the editor only when commenting is enabled and replyHelper.begin accepts a new
            // top-level comment (a null target).
            if (commentEnabled && replyHelper.begin(null)) {
                openCommentDialog(null);
            }
            break;
        case R.id.textView_xiangce:
            imageMenuDialog.dismiss();
            // Opens the album picker. A 512 result carrying an imgseldata list is added to the
            // comment dialog in onActivityResult.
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
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both picture results feed the comment dialog, so without one they are dropped.
        if (commentDialog == null) {
            return;
        }
        // Any request code with result 512 and data counts as album images; the camera case needs
        // request code 2 and RESULT_OK.
        if (resultCode == 512 && data != null) {
            commentDialog.addPicPaths(data.getStringArrayListExtra("imgseldata"));
        } else if (requestCode == 2 && resultCode == RESULT_OK && cameraUri != null) {
            List<String> paths = new ArrayList<String>();
            paths.add(ScreenUtils.getPathFromUri(cameraUri, this));
            commentDialog.addPicPaths(paths);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onHttpResponse(HttpRequest request) {
        switch (request.getRequestId()) {
        case REQUEST_COUNT: {
            // Missing keys default to not favorited and a count of 0.
            JsonObject count = ((HttpResponse) request.getResponse()).getBody();
            hasFavorited = ScreenUtils.getBoolean(count, "hasFavorited", false);
            commentCountText.setText(String.valueOf(ScreenUtils.getInt(count, "commentsCount", 0)));
            break;
        }
        case REQUEST_COMMENTS: {
            // The comment reply is a list: index 0 holds the latest page and index 1 the hot
            // comments, which are read only on a first page.
            nativeLoadingView.hideViewNow();
            List<Object> lists = (List<Object>) request.getResponse();
            List<CommentsForCircleAndNews> latest = (List<CommentsForCircleAndNews>) lists.get(0);
            // A first page rebuilds both lists from scratch with the hot comments on top. For
            // example, 2 hot and 5 latest comments give 7 rows, and the footer is kept.
            if (lastCommentId == 0) {
                comments.clear();
                hotComments.clear();
                hotComments.addAll((List<CommentsForCircleAndNews>) lists.get(1));
                comments.addAll(hotComments);
            }
            comments.addAll(latest);
            if (!latest.isEmpty()) {
                // The cursor advances to the last latest id; an empty page leaves it unchanged.
                lastCommentId = latest.get(latest.size() - 1).getComment_id();
            }
            hasMore = latest.size() >= PAGE_SIZE;
            // Removing the footer before re-adding it keeps at most one footer, whatever the
            // previous page decided.
            listView.removeFooterView(footerView);
            if (hasMore) {
                listView.addFooterView(footerView);
            }
            // The empty hint counts hot comments too.
            emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            commentAdapter.notifyDataSetChanged();
            break;
        }
        // Vote, share and recommend replies only show a toast; favorite replies also flip
        // hasFavorited.
        case 40009:
            Toast.makeText(this, R.string.detail_up_done, Toast.LENGTH_SHORT).show();
            break;
        case 40010:
            Toast.makeText(this, R.string.detail_down_done, Toast.LENGTH_SHORT).show();
            break;
        case 40011:
            hasFavorited = true;
            Toast.makeText(this, R.string.detail_favorite_done, Toast.LENGTH_SHORT).show();
            break;
        case 10010:
            hasFavorited = false;
            Toast.makeText(this, R.string.detail_favorite_cancelled, Toast.LENGTH_SHORT).show();
            break;
        case 30003:
            Toast.makeText(this, R.string.share_success, Toast.LENGTH_SHORT).show();
            break;
        case 40024:
            Toast.makeText(this, R.string.detail_recommend_done, Toast.LENGTH_SHORT).show();
            break;
        case 40025:
            // A hot comment is the same object in both lists, so one increment shows everywhere. A
            // null count is read as 0, so null becomes "1" and "12" becomes "13".
            for (CommentsForCircleAndNews comment : comments) {
                if (comment.getComment_id() == commentId) {
                    String good = comment.getGood_num();
                    comment.setGood_num(String.valueOf((good == null ? 0 : Integer.parseInt(good)) + 1));
                }
            }
            commentAdapter.notifyDataSetChanged();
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
        // In native mode a failed comment request shows the inline error in the comment area
        // instead of a toast. Otherwise it falls through to the toast.
        if (request.getRequestId() == REQUEST_COMMENTS && isNativeMode) {
            nativeLoadingView.showError();
            return;
        }
        // A failed comment post closes the editor before the toast is shown.
        if (request.getRequestId() == 40012 && commentDialog != null) {
            commentDialog.dismissAll();
        }
        Toast.makeText(this, R.string.networkerror, Toast.LENGTH_SHORT).show();
    }

    /** 评论发出了: 加到热门评论之后, 评论数加一; 回复则加到所回复评论的回复里, 评论数不变 */
    void commentSent(HttpResponse response) {
        CommentsForCircleAndNews comment = commentDialog.getComments();
        // The new comment is the dialog's own object, given the comment_id from the reply.
        comment.setComment_id(response.getBody().get("comment_id").getAsLong());
        // Anonymity is set per circle: an anonymous comment gets an empty nickname and
        // is_anonymity 1.
        boolean anonymous = AnonymousHelper.isAnonymous(String.valueOf(circleId));
        comment.setNickname(anonymous ? "" : UserManager.getInstance().getNickname());
        comment.setIs_anonymity(anonymous ? 1 : 0);
        comment.setIs_current_comment(1);
        // When replyHelper holds a reply target, the comment is shown as a reply under that
        // comment and the count does not change.
        if (replyHelper.replyTo != null) {
            // 回复: 记在所回复的评论下 (热门与最新里的那条都是)
            commentAdapter.addReply(replyHelper.replyTo.getComment_id(),
                    new Reply(comment.getComment_id(), comment.getNickname(), comment.getContent()));
        } else {
            // Top-level comments go right after the hot comments. With 2 hot comments, the new one
            // lands at row index 2, above the older latest ones.
            comments.add(hotComments.size(), comment);
            // The count text is parsed and incremented, so "7" becomes "8".
            commentCountText.setText(String.valueOf(Integer.parseInt(commentCountText.getText().toString()) + 1));
        }
        commentAdapter.notifyDataSetChanged();
        commentDialog.dismissAll();
        Toast.makeText(this, R.string.comment_detail_success, Toast.LENGTH_SHORT).show();
    }

    /** 帖子数据 (detail/post.groovy) */
    static final class Post {
        /**
         * Gson matches these names to the JSON keys exactly as written, so renaming a field
         * changes what is read.
         */
        long blogId;
        long interestId;
        String interestName;
        String interestLogo;
        int circleType;
        String circleFlag;
        int subscribeState;
        boolean isAdmin;
        String keyword;
        String srpId;
        String title;
        String url;
        String content;
        String attachment;
        List<TemplateWidgetNavData> nav;
    }

    /** 网页加载完后才开始的加载: 0 赞与收藏等计数, 1 帖子的评论, 2 资讯的评论 */
    final class Loader {
        final int kind;

        Loader(int kind) {
            this.kind = kind;
        }

        void start() {
            if (kind == 0) {
                requestCounts();
            } else {
                access$11400(DetailModuleActivity.this, false);
            }
        }
    }

    /** 下载的进度: 下完 3 秒后提示 */
    static final class ProgressHandler extends Handler {
        private final Context context;

        ProgressHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message sent to this handler shows the done toast, whatever its what value.
            Toast.makeText(context, R.string.detail_download_done, Toast.LENGTH_SHORT).show();
        }
    }

    /** 帖子数据的回复 */
    final class DataListener implements HttpListener {
        @Override
        public void onHttpStart(HttpRequest request) {
        }

        @Override
        public void onHttpResponse(HttpRequest request) {
            HttpResponse response = (HttpResponse) request.getResponse();
            // Only code 200 reaches showDetail; any other code, like a network error, shows the
            // page error state.
            if (response.getCode() == 200) {
                showDetail(response.getBody());
            } else {
                webLoadingView.showError();
            }
        }

        @Override
        public void onHttpError(HttpRequest request) {
            webLoadingView.showError();
        }
    }

    /** 成功时提示一句 */
    static final class ToastListener implements HttpListener {
        private final Context context;
        private final int message;

        ToastListener(Context context, int message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void onHttpStart(HttpRequest request) {
        }

        @Override
        public void onHttpResponse(HttpRequest request) {
            // A non-200 code is reported the same way as a network error.
            HttpResponse response = (HttpResponse) request.getResponse();
            if (response.getCode() == 200) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.networkerror, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onHttpError(HttpRequest request) {
            Toast.makeText(context, R.string.networkerror, Toast.LENGTH_SHORT).show();
        }
    }

    /** 加入圈子的回复 */
    static final class SubscribeListener implements HttpListener {
        private final DetailModuleActivity activity;

        SubscribeListener(DetailModuleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHttpStart(HttpRequest request) {
        }

        @Override
        public void onHttpResponse(HttpRequest request) {
            HttpResponse response = (HttpResponse) request.getResponse();
            if (response.getCode() != 200) {
                Toast.makeText(activity, R.string.networkerror, Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the state flips to joined and the join button hides.
            activity.subscribeState = 1;
            activity.showSubscribeState();
            Toast.makeText(activity, R.string.detail_subscribe_done, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onHttpError(HttpRequest request) {
            Toast.makeText(activity, R.string.networkerror, Toast.LENGTH_SHORT).show();
        }
    }

    /** 菜单里的一项操作 (推荐帖子) */
    final class ActionClick implements View.OnClickListener {
        private final VideoPlayerManager.ActionCallback action;

        ActionClick(VideoPlayerManager.ActionCallback action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Dismisses the more menu first, then runs the callback.
            moreDialog.dismiss();
            action.onAction();
        }
    }

    /** 更多菜单的分享: 确认后分享给搜悦好友 */
    final class ShareClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            moreDialog.dismiss();
            // The page title serves as both the title and the text; the confirm button's
            // DetailModuleActivity$50 receives this content.
            ShareContent2 content = new ShareContent2(title, detailUrl, null, title, null);
            new AlertDialog.Builder(DetailModuleActivity.this).setMessage(R.string.detail_share_friend_confirm)
                    .setPositiveButton(R.string.alert_assent, new DetailModuleActivity$50(DetailModuleActivity.this, content))
                    .setNegativeButton(R.string.alert_cancel, null).show();
        }
    }

    /** 点评论正文: 回复或赞它 */
    final class CommentClick implements CommentAdapter.CommentListener, DialogInterface.OnClickListener {
        private CommentsForCircleAndNews comment;

        @Override
        public void contentItemClick(int position) {
            // position indexes comments, where hot comments come first. The chosen comment and its
            // id are kept here until an action is picked.
            comment = comments.get(position);
            commentId = comment.getComment_id();
            // This object is also the item listener, so the picked action comes back to onClick
            // below.
            new AlertDialog.Builder(DetailModuleActivity.this).setItems(R.array.detail_comment_actions, this).show();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Item 0 opens a reply if replyHelper.begin accepts the comment; any other item runs
            // DetailModuleActivity$45.
            if (which == 0) {
                if (replyHelper.begin(comment)) {
                    openCommentDialog(comment);
                }
            } else {
                new DetailModuleActivity$45(DetailModuleActivity.this).onAction();
            }
        }
    }
}

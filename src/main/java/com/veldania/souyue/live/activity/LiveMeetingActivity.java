/*
 * Runs the screen for one live or replayed meeting broadcast. It has a 16:9 video area driven by
 * LivePlayPresenter, a chat list fed by IM messages and paged history comments, a horizontal
 * viewer strip, and ticket, invite and share dialogs. onCreate binds views and presenters, then
 * requests room info (request id 1005) at once if IM is logged in, or from loginSucc after the IM
 * login. The 1005 response fills the static CurLiveInfo, restarts the per-second timer, enters the
 * room and sends the viewer, follow and comment requests. Every HTTP reply reaches onHttpResponse
 * or onHttpError and is routed by the numeric id given to its request, while timer threads reach
 * the views through mHandler message codes.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.uil.ZSImageView;
import com.facebook.drawee.uil.g_2;
import com.google.gson.Gson;
import com.tencent.av.TIMAvManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.fragment.LiveMeetingChatLayout;
import com.veldania.souyue.live.model.ChatMeetEntity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveCommentItemInfo;
import com.veldania.souyue.live.model.LiveCommentListInfo;
import com.veldania.souyue.live.model.LiveCommentListInfos;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.model.LiveMeetMsgInfo;
import com.veldania.souyue.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.model.RewordVeldaNiaBi;
import com.veldania.souyue.live.model.SynchronizeInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.CommentListRequest;
import com.veldania.souyue.live.net.req.FansInfoRequest;
import com.veldania.souyue.live.net.req.LiveGoodsListRequest;
import com.veldania.souyue.live.net.req.LiveInfoRequest;
import com.veldania.souyue.live.net.req.LiveSybCountRequest;
import com.veldania.souyue.live.net.req.PayOrderRequest;
import com.veldania.souyue.live.net.req.WatchListRequest;
import com.veldania.souyue.live.net.resp.LiveGetRoomInfo;
import com.veldania.souyue.live.net.resp.LiveMySybCount;
import com.veldania.souyue.live.net.resp.LiveShopListResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.net.resp.LiveViewerResp;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.EnvUtils;
import com.veldania.souyue.live.utils.HorizontalLayoutManager;
import com.veldania.souyue.live.utils.LiveCacheUtils;
import com.veldania.souyue.live.utils.NetworkTypeUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.CountdownView;
import com.veldania.souyue.live.views.InviteDialog;
import com.veldania.souyue.live.views.LiveCustomLoading;
import com.veldania.souyue.live.views.LiveDialog;
import com.veldania.souyue.live.views.PayLiveBottomLayout;
import com.veldania.souyue.live.views.customviews.EmojiInputDialog;
import com.veldania.souyue.live.views.customviews.HeaderListView;
import com.veldania.souyue.media.widget.SwipProcessView;

import adapter.ChatAdapter;
import adapter.MemberAdapter;

import listener.LiveEventListener;

import support.ActionPresenter;
import support.HostStatusHelper;
import support.ImLoginHelper;
import support.ImPresenter;
import support.LiveErrorTips;
import support.LivePlayPresenter;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.utils.ReceiverUtils;
import support.UserInfoProvider;

import callback.LiveRoomCallback;
import callback.MessageListener;
import callback.PlayerStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the callback target for the chat layout, HTTP requests, the player presenter, IM
 * messages and room events, so most public methods here are called by those collaborators rather
 * than by this class itself.
 */
public class LiveMeetingActivity extends RightSwipeActivity implements View.OnClickListener, LiveMeetingChatLayout.ChatActionListener, HttpCallback, LiveEventListener, PlayerStateListener, MessageListener, LiveRoomCallback {
    static final String TAG = LiveMeetingActivity.class.getSimpleName();
    public static final String EXTRA_BG_IMAGEURL = "EXTRA_BG_IMAGEURL";
    public static final String EXTRA_FORSHOW_ID = "EXTRA_FORSHOW_ID";
    public static final String EXTRA_INVITER = "EXTRA_INVITER";
    private HostStatusHelper roomPresenter;
    private ImPresenter imPresenter;
    private TextView tryTimeText;
    private View videoControllerView;

    private EmojiInputDialog inputDialog;
    private ImageView commitImage;

    private String backgroundUrl;
    private String forshowId;
    private String briefText;
    /**
     * Changes only through the setRequestedOrientation override, so it holds the last orientation
     * this activity asked for; rotate, onBackPressed and the pause and error handlers branch on
     * it.
     */
    private int rotateState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; //初始值为竖屏
    /**
     * Balance compared with ticketPrice when the pay dialog is confirmed. It is written by the
     * 10023 response and by a recharge result in onActivityResult, and stays 0 until either
     * arrives.
     */
    private float sybCount = 0;
    /**
     * Request code matched in onActivityResult to read the balance that comes back from recharge.
     */
    public static final int GO_TO_PAY = 1;
    private TextView durationText;
    private TextView currentTimeText;
    private TextView pauseReasonText;
    private View tryLineView;
    private View loadingView;
    private View startButton;
    private View rotateButton;
    private PayLiveBottomLayout bottomLayout;
    private SeekBar seekBar;
    private ImageView payliveButton;
    private TextView forecastButton;
    private TXCloudVideoView videoView;
    private View videoContainer;
    private View emptyView;
    private View messageRootView;
    private View backButton;
    private View headControllerBg;
    private View headBgView;
    private LinearLayout hostHeadLayout;
    private ZSImageView hostAvatarView;

    private TextView hostNameView;
    private TextView memberCountView;
    private Button followButton;
    private View newCommentTip;
    private ImageView newCommentIcon;
    private AnimationDrawable newCommentAnim;
    /**
     * Backing list of the chat adapter and of chatLayout. Live messages are appended at the end,
     * while each page of history comments is inserted at index 0, so index 0 is always the oldest
     * loaded entry.
     */
    ArrayList<ChatMeetEntity> allMessages;
    /**
     * Subset of allMessages whose role is 1 or 4; it is shown instead of allMessages when the
     * presenter is in host-only mode.
     */
    private ArrayList<ChatMeetEntity> hostMessages;
    ChatAdapter chatAdapter;
    HeaderListView headerListView;
    private LiveMeetingChatLayout chatLayout;
    /**
     * Set to true when the list comes to rest with the last row off screen, and to false when it
     * rests on the last row or the new-comment tip is tapped. In landscape a flush jumps to the
     * end when this is false and shows the tip when it is true.
     */
    boolean autoScrollEnabled;
    /**
     * Becomes true when a history page has fewer than 20 items or no list at all; after that both
     * comment loaders only end the pull-to-refresh state.
     */
    private boolean commentsLoadedAll;
    private View liveLabelView;

    /**
     * Messages received since the last flush; flushPendingMessages copies them into the visible
     * lists and then clears them.
     */
    private ArrayList<ChatMeetEntity> pendingMessages = new ArrayList<>();
    private ArrayList<ChatMeetEntity> pendingLeaderMessages = new ArrayList<>();
    /**
     * Per-response counters used to restore the list position after history is prepended; both are
     * reset to 0 after every 10033 response that has a list.
     */
    private int commentCount = 0, leaderCommentCount = 0;
    /**
     * Works with hasPendingRefresh to throttle chat redraws: refreshing stays true while a
     * one-second follow-up flush is scheduled, and during that window new messages only set
     * hasPendingRefresh.
     */
    private boolean refreshing = false;
    private boolean hasPendingRefresh = false;
    /**
     * Runs the one-shot refreshTask that posts message 5 one second after each flush.
     */
    private final Timer timer = new Timer();
    /**
     * Daemon timer for TimeSpanTask; it is created anew each time message 6 is handled and
     * cancelled in onDestroy.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask = null;
    private TimeSpanTask timeSpanTask;

    /**
     * Seconds counter advanced by TimeSpanTask. It is reset from the room info and from
     * synchronizeInfo whenever that value is positive.
     */
    private long timeSpan = 0;
    private long syncTime = 0;

    MemberInfo selectedMember;
    RecyclerView memberRecyclerView;
    MemberAdapter memberAdapter;
    /**
     * True only while the viewer strip's scroll state is idle; new viewers scroll the strip back
     * to position 0 only in that state.
     */
    boolean listAtBottom;
    /**
     * Blocks a second viewer-page request while one is running; both the 10016 response and its
     * error clear it.
     */
    boolean loadingMore;
    ActionPresenter actionPresenter;
    /**
     * Updated by the global-layout listener installed in onResume.
     */
    boolean keyboardVisible;
    int screenHeight;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    ImLoginHelper imLoginHelper;

    private int screenWidth;
    private int videoHeight;
    /**
     * Local viewer count, mirrored into CurLiveInfo and into the header text on every change.
     */
    private int memberCount = 0;
    private String liveTitle;

    /**
     * Created on the main thread, so each case runs on the UI thread even when the message was
     * sent from a Timer thread. Codes: 6 after room info loads, 5 from the chat refresh task, 7
     * for joined members, 4 for a viewer page, 2333334 to reload goods and 2333333 for bottom-bar
     * button taps.
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the host avatar and viewer count from CurLiveInfo. It then replaces the
                // timer so that only one TimeSpanTask is ticking, even if room info is loaded more
                // than once.
                case 6:
                    hostAvatarView.a(CurLiveInfo.getHostAvator(), g_2.d(LiveMeetingActivity.this, R.drawable.live_default_head));
                    memberCountView.setText(CurLiveInfo.getMembers() + getString(R.string.live_member_text));

                    if (refreshTimer != null) {
                        refreshTimer.cancel();
                    }
                    refreshTimer = new Timer(true);
                    timeSpanTask = new TimeSpanTask();
                    // First tick after 1 s and then every second, so timeSpan counts seconds and
                    // comments are polled on every third tick.
                    refreshTimer.schedule(timeSpanTask, 1000, 1000); // 间隔一秒，执行task
                    break;
                // Sent by refreshTask one second after a flush; it either flushes the messages
                // buffered since then or, if none arrived, clears the refreshing flag.
                case 5:
                    flushPendingMessages();
                    break;
                case 7:
                    Bundle bundle7 = msg.getData();
                    ArrayList<MemberInfo> memberInfos7 = (ArrayList<MemberInfo>) bundle7.getSerializable("memberInfos");

                    // The bundle carries the list built by sendMemberListMessage; each non-null
                    // entry then raises the viewer count by one.
                    memberAdapter.addNewMembers(memberInfos7);

                    if (!listAtBottom) {
                        memberRecyclerView.scrollToPosition(0);
                    }

                    for (MemberInfo memberInfo : memberInfos7) {
                        if (memberInfo != null)
                            updateMemberCount(memberInfo.getUserId(), memberInfo.getNickname(), true);
                    }
                    break;
                // A viewer page from the 10016 response. updateMemberCount gets isAdd false, which
                // changes nothing, because the count already comes from the room's watch count.
                case 4:
                    Bundle bundle = msg.getData();
                    ArrayList<MemberInfo> memberInfos = (ArrayList<MemberInfo>) bundle.getSerializable("memberInfos");
                    if (memberAdapter != null) {
                        memberAdapter.addMembers(memberInfos);
                    }
                    for (MemberInfo memberInfo : memberInfos) {
                        updateMemberCount(memberInfo.getUserId(), memberInfo.getNickname(), false);
                    }

                    break;
                // Requests the goods list again for the current host, preview and live; the 10037
                // response passes it to bottomLayout.
                case 2333334:
                    LiveGoodsListRequest req = new LiveGoodsListRequest(10037, LiveMeetingActivity.this);
                    req.setGoodsListParams(CurLiveInfo.getHostID(),
                            forshowId, CurLiveInfo.getLiveId());
                    RequestManager.getInstance().sendRequest(mContext, req);
                    break;

                case 2333333:
                    // msg.obj must hold a boxed int view id; a null obj would throw when it is
                    // unboxed.
                    int tag = (int) msg.obj;
                    // The invite and ticket buttons need a logged-in user and send everyone else
                    // to login; share does nothing until room info has loaded.
                    if (tag == R.id.paylive_make_invite) {
                        if (LiveAccount.isLogin()) {
                            showPayinviteDialog();
                        } else {
                            actionPresenter.gotoLogin();

                        }
                    } else if (tag == R.id.paylive_buyticket) {
                        if (LiveAccount.isLogin()) {
                            showPayDialog();
                        } else {
                            actionPresenter.gotoLogin();
                        }

                    } else if (tag == R.id.paylive_share) {
                        if (roomLoaded) {
                            actionPresenter.setForeshowId(forshowId);
                            actionPresenter.setUserId(MySelfInfo.getInstance().getId());
                            actionPresenter.showShare(LiveMeetingActivity.this, shareSource);
                        }
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which this
            // anonymous Handler does not override.
            return false;
        }
    });

    private View playingStatusView;//正在播放语音波形
    private View countingStatusView;//倒计时
    private CountdownView countdownView;//倒计时
    private ZSImageView errorHolderImage;

    /**
     * Non-cancelable progress dialog shown while a ticket purchase request is running.
     */
    private Dialog loadingDialog;//正在处理dialog
    /**
     * Guards doPayLiveRequest against a second purchase; it is cleared when request 1007 answers
     * or fails.
     */
    private boolean ticketBuying = false;


    /**
     * Both shorter overloads leave requestListFromOuter false; this one also passes an empty
     * inviter.
     */
    public static void invoke(Context ctx, String forshowid, String imageUrl) {
        invoke(ctx, forshowid, imageUrl, false, "");
    }

    public static void invoke(Context ctx, String forshowid, String imageUrl, String inviter) {
        invoke(ctx, forshowid, imageUrl, false, inviter);
    }

    /**
     * NEW_TASK is required when starting an activity from a context that is not an Activity, and
     * it is also forced when requestListFromOuter is true. Without a network connection the screen
     * is not opened and a toast is shown instead.
     */
    public static void invoke(Context ctx, String forshowid, String imageUrl, boolean requestListFromOuter, String inviter) {
        Intent intent = new Intent(ctx, LiveMeetingActivity.class);
        intent.putExtra(EXTRA_FORSHOW_ID, forshowid);
        intent.putExtra(EXTRA_BG_IMAGEURL, imageUrl);
        intent.putExtra(EXTRA_INVITER, inviter);
        if (!(ctx instanceof Activity) || requestListFromOuter) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (NetworkTypeUtils.isNetworkConnected(ctx)) {
            ctx.startActivity(intent);

        } else {
            ToastUtils.makeText(ctx, "查看直播失败，请稍后再试", Toast.LENGTH_SHORT);
            ToastUtils.show();
        }
    }

    /**
     * The icon's drawable must be an AnimationDrawable. It is fetched once and reused, and
     * stopping is skipped when the animation was never created or is not running.
     */
    private void setNewCommentVisible(boolean isVisible) {
        if (isVisible) {
            if (newCommentAnim == null) {
                newCommentAnim = (AnimationDrawable) newCommentIcon.getDrawable();
            }
            newCommentTip.setVisibility(View.VISIBLE);
            newCommentAnim.start();
        } else {
            if (newCommentAnim != null && newCommentAnim.isRunning()) {
                newCommentAnim.stop();
            }
            newCommentTip.setVisibility(View.GONE);
        }
    }

    /**
     * requestWindowFeature must run before setContentView, and the portrait request goes through
     * the override, so rotateState starts out consistent with the window. The balance request is
     * sent first so the pay dialog can compare against it later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_live_meeting);

        requestSybCount();
        this.monitorCurrentNetType();


        // An existing user id is kept, while nickname and avatar are always refreshed from
        // UserInfoProvider.
        if (TextUtils.isEmpty(MySelfInfo.getInstance().getId())) {
            MySelfInfo.getInstance().setId(UserInfoProvider.getUserId());
        }
        MySelfInfo.getInstance().setNickname(UserInfoProvider.getNickname());
        MySelfInfo.getInstance().setAvatar(UserInfoProvider.getAvatar());

        Intent intent = getIntent();

        forshowId = intent.getStringExtra(EXTRA_FORSHOW_ID);

        inviter = intent.getStringExtra(EXTRA_INVITER);

        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        currentTimeText = (TextView) findViewById(R.id.play_start);
        tryTimeText = (TextView) findViewById(R.id.tryseetime);
        tryLineView = findViewById(R.id.lineView);
        durationText = (TextView) findViewById(R.id.duration);
        loadingView = findViewById(R.id.loadingView);
        startButton = findViewById(R.id.btn_act_live_metting_start_play);
        rotateButton = findViewById(R.id.btn_act_live_metting_rotate);
        headBgView = findViewById(R.id.controll_head_host_bg);
        videoContainer = findViewById(R.id.video_container);
        liveLabelView = findViewById(R.id.tv_living_label);
        emptyView = findViewById(R.id.empyt_view);
        commitImage = (ImageView) findViewById(R.id.meeting_commit_iv);
        playingStatusView = findViewById(R.id.play_status_playing);
        countingStatusView = findViewById(R.id.play_status_counting);
        countdownView = (CountdownView) findViewById(R.id.forecast_countdown);
        errorHolderImage = (ZSImageView) findViewById(R.id.error_holder_image);
        pauseReasonText = (TextView) findViewById(R.id.tv_pause_reason);
        videoControllerView = findViewById(R.id.live_outer_controller);
        forecastButton = (TextView) findViewById(R.id.fore_btn);
        swipProgress = (SwipProcessView) findViewById(R.id.swip_progress);

        screenWidth = DisplayUtils.getScreenWidth(this);
        // Integer 16:9 height: for a width of 1080 px, 1080 * 9 / 16 gives 607 px.
        videoHeight = screenWidth * 9 / 16; //竖屏高度
        videoContainer.getLayoutParams().height = videoHeight;
        videoContainer.setLayoutParams(videoContainer.getLayoutParams());
        swipProgress.getLayoutParams().height = videoHeight;
        swipProgress.setLayoutParams(videoContainer.getLayoutParams());

        // The action presenter receives the room and IM presenters it coordinates. liveTitle is
        // still null at this point and is supplied later through setTitle in the 1005 response.
        actionPresenter = new ActionPresenter(mContext,2,this);
        ActionPresenter.init(this);
        roomPresenter = new HostStatusHelper(this, this);
        actionPresenter.setHostStatusHelper(roomPresenter);

        imPresenter = new ImPresenter(this,this,this);
        actionPresenter.setImPresenter(imPresenter,liveTitle);

        // Reacts to host leave, network change, forced logout and a live-exit broadcast. Each
        // action is tested with its own if, so every branch is checked on every broadcast.
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                SxbLog.debug(TAG, "mBroadcastReceiver:" + action);

                if (action.equals("com.veldania.souyue.live.ACTION_HOST_LEAVE")) {      // 房主退出判断
                    ToastUtils.show(mContext, LiveErrorTips.getTips(mContext, getString(R.string.live_end_tips_host), 1));
                    exitImRoom();
                }

                if (action.equals("net_status_action")) {
                    monitorCurrentNetType();
                }

                //Jpush收到踢出登录消息
                if (action.equals("com.veldania.im.souyuekickedout")) {
                    // The login helper is only created here; the live is then quit and the account
                    // logged out before the toast.
                    if (imLoginHelper == null) {
                        imLoginHelper = new ImLoginHelper(mContext,LiveMeetingActivity.this);
                    }
                    quitLive();
                    LiveAccount.logout(mContext);
                    ToastUtils.show(LiveMeetingActivity.this, R.string.live_souyue_count_out);

                }
                if (action.equals("com.veldania.souyue.liveACTION_LIVE_EXIT")) {
                    quitLive();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldania.souyue.live.ACTION_HOST_LEAVE");
        intentFilter.addAction("net_status_action");
        intentFilter.addAction("com.veldania.im.souyuekickedout");
        intentFilter.addAction("com.veldania.souyue.liveACTION_LIVE_EXIT");
        intentFilter.setPriority(111111);
        ReceiverUtils.registerAppOnly(this, actionReceiver, intentFilter);

        // With IM already logged in the room info is fetched now; otherwise the IM login runs
        // first and loginSucc sends the same request.
        if (LiveAccount.isImLogin()) {
            requestRoomInfo();
        } else {
            imLoginHelper = new ImLoginHelper(this,this);
            imLoginHelper.login(false);
        }

        presenter = new LivePlayPresenter(this,forshowId);

        bottomLayout = (PayLiveBottomLayout) findViewById(R.id.paylive_bottomlayout);
        bottomLayout.attachActivity(this);

        payliveButton = (ImageView) findViewById(R.id.paylive_btn_controller);
        payliveButton.setOnClickListener(this);
        // Stays hidden until the 1005 response decides the room is paid and not yet unlocked.
        payliveButton.setVisibility(View.GONE);

        hostHeadLayout = (LinearLayout) findViewById(R.id.live_head_up_layout);
        //房主头像
        hostAvatarView = (ZSImageView) findViewById(R.id.head_icon);
        hostAvatarView.setOnClickListener(this);
        hostHeadLayout.setOnClickListener(this);
        hostNameView = (TextView) findViewById(R.id.broadcasting_time);
        if (!TextUtils.isEmpty(CurLiveInfo.getHostName())) {
            hostNameView.setText(CurLiveInfo.getHostName());
        }
        memberCountView = (TextView) findViewById(R.id.heart_counts);

        followButton = (Button) findViewById(R.id.btn_follow_host);
        // Both selector states use the same theme-coloured rounded rectangle, so the button keeps
        // its colour when pressed.
        followButton.setBackground(DrawableUtils.createSelector(
                DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(this), DrawableUtils.getThemeColor(this), 100),
                DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(this), DrawableUtils.getThemeColor(this), 100)));
        headControllerBg = findViewById(R.id.controll_head_host_bg);

        memberRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        memberAdapter = new MemberAdapter(this);
        memberRecyclerView.setLayoutManager(new HorizontalLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberRecyclerView.setAdapter(memberAdapter);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // The host never sees the follow button; the false argument also resizes the head layout
        // to wrap its content.
        if (LiveAccount.isHost()) {//房主隐藏关注按钮
            hideFollowButton(false);
        } else {
            followButton.setOnClickListener(this);

            hostAvatarView.a(CurLiveInfo.getHostAvator(), g_2.d(this, R.drawable.live_default_head));

        }
        memberCountView.setText(CurLiveInfo.getMembers() + getString(R.string.live_member_text));

        //留言聊天区域的ListView
        headerListView = (HeaderListView) findViewById(R.id.im_msg_listview);

        messageRootView = findViewById(R.id.im_msg_root_view);
        newCommentTip = findViewById(R.id.live_btn_have_new_comment);
        newCommentTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps to the newest message and resets the flag, so later landscape flushes keep
                // following the end.
                autoScrollEnabled = false;
                setNewCommentVisible(false);
                headerListView.setSelection(chatAdapter.getCount());
            }
        });
        newCommentIcon = (ImageView) findViewById(R.id.live_btn_have_new_comment_icon);
        headerListView.setCacheColorHint(0x00000000);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll effect.
        headerListView.setOverScrollMode(2);

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the chat area below the video: the top margin is 100 dp plus the 16:9 video
        // height, with 50 dp kept clear on the right and 55 dp at the bottom.
        listParams.setMargins(dp2px(0), dp2px(100) + videoHeight, dp2px(50), dp2px(55));
        listParams.width = DisplayUtils.getScreenWidth(this);

        messageRootView.setLayoutParams(listParams);//重新设置聊天区域位置

        allMessages = new ArrayList<>();
        hostMessages = new ArrayList<>();
        chatAdapter = new ChatAdapter(this, allMessages);

        headerListView.setAdapter(chatAdapter);
        headerListView.setOnRefreshListener(new HeaderListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e(TAG, "setOnRefreshListener + onRefresh");
                // Pull-to-refresh pages backwards from the oldest loaded message, using its lastId
                // as cursor and "0" when that is empty. It needs at least one message, since
                // get(0) on an empty list throws.
                String lastId = allMessages.get(0).getLastId();
                loadComments(TextUtils.isEmpty(lastId) ? "0" : lastId);
            }
        });
        headerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                headerListView.handleScrollState(scrollState);
                // Checked only when scrolling stops; resting on the last row also hides the
                // new-comment tip.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int first = headerListView.getFirstVisiblePosition();
                    int last = headerListView.getLastVisiblePosition();
                    if (last == headerListView.getCount() - 1) {
                        autoScrollEnabled = false;
                        setNewCommentVisible(false);
                    } else {
                        autoScrollEnabled = true;
                    }
                }
                Log.e(TAG, "onScrollStateChange" + autoScrollEnabled);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                headerListView.updateFirstVisible(firstVisibleItem);
            }
        });

        memberAdapter.setOnMemberClickListener(new MemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(View view, MemberInfo info) {
                selectedMember = info;
                // The card and the user-info request are skipped when there is no network or no
                // member was passed.
                if (selectedMember != null && NetworkUtils.isNetworkAvailable(LiveMeetingActivity.this)) {
                    actionPresenter.showUserCard(LiveMeetingActivity.this, selectedMember);
                    showMemberCard(selectedMember.getUserId());
                }
            }
        });

        memberRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For the host, a first page of at least PAGE_SIZE items turns paging on, whatever
                // the server's hasMore flag said.
                if (LiveAccount.isHost() && memberAdapter.getItemCount() >= WatchListRequest.PAGE_SIZE) {
                    hasMoreViewers = true;
                }
                // Loads the next viewer page when the strip scrolls right with its last item
                // visible, more viewers expected and no request already running.
                if (!loadingMore && dx > 0 && hasMoreViewers &&
                        ((LinearLayoutManager) memberRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1 >= memberAdapter.getItemCount()) {
                    setLoadingMore(true);
                    requestViewerList();
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    listAtBottom = false;
                } else {
                    listAtBottom = true;
                }

            }
        });

        // 键盘输入dialog
        if (inputDialog == null) {
            // The dialog sends through the IM presenter; send type 1 and the emoji manager are set
            // up the first time this runs.
            inputDialog = new EmojiInputDialog(this);
            inputDialog.setLiveControlHelper(imPresenter);
            inputDialog.setSendType(1);
            EmojiInputDialog.initEmojiManager(getApplicationContext());
        }


    }

    /**
     * Converts density-independent pixels with the current display metrics; at a density of 3.0,
     * 100 dp becomes 300 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public LivePlayPresenter getmPresenter() {
        return presenter;
    }


    @Override
    public void changeToPlaying(String url, int posLive) {
        // Stops any countdown and swaps the waiting and error views for the video view, and only
        // then starts playback at posLive.
        countdownView.stopCountdown();
        videoControllerView.setVisibility(View.VISIBLE);
        ((View)pauseReasonText.getParent()).setVisibility(View.GONE);
        playingStatusView.setVisibility(View.VISIBLE);
        countingStatusView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        presenter.play(url, posLive);
    }

    @Override
    public void changeToPlayReplay() {
        countdownView.stopCountdown();
        videoControllerView.setVisibility(View.VISIBLE);
        ((View)pauseReasonText.getParent()).setVisibility(View.GONE);
        playingStatusView.setVisibility(View.VISIBLE);
        countingStatusView.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        presenter.playReplay();
    }

    /**
     * Subtracts the time elapsed since the stored server time from the countdown: a 60000 ms
     * countdown stored 10000 ms ago leaves 50000 ms. Below 1000 ms the start time counts as
     * reached and the presenter moves straight to state 1. With no stored server time, the default
     * 0 makes the remainder negative and takes that same path.
     */
    @Override
    public void changeToWait(long countdowntime) {
        /**
         * 判断是否已经过了那个时间点
         */
        LiveCacheUtils.init();
        long serverTime = LiveCacheUtils.getLong(LiveMeetingActivity.this, "SP_SERVER_TIME", 0);
        countdowntime = countdowntime - (System.currentTimeMillis() - serverTime);

        if (countdowntime < 1000) {//已经到了时间点了
            removeSmallLoading();
            videoControllerView.setVisibility(View.GONE);
            countingStatusView.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            videoControllerView.setVisibility(View.VISIBLE);
            ((View)pauseReasonText.getParent()).setVisibility(View.GONE);
            playingStatusView.setVisibility(View.GONE);
            presenter.changeState(1, null);
        } else {
            countdownView.setTotalMillis(countdowntime);
            removeSmallLoading();
            countdownView.startCountdown();
            // When the countdown ends, the display is reset to zero and the presenter moves to
            // state 1, as in the already-reached branch.
            countdownView.setListener(new CountdownView.CountdownListener() {
                @Override
                public void onFinish() {
                    countdownView.reset(0);
                    videoControllerView.setVisibility(View.GONE);
                    presenter.changeState(1, null);
                }
            });
            countingStatusView.setVisibility(View.VISIBLE);
            countdownView.setVisibility(View.VISIBLE);
            videoControllerView.setVisibility(View.VISIBLE);
            ((View)pauseReasonText.getParent()).setVisibility(View.GONE);
            playingStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops playback and shows the reason over the placeholder image; a landscape screen is turned
     * back to portrait because the video is hidden.
     */
    @Override
    public void changeToPause(String info) {
        videoControllerView.setVisibility(View.GONE);
        errorHolderImage.setVisibility(View.VISIBLE);
        ((View)pauseReasonText.getParent()).setVisibility(View.VISIBLE);
        pauseReasonText.setText(info);
        videoView.setVisibility(View.GONE);
        presenter.stopPlay();

        if (rotateState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//恢复竖屏
            rotate();
        }

    }

    @Override
    public void changeToVideoError(int imgVisiblity) {
        removeSmallLoading();
        errorHolderImage.setVisibility(imgVisiblity);
        // Turns back to portrait only when the placeholder becomes visible during landscape
        // playback of video type 2 that has not been stopped.
        if (imgVisiblity == View.VISIBLE && rotateState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && presenter.videoType == 2&&!presenter.stopped) {

            rotate();
        }
    }

    @Override
    public String getLiveId() {
        return liveId;
    }

    @Override
    public View getVideoCountrollerView() {
        return videoControllerView;
    }

    public View getBottomDescLayout() {
        return bottomLayout;
    }


    @Override
    public View getVideoContainerView() {
        return videoContainer;
    }

    @Override
    public void exitWithMsg(String errorMsg) {
        ToastUtils.makeText(LiveAccount.getContext(), errorMsg, Toast.LENGTH_SHORT);
        ToastUtils.show();
        quitLive();
    }

    @Override
    public void onStartPlayError() {

    }

    @Override
    public TextView getForecastBtn() {
        return forecastButton;
    }

    @Override
    public ImageView getCommitBtn() {
        return commitImage;
    }

    @Override
    public void toggleCommitState(boolean openCommit) {
        // Opening re-attaches the adapter, picks the host-only or full list and scrolls to the
        // end; closing hides the area and detaches the adapter.
        if (openCommit) {
            messageRootView.setVisibility(View.VISIBLE);
            headerListView.setAdapter(chatAdapter);
            if (presenter.isHostOnly()) {
                chatAdapter.setData(hostMessages);
            } else {
                chatAdapter.setData(allMessages);
            }
            chatAdapter.notifyDataSetChanged();
            headerListView.setSelection(chatAdapter.getCount());
        } else {
            messageRootView.setVisibility(View.GONE);
            headerListView.setAdapter(null);
        }
    }

    public void onDescClick() {
        presenter.showDescription(this);
    }


    /**
     * Switches the adapter between the two shared lists without copying them, so later flushes
     * into either list show up directly.
     */
    public void onHostOnlyStateChange(boolean hostOnly) {
        if (hostOnly) {
            chatAdapter.setData(hostMessages);
        } else {
            chatAdapter.setData(allMessages);
        }
        chatAdapter.notifyDataSetChanged();
        headerListView.setSelection(chatAdapter.getCount());
    }

    @Override
    public TXCloudVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onPlayStateChange(int state) {
        /**
         * 播放状态改变
         */
        ImageView ivStart = (ImageView) startButton;
        switch (state) {
            // State 0 means playing. Any other state shows the error image in play modes 1 and 2,
            // except for state 1 in mode 2.
            case 0://播放中
                if (presenter.playMode == 2) {
                    errorHolderImage.setVisibility(View.GONE);
                }
                ivStart.setImageResource(R.drawable.btn_live_meeting_pause);
                swipProgress.setVisibility(View.VISIBLE);
                break;
            default:
                if ((presenter.playMode == 1 || presenter.playMode == 2) && !(presenter.playMode == 2 && state == 1))
                    changeToVideoError(View.VISIBLE);
                ivStart.setImageResource(R.drawable.btn_live_meeting_play);
                break;
        }
    }


    @Override
    public int getRotateState() {
        return rotateState;
    }

    /**
     * Works from the current rotateState and flips it at the end through setRequestedOrientation.
     * Landscape hides the header and keyboard, stretches the video and progress view to the screen
     * height, shows the comment toggle and narrows the chat area. Portrait restores the 16:9
     * layout, hides that chat area and moves the chat layout to its latest message.
     */
    @Override
    public void rotate() {
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageButton ivRotate = (ImageButton) rotateButton;

        switch (rotateState) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT: //切换成横屏
                hideSoftKeyboard();
                headControllerBg.setVisibility(View.GONE);
                videoContainer.getLayoutParams().height = DisplayUtils.getScreenHeight(this);
                swipProgress.getLayoutParams().height = DisplayUtils.getScreenHeight(this);
                getCommitBtn().setImageResource(presenter.isCommitOpen() ? R.drawable.btn_live_meeting_commit_open : R.drawable.btn_live_meeting_commit_close);
                getCommitBtn().setVisibility(View.VISIBLE);
                ivRotate.setImageResource(R.drawable.btn_live_meeting_rotate_fullscreen_selector);
                // The chat overlay sits at the left edge with 30 dp kept clear at the bottom.
                listParams.setMargins(dp2px(0), dp2px(0), dp2px(0 - 0), dp2px(0 + 30));

                int padding = 85;
                // Chat width is half the screen height minus 85 px; for a height of 1920 px that
                // is 960 - 85 = 875 px.
                listParams.width = DisplayUtils.getScreenHeight(this) / 2 - padding;
                messageRootView.setLayoutParams(listParams);
                if (presenter.isCommitOpen()) {
                    messageRootView.setVisibility(View.VISIBLE);
                } else {
                    messageRootView.setVisibility(View.GONE);
                }
                break;

            default: //切换成竖屏
                getCommitBtn().setVisibility(View.GONE);

                ivRotate.setImageResource(R.drawable.btn_live_meeting_rotate_normal_selector);
                headControllerBg.setVisibility(View.VISIBLE);

                int heightpx = screenWidth * 9 / 16;
                videoContainer.getLayoutParams().height = heightpx;
                swipProgress.getLayoutParams().height = heightpx;

                videoContainer.setLayoutParams(videoContainer.getLayoutParams());
                listParams.setMargins(dp2px(0), dp2px(100) + heightpx, dp2px(50), dp2px(55));// 重新设置聊天区域位置
                listParams.width = DisplayUtils.getScreenWidth(this);
                messageRootView.setLayoutParams(listParams);
                messageRootView.setVisibility(View.GONE);
                // chatLayout must already have been set through setMsgContainer.
                chatLayout.scrollToLatest();
                break;
        }
        setRequestedOrientation(rotateState == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Every orientation request passes through here, which keeps rotateState in step with what
        // the activity asked for.
        super.setRequestedOrientation(requestedOrientation);
        rotateState = requestedOrientation;
    }

    @Override
    public Activity getCtx() {
        return LiveMeetingActivity.this;
    }

    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public View getStartBtn() {
        return startButton;
    }

    @Override
    public View getRotateBtn() {
        return rotateButton;
    }


    private SwipProcessView swipProgress;

    @Override
    public void setCurrentDuration(String time) {
        if (currentTimeText != null) {
            currentTimeText.setText(time);
        }

    }

    @Override
    public void setTotalDuration(String time) {
        if (durationText != null) {
            durationText.setText(time);
        }
    }

    @Override
    public void setSmallLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void removeSmallLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public int getSmallLoadingState() {
        return loadingView.getVisibility();
    }

    @Override
    public void leaveRoom(boolean timerDelay) {
        // With timerDelay the activity stays open and re-enters the room after 5 s; otherwise it
        // finishes once through finishActivity.
        if (timerDelay) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roomPresenter.enterRoom();
                }
            }, 5000);
        } else {
            finishActivity();
        }
    }

    @Override
    public void finish() {
        // stopPlay runs in finally, so playback stops even when the superclass throws.
        try {
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            presenter.stopPlay();
        }
    }

    @Override
    protected void onDestroy() {
        // presenter.release runs even if super.onDestroy throws. After it, the timers, the static
        // CurLiveInfo data and the IM, room and action presenters are released.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            presenter.release();
        }

        memberCount = 0;

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (timeSpanTask != null) {
            timeSpanTask.cancel();
            timeSpanTask = null;
        }

        CurLiveInfo.clearMemoryData();
        CurLiveInfo.clearCache(mContext);

        imPresenter.release();
        roomPresenter.release();
        actionPresenter.release();


        // actionReceiver is always assigned in onCreate, so this branch runs whenever onCreate
        // completed.
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }

        if (bottomLayout != null) {
            bottomLayout.refreshAdapter();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();

        // Keyboard detection compares the visible frame with the screen height: on a 1920 px
        // screen with 1100 px visible, 820 is more than 640, so the keyboard counts as shown. A
        // new listener is added on every resume and removed again in onPause.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                boolean visible = (screenHeight - (r.bottom - r.top)) > (screenHeight / 3);

                // True exactly when the detected state differs from the stored one; only then is
                // the new value stored.
                if ((keyboardVisible && !visible) || (!keyboardVisible && visible)) {
                    keyboardVisible = visible;
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        hideSoftKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // removeOnGlobalLayoutListener exists from API 16; older versions use the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }


    @Override
    public void setVideoControlType(int type) {
        switch (type) {
            case 1://直播
                liveLabelView.setVisibility(View.VISIBLE);
                getSeekBar().setVisibility(View.GONE);
                durationText.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                commitImage.setVisibility(View.GONE);
                currentTimeText.setVisibility(View.VISIBLE);

                break;
            case 2://回放
                liveLabelView.setVisibility(View.GONE);
                getSeekBar().setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                commitImage.setVisibility(View.GONE);
                currentTimeText.setVisibility(View.VISIBLE);

                break;
        }
    }

    @Override
    public void setBigPlayerBtnState(boolean isHidden, int drawableId) {
        // The progress view and the big pay/play button are shown in turn: hiding one shows the
        // other.
        swipProgress.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        payliveButton.setVisibility(isHidden ? View.VISIBLE : View.GONE);
    }

    @Override
    public void changeTo(int newPosition) {
        bottomLayout.setCurrentPosition(newPosition);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves landscape; only in portrait does it quit the live.
        if (rotateState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            rotate();
        } else {
            quitLive();
        }
    }


    public void setMsgContainer(LiveMeetingChatLayout chatLayout) {
        // Must be called before any flush or history response, since those call chatLayout
        // directly; the layout gets the same two lists, not copies.
        this.chatLayout = chatLayout;
        chatLayout.setData(this, allMessages, hostMessages, presenter.isHostOnly());
    }

    @Override
    public void sendHeart() {
        imPresenter.sendGroupCommand(3, "");
    }

    @Override
    public void showShareDialog() {
        if (roomLoaded) {
            actionPresenter.setForeshowId(forshowId);
            actionPresenter.setUserId(MySelfInfo.getInstance().getId());
            actionPresenter.showShare(this, shareSource);
        }
    }

    @Override
    public void showInputDialog() {
        if (!LiveAccount.isLogin()) {
            actionPresenter.gotoLogin();
        } else {
            inputDialog.showAtBottom();
        }
    }

    @Override
    public void showMemberDialog(MemberInfo info) {
        actionPresenter.showUserCard(this, info);
        showMemberCard(info.getUserId());
    }

    @Override
    public void getHistoryComment(String msgId) {
        // Sends the same request as loadComments, but when all history is loaded it also stops
        // chatLayout's refresh indicator. Pages hold 20 comments, with msgId as cursor.
        if (commentsLoadedAll) {
            headerListView.onRefreshComplete();
            chatLayout.stopListRefresh();
        } else {
            CommentListRequest commentsRequest = new CommentListRequest(10033, this);
            commentsRequest.setCommentListParams(CurLiveInfo.getLiveId(), "20", msgId);
            RequestManager.getInstance().sendRequest(mContext, commentsRequest);
        }
    }

    @Override
    public void changeHostOnlyState(boolean isHostOnly) {
        onHostOnlyStateChange(isHostOnly);
        presenter.setHostOnly(isHostOnly);
    }

    public void setLoadingMore(boolean isLoading) {
        loadingMore = isLoading;
    }

    private void loadComments(String msgId) {
        // Used by pull-to-refresh, the three-second poll and the first load; once all history is
        // loaded it only ends the refresh state.
        if (commentsLoadedAll) {
            headerListView.onRefreshComplete();
        } else {
            CommentListRequest commentsRequest = new CommentListRequest(10033, this);
            commentsRequest.setCommentListParams(CurLiveInfo.getLiveId(), "20", msgId);
            RequestManager.getInstance().sendRequest(mContext, commentsRequest);
        }
    }

    private void showMemberCard(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            actionPresenter.requestUserInfo(userId);
        }
    }

    private void sendMemberListMessage(ArrayList<MemberInfo> list) {
        // Null or empty lists are dropped; the rest are bundled for handler code 7 so the adapter
        // is only touched on the UI thread.
        if (list != null && list.size() > 0) {
            // 创建Message 对象
            Message msg = new Message();
            msg.what = 7;
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberInfos", list);
            msg.setData(bundle);
            // 发送Message
            mHandler.sendMessage(msg);
        }
    }


    final void updateMemberCount(String identify, String nickname, boolean isAdd) {
        // Only joins change the count; the isAdd false path used for viewer pages does nothing.
        if (isAdd) {
            memberCount++;
            CurLiveInfo.setMembers(memberCount);
            memberCountView.setText(CurLiveInfo.getMembers() + getString(R.string.live_member_text));
        }
    }

    public void refreshTextListView(String identify, String nickname, String headpic, String text, int role, int type) {
        ChatMeetEntity entity = new ChatMeetEntity();

        // Empty nicknames are shown as the tourist label.
        String name = TextUtils.isEmpty(nickname) ? getString(R.string.live_tourist) : nickname;
        entity.setId(identify);
        entity.setSenderName(name);
        entity.setHeadIcon(headpic);
        entity.setContext(text);
        entity.setRole(role);
        entity.setType(type);
        // Messages are only queued here. If no flush window is open they appear at once; otherwise
        // the next message 5 shows them. For three messages 200 ms apart, the first appears
        // immediately and the other two together about a second later.
        hasPendingRefresh = true;
        pendingMessages.add(entity);

        // Roles 1 and 4 also go to the host-only list.
        if (entity.getRole() == 1 || entity.getRole() == 4) {
            pendingLeaderMessages.add(entity);
        }
        if (!refreshing) {
            flushPendingMessages();
        }
    }

    private void flushPendingMessages() {
        // Each flush appends both pending lists, redraws, decides on scrolling, clears the buffers
        // and schedules message 5 one second later. When that tick finds nothing pending it clears
        // refreshing, so the next message is shown immediately again.
        if (hasPendingRefresh) {
            refreshing = true;
            hasPendingRefresh = false;
            allMessages.addAll(pendingMessages);
            hostMessages.addAll(pendingLeaderMessages);
            chatAdapter.notifyDataSetChanged();
            chatLayout.refreshChat();

            // In landscape this class scrolls the overlay list: when the user is at the end it
            // follows, otherwise the new-comment tip appears, except in host-only mode when no
            // host message arrived.
            if (getRotateState() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                if (!autoScrollEnabled) {
                    headerListView.setSelection(chatAdapter.getCount());
                } else {
                    if (presenter.isHostOnly() && pendingLeaderMessages.size() == 0) {
                        setNewCommentVisible(false);
                    } else {
                        if (headerListView.getVisibility() ==
                                View.VISIBLE &&
                                headerListView.getLastVisiblePosition() !=
                                        chatAdapter.getCount() -
                                                1) {
                            int last =
                                    headerListView.getLastVisiblePosition();

                            int count = headerListView.getCount();

                            Log.e(TAG, "last" + last + "     count " +
                                    count);
                            setNewCommentVisible(true);
                        }
                    }
                }
            } else {
                // In portrait the chat layout decides how to scroll, given how many host messages
                // arrived.
                chatLayout.scrollToBottomIfNeeded(pendingLeaderMessages.size());
            }
            // Cleared only after the scroll logic, which reads the leader count.
            pendingMessages.clear();
            pendingLeaderMessages.clear();

            // Replacing the task keeps a single pending tick.
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    SxbLog.v(TAG, "doRefreshListView->task enter with need:" + hasPendingRefresh);
                    mHandler.sendEmptyMessage(5);
                }
            };
            timer.schedule(refreshTask, 1000);
        } else {
            refreshing = false;
        }

    }

    // 请求房间信息
    private void requestRoomInfo() {
        // Sends the preview id and inviter; the reply comes back as request id 1005.
        LiveInfoRequest request = new LiveInfoRequest(1005, this);
        request.putForeshowParams(forshowId, inviter);
        SxbLog.i(TAG, "forshowid = " + forshowId);
        RequestManager.getInstance().sendRequest(this, request);
    }


    @Override
    public void refreshMeetMsgInfoText(String identify, String userName, String userImage, LiveMeetMsgInfo msgContent, int type) {
        refreshTextListView(identify, userName, userImage, msgContent.getMessage(), msgContent.getRole(), type);
    }

    @Override
    public void onStateChange(int ntype, String reason) {
        // Ignored while finishing; type 2 reloads the room info, and every other type goes to the
        // player presenter.
        if (!isFinishing())
            if (ntype != 2) {
                presenter.changeState(ntype, reason);
            } else {
                requestRoomInfo();
            }
    }


    public void setDashPlayerIcon(boolean isShow) {
        if (payliveButton != null) {
            payliveButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


    private void finishActivity() {
        // The flag makes repeated callers (quit, force end, room-info errors) finish only once.
        if (!finishing) {
            finishing = true;
            finish();
        }
    }

    final void quitLive() {
        // Leaves the IM room, then quits the room, then finishes, in that order.
        imPresenter.exitRoom(true);
        roomPresenter.quitRoom();
        finishActivity();

    }

    @Override
    public void forceEnd(boolean needShowFinish) {
        finishActivity();
    }

    @Override
    public void lossRateHigh(int loss) {

    }

    public void sendEndLiveRequest() {

    }


    /**
     * Empty until the 1005 response sets it; getLiveId and the pay and invite requests read it.
     */
    private String liveId = "";

    @Override
    public void loginSucc() {
        // A non-zero room number from earlier room info lets the room be entered at once; room
        // info is requested again either way.
        if (CurLiveInfo.getRoomNum() != 0) {
            roomPresenter.enterRoom();
        }
        requestRoomInfo();
    }

    final void exitImRoom() {
        imPresenter.exitRoom(false);//退出
    }

    @Override
    public void loginFail() {
        ToastUtils.show(mContext,
                LiveErrorTips.getTips(this, getString(R.string.live_end_tips_loginout), 1));
        imLoginHelper.reset();
    }

    @Override
    public void enterIMRoomComplete(int id_status, boolean succ) {
        // After a successful IM join the group id is the room number as text, and group command 1
        // is sent with an empty payload.
        if (succ) {
            imPresenter.setGroupId("" + CurLiveInfo.getRoomNum());

            imPresenter.sendGroupCommand(1,
                    "");
        }
    }

    @Override
    public void showInviteDialog() {

    }

    @Override
    public void hideInviteDialog() {

    }

    @Override
    public void enterRoomFiled(int error) {

    }


    @Override
    public void quiteRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void enterRoomComplete(int id_status, boolean succ) {
    }

    public void quiteIMRoomComplete(int id_status, boolean succ) {
        /**
         * 退出房间
         */
        ToastUtils.show(mContext, LiveErrorTips.getTips(mContext,
                getString(R.string.live_end_room_no_exit),
                id_status));
    }

    @Override
    public void memberQuiteLive(String[] ids) {
        /**
         * 房间中的成员退出房间
         */
        if (ids != null) {
            for (String userId : ids) {
                SxbLog.debug(TAG, "memberQuiteLive id " + userId);
                // 是否房主退出判断
                if (LiveAccount.isAudience()
                        && CurLiveInfo.getHostID().equals(userId)) {
                    ToastUtils.show(mContext, LiveErrorTips.getTips(mContext,
                            getString(R.string.live_end_tips_menber),
                            1));
                    exitImRoom();
                }
            }
        }
    }

    @Override
    public void memberJoin(String id, String nickName, String headPic) {
        /**
         * 房间中有成员进入
         */
        if (memberAdapter.addMember(new MemberInfo(id, nickName, headPic))) {
            if (!listAtBottom) {
                memberRecyclerView.scrollToPosition(0);
            }

            updateMemberCount(id, nickName, true);
        }
    }

    @Override
    public void memberJoinLive(String[] ids) {
    }

    @Override
    public void setSilence(boolean success) {
        // On success the silenced member held by the action presenter is sent to the group as JSON
        // under command 7 with type 1.
        if (success) {
            ToastUtils.show(this, R.string.live_set_silence_success);
            LiveSilenceAndAdminMsgInfo msgInfo = new LiveSilenceAndAdminMsgInfo();
            msgInfo.setType(1);
            MemberInfo silenceMember = actionPresenter.getSilenceMember();
            msgInfo.setUserId(silenceMember.getUserId());
            msgInfo.setNickName(silenceMember.getNickname());
            msgInfo.setUserImage(silenceMember.getUserImage());
            imPresenter.sendGroupCommand(7, new Gson().toJson(msgInfo));
        } else {
            ToastUtils.show(this, R.string.live_set_silence_failed);
        }
    }

    @Override
    public void setAdmin(boolean success, int type) {
        if (success) {
            LiveSilenceAndAdminMsgInfo msgInfo = new LiveSilenceAndAdminMsgInfo();
            MemberInfo setRoleMember = actionPresenter.getRoleMember();
            // Type 1 grants admin and is sent as message type 2; any other type revokes it and is
            // sent as type 3. The failure toasts use the same split.
            if (type == 1) {
                ToastUtils.show(this, R.string.live_set_admin_success);
                msgInfo.setType(2);
            } else {
                ToastUtils.show(this, R.string.live_cancel_admin_success);
                msgInfo.setType(3);
            }
            msgInfo.setUserId(setRoleMember.getUserId());
            msgInfo.setNickName(setRoleMember.getNickname());
            msgInfo.setUserImage(setRoleMember.getUserImage());
            imPresenter.sendGroupCommand(7, new Gson().toJson(msgInfo));
        } else if (type == 1) {
            ToastUtils.show(this, R.string.live_set_admin_failed);
        } else {
            ToastUtils.show(this, R.string.live_cancel_admin_failed);
        }
    }

    @Override
    public void refreshText(String id, String text, String name) {
    }

    @Override
    public void refreshInfoText(String id, String text, String name, int type) {
        // Only type 1 with non-null text is shown, as a role-0 entry of display type 17 with no
        // avatar.
        if (text != null && type == 1) {
            refreshTextListView(id, name, "", text, 0, 17);
        }
    }

    @Override
    public void refreshThumbUp(String identifier, String nickname, boolean isFirst) {
        // Hearts are drawn only while the bottom layout is on position 1.
        if (bottomLayout.getCurrentPosition() == 1) {
            chatLayout.showHeart(identifier);
        }
    }

    public void memberJoin(ArrayList<MemberInfo> memberInfos) {
        sendMemberListMessage(memberInfos);
    }

    @Override
    public void memberQuit(String userId, String nickName) {
        // Each quit lowers the count by one and removes a member matched through a MemberInfo
        // rebuilt from id and nickname.
        memberCount--;
        CurLiveInfo.setMembers(memberCount);
        memberCountView.setText(CurLiveInfo.getMembers() + getString(R.string.live_member_text));

        memberAdapter.removeMember(new MemberInfo(userId, nickName, ""));
    }

    @Override
    public void readyToQuit() {
        roomPresenter.quitRoom();
    }

    @Override
    public void synchronizeInfo(SynchronizeInfo info) {
        // Only positive values replace the count and the seconds counter, so a zero from the sync
        // leaves both as they are.
        if (info.getWatchCount() > 0) {
            memberCount = info.getWatchCount();
            CurLiveInfo.setMembers(memberCount);
            memberCountView.setText(memberCount + getString(R.string.live_member_text));
        }

        if (info.getTimeSpan() > 0) {
            timeSpan = info.getTimeSpan();
        }
    }


    @Override
    public void followHost(String id, String name) {

    }

    @Override
    public void doFollowHost() {
        hideFollowButton(true);
    }



    @Override
    public void memberSilence(String nickName) {
        refreshTextListView(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(), nickName + mContext.getString(R.string.live_member_silence_meet_im), 0, 7);

    }

    @Override
    public void memberAdmin(LiveSilenceAndAdminMsgInfo msgInfo) {
        if (msgInfo.getType() == 2) {
            refreshTextListView(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(), MySelfInfo.getInstance().getNickname() + getString(R.string.live_set_admin_meet), 0, 71);

        } else if (msgInfo.getType() == 3) {
            refreshTextListView(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar(), MySelfInfo.getInstance().getNickname() + getString(R.string.live_cancel_admin_meet), 0, 71);

        }
    }

    public void onEmptyClick(View view) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All clicks are ignored while the action presenter's popup is open.
        if (actionPresenter.isPopupShowing()) {
            return;
        }
        if (id == R.id.btn_back) {  // 退出直播
            quitLive();
        } else if (id == R.id.btn_input_message) {
            if (!LiveAccount.isLogin()) {
                actionPresenter.gotoLogin();
            } else {
                inputDialog.showAtBottom();
            }// 软键盘dialog
        } else if (id == R.id.btn_follow_host) {  // 关注主播
            if (!LiveAccount.isLogin()) {
                actionPresenter.gotoLogin();
            } else {
                // Follows the host, announces it to the group with command 8, and hides the button
                // without resizing the head layout.
                actionPresenter.followHost(CurLiveInfo.getHostID());
                imPresenter.sendGroupCommand(8, "");
                followHost(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname());
                hideFollowButton(true);
            }
        } else if (id == R.id.head_icon
                || id == R.id.live_head_up_layout) {
            selectedMember = new MemberInfo(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(), CurLiveInfo.getHostAvator());
            actionPresenter.showUserCard(this, selectedMember);

            showMemberCard(selectedMember.getUserId());
        } else if (id == R.id.share_live) {
            if (roomLoaded) {
                actionPresenter.setForeshowId(forshowId);
                actionPresenter.setUserId(MySelfInfo.getInstance().getId());
                actionPresenter.showShare(this, shareSource);
            }
        } else if (id == R.id.paylive_btn_controller) {
            // Requires login and loaded room info; it then either asks for payment or hides the
            // button and resumes play.
            if (!LiveAccount.isLogin()) {
                actionPresenter.gotoLogin();//跳转到注册登陆
                return;
            }
            if (roomLoaded) {
                if (presenter.needPay()) {
                    showPayDialog();
                } else {
                    payliveButton.setVisibility(View.GONE);
                    presenter.resumePlay();
                }
            }

        }
    }

    private BroadcastReceiver actionReceiver;


    /**
     * Ticket price from the room info; 0 until that response arrives.
     */
    private int ticketPrice = 0;//直播价格
    private LiveDialog goToPayDialog;
    private LiveDialog payDialog;
    private LiveDialog paySuccessDialog;
    /**
     * Replaced in onCreate by the intent extra and sent with the room-info and purchase requests.
     */
    private String inviter = "";
    private String appAccount = "";

    /**
     * The server's hasMore flag from the last viewer page, forced to true for a host with a full
     * first page.
     */
    boolean hasMoreViewers = false;

    /**
     * Runs on refreshTimer's thread. Every third second it loads newer comments on the UI thread,
     * using the IM presenter's last message id. For example, timeSpan 299 becomes 300, and 300 % 3
     * == 0 starts a load.
     */
    private final class TimeSpanTask extends TimerTask {

        @Override
        public void run() {
            timeSpan++;

            if (actionPresenter!=null&&timeSpan % 3 == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadComments(imPresenter.getLastMsgId());
                    }
                });
            }
        }
    }

    private boolean finishing = false;

    /**
     * Gate for share, pay, invite and the pay button; any non-null 1005 response sets it.
     */
    private boolean roomLoaded = false;

    public void showSuccessDialog() {
        // The dialog is built once, and the three-second auto-dismiss is posted only then, so
        // later calls reuse the dialog without posting another dismiss.
        if (paySuccessDialog == null) {
            paySuccessDialog = new LiveDialog(mContext, R.layout.live_paylive_success);
            TextView liveNameTv = (TextView) paySuccessDialog.findViewById(R.id.dialog_message_info);
            liveNameTv.setText(liveTitle);
            paySuccessDialog.setCanceledOnTouchOutside(true);
            paySuccessDialog.setCancelable(true);
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (paySuccessDialog != null) {
                        try {
                            if (paySuccessDialog.isShowing()) {
                                paySuccessDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }, 3000);

        }
        paySuccessDialog.show();
    }

    @Override
    public void showPayDialog() {
        //先拉sybcount
        requestSybCount();
        // The balance refresh is sent but the dialog opens at once, so the check on confirm uses
        // whatever balance is known by then. The price text is written only when the dialog is
        // first built.
        if (roomLoaded) {
            if (payDialog == null) {
                String htmltexttips = "直播价格：<font color='red'>" + ticketPrice + "</font>搜悦币";

                payDialog = new LiveDialog(mContext, R.layout.live_paylive_dialog);
                Button buttonOne = (Button) payDialog.findViewById(R.id.dialog_cancel);
                Button buttonTwo = (Button) payDialog.findViewById(R.id.dialog_confirm);
                TextView liveNameTv = (TextView) payDialog.findViewById(R.id.dialog_message_info);
                TextView livePrizeTv = (TextView) payDialog.findViewById(R.id.pay_dialog_message_info_two);
                liveNameTv.setText(liveTitle);
                livePrizeTv.setText(Html.fromHtml(htmltexttips));
                payDialog.setCanceledOnTouchOutside(false);
                buttonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        payDialog.dismiss();
                    }

                });

                buttonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        payDialog.dismiss();
                        // With enough balance the purchase starts under the loading dialog;
                        // otherwise the recharge prompt opens.
                        if (sybCount >= ticketPrice) {
                            showLoadingDialog();
                            doPayLiveRequest();
                        } else {
                            showGotoPayDialog();
                        }
                    }
                });
            }
            payDialog.show();
        }
    }

    @Override
    public void setTryTime(boolean visiable, String time) {
        if (visiable) {
            tryLineView.setVisibility(View.VISIBLE);
            tryTimeText.setVisibility(View.VISIBLE);
            tryTimeText.setText("试看剩余:" + time);
        } else {
            tryLineView.setVisibility(View.GONE);
            tryTimeText.setVisibility(View.GONE);
        }
    }

    public void doPayLiveRequest() {
        // While a purchase is pending, a toast is shown instead of a new request; the flag is
        // cleared by the 1007 response or error.
        if (ticketBuying) {
            ToastUtils.makeText(this, "请稍后，正在购买中", Toast.LENGTH_SHORT);
            ToastUtils.show();
        } else {
            ticketBuying = true;
            PayOrderRequest payliveRequest = new PayOrderRequest(1007, this);
            payliveRequest.putPayParams(MySelfInfo.getInstance().getNickname(), liveTitle, ticketPrice + "", "1", liveId, liveTitle, MySelfInfo.getInstance().getId(), inviter, appAccount);
            RequestManager.getInstance().sendRequest(mContext, payliveRequest);
        }
    }


    public void showLoadingDialog() {

        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.live_dialog_style);
            LiveCustomLoading loadingView = new LiveCustomLoading(this, R.color.transparent);
            loadingDialog.setContentView(loadingView);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }


    private void dismissLoadingDialog() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        loadingDialog.dismiss();

    }

    public void showGotoPayDialog() {
        // Built once; confirm opens recharge, whose result comes back through onActivityResult
        // with GO_TO_PAY.
        if (roomLoaded) {
            if (goToPayDialog == null) {
                goToPayDialog = new LiveDialog(mContext, R.layout.live_dialog_title);
                Button buttonOne = (Button) goToPayDialog.findViewById(R.id.dialog_cancel);
                Button buttonTwo = (Button) goToPayDialog.findViewById(R.id.dialog_confirm);
                final TextView liveNameTvCancel = (TextView) goToPayDialog.findViewById(R.id.live_dialog_title);
                TextView liveNameTv = (TextView) goToPayDialog.findViewById(R.id.dialog_message_info);
                liveNameTvCancel.setText("余额不足");
                liveNameTv.setText(mContext.getResources().getString(R.string.live_syb_gottopay_dialog));
                goToPayDialog.setCanceledOnTouchOutside(false);
                buttonOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        goToPayDialog.dismiss();

                    }

                });

                buttonTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        GotoPay();
                        goToPayDialog.dismiss();

                    }

                });
            }
            goToPayDialog.show();
        }

    }

    private InviteDialog inviteDialog = null;

    public void showPayinviteDialog() {
        // The environment code from EnvUtils picks the page host. The URL carries preview, live
        // and user ids plus a timestamp, and because the dialog is cached, the first URL is kept
        // for later calls.
        if (roomLoaded) {
            if (inviteDialog == null) {
                String host;
                // 按当前环境选择邀请页的域名
                switch (EnvUtils.getEnvironment(mContext)) {
                    case 0:
                        host = "http://mtest.live.example/";
                        break;
                    case 1:
                        host = "http://moltest.live.example/";
                        break;
                    case 2:
                        host = "http://m.live.example/";
                        break;
                    case 3:
                        host = "http://mtest.live.example/";
                        break;
                    default:
                        host = "http://m.live.example/";
                        break;
                }
                String url = host + "payliveapp/H5Invitation_Ranking?foreshowId=" + forshowId
                        + "&liveId=" + liveId + "&userid=" + MySelfInfo.getInstance().getId()
                        + "&time=" + System.currentTimeMillis();

                inviteDialog = new InviteDialog(this, url);
            }
            inviteDialog.show();
        }
    }

    public void monitorCurrentNetType() {
        // Shows a toast whenever the device is connected on a network type other than 2.
        if (NetworkTypeUtils.getNetworkType(this) != 2
                && NetworkTypeUtils.isNetworkConnected(this)) {
            ToastUtils.showLong(this, R.string.live_net_change_4g);
        }
    }

    public void GotoPay() {
        UserInfoProvider.gotoRecharge(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only GO_TO_PAY results are used. data must be non-null and carry the balance as a float
        // extra, after which the pay dialog opens again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GO_TO_PAY: {
                    sybCount = data.getFloatExtra("sybCount", 0);
                    showPayDialog();
                    break;
                }
                default:
                    break;
            }
        }

    }

    private void requestSybCount() {
        // The answer arrives as request id 10023 and updates sybCount.
        LiveSybCountRequest sybCountRequest = new LiveSybCountRequest(10023, this);
        sybCountRequest.setSybCountParams(MySelfInfo.getInstance().getId());
        RequestManager.getInstance().sendRequest(mContext, sybCountRequest);
    }

    private String shareSource = "Live_meeting";

    @Override
    public void onHttpResponse(BaseRequest request) {
        // Each case matches the id passed to the request constructor: 10033 comments, 1005 room
        // info, 1007 purchase, 10019 follow state, 10023 balance, 10016 viewers, 10037 goods.
        switch (request.getRequestId()) {
            case 10033:
                LiveCommentListInfos commentList = (LiveCommentListInfos) request.getResponse();
                ArrayList<LiveCommentListInfo> list = commentList.getCommentList();
                if (list != null) {
                    // Each item is inserted at index 0, so the page is reversed in the list and
                    // the response's last item ends up at the top.
                    for (LiveCommentListInfo info : list) {
                        LiveCommentItemInfo itemInfo = info.getActionParam();
                        ChatMeetEntity entity = new ChatMeetEntity();
                        entity.setHeadIcon(itemInfo.getUserImage());
                        int role = itemInfo.getRole();
                        // Role 0 is displayed as 3, but the host-only check below uses the raw
                        // role.
                        entity.setRole(role == 0 ? 3 : role);
                        entity.setContext(itemInfo.getMessage());
                        entity.setSenderName(itemInfo.getNickname());
                        entity.setType(18);
                        entity.setId(itemInfo.getUserId());
                        entity.setLastId(info.getId());
                        allMessages.add(0, entity);
                        commentCount++;
                        if (role == 1 || role == 4) {
                            hostMessages.add(0, entity);
                            leaderCommentCount++;
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                    headerListView.onRefreshComplete();
                    chatLayout.refreshChat();
                    chatLayout.stopListRefresh();
                    // Selecting the number of prepended rows keeps the former top message in view
                    // instead of jumping to the new rows.
                    if (presenter.isHostOnly()) {
                        headerListView.setSelection(leaderCommentCount);
                    } else {
                        headerListView.setSelection(commentCount);
                    }
                    // A page with fewer than 20 items marks the history complete; a page of 20
                    // keeps paging open.
                    if (commentCount < 20) {
                        commentsLoadedAll = true;
                    }
                    commentCount = 0;
                    leaderCommentCount = 0;
                } else {
                    commentsLoadedAll = true;
                }

                // Runs after every comment response, but addWelcomeMessages adds the greeting only
                // once.
                addWelcomeMessages();

                break;
            case 1005:
                final LiveGetRoomInfo info = (LiveGetRoomInfo) request.getResponse();
                // A null response closes the screen after a toast.
                if (info == null) {
                    ToastUtils.show(mContext, "查看直播失败，请稍后再试");
                    finishActivity();
                } else {
                    roomLoaded = true;

                    LiveInfoJson roomInfo = info.getRecord();
                    LiveUserInfo hostInfo = info.getHost();
                    if (hostInfo != null) {
                        CurLiveInfo.setHostAvator(hostInfo.getUserImage());
                        CurLiveInfo.setHostName(hostInfo.getNickname());
                        CurLiveInfo.setCharmCount(hostInfo.getCharmCount());
                        CurLiveInfo.setHostID(hostInfo.getUserId());

                        hostNameView.setText(CurLiveInfo.getHostName());
                        SxbLog.debug(TAG, "get room info hostId:" + CurLiveInfo.getHostID());

                        // The goods request uses the live id from the record, so it needs the
                        // record as well as the host.
                        LiveGoodsListRequest req = new LiveGoodsListRequest(10037, this);
                        req.setGoodsListParams(CurLiveInfo.getHostID(), forshowId, roomInfo.getLiveId());
                        RequestManager.getInstance().sendRequest(mContext, req);
                    }
                    if (roomInfo != null) {
                        backgroundUrl = roomInfo.getLiveBg();
                        liveId = roomInfo.getLiveId();
                        errorHolderImage.a(backgroundUrl, g_2.a(this, R.drawable.live_gray_holder_shape));
                        ticketPrice = roomInfo.getSybPrice();
                        // Live mode 3 switches the share source and, when view authority is not 1
                        // and pgc status is not 0, shows the pay button.
                        if (roomInfo.getLiveMode() == 3) {
                            shareSource = "Live_meeting_pay";
                            if (roomInfo.getViewAuthority() != 1 && roomInfo.getPgcStatus() != 0) {
                                payliveButton.setVisibility(View.VISIBLE);
                            }

                        }

                        appAccount = roomInfo.getAppAccount();
                    }
                    //设置播放器参数
                    presenter.setRoomInfo(info);
                    swipProgress.setPresenter(presenter);

                    if (roomInfo != null) {
                        CurLiveInfo.setLiveId(roomInfo.getLiveId());
                        CurLiveInfo.setRoomNum(roomInfo.getRoomId());

                        MySelfInfo.getInstance().setRole(roomInfo.getRole());
                        if (roomInfo.getRole() == 4) {
                            hideFollowButton(false);
                            MySelfInfo.getInstance().setIdStatus(1);

                        } else {
                            MySelfInfo.getInstance().setIdStatus(0);
                        }
                        CurLiveInfo.setMembers(roomInfo.getWatchCount());
                        memberCount = CurLiveInfo.getMembers();
                        // Room entry is posted to the handler 10 ms later and runs only if IM is
                        // logged in at that moment.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LiveAccount.isImLogin()) {
                                    roomPresenter.enterRoom();
                                }
                            }
                        }, 10);
                        timeSpan = roomInfo.getTimeSpan();
                        // Message 6 refreshes the header and restarts the per-second timer.
                        mHandler.sendEmptyMessage(6);
                        liveTitle = roomInfo.getTitle();
                        actionPresenter.setTitle(liveTitle);
                        CurLiveInfo.setShareShortUrl(roomInfo.getShortUrl());

                        requestViewerList();
                        // Non-hosts add themselves to the strip and the count once room info
                        // arrives, provided their id is known.
                        if (!LiveAccount.isHost()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MemberInfo self = new MemberInfo(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), MySelfInfo.getInstance().getAvatar());
                                    if (self.getUserId() != null) {
                                        updateMemberCount(self.getUserId(), self.getNickname(), true);
                                        memberAdapter.addMember(self);

                                        if (!listAtBottom) {
                                            memberRecyclerView.scrollToPosition(0);
                                        }
                                    }
                                }
                            });
                        }
                        // 更新底部直播信息
                        if (bottomLayout != null) {
                            String introUrl = info.getRecord().getIntroductionUrl();
                            // A timestamp is appended to the introduction URL before it goes to
                            // the bottom layout.
                            info.getRecord().setIntroductionUrl(introUrl + "&" + System.currentTimeMillis());
                            bottomLayout.updateRoomInfo(info);
                        }
                    }

                    // 判断是否已关注
                    FansInfoRequest followsRequest = new FansInfoRequest(10019, this);
                    followsRequest.setFansParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID(), CurLiveInfo.getLiveId());
                    RequestManager.getInstance().sendRequest(mContext, followsRequest);
                    loadComments("0");
                    if (!TextUtils.isEmpty(info.getRecord().getBrief())) {
                        // The brief is cut to 200 characters for the greeting.
                        briefText = info.getRecord().getBrief().length() > 200 ? info.getRecord().getBrief().substring(0, 200) : info.getRecord().getBrief();
                    }

                }
                break;
            case 1007:
                // The purchase flag is cleared whatever the answer. A non-null response unlocks
                // the live, marks it paid, hides the trial time and pay button, and shows the
                // success dialog.
                ticketBuying = false;
                if (request.getResponse() != null) {
                    bottomLayout.unlockLive(true);
                    presenter.setPaid(true);
                    setTryTime(false, "");
                    payliveButton.setVisibility(View.GONE);
                    dismissLoadingDialog();
                    showSuccessDialog();

                }
                break;
            case 10019:
                LiveUserInfoResp response = (LiveUserInfoResp) request.getResponse();
                // Any non-zero follow flag hides the button and resizes the head layout.
                if (response.getIsFollow() != 0) {//已经关注了,隐藏
                    hideFollowButton(false);
                }
                break;
            case 10023:
                LiveMySybCount sybBean = (LiveMySybCount) request.getResponse();
                if (sybBean != null) {
                    sybCount = sybBean.getSybCount();
                }
                break;
            case 10016:
                LiveViewerResp value = (LiveViewerResp) request.getResponse();
                if (value != null) {
                    // hasMore comes from the server and the page is posted to handler code 4;
                    // loadingMore is cleared in every case, even for a null response.
                    hasMoreViewers = value.isHasMore();
                    ArrayList<MemberInfo> list7 = value.getUser();
                    if (list7 != null) {
                        Message msg1 = new Message();
                        msg1.what = 4;
                        Bundle bundle1 = new Bundle();
                        bundle1.putSerializable("memberInfos", list7);
                        msg1.setData(bundle1);
                        // 发送Message
                        mHandler.sendMessageDelayed(msg1, 0);
                    }
                }
                setLoadingMore(false);
                break;
            case 10037:
                LiveShopListResp listResp = (LiveShopListResp) request.getResponse();
                bottomLayout.setGoodList(listResp.getGoodList());
                break;
        }
    }

    private void addWelcomeMessages() {
        // greetingSent limits the greeting to once per activity. It is also reached when the
        // comment request fails, so the greeting still appears.
        if (!greetingSent) {
            refreshTextListView(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(), "", getString(R.string.live_system_meeting_notify), 4, 10);
            if (!TextUtils.isEmpty(briefText)) {
                refreshTextListView(CurLiveInfo.getHostID(),
                        CurLiveInfo.getHostName(),
                        CurLiveInfo.getHostAvator(),
                        briefText,
                        4,
                        18);
            }
            greetingSent = true;
        }
    }

    boolean greetingSent = false;

    @Override
    public void onHttpError(BaseRequest request) {
        switch (request.getRequestId()) {
            case 1005:
                SxbLog.debug(TAG, "onHttpError  get room ifo");
                try {
                    // A room-info failure always closes the screen. The toast is skipped for
                    // statuses 700 and 800, and any exception while reading the status is ignored.
                    int ret = request.getResponse().getHeadStatus();
                    if (ret != 700 && ret != 800) {
                        ToastUtils.show(this, "查看直播失败，请稍后再试");
                    }
                } catch (Exception exception) {
                }
                finishActivity();
                break;
            case 1007:
                try {
                    // The purchase failure toast appears unless the status is 700; the loading
                    // dialog and purchase flag are reset in every case.
                    int ret = request.getResponse().getHeadStatus();
                    if (ret != 700) {
                        ToastUtils.show(this, "购票失败");
                    }
                } catch (Exception exception) {

                }
                dismissLoadingDialog();
                ticketBuying = false;
                break;
            case 10033:
                // A failed comment page ends the refresh and still adds the greeting.
                headerListView.onRefreshComplete();
                addWelcomeMessages();
                break;
            case 10016:
                setLoadingMore(false);
                break;
        }
    }

    final void requestViewerList() {
        // Pages with the adapter's last user id as cursor; the response arrives as 10016.
        WatchListRequest watchListRequest = new WatchListRequest(10016, this);
        String lastUserId = "";
        if (memberAdapter != null) {
            lastUserId = memberAdapter.getLastUserId();
        }
        watchListRequest.putWatchParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum(), lastUserId);
        RequestManager.getInstance().sendRequest(this, watchListRequest);
    }


    // 隐藏关注按钮
    private void hideFollowButton(boolean anim) {
        // Acts only while the button is visible. With anim false the head layout is also resized
        // to wrap its content; with true only the button is hidden.
        if (followButton.getVisibility() == View.VISIBLE) {
            followButton.setVisibility(View.GONE);
            if (!anim) {
                LinearLayout.LayoutParams headUpLayoutParams = (LinearLayout.LayoutParams) hostHeadLayout.getLayoutParams();
                headUpLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                hostHeadLayout.setLayoutParams(headUpLayoutParams);
            }
        }
    }

    /**
     * 收起软键盘
     */
    protected void hideSoftKeyboard() {
        InputMethodManager manager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so no particular focused view is needed to close the
        // keyboard.
        manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Created in onCreate after the IM login step and released in onDestroy.
     */
    private LivePlayPresenter presenter;

    public void pushStreamSucc(TIMAvManager.StreamRes streamRes) {

    }

    /**
     * From here on the stream, record, host, gift and invite callbacks have empty bodies, so those
     * events leave this screen unchanged.
     */
    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void startRecordCallback(boolean isSucc) {

    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {

    }

    @Override
    public void hostLeave(String id, String name) {

    }

    @Override
    public void hostBack(String id, String name) {

    }

    @Override
    public void rewordVeldaNiaBi(RewordVeldaNiaBi rewordVeldaNiaBi) {

    }

    @Override
    public void receiveGift(boolean isOpen, GiftWithUerInfo giftWithUserInfo) {

    }

    @Override
    public void showVideoView(boolean isHost, String id) {

    }

    @Override
    public void refreshUI(String id) {

    }

    public boolean showInviteView(String id) {
        return false;
    }

    @Override
    public void cancelInviteView(String id) {

    }

    public void cancelMemberView(String id) {

    }

    @Override
    public void alreadyInLive(String[] ids) {

    }
}

/*
 * Runs the live-room screen for both the host and the audience. onCreate builds the room UI. It
 * then picks a start path by role and IM login state: the host enters the AV room at once, while a
 * viewer first fetches room info and follow state over HTTP and enters when the response reports a
 * running live. Room events arrive through the implemented view callbacks, HTTP responses and an
 * app-only broadcast receiver. They become chat lines, avatar-list and counter updates, loading
 * overlays or exit calls. Chat lines are batched and flushed through a 500 ms timer and the
 * main-thread handler. The exit handlers call finishLive, which finishes the activity once.
 */
package com.veldania.souyue.live.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.uil.ZSImageView;
import com.facebook.drawee.uil.g_2;
import com.google.gson.Gson;
import com.tencent.TIMUserProfile;
import com.tencent.av.TIMAvManager;
import com.tencent.av.utils.PhoneStatusTools;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.AVControllerManager;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.ChatEntity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.HostInfocharmCount;
import com.veldania.souyue.live.model.LiveInfoJson;
import com.veldania.souyue.live.model.LiveSilenceAndAdminMsgInfo;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.model.RewordVeldaNiaBi;
import com.veldania.souyue.live.model.SynchronizeInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.FansInfoRequest;
import com.veldania.souyue.live.net.req.LiveInfoRequest;
import com.veldania.souyue.live.net.req.LiveStartRequest;
import com.veldania.souyue.live.net.req.LiveStopRequest;
import com.veldania.souyue.live.net.req.WatchListRequest;
import com.veldania.souyue.live.net.resp.LiveGetRoomInfo;
import com.veldania.souyue.live.net.resp.LiveStartResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.net.resp.LiveViewerResp;
import com.veldania.souyue.live.service.LiveGiftAndVideoParamServices;
import com.veldania.souyue.live.utils.DimenUtils;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.HorizontalLayoutManager;
import com.veldania.souyue.live.utils.LiveStatusPoller;
import com.veldania.souyue.live.utils.NetworkTypeUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.utils.WifiCheck;
import com.veldania.souyue.live.views.LiveDialog;
import com.veldania.souyue.live.views.ShopInfoPopup;
import com.veldania.souyue.live.views.customviews.EmojiInputDialog;
import com.veldania.souyue.live.views.customviews.HeartLayout;
import com.veldania.souyue.live.views.customviews.LiveBlurImageLoadingView;
import com.veldania.souyue.live.views.customviews.LiveDragLayout;
import com.veldania.souyue.live.views.customviews.LiveGiftMarketView;

import adapter.ChatListAdapter;
import adapter.MemberAdapter;

import support.ActionPresenter;
import support.GiftPanelHelper;
import support.HostStatusHelper;
import support.ImLoginHelper;
import support.ImPresenter;
import support.LiveErrorTips;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.utils.ReceiverUtils;
import support.UserInfoProvider;

import callback.GiftPanelView;
import callback.LiveGiftView;
import callback.LiveRoomView;
import callback.LiveView;
import callback.LoginView;
import callback.ProfileView;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the view and callback interfaces so that the presenters, helpers, HTTP layer and
 * bound gift service can all call back into this one activity; most of the callbacks below only
 * update views or forward to roomController, roomHelper or presenter.
 */
public class LiveActivity extends RightSwipeActivity implements View.OnClickListener,
        HttpCallback,
        LiveRoomView,
        LiveView,
        LiveGiftView,
        GiftPanelView,
        LoginView,
        ProfileView {
    /**
     * description:直播页面
     */
    static final String TAG = LiveActivity.class.getSimpleName();

    /**
     * Created in onCreate with this activity as its view; it handles user cards, share, follow,
     * login redirects and the host's setting and shop popups, and is released in onDestroy.
     */
    ActionPresenter presenter;
    private GiftPanelHelper giftManager;
    private View videoLayerView; //视频显示上层按钮层
    private TextView shareButton; //分享按钮
    private TextView settingButton; //设置按钮
    private TextView shopButton; //商家设置按钮
    private TextView memberCountView; //顶部成员个数
    LinearLayout imMsgLayout; //聊天区域
    private RelativeLayout heartLayout; //点赞动画区域
    private Button followHostButton; //关注主播
    private FrameLayout followLayout;
    private TextView followTextView;
    private HeartLayout heartView; //飞心布局
    private ListView imMsgListView;//聊天消息列表
    ChatListAdapter chatAdapter;//消息列表adapter
    Dialog recordDialog;
    TIMAvManager.RecordParam recordParam;
    private TextView recordButton;
    EditText recordFileEdit;
    EditText recordTagEdit;
    EditText recordClassEdit;
    CheckBox recordTranCodeBox;
    CheckBox recordScreenShotBox;
    CheckBox recordWaterMarkBox;
    private TextView giftButton;
    TextView charmCountView;
    private TextView inputMessageButton;
    private TextView sendHeartButton;
    private View backButton;

    private TextView inviteView1; //观众带入的view
    private TextView inviteView2; //观众带入的view
    private TextView inviteView3; //观众带入的view

    /**
     * Guards the host's publish-share broadcast in onStart so it goes out once per activity
     * instance, even though onStart runs again after every return from the background.
     */
    private boolean startBroadcastSent = false;
    private int memberCount = 0;           //成员数量
    /**
     * Seconds since the live started: seeded from the room-info response, replaced by larger
     * server values in synchronizeInfo and advanced once a second by ElapsedTimerTask on its timer
     * thread.
     */
    private long timeSpan = 0L;            //经过的时间，秒
    /**
     * listDirty means pendingChatEntities holds entries not yet shown; listFlushing means a 500 ms
     * flush cycle is running, so refreshTextListView only queues and lets the scheduled task pick
     * the entries up.
     */
    private boolean listDirty = false;         //列表刷新脏标记
    private boolean listFlushing = false;      //列表刷新进行中标记
    /**
     * Counts start requests sent by startLiveRequest; onHttpError resends a failed start only
     * while this is below 3.
     */
    private int heartbeatRetries = 0;      //心跳发送失败重试次数
    /**
     * Set on the first showVideoView; until then, join notices are not written to the chat list,
     * so the system notice is always the first line.
     */
    private boolean systemNotified = false;    //系统通知成功标记
    String recordFileName = "";
    String recordTag = "";
    String recordClassName = "";
    private String hostId;
    private String liveTitle;
    private boolean recording = false;

    private OrientationListener orientationListener;
    private ElapsedTimerTask elapsedTask;
    private Timer elapsedTimer;
    /**
     * One timer shared by every chat-flush task; each flush cancels the previous TimerTask before
     * scheduling the next, so at most one is pending.
     */
    private final Timer scheduleTimer = new Timer();
    private TimerTask flushTask = null;
    private LiveStatusPoller liveSession;

    /**
     * Screen positions of the shop and setting buttons, measured on the first window focus and
     * used to anchor their popups; (0,0) means not measured yet.
     */
    private int[] shopLocation = new int[2];
    private int[] endLocation = new int[2];

    private LiveBlurImageLoadingView loadingView;
    private ZSImageView hostAvatarView;
    private TextView hostNameView;
    private LinearLayout hostInfoLayout;
    /**
     * Audience-only watchdog posted 10 s after entering the room; showVideoView removes it, so it
     * runs hostLeave only when no video has arrived by then.
     */
    private Runnable hostLeaveTask;

    /**
     * Identifiers reported as having their camera on, kept free of duplicates by the camera-open
     * broadcast and trimmed by the camera-close broadcast.
     */
    private ArrayList<String> inviteIds = new ArrayList<String>();
    private LiveGiftAndVideoParamServices.LiveGiftBinder giftService;
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * Set by finishLive so that a second exit path, such as a late end-live response after the
     * quit dialog, does not start the end screen twice.
     */
    private boolean liveFinished = false;
    private RelativeLayout giftMarketItemLayout;
    private LiveGiftMarketView giftMarketView;
    private FrameLayout giftLayout;
    private LinearLayout hostBottomLayout;
    /**
     * Invitations currently pending: raised in showInviteView, lowered in cancelInviteView, and
     * added to the AV manager's idle index to pick an invite slot.
     */
    private int inviteCount = 0;
    private View captureView;
    private View captureRootView;
    LiveDragLayout rootLayout;
    private EmojiInputDialog splashPopup;
    private boolean giftMarketShowing;
    boolean pending;
    boolean scrollIdle;
    boolean loadingMore;
    int screenHeight;
    private ArrayList<ChatEntity> chatEntities;
    private View hostHeadView;
    private ImLoginHelper kickoutIMDialog;
    /**
     * When true, gift animations are not queued and flushChatList leaves new chat entries waiting
     * in pendingChatEntities.
     */
    boolean receiveSilent = false;
    private boolean firstShow = true;
    View captureBackground;
    boolean hasMore = false;
    LiveDialog endDialog;
    private HostStatusHelper roomHelper;
    ImPresenter roomController;

    /**
     * Bound in showVideoView; on connection it keeps the binder, gives the service the gift layer
     * and this activity as its views, and starts quality monitoring. onResume and onPause toggle
     * that monitoring later, and onDestroy unbinds only when a binder was received.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceDisconnected(ComponentName name) {}

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            LiveActivity.this.giftService = (LiveGiftAndVideoParamServices.LiveGiftBinder) service;

            LiveActivity.this.giftService.init(LiveActivity.this, LiveActivity.this.giftLayout);
            LiveActivity.this.giftService.setLiveGiftView((LiveGiftView) LiveActivity.this);
            LiveActivity.this.giftService.setLiveView(LiveActivity.this);
            LiveActivity.this.giftService.startQualityMonitor(true);
        }
    };

    /**
     * 跳转
     */
    public static void invoke(Context context, String title, int cameraState) {
        // Opens the room only when a network is available; otherwise the call does nothing and
        // shows no message.
        if (NetworkUtils.isNetworkAvailable(context)) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("cameraState", cameraState);
            // A context that is not an Activity has no task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK in that case.
            if (!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转
     */
    public static void invoke(Context context, String hostId, int roomNum2, String liveId) {
        // Marks the user as audience and stores the room identity in CurLiveInfo before
        // validating, so CurLiveInfo is updated even when the launch is skipped. The launch needs
        // a non-empty host id and live id and a non-zero room number, and uses an empty title and
        // camera state 0.
        MySelfInfo.getInstance().setIdStatus(0);
        MySelfInfo.getInstance().setJoinRoomWay(false);
        CurLiveInfo.setHostID(hostId);
        CurLiveInfo.setRoomNum(roomNum2);
        CurLiveInfo.setLiveId(liveId);
        if (!TextUtils.isEmpty(hostId) && !TextUtils.isEmpty(liveId)) {
            if (roomNum2 != 0) invoke(context, "", 0);
        }
    }

    public static void invoke(
            Context context,
            int members,
            boolean joinRoomWay,
            String hostId,
            String hostName,
            String hostLogo,
            int avRoomId,
            int watchCount,
            String shortUrl,
            String title,
            String liveId,
            int cameraState) {
        // Sets the caller-chosen identity status and join mode, copies every room field into
        // CurLiveInfo and persists it, then defers to the network check in the two-argument
        // overload.
        MySelfInfo.getInstance().setIdStatus(members);
        MySelfInfo.getInstance().setJoinRoomWay(joinRoomWay);

        CurLiveInfo.setParams(
                hostId,
                hostName,
                hostLogo,
                avRoomId,
                watchCount,
                shortUrl,
                liveId,
                title);
        // The saved cache is cleared again in onDestroy.
        CurLiveInfo.saveCache(context);
        invoke(context, title, cameraState);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen awake for the whole time the room is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live);
        // Shows a long toast whenever the current network type is anything other than 2.
        monitorCurrentNetType();

        liveTitle = getIntent().getStringExtra("title");
        MySelfInfo.getInstance().setAvatar(UserInfoProvider.getAvatar());
        MySelfInfo.getInstance().setNickname(UserInfoProvider.getNickname());
        // context is the inherited base-activity field; the same presenter instance receives the
        // status helper and IM presenter below, so their construction order matters.
        presenter = new ActionPresenter(context, 1, this);

        ActionPresenter.init(this);
        this.roomHelper = new HostStatusHelper(this, this);
        presenter.setHostStatusHelper(roomHelper);

        this.roomController = new ImPresenter(this, this);

        // Only the host passes the camera state from the intent on to the IM presenter; any
        // non-zero extra counts as true and a missing extra counts as false.
        if (LiveAccount.isHost()) {
            int cameraState = getIntent().getIntExtra("cameraState", 0);
            this.roomController.setCameraState(cameraState != 0);
        }
        presenter.setImPresenter(roomController, liveTitle);

        // Shared poller, resumed and paused with the activity, started in the host's first
        // showVideoView and destroyed in onDestroy.
        liveSession = LiveStatusPoller.getInstance(this, this);

        hostBottomLayout = (LinearLayout) findViewById(R.id.host_bottom_layout);
        heartView = (HeartLayout) findViewById(R.id.heart_layout);
        hostInfoLayout = (LinearLayout) findViewById(R.id.live_head_up_layout);
        giftLayout = (FrameLayout) findViewById(R.id.liveGiftLayout);
        giftMarketItemLayout = (RelativeLayout) findViewById(R.id.gift_market_item_layout);
        hostAvatarView = (ZSImageView) findViewById(R.id.head_icon);
        hostAvatarView.setOnClickListener(this);
        hostInfoLayout.setOnClickListener(this);

        hostNameView = (TextView) findViewById(R.id.broadcasting_time);
        if (!TextUtils.isEmpty(CurLiveInfo.getHostName())) {
            hostNameView.setText(CurLiveInfo.getHostName());
        }
        memberCountView = (TextView) findViewById(R.id.heart_counts);

        followHostButton = (Button) findViewById(R.id.btn_follow_host);
        // Builds a selector whose two states are the same rounded rectangle in the theme color
        // with radius 100, so the button looks the same pressed and unpressed.
        followHostButton.setBackground(DrawableUtils.createSelector(DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(this),
                DrawableUtils.getThemeColor(this), 100),
                DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(this),
                DrawableUtils.getThemeColor(this), 100)));

        hostHeadView = findViewById(R.id.controll_head_host);
        captureBackground = findViewById(R.id.controll_head_host_bg);
        charmCountView = (TextView) findViewById(R.id.tv_live_charmCount);

        avatarList = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        followTextView = (TextView) findViewById(R.id.tv_live_follow);
        followLayout = (FrameLayout) findViewById(R.id.fl_live_follow);
        memberAdapter = new MemberAdapter(this);
        avatarList.setLayoutManager(new HorizontalLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        avatarList.setAdapter(memberAdapter);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // Host-only quit confirmation opened by quiteLiveByPurpose. The quit button leaves the AV
        // and IM rooms and finishes with the end screen; any other button only closes the dialog.
        endDialog = new LiveDialog(this, R.layout.live_dialog);
        endDialog.setOnEndClickListener(new LiveDialog.OnEndClickListener() {

            @Override
            public void onEndClick(int id) {
                endDialog.dismiss();
                if (id == R.id.live_dlg_quit) {
                    roomController.exitRoom(true);
                    roomHelper.quitRoom();
                    finishLive(true);
                }
            }
        });

        // Dialog for recording parameters. Its OK and cancel buttons re-enable the orientation
        // listener, and its fields keep the values typed last time.
        recordDialog = new Dialog(this, R.style.dialog);
        recordDialog.setContentView(R.layout.record_param);
        recordParam = TIMAvManager.getInstance().new RecordParam();
        recordFileEdit = (EditText) recordDialog.findViewById(R.id.record_filename);
        recordTagEdit = (EditText) recordDialog.findViewById(R.id.record_tag);
        recordClassEdit = (EditText) recordDialog.findViewById(R.id.record_class);
        recordTranCodeBox = (CheckBox) recordDialog.findViewById(R.id.record_tran_code);
        recordScreenShotBox = (CheckBox) recordDialog.findViewById(R.id.record_screen_shot);
        recordWaterMarkBox = (CheckBox) recordDialog.findViewById(R.id.record_water_mark);

        if (recordFileName.length() > 0)
            recordFileEdit.setText(recordFileName);
        // Runs after the optional restore above, so the file-name field shows the current room
        // number when the dialog is built.
        recordFileEdit.setText("" + CurLiveInfo.getRoomNum());
        if (recordTag.length() > 0)
            recordTagEdit.setText(recordTag);
        if (recordClassName.length() > 0)
            recordClassEdit.setText(recordClassName);

        Button btn = (Button) recordDialog.findViewById(R.id.btn_record_ok);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the typed values so they can be restored into the fields later, then
                // closes the dialog.
                recordFileName = recordFileEdit.getText().toString();
                recordTag = recordTagEdit.getText().toString();
                recordClassName = recordClassEdit.getText().toString();
                recordDialog.dismiss();
                enableOrientation();
            }
        });

        btn = (Button) recordDialog.findViewById(R.id.btn_record_cancel);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordDialog.cancel();
                enableOrientation();
            }
        });

        if (orientationListener != null) {
            orientationListener.disable();
        }

        Window window = recordDialog.getWindow();
        // Re-applies the window attributes after centring the dialog.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        recordDialog.setCanceledOnTouchOutside(false);

        inputMessageButton = (TextView) findViewById(R.id.btn_input_message);
        inputMessageButton.setOnClickListener(this);
        giftButton = (TextView) findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(this);
        settingButton = (TextView) findViewById(R.id.setting_live);

        shopButton = (TextView) findViewById(R.id.shopinfo);

        shareButton = (TextView) findViewById(R.id.share_live);
        shareButton.setOnClickListener(this);

        sendHeartButton = (TextView) findViewById(R.id.send_heart);
        sendHeartButton.setOnClickListener(this);
        heartLayout = (RelativeLayout) findViewById(R.id.rl_heart_layout);
        // The host gets tap-to-focus on the heart layer, no gift, heart or shop buttons, a follow
        // button already collapsed without animation, the setting menu, and its own avatar. A
        // viewer gets tap-to-send-heart and the follow button instead, and sees the host's avatar.
        if (LiveAccount.isHost()) {
            heartLayout.setOnTouchListener(touchListener);
            giftButton.setVisibility(View.GONE);
            sendHeartButton.setVisibility(View.GONE);
            shopButton.setVisibility(View.GONE);
            collapseFollowButton(false);
            settingButton.setOnClickListener(this);
            hostAvatarView.a(MySelfInfo.getInstance().getAvatar(), g_2.d(this, R.drawable.live_default_head));
        } else {
            heartLayout.setOnClickListener(this);
            followHostButton.setOnClickListener(this);
            settingButton.setVisibility(View.GONE);
            hostAvatarView.a(CurLiveInfo.getHostAvator(), g_2.d(this, R.drawable.live_default_head));
        }
        videoLayerView = findViewById(R.id.av_video_layer_ui);

        captureRootView = findViewById(R.id.capture_root_view);
        captureView = findViewById(R.id.live_capture_iv);
        imMsgListView = (ListView) findViewById(R.id.im_msg_listview);
        imMsgLayout = (LinearLayout) findViewById(R.id.im_msg_ll);
        // The same role split applies to the chat area: the host's taps focus the camera, and a
        // viewer's taps send a heart through onClick.
        if (LiveAccount.isHost()) {
            imMsgLayout.setOnTouchListener(touchListener);
        } else {
            imMsgLayout.setOnClickListener(this);
        }
        imMsgListView.setCacheColorHint(0);
        imMsgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //给消息列表准备数据源并设置adapter
        chatEntities = new ArrayList<ChatEntity>();
        // The adapter reads chatEntities directly. New entries reach it through flushChatList,
        // which appends the queued batch and then notifies the adapter.
        chatAdapter = new ChatListAdapter(this, imMsgListView, chatEntities);
        imMsgListView.setAdapter(chatAdapter);
        // The member count is shown from the value cached in CurLiveInfo until the room-info
        // response or the join and quit events replace it.
        memberCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));
        // Tapping an avatar remembers the member, shows its card at once from what is known, and
        // requests the full profile; nothing happens offline.
        memberAdapter.setOnMemberClickListener(new MemberAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(View view, MemberInfo data) {
                currentMember = data;
                if (currentMember != null && NetworkUtils.isNetworkAvailable(LiveActivity.this)) {
                    presenter.showUserCard(LiveActivity.this, currentMember);
                    showUserCard(currentMember.getUserId());
                }
            }
        });

        // Only viewers can open a sender's card from the chat list, and not while a presenter
        // popup is open. The bounds check guards against a click on a position that the entity
        // list no longer holds.
        imMsgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!LiveActivity.this.presenter.isPopupShowing() && NetworkUtils.isNetworkAvailable(LiveActivity.this)) {
                    if (position >= 0 && position < chatEntities.size() && !LiveAccount.isHost()) {
                        ChatEntity entity = chatEntities.get(position);
                        showSenderInfoCard(new MemberInfo(entity.getId(), entity.getSenderName(), ""));
                    }
                }
            }
        });

        inviteView1 = (TextView) findViewById(R.id.invite_view1);
        inviteView2 = (TextView) findViewById(R.id.invite_view2);
        inviteView3 = (TextView) findViewById(R.id.invite_view3);
        recordButton = (TextView) findViewById(R.id.recordBtn);
        recordButton.setOnClickListener(this);

        findViewById(R.id.pushBtn).setOnClickListener(this);

        loadingView = (LiveBlurImageLoadingView) findViewById(R.id.live_blur_loading);

        giftMarketView = (LiveGiftMarketView) findViewById(R.id.live_gift_market_view);

        rootLayout = (LiveDragLayout) findViewById(R.id.root_view);
        rootLayout.setDrawerListener(new LiveDragLayout.DrawerListener() {
            @Override
            public final void onOpen() {
            }
        });
        giftManager = new GiftPanelHelper(this, this, this, giftMarketView);
        giftManager.init();
        giftMarketView.setGiftCallback(this, giftMarketItemLayout);

        presenter.setFollowViews(followTextView, followLayout);
        // Paging for the horizontal avatar list. The host assumes more pages once the adapter
        // holds at least one page; a viewer relies on the hasMore flag from the last 10016
        // response. A request starts on a rightward scroll when none is running and the last item
        // is visible. Example: with 20 items and the last visible position at 19, 19 + 1 >= 20, so
        // the next page is requested after the last user id.
        avatarList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (LiveAccount.isHost() && (memberAdapter.getItemCount() >= WatchListRequest.PAGE_SIZE)) {
                    hasMore = true;
                }
                if (!loadingMore && dx > 0 && hasMore) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) avatarList.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = memberAdapter.getItemCount();
                    if (lastVisibleItem + 1 >= totalItemCount) {
                        setLoadingMore(true);
                        requestViewers();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scrollIdle is false while the list is moving. memberJoin and message 7 jump back
                // to position 0 only in that case.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    scrollIdle = false;
                } else {
                    scrollIdle = true;
                }
            }
        });
        captureRootView.setOnTouchListener(touchListener);
        // The initial loading overlay uses state 1, and showVideoView later hides that state.
        showLoadingView(true, 1);

        // The receiver is registered app-only with a high priority and unregistered in onDestroy.
        // Its actions are camera and surface changes, host leave, network change, an IM kick-out
        // and an external exit request.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.veldania.souyue.live.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE");
        intentFilter.addAction("com.veldania.souyue.live.ACTION_CAMERA_CLOSE_IN_LIVE");
        intentFilter.addAction("com.veldania.souyue.live.ACTION_HOST_LEAVE");
        intentFilter.addAction("net_status_action");
        intentFilter.addAction("com.veldania.im.souyuekickedout");
        intentFilter.addAction("com.veldania.souyue.liveACTION_LIVE_EXIT");

        intentFilter.setPriority(111111);
        ReceiverUtils.registerAppOnly(this, receiver, intentFilter);

        // Snapshot of the host id, compared with CurLiveInfo later in refreshUI.
        hostId = CurLiveInfo.getHostID();
        // With an IM login, the host enters the AV room at once. A viewer first requests room
        // info, whose response enters the room when the live is running, and the follow state.
        // Without a login, ImLoginHelper logs in and loginSucc repeats the same branch.
        if (LiveAccount.isImLogin()) {
            if (LiveAccount.isHost()) {
                roomHelper.enterRoom();
            } else {
                requestRoomInfo();
                requestHostFollowState();
            }
        } else {
            kickoutIMDialog = new ImLoginHelper(LiveActivity.this, LiveActivity.this);
            kickoutIMDialog.login(false);
        }

        // roomController.init is also called again in enterRoomComplete and in the room-info
        // handler, after the room has been entered.
        roomController.init();
        if (orientationListener == null) {
            // Created but not enabled here; enableOrientation turns it on only after the record
            // dialog is confirmed or cancelled.
            orientationListener = new OrientationListener(super.getApplicationContext(), 2);
        }

        setHeaderColorText(getString(R.string.live_charmCount), "" + CurLiveInfo.getCharmCount(), charmCountView, R.color.live_charm);
        // The splash overlay is shown on first entry only. The flag is committed as soon as the
        // overlay is added, so it will not appear again even if the user never touches it. Any
        // touch on the overlay removes it.
        SharedPreferences firstSetting = getSharedPreferences("first_in_interaction_live", MODE_PRIVATE);
        boolean isFirstIn = firstSetting.getBoolean("first_in_interaction_live_key", true);

        if (isFirstIn) {
            View view = getLayoutInflater().inflate(R.layout.live_splash, null);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(-2, -1);
            layoutParam.width = DisplayUtils.getScreenWidth(this);
            rootLayout.addView(view, layoutParam);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    rootLayout.removeView(view);
                    return true;
                }
            });
            SharedPreferences.Editor editor = firstSetting.edit();
            editor.putBoolean("first_in_interaction_live_key", false);
            editor.commit();
        }
        // Emoji input dialog for chat. Its dismiss listener removes the 200 dp bottom margin that
        // onClick adds to the chat area while the dialog is open.
        if (splashPopup == null) {
            splashPopup = new EmojiInputDialog(LiveActivity.this);
            splashPopup.setLiveControlHelper(roomController);
            splashPopup.setSendType(0);
            EmojiInputDialog.initEmojiManager(getApplicationContext());
            splashPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FrameLayout.LayoutParams layoutParams =
                            (FrameLayout.LayoutParams) LiveActivity.this.imMsgLayout.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    LiveActivity.this.imMsgLayout.setLayoutParams(layoutParams);
                }
            });
        }
        if (!LiveAccount.isHost()) {
            presenter.requestHostInfo(CurLiveInfo.getHostID(), CurLiveInfo.getLiveId());
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * Uses request id 10016, which onHttpResponse and onHttpError match. The cursor is the
     * adapter's last user id, or an empty string before the adapter exists.
     */
    final void requestViewers() {
        WatchListRequest infoRequest = new WatchListRequest(10016, this);
        String lastUserId = "";
        if (memberAdapter != null) lastUserId = memberAdapter.getLastUserId();
        infoRequest.putWatchParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum(), lastUserId);
        RequestManager.getInstance().sendRequest(this, infoRequest);
    }

    /**
     * Request id 1005; the response decides whether a viewer enters the room, is told the live was
     * deleted, or is sent to the end screen.
     */
    private void requestRoomInfo() {
        LiveInfoRequest infoRequest = new LiveInfoRequest(1005, this);
        infoRequest.putLiveParams(CurLiveInfo.getLiveId(), MySelfInfo.getInstance().getId(), CurLiveInfo.getRoomNum());
        RequestManager.getInstance().sendRequest(this, infoRequest);
    }

    /**
     * Request id 10019; its response only ever collapses the follow button, when the server
     * reports the user already follows the host.
     */
    private void requestHostFollowState() {
        FansInfoRequest req = new FansInfoRequest(10019, this);
        req.setFansParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID(), CurLiveInfo.getLiveId());
        RequestManager.getInstance().sendRequest(context, req);
    }

    /**
     * Hides the follow button and shrinks the host-info block to fit. It does nothing when the
     * button is already hidden, so repeated calls are harmless. With animation, the width goes
     * from 146 dp to 125 dp over one second with deceleration, then is set to wrap content.
     */
    private void collapseFollowButton(boolean needAnim) {
        if (followHostButton.getVisibility() == View.VISIBLE) {
            followHostButton.setVisibility(View.GONE);
            if (needAnim) {
                final ValueAnimator animator = ValueAnimator.ofInt(DimenUtils.dp2px(LiveActivity.this, 146),
                        DimenUtils.dp2px(LiveActivity.this, 125));
                animator.setDuration(1000);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // Reads the current animated width in pixels, which ofInt produces as an
                        // Integer.
                        Integer i = (Integer) animator.getAnimatedValue();
                        LinearLayout.LayoutParams layoutParams =
                                (LinearLayout.LayoutParams) LiveActivity.this.hostInfoLayout.getLayoutParams();
                        layoutParams.width = i;
                        LiveActivity.this.hostInfoLayout.setLayoutParams(layoutParams);
                    }
                });

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public final void onAnimationStart(Animator animator) {}

                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        LinearLayout.LayoutParams layoutParams =
                                (LinearLayout.LayoutParams) LiveActivity.this.hostInfoLayout.getLayoutParams();
                        // -2 is WRAP_CONTENT, so after the animation the block fits its text
                        // instead of keeping the last animated width.
                        layoutParams.width = -2;
                        LiveActivity.this.hostInfoLayout.setLayoutParams(layoutParams);
                    }

                    @Override
                    public final void onAnimationCancel(Animator animator) {}

                    @Override
                    public final void onAnimationRepeat(Animator animator) {}
                });
                animator.start();
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostInfoLayout.getLayoutParams();
                layoutParams.width = -2;
                hostInfoLayout.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The (0,0) check makes this measurement run only until a real position has been recorded.
        if (endLocation[0] == 0 && endLocation[1] == 0) {
            settingButton.getLocationOnScreen(endLocation);
        }
        if (shopLocation[0] == 0 && shopLocation[1] == 0) {
            shopButton.getLocationOnScreen(shopLocation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent only by the host, and only once per instance, because of startBroadcastSent.
        if (LiveAccount.isHost() && !this.startBroadcastSent) {
            Intent serviceIntent = new Intent("com.veldania.souyue.live.ACTION_PUBLISH_SHARE_DONE");
            sendBroadcast(serviceIntent);
            this.startBroadcastSent = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the poller, the IM presenter and the AV manager together; onPause pauses the
        // same three.
        this.liveSession.resume();
        roomController.resume();
        AVControllerManager.getInstance().resume();

        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // An empty layout listener is registered on each resume so that onPause always has a
        // matching listener to remove.
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {}
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // Quality is monitored while the room is in front.
        if (this.giftService != null) {
            this.giftService.startQualityMonitor(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveSession.pause();
        // removeOnGlobalLayoutListener exists from API 16; older versions need the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
        this.roomController.pause();
        AVControllerManager.getInstance().pause();
        // Quality monitoring runs only while the room is in the foreground, and only once the gift
        // service is bound.
        if (this.giftService != null) this.giftService.startQualityMonitor(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Starts a daemon timer that runs ElapsedTimerTask every second after a one-second delay. The
     * host calls it from its first showVideoView and a viewer calls it from handler message 6;
     * stopTimers cancels it.
     */
    private void startElapsedTimer() {
        elapsedTimer = new Timer(true);
        elapsedTask = new ElapsedTimerTask();
        elapsedTimer.schedule(elapsedTask, 1000, 1000);
    }

    @Override
    public void onHttpResponse(BaseRequest requst) {
        // Dispatches on the request id that each request was built with: 1002 start, 1003 stop,
        // 1005 room info, 10016 viewer page, 10019 follow state.
        switch (requst.getRequestId()) {
            case 1002: {
                LiveStartResp herdBeat = (LiveStartResp) requst.getResponse();
                // For the start request, only status 605 has an effect here: the IM presenter
                // joins the channel id returned by the server.
                if (herdBeat.getStatus() != 1 && herdBeat.getStatus() == 605) {
                    roomController.joinChannel(herdBeat.getChannelId());
                }
                break;
            }
            // A successful stop request leaves the AV and IM rooms and shows the end screen.
            case 1003:
                requst.getResponse();
                SxbLog.i(TAG, "end live....");
                roomController.exitRoom(true);
                roomHelper.quitRoom();
                this.finishLive(true);
                break;
            case 1005:
                // The host block refreshes the header name and charm count. The record's live
                // status then decides the outcome: 1 enters the room and seeds the counters, 2
                // shows the deleted tip and finishes without the end screen, and any other status
                // or a missing record shows the ended tip and the end screen.
                LiveGetRoomInfo roomInfo = (LiveGetRoomInfo) requst.getResponse();
                LiveInfoJson liveJson = roomInfo.getRecord();
                LiveUserInfo hostInfo = roomInfo.getHost();
                if (hostInfo != null) {
                    CurLiveInfo.setHostAvator(hostInfo.getUserImage());
                    CurLiveInfo.setHostName(hostInfo.getNickname());
                    hostNameView.setText(CurLiveInfo.getHostName());
                    CurLiveInfo.setCharmCount(hostInfo.getCharmCount());
                    SxbLog.i(TAG, "get room info hostId:" + CurLiveInfo.getHostID());
                }
                if (liveJson != null && liveJson.getLiveStatus() == 1) {
                    // The 10 ms delay lets this response handler return before the controller is
                    // initialised again and the room is entered.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            roomController.init();
                            if (LiveAccount.isImLogin()) {
                                roomHelper.enterRoom();
                            }
                        }
                    }, 10);
                    memberCount = liveJson.getWatchCount();
                    CurLiveInfo.setMembers(memberCount);
                    CurLiveInfo.setMemDegreeFixed(liveJson.getDegreeFixed());
                    timeSpan = liveJson.getTimeSpan();
                    // Message 6 refreshes the avatar, member count and charm text from the values
                    // just stored, and starts the elapsed-time timer.
                    handler.sendEmptyMessage(6);
                    liveTitle = liveJson.getTitle();
                    presenter.setTitle(liveTitle);
                    CurLiveInfo.setShareShortUrl(liveJson.getShortUrl());
                    requestViewers();
                    // A viewer shows the host's video area right away, before the AV room reports
                    // anything.
                    if (!LiveAccount.isHost()) {
                        LiveActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LiveActivity.this.showVideoView(false, CurLiveInfo.getHostID());
                            }
                        });
                    }
                } else if (liveJson != null && liveJson.getLiveStatus() == 2) {
                    ToastUtils.show(this, R.string.live_end_tips_delete);
                    this.finishLive(false);
                } else {
                    ToastUtils.show(this, R.string.live_end_tips);
                    this.finishLive(true);
                }
                break;
            case 10016:
                LiveViewerResp resp = (LiveViewerResp) requst.getResponse();
                // Members from a page are posted as message 4, which adds them to the avatar list
                // without raising memberCount, because the server's watch count already includes
                // them.
                hasMore = resp.isHasMore();
                if (resp != null) {
                    ArrayList<MemberInfo> memberInfos = resp.getUser();
                    if (memberInfos != null) {
                        final Message msg = new Message();
                        msg.what = 4;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("memberInfos", memberInfos);
                        msg.setData(bundle);
                        handler.sendMessageDelayed(msg, 0);
                    }
                }
                // loadingMore is cleared on success here and on failure in onHttpError, so
                // scrolling can trigger the next page either way.
                setLoadingMore(false);
                break;
            case 10019:
                LiveUserInfoResp userInfo = (LiveUserInfoResp) requst.getResponse();
                // Any non-zero follow flag counts as already following.
                if (userInfo.getIsFollow() != 0) {
                    collapseFollowButton(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequest requst) {
        switch (requst.getRequestId()) {
            case 1002: {
                // Resends the start request while fewer than three have been sent. Trace: the
                // first send makes the count 1; a failure resends and the count becomes 2; another
                // failure resends and it becomes 3; a third failure sends nothing. That makes at
                // most three attempts.
                if (heartbeatRetries < 3) {
                    startLiveRequest();
                }
                // With no network, the user is warned and the room closes 5 s later without the
                // end screen. Each such failure posts its own delayed finish, which finishLive
                // makes harmless.
                if (RequestManager.hasNetworkError(this)) {
                    ToastUtils.show(context,
                            LiveErrorTips.getTips(this, "直播开始" + getString(R.string.network_error) + "\n 5S 后退出直播", 1));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            LiveActivity.this.finishLive(false);
                        }
                    }, 5000);
                }
                break;
            }
            case 1003:
                SxbLog.i(TAG, "onHttpError  live end");
                break;
            // Failing to load room info is treated the same as an ended live.
            case 1005:
                SxbLog.i(TAG, "onHttpError  get room ifo");
                ToastUtils.show(this, R.string.live_end_tips);
                this.finishLive(true);
                break;
            case 10016:
                setLoadingMore(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSenderInfoCard(MemberInfo currentMember) {
        // Members without a user id get no card.
        if (!TextUtils.isEmpty(currentMember.getUserId())) {
            presenter.showUserCard(this, currentMember);
            showUserCard(currentMember.getUserId());
        }
    }

    @Override
    public void ShowGotoPay() {
        giftManager.showGotoPay();
    }

    @Override
    public void gotoPay() {
        giftManager.gotoPay();
    }

    @Override
    public void sendGift(GiftInfo sendGiftInfo) {
        giftManager.sendGift(sendGiftInfo);
    }

    @Override
    public void isGiftMarketShowing(boolean isShowing) {
        // Also tells the drag layout, so swipes behave differently while the gift market is open,
        // and onBackPressed closes the panel instead of leaving.
        this.giftMarketShowing = isShowing;
        this.rootLayout.setGiftMarketShowing(isShowing);
    }

    @Override
    public void loginSucc() {
        // Runs the same role branch that onCreate uses when an IM login already exists.
        if (LiveAccount.isHost()) {
            roomHelper.enterRoom();
        } else {
            requestRoomInfo();
            requestHostFollowState();
        }
    }

    @Override
    public void loginFail() {
        SxbLog.i(TAG, "tls ... ... loginFail");
        ToastUtils.show(context, LiveErrorTips.getTips(this, getString(R.string.live_end_tips_loginout), 1));
        finishLive(false);
    }

    @Override
    public long getSecond() {
        // Elapsed live time in seconds, as kept by ElapsedTimerTask and synchronizeInfo.
        return this.timeSpan;
    }

    public void monitorCurrentNetType() {
        if (NetworkTypeUtils.getNetworkType(this) != 2) {
            ToastUtils.showLong(this, R.string.live_net_change_4g);
        }
    }

    @Override
    public void showHostShopInfo(boolean show) {
        // The click listener is attached only when the button is shown.
        shopButton.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            shopButton.setOnClickListener(this);
        }
    }

    /**
     * Sends work to the main thread through handler message 7, which adds the members and raises
     * the count for each one. A null or empty list posts nothing, so the three-second poll costs
     * nothing when nobody new has joined.
     */
    private void sendMemberList(ArrayList<MemberInfo> info) {
        SxbLog.i(TAG, "sendMember........." + info);
        if (info != null && info.size() > 0) {
            final Message msg = new Message();
            msg.what = 7;
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberInfos", info);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        SxbLog.i(TAG, "onDestroy ...");
        // The count and invite counter are reset, the shared CurLiveInfo request count, short URL
        // and cache are cleared, and then controllers, helpers, the poller and the AV manager are
        // released.
        memberCount = 0;
        super.onDestroy();
        stopTimers();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        inviteCount = 0;
        CurLiveInfo.setCurrentRequestCount(0);
        CurLiveInfo.setShareShortUrl("");
        CurLiveInfo.clearCache(this.context);
        unregisterReceiver(receiver);

        roomController.release();
        roomHelper.release();
        presenter.release();

        this.liveSession.destroy();
        AVControllerManager.getInstance().clearViews();
        AVControllerManager.getInstance().stopContext();
        AVControllerManager.getInstance().destroy();
        if (this.giftService != null) {
            // A binding is undone only if the service connected; giftService is set in
            // onServiceConnected.
            unbindService(this.serviceConnection);
        }
    }

    /**
     * Cancels only the elapsed-time timer and its task; the chat-flush timer is not touched here.
     */
    final void stopTimers() {
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
            elapsedTimer = null;
        }
        if (elapsedTask != null) {
            elapsedTask.cancel();
            elapsedTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An open gift panel is closed first; only a second back press leaves the room.
        if (giftMarketShowing) {
            giftManager.hideGiftPanel();
        } else {
            quiteLiveByPurpose();
        }
    }

    public void quiteLiveByPurpose() {
        // The host must confirm through endDialog, and it is not shown twice or while finishing. A
        // viewer leaves the AV and IM rooms at once and skips the end screen.
        if (LiveAccount.isHost()) {
            if (!endDialog.isShowing() && !isFinishing()) {
                endDialog.show();
            }
        } else {
            roomController.exitRoom(true);
            roomHelper.quitRoom();
            finishLive(false);
        }
    }

    final void finishLive(boolean invoke) {
        // Example: when the host taps quit, this runs with invoke true and shows the end screen; a
        // 1003 response arriving afterwards calls it again and returns at once because
        // liveFinished is already set.
        if (!liveFinished) {
            SxbLog.i(TAG, "finishLive invoke:" + invoke);
            if (invoke && !isFinishing()) {
                LiveEndActivity.invoke(this, liveTitle);
            }
            liveFinished = true;
            finish();
        }
    }

    private void exitLive() {
        // Leaves the AV room with false, then finishes with the end screen; used when the host is
        // gone.
        roomController.exitRoom(false);
        this.finishLive(true);
    }

    @Override
    public void readyToQuit() {
        roomHelper.quitRoom();
    }

    @Override
    public void enterRoomComplete(int id_success, boolean succ) {
        SxbLog.e(TAG, "EnterRoom  " + id_success + " isSucc " + succ);
        // The video layer and IM presenter are set up even when entering failed.
        roomHelper.initVideoLayer(this.videoLayerView);
        roomController.init();
        // On success, the channel named after the room number is joined. Any id other than 1 also
        // sends group command 1.
        if (succ) {
            roomController.joinChannel("" + CurLiveInfo.getRoomNum());
            if (id_success == 1) {
                SxbLog.i(TAG, "createlive enterRoomComplete isSucc" + succ);
            } else {
                roomController.sendGroupCommand(1, "");
            }
        }
        // Audience only: if no video has been shown 10 s after entering, the room is treated as if
        // the host had left.
        if (LiveAccount.isAudience()) {
            hostLeaveTask = new Runnable() {
                @Override
                public final void run() {
                    hostLeave("", "");
                }
            };
            handler.postDelayed(hostLeaveTask, 10000L);
        }
    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ) {
        // Shows the tip for the reported status and closes the room without the end screen.
        ToastUtils.show(context, LiveErrorTips.getTips(context, getString(R.string.live_end_room_no_exit), id_status));
        finishLive(false);
    }

    @Override
    public void enterIMRoomComplete(int id_failed, boolean succ) {}

    public void quiteIMRoomComplete(int id_failed, boolean succ) {}

    @Override
    public void memberJoin(String id1, String id2, String id3) {
        // addMember reports whether the member is new. A new member raises the count and, if the
        // list is moving, scrolls to the front. A member already listed only adds a join line, and
        // only after the system notice.
        if (memberAdapter.addMember(new MemberInfo(id1, id2, id3))) {
            if (!scrollIdle) avatarList.scrollToPosition(0); //把新进来的放在队列前面
            addMemberNotice(id1, id2, true);
        } else if (systemNotified) {
            refreshTextListView(id1, id2, getString(R.string.live_join_live), 1);
        }

    }

    public void memberJoin(ArrayList<MemberInfo> memberInfos) {
        sendMemberList(memberInfos);
    }

    /**
     * isAddCount is false for paged viewer lists, whose members the server count already includes.
     * Without a nickname, the id is shown as the sender name.
     */
    final void addMemberNotice(String id, String nickname, boolean isAddCount) {
        if (isAddCount) {
            memberCount += 1;
            CurLiveInfo.setMembers(memberCount);
            memberCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));
        }
        if (systemNotified) {
            refreshTextListView(id, TextUtils.isEmpty(nickname) ? id : nickname, getString(R.string.live_join_live), 1);
        }
    }

    @Override
    public void memberQuit(String id, String name) {
        // Lowers the count for every quit event, removes the avatar and closes that member's video
        // view.
        --memberCount;
        CurLiveInfo.setMembers(memberCount);
        memberCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));
        memberAdapter.removeMember(new MemberInfo(id, name, ""));
        AVControllerManager.getInstance().closeMemberView(id);
    }

    @Override
    public void hostLeave(String id, String name) {
        // Shows the loading overlay in state 3; hostBack hides state 3 only, so it does not clear
        // a different overlay that is showing.
        refreshTextListView(id, CurLiveInfo.getHostName(), getString(R.string.live_host_leave), 4);
        showLoadingView(true, 3);
    }

    @Override
    public void hostBack(String id, String name) {
        refreshTextListView(id, CurLiveInfo.getHostName(), getString(R.string.live_host_back), 5);
        showLoadingView(false, 3);
    }

    @Override
    public void forceEnd(boolean succ) {
        SxbLog.i(TAG, "force End live");
        // Stops the elapsed timer, leaves the IM room and finishes; succ decides whether the end
        // screen appears.
        stopTimers();
        roomHelper.quitRoom();
        this.finishLive(succ);
    }

    @Override
    public void memberSilence(String nickname) {
        refreshTextListView("", "", nickname + context.getString(R.string.live_member_silence_im), 7);
    }

    @Override
    public void rewordVeldaNiaBi(RewordVeldaNiaBi rewordVeldaNiaBi) {
    }

    @Override
    public void receiveGift(boolean showGift, GiftWithUerInfo giftWithUerInfo) {
        // Ignored until the gift service is bound and while imFrozen is set. With receiveSilent
        // set, the animation is skipped but the chat line is still queued.
        if (this.giftService != null && !this.imFrozen) {
            if (showGift) {
                GiftInfo giftInfo = giftWithUerInfo.getGiftInfo();
                LiveUserInfo userInfo = giftWithUerInfo.getUserInfo();
                if (!this.receiveSilent) {
                    this.giftService.enqueueGift(giftWithUerInfo);
                }
                refreshTextListView(userInfo.getUserId(),
                        userInfo.getNickname(),
                        getString(R.string.live_gift_send) + giftInfo.getGiftCount() + getString(R.string.live_gift_unit) + giftInfo
                                .getGiftName(), 12);
            }
            HostInfocharmCount anchorInfo = giftWithUerInfo.getAnchorInfo();
            // The charm count only ever grows here, so an older total arriving late does not lower
            // the header.
            if (anchorInfo != null && anchorInfo.getCharmCount() > CurLiveInfo.getCharmCount()) {
                CurLiveInfo.setCharmCount(anchorInfo.getCharmCount());
            }
            setHeaderColorText(getString(R.string.live_charmCount), "" + CurLiveInfo.getCharmCount(), charmCountView, R.color.live_charm);
        }
    }

    @Override
    public void followHost(String id, String msg) {
        if (presenter != null) {
            presenter.showFollowMessage(msg);
        }
    }

    @Override
    public void memberQuiteLive(String[] quitmembers) {
        // Only the audience reacts, and only when the host's id is among those who quit; then the
        // room closes with the end screen.
        if (quitmembers != null) {
            for (String id : quitmembers) {
                SxbLog.i(TAG, "memberQuiteLive id " + id);
                if (LiveAccount.isAudience()) {
                    if (CurLiveInfo.getHostID().equals(id)) {
                        ToastUtils.show(context, LiveErrorTips.getTips(context, getString(R.string.live_end_tips_menber), 1));
                        exitLive();
                    }
                }
            }
        }
    }

    @Override
    public void memberJoinLive(String[] joinMembers) {
        for (String str : joinMembers) {
            SxbLog.e(TAG, "memberJoinLive :Member :" + str);
        }
    }

    @Override
    public void alreadyInLive(String[] inviewMembers) {
        SxbLog.i(TAG, "alreadyInLive ... ");
        for (String str : inviewMembers) {
            SxbLog.i(TAG, "list :" + str);
            // Own id: local video is marked as present; any other id: its remote video is marked
            // present in slot type 1.
            if (str.equals(MySelfInfo.getInstance().getId())) {
                AVControllerManager.getInstance().setSelfIdentifier(MySelfInfo.getInstance().getId());
                AVControllerManager.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
            } else {
                AVControllerManager.getInstance().setRemoteHasVideo(true, str, 1);
            }
        }
    }

    public void sendEndLiveRequest() {
        // Host only; the 1003 response then leaves the rooms and shows the end screen.
        if (LiveAccount.isHost()) {
            LiveStopRequest req = new LiveStopRequest(1003, this);
            req.putStopParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum());
            RequestManager.getInstance().sendRequest(this, req);
        }
    }


    @Override
    public void synchronizeInfo(SynchronizeInfo synchronizeInfo) {
        // Zero or negative values are ignored, so a partial update keeps the current numbers. The
        // charm count only moves upward and its header text is not refreshed here.
        if (synchronizeInfo.getWatchCount() > 0) {
            memberCount = synchronizeInfo.getWatchCount();
            CurLiveInfo.setMembers(memberCount);
            memberCountView.setText(String.valueOf(memberCount) + getString(R.string.live_member_text));
        }
        if (synchronizeInfo.getTimeSpan() > 0) {
            this.timeSpan = synchronizeInfo.getTimeSpan();
        }
        if (synchronizeInfo.getCharmCount() > 0 && synchronizeInfo.getCharmCount() > CurLiveInfo.getCharmCount()) {
            CurLiveInfo.setCharmCount(synchronizeInfo.getCharmCount());
        }
    }

    @Override
    public void lossRateHigh(int id) {
        // Id 3 shows the overlay in state 2; any other id hides it, but only if state 2 is the one
        // showing.
        if (id == 3) {
            showLoadingView(true, 2);
        } else {
            showLoadingView(false, 2);
        }
    }

    @Override
    public void doFollowHost() {
        collapseFollowButton(true);
    }

    @Override
    public void memberAdmin(LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo) {
        // Type 2 announces a new admin and type 3 a removed one, both as chat type 71; other types
        // are ignored.
        if (liveSilenceAndAdminMsgInfo.getType() == 2) {
            refreshTextListView(liveSilenceAndAdminMsgInfo.getUserId(), liveSilenceAndAdminMsgInfo.getNickName(), liveSilenceAndAdminMsgInfo.getNickName() + getString(R.string.live_set_admin), 71);
        } else if (liveSilenceAndAdminMsgInfo.getType() == 3) {
            refreshTextListView(liveSilenceAndAdminMsgInfo.getUserId(), liveSilenceAndAdminMsgInfo.getNickName(), liveSilenceAndAdminMsgInfo.getNickName() + getString(R.string.live_cancel_admin), 71);
        }
    }

    /**
     * Shows an overlay only when none is visible, and tags it with its state; hides it only when
     * the tag matches the given state. Example: while the state-1 loading overlay is up,
     * showLoadingView(true, 2) does nothing and showLoadingView(false, 2) leaves it, but
     * showVideoView's showLoadingView(false, 1) hides it. An unknown state shows an empty text.
     */
    public void showLoadingView(boolean isStart, int loadingState) {
        if (isStart) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                String loadingText = "";
                if (loadingState == 1) {
                    loadingText = getString(R.string.live_loading);
                } else if (loadingState == 2) {
                    if (LiveAccount.isHost()) {
                        loadingText = getString(R.string.live_loading_host);
                    } else {
                        loadingText = getString(R.string.live_loading_viewer);
                    }
                } else if (loadingState == 3) {
                    loadingText = getString(R.string.live_loading_hostleave);
                }
                if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
                    CurLiveInfo.getHostAvator();
                }
                loadingView.setLoadingState(View.VISIBLE, null, loadingText);
                loadingView.setTag(loadingState);
            }
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                Object loadObject = loadingView.getTag();

                if (loadObject != null) {
                    int oldLoadingState = (Integer) loadObject;
                    if (oldLoadingState == loadingState) {
                        loadingView.setLoadingState(View.GONE, null, "");
                        loadingView.setTag(null);
                    }
                }
            }
        }
    }

    @Override
    public void setSilence(boolean isSuccess) {
        // On success, the muted member is broadcast to the room as group command 7 with JSON of
        // type 1, and a local chat line of type 7 is added.
        if (isSuccess) {
            ToastUtils.show(this, R.string.live_set_silence_success);
            LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo = new LiveSilenceAndAdminMsgInfo();
            liveSilenceAndAdminMsgInfo.setType(1);
            MemberInfo silenceMember = presenter.getSilenceMember();
            liveSilenceAndAdminMsgInfo.setUserId(silenceMember.getUserId());
            liveSilenceAndAdminMsgInfo.setNickName(silenceMember.getNickname());
            liveSilenceAndAdminMsgInfo.setUserImage(silenceMember.getUserImage());
            roomController.sendGroupCommand(7, new Gson().toJson(liveSilenceAndAdminMsgInfo));
            refreshTextListView("", "", silenceMember.getNickname() + getString(R.string.live_member_silence_im), 7);
        } else {
            ToastUtils.show(this, R.string.live_set_silence_failed);
        }
    }

    @Override
    public void setAdmin(boolean isSuccess, int role) {
        // Role 1 means an admin was granted (type 2); any other role means it was revoked (type
        // 3). The result is broadcast as group command 7 and shown locally as chat type 71.
        if (isSuccess) {
            LiveSilenceAndAdminMsgInfo liveSilenceAndAdminMsgInfo = new LiveSilenceAndAdminMsgInfo();
            MemberInfo setRoleMember = presenter.getRoleMember();
            if (role == 1) {
                ToastUtils.show(this, R.string.live_set_admin_success);
                liveSilenceAndAdminMsgInfo.setType(2);
                refreshTextListView("", setRoleMember.getNickname(), setRoleMember.getNickname() + getString(R.string.live_set_admin), 71);
            } else {
                ToastUtils.show(this, R.string.live_cancel_admin_success);
                liveSilenceAndAdminMsgInfo.setType(3);
                refreshTextListView("", setRoleMember.getNickname(), setRoleMember.getNickname() + getString(R.string.live_cancel_admin), 71);
            }

            liveSilenceAndAdminMsgInfo.setUserId(setRoleMember.getUserId());
            liveSilenceAndAdminMsgInfo.setNickName(setRoleMember.getNickname());
            liveSilenceAndAdminMsgInfo.setUserImage(setRoleMember.getUserImage());
            roomController.sendGroupCommand(7, new Gson().toJson(liveSilenceAndAdminMsgInfo));
        } else {
            if (role == 1) {
                ToastUtils.show(this, R.string.live_set_admin_failed);
            } else {
                ToastUtils.show(this, R.string.live_cancel_admin_failed);
            }
        }
    }

    @Override
    public void enterRoomFiled(int id_failed) {
        // Failing to enter shows the tip for the error id and closes without the end screen.
        ToastUtils.show(this, LiveErrorTips.getTips(this, getString(R.string.live_init_enter_failed), id_failed));
        finishLive(false);
    }

    @Override
    public void leaveRoom(boolean succ) {
        this.finishLive(succ);
    }

    @Override
    public void showVideoView(boolean isHost, String id) {
        SxbLog.i(TAG, "showVideoView " + id);
        // Hides the initial loading overlay (state 1) once any video is to be shown.
        showLoadingView(false, 1);

        if (isHost) {
            SxbLog.i(TAG, "showVideoView host :" + MySelfInfo.getInstance().getId());
            AVControllerManager.getInstance().setSelfIdentifier(MySelfInfo.getInstance().getId());
            AVControllerManager.getInstance().setLocalHasVideo(true, MySelfInfo.getInstance().getId());
            // On the host's first video only: the start request goes out after 5 s, the poller and
            // elapsed timer start, and firstShow prevents repeats when later camera broadcasts
            // call this method again.
            if (LiveAccount.isHost() && firstShow) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        startLiveRequest();
                    }
                }, 5000);
                this.liveSession.start();
                startElapsedTimer();
                firstShow = false;
            }
        } else {

            AVControllerManager.getInstance().setRemoteHasVideo(true, id, 1);
        }
        // Video has arrived, so the audience watchdog from enterRoomComplete is no longer needed.
        if (hostLeaveTask != null) {
            handler.removeCallbacks(hostLeaveTask);
        }

        // Adds the one system notice and enables join notices from then on.
        if (!systemNotified) {
            refreshTextListView("", getString(R.string.live_system_name), getString(R.string.live_system_notify), 10);
            systemNotified = true;
        }

        if (LiveAccount.isHost()) {
            // On Wi-Fi, the host's video rotation is set to 180 one second later.
            if (WifiCheck.isWifi(this) && AVControllerManager.getInstance() != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AVControllerManager.getInstance().setRotation(180);
                    }
                }, 1000);
            }
        }
        Intent bindIntent = new Intent(this, LiveGiftAndVideoParamServices.class);
        // Binds the gift and video-parameter service; the connection callback wires it to this
        // activity.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
        if (LiveAccount.isHost()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Applies beauty parameters 15 and 15 three seconds after the host's video
                    // appears.
                    ActionPresenter.setBeautyParams(15, 15);
                }
            }, 3000);
        }
    }

    private void startLiveRequest() {
        // The counter is raised before sending, so onHttpError's limit counts the request that
        // just failed.
        ++heartbeatRetries;
        LiveStartRequest request = new LiveStartRequest(1002, this);
        request.setStartParams(CurLiveInfo.getLiveId(), CurLiveInfo.getHostID(), CurLiveInfo.getRoomNum());
        RequestManager.getInstance().sendRequest(this, request);
    }

    @Override
    public void showInviteDialog() {

    }

    @Override
    public void hideInviteDialog() {

    }

    @Override
    public void refreshText(String text, String sendText, String userNick) {
        // A null message is dropped; an empty nickname is shown as the tourist name; chat type 0.
        if (null != sendText) {
            refreshTextListView(text, TextUtils.isEmpty(userNick) ?  this.getString(R.string.live_tourist) : userNick, sendText,
                    0);
        }
    }

    @Override
    public void refreshInfoText(String text, String sendText, String nickname, int type) {
        if (null != sendText) {
            // Type 1 becomes a chat line of type 17, and type 2 becomes the follow message; other
            // types are ignored.
            if (type == 1) {
                refreshTextListView(text, nickname, sendText, 17);
            } else if (type == 2 && presenter != null) {
                //加关注
                presenter.showFollowMessage(sendText);
            }
        }
    }

    @Override
    public void refreshThumbUp(String id, String nickname, boolean sendFirst) {
        // Nothing is shown while imFrozen or receiveSilent is set. The host's own hearts add a
        // heart without a chat line; a member's first heart also adds a type-9 chat line.
        if (!this.imFrozen && !this.receiveSilent) {
            if (!TextUtils.equals(id, CurLiveInfo.getHostID())) {
                if (sendFirst) {
                    refreshTextListView(id, nickname, this.getString(R.string.live_member_first_send_heart) + "[heart]",
                            9);
                }
                heartView.addHeart(id);
            } else {
                heartView.addHeart(CurLiveInfo.getHostID());
            }
        }
    }

    @Override
    public void refreshUI(String id) {
        // Only for the host, and only when the stored hostId no longer equals the current host but
        // equals the given id.
        if (LiveAccount.isHost()) {
            if (!hostId.equals(CurLiveInfo.getHostID())) {
                if (hostId.equals(id)) {
                    refreshHostState();
                }
            }
        }
    }

    public boolean showInviteView(String id) {
        boolean result = false;
        // -1 from the AV manager means no idle view, so the limit toast is shown.
        int inviteRequsetCount = AVControllerManager.getInstance().getIdleViewIndex(1);
        if (inviteRequsetCount == -1) {
            Toast.makeText(this, "the invitation's upper limit is 3", Toast.LENGTH_SHORT).show();
        } else {
            // The slot is the idle index plus pending invites, and a total above 3 is rejected.
            // Example: idle index 1 with no pending invites gives 1 and uses inviteView1; the next
            // invite with index 1 and one pending gives 2 and uses inviteView2.
            int requestCount = inviteRequsetCount + inviteCount;
            if (requestCount > 3) {
                Toast.makeText(this, "the invitation's upper limit is 3", Toast.LENGTH_SHORT).show();
                result = false;
            } else {

                // An id already stored as a slot's tag has been invited, so it is not invited
                // twice.
                boolean isAlreadyInviteView1 = id.equals(inviteView1.getTag()) ? true : false;
                boolean isAlreadyInviteView2 = id.equals(inviteView2.getTag()) ? true : false;
                boolean isAlreadyInviteView3 = id.equals(inviteView3.getTag()) ? true : false;
                if (isAlreadyInviteView1 || isAlreadyInviteView2 || isAlreadyInviteView3) {
                    Toast.makeText(this, "it has already invited", Toast.LENGTH_SHORT).show();
                    result = false;
                } else {
                    switch (requestCount) {
                        case 1:
                            inviteView1.setText(id);
                            inviteView1.setVisibility(View.VISIBLE);
                            inviteView1.setTag(id);
                            break;
                        case 2:
                            inviteView2.setText(id);
                            inviteView2.setVisibility(View.VISIBLE);
                            inviteView2.setTag(id);
                            break;
                        case 3:
                            inviteView3.setText(id);
                            inviteView3.setVisibility(View.VISIBLE);
                            inviteView3.setTag(id);
                            break;
                        default:
                            break;
                    }
                    // Sends C2C command 2049 to the invitee and schedules handler message 2, which
                    // cancels the invitation after 30 s if it is still there.
                    roomController.sendC2CCommand(2049, "", id);
                    ++inviteCount;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = id;
                    handler.sendMessageDelayed(msg, 30000L);
                    result = true;
                }
            }
        }
        return result;

    }

    @Override
    public void cancelInviteView(String id) {
        // Each slot whose tag equals the id and that is still visible is hidden, its tag is reset
        // to an empty string, and inviteCount is lowered; checking visibility keeps the timeout
        // from lowering the count twice.
        if (inviteView1 != null && inviteView1.getTag() != null) {
            boolean ret = inviteView1.getTag().equals(id);
            if (ret && inviteView1.getVisibility() == View.VISIBLE) {
                inviteView1.setVisibility(View.INVISIBLE);
                inviteView1.setTag("");
                --inviteCount;
            }
        }
        if (inviteView2 != null && inviteView2.getTag() != null) {
            boolean ret = inviteView2.getTag().equals(id);
            if (ret) {
                if (inviteView2.getVisibility() == View.VISIBLE) {
                    inviteView2.setVisibility(View.INVISIBLE);
                    inviteView2.setTag("");
                    --inviteCount;
                }
            } else {
                Log.i(TAG, "cancelInviteView inviteView2 is null");
            }
        } else {
            Log.i(TAG, "cancelInviteView inviteView2 is null");
        }
        if (inviteView3 != null && inviteView3.getTag() != null) {
            boolean ret = inviteView3.getTag().equals(id);
            if (ret) {
                if (inviteView3.getVisibility() == View.VISIBLE) {
                    inviteView3.setVisibility(View.INVISIBLE);
                    inviteView3.setTag("");
                    --inviteCount;
                }
            } else {
                Log.i(TAG, "cancelInviteView inviteView3 is null");
            }
        } else {
            Log.i(TAG, "cancelInviteView inviteView3 is null");
        }
    }

    public void cancelMemberView(String id) {
        if (!LiveAccount.isHost()) {
            // A non-host first changes its own role to NormalMember with value 170; then everyone
            // is told with group command 2050 and the member's view is closed.
            roomController.changeRole(false, 170L, "NormalMember");
        }
        roomController.sendGroupCommand(2050, id);
        AVControllerManager.getInstance().closeMemberView(id);
        refreshHostState();
    }

    private void showUserCard(String userID) {
        // Empty ids do not trigger a profile request.
        if (!TextUtils.isEmpty(userID)) {
            presenter.requestUserInfo(userID);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored while offline.
        if (NetworkUtils.isNetworkAvailable(this)) {
            int id = v.getId();
            if (id == R.id.send_heart || id == R.id.rl_heart_layout || id == R.id.im_msg_ll) {
                String username = UserInfoProvider.getNickname();
                if (TextUtils.isEmpty(username)) {
                    username = LiveActivity.this.getString(R.string.live_tourist);
                }
                // Each tap shows a heart locally, but the group command is sent at most once per
                // 300 ms. Example: taps at 1000 ms and 1200 ms show two hearts and send one
                // command; a tap at 1350 ms sends again because 1350 >= 1300.
                heartView.addHeart(MySelfInfo.getInstance().getId());

                boolean time = true;
                if (0 == lastHeartTime) {
                    lastHeartTime = System.currentTimeMillis();
                } else {
                    long curTime = System.currentTimeMillis();
                    if (curTime >= (lastHeartTime + 300L)) {
                        lastHeartTime = curTime;
                    } else {
                        time = false;
                    }
                }
                if (time) {
                    if (!LiveAccount.isHost()) {
                        // A viewer's first heart uses command 9 with a chat line; later hearts,
                        // and all of the host's, use command 3.
                        if (firstHeartSent) {
                            firstHeartSent = false;
                            roomController.sendGroupCommand(9, "");
                            refreshTextListView(MySelfInfo.getInstance().getId(), username,
                                    getString(R.string.live_member_first_send_heart) + "[heart]", 9);
                        } else {
                            roomController.sendGroupCommand(3, "");
                        }
                    } else {
                        roomController.sendGroupCommand(3, "");
                    }
                }
            }
            // The remaining buttons do nothing while a presenter popup is open; chat input, gifts,
            // follow and shop also require login and redirect to it otherwise.
            if (!presenter.isPopupShowing()) {
                if (id == R.id.btn_back) {
                    this.quiteLiveByPurpose();
                } else if (id == R.id.btn_input_message) {
                    if (!LiveAccount.isLogin()) {
                        presenter.gotoLogin();
                    } else {
                        splashPopup.showAtBottom();
                        FrameLayout.LayoutParams layoutParams =
                                (FrameLayout.LayoutParams) imMsgLayout.getLayoutParams();
                        // Lifts the chat area 200 dp so the emoji input dialog does not cover it;
                        // the dialog's dismiss listener puts it back.
                        layoutParams.setMargins(0, 0, 0, DisplayUtils.dp2px(this, 200.0F));
                        imMsgLayout.setLayoutParams(layoutParams);
                    }
                } else if (id == R.id.btn_gift) {
                    if (!LiveAccount.isLogin()) {
                        presenter.gotoLogin();
                    } else {
                        giftManager.showGiftPanel();
                    }
                } else if (id == R.id.btn_follow_host) {
                    if (!LiveAccount.isLogin()) {
                        presenter.gotoLogin();
                    } else {
                        // Follows through the presenter, announces it with group command 8, shows
                        // the local follow message, and collapses the button with animation.
                        presenter.followHost(CurLiveInfo.getHostID());
                        roomController.sendGroupCommand(8, "");
                        followHost(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname());
                        collapseFollowButton(true);
                    }
                } else if (id == R.id.head_icon || id == R.id.live_head_up_layout) {
                    currentMember = new MemberInfo(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(), CurLiveInfo.getHostAvator());
                    presenter.showUserCard(LiveActivity.this, currentMember);
                    showUserCard(currentMember.getUserId());
                } else if (id == R.id.share_live) {
                    this.presenter.showShare(this, "Live");
                } else if (id == R.id.setting_live) {
                    this.presenter.showSettingMenu(settingButton, this.endLocation);
                } else if (id == R.id.shopinfo) {
                    if (!LiveAccount.isLogin()) {
                        presenter.gotoLogin();
                    } else {
                        float density = ShopInfoPopup.getDensity(this.context);
                        // Example with a 1080 px screen and density 3: x = 1080 - 36 * 3 = 972,
                        // and y = 972 / 2 + 90 dp = 486 + 270 = 756.
                        int xOffsite = (int) (ShopInfoPopup.getScreenSize(this.context)[0] - 36.0F * density);
                        int yOffSite = xOffsite / 2 + DimenUtils.dp2px(this.context, 90);
                        presenter.showShopInfo(shopButton, xOffsite, yOffSite, shopLocation);
                    }
                } else if (id == R.id.recordBtn) {
                    // Not recording: the parameter dialog opens; recording: the recording stops.
                    // recording is switched by the start and stop callbacks.
                    if (!recording && recordDialog != null) {
                        recordDialog.show();
                    } else {
                        roomController.stopRecord();
                    }
                }
            }
        }
    }

    private void refreshHostState() {
        if (LiveAccount.isHost()) {
            // The stored host id is refreshed for both roles; only the host also shows its bottom
            // controls.
            hostId = CurLiveInfo.getHostID();
            hostBottomLayout.setVisibility(View.VISIBLE);
        } else {
            hostId = CurLiveInfo.getHostID();
        }
    }


    public void refreshTextListView(String identifier, String sender, String text, int type) {
        ChatEntity entity = new ChatEntity();
        String name = sender;
        // An empty sender becomes the tourist name, and any entry from the host's id is labelled
        // with the host name, whatever sender was given.
        if (TextUtils.isEmpty(sender)) {
            name = getString(R.string.live_tourist);
        }
        if (TextUtils.equals(identifier, CurLiveInfo.getHostID())) {
            name = getString(R.string.live_host_im_name);
        }

        entity.setId(identifier);
        entity.setSenderName(name);
        entity.setContext(text);
        entity.setType(type);
        // Queues the entry and starts a flush cycle only when none is running; otherwise the
        // running cycle's next tick shows it.
        listDirty = true;
        pendingChatEntities.add(entity);
        if (!listFlushing) {
            flushChatList();
        }
    }


    private ArrayList<ChatEntity> pendingChatEntities = new ArrayList<ChatEntity>();

    /**
     * While receiveSilent or imFrozen is set, nothing is shown and entries keep piling up. When
     * entries are queued, they are moved into the adapter list in one batch and a tick is
     * scheduled 500 ms later through handler message 5. A tick with nothing new ends the cycle.
     * Example: three lines within 100 ms show the first at once, the other two together at 500 ms,
     * and the cycle stops at 1000 ms.
     */
    private void flushChatList() {
        if (!receiveSilent && !imFrozen) {
            if (listDirty) {
                listFlushing = true;
                listDirty = false;
                chatEntities.addAll(pendingChatEntities);
                pendingChatEntities.clear();
                chatAdapter.notifyDataSetChanged();
                // Cancelling the earlier task keeps only one tick pending on the shared timer.
                if(flushTask!=null)flushTask.cancel();flushTask = new TimerTask() {
                    @Override
                    public void run() {
                        SxbLog.v(TAG, "doRefreshListView->task enter with need:" + listDirty);
                        handler.sendEmptyMessage(5);
                    }
                };

                // The task runs on the timer thread, so it only posts message 5 and the flush
                // itself runs on the main thread.
                scheduleTimer.schedule(flushTask, 500L);
            } else {
                listFlushing = false;
            }
        }
    }


    @Override
    public void updateProfileInfo(TIMUserProfile userProfileInfo) {

    }

    public void updateUserInfo(int id, List<TIMUserProfile> userInfo) {
        if (userInfo != null) {
            // Only list id 512 is handled: each profile adds a join line named by its nickname, or
            // by its identifier when the nickname is empty.
            switch (id) {
                case 512:
                    for (TIMUserProfile useriInfo : userInfo) {
                        SxbLog.debug(TAG, "get nick name:" + useriInfo.getNickName());
                        SxbLog.debug(TAG, "get remark name:" + useriInfo.getRemark());
                        SxbLog.debug(TAG, "get avatar:" + useriInfo.getFaceUrl());
                        if (!TextUtils.isEmpty(useriInfo.getNickName())) {
                            refreshTextListView("", useriInfo.getNickName(), "join live", 1);
                        } else {
                            refreshTextListView("", useriInfo.getIdentifier(), "join live", 1);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    public void pushStreamSucc(TIMAvManager.StreamRes m3u8Urls) {
        List<TIMAvManager.LiveUrl> playUrlList = m3u8Urls.getUrls();

        // One or two URLs are read; any other count leaves both null, and only the first is
        // logged.
        int i = playUrlList.size();
        String url1 = null;
        String url2 = null;
        if (i == 1) {
            url1 = playUrlList.get(0).getUrl();
        } else if (i == 2) {

            url1 = playUrlList.get(0).getUrl();
            url2 = playUrlList.get(1).getUrl();
        }
        SxbLog.e(TAG, "m3u8 Url :" + url1);
        Long channelTemp = m3u8Urls.getChnlId();
        BigInteger bigValue = BigInteger.valueOf(channelTemp);
        // The channel id is printed as an unsigned 64-bit value: a negative long gets 2^64 added.
        // Example: -1 is logged as 18446744073709551615.
        if (channelTemp < 0L) {
            BigInteger b = BigInteger.ZERO.flipBit(64);
            bigValue = bigValue.add(b);
        }
        SxbLog.e(TAG, "ChannelId:" + bigValue);
    }

    @Override
    public void stopStreamSucc() {

    }

    @Override
    public void startRecordCallback(boolean isSucc) {
        // Marks recording and relabels the button to stop, whatever isSucc says.
        recording = true;
        recordButton.setText("停止录制");
    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> fileList) {
        // The button returns to start only when stopping succeeded; otherwise recording stays
        // true.
        if (isSucc) {
            recording = false;
            recordButton.setText("开始录制");
        }
    }

    final void enableOrientation() {
        if (LiveActivity.this.orientationListener != null) {
            LiveActivity.this.orientationListener.enable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns a float balance under sybCount, read as 0 when absent, for the gift
        // panel.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    float count = data.getFloatExtra("sybCount", 0.0F);
                    giftManager.updateBalance(count);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes "header body" into the view and colours only the header; the span ends at
     * content.length() - 1, which is the header length, so the space and body keep the view's own
     * colour. Example: header "X" and body "5" give "X 5" with the span covering index 0 to 1.
     */
    private void setHeaderColorText(String header, String body, TextView tv, int colorId) {
        if (tv != null) {
            SpannableString ss = new SpannableString(header + " " + body);
            String content = header + " ";
            ss.setSpan(
                    new ForegroundColorSpan(getResources().getColor(colorId)),
                    0,
                    content.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv.setTextColor(getResources().getColor(R.color.live_im_content_follow));
            tv.setText(ss);
        }
    }

    /**
     * Attached to the host's heart layer and chat area and, for both roles, to the capture root
     * view; it consumes every touch it receives. For the host, each finger lift that is not
     * already animating focuses the camera at that point and fades in the indicator there.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (LiveAccount.isHost()) {
                final int point_x = (int) event.getX();
                final int point_y = (int) event.getY();
                final Point point = new Point(point_x, point_y);
                if (!animating && event.getAction() == MotionEvent.ACTION_UP) {
                    animating = true;

                    final Animation mShowAction = AnimationUtils.loadAnimation(LiveActivity.this.context, R.anim.alpha_in);
                    captureView.startAnimation(mShowAction);
                    mShowAction.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) captureView.getLayoutParams();
                            int a = DisplayUtils.dp2px(LiveActivity.this, 30.0F);
                            // Places the indicator's top-left corner 30 dp up and left of the
                            // touch point.
                            l.setMargins(point_x - a, point_y - a, 0, 0);
                            captureView.setLayoutParams(l);
                            captureView.setVisibility(View.VISIBLE);
                            roomController.focus(point);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            captureView.setVisibility(View.GONE);
                            // Clearing the flag at animation end lets the next tap focus again;
                            // taps during the animation are ignored.
                            animating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
            return true;
        }
    };
    /**
     * Set for the duration of one focus animation.
     */
    boolean animating = false;
    /**
     * When set, gifts, hearts, chat flushing and the three-second member poll are all skipped.
     */
    boolean imFrozen = false;
    private boolean firstHeartSent = true;
    private long lastHeartTime = 0L;
    /**
     * Created on the main thread, so every message runs there. 2 ends an invitation, 3 collapses
     * follow, 4 adds a paged member list without counting, 5 flushes chat, 6 refreshes the header
     * and starts the timer, and 7 adds and counts newly joined members.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // The invitee id comes from msg.obj; the invitation view is cleared and the
                    // room is told with group command 2057.
                    String id = msg.obj + "";
                    cancelInviteView(id);
                    roomController.sendGroupCommand(2057, id);
                    break;
                }
                case 3:
                    collapseFollowButton(true);
                    break;
                case 4: {
                    ArrayList<MemberInfo> memberInfos = (ArrayList<MemberInfo>) msg.getData().getSerializable("memberInfos");
                    if (memberAdapter != null) {
                        memberAdapter.addMembers(memberInfos);
                    }
                    // Runs with isAddCount false, so only join lines are written; the server's
                    // watch count already includes these members.
                    for (MemberInfo info : memberInfos) {
                        addMemberNotice(info.getUserId(), info.getNickname(), false);
                    }
                    break;
                }
                case 5:
                    flushChatList();
                    break;
                case 6:
                    hostAvatarView.a(CurLiveInfo.getHostAvator(), g_2.d(LiveActivity.this, R.drawable.live_default_head));
                    memberCountView.setText(String.valueOf(CurLiveInfo.getMembers()) + getString(R.string.live_member_text));
                    setHeaderColorText(getString(R.string.live_charmCount), "" + CurLiveInfo.getCharmCount(), charmCountView, R.color.live_charm);
                    startElapsedTimer();
                    break;
                case 7: {
                    ArrayList<MemberInfo> members = (ArrayList<MemberInfo>) msg.getData().getSerializable("memberInfos");
                    // Jumps to the front while the list is moving, then counts each non-null
                    // member and writes its join line.
                    memberAdapter.addNewMembers(members);
                    if (!scrollIdle) {
                        avatarList.scrollToPosition(0); //把新进来的放在队列前面
                    }
                    for (MemberInfo info : members) {
                        if (info != null) {
                            addMemberNotice(info.getUserId(), info.getNickname(), true);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    });

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            SxbLog.i(TAG, "mBroadcastReceiver:" + action);
            // The host opens the camera once the video surface exists.
            if (action.equals("com.veldania.souyue.live.ACTION_SURFACE_CREATED")) {
                if (LiveAccount.isHost()) {
                    roomController.openCamera();
                }
            }
            if (action.equals("com.veldania.souyue.live.ACTION_CAMERA_OPEN_IN_LIVE")) {
                // Remembers each id with its camera on. If our own id is listed, our video is
                // shown and the rest of the list is ignored; otherwise remote views are requested
                // for all ids and the shared request count grows by their number.
                ArrayList<String> openCameraIdentifyList = intent.getStringArrayListExtra("ids");
                for (String id : openCameraIdentifyList) {
                    if (!inviteIds.contains(id)) {
                        inviteIds.add(id);
                    }
                    if (id.equals(MySelfInfo.getInstance().getId())) {
                        SxbLog.e(TAG, "showVideoView " + id);
                        showVideoView(true, id);
                        return;
                    }
                }
                int requestCount = CurLiveInfo.getCurrentRequestCount();
                roomController.requestRemoteViews(openCameraIdentifyList);
                requestCount += openCameraIdentifyList.size();
                CurLiveInfo.setCurrentRequestCount(requestCount);
            }
            if (action.equals("com.veldania.souyue.live.ACTION_CAMERA_CLOSE_IN_LIVE")) {
                ArrayList<String> closeCameraIdentifyList = intent.getStringArrayListExtra("ids");
                // Removes ids up to and including the host's id; ids listed after the host are
                // left in inviteIds.
                for (String id : closeCameraIdentifyList) {
                    inviteIds.remove(id);
                    if (id.equals(hostId)) {
                        break;
                    }
                }
            }
            if (action.equals("com.veldania.souyue.live.ACTION_HOST_LEAVE")) {
                ToastUtils.show(LiveActivity.this.context,
                        LiveErrorTips.getTips(LiveActivity.this.context,
                                getString(R.string.live_end_tips_host), 1));
                // Closes with the end screen after showing the host-left tip.
                exitLive();
            }
            if (action.equals("net_status_action")) {
                ToastUtils.showLong(LiveActivity.this, R.string.live_net_change_4g);
            }
            // Kicked out of IM: the loading overlay shows. The host stops its timer, leaves both
            // rooms and sends the stop request; a viewer only leaves the AV room. Then the user is
            // logged out and the room closes without the end screen. finishLive's guard makes a
            // later 1003 response harmless.
            if (action.equals("com.veldania.im.souyuekickedout")) {
                if (kickoutIMDialog == null) {
                    kickoutIMDialog = new ImLoginHelper(LiveActivity.this.context, LiveActivity.this);
                }
                showLoadingView(true, 1);

                if (LiveAccount.isHost()) {
                    if (roomController != null) {
                        stopTimers();
                        roomController.exitRoom(true);
                        roomHelper.quitRoom();
                    }
                    sendEndLiveRequest();
                } else {
                    roomController.exitRoom(true);
                }
                LiveAccount.logout(LiveActivity.this.context);
                finishLive(false);
                ToastUtils.show(LiveActivity.this, R.string.live_souyue_count_out);
            }
            if (action.equals("com.veldania.souyue.liveACTION_LIVE_EXIT")) {
                // An external request to leave closes the room the same way as a viewer pressing
                // back.
                roomController.exitRoom(true);
                roomHelper.quitRoom();
                finishLive(false);
            }
        }
    };

    /**
     * Maps device tilt to one of four video rotations. Changes smaller than 20 degrees from the
     * last handled reading are ignored. An unknown reading sets the last value to -1, which the
     * next reading treats as 0. On tablets, readings are shifted by 90 degrees first.
     */
    final class OrientationListener extends OrientationEventListener {

        boolean isTablet = false;
        int lastRotation = 0;
        /**
         * Starts below zero so that the first reading is compared against 0.
         */
        int lastOrientation = -25;

        public OrientationListener(Context context, int path) {
            super(context, SensorManager.SENSOR_DELAY_UI);
            isTablet = PhoneStatusTools.isTablet(context);
        }

        @Override
        public final void onOrientationChanged(int orientation) {
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                lastOrientation = orientation;
                return;
            }
            if (lastOrientation < 0) {
                lastOrientation = 0;
            }
            // Example: last 0, reading 15 is skipped; reading 25 is handled.
            if (orientation - lastOrientation >= 20 || orientation - lastOrientation <= -(20)) {
            } else {
                return;
            }
            if (isTablet) {
                // Example on a tablet: a reading of 30 becomes -60, and then 300.
                orientation = orientation - 90;
                if (orientation < 0) {
                    orientation += 360;
                }
            }
            lastOrientation = orientation;
            // Buckets: above 314 or below 45 gives 0, 45 to 134 gives 90, 135 to 224 gives 180,
            // and 225 to 314 gives 270. Example: a phone reading of 100 sets 90; a tablet reading
            // of 100 becomes 10 and sets 0.
            if (orientation > 314 || orientation < 45) {
                if (AVControllerManager.getInstance() != null) {
                    AVControllerManager.getInstance().setRotation(0);
                }
                lastRotation = 0;
            } else {
                if (orientation > 44 && orientation < 135) {
                    if (AVControllerManager.getInstance() != null) {
                        AVControllerManager.getInstance().setRotation(90);
                    }
                    lastRotation = 90;
                } else {
                    if (orientation > 134 && orientation < 225) {
                        if (AVControllerManager.getInstance() != null) {
                            AVControllerManager.getInstance().setRotation(180);
                        }
                        lastRotation = 180;
                    } else {
                        if (AVControllerManager.getInstance() != null) {
                            AVControllerManager.getInstance().setRotation(270);
                        }
                        lastRotation = 270;
                    }
                }
            }
        }
    }

    /**
     * The member whose card was opened last, from an avatar or the host header.
     */
    MemberInfo currentMember;
    RecyclerView avatarList;
    MemberAdapter memberAdapter;

    /**
     * Runs every second on the elapsed timer's thread. Every third tick, unless imFrozen is set,
     * it collects new members from the IM presenter and hands them to sendMemberList, which moves
     * the UI work to the main thread.
     */
    private final class ElapsedTimerTask extends TimerTask {
        @Override
        public final void run() {
            ++timeSpan;

            if (presenter != null) {
                // Example: at timeSpan 3, 6 and 9 the member poll runs; at 4 and 5 it does not.
                if (timeSpan % 3L == 0L && !imFrozen) {
                    sendMemberList(roomController.getNewMembers());
                }
            }
        }
    }

}

/*
 * Runs the landscape host broadcast for a scheduled meeting. onCreate wires the camera preview,
 * the comment list and the room helpers. It then either requests a push address at once or logs in
 * to IM first and requests it from loginSucc. When getPushUrl delivers the address, the room
 * number and live id go into CurLiveInfo, the IM room is entered and the pusher starts streaming,
 * which clears the loading cover. Both ending paths (the end dialog and forceEndLive) record
 * endType, tell the pusher to end the live, then call quiteMeetingPush, which stops comments, push
 * and room and returns endType as the result code.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.SynchronizeInfo;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.customviews.LiveBlurImageLoadingView;
import com.veldania.souyue.live.views.customviews.LiveEndDialog;

import support.HostStatusHelper;
import support.LiveErrorTips;
import support.CommentManager;
import support.LivePusher;
import support.ImLoginHelper;

import callback.PlayerStateListener;
import callback.MeetingStateListener;
import callback.PushEventListener;
import callback.LiveRoomCallback;

/**
 * 直播推流界面
 */
public class LiveMeetingPushActivity extends BaseActivity implements View.OnClickListener, PlayerStateListener, MeetingStateListener, PushEventListener, LiveRoomCallback {

    private static final String TAG = LiveMeetingPushActivity.class.getName();

    private TXCloudVideoView videoView;
    private TextView cameraLabel;
    private TextView memberCountText;
    private TextView timeText;
    private ImageView commentButton;
    private ImageView flashButton;
    private ListView messageList;
    private boolean frontCamera; // 用来记录当前是前置还是后置摄像头
    private boolean quitting = false; // 用来记录当前正在退出中，防止重复退出
    /**
     * Result code passed to setResult on exit. It is set from the type chosen in the end dialog,
     * or by forceEndLive (2 for reason 0, 3 for reason 1), and stays 0 if neither ran.
     */
    private int endType;

    private LivePusher pusher; // 推流器
    private CommentManager commentManager; // 评论管理
    private HostStatusHelper imManager; //IM 管理器
    private ImLoginHelper loginManager;
    private LiveBlurImageLoadingView loadingView;

    /**
     * RTMP address received in getPushUrl; null until that callback arrives.
     */
    private String pushUrl;
    /**
     * Read from the mForeShowId extra (0 when absent) and passed to both requestPushUrl and
     * endLive.
     */
    private int foreShowId;
    private LiveEndDialog endDialog;

    /**
     * From an Activity this starts for a result with request code 10012, so the caller receives
     * endType through setResult; other contexts use a plain startActivity and get no result.
     */
    public static void invoke(Context context, int mForeShowId) {
        Intent intent = new Intent(context, LiveMeetingPushActivity.class);
        intent.putExtra("mForeShowId", mForeShowId);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, 10012);
        else
            context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature and the window flags are applied before setContentView, because
        // requestWindowFeature only takes effect when called before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_meetingpush);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);
        cameraLabel = (TextView) findViewById(R.id.meeting_camara);
        memberCountText = (TextView) findViewById(R.id.meeting_push_member);
        timeText = (TextView) findViewById(R.id.meeting_push_time);
        commentButton = (ImageView) findViewById(R.id.meeting_comment_iv);
        flashButton = (ImageView) findViewById(R.id.meeting_flash_iv);
        messageList = (ListView) findViewById(R.id.im_msg_listview);
        messageList.setCacheColorHint(0);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);

        loadingView = (LiveBlurImageLoadingView) findViewById(R.id.live_blur_loading);
        // Widens the message list to the full screen width reported by DisplayUtils.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) messageList.getLayoutParams();
        params.width = DisplayUtils.getScreenWidth(this);
        messageList.setLayoutParams(params);

        findViewById(R.id.btn_back).setOnClickListener(this);
        flashButton.setOnClickListener(this);
        cameraLabel.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        // Starts on the rear camera so the label and the flash check agree; onClick flips this
        // flag together with switchCamera.
        frontCamera = false;
        updateCameraText();

        foreShowId = getIntent().getIntExtra("mForeShowId", 0);

        pusher = new LivePusher(context, videoView);
        // The pusher reports push events such as getPushUrl, updateWallTime and finishPush back to
        // this activity.
        pusher.setListener(this);

        imManager = new HostStatusHelper(context, this);
        commentManager = new CommentManager(context, messageList);
        commentManager.init();
        commentManager.setListener(this);
        // If already logged in, the push address is requested now. Otherwise loginSucc calls
        // startLive once login finishes, and loginFail only shows a tip and logs out.
        if (LiveAccount.isLogin()) {
            startLive();
        } else {
            loginManager = new ImLoginHelper(this, this);
            loginManager.login(false);
        }
        // The cover is shown with state 1, and the only call that hides it is
        // showLoadingView(false, 1) in getPushUrl, because hiding requires a matching state tag.
        showLoadingView(true, 1);
    }

    /**
     * Shows or hides the blurred loading cover keyed by state: 1 picks the general loading text, 2
     * picks host or viewer text from LiveAccount.isHost, and 3 picks the host-left text. Showing
     * is skipped while the cover is visible, so the first state's text and tag stay. Hiding only
     * works when the tag matches: a cover shown with state 1 ignores showLoadingView(false, 2).
     */
    public void showLoadingView(boolean show, int state) {
        if (show) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                String text = "";
                if (state == 1) {
                    text = getString(R.string.live_loading);
                } else if (state == 2) {
                    if (LiveAccount.isHost()) {
                        text = getString(R.string.live_loading_host);
                    } else {
                        text = getString(R.string.live_loading_viewer);
                    }
                } else if (state == 3) {
                    text = getString(R.string.live_loading_hostleave);
                }
                String imgUrl = CurLiveInfo.getHostAvator();
                if (!TextUtils.isEmpty(imgUrl)) {
                    CurLiveInfo.getHostAvator();
                }
                loadingView.setLoadingState(View.VISIBLE, null, text);
                loadingView.setTag(state);
            }
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                Object tag = loadingView.getTag();
                if (tag != null) {
                    int memo = (Integer) tag;
                    if (memo == state) {
                        loadingView.setLoadingState(View.GONE, null, "");
                        loadingView.setTag(null);
                    }
                }
            }
        }

    }

    /**
     * Asks the pusher for a push address for foreShowId; the answer comes back through getPushUrl.
     */
    private void startLive() {
        pusher.requestPushUrl(foreShowId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pusher.onResume();
        commentManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pusher.onPause();
        commentManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pusher.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pusher.onDestroy(); // 释放推流器
        commentManager.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 后退
        if (id == R.id.btn_back) {
            showEndDialog();
        } else if (id == R.id.meeting_camara) { // 切换摄像头
            // The flag is flipped before switchCamera so the label and the later flash check
            // reflect the new camera.
            frontCamera = !frontCamera;
            updateCameraText();
            pusher.switchCamera();
        } else if (id == R.id.meeting_flash_iv) {
            // Flash is refused while the front camera is active. Otherwise the return of
            // toggleFlash picks the icon: true gives the normal image and false the pressed one.
            if (frontCamera) {
                ToastUtils.show(context, "当前为前置摄像头");
            } else {
                flashButton.setImageResource(pusher.toggleFlash() ? R.drawable.live_push_frash_nor : R.drawable.live_push_frash_pre);
            }
        } else if (id == R.id.meeting_comment_iv) {
            commentManager.toggleComment();
            // The icon follows isCommentOpen as read after the toggle.
            commentButton.setImageResource(commentManager.isCommentOpen() ? R.drawable.btn_live_meeting_commit_open : R.drawable.btn_live_meeting_commit_close);
        }
    }

    /**
     * Builds HTML that colors the active camera name red; Html.fromHtml turns it into styled text
     * for the label.
     */
    private void updateCameraText() {
        String textString;
        if (frontCamera) {
            textString = "摄像头:<font color='#FF0000'>前置</font>/后置";
        } else {
            textString = "摄像头:前置/<font color='#FF0000'>后置</font>";
        }
        cameraLabel.setText(Html.fromHtml(textString));
    }

    @Override
    public void onBackPressed() {
        // The back key opens the end dialog instead of finishing directly.
        showEndDialog();
    }

    /**
     * 关闭推流界面
     */
    public void quiteMeetingPush() {
        // Stopping comments, stopping the push and quitting the room run on every call, including
        // repeats. Only setResult and finish are guarded by quitting, so the activity closes once,
        // with endType.
        commentManager.stop();
        pusher.stopPush();
        imManager.quitRoom();
        if (!quitting) {
            quitting = true;
            setResult(endType);
            finish();
        }
    }

    private void showEndDialog() {
        // The dialog and its listener are created once and reused. Choosing a type records
        // endType, tells the pusher to end the live for foreShowId, then closes the screen.
        if (endDialog == null) {
            endDialog = new LiveEndDialog(context);
            endDialog.setOnEndTypeListener(new LiveEndDialog.OnEndTypeListener() {
                @Override
                public final void onEndType(int type) {
                    endType = type;
                    pusher.endLive(foreShowId, type, "");
                    quiteMeetingPush();
                }
            });
        }
        // Not shown again while already visible or once the activity is finishing.
        if (!endDialog.isShowing()
                && !isFinishing()) {
            endDialog.show();
        }
    }

    /**
     * 拿到直播地址，开始直播
     */
    @Override
    public void getPushUrl(String liveId, final int roomNum, String rtmpUrl) {
        // Stores the room number and live id in CurLiveInfo, then enters the IM room.
        // enterIMRoomComplete later notifies the comment manager.
        CurLiveInfo.setRoomNum(roomNum);
        CurLiveInfo.setLiveId(liveId);
        imManager.enterRoom();

        this.pushUrl = rtmpUrl;

        // prepare runs before startPush; after that the state-1 loading cover from onCreate is
        // removed.
        LivePusher.prepare();
        pusher.startPush(pushUrl);
        showLoadingView(false, 1);
    }

    @Override
    public void loginSucc() {
        startLive();
    }

    @Override
    public void loginFail() {
        // A failed IM login shows a tip and logs out; no push address is requested in that case.
        ToastUtils.show(context, LiveErrorTips.getTips(this, getString(R.string.live_end_tips_loginout), 1));
        loginManager.logout();
    }

    @Override
    public void updateWallTime(long time) {
        // Shows the elapsed push time, formatted by LivePusher.formatTime.
        timeText.setText(LivePusher.formatTime(time));
    }

    @Override
    public void pushHasStart() {

    }

    @Override
    public void finishPush() {
        // A finish raised by the pusher takes the same exit path and keeps the current endType.
        quiteMeetingPush();
    }

    @Override
    public void enterRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void enterIMRoomComplete(int id_status, boolean succ) {
        commentManager.onEnterRoom();
    }

    public void quiteIMRoomComplete(int id_status, boolean succ) {
        // Shows a tip built from id_status, then closes through finishPush.
        ToastUtils.show(context, LiveErrorTips.getTips(context, getString(R.string.live_end_room_no_exit), id_status));
        finishPush();
    }

    @Override
    public void memberJoinLive(String[] members) {

    }

    @Override
    public void memberQuiteLive(String[] members) {

    }

    @Override
    public void alreadyInLive(String[] members) {

    }

    @Override
    public void enterRoomFiled(int id_status) {

    }

    @Override
    public void leaveRoom(boolean active) {

    }

    @Override
    public void doMemberIn(int memberCount) {
        // For example, 12 members displays as "直播中(12观众)".
        memberCountText.setText("直播中(" + memberCount + "观众)");
    }

    @Override
    public void synchronizeInfo(SynchronizeInfo info) {
        // Only positive values are applied, so a sync carrying 0 keeps the last shown count and
        // time. The time span is cast to long for syncTime.
        if (info.getWatchCount() > 0) {
            memberCountText.setText("直播中(" + info.getWatchCount() + "观众)");
            commentManager.setWatchCount(info.getWatchCount());
        }
        if (info.getTimeSpan() > 0)
            pusher.syncTime((long) info.getTimeSpan());
    }

    @Override
    public void forceEndLive(int reason) {
        // Maps reason 0 to end type 2 and reason 1 to end type 3; any other reason keeps the
        // current endType. The ending then follows the same path as the dialog.
        if (reason == 0) {
            endType = 2;
        } else if (reason == 1) {
            endType = 3;
        }
        pusher.endLive(foreShowId, endType, "");
        quiteMeetingPush();
    }
}

/*
 * Pushes a single portrait stream to an address given by the caller. invoke passes the push URL
 * and room id as extras. onCreate logs in to IM when needed, then creates the pusher and starts
 * pushing to the intent's URL at once. No listener is attached to the pusher here, and every room,
 * login and push callback is empty. Its remaining work is forwarding resume, pause, stop and
 * destroy to the pusher.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.BaseActivity;

import support.HostStatusHelper;
import support.LivePusher;
import support.ImLoginHelper;

import callback.PlayerStateListener;
import callback.PushEventListener;
import callback.LiveRoomCallback;

/**
 * 直播推流界面  ---单路推流
 */
public class LivePushActivity extends BaseActivity implements PlayerStateListener, PushEventListener, LiveRoomCallback {

    private TXCloudVideoView videoView;

    private LivePusher pusher; // 推流器
    private HostStatusHelper imManager; //IM 管理器
    private ImLoginHelper loginManager;

    private String pushUrl;
    private String roomId;

    public static void invoke(Context context, String roomId, String pushUrl) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("PushUrl", pushUrl);
        intent.putExtra("RoomId", roomId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_push);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);

        imManager = new HostStatusHelper(context, this);
        // Login is started but not awaited; the push below starts regardless, since loginSucc and
        // loginFail are empty.
        if (!LiveAccount.isLogin()) {
            loginManager = new ImLoginHelper(this, this);
            loginManager.login(false);
        }

        // pushUrl is null when the PushUrl extra was not supplied.
        pushUrl = getIntent().getStringExtra("PushUrl");
        roomId = getIntent().getStringExtra("RoomId");

        pusher = new LivePusher(context, videoView);
        // prepare is called before startPush, the same order the meeting screen uses.
        LivePusher.prepare();
        pusher.startPush(pushUrl);

    }

    @Override
    protected void onResume() {
        // Lifecycle steps run the superclass call first, then forward to the pusher.
        super.onResume();
        pusher.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pusher.onPause();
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
    }



    @Override
    public void enterRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void enterIMRoomComplete(int id_status, boolean succ) {

    }

    public void quiteIMRoomComplete(int id_status, boolean succ){}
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

    /**
     * Empty because the URL comes in through the intent instead of a request.
     */
    @Override
    public void getPushUrl(String liveId, int roomNum, String rtmpUrl) {

    }

    @Override
    public void loginSucc() {

    }

    @Override
    public void loginFail() {

    }

    @Override
    public void updateWallTime(long time) {

    }

    @Override
    public void finishPush() {

    }

    @Override
    public void pushHasStart() {

    }

    @Override
    public void leaveRoom(boolean active) {

    }
}

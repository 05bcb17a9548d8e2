/*
 * Plays a portrait live stream. invoke passes the play URL and room id as extras. onCreate starts
 * an IM login when the account is not logged in, builds the player, reads the URL and calls init
 * then startPlay. Resume, pause and destroy are forwarded to the player, and the player can close
 * the screen through finishActivity. The room and login callbacks here have empty bodies.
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
import support.LivePlayer;
import support.ImLoginHelper;

import callback.PlayerStateListener;
import callback.PlayerEventListener;
import callback.LiveRoomCallback;

/**
 * 直播拉流界面
 */
public class LivePlayActivity extends BaseActivity implements PlayerStateListener, PlayerEventListener, LiveRoomCallback {

    private static final String TAG = LivePlayActivity.class.getName();

    // UI
    private TXCloudVideoView videoView;

    private LivePlayer player;
    private HostStatusHelper imManager;
    private ImLoginHelper loginManager;

    private String playUrl;
    private String roomId;

    public static void invoke(Context context, String roomId, String playUrl) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("PlayUrl", playUrl);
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
        setContentView(R.layout.activity_play);
        videoView = (TXCloudVideoView) findViewById(R.id.video_view);

        imManager = new HostStatusHelper(context, this);
        // Login is started but not awaited: loginSucc and loginFail are empty, so playback setup
        // below goes ahead whatever the login outcome.
        if (!LiveAccount.isLogin()) {
            loginManager = new ImLoginHelper(this, this);
            loginManager.login(false);
        }

        player = new LivePlayer(this, videoView, this);
        // getStringExtra returns null when the caller supplied no PlayUrl extra, and that value
        // goes straight to startPlay.
        playUrl = getIntent().getStringExtra("PlayUrl");
        roomId = getIntent().getStringExtra("RoomId");

        // init is called before startPlay.
        player.init();
        player.startPlay(playUrl);

    }

    @Override
    protected void onResume() {
        // Each lifecycle step first runs the superclass call, then forwards to the player.
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.onDestroy();
    }

    @Override
    public void finishActivity() {
        // Closes the screen when the player asks to finish.
        finish();
    }

    @Override
    public void enterRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void enterIMRoomComplete(int id_status, boolean succ) {

    }

    public void quiteIMRoomComplete(int id_status, boolean succ) {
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
    public void quiteRoomComplete(int id_status, boolean succ) {

    }

    @Override
    public void loginSucc() {

    }

    @Override
    public void loginFail() {

    }

    @Override
    public void leaveRoom(boolean active) {

    }
}

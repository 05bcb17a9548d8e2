/*
 * Sits between the publish screen and the live room when a share channel was chosen. onCreate
 * starts the share through ActionPresenter, and once this screen has stayed in the foreground for
 * 500 ms it opens LiveActivity. Host fields come from the static MySelfInfo and CurLiveInfo
 * holders, which are filled before this screen starts, and the share-done broadcast closes it.
 */
package com.veldania.souyue.live.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.utils.ReceiverUtils;

import support.ActionPresenter;

public class PublishShareBridgeActivity extends RightSwipeActivity
{

    /**
     * Carries only the delayed room launch posted in onResume, which onPause clears.
     */
    private Handler                handler       = new Handler()
                                                 {
                                                     @Override
                                                     public void handleMessage(Message msg)
                                                     {
                                                         super.handleMessage(msg);
                                                     }
                                                 };
    private BroadcastReceiver      shareDoneReceiver;

    /**
     * Extra key for the camera side: 1 for front, 0 for back, and 0 when absent.
     */
    public static final String     CAMERA_STATE = "CAMERA_STATE";

    private String                 liveTitle;
    private int                    cameraState;

    /**
     * Adds the new-task flag for non-Activity contexts.
     */
    public static void invoke(Context context, int shareChannel, String title, int cameraState)
    {
        Intent intent = new Intent(context, PublishShareBridgeActivity.class);
        intent.putExtra("publish_share_channel", shareChannel);
        intent.putExtra("publish_share_title", title);
        intent.putExtra(CAMERA_STATE, cameraState);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int shareChannel = getIntent().getIntExtra("publish_share_channel", -1);
        liveTitle = getIntent().getStringExtra("publish_share_title");
        cameraState = getIntent().getIntExtra(CAMERA_STATE, 0);
        // -1, the default when the extra is missing, skips the share so only the delayed room
        // launch remains.
        if (shareChannel != -1)
        {
            ActionPresenter.share(this, shareChannel, liveTitle, "Live", "", "");
        }
        shareDoneReceiver = new BroadcastReceiver()
        {
            public void onReceive(Context context, Intent intent)
            {
                PublishShareBridgeActivity.this.finish();
            }
        };
        IntentFilter shareDoneFilter = new IntentFilter();
        shareDoneFilter.addAction("com.veldania.souyue.live.ACTION_PUBLISH_SHARE_DONE");
        // Same action the publish screen listens for, so one broadcast closes both screens.
        ReceiverUtils.register(this, shareDoneReceiver, shareDoneFilter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Launches the live room after the screen has stayed resumed for 500 ms. onPause cancels
        // it if the share UI covers this screen first. The room is opened once.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                openRoom();
            }
        }, 500);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (shareDoneReceiver != null)
        {
            unregisterReceiver(shareDoneReceiver);
        }
    }

    /**
     * Guards openRoom so the room starts once, even though each resume posts a new launch.
     */
    private boolean roomOpened;

    private void openRoom()
    {
        if (roomOpened)
        {
            return;
        }
        roomOpened = true;
        // Name and avatar come from MySelfInfo here rather than from UserInfoProvider. This screen
        // doesn't finish itself; the share-done broadcast closes it.
        LiveActivity.invoke(this, 1,true, MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickname(),MySelfInfo.getInstance().getAvatar(), MySelfInfo.getInstance()
                .getMyRoomNum(),0, CurLiveInfo.getShareShortUrl(), liveTitle,CurLiveInfo.getLiveId(),cameraState);
    }
}

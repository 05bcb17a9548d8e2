/*
 * A bound service that plays gift animations and watches video packet loss for a live room. A
 * client binds and calls init on LiveGiftBinder, which builds three GiftShowManager slots over the
 * root view's gift containers plus one GiftVideoManager. Gifts come in through enqueueGift. Each
 * slot pulls from the shared queue via takeNextGift, which also starts a video for the two video
 * gifts. startQualityMonitor starts a three-second handler loop. The loop samples loss, averages
 * every three samples into a level, may switch the AV control role, and reports high loss to the
 * LiveView.
 */
package com.veldania.souyue.live.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.av.sdk.AVRoomMulti;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.avcontrollers.AVControllerManager;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.ShowVo;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.LiveQualityConfig;

import support.GiftShowManager;
import support.GiftVideoManager;

import callback.LiveGiftView;
import callback.LiveView;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveGiftAndVideoParamServices extends Service implements GiftShowManager.GiftShowListener {

    private static final String TAG = LiveGiftAndVideoParamServices.class.getSimpleName();
    // 礼物秀 播放相关变量
    private LinkedBlockingQueue<GiftWithUerInfo> giftQueue;
    private ViewGroup                            giftRootView;
    private GiftVideoManager                     giftVideoManager;
    /**
     * giftIds and giftNames are parallel lists. A gift is a video gift only if its id and its name
     * sit at the same index.
     */
    private ArrayList<String>                    giftIds = new ArrayList<>();
    private ArrayList<String>                    giftNames = new ArrayList<>();
    private ArrayList<GiftShowManager>           giftManagers;
    /**
     * Message 0 is the only one handled. monitorQuality reposts it each run, so the loop lasts
     * until the handler's messages are removed.
     */
    private Handler                              handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    monitorQuality();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * This is the level of the previous three-sample window. A role change needs the same level in
     * two windows in a row.
     */
    private int                lastQualityLevel = 0; // 上一次网络状态
    /**
     * Holds the loss samples of the current window and is cleared once it has three.
     */
    private ArrayList<Integer> qualityHistory;
    /**
     * Set after switching to a lower role and cleared after switching back to the default.
     */
    private boolean            lowQualityMode;
    private LiveGiftView       liveGiftView;
    private LiveView           liveView;
    /**
     * The last role passed to changeRole, used to skip asking again for the same role.
     */
    private String currentRole;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // 返回一个binder对象
    private LiveGiftBinder binder = new LiveGiftBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public final class LiveGiftBinder extends Binder {
        /**
         * Each call creates a fresh queue and slot list and appends the two video gift entries to
         * giftIds and giftNames again. An existing GiftVideoManager is kept.
         */
        public final void init(Context context, FrameLayout giftRootView) {
            giftQueue = new LinkedBlockingQueue<>();
            giftManagers = new ArrayList<>();
            LiveGiftAndVideoParamServices.this.giftRootView = giftRootView;
            if (giftVideoManager == null && LiveGiftAndVideoParamServices.this.giftRootView != null) {
                giftVideoManager = new GiftVideoManager(LiveGiftAndVideoParamServices.this.giftRootView.getContext(), LiveGiftAndVideoParamServices.this.giftRootView);
            }
            giftIds.add(GiftVideoManager.VIDEO_GIFT_IDS[0]);
            giftIds.add(GiftVideoManager.VIDEO_GIFT_IDS[1]);
            giftNames.add(GiftVideoManager.VIDEO_GIFT_NAMES[0]);
            giftNames.add(GiftVideoManager.VIDEO_GIFT_NAMES[1]);
            //初始化动效管理器
            LinearLayout mLiveGiftCon1 = (LinearLayout) giftRootView.findViewById(R.id.live_gift_con1);
            LinearLayout mLiveGiftCon2 = (LinearLayout) giftRootView.findViewById(R.id.live_gift_con2);
            LinearLayout mLiveGiftCon3 = (LinearLayout) giftRootView.findViewById(R.id.live_gift_con3);
            // All three slots use this service as listener, so they draw from one queue in
            // whatever order they ask.
            GiftShowManager giftManger1 = new GiftShowManager(context, mLiveGiftCon1, LiveGiftAndVideoParamServices.this);
            GiftShowManager giftManger2 = new GiftShowManager(context, mLiveGiftCon2, LiveGiftAndVideoParamServices.this);
            GiftShowManager giftManger3 = new GiftShowManager(context, mLiveGiftCon3, LiveGiftAndVideoParamServices.this);
            giftManagers.add(giftManger1);
            giftManagers.add(giftManger2);
            giftManagers.add(giftManger3);
        }

        public final void setLiveGiftView(LiveGiftView liveGiftView) {
            LiveGiftAndVideoParamServices.this.liveGiftView = liveGiftView;
        }

        public final void setLiveView(LiveView liveView) {
            LiveGiftAndVideoParamServices.this.liveView = liveView;
        }

        public final void enqueueGift(GiftWithUerInfo giftWithUerInfo) {
            if (giftQueue != null) {
                giftQueue.add(giftWithUerInfo);
            }
        }

        /**
         * Passing true schedules the first sample after three seconds. Passing false removes every
         * pending handler message, and that stops the loop because monitorQuality only reposts
         * when it runs.
         */
        public final void startQualityMonitor(boolean needMonitorQuality) {
            if (needMonitorQuality) {
                // 开启定时任务判断视频质量
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public final GiftWithUerInfo takeNextGift(GiftShowManager showManager) {
        GiftWithUerInfo giftWithUerInfo = null;
        if (giftQueue.isEmpty()) {
            giftWithUerInfo = null;
        } else {
            giftWithUerInfo = giftQueue.poll();
            if (giftWithUerInfo != null) {
                String gift_id = giftWithUerInfo.getGiftInfo().getGiftId();
                String gift_name = giftWithUerInfo.getGiftInfo().getGiftName();

                // If the id matches entry 1 of giftIds but the name differs from entry 1 of
                // giftNames, no video plays.
                int index = giftIds.indexOf(gift_id);
                if (index != -1) {
                    if (TextUtils.equals(giftNames.get(index), gift_name)) {
                        giftVideoManager.setGift(giftWithUerInfo);
                        giftVideoManager.playGift();
                    }
                }
            }
        }
        return giftWithUerInfo;
    }

    @Override
    public final void showSenderInfo(ShowVo giftWithUerInfo) {
        if (giftWithUerInfo.getUserId() != null && giftWithUerInfo.getNickname() != null && giftWithUerInfo.getUserId() != null) {

            MemberInfo currentMember = new MemberInfo();
            currentMember.setUserImage(giftWithUerInfo.getUserImage());
            currentMember.setNickname(giftWithUerInfo.getNickname());
            currentMember.setUserId(giftWithUerInfo.getUserId());
            if (liveGiftView != null) {
                liveGiftView.showSenderInfoCard(currentMember);
            }
        }
    }

    @Override
    public void onDestroy() {
        try {
            for (GiftShowManager manager : giftManagers) {
                manager.handler.removeCallbacksAndMessages(null);
            }
            giftManagers = null;
            if (giftVideoManager != null) {
                giftVideoManager.handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Takes one sample. It reads the room's comma-separated quality string and uses receive loss
     * for viewers and send loss for the publisher. It reposts itself at the end even when there is
     * no room or no quality string.
     */
    public final void monitorQuality() {

        if (AVControllerManager.getInstance() != null) {
            if (AVControllerManager.getInstance().getAVRoom() != null) {
                String qualityParam = AVControllerManager.getInstance().getAVRoom().getQualityParam();
                if (!TextUtils.isEmpty(qualityParam)) {
                    String[] quality = qualityParam.split(",");
                    int lossSend = 0;
                    int lossRecv = 0;
                    for (String param : quality) {
                        // A part containing loss_rate_recv_udt also matches loss_rate_recv, and
                        // the same holds for send. Such a part can set lossRecv or lossSend. The
                        // _udt branches discard what they parse.
                        if (param.contains("loss_rate_recv")) {
                            lossRecv = parseLossRate(param);
                        }
                        if (param.contains("loss_rate_send")) {
                            lossSend = parseLossRate(param);
                        }
                        if (param.contains("loss_rate_recv_udt")) {
                            parseLossRate(param);
                        }
                        if (param.contains("loss_rate_send_udt")) {
                            parseLossRate(param);
                        }
                    }

                    int loss = lossRecv;
                    if (LiveAccount.isPublisher()){
                        loss = lossSend;
                    }

                    if (qualityHistory == null){
                        qualityHistory = new ArrayList<>();
                    }
                    qualityHistory.add(loss);

                    int state = 0;
                    // Every third sample closes a window. Its average level becomes state, the
                    // role may change, and the window is cleared.
                    if (qualityHistory.size() == 3){
                        state = computeQualityLevel();
                        // Role switching is skipped when the string resource souyue_interface_env
                        // parses to 2, but the level is still recorded. A missing or non-numeric
                        // value throws here.
                        if (Integer.parseInt(getResources().getString(getResources().getIdentifier("souyue_interface_env", "string", getPackageName()))) != 2){
                            if (lowQualityMode){
                                // Switching back to the default role needs two windows in a row at
                                // level 1, meaning an average of at most 2000.
                                if (state == 1 && lastQualityLevel == 1){
                                    changeRole(LiveQualityConfig.defaultRole);
                                    com.veldania.souyue.live.utils.ToastUtils.show(this, "已转换为高配置");
                                    lowQualityMode = false;
                                }
                            }else{
                                // Dropping needs two windows in a row at level 3, meaning an
                                // average above 4000. Configured level 2 picks the role for level
                                // 1, level 3 picks the role for level 2, and any other level keeps
                                // the default.
                                if (state == 3 && lastQualityLevel == 3){
                                    int level = LiveQualityConfig.level;
                                    String role = LiveQualityConfig.defaultRole;
                                    if (level == 2){
                                        role = LiveQualityConfig.roleForLevel(1);
                                    }else if (level == 3){
                                        role = LiveQualityConfig.roleForLevel(2);
                                    }
                                    changeRole(role);
                                    com.veldania.souyue.live.utils.ToastUtils.show(this, "已转换为低配置");
                                    lowQualityMode = true;
                                }
                            }
                        }
                        lastQualityLevel = state;
                        qualityHistory.clear();
                    }

                    // Between window ends state is 0, but a single sample above 2000 still reports
                    // level 2. A window that just ended at level 3 keeps 3.
                    if (state != 3){
                        if (loss > 2000){
                            state = 2;
                        }
                    }

                    if (state != 0){
                        // liveView is used without a null check, so setLiveView must have run
                        // before high loss is seen.
                        liveView.lossRateHigh(state);
                    }
                }
            }
        }
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Joins every decimal digit in the part into one number and ignores all other characters.
     * "loss_rate_send=150" gives 150, a part without digits gives 0, and very long digit runs wrap
     * around int.
     */
    private static int parseLossRate(String loss_rate_send) {
        int loss = 0;
        for (int i = 0; i < loss_rate_send.length(); i++) {
            char a = loss_rate_send.charAt(i);
            if (('0' <= a) && (a <= '9')) {
                loss = loss * 10 + a - 48;
            }
        }
        return loss;
    }

    /**
     * Divides by 3 because it is only called when the window holds exactly three samples. 4500,
     * 3900, 4200 average 4200, which is level 3. 2100, 1800, 2400 average 2100, which is level 2.
     */
    private int computeQualityLevel() {
        int sum = 0;
        for (Integer val : qualityHistory) {
            sum += val;
        }
        int avg = sum / 3;
        return avg > 4000 ? 3 : (avg > 2000 ? 2 :1);
    }

    /**
     * Skips the call when role is the same object as currentRole. Otherwise currentRole is set
     * before the request and the completion code is ignored, so currentRole reflects the request
     * rather than its outcome.
     */
    private void changeRole(String role) {
        if (currentRole == role)
            return;
        currentRole = role;
        SxbLog.i(TAG, "changeRole code "+ role);
        AVControllerManager.getInstance().getAVRoom().changeAVControlRole(role ,
                new AVRoomMulti.ChangeAVControlRoleCompleteCallback() {
                    @Override
                    public final void OnComplete(int retCode) {

                    }
                });
    }
}

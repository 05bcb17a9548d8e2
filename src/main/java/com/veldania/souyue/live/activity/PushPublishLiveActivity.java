/*
 * Runs the screen where a host prepares a live broadcast: a camera preview, a title, circles,
 * privacy and an optional share channel, then a server call that creates the live and hands off to
 * the push screen. The surface callbacks and onResume post OPEN_CAMERA to the handler, which opens
 * a camera and sizes the preview layout; onPause and surfaceDestroyed release it again. The camera
 * and cameraFacing fields are shared by that handler and the camera-toggle click. Publishing runs
 * createLive, then onHttpResponse for request 10015 stores the result in the static CurLiveInfo
 * and MySelfInfo. handleLiveCreated then either starts pushing at once or waits for a share-done
 * broadcast.
 */
package com.veldania.souyue.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.PushCreateRequest;
import com.veldania.souyue.live.net.resp.PushCreateResp;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.LiveShareHelper;
import com.veldania.souyue.live.utils.CameraUtils;
import com.veldania.souyue.live.utils.NetworkTypeUtils;
import com.veldania.souyue.live.utils.NetworkUtils;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.customviews.BallSpinLoadingView;

import support.ActionPresenter;
import support.HostStatusHelper;
import support.ImLoginHelper;
import support.LiveErrorTips;
import support.LiveInitTask;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.utils.ReceiverUtils;
import support.UserInfoProvider;

import callback.LoginCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own surface callback, click listener, HTTP callback and login callback, so every
 * response and UI event arrives on the methods of this one activity.
 */
public class PushPublishLiveActivity extends RightSwipeActivity implements SurfaceHolder.Callback, View.OnClickListener, HttpCallback, LoginCallback {
    private static final String TAG = PushPublishLiveActivity.class.getSimpleName();
    public static final int OPEN_CAMERA = 1;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private RelativeLayout previewLayout;
    private boolean permissionsGranted = false;
    private String title;
    private String srpIds = "";
    /**
     * Forecast id from the launching intent, passed unchanged into the create request; null when
     * the activity was started without the "foreId" extra.
     */
    private String foreId;
    /**
     * Circle info returned by the circle chooser and sent with the create request; it stays null
     * until the chooser has returned RESULT_OK at least once.
     */
    private HashMap<String, String> srpInfoMap;
    /**
     * Set only when publishing waits for a share to finish; onDestroy uses it to decide whether a
     * receiver must be unregistered.
     */
    private BroadcastReceiver shareDoneReceiver;
    private TextView titleText;
    private LinearLayout shareChannelLayout;
    /**
     * Channel code of the checked share box, or -1 when none is checked; -1 makes
     * handleLiveCreated skip the share step.
     */
    private int shareChannelType = -1;
    /**
     * Remembers the checked share box so that checking another one can uncheck it, which makes the
     * boxes behave like a single-choice group.
     */
    private CheckBox selectedChannelBox;
    private TextView circleText;
    private TextView privateToggle;
    private TextView toggleCameraView;
    /**
     * Circles picked so far; this list is sent to the chooser as "hasBeenSelected" and replaced by
     * the list the chooser returns.
     */
    private ArrayList<String> selectedCircles = new ArrayList<>();
    /**
     * Static, so the two-second publish guard is shared by every instance of this activity, not
     * only the current one.
     */
    private static long lastClickTime;
    /**
     * 1 when the private toggle is selected and 0 otherwise; it starts at 0 and is sent as the
     * privacy parameter of the create request.
     */
    private int privateFlag;
    /**
     * Created lazily the first time the server answers 601, 602 or 603, then reused for later
     * dialogs.
     */
    private ImLoginHelper pushDialogHelper;
    private FrameLayout rootLayout;
    private View loadingView;
    private boolean started = false;
    // 1.0 为前置摄像头，0.0 为后置摄像头
    private double cameraFacing;
    /**
     * Created lazily on status 604 and reused on later relogins.
     */
    private HostStatusHelper pushEndHelper;

    /**
     * Starts the activity only when a network is available; otherwise the call does nothing and no
     * error is shown.
     */
    public static void invoke(Context context, Intent intent) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            context.startActivity(intent);
        }
    }

    /**
     * The host avatar is stored on CurLiveInfo even when invoke declined to start the activity for
     * lack of network.
     */
    public static void invoke(Context context, String iconPath) {
        Intent intent = new Intent(context, PushPublishLiveActivity.class);
        invoke(context, intent);
        CurLiveInfo.setHostAvator(iconPath);
    }

    /**
     * Puts "foreId" and "title" extras, which onCreate reads to prefill the title and to tag the
     * create request.
     */
    public static void invoke(Context context, String iconPath, String title, String bizCode) {
        Intent intent = new Intent(context, PushPublishLiveActivity.class);
        intent.putExtra("foreId", bizCode);
        intent.putExtra("title", title);
        invoke(context, intent);
        CurLiveInfo.setHostAvator(iconPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the views, creates a hidden loading spinner centred in the root layout and wires
        // the clicks. On API 23 and up it requests the missing storage, camera and phone-state
        // permissions together under request code 2; below that it treats them as granted. It also
        // registers for surface callbacks.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_publish);
        // Reset here so that a recreated activity never keeps a channel from an earlier state; no
        // box is checked yet.
        shareChannelType = -1;

        Intent intent = getIntent();
        foreId = intent.getStringExtra("foreId");
        title = intent.getStringExtra("title");
        ActionPresenter.init(this);

        titleText = (TextView) findViewById(R.id.live_title);
        rootLayout = (FrameLayout) findViewById(R.id.live_publish_root);

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }

        circleText = (TextView) findViewById(R.id.live_publish_circle);
        ImageView dashLine = (ImageView) findViewById(R.id.dash_line);
        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareChannelLayout = (LinearLayout) findViewById(R.id.live_share_channel);
        privateToggle = (TextView) findViewById(R.id.tv_publish_live_isprivate);
        toggleCameraView = (TextView) findViewById(R.id.tv_toggle_camera);
        // The camera starts on the back lens (cameraFacing defaults to 0.0), so the toggle starts
        // selected with the back-camera label and dimmed colour, matching the state the toggle
        // click sets for the back camera.
        toggleCameraView.setSelected(true);
        toggleCameraView.setText(context.getString(R.string.live_publish_camera_back));
        toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));
        findViewById(R.id.traceroute_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetTestActivity.invoke(context, 0);
            }
        });
        // The spinner is added on top of the content as the last child of the root FrameLayout
        // with wrap-content size (-2), then hidden until publishing starts.
        loadingView = new BallSpinLoadingView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(layoutParams);
        rootLayout.addView(loadingView);
        showLoading(false);

        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        bindViews();
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();

            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }

            if (permissions.size() != 0) {
                // The request code 2 must match the case in onRequestPermissionsResult; only the
                // permissions not yet granted are asked for.
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        2);
            } else {
                permissionsGranted = true;
            }
        } else {
            permissionsGranted = true;
        }

        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        // Registering this activity as the callback is what triggers the first camera open,
        // through surfaceChanged.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        new LiveInitTask(this).start();
    }

    public void getRoomId(Context context) {

    }

    /**
     * Clears the preview callback before stopping and releasing, then nulls the field so that
     * onResume and surfaceChanged know a new camera must be opened. Repeated calls are harmless
     * because of the null check.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Needs a non-null camera. It picks a supported preview size, resizes the preview layout to
     * match, then applies the size to the camera parameters.
     */
    private void setCameraPreviewSize() {
        Camera.Parameters cp = camera.getParameters();
        List<Camera.Size> previewSizes = cp.getSupportedPreviewSizes();
        Camera.Size selectedSize = CameraUtils.getOptimalPreviewSize(this, previewSizes);
        cp.setPreviewSize(selectedSize.width, selectedSize.height);
        cameraInited(selectedSize.width, selectedSize.height);
        camera.setParameters(cp);
    }

    /**
     * Camera sizes are reported in landscape, so the shorter side is passed as the width and the
     * longer side as the height for the portrait layout.
     */
    public void cameraInited(int width, int height) {
        int widthPixSpecific = Math.max(width, height);
        int heightPixSpecific = Math.min(width, height);
        updatePreviewSize(heightPixSpecific, widthPixSpecific);
    }

    /**
     * Scales the preview so its height equals the long screen side and its width keeps the camera
     * aspect ratio. For example, a 720x1280 preview on a 1080x1920 screen gives a rate of
     * 1920/1280 = 1.5, so the layout becomes 1080 wide and 1920 high. It does nothing when the
     * preview layout has not been found.
     */
    public void updatePreviewSize(int widthSpecific, int heightSpecific) {
        if (previewLayout != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
            Point screenPoint = CameraUtils.getScreenSize(this, new Point());
            int w = Math.max(screenPoint.x, screenPoint.y);

            int h = Math.min(screenPoint.x, screenPoint.y);
            double rate = (double) w / (double) heightSpecific;
            lp.width = (int) (widthSpecific * rate);
            lp.height = w;
            previewLayout.setLayoutParams(lp);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Opening goes through the handler instead of happening inline, so the same path handles
        // the first open, later reopens and the delayed retry.
        if (camera == null) {
            handler.sendEmptyMessage(OPEN_CAMERA);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera must not keep drawing to a surface that no longer exists, so it is released
        // as soon as the surface goes.
        releaseCamera();
    }

    /**
     * Created while the activity is constructed, so the messages run on the main thread, where the
     * camera is also switched in onClick.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case OPEN_CAMERA:
                    try {
                        // With the front facing wanted, it scans every camera id and opens the
                        // ones that report CAMERA_FACING_FRONT. Otherwise Camera.open() opens the
                        // default camera.
                        if (cameraFacing == 1.0) {
                            Camera.CameraInfo camInfo = new Camera.CameraInfo();
                            int cameraCount = Camera.getNumberOfCameras();
                            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                                Camera.getCameraInfo(camIdx, camInfo);
                                if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                    camera = Camera.open(camIdx);
                                    try {
                                        camera.setPreviewDisplay(surfaceHolder);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            camera = Camera.open();
                            camera.setPreviewDisplay(surfaceHolder);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // 打开失败，一秒后重试
                        handler.sendEmptyMessageDelayed(OPEN_CAMERA, 1000);
                    }
                    if (camera != null) {
                        setCameraPreviewSize();
                        camera.startPreview();
                        // A 90 degree display rotation shows the landscape sensor image upright in
                        // this portrait screen.
                        camera.setDisplayOrientation(90);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is freed whenever the screen leaves the foreground; onResume reopens it.
        releaseCamera();
    }

    /**
     * Safe to call from a network callback thread, because the visibility change is posted to the
     * UI thread.
     */
    private void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void bindViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        // Every child of the share channel layout is cast to CheckBox, so that layout must contain
        // only check boxes.
        for (int index = 0; index < shareChannelLayout.getChildCount(); index++) {
            CheckBox channelBox = (CheckBox) shareChannelLayout.getChildAt(index);
            channelBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // Unchecking the previous box fires this same listener with isChecked
                        // false, which clears the selection and sets the type to -1. The lines
                        // after it then record the new box and set its code, so the new choice is
                        // what remains. Unchecking the current box leaves no channel, with type
                        // -1.
                        if (selectedChannelBox != null) {
                            selectedChannelBox.setChecked(false);
                        }
                        selectedChannelBox = (CheckBox) buttonView;
                        int id = buttonView.getId();
                        if (id == R.id.share_channel1) {
                            shareChannelType = 1;
                        } else if (id == R.id.share_channel2) {
                            shareChannelType = 11;
                        } else if (id == R.id.share_channel3) {
                            shareChannelType = 12;
                        } else if (id == R.id.share_channel4) {
                            shareChannelType = 2;
                        } else if (id == R.id.share_channel5) {
                            shareChannelType = 3;
                        }
                    } else {
                        selectedChannelBox = null;
                        shareChannelType = -1;
                    }
                }
            });
        }
        circleText.setOnClickListener(this);
        privateToggle.setOnClickListener(this);
        toggleCameraView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Publish runs a two-second repeat guard and the network-type check, then shows the
        // spinner, fills the host fields of CurLiveInfo and sends the create request. The other
        // ids open the circle chooser, flip privacy or switch the camera.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            finish();
        } else if (id == R.id.btn_publish) {
            // A rejected click does not move the two-second window; only an accepted click resets
            // it.
            if (isFastDoubleClick()) {
                return;
            }
            // 4 表示 2G 网络
            if (NetworkTypeUtils.getNetworkType(this) == 4) {
                ToastUtils.show(this, getString(R.string.live_publish_net_2g));
                return;
            }
            showLoading(true);
            MySelfInfo.getInstance().setIdStatus(1);
            MySelfInfo.getInstance().setJoinRoomWay(true);
            CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
            CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickname());
            // Empty avatar or nickname values are filled from UserInfoProvider so that the host
            // data shown in the live is not blank.
            if (TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
                MySelfInfo.getInstance().setAvatar(UserInfoProvider.getAvatar());
            }
            if (TextUtils.isEmpty(MySelfInfo.getInstance().getNickname())) {
                MySelfInfo.getInstance().setNickname(UserInfoProvider.getNickname());
            }

            // The title is read again from the text field and trimmed, so edits made after launch
            // are the ones sent.
            title = titleText.getText().toString().trim();
            createLive();
        } else if (id == R.id.live_publish_circle) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                Intent intent = new Intent();
                // The chooser is started by explicit class name with request code 1, which
                // onActivityResult matches, and is opened only when the network is available.
                intent.setClassName("com.veldania.souyue", "com.veldania.souyue.live.activity.LiveChooseCircleActivity");
                intent.putExtra("hasBeenSelected", selectedCircles);
                startActivityForResult(intent, 1);
            }
        } else if (id == R.id.tv_publish_live_isprivate) {
            // The selected state of the view is what decides the direction of the flip;
            // privateFlag and the label follow it.
            if (privateToggle.isSelected()) {
                privateToggle.setSelected(false);
                privateFlag = 0;
                privateToggle.setText(context.getString(R.string.live_publish_ispublic));
                privateToggle.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));
            } else {
                privateToggle.setSelected(true);
                privateFlag = 1;
                privateToggle.setText(context.getString(R.string.live_publish_isprivate));
                privateToggle.setTextColor(getResources().getColor(R.color.colorTextWhite));
            }
        } else if (id == R.id.tv_toggle_camera) {
            // Switches only while a camera is open. It releases the current camera and opens the
            // first camera id of the other facing, then sets the preview size, rotation and start,
            // and updates cameraFacing and the label. The break stops the loop at the first match.
            // If no camera of the other facing exists, nothing changes.
            if (camera != null) {
                Log.e("现在摄像头", "" + cameraFacing);
                int cameraCount = 0;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                cameraCount = Camera.getNumberOfCameras();
                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                    Camera.getCameraInfo(camIdx, cameraInfo);
                    if (cameraFacing == 1.0) {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            camera = Camera.open(camIdx);
                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            setCameraPreviewSize();
                            camera.setDisplayOrientation(90);
                            camera.startPreview();

                            cameraFacing = 0.0;
                            toggleCameraView.setSelected(true);
                            toggleCameraView.setText(context.getString(R.string.live_publish_camera_back));
                            toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));
                            Log.e("摄像头", "" + cameraFacing);
                            break;
                        }
                    } else {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            camera.stopPreview();
                            camera.release();
                            camera = null;
                            camera = Camera.open(camIdx);
                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            setCameraPreviewSize();
                            camera.setDisplayOrientation(90);
                            camera.startPreview();

                            cameraFacing = 1.0;
                            toggleCameraView.setSelected(false);
                            toggleCameraView.setText(context.getString(R.string.live_publish_camera_front));
                            toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhite));
                            Log.e("摄像头", "" + cameraFacing);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when less than 2000 ms have passed since the last accepted click. For example,
     * an accepted click at 0 ms means a click at 1500 ms is rejected and one at 2100 ms is
     * accepted and becomes the new reference.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean isFastDoubleClick;
        if (time - lastClickTime < 2000) {
            isFastDoubleClick = true;
        } else {
            isFastDoubleClick = false;
            lastClickTime = time;
        }
        return isFastDoubleClick;
    }

    private void createLive() {
        // Request id 10015 is the id that onHttpResponse and onHttpError switch on, so it must
        // stay the same in all three places.
        PushCreateRequest request = new PushCreateRequest(10015, this);
        request.putCreateParams(context, title, "", "", privateFlag, srpInfoMap, foreId);
        RequestManager.getInstance().sendRequest(this, request);
    }

    /**
     * Runs after a successful create. Without network it does nothing. With no channel chosen, or
     * with no short share URL from the server, it prepares sharing and goes straight to the push
     * screen. Otherwise it waits for the share-done broadcast before going on.
     */
    private void handleLiveCreated() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (shareChannelType == -1) {
                LiveShareHelper.prepare(this);
                startLivePushAndFinish();
            } else if (TextUtils.isEmpty(CurLiveInfo.getShareShortUrl())) {
                LiveShareHelper.prepare(this);
                startLivePushAndFinish();
            } else {
                // 分享完成后再进入直播
                shareDoneReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        startLivePushAndFinish();
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.veldania.souyue.live.ACTION_PUBLISH_SHARE_DONE");
                ReceiverUtils.registerAppOnly(this, shareDoneReceiver, intentFilter);
                // The facing is passed as an int, 1 for front and 0 for back, from the 1.0 or 0.0
                // held in cameraFacing.
                PublishShareBridgeActivity.invoke(this, shareChannelType, title, (int) cameraFacing);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a return to the foreground after onPause released the camera while the surface
        // stayed valid, since surfaceChanged is then not called again. The hasMessages check stops
        // a second open being queued beside a pending retry.
        if (camera == null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()
                && !handler.hasMessages(OPEN_CAMERA)) {
            handler.sendEmptyMessage(OPEN_CAMERA);
        }
    }

    private void startLivePushAndFinish() {
        // The room number and push URL read here are the ones stored in onHttpResponse, so this
        // must run only after a create response with status 1 or 606.
        LivePushActivity.invoke(context, CurLiveInfo.getRoomNum() + "", CurLiveInfo.getPushUrl());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops a delayed camera retry from opening a camera after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (shareDoneReceiver != null) {
            unregisterReceiver(shareDoneReceiver);
        }
        selectedCircles.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the circle chooser. Its result replaces the circle ids, circle info
        // map and selected list, and its keywords are shown as the circle text, or an empty text
        // when none are returned.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    srpIds = data.getStringExtra("SrpIds");
                    String keywords = data.getStringExtra("keywords");
                    srpInfoMap = (HashMap<String, String>) data.getSerializableExtra("srpInfoMap");
                    selectedCircles = data.getStringArrayListExtra("hasBeenSelected");
                    circleText.setText(TextUtils.isEmpty(keywords) ? "" : keywords);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 2:
                // A single denied permission returns early and leaves permissionsGranted false;
                // the flag becomes true only when none of the results is a denial.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                //用户同意了全部权限
                permissionsGranted = true;
                break;
            default:
        }
    }

    @Override
    public void onHttpResponse(BaseRequest requst) {
        switch (requst.getRequestId()) {
            case 10015:
                PushCreateResp createResp = (PushCreateResp) requst.getResponse();
                SxbLog.debug(TAG, "LiveCreateResp status:" + createResp.getStatus());
                // Statuses 1 and 606 both store the live id, share URL, charm count, push URL and
                // room number, then continue to the share or push step. Status 606 also shows a
                // toast about reconnecting after an abnormal end. Only these two statuses hide the
                // spinner in this method.
                if (createResp.getStatus() == 1) {
                    CurLiveInfo.setLiveId(createResp.getLiveId());
                    CurLiveInfo.setShareShortUrl(createResp.getShortUrl());
                    CurLiveInfo.setCharmCount(createResp.getCharmCount());
                    CurLiveInfo.setPushUrl(createResp.getRtmpUrl());
                    MySelfInfo.getInstance().setMyRoomNum(createResp.getRoomId());
                    CurLiveInfo.setRoomNum(createResp.getRoomId());
                    showLoading(false);
                    handleLiveCreated();
                } else if (createResp.getStatus() == 2) {
                    ToastUtils.show(context, "预告结束");
                    ForeHasFinishActivity.invoke(this, MySelfInfo.getInstance().getAvatar());
                    CurLiveInfo.setHostID("");
                    CurLiveInfo.setRoomNum(0);
                    CurLiveInfo.setHostName("");
                    finish();
                } else if (createResp.getStatus() == 601) {
                    // Statuses 601 and 602 show the status dialog with false and true
                    // respectively, and 603 shows the default dialog; all three reuse one helper.
                    if (pushDialogHelper == null) {
                        pushDialogHelper = new ImLoginHelper(this);
                    }
                    pushDialogHelper.showStatusDialog(false);
                } else if (createResp.getStatus() == 602) {
                    if (pushDialogHelper == null) {
                        pushDialogHelper = new ImLoginHelper(this);
                    }
                    pushDialogHelper.showStatusDialog(true);
                } else if (createResp.getStatus() == 603) {
                    if (pushDialogHelper == null) {
                        pushDialogHelper = new ImLoginHelper(this);
                    }
                    pushDialogHelper.showDefaultDialog();
                } else if (createResp.getStatus() == 604) {
                    if (pushEndHelper == null) {
                        pushEndHelper = new HostStatusHelper(this);
                    }
                    // After relogin starts, the create request is sent again at once, so a
                    // repeated 604 leads to another relogin and another request.
                    pushEndHelper.relogin();
                    createLive();
                } else if (createResp.getStatus() == 606) {
                    ToastUtils.show(context, LiveErrorTips.getTips(context, "您上次异常结束直播，正在重新连接！", 0));
                    CurLiveInfo.setLiveId(createResp.getLiveId());
                    CurLiveInfo.setShareShortUrl(createResp.getShortUrl());
                    CurLiveInfo.setCharmCount(createResp.getCharmCount());
                    CurLiveInfo.setPushUrl(createResp.getRtmpUrl());
                    MySelfInfo.getInstance().setMyRoomNum(createResp.getRoomId());
                    CurLiveInfo.setRoomNum(createResp.getRoomId());
                    showLoading(false);
                    handleLiveCreated();
                }
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequest requst) {
        switch (requst.getRequestId()) {
            case 10015:
                // A failed create request only hides the spinner; the host can press publish again
                // once the two-second guard has passed.
                showLoading(false);
                break;
        }
    }

    public void onUploadProcess(int percent) {

    }

    public void onUploadResult(int retCode, String responseBody) {

    }

    @Override
    public void loginSucc() {
        createLive();
    }
}

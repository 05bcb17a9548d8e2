/*
 * Sets up a live broadcast before it starts: a portrait camera preview, a title, a public or
 * private flag, chosen circles and an optional share channel. Pressing publish fills the host
 * fields in the static CurLiveInfo and MySelfInfo holders and sends a create request with id
 * 10015. onHttpResponse reads its status and, on success, hands off either straight to
 * LiveActivity or to PublishShareBridgeActivity, which shares first. The camera is opened through
 * cameraHandler messages posted from surfaceChanged or onResume, and released on pause or surface
 * loss. cameraPosition (0.0 back, 1.0 front) is kept in step by the toggle and passed on as an int
 * to the room.
 */
package com.veldania.souyue.live.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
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
import android.view.ViewGroup;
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
import com.veldania.souyue.live.net.req.LiveCreateRequest;
import com.veldania.souyue.live.net.resp.LiveCreateResp;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.LiveShareHelper;
import com.veldania.souyue.live.utils.CameraUtils;
import com.veldania.souyue.live.utils.DrawableUtils;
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

import org.json.JSONException;

public class PublishLiveActivity extends RightSwipeActivity implements SurfaceHolder.Callback,
        View.OnClickListener, HttpCallback, LoginCallback {
    private static final String                    logTag = PublishLiveActivity.class.getSimpleName();
    /**
     * Message code handled by cameraHandler; onResume checks for a pending one with hasMessages so
     * only one open is queued from there.
     */
    public static final int                        OPEN_CAMERA = 1; // 开启摄像头

    //not ui
    private boolean                                permissionsGranted = false;
    private HashMap<String, String>                srpInfoMap;
    private String                                 shareSrpIds = "";
    private ImLoginHelper                          statusDialog;
    private HostStatusHelper                       hostStatusHelper;
    /**
     * -1 means no share channel; otherwise one of 1, 11, 12, 2 or 3, set by the share checkboxes.
     * startLiveOrShare branches on it and the bridge passes it to ActionPresenter.share.
     */
    private int                                    shareChannel = -1;
    private String                                 title;
    /**
     * 0 for public, 1 for private; toggled by the private view and sent with the create request.
     */
    private int                                    isPrivate;
    
    /**
     * Read from the intent extras in onCreate and sent with the create request; null when launched
     * through an overload that doesn't set it.
     */
    private String foreId;
    /**
     * Static, so the 2000 ms publish guard in isFastDoubleClick spans every instance of this
     * screen.
     */
    private static long lastClickTime;


    //Circle
    private ArrayList<String>  hasBeenSelected = new ArrayList<>();
    /**
     * Set only when the share path is taken; onDestroy unregisters it when non-null.
     */
    private BroadcastReceiver  shareDoneReceiver;

    //ui
    private View loadingView;
    private FrameLayout rootLayout;
    private RelativeLayout previewLayout;
    private TextView privateView;
    private TextView titleView;
    private TextView circleView;
    private LinearLayout shareChannelLayout;
    private CheckBox selectedShareChannel;

    //camera
    private TextView toggleCameraView;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    /**
     * 0.0 for the back camera, which is the default and is opened by Camera.open(), and 1.0 for
     * the front. startLiveActivity and the bridge receive it cast to int.
     */
    private double cameraPosition;
    private boolean isStarted = false;

    /**
     * Starts the intent only when a network is available; otherwise it returns without any
     * message.
     */
    public static void invoke(Context context, Intent intent){
        if(NetworkUtils.isNetworkAvailable(context)){
            context.startActivity(intent);
        }
    }

    /**
     * Adds the new-task flag when the context is not an Activity, because starting an activity
     * from another context requires it. The avatar goes into CurLiveInfo even if the network check
     * skipped the start.
     */
    public static void invoke(Context context, String avator){
        Intent intent = new Intent(context, PublishLiveActivity.class);
        if(!(context instanceof  Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        invoke(context, intent);
        CurLiveInfo.setHostAvator(avator);
    }
    
    /**
     * Passes foreId and title as extras that onCreate reads back; unlike the two-argument
     * overload, it adds no new-task flag.
     */
    public static void invoke(Context context, String avator,String title, String foreId) {
        Intent intent = new Intent(context, PublishLiveActivity.class);

        intent.putExtra("foreId", foreId);
        intent.putExtra("title", title);
        invoke(context, intent);
        CurLiveInfo.setHostAvator(avator);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live_publish);
        shareChannel = -1;
        Intent intent = getIntent();
        
        foreId = intent.getStringExtra("foreId");
        title = intent.getStringExtra("title");
        
        ActionPresenter.init(this);
        titleView = (TextView) findViewById(R.id.live_title);
        rootLayout = (FrameLayout) findViewById(R.id.live_publish_root);
        // Prefills the title from the extra; publish later reads the title back from this view, so
        // user edits win.
        if(!TextUtils.isEmpty(title)){
        	titleView.setText(title);
        }
        circleView = (TextView) findViewById(R.id.live_publish_circle);
        ImageView dashLine = (ImageView) findViewById(R.id.dash_line);
        dashLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareChannelLayout = (LinearLayout) findViewById(R.id.live_share_channel);
        privateView = (TextView) findViewById(R.id.tv_publish_live_isprivate);
        toggleCameraView = (TextView) findViewById(R.id.tv_toggle_camera);
        // The selected state and back-camera label match the starting cameraPosition of 0.0; the
        // toggle keeps all three in step.
        toggleCameraView.setSelected(true);
        toggleCameraView.setText(context.getString(R.string.live_publish_camera_back));
        toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));
        findViewById(R.id.traceroute_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
            }
        });
        //长时间加载
        loadingView = new BallSpinLoadingView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(lp);
        rootLayout.addView(loadingView);
        showLoading(false);

        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        initListeners();
        // Before API 23 permissions are granted at install, so only newer releases ask at runtime.
        // Request code 2 is the one onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> applyPermissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                applyPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                applyPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                applyPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (applyPermissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        applyPermissions.toArray(new String[0]), 2);
                permissionsGranted = false;
            } else {
                permissionsGranted = true;
            }
        } else {
            permissionsGranted = true;
        }
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        new LiveInitTask(this).start();
    }

    public void onUploadResult(int code, String url) {

    }

    public void onUploadProcess(int progress) {

    }

    public void getRoomId(Context context) {
        
    }

    @Override
    public void onHttpResponse(BaseRequest request)
    {
        switch(request.getRequestId()){
            // 10015 is the id createLive gives its request. Statuses 1 and 606 take the same
            // success path (606 first shows a reconnect toast) and are the only ones that hide the
            // loading view here. Status 2 ends the session, clears the host fields and closes this
            // screen; 601 to 603 show login status dialogs; 604 logs in again and resends the
            // create request at once.
            case 10015:
                final LiveCreateResp resp = (LiveCreateResp) request.getResponse();
                SxbLog.debug(logTag, "LiveCreateResp status:" + resp.getStatus());
                if(resp.getStatus() == 1) {
                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    showLoading(false);
                    startLiveOrShare();
                } else if (resp.getStatus() == 2) {
                    ToastUtils.show(context, "预告结束");
                    ForeHasFinishActivity.invoke(this, MySelfInfo.getInstance().getAvatar());
                    CurLiveInfo.setHostID("");
                    CurLiveInfo.setRoomNum(0);
                    CurLiveInfo.setHostName("");
                    finish();
                } else if(resp.getStatus() == 601){
                    // The dialog helpers are created lazily and reused across later responses.
                    if(statusDialog == null){
                        statusDialog = new ImLoginHelper(this);
                    }
                    statusDialog.showStatusDialog(false);
                }else if(resp.getStatus() == 602){
                    if(statusDialog == null){
                        statusDialog = new ImLoginHelper(this);
                    }
                    statusDialog.showStatusDialog(true);
                }else if(resp.getStatus() == 603){
                    if(statusDialog == null){
                        statusDialog = new ImLoginHelper(this);
                    }
                    statusDialog.showDefaultDialog();
                } else if(resp.getStatus() == 604){
                    if(hostStatusHelper == null){
                        hostStatusHelper = new HostStatusHelper(this);
                    }
                    hostStatusHelper.relogin();
                    createLive();
                } else if (resp.getStatus() == 606){
                    ToastUtils.show(context, LiveErrorTips.getTips(context,
                            "您上次异常结束直播，正在重新连接！",
                            0));
                    CurLiveInfo.setLiveId(resp.getLiveId());
                    CurLiveInfo.setShareShortUrl(resp.getShortUrl());
                    CurLiveInfo.setCharmCount(resp.getCharmCount());
                    MySelfInfo.getInstance().setMyRoomNum(resp.getRoomId());
                    showLoading(false);
                    startLiveOrShare();
                }
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequest request)
    {
        switch(request.getRequestId()){
            // Only request 10015 is handled; hiding the loading view lets the user press publish
            // again.
            case 10015:
                showLoading(false);
                break;
        }
    }

    /**
     * Clears the preview callback before stopping and releasing, and nulls the field so
     * surfaceChanged and onResume know to reopen. With no camera open it does nothing.
     */
    private void releaseCamera(){
    	if(null != camera){
    		camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
    	}
    }
    
    /**
     * Opening is posted from surfaceChanged or onResume. If opening throws, it retries every second
     * until a camera opens or onDestroy removes the pending message.
     */
    private Handler cameraHandler   = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case OPEN_CAMERA:
				try {
					// For the front camera it scans the camera list for a front-facing entry and
					// opens it by index; if none is found, camera stays null and no preview
					// starts.
					if (cameraPosition == 1.0) {
						CameraInfo cameraInfo = new CameraInfo();
						int cameraCount = Camera.getNumberOfCameras();
						for (int i = 0; i < cameraCount; i++) {
							Camera.getCameraInfo(i, cameraInfo);
							if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
								camera = Camera.open(i);
								try {
									camera.setPreviewDisplay(surfaceHolder);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						// Camera.open() with no index opens the first back-facing camera.
						camera = Camera.open();
						camera.setPreviewDisplay(surfaceHolder);
					}
				} catch (Exception e) {
					e.printStackTrace();
					cameraHandler.sendEmptyMessageDelayed(OPEN_CAMERA, 1000);
				}
				if (null != camera) {
					// Parameters are applied before startPreview, and the preview is rotated 90
					// degrees for portrait display.
					configureCamera();
					camera.startPreview();
					camera.setDisplayOrientation(90);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	 /**
	  * Picks a supported preview size via CameraUtils, resizes previewLayout to match its aspect
	  * ratio, then applies the parameters; camera must already be open.
	  */
	 private void configureCamera() {
	        Camera.Parameters cp = camera.getParameters();
    	    List<Size> msList = cp.getSupportedPreviewSizes();
            Camera.Size size = CameraUtils.getOptimalPreviewSize(this, msList);
            cp.setPreviewSize(size.width, size.height);
            cameraInited(size.width, size.height);
    	    camera.setParameters(cp);
		}

		/**
	     * Camera 载入OK
	     *
	     * @param width  预览尺寸 -> 宽
	     * @param height 预览尺寸 -> 高
	     */
	    public void cameraInited(int width, int height) {
	        // Sorts the sides so the longer one becomes the height for the portrait layout: a
	        // 1280x720 preview becomes updatePreviewSize(720, 1280).
	        int w = Math.max(width, height);
	        int h = Math.min(width, height);
            updatePreviewSize(h, w);
        }
		/**
	     * 更新预览尺寸
	     *
	     * @param width  预览尺寸 -> 宽
	     * @param height 预览尺寸 -> 高
	     */
	    public void updatePreviewSize(int width, int height) {
	        if (previewLayout != null) {
	            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
	            Point point = CameraUtils.getScreenSize(this, new Point());
	            int h = Math.max(point.x, point.y);
	            int w = Math.min(point.x, point.y);
        	    // Scales the preview to fill the screen's long side and keeps the aspect ratio.
        	    // Example: a 1080x1920 screen with width 720 and height 1280 gives rate 1920/1280
        	    // = 1.5, so the layout becomes 1080 wide and 1920 high.
        	    double rate = h / (double) height;
                params.width = (int) (width * rate);
                params.height = h;
	            previewLayout.setLayoutParams(params);
	        }
	    }

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
		        int height) {
			// Posts only when no camera is open, so repeated size changes don't reopen it.
			if(camera == null){
			    cameraHandler.sendEmptyMessage(OPEN_CAMERA);
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// The preview display can't outlive its surface, so the camera is released here as
			// well.
			releaseCamera();
		}
	
	@Override
    protected void onPause() {
    	super.onPause();
    	// Releases the camera whenever the screen leaves the foreground. It is reopened through a
    	// later surfaceChanged, or in onResume when the surface is still valid.
    	releaseCamera();
    }

    /**
     * Posts the change to the UI thread, so it can be called from any thread.
     */
    private void showLoading(final boolean is){
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                loadingView.setVisibility(is ? View.VISIBLE : View.GONE);
            }
        });
    }

    @SuppressLint("NewApi")
	private void initListeners() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        RelativeLayout btn_publish = (RelativeLayout) findViewById(R.id.btn_publish);
	    btn_publish.setBackground(DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(this), DrawableUtils.getThemeColor(this), 100));
	    btn_publish.setOnClickListener(this);
        // Treats every child of shareChannelLayout as a CheckBox. The listener makes them act as a
        // single-choice group that can also be fully unchecked.
        for (int i = 0; i < shareChannelLayout.getChildCount(); i++) {
            ((CheckBox) shareChannelLayout.getChildAt(i)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (selectedShareChannel != null) {
                            // Unchecking the old box fires its own listener at once, which resets
                            // selectedShareChannel and sets shareChannel to -1. The new values
                            // must be set after this call, or that reset would wipe them.
                            selectedShareChannel.setChecked(false);
                        }
                        selectedShareChannel = (CheckBox) buttonView;
                        int checkedId = buttonView.getId();
                        // Maps each box id to a channel code; an unknown id leaves shareChannel at
                        // -1.
                        if (checkedId == R.id.share_channel1) {
                            shareChannel = 1;
                        } else if (checkedId == R.id.share_channel2) {
                            shareChannel = 11;
                        } else if (checkedId == R.id.share_channel3) {
                            shareChannel = 12;
                        } else if (checkedId == R.id.share_channel4) {
                            shareChannel = 2;
                        } else if (checkedId == R.id.share_channel5) {
                            shareChannel = 3;
                        }
                    } else {
                        // Reached when the user unchecks the current box directly or when another
                        // box replaces it.
                        selectedShareChannel = null;
                        shareChannel = -1;
                    }
                }
            });
        }

        circleView.setOnClickListener(this);
        privateView.setOnClickListener(this);
        toggleCameraView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v){
        int currentViewId = v.getId();
        if (currentViewId == R.id.btn_cancel) {
            finish();
        } else if (currentViewId == R.id.btn_publish) {
            // Ignores presses within 2000 ms of the last accepted one, so a slow create request
            // isn't sent twice.
            if (isFastDoubleClick())
            {
                return;
            }
            // 4 = 2G network
            if (NetworkTypeUtils.getNetworkType(this) == 4) {
                ToastUtils.show(this, getString(R.string.live_publish_net_2g));
            } else {
                showLoading(true);
                MySelfInfo.getInstance().setIdStatus(1);
                MySelfInfo.getInstance().setJoinRoomWay(true);
                // Host fields are filled in the static holders before the request so the live room
                // can read them; a missing avatar or nickname falls back to UserInfoProvider.
                CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
                CurLiveInfo.setHostName(MySelfInfo.getInstance().getNickname());
                if (TextUtils.isEmpty(MySelfInfo.getInstance().getAvatar())) {
                    MySelfInfo.getInstance().setAvatar(UserInfoProvider.getAvatar());
                }

                if (TextUtils.isEmpty(MySelfInfo.getInstance().getNickname())){
                    MySelfInfo.getInstance().setNickname(UserInfoProvider.getNickname());
                }
                // The trimmed title from the view is what createLive sends.
                title = titleView.getText().toString().trim();
                createLive();
            }
        } else if (currentViewId == R.id.live_publish_circle) {
            if (NetworkUtils.isNetworkAvailable(this)) {
            	Intent intent = new Intent();
            	// Started by class name with request code 1, which onActivityResult matches; the
            	// current selection is passed so the chooser can show it.
            	intent.setClassName("com.veldania.souyue","com.veldania.souyue.live.activity.LiveChooseCircleActivity");
                intent.putExtra("hasBeenSelected",hasBeenSelected);
                startActivityForResult(intent, 1);
            }
        } else if (currentViewId == R.id.tv_publish_live_isprivate) {
            // Flips between public (0) and private (1); the view's selected state tracks
            // isPrivate.
            if (privateView.isSelected()) {
                privateView.setSelected(false);
                isPrivate = 0;
                privateView.setText(context.getString(R.string.live_publish_ispublic));
                privateView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));
            } else {
                privateView.setSelected(true);
                isPrivate = 1;
                privateView.setText(context.getString(R.string.live_publish_isprivate));
                privateView.setTextColor(getResources().getColor(R.color.colorTextWhite));
            }
        } else if (currentViewId == R.id.tv_toggle_camera) {
            // Switching needs an open camera; otherwise the tap is ignored.
            if(null == camera)return;
            Log.e("现在摄像头", cameraPosition + "");
    	    CameraInfo cameraInfo = new CameraInfo();
    	    int cameraCount = Camera.getNumberOfCameras();
    	    for (int i = 0; i < cameraCount; i++) {
    		    Camera.getCameraInfo(i, cameraInfo);
    		    // From the front camera (1.0) it looks for a back one, and from the back camera
    		    // for a front one. The first match replaces the current camera, is reconfigured,
    		    // and the loop stops. With no match, the current camera keeps running and
    		    // cameraPosition is unchanged.
    		    if (cameraPosition == 1.0) {
       		        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
       		            camera.stopPreview();
       		            camera.release();
       		            camera = null;
       					camera = Camera.open(i);
       					try {
       						camera.setPreviewDisplay(surfaceHolder);
       					} catch (IOException e) {
       						e.printStackTrace();
       					}
       					configureCamera();
       					camera.setDisplayOrientation(90);
       					camera.startPreview();
    	    			cameraPosition = 0.0;
                        // The label, selected state and color mirror the onCreate defaults for the
                        // back camera.
                        toggleCameraView.setSelected(true);
                        toggleCameraView.setText(context.getString(R.string.live_publish_camera_back));
                        toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhiteTransparent));
    	    			Log.e("摄像头",cameraPosition+"");
    	    			break;
    			    }
    		    } else {
    		    	if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) { // 代表摄像头的方位，目前有定义值两个分别为CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
       		            camera.stopPreview();
       		            camera.release();
       		            camera = null;
       	    			camera = Camera.open(i);
       					try {
       						camera.setPreviewDisplay(surfaceHolder);
       					} catch (IOException e) {
       						e.printStackTrace();
       					}
       					configureCamera();
       					camera.setDisplayOrientation(90);
       					camera.startPreview();
    	    			cameraPosition = 1.0;
                        toggleCameraView.setSelected(false);
                        toggleCameraView.setText(context.getString(R.string.live_publish_camera_front));
                        toggleCameraView.setTextColor(getResources().getColor(R.color.colorTextWhite));
    	    			Log.e("摄像头",cameraPosition+"");
    	    			break;
    		    	}
    		    }
    	    }
        }
    }

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: after an accepted click at t=0, a click at 1500 returns true and leaves
        // lastClickTime at 0, so a click at 2100 is accepted. lastClickTime starts at 0, so the
        // first click always passes.
        if ( time - lastClickTime < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Builds request 10015 from the current title, privacy flag, selected circles and foreId; the
     * answer arrives in onHttpResponse or onHttpError. Status 604 and loginSucc also call this. If
     * building the parameters throws, no request is sent and the loading view keeps its state.
     */
    private void createLive() {
        try {
            LiveCreateRequest request = new LiveCreateRequest(10015, this);
            request.putCreateParams(context, title, "", "", isPrivate, srpInfoMap, foreId);
            RequestManager.getInstance().sendRequest(this, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void startLiveOrShare(){
        // Without a network nothing happens here and the screen stays open.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // With no channel chosen, or no short link to share, it goes straight to the live
            // room; only a channel together with a short link goes through the share bridge.
            if (shareChannel == -1) {
                LiveShareHelper.prepare(this);
                startLiveActivity();
            } else if (!TextUtils.isEmpty(CurLiveInfo.getShareShortUrl())) {
                // The bridge opens the live room; the room broadcasts when it starts. This screen
                // then finishes, which unregisters the receiver in onDestroy.
                shareDoneReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
            	        finish();
                    }
                };
                IntentFilter shareDoneFilter = new IntentFilter();
                shareDoneFilter.addAction("com.veldania.souyue.live.ACTION_PUBLISH_SHARE_DONE");
                ReceiverUtils.registerAppOnly(this, shareDoneReceiver, shareDoneFilter);
                // The int cast turns cameraPosition into 1 for the front camera and 0 for the
                // back.
                PublishShareBridgeActivity.invoke(this, shareChannel, title, (int) cameraPosition);
            } else {
                LiveShareHelper.prepare(this);
                startLiveActivity();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera that onPause released when the surface survived, since surfaceChanged
        // may not fire then; the hasMessages check avoids queuing a second open.
        if (camera == null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()
                && !cameraHandler.hasMessages(OPEN_CAMERA)) {
            cameraHandler.sendEmptyMessage(OPEN_CAMERA);
        }
    }

    private void startLiveActivity() {
        // Passes the host id, room number, short link, the title from the view, the live id and
        // the camera side; this screen finishes right after.
        LiveActivity.invoke(this, 1,true, MySelfInfo.getInstance().getId(), UserInfoProvider.getUserName(),UserInfoProvider.getAvatar(), MySelfInfo.getInstance().getMyRoomNum(),
                0,CurLiveInfo.getShareShortUrl(),titleView.getText().toString(),CurLiveInfo.getLiveId(),(int) cameraPosition);
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Drops any pending OPEN_CAMERA, including the one-second retries, so none runs after
        // destroy.
        cameraHandler.removeCallbacksAndMessages(null);
        if (shareDoneReceiver != null) {
            unregisterReceiver(shareDoneReceiver);
        }
        hasBeenSelected.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the circle chooser. The chosen srpInfoMap goes into the next create
        // request, and hasBeenSelected is sent back to the chooser on its next launch. A cancelled
        // result leaves the earlier choice in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    shareSrpIds = data.getStringExtra("SrpIds");
                    String keywords = data.getStringExtra("keywords");
                    srpInfoMap = (HashMap<String, String>) data.getSerializableExtra("srpInfoMap");
                    hasBeenSelected = data.getStringArrayListExtra("hasBeenSelected");
                    circleView.setText(TextUtils.isEmpty(keywords) ? "" : keywords);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2:
                // Any denied permission returns without setting the flag; an empty result array
                // leaves no denial and so sets it.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                permissionsGranted = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSucc() {
        createLive();
    }
}

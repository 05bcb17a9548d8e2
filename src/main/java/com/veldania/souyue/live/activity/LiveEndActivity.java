/*
 * Shows the screen a live broadcast lands on once it ends, filling host name, avatar and audience
 * count from the shared CurLiveInfo store, which an optional anchorInfo extra overwrites first.
 * The buttons change role with the account: the host gets "back" and "delete replay", a viewer
 * gets "follow" and "back". onCreate sends a stop-page request (10024), and for viewers a
 * follow-status request (10019). onHttpResponse and onHttpError branch on those numeric request
 * ids, plus 10013, 10014 and 10021 from clicks, to update the button text, followState and the
 * replay entry. A static launching flag keeps a second copy from being started until onDestroy
 * clears it.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.uil.DisplayOptionsUtils;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.FansEditRequest;
import com.veldania.souyue.live.net.req.FansInfoRequest;
import com.veldania.souyue.live.net.req.LiveStopPageInfoRequest;
import com.veldania.souyue.live.net.req.RecordDeleteRequest;
import com.veldania.souyue.live.net.resp.LiveEndStatusResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.ToastUtils;

import player.VideoPlayerManager;

import com.veldania.souyue.live.net.RequestManager;
import support.UserInfoProvider;

/***
 * 直播结束后界面
 * 
 */
public class LiveEndActivity extends RightSwipeActivity implements
		View.OnClickListener, HttpCallback {
	private ImageView bgView;

	private TextView followBtn;
	private TextView cancelBtn;
	private ZSImageView avatarView;
	private TextView userNameView;
	private TextView userNumView;
	private TextView reviewView;
	private VideoPlayerManager helper;
	private String title;
	/**
	 * 0 means the viewer does not follow the host, and any other value means they do. Responses
	 * 10013, 10014 and 10019 set it, and onClick reads it to choose between an "add" and a "del"
	 * request.
	 */
	private int followState;
	/**
	 * Set from the 10024 response when isHaveBack is 1. Until then, taps on the replay entry do
	 * nothing.
	 */
	private boolean hasReview;
	/**
	 * Static, so it is shared by every caller of invoke. It becomes true right after startActivity
	 * and returns to false only in onDestroy, so any invoke in between is ignored.
	 */
	private static boolean launching = false;
	private LiveAnchorInfo anchorInfo;

	/**
	 * With no anchor extra, onCreate shows whatever host fields CurLiveInfo already holds.
	 */
	public static void invoke(Context context, String title) {
		if (!launching) {
			Intent intent = new Intent(context, LiveEndActivity.class);
			intent.putExtra("title", title);
			context.startActivity(intent);
			launching = true;
		}
	}

	public static void invoke(Context context, String title,
			LiveAnchorInfo anchorInfo) {
		if (!launching) {
			Intent intent = new Intent(context, LiveEndActivity.class);
			intent.putExtra("title", title);
			// When the anchor is left out, getSerializableExtra in onCreate yields null and
			// CurLiveInfo is left unchanged.
			if (anchorInfo != null) {
				intent.putExtra("anchorInfo", anchorInfo);
			}
			context.startActivity(intent);
			launching = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.dialog_live_detail);

		title = this.getIntent().getStringExtra("title");
		anchorInfo = (LiveAnchorInfo) getIntent().getSerializableExtra(
				"anchorInfo");

		avatarView = (ZSImageView) findViewById(R.id.iv_member_icon);
		cancelBtn = (TextView) findViewById(R.id.btn_cancel);
		followBtn = (TextView) findViewById(R.id.live_follow_btn);
		followBtn.setBackground(DrawableUtils.createRoundRect(
				DrawableUtils.getThemeColor(this), DrawableUtils.getThemeColor(this), 10));
		cancelBtn.setBackground(DrawableUtils.createRoundRect(0,
				DrawableUtils.getThemeColor(this), 10));

		userNameView = (TextView) findViewById(R.id.live_user_name);
		userNumView = (TextView) findViewById(R.id.live_user_num);
		reviewView = (TextView) findViewById(R.id.live_user_review);
		bgView = (ImageView) findViewById(R.id.bgView);
		TextView hasEndView = (TextView) findViewById(R.id.livehasend);
		hasEndView.setTextColor(DrawableUtils.getThemeColor(this));

		cancelBtn.setOnClickListener(this);
		followBtn.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		reviewView.setOnClickListener(this);
		// The anchor passed through the intent overwrites the shared host id, name and avatar
		// before any view reads them.
		if (anchorInfo != null) {
			CurLiveInfo.setHostID(anchorInfo.getUserId());
			CurLiveInfo.setHostName(anchorInfo.getNickname());
			CurLiveInfo.setHostAvator(anchorInfo.getUserImage());
		}
		avatarView.displayImage(CurLiveInfo.getHostAvator(),
				DisplayOptionsUtils.getDefaultOptions(this,
						R.drawable.live_default_head_big));

		userNameView.setText(CurLiveInfo.getHostName());
		// Placeholder count taken from CurLiveInfo members; it is replaced by watchCount when the
		// 10024 response arrives.
		userNumView.setText(CurLiveInfo.getMembers() + "人");

		// onClick checks isHost again, so the label set here has to match the branch that handles
		// the tap.
		if (LiveAccount.isHost()) {
			followBtn.setText("返回");
			followBtn.setTextColor(getResources().getColor(R.color.white));
			cancelBtn.setText("删除回放视频");
		} else {
			followBtn.setText("关注主播");
			followBtn.setTextColor(getResources().getColor(R.color.white));
			cancelBtn.setText("返回");
		}

		helper = new VideoPlayerManager(this);

		if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
			try {
				CurLiveInfo.getHostAvator();
			} catch (Exception e) {
				e.printStackTrace();

			}
			bgView.setImageResource(R.drawable.live_skip_default_error_bg);
		}

		// The id 10024 passed here is what steers the reply into the matching case of
		// onHttpResponse.
		LiveStopPageInfoRequest stopRequest = new LiveStopPageInfoRequest(
				10024, this);
		stopRequest.putStopPageParams(CurLiveInfo.getLiveId(),
				CurLiveInfo.getHostID());
		RequestManager.getInstance().sendRequest(context, stopRequest);
		// Only viewers ask for follow status; a host sees a back button in that place.
		if (!LiveAccount.isHost()) {
			doGetUserFollowInfo();
		}
	}

	/**
	 * Sends the own id, host id and live id. The 10019 reply sets the follow button's look and
	 * followState.
	 */
	public void doGetUserFollowInfo() {
		FansInfoRequest request = new FansInfoRequest(
				10019, this);
		request.setFansParams(MySelfInfo.getInstance().getId(),
				CurLiveInfo.getHostID(), CurLiveInfo.getLiveId());
		RequestManager.getInstance().sendRequest(context, request);
	}

	/**
	 * Static, so the two-second window is shared across instances of this screen.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when less than 2000 ms have passed since the last accepted click, and only
	 * accepted clicks move the timestamp. For clicks at t=0, 1500 and 2500 ms: 0 is accepted, 1500
	 * is rejected (1500 < 2000), and 2500 is accepted because 2500 - 0 is not under 2000.
	 */
	public static boolean isFastDoubleClick() {
		boolean flag = true;
		long l = System.currentTimeMillis();
		long l1 = lastClickTime;
		if (l - l1 < 2000L)
			return flag;
		lastClickTime = l;
		flag = false;
		return flag;
	}

	@Override
	public void onClick(View v) {
		if (isFastDoubleClick()) {// 避免两秒之内重复点击
			return;
		}
		if (v.getId() == followBtn.getId()) {
			// 返回
			if (LiveAccount.isHost()) {
				finish();
			} else {
				// A viewer who is not logged in is sent to login, and this screen closes.
				if (!LiveAccount.isLogin()) {
					touristToLogin();
				} else {
					// followState 0 sends request 10013 ("add"). Anything else sends 10014
					// ("del"). The response handler then flips the button and followState.
					if (followState == 0) {
						String userId = CurLiveInfo.getHostID();
						FansEditRequest request = new FansEditRequest(
								10013, this);
						request.putFansEditParams(MySelfInfo.getInstance()
								.getId(), userId, "add");
						RequestManager.getInstance().sendRequest(this, request);
					} else {
						String userId = CurLiveInfo.getHostID();
						FansEditRequest request = new FansEditRequest(
								10014,
								this);
						request.putFansEditParams(MySelfInfo.getInstance()
								.getId(), userId, "del");
						RequestManager.getInstance().sendRequest(this, request);
					}
				}
			}
		} else if (v.getId() == cancelBtn.getId()) {
			// 取消删除回放视频
			if (LiveAccount.isHost()) {
				// The host deletes the replay with request 10021. Both its success and its error
				// close the screen.
				RecordDeleteRequest deleteRequest = new RecordDeleteRequest(
						10021, this);
				deleteRequest.putDeleteParams(MySelfInfo.getInstance().getId(),
						CurLiveInfo.getLiveId());
				RequestManager.getInstance().sendRequest(context, deleteRequest);
			} else {
				finish();
			}
		} else if (v.getId() == reviewView.getId()) {
			// Opens playback only after the 10024 response has reported that a replay exists.
			if (hasReview) {
				// 启动回放页面
				LiveReviewInfo reviewInfo = new LiveReviewInfo();
				reviewInfo.setLiveId(CurLiveInfo.getLiveId());
				// The host avatar also serves as the replay's background image.
				reviewInfo.setLiveBg(CurLiveInfo.getHostAvator());
				reviewInfo.setShortUrl(CurLiveInfo.getShareShortUrl());
				reviewInfo.setTitle(title);
				LiveAnchorInfo anchorInfo = new LiveAnchorInfo(
						CurLiveInfo.getHostID(), CurLiveInfo.getHostName(),
						CurLiveInfo.getHostAvator());
				reviewInfo.setAnchorInfo(anchorInfo);
				LiveReViewPlayActivity.invoke(context, reviewInfo);
			}
		} else if (v.getId() == avatarView.getId()) {
			// 跳转到用户详情
			if (!TextUtils.isEmpty(CurLiveInfo.getHostID()))
				UserInfoProvider.showUserInfo(context,
						Long.parseLong(CurLiveInfo.getHostID()));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// 清空缓存的数据
		CurLiveInfo.clearMemoryData();
		super.onDestroy();
		// Resetting the flag after teardown lets invoke open this screen again.
		launching = false;

	}

	/**
	 * Opens login and then closes this screen, so the user does not come back to it.
	 */
	public void touristToLogin() {
		UserInfoProvider.gotoLogin(this);
		finish();
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		// Request ids are fixed when each request is built: 10013 follow, 10014 unfollow, 10019
		// follow status, 10024 stop-page info, 10021 replay delete.
		switch (request.getRequestId()) {
		case 10013:
			ToastUtils.show(context, getString(R.string.live_follow_success));
			followBtn.setText("已关注");
			followBtn.setTextColor(getResources().getColor(R.color.dullred_34));
			followState = 1;
			break;
		case 10014:
			ToastUtils.show(context, getString(R.string.live_cancel_follow_success));
			followBtn.setText("关注主播");
			followBtn.setTextColor(getResources().getColor(R.color.white));
			followState = 0;
			break;
		case 10019:
			// 判断是否已经关注主播
			LiveUserInfoResp infoResp = (LiveUserInfoResp) request
					.getResponse();
			// isFollow 0 means not following; any other value is shown as followed.
			if (infoResp.getIsFollow() == 0) {
				followBtn.setText("关注主播");
				followBtn.setTextColor(getResources().getColor(R.color.white));
				followState = 0;
			} else {
				followBtn.setText("已关注");
				followBtn.setTextColor(getResources().getColor(
						R.color.dullred_34));
				followState = 1;
			}
			break;
		case 10024:
			LiveEndStatusResp statusResp = (LiveEndStatusResp) request
					.getResponse();
			// For the host the button stays "back" whatever the follow field says.
			if (LiveAccount.isHost()) {
				followBtn.setText("返回");
				followBtn.setTextColor(getResources().getColor(R.color.white));
			} else {
				if (statusResp.getIsFollow() == 0) {
					followBtn.setText("关注主播");
					followBtn
							.setTextColor(getResources().getColor(R.color.white));
				} else {
					followBtn.setText("已关注");
					followBtn.setTextColor(getResources().getColor(
							R.color.dullred_34));
				}
			}
			// Only isHaveBack == 1 counts as having a replay. Any other value hides the entry and
			// keeps taps inert.
			hasReview = statusResp.getIsHaveBack() == 1;
			reviewView.setVisibility(hasReview ? View.VISIBLE : View.GONE);
			userNumView.setText(statusResp.getWatchCount() + "人");
			break;

		case 10021:
			ToastUtils.show(this, R.string.live_delete_success);
			finish();
			break;
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// Failures of 10019 and 10024 have no case here, so the screen keeps its initial values. A
		// failed delete still closes the screen.
		switch (request.getRequestId()) {
		case 10013:
			ToastUtils.show(context, getString(R.string.live_follow_fail));
			break;
		case 10014:
			ToastUtils.show(context, getString(R.string.live_cancel_follow_fail));
			break;
		case 10021:
			ToastUtils.show(this, R.string.live_delete_failed);
			finish();
			break;
		}
	}

}

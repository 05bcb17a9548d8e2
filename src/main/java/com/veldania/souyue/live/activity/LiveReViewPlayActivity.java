/*
 * Plays back a recorded live broadcast that may be split into several video segments, and replays
 * its recorded chat and gift messages in step with the playback time. onCreate reads the review
 * info from the intent, fills in the anchor header and requests the record info. When that
 * response arrives, the segment URLs set up the seek bar and chat list, and the first segment
 * starts playing. The player listener adds playedBaseTime to each segment's own progress to get
 * the total progress, and moves on to the next segment when one ends. Handler message 2 moves
 * recorded comments whose time is below lastChatTimeSpan into a pending queue, and flushChatQueue
 * shows that queue in batches.
 */
package com.veldania.souyue.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageView;
import com.facebook.drawee.uil.g_2;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.ChatEntity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveRecordCommentItemInfo;
import com.veldania.souyue.live.model.LiveRecordCommentListInfo;
import com.veldania.souyue.live.model.LiveRecordSplitsInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.LiveRoom;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.FansInfoRequest;
import com.veldania.souyue.live.net.req.SignedUrlRequest;
import com.veldania.souyue.live.net.req.LiveRecordInfoRequest;
import com.veldania.souyue.live.net.resp.LiveReviewStatusResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.SxbLog;
import com.veldania.souyue.live.utils.DrawableUtils;
import com.veldania.souyue.live.utils.ToastUtils;

import adapter.ChatListAdapter;

import emoji.EmojiManager;

import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.utils.ReceiverUtils;
import core.LiveReviewPresenter;
import support.UserInfoProvider;

import listener.LiveReviewListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LiveReViewPlayActivity extends RightSwipeActivity implements View.OnClickListener, HttpCallback, LiveReviewListener
{
	private static final String TAG = LiveReViewPlayActivity.class.getName();
	/**
	 * Timer task that posts message 1 to re-check the pending chat queue; each flush cancels the
	 * previous task and replaces it, so at most one re-check is queued.
	 */
	private TimerTask flushTask;
	/**
	 * True while a signed-URL request for a reconnect is in flight; the retry message does nothing
	 * while it is set.
	 */
	boolean isRequestingUrl;
	/**
	 * Set while the user drags the seek bar; progress events are then ignored, so the bar is not
	 * moved under the finger.
	 */
	boolean isSeeking;
	
	/**
	 * Single background timer; its tasks only post to the handler, so the list updates run on the
	 * main thread.
	 */
	private final Timer timer = new Timer();
	
	TXLivePlayer player;

	private TXCloudVideoView videoView;
	private ZSImageView headIcon;
 	private TextView broadcastingTime;// 主播昵称
 	private TextView heartCounts; // 观众人数
	private Button followButton;// 关注主播按钮
	private ListView msgListView;
	private TextView durationText;
	private View loadingView;
	
	TextView playTimeText;
	private ImageView playButton;
	private ImageView shareButton;
	private SeekBar seekBar;

	/**
	 * Segments in play order, each with a duration string in seconds that is trimmed and parsed
	 * wherever it is summed; stays null until the record info response and is cleared again in
	 * onDestroy.
	 */
	ArrayList<LiveReviewStatusResp.RecordUrl> recordUrls;
	/**
	 * Recorded comments waiting to be shown, read from the head; setNewCommentList replaces the
	 * whole list.
	 */
	private ArrayList<LiveRecordCommentListInfo> commentList = new ArrayList<LiveRecordCommentListInfo>();
	/**
	 * Backing list of chatAdapter; it is created only when the record info succeeds, so code that
	 * clears or fills it relies on that response having arrived.
	 */
	private ArrayList<ChatEntity> chatList;// 聊天展示
	private ArrayList<ChatEntity> pendingChatList = new ArrayList<>();
	ChatListAdapter chatAdapter;
	private String liveBgUrl;
	/**
	 * Set when a message is queued in pendingChatList and cleared when flushChatQueue moves the
	 * queue into chatList.
	 */
	private boolean hasPendingChat;
	/**
	 * True while a delayed re-check of the queue is pending; new messages then wait for that
	 * re-check instead of flushing at once.
	 */
	private boolean isFlushScheduled;
	/**
	 * Total progress up to which comments have been released; -1 means nothing has been released
	 * yet and makes the next zero-progress event reset the chat.
	 */
	private long lastChatTimeSpan = -1;
	private long lastMsgTimeSpan;

	LiveReviewInfo reviewInfo;
	/** 回看总时长 */
	int totalDuration;
	/**
	 * Wall-clock time of the last progress update, used to redraw the bar and clock at most once
	 * per 500 ms.
	 */
	long lastProgressUpdate;
	/** 当前播放url序列 */
	int currentUrlIndex;
	/**
	 * Sum of the durations of all segments before currentUrlIndex. With segments of 120 and 200,
	 * progress 30 in segment 1 is shown as 150.
	 */
	int playedBaseTime;

	/**
	 * A seek inside a newly started segment is stored here and applied only when
	 * PLAY_EVT_PLAY_BEGIN arrives; -1 means no seek is stored.
	 */
	private boolean isSeekPending;
	private int seekTimeInIndex;
	/**
	 * Total progress saved on a network disconnect and restored once playback begins again; zero
	 * or below means there is nothing to restore.
	 */
	private int replayProgress;

	private String anchorUserId; // 主播Id
	private String anchorNickname;
	private String anchorImage;
	private boolean isHost; // 当前用户是否为主播
	private View headUpLayout;

	MemberInfo hostMemberInfo;

	/**
	 * 1 is playing, 2 is paused and 3 is finished; the play button checks it to decide between
	 * resume, pause or a restart from the first segment.
	 */
	private int playState = 1;
	/**
	 * Allows only one signed-URL retry until the delayed reset, scheduled 5 seconds after each
	 * disconnect, sets it back to 0.
	 */
	int retryCount = 0;
	VideoUpdateBroadCastRecever receiver;
	LiveReviewPresenter presenter;
	
	Handler handler = new Handler()
	{
		@Override
		public final void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				// Message 1 is the delayed re-check posted by flushTask.
				case 1:
					LiveReViewPlayActivity.this.flushChatQueue();
					break;
				case 2:
					 // Drains comments in order and stops at the first one at or after
					 // lastChatTimeSpan. Entries with a time span of zero or below are removed
					 // without being shown.
					 while (commentList != null && !commentList.isEmpty())
					 {	
						LiveRecordCommentListInfo itemInfo = commentList.get(0);
						lastMsgTimeSpan = itemInfo.getTimeSpan();
						Log.e(TAG, "mLastMsgTimeSpan:" + lastMsgTimeSpan);
						Log.e(TAG, "currentTimeSpan:" + lastChatTimeSpan);
						if (lastMsgTimeSpan >=   lastChatTimeSpan){
							break;
						}
						if (lastMsgTimeSpan > 0)
						{
							int userAction = itemInfo.getUserAction();
							LiveRecordCommentItemInfo info = itemInfo.getActionParam();
							// An action of -1 is shown as plain text. Gifts (12) are written as
							// the send text, then the count, the unit and the gift name. Action 14
							// is shown as text with type 0, and any other action is dropped.
							if (userAction == -1)
							{
								userAction =  0;
							}
							switch (userAction)
							{
								case 0:
								{
									String senderImage = info.getUserImage();
									refreshTextListView(info.getUserId(), info.getNickname(), senderImage, info.getMessage(),
											0);
								}
									break;
								case 12:
								{
									String senderImage = info.getUserInfo().getUserImage();
									String senderId = info.getUserInfo().getUserId();
									String senderNickname = info.getUserInfo().getNickname();
									String giftName = info.getGiftInfo().getGiftName();
									String giftCount = info.getGiftCount() + "";
									refreshTextListView(senderId, senderNickname, senderImage,
											getString(R.string.live_gift_send) + giftCount+ getString(R.string.live_gift_unit) + giftName,
											12);
								}
									break;
								case 14:
								{
									String senderImage = info.getUserImage();
									refreshTextListView(info.getUserId(), info.getNickname(), senderImage, info.getMessage(),
											0);
								}
									break;
							}
						}
						// 移除掉已加入队列的消息
						commentList.remove(0);
						// When the queue runs empty, the presenter is asked for the next page,
						// starting after the id of the last item; its result arrives through
						// setNewCommentList.
						if (commentList.isEmpty())
						{
							presenter.loadCommentList(itemInfo.getId());
						}
					}
					break;
				case 2297858:
					// Retry after a disconnect: requests a signed copy of the current segment URL
					// and plays it. Playback restarts at the beginning, and the position in
					// replayProgress is restored at the begin event.
					if (!isRequestingUrl && retryCount <= 0)
					{
						retryCount++;
						SignedUrlRequest signedUrlRequest = new SignedUrlRequest(10040,new HttpCallback()
						{
							@Override
							public void onHttpResponse(BaseRequest request)
							{
								// Cleared on success and on error alike, so a later disconnect can
								// retry.
								isRequestingUrl = false;
								String url = request.getResponse().getBodyJsonObject().get("url").getAsString();
								if (!TextUtils.isEmpty(url))
								{
									switch (request.getRequestId())
									{
										case 10040:
											Log.d("retryPlay", "retrying");
											startPlay(url);
											break;
									}
								}
							}

							@Override
							public void onHttpError(BaseRequest request)
							{
								isRequestingUrl = false;
							}
						});
						signedUrlRequest.putSignedUrlParams(recordUrls.get(currentUrlIndex).getUrl(),UserInfoProvider.getToken(LiveAccount.getContext()));
						RequestManager.getInstance().sendRequest(LiveAccount.getContext(),signedUrlRequest);
						isRequestingUrl = true;
					}
					break;
			}
		}
	};
	/**
	 * Stream type chosen by checkPlayUrl and passed to the player in startPlay; it keeps its
	 * previous value when a URL is rejected.
	 */
	public int mUrlType = 0;

	public static void invoke(Context context, LiveReviewInfo info)
	{
		invoke(context, info, false);
	}

	/**
	 * When isFromOuter is true, FLAG_ACTIVITY_NEW_TASK is added, which Android requires when the
	 * context is not an activity.
	 */
	public static void invoke(Context context, LiveReviewInfo info, boolean isFromOuter)
	{
		Intent intent = new Intent(context, LiveReViewPlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("LiveReviewInfo", info);
		intent.putExtras(bundle);
		if (isFromOuter)
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole time the activity is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_livereivewplay);
		videoView = (TXCloudVideoView) findViewById(R.id.videoView);
		headUpLayout = findViewById(R.id.live_head_up_layout);

		// 头部
		headIcon = (ZSImageView) findViewById(R.id.head_icon);
		broadcastingTime = (TextView) findViewById(R.id.broadcasting_time);
		heartCounts = (TextView) findViewById(R.id.heart_counts);
		followButton = (Button) findViewById(R.id.btn_follow_host);
		// Both selector states use the same rounded theme-color shape, so the button looks the
		// same when it is pressed.
		followButton.setBackground(DrawableUtils.createSelector(DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(this),
				DrawableUtils.getThemeColor(this), 100), DrawableUtils.createRoundRect(DrawableUtils.getThemeColor(this),
						DrawableUtils.getThemeColor(this), 100)));
		loadingView = findViewById(R.id.loadingView);
		durationText = (TextView) findViewById(R.id.tv_duration);
		// 聊天消息
		msgListView = (ListView) findViewById(R.id.im_msg_listview);

		playButton = (ImageView) findViewById(R.id.btn_act_live_start_play);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		playTimeText = (TextView) findViewById(R.id.play_time);
		shareButton = (ImageView) findViewById(R.id.btn_share_review);

		playButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				// Removing message 2 stops comments from being released while the user drags.
				isSeeking = true;
				handler.removeMessages(2);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
	
				isSeeking = false;
				// With no adapter the record info has not arrived and the chat lists do not exist
				// yet, so the seek is ignored.
				if (chatAdapter == null)
				{
					return;
				}
				int progress = seekBar.getProgress();
				// A result of -1 means a segment switch is under way and the seek has been
				// deferred to the begin event.
				int progressInIndex = seekToTime(progress);
				if (progressInIndex != -1)
				{
					seekVideoProgress(progressInIndex);
				}
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		headIcon.setOnClickListener(this);
		followButton.setOnClickListener(this);
		headUpLayout.setOnClickListener(this);
		
		presenter = new LiveReviewPresenter(context,this);
		reviewInfo = (LiveReviewInfo) getIntent().getSerializableExtra("LiveReviewInfo");
		presenter.setReviewInfo(reviewInfo);
		// With no anchor info, the current user is taken as the anchor and treated as the host.
		LiveAnchorInfo tempAnchorInfo = reviewInfo.getAnchorInfo();
		if(tempAnchorInfo != null)
		{
		  anchorUserId = String.valueOf(tempAnchorInfo.getUserId());
		  anchorNickname = tempAnchorInfo.getNickname();
		  anchorImage = tempAnchorInfo.getUserImage();
		  if (anchorUserId.equalsIgnoreCase(UserInfoProvider.getUserId()))
		  {
			isHost = true;
		  }
		}else{
		  anchorUserId = UserInfoProvider.getUserId();
		  anchorNickname = UserInfoProvider.getNickname();
		  anchorImage = UserInfoProvider.getAvatar();
		  isHost = true;
		  
		}
		broadcastingTime.setText(anchorNickname);
		// The background URL is the live background, or else the thumbnail, or else the anchor
		// image.
		if(reviewInfo != null && !TextUtils.isEmpty(reviewInfo.getLiveBg())){
			liveBgUrl = reviewInfo.getLiveBg();
		}else if (reviewInfo != null) {
			liveBgUrl = reviewInfo.getLiveThumb();
		}
    		if(TextUtils.isEmpty(liveBgUrl)){
    			liveBgUrl = anchorImage;
    		}
		if (reviewInfo != null) {
			headIcon.a( anchorImage, g_2.d(this,
					R.drawable.live_default_head_big));
            LiveRoom liveRoom = reviewInfo.getLiveRoom();
			if(liveRoom != null){
				heartCounts.setText(String.valueOf(liveRoom.getWatchCount()));
			}
			// The host sees no follow button; everyone else sees it until the follow state says
			// they already follow.
			if (isHost) {
				hideFollowButton(false);
			} else {
				followButton.setVisibility(View.VISIBLE);
			}
			// The loading view stays up and the video hidden until startPlay makes the video
			// visible and the begin event hides the loading view.
			showLoading(true);
			videoView.setVisibility(View.GONE);
		}
		setUpdateReciever();
		setHomeListener();
		
		LiveRecordInfoRequest liveRecordInfoRequest = new LiveRecordInfoRequest(10022, this);
		String tempLiveBackId = reviewInfo.getLiveId();
		// When the live id is empty or "0", the foreshow id is sent as the second id; otherwise an
		// empty string is sent in its place.
		boolean hasForeshowId = TextUtils.isEmpty(tempLiveBackId) || "0".equalsIgnoreCase(tempLiveBackId);
		liveRecordInfoRequest.addIds(tempLiveBackId, hasForeshowId ? reviewInfo.getForeshowId() : "");
		RequestManager.getInstance().sendRequest(context, liveRecordInfoRequest);
		// Fetches the follow state so the follow button can be hidden for users who already
		// follow.
		doGetUserInfo(anchorUserId);
		
		EmojiManager.getInstance().init(getApplicationContext());
	}
	
	/** 返回当前分段内需要跳转的时间，切换分段时返回-1 */
	private int seekToTime(int progress)
	{
		int destIndex = 0;
	
		// Progress 0 sets the marker to -1, so the zero-progress event resets the chat and posts
		// the system notice again.
		if (progress == 0)
		{
			lastChatTimeSpan = -1;
		}
		chatList.clear();
		pendingChatList.clear();
		commentList.clear();
		chatAdapter.notifyDataSetChanged();
		long searchStartPos = presenter.findSearchStartPos(progress);
		presenter.loadCommentList(searchStartPos);
		if (recordUrls.size() == 1 || videoView == null)
		{
			return progress;
		}

		int urlBaseTime = 0;
		for (LiveReviewStatusResp.RecordUrl recordUrl : recordUrls)
		{
			int urlDuration = Integer.valueOf(recordUrl.getTimeSpan().trim());
			urlBaseTime += urlDuration;
			if (urlBaseTime >= progress)
			{
				break;
			}
			destIndex++;
		}

		if (destIndex != currentUrlIndex)
		{
		  currentUrlIndex = destIndex;
			if (currentUrlIndex < recordUrls.size())
			{
				int baseTime = 0;
				for (int j = 0; j < destIndex; j++)
				{
					baseTime += Integer.valueOf(recordUrls.get(j).getTimeSpan().trim());
				}
				int seekToTimeInIndex = progress - baseTime;
				if (seekToTimeInIndex < 0)
				{
					seekToTimeInIndex = 0;
				}
				final String nextUrl = recordUrls.get(currentUrlIndex).getUrl();
				// 延迟重新播放
				stopPlayRtmp();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// playedBaseTime is recomputed only when the delayed restart runs, so the
						// progress events of the new segment add the right base.
						startPlay(nextUrl);
						playedBaseTime = 0;
						for (int i = 0; i < currentUrlIndex; i++)
						{
							if (recordUrls.get(i) != null)
							{
								String timeSpan = recordUrls.get(i).getTimeSpan();
								playedBaseTime = playedBaseTime + Integer.valueOf(timeSpan.trim());
							}
						}
					}
				}, 800);
				// The in-segment seek waits until the new stream reports PLAY_EVT_PLAY_BEGIN.
				isSeekPending = true;
				this.seekTimeInIndex = seekToTimeInIndex;
				SxbLog.e(TAG, "next url :" + nextUrl);
				return -1;
			}
		}
		int baseTime = 0;
		for (int j = 0; j < currentUrlIndex; j++)
		{
			baseTime += Integer.valueOf(recordUrls.get(j).getTimeSpan().trim());
		}
		return progress - baseTime;
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if (videoView != null)
		{
			videoView.onPause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (videoView != null)
		{
			videoView.onResume();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops queued messages and delayed runnables so that restarts, retries and flushes cannot
		// run after destroy; videoView is set to null, so any later startPlay does nothing.
		handler.removeCallbacksAndMessages(null);
		recordUrls = null;
		context = null;
		stopPlayRtmp();
		try
		{
			// Unregister errors are ignored.
			if (receiver != null)
			{
				unregisterReceiver(receiver);
				receiver = null;
			}
		}
		catch (Exception e)
		{
		}
		cancelHomeListener();
		videoView = null;
	}

	private void showLoading(boolean show)
	{
		loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reuses one player and installs a new listener on each call, because stopPlayRtmp removes the
	 * listener. Hardware decoding is turned off, and every start sets playState to 1 with the
	 * pause icon.
	 */
	private void startPlay(String playUrl)
	{
		if (videoView != null)
		{
			videoView.setVisibility(View.VISIBLE);
			// Sets mUrlType, which is passed to startPlay below.
			checkPlayUrl(playUrl);
			if (player == null)
			{
				player = new TXLivePlayer(context);
			}
			player.setPlayerView(videoView);
			player.setPlayListener(new ITXLivePlayListener()
			{
				@Override
				public void onPlayEvent(int event, Bundle param)
				{
					String msg = param.getString(TXLiveConstants.EVT_DESCRIPTION);
					Log.e(TAG, "code = " + event + "msg = " + msg);
					if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS)
					{
						if (!isSeeking)
						{
							int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
							long curTS = System.currentTimeMillis();
							// Redraws the bar and clock at most every 500 ms.
							if (Math.abs(curTS - lastProgressUpdate) >= 500)
							{
								lastProgressUpdate = curTS;
								int mins = (progress + playedBaseTime) / 60;
								int seconds = (progress + playedBaseTime) % 60;
								int totalProgress = playedBaseTime + progress;
								seekBar.setProgress(totalProgress);
								playTimeText.setText(String.format("%02d:%02d", mins, seconds));
								// At total progress 0, for example after finishing or seeking to
								// the start, the chat is cleared, a system notice of type 10 is
								// added and comments are reloaded from 0. The marker is then 0, so
								// this happens once.
								if (totalProgress == 0 && lastChatTimeSpan != 0){
									lastChatTimeSpan = totalProgress;
									chatList.clear();
									pendingChatList.clear();
									chatAdapter.notifyDataSetChanged();
									refreshTextListView("", getString(R.string.live_system_name), "", getString(R.string.live_system_notify),
											10);
									presenter.loadCommentList(0);
								}
								// Releases comments in steps: with the marker at 0, the next
								// release happens after progress passes 300, and it shows comments
								// timed below that progress.
								if(totalProgress > (lastChatTimeSpan + 300)){
									lastChatTimeSpan = totalProgress;
									handler.sendEmptyMessage(2);
								}
							}
						}
					}
					else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT)
					{
						// On disconnect the total progress is saved and one retry message is
						// queued after 500 ms, replacing any earlier one; retryCount is set back
						// to 0 five seconds later so that a later drop can retry.
						stopPlayRtmp();
						replayProgress = seekBar.getProgress();
						Log.e(TAG,"mReplayProgress" + replayProgress);
						handler.removeMessages(2297858);
						Log.d("retryPlay", "start retrying,...");
						handler.sendEmptyMessageDelayed(2297858, 500);
						
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								retryCount = 0;
							}
						}
						,5000);
					}
					else if (event == TXLiveConstants.PLAY_EVT_PLAY_END)
					{
						stopPlayRtmp();
						// Adds the finished segment's duration to the base and starts the next
						// segment after 800 ms.
						if (currentUrlIndex + 1 < recordUrls.size())
						{
							playedBaseTime += Integer.valueOf(recordUrls.get(currentUrlIndex).getTimeSpan().trim());
							currentUrlIndex += 1;
							final String nextUrl = recordUrls.get(currentUrlIndex).getUrl();
							videoView.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									startPlay(nextUrl);
								}
							}, 800);
							SxbLog.e(TAG, "next url :" + nextUrl);
						}
						else
						{//回看完毕
							// Last segment done: the clock and bar are reset and playState 3 makes
							// the play button restart from the first segment.
							playTimeText.setText("00:00");
							seekBar.setProgress(0);
							playState = 3;
							playButton.setImageResource(R.drawable.btn_live_meeting_play);
						}
					}
					else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING)
					{
						showLoading(true);
					}
					else if (event < 0 && event != TXLiveConstants.PLAY_ERR_NET_DISCONNECT && event !=TXLiveConstants.PLAY_EVT_PLAY_END)
					{
						stopPlayRtmp();
					}
					else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN)
					{
						showLoading(false);
						// Applies the seek deferred by seekToTime once the new segment has begun.
						if (isSeekPending && seekTimeInIndex != -1)
						{
							seekVideoProgress(seekTimeInIndex);
							isSeekPending = false;
							seekTimeInIndex = -1;
						}
						// After a reconnect, playback returns to the saved position and the saved
						// value is then cleared to -1.
						if(replayProgress >0)
						{
							seekToOldProgress();
							replayProgress = -1;
						}
					}
				}
				@Override
				public void onNetStatus(Bundle bundle)
				{
				}
			});

			player.enableHardwareDecode(false);
			int result = player.startPlay(playUrl, mUrlType);
			SxbLog.e(TAG, "result:" + result);
			playState = 1;
			playButton.setImageResource(playState == 1 ? R.drawable.btn_live_meeting_pause : R.drawable.btn_live_meeting_play);
		}
	}
	
	public void seekToOldProgress()
	{
		// Goes through seekToTime with the saved total progress. A result of -1 means a segment
		// switch with a deferred seek; otherwise it seeks and updates the clock. With segments of
		// 120 and 200, a saved 250 on segment 1 seeks to 130 and shows 04:10.
		int playProgressInIndex = seekToTime(replayProgress);
		if (playProgressInIndex != -1)
		{
			seekVideoProgress(playProgressInIndex);
			int progressTime = playedBaseTime + playProgressInIndex;
			int mins = progressTime / 60;
			int seconds = progressTime % 60;
			playTimeText.setText(String.format("%02d:%02d", mins, seconds));
		}
	}

	public void seekVideoProgress(int progress)
	{
		if (player != null)
		{
			player.seek(progress);
		}
	}

	public void stopPlayRtmp()
	{
		if (player != null)
		{
			// The listener is removed first, so the stopped stream sends no more events to this
			// activity.
			player.setPlayListener(null);
			player.stopPlay(true);
		}
	}

	public boolean checkPlayUrl(final String playUrl)
	{
		boolean bValid = false;
		if (TextUtils.isEmpty(playUrl) || (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://")))
		{
			SxbLog.warn(TAG, "播放地址不合法，目前仅支持rtmp,flv,hls,mp4播放方式!");
		}
		else
		{
			if (playUrl.startsWith("rtmp://"))
			{
				SxbLog.warn(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
			}
			else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")))
			{
				if (playUrl.contains(".flv"))
				{
					mUrlType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
					bValid = true;
				}
				else if (playUrl.contains(".m3u8"))
				{
					mUrlType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
					bValid = true;
				}
				else if (playUrl.toLowerCase().contains(".mp4"))
				{
					mUrlType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
					bValid = true;
				}
				else
				{
					SxbLog.warn(TAG, "播放地址不合法，点播目前仅支持flv,hls,mp4播放方式!");
				}
			}
		}
		return bValid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_back)
		{
			onBackPressed();
		}
		// 关注
		else if (v.getId() == followButton.getId())
		{
			// Users who are not logged in go to the login screen; otherwise the button is hidden
			// before the follow request is sent.
			if (!LiveAccount.isLogin())
			{
				presenter.gotoLogin();
			}
			else
			{
				hideFollowButton(false);
				presenter.followAnchor(anchorUserId);
			}
		}
		// 主播头像
		else if (v.getId() == headIcon.getId() || v.getId() == headUpLayout.getId())
		{
	        // Without anchor info there is no profile to show.
	        LiveAnchorInfo tempAnchorInfo = reviewInfo.getAnchorInfo();
	        if (tempAnchorInfo == null)
	        {
	        	return;
	        }
	        MemberInfo userInfo = new MemberInfo(tempAnchorInfo.getUserId(), tempAnchorInfo.getNickname(), tempAnchorInfo.getUserImage());
	        hostMemberInfo = userInfo;
	        presenter.showUserInfoDialog(this, hostMemberInfo, TextUtils.equals(anchorUserId, MySelfInfo.getInstance().getId()));
			// Refreshes the follow counts; the response updates the dialog that was just opened.
			doGetUserInfo(anchorUserId);
		}
		// 播放开始与暂停
		else if (v.getId() == playButton.getId())
		{
			// After playback has finished, the button restarts from the first segment with a base
			// time of 0.
			if (playState == 3)
			{
				
				durationText.setText(String.format("/%02d:%02d", totalDuration / 60, totalDuration % 60));
				if (recordUrls != null && recordUrls.size() > 0)
				{
					currentUrlIndex = 0;
					playedBaseTime = 0;
					startPlay(recordUrls.get(0).getUrl());
				}
			}
			else 
			{
				if (playState == 2)
				{
					// playState is 2 only after a pause on a non-null player, so the player exists
					// here.
					player.resume();
					playState = 1;
				}
				else if (playState == 1 && player != null)
				{
					player.pause();
					playState = 2;
				}
				playButton.setImageResource(playState == 1 ? R.drawable.btn_live_meeting_pause : R.drawable.btn_live_meeting_play);
			}
		}
		else if(v.getId() == shareButton.getId()){
			presenter.share(this);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Pausing and then stopping ends playback before the activity closes.
		if(player != null){
			player.pause();
			stopPlayRtmp();
		}
		super.onBackPressed();
	}

	public void doGetUserInfo(String fansUserId)
	{
		FansInfoRequest req = new FansInfoRequest(10019, this);
		// Asks for the follow relation between the current user and the given user, for the live
		// id held in CurLiveInfo.
		req.setFansParams(MySelfInfo.getInstance().getId(), fansUserId, CurLiveInfo.getLiveId());
		RequestManager.getInstance().sendRequest(context,req);
	}
	
	@Override
	public void followHost(final String fansUserId, String fansNickname)
	{
		hideFollowButton(false);
	}

	public void showNetChangeDialog()
	{
	}

	/**
	 * Registers the receiver only once, with an empty filter and priority 111120; onDestroy
	 * unregisters it.
	 */
	public void setUpdateReciever()
	{
		if (receiver == null)
		{

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.setPriority(111120);
			receiver = new VideoUpdateBroadCastRecever();
			ReceiverUtils.register(this, receiver, intentFilter);
		}
	}

	public void setHomeListener()
	{
	}

	public void cancelHomeListener(){
	}
	
	public class VideoUpdateBroadCastRecever extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context paramContext, Intent paramIntent)
		{
			
		}
	}

	@Override
	public void onHttpResponse(BaseRequest request)
	{
		switch (request.getRequestId())
		{
			case 10019:
				LiveUserInfoResp liveUserInfoResp = (LiveUserInfoResp)request.getResponse();
				int isFollow = liveUserInfoResp.getIsFollow();
				// A non-zero value means the user already follows the anchor.
				if (isFollow != 0)
				{
					hideFollowButton(false);
				}
				// hostMemberInfo is set only after the header has been tapped, so the dialog is
				// refreshed only in that case.
				if (hostMemberInfo != null)
				{
					hostMemberInfo.setFollowCount(liveUserInfoResp.getFollowCount());
					hostMemberInfo.setFansCount(liveUserInfoResp.getFansCount());
					hostMemberInfo.setIsFollow(isFollow);
					presenter.updateUserInfoDialog(hostMemberInfo, TextUtils.equals(hostMemberInfo.getUserId(), MySelfInfo.getInstance().getId()));
				}
				break;
			case 10022:
				LiveReviewStatusResp resp =  (LiveReviewStatusResp) request.getResponse();	
				if(resp !=null){
					// Status 1 means the recording can be played; any other status shows a deleted
					// notice and closes the screen, and a null response closes it directly.
					if(resp.getLiveStatus() == 1) {
						recordUrls = (ArrayList<LiveReviewStatusResp.RecordUrl>)resp.getLiveRecordUrl();
						totalDuration = resp.getTimeSpan();
						reviewInfo.setShortUrl(resp.getShortUrl());
						reviewInfo.setAnchorInfo(resp.getAnchorInfo());
						presenter.setReviewInfo(reviewInfo);
						int watchCount = resp.getWatchCount();
						heartCounts.setText(String.valueOf(watchCount));
						
						ArrayList<LiveRecordSplitsInfo> splits = resp.getSplitTime();
						long countsTotalDuration = 0;
						// Sums the split durations, and totalDuration takes the larger of this sum
						// and the server value. A server value of 600 with splits of 300 and 320
						// gives 620, shown as "/10:20".
						for (LiveRecordSplitsInfo splitInfo : splits)
						{
							long splitTimeSpan = splitInfo.getTimeSpan();
							countsTotalDuration += splitTimeSpan;
							// Each split's finish time is set before the list is given to the
							// presenter.
							splitInfo.setFinishTime();
						}
						if(countsTotalDuration > totalDuration)
						{
							totalDuration = (int)countsTotalDuration;
						}
						seekBar.setMax(totalDuration);
						durationText.setText(String.format("/%02d:%02d", totalDuration / 60, totalDuration % 60));
						presenter.setSplitTimes(splits);
						
						msgListView.setCacheColorHint(0);
						msgListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
						// The chat list and adapter exist only from this point, which is why the
						// seek listener checks chatAdapter first.
						chatList = new ArrayList<ChatEntity>();
						chatAdapter = new ChatListAdapter(this, msgListView, chatList);
						msgListView.setAdapter(chatAdapter);
						msgListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
						{
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id)
							{
								if (position >= 0 && position < chatAdapter.getCount()){
									ChatEntity entity = (ChatEntity)parent.getAdapter().getItem(position);
									if (entity == null)
									{
										return;
									}	
								}
							}
						});
						if (recordUrls != null && recordUrls.size() > 0)
						{
							startPlay(recordUrls.get(0).getUrl());
						}
						
					}else{
						ToastUtils.show(context, R.string.live_has_delete);
						finish();
					}
				}else{
					finish();
				}
				
				break;
		}
	}

	@Override
	public void onHttpError(BaseRequest request)
	{
		switch (request.getRequestId())
		{
		// Only a failed record info request closes the screen; errors on the follow-info request
		// are ignored.
		case 10022:
			ToastUtils.show(context, R.string.network_error);
			finish();
			break;
		}

	}

	/**
	 * The anim argument is not used. It acts only while the button is visible, and shrinks the
	 * header to wrap its content.
	 */
	private void hideFollowButton(boolean anim){
		if (followButton.getVisibility() == View.VISIBLE)
		{
			followButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)headUpLayout.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			headUpLayout.setLayoutParams(params);
		}
	}
	
	/**刷新列表*/
	public void refreshTextListView(String id, String name, String senderImage, String context, int type){
		ChatEntity entity = new ChatEntity();
		if(TextUtils.isEmpty(name)){
			name = getString(R.string.live_tourist);
		}
		if(reviewInfo.getAnchorInfo() != null && TextUtils.equals(reviewInfo.getAnchorInfo().getNickname(), name)){
			name = getString(R.string.live_meet_chat_role_host);
		}
		entity.setId(id);
		entity.setSenderName(name);
		entity.setSenderImage(senderImage);
		entity.setContext(context);
		entity.setType(type);
		hasPendingChat = true;
		pendingChatList.add(entity);
		if(!isFlushScheduled){
			flushChatQueue();
		}
	}

	@Override
	public void setNewCommentList(ArrayList<LiveRecordCommentListInfo> comments){
		// Replaces the queue reference; the next message 2 drains the new list.
		commentList = comments;
	}
	/**
	 * When messages are pending, it moves them to chatList, refreshes the adapter and schedules a
	 * re-check in 500 ms. If that re-check finds nothing new, it clears isFlushScheduled so the
	 * next message is shown at once. A burst of messages therefore causes at most one refresh
	 * every 500 ms.
	 */
	private void flushChatQueue()
	{
		if (hasPendingChat)
		{
			isFlushScheduled = true;
			hasPendingChat = false;
			chatList.addAll(pendingChatList);
			pendingChatList.clear();
			chatAdapter.notifyDataSetChanged();
			if (flushTask != null)
			{
				flushTask.cancel();
			}
			flushTask = new TimerTask()
			{

				@Override
				public void run()
				{
					handler.sendEmptyMessage(1);
				}
			};
			timer.schedule(flushTask, 500);
		}
		else
		{
			isFlushScheduled = false;
		}
	}
	
}

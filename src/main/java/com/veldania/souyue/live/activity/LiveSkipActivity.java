/*
 * invoke passes the forecast id, onCreate sends request 23157 with it, and the response chooses
 * the next screen. The activity shows no layout of its own and finishes after either the answer or
 * a network error.
 */
package com.veldania.souyue.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veldania.souyue.live.base.RightSwipeActivity;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.req.LiveSkipRequest;
import com.veldania.souyue.live.utils.ToastUtils;

/**
 * 已开播 (或已结束) 的预告: 查询预告的状态, 直播中进入直播间, 有回放时播回放, 否则提示并关闭.
 */
public class LiveSkipActivity extends RightSwipeActivity implements HttpCallback {

	public static void invoke(Context context, String foreshowId, String thumb) {
		Intent intent = new Intent(context, LiveSkipActivity.class);
		intent.putExtra("foreshowId", foreshowId);
		intent.putExtra("thumb", thumb);
		// A start from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK, because
		// there is no existing task to join.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LiveSkipRequest.sendRequest(this, 23157, this, getIntent().getStringExtra("foreshowId"));
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		LiveSkipRequest.LiveSkipResponse resp = (LiveSkipRequest.LiveSkipResponse) request.getResponse();
		LiveReviewInfo info = resp == null ? null : resp.getInfo();
		// The live room opens only with a living status and both anchor and room info present; a
		// replay needs only info and a replay status; anything else, including a null response,
		// shows the ended message.
		if (info != null && info.getAnchorInfo() != null && info.getLiveRoom() != null
				&& resp.getStatus() == LiveSkipRequest.LiveSkipResponse.STATUS_LIVING) {
			LiveActivity.invoke(this, info.getAnchorInfo().getUserId(), info.getLiveRoom().getRoomId(), info.getLiveId());
		} else if (info != null && resp.getStatus() == LiveSkipRequest.LiveSkipResponse.STATUS_REPLAY) {
			LiveReViewPlayActivity.invoke(this, info);
		} else {
			ToastUtils.show(this, com.veldania.souyue.live.R.string.live_skip_ended);
		}
		finish();
	}

	@Override
	public void onHttpError(BaseRequest request) {
		ToastUtils.show(this, com.veldania.souyue.live.R.string.networkerror);
		finish();
	}
}

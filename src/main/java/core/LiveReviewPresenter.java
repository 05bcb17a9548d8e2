/*
 * Sends comment-page requests and follow requests through the shared RequestManager, with itself
 * as the callback, and tells the replies apart by request id. Id 10013 is a follow; any other id
 * is read as a comment page. The review info must be set before loading or sharing. followAnchor
 * remembers the followed id so the response can report it, and the user card dialog is kept so its
 * counts can be rewritten later.
 */
package core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveRecordCommentListInfo;
import com.veldania.souyue.live.model.LiveRecordCommentListInfos;
import com.veldania.souyue.live.model.LiveRecordSplitsInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.FansEditRequest;
import com.veldania.souyue.live.net.req.RecordCommentListRequest;
import com.veldania.souyue.live.utils.ToastUtils;

import java.util.ArrayList;

import listener.LiveReviewListener;
import support.ActionPresenter;
import support.UserInfoProvider;

/**
 * 回顾页的数据与操作: 按页取回顾评论 (按时间排好, 交给 LiveReviewListener), 关注主播, 主播资料卡, 分享.
 */
public class LiveReviewPresenter implements HttpCallback {

	/**
	 * Sent as text with every comment page request.
	 */
	private static final String PAGE_SIZE = "20";

	private final Context context;
	private final LiveReviewListener listener;
	private LiveReviewInfo reviewInfo;
	private ArrayList<LiveRecordSplitsInfo> splitTimes;
	private AlertDialog userDialog;
	/**
	 * Set by followAnchor and read when the response arrives; a second follow before the first
	 * returns replaces it.
	 */
	private String followId;

	public LiveReviewPresenter(Context context, LiveReviewListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void setReviewInfo(LiveReviewInfo reviewInfo) {
		this.reviewInfo = reviewInfo;
	}

	public void setSplitTimes(ArrayList<LiveRecordSplitsInfo> splitTimes) {
		this.splitTimes = splitTimes;
	}

	/** 取 id 在 lastId 之后的一页评论 */
	public void loadCommentList(long lastId) {
		RecordCommentListRequest request = new RecordCommentListRequest(10034, this);
		// lastId is sent as decimal text, so a first load with 0 goes as "0".
		request.putCommentListParams(reviewInfo.getLiveId(), reviewInfo.getForeshowId(), PAGE_SIZE, String.valueOf(lastId));
		RequestManager.getInstance().sendRequest(context, request);
	}

	/**
	 * 跳到 progress 秒后从哪条评论之后取: 评论按时间排, 只能从头取, 之前的评论播放时随进度一起显示.
	 */
	public long findSearchStartPos(int progress) {
		// Returns 0 for every progress value, so loading always starts again from the first
		// comment.
		return 0;
	}

	public void gotoLogin() {
		UserInfoProvider.gotoLogin(context);
	}

	public void followAnchor(String userId) {
		followId = userId;
		FansEditRequest request = new FansEditRequest(10013, this);
		// Posts the current user's id, the anchor's id and the action "add".
		request.putFansEditParams(MySelfInfo.getInstance().getId(), userId, "add");
		RequestManager.getInstance().sendRequest(context, request);
	}

	/** 主播资料卡; 关注数和粉丝数到了以后 updateUserInfoDialog 更新 */
	public void showUserInfoDialog(Activity activity, MemberInfo member, boolean isSelf) {
		userDialog = new AlertDialog.Builder(activity).setTitle(member.getNickname())
				.setMessage(context.getString(R.string.live_user_card, member.getFollowCount(), member.getFansCount()))
				.setPositiveButton(android.R.string.ok, null).create();
		userDialog.show();
	}

	public void updateUserInfoDialog(MemberInfo member, boolean isSelf) {
		// Only a dialog still on screen is updated; a dismissed or never-shown one is left alone.
		if (userDialog != null && userDialog.isShowing()) {
			userDialog.setMessage(context.getString(R.string.live_user_card, member.getFollowCount(), member.getFansCount()));
		}
	}

	/** 分享这段回顾的短链接 */
	public void share(Activity activity) {
		// Stores the short URL in CurLiveInfo before the share panel opens.
		CurLiveInfo.setShareShortUrl(reviewInfo.getShortUrl());
		ActionPresenter presenter = new ActionPresenter(activity, 1, activity);
		presenter.setTitle(reviewInfo.getTitle());
		presenter.showShare(activity, "Live_review");
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		// A successful follow shows a toast and reports the remembered id; the rest of the method
		// handles comment pages.
		if (request.getRequestId() == 10013) {
			ToastUtils.show(context, R.string.live_follow_success);
			listener.followHost(followId, "");
			return;
		}
		ArrayList<LiveRecordCommentListInfo> list = ((LiveRecordCommentListInfos) request.getResponse()).getList();
		// An empty or missing page is not passed on, so the listener hears nothing when no
		// comments remain.
		if (list != null && !list.isEmpty()) {
			listener.setNewCommentList(list);
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// Only a failed follow is shown to the user; a failed comment page produces no message.
		if (request.getRequestId() == 10013) {
			ToastUtils.show(context, R.string.live_follow_fail);
		}
	}
}

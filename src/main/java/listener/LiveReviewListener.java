/*
 * Two callbacks from the review presenter: follow a host by id and nickname, and receive the next
 * page of comments.
 */
package listener;

import com.veldania.souyue.live.model.LiveRecordCommentListInfo;

import java.util.ArrayList;

/**
 * 回顾页 (LiveReviewPresenter 回调).
 */
public interface LiveReviewListener {

	void followHost(String id, String nickname);

	/** 下一页按时间排好的评论 */
	void setNewCommentList(ArrayList<LiveRecordCommentListInfo> comments);
}

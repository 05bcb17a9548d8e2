/*
 * Adapts one shared list of comments to rows, marking rows also found in hotComments as hot and
 * adding the author suffix for the content's author. Each row joins its replies as nickname,
 * full-width colon and content, one per line. A click on the body is forwarded by position. A long
 * press on one's own comment asks for confirmation, then sends a delete through the RequestSender;
 * on success it removes every row with that comment id from both lists before calling the delete
 * callback.
 */
package commentlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.circle.model.Reply;
import com.veldania.souyue.utils.UserManager;

import callback.Callback;
import http.HttpListener;
import http.HttpRequest;
import http.RequestSender;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页的评论列表: 热门评论在前, 其后是最新评论, 每条正文下列出它的回复 (谁: 说了什么). 点评论正文回调 CommentListener;
 * 长按自己的评论可删除, 服务器确认后从列表移除并回调删除监听者.
 */
public class CommentAdapter extends BaseAdapter {

	/** 点了第 position 条评论的正文 */
	public interface CommentListener {
		void contentItemClick(int position);
	}

	private final Context context;
	private final List<CommentsForCircleAndNews> comments;
	private final List<CommentsForCircleAndNews> hotComments;
	/**
	 * An authorId of 0 turns the author suffix off for every row.
	 */
	private final long authorId;
	private RequestSender requestSender;
	private CommentListener listener;
	private Callback deleteCallback;
	private String contentUrl;
	private String userName;
	private String portraitUrl;
	private String title;
	private int sourceType;
	private int listMode;
	private int userRole;

	public CommentAdapter(Context context, List<CommentsForCircleAndNews> comments,
			List<CommentsForCircleAndNews> hotComments, long authorId, long interestId, int from) {
		this.context = context;
		// Both lists are held as given, not copied, so the caller's changes show up after the next
		// notifyDataSetChanged.
		this.comments = comments;
		this.hotComments = hotComments;
		this.authorId = authorId;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setListMode(int listMode) {
		this.listMode = listMode;
	}

	public void setRequestSender(RequestSender requestSender) {
		this.requestSender = requestSender;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setListener(CommentListener listener) {
		this.listener = listener;
	}

	/** 删除了一条评论后回调 (参数为被删的评论) */
	public void setDeleteCallback(Callback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}

	/** 当前用户的昵称, 游客为空 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setUserRole(int userRole) {
		this.userRole = userRole;
	}

	/** 所评论的内容的标题 */
	public void setTitle(String title) {
		this.title = title;
	}

	/** 回复记在所回复的评论下: 热门与最新里有它 comment_id 的每一行 */
	public void addReply(long commentId, Reply reply) {
		// Appends the reply to every row in comments whose id matches; with no match nothing
		// changes, and no notifyDataSetChanged is issued here.
		for (CommentsForCircleAndNews c : comments) {
			if (c.getComment_id() == commentId) {
				c.getReplyList().add(reply);
			}
		}
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentsForCircleAndNews getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are comment ids, so a comment listed twice gives two rows with the same id.
		return comments.get(position).getComment_id();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A reused row is refilled in full below, click listeners included, so nothing from its
		// previous position survives.
		View view = convertView != null ? convertView
				: View.inflate(context, R.layout.detail_comment_item, null);
		final CommentsForCircleAndNews comment = comments.get(position);
		String name = comment.getNickname();
		// The nickname gets the author suffix only when authorId is set and equals the commenter's
		// id.
		if (authorId != 0 && comment.getUser_id() == authorId) {
			name = name + context.getString(R.string.detail_comment_author);
		}
		((TextView) view.findViewById(R.id.detail_comment_name)).setText(name);
		((TextView) view.findViewById(R.id.detail_comment_label)).setText(
				hotComments.contains(comment) ? context.getString(R.string.detail_comment_hot) : "");
		((TextView) view.findViewById(R.id.detail_comment_good)).setText(
				comment.getGood_num() == null ? "0" : comment.getGood_num());
		TextView content = (TextView) view.findViewById(R.id.detail_comment_content);
		content.setText(comment.getContent());
		// Replies are separated by a newline only between entries, so two replies become
		// "A：hi\nB：ok"; the view is hidden when there are none.
		StringBuilder replies = new StringBuilder();
		for (Reply reply : comment.getReplyList()) {
			replies.append(replies.length() > 0 ? "\n" : "").append(reply.getNickname()).append("：").append(reply.getContent());
		}
		TextView replyView = (TextView) view.findViewById(R.id.detail_comment_replies);
		replyView.setText(replies);
		replyView.setVisibility(replies.length() > 0 ? View.VISIBLE : View.GONE);
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// position is the row index captured when the row was bound.
					listener.contentItemClick(position);
				}
			}
		});
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false for other users' comments leaves the long press unconsumed.
				if (!isMine(comment)) {
					return false;
				}
				new AlertDialog.Builder(context).setMessage(R.string.detail_comment_delete_confirm)
						.setPositiveButton(R.string.alert_assent, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delete(comment);
							}
						}).setNegativeButton(R.string.alert_cancel, null).show();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		return view;
	}

	private boolean isMine(CommentsForCircleAndNews comment) {
		// A comment counts as one's own if the server flags it with is_current_comment 1, or if
		// its nonzero user id, as decimal text, equals the logged-in user id.
		return comment.getIs_current_comment() == 1
				|| (comment.getUser_id() != 0 && String.valueOf(comment.getUser_id()).equals(
						UserManager.getInstance().getUserId()));
	}

	private void delete(final CommentsForCircleAndNews comment) {
		requestSender.requestCommentDelete(comment.getComment_id(), new HttpListener() {
			@Override
			public void onHttpStart(HttpRequest request) {
			}

			@Override
			public void onHttpResponse(HttpRequest request) {
				// 自己的热门评论列了两行 (热门与最新, 同一 comment_id): 都移除
				for (CommentsForCircleAndNews c : new ArrayList<CommentsForCircleAndNews>(comments)) {
					// The loop walks a copy, so removing from comments here does not disturb the
					// iteration; hotComments loses the same entries.
					if (c.getComment_id() == comment.getComment_id()) {
						comments.remove(c);
						hotComments.remove(c);
					}
				}
				// Refreshes first, then tells the listener which comment was deleted, passing the
				// object the user pressed.
				notifyDataSetChanged();
				if (deleteCallback != null) {
					deleteCallback.onCallback(comment);
				}
			}

			// Start and error are ignored, so on failure the row stays.
			@Override
			public void onHttpError(HttpRequest request) {
			}
		});
	}
}

/*
 * Feeds the host's comment list from two sources into one list behind a ChatListAdapter: the
 * recent comments fetched once on entering the room, and custom IM group messages from the live's
 * chat room while listening. init must run before either source delivers, because both notify the
 * adapter it creates. The watch count set from outside grows by one for each join message and is
 * passed to the meeting listener.
 */
package support;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.veldania.souyue.live.model.ChatEntity;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.LiveCommentListInfo;
import com.veldania.souyue.live.model.LiveCommentListInfos;
import com.veldania.souyue.live.model.LiveMeetMsgInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.CommentListRequest;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import adapter.ChatListAdapter;
import callback.MeetingStateListener;

/**
 * 会议推流时主播看到的留言: 进房后先取服务端最近的留言, 之后显示直播间 IM 群里的新留言 (群命令 18),
 * 有人进房 (群命令 1) 时更新观众人数. 留言区可以收起.
 */
public class CommentManager implements TIMMessageListener, HttpCallback {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Context context;
	private final ListView listView;
	private final ArrayList<ChatEntity> comments = new ArrayList<ChatEntity>();
	private final Gson gson = new Gson();
	private ChatListAdapter adapter;
	private MeetingStateListener listener;
	/**
	 * Only controls the list's visibility; comments keep arriving and being added while it is
	 * hidden.
	 */
	private boolean commentOpen = true;
	/**
	 * Guards registration so repeated onEnterRoom calls add the IM listener once and stop removes
	 * it only if it was added.
	 */
	private boolean listening;
	private int watchCount;

	public CommentManager(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	public void init() {
		adapter = new ChatListAdapter(context, listView, comments);
		listView.setAdapter(adapter);
	}

	public void setListener(MeetingStateListener listener) {
		this.listener = listener;
	}

	/** 进了直播间: 取最近的留言, 开始收群消息 */
	public void onEnterRoom() {
		CommentListRequest request = new CommentListRequest(10033, this);
		request.setCommentListParams(CurLiveInfo.getLiveId(), "20", "0");
		RequestManager.getInstance().sendRequest(context, request);
		if (!listening) {
			TIMManager.getInstance().addMessageListener(this);
			listening = true;
		}
	}

	public void setWatchCount(int count) {
		watchCount = count;
	}

	public void toggleComment() {
		commentOpen = !commentOpen;
		listView.setVisibility(commentOpen ? View.VISIBLE : View.GONE);
	}

	public boolean isCommentOpen() {
		return commentOpen;
	}

	/** 不再收留言 */
	public void stop() {
		if (listening) {
			TIMManager.getInstance().removeMessageListener(this);
			listening = false;
		}
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		stop();
	}

	private void add(String id, String name, String text) {
		ChatEntity entity = new ChatEntity();
		entity.setId(id);
		entity.setSenderName(name);
		entity.setContext(text);
		entity.setType(ImPresenter.CMD_MEET_MSG);
		comments.add(entity);
	}

	@Override
	public boolean onNewMessages(List<TIMMessage> msgs) {
		for (TIMMessage msg : msgs) {
			// Only messages whose conversation peer is the current chat room are read; messages
			// from other conversations or with none are skipped.
			if (msg.getConversation() == null || !CurLiveInfo.getChatRoomId().equals(msg.getConversation().getPeer())) {
				continue;
			}
			for (int i = 0; i < msg.getElementCount(); i++) {
				TIMElem elem = msg.getElement(i);
				if (!(elem instanceof TIMCustomElem)) {
					continue;
				}
				int cmd;
				String param;
				// The element's bytes are decoded as UTF-8 JSON with a string actionParam and an
				// int userAction; bad JSON or a missing field throws a RuntimeException and that
				// element is skipped.
				try {
					JsonObject json = JsonParser.parseString(new String(((TIMCustomElem) elem).getData(), UTF8))
							.getAsJsonObject();
					param = json.get("actionParam").getAsString();
					cmd = json.get("userAction").getAsInt();
				} catch (RuntimeException e) {
					continue;
				}
				if (cmd == ImPresenter.CMD_MEET_MSG) {
					LiveMeetMsgInfo info = gson.fromJson(param, LiveMeetMsgInfo.class);
					add(msg.getSender(), msg.getSenderProfile().getNickName(), info.getMessage());
					adapter.notifyDataSetChanged();
				} else if (cmd == ImPresenter.CMD_JOIN && listener != null) {
					// With no listener set, the else-if fails before the increment, so joins
					// arriving earlier are not counted; with the count at 10, two joins report 11
					// then 12.
					listener.doMemberIn(++watchCount);
				}
			}
		}
		return false;
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		ArrayList<LiveCommentListInfo> list = ((LiveCommentListInfos) request.getResponse()).getCommentList();
		if (list != null) {
			// 服务端从新到旧
			for (int i = list.size() - 1; i >= 0; i--) {
				// Walking backwards appends the oldest first, so the list reads in time order;
				// these land after any IM comments already added.
				LiveCommentListInfo info = list.get(i);
				add(info.getActionParam().getUserId(), info.getActionParam().getNickname(),
						info.getActionParam().getMessage());
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
	}
}

/*
 * Sends the fan-group query as soon as it is constructed, and its own onHttpResponse stores the
 * group id and the joined flag from the reply. canJoinGroup reads those fields, so it returns
 * false until a reply arrives and after an error. showJoinDialog calls the listener on 加入 unless
 * release has cleared it.
 */
package follow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.veldania.souyue.net.HttpResponse;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.UserManager;

import http.BaseRequest;
import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

/**
 * 关注选手后邀请加入他的粉丝群: 打开时查询选手的群与当前用户是否已在群中; 可加入时 showJoinDialog 询问,
 * 用户同意则由 FollowListener 打开选手主页的「群聊」tab.
 */
public class FollowHelper implements HttpListener {

	/** 用户同意加群 */
	public interface FollowListener {
		void onOpenGroupTab();
	}

	/** 选手粉丝群的请求号 */
	public static final int REQUEST_GROUP = 16010;

	private FollowListener listener;
	private String groupId;
	private boolean joined;

	public FollowHelper(Activity activity, FollowListener listener, String playerId) {
		this.listener = listener;
		requestGroup(REQUEST_GROUP, this, playerId);
	}

	/** 选手有群而当前用户不在群中 */
	public boolean canJoinGroup() {
		return groupId != null && !joined;
	}

	public void showJoinDialog(Activity activity, String playerName) {
		new AlertDialog.Builder(activity).setMessage("已关注" + playerName + ", 加入TA的粉丝群吗？")
				.setPositiveButton("加入", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// After release the listener is null, so 加入 only closes the dialog.
						if (listener != null) {
							listener.onOpenGroupTab();
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 页面关闭: 不再回调 */
	public void release() {
		// The request already sent is not cancelled, and a later reply still updates the fields.
		listener = null;
	}

	/** 查询选手的粉丝群: body 为 {groupId, groupName, memberCount, joined}, 没有群时 groupId 为空 */
	public static void requestGroup(int requestId, HttpListener listener, String playerId) {
		BaseRequest request = new BaseRequest(requestId, listener) {
			@Override
			public String getUrl() {
				return UrlConfig.HOST + "wrestle/player/group.groovy";
			}
		};
		// A GET request, with playerId and the current user's token as parameters.
		request.setMethod(BaseRequest.GET, false);
		request.addParam("playerId", playerId);
		request.addParam("token", UserManager.getInstance().getToken());
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void onHttpStart(HttpRequest request) {
	}

	@Override
	public void onHttpResponse(HttpRequest request) {
		JsonObject body = ((HttpResponse) request.getResponse()).getBody();
		// A missing or JSON-null groupId becomes null, which makes canJoinGroup false.
		groupId = body.has("groupId") && !body.get("groupId").isJsonNull() ? body.get("groupId").getAsString() : null;
		// A missing joined counts as false.
		joined = body.has("joined") && body.get("joined").getAsBoolean();
	}

	@Override
	public void onHttpError(HttpRequest request) {
	}
}

/*
 * Logs the current user into the IM service in two steps. login sends a sign request;
 * onHttpResponse passes the returned sign to the IM login. On success, the callback stores the
 * user's id, nickname and avatar in MySelfInfo and the IM profile, then notifies the
 * PlayerStateListener. The active flag is set by login and cleared by reset or logout, and it
 * gates every listener call, so results that arrive after a reset are dropped.
 */
package support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.LiveSignRequest;
import com.veldania.souyue.live.net.resp.LiveGetSignResp;

import callback.LoginCallback;
import callback.PlayerStateListener;

/**
 * 直播 IM 登录: 向服务端取当前用户 (游客也可以) 的签名, 用它登录 IM, 记下自己的 id、昵称和头像;
 * 结果交给 PlayerStateListener.
 */
public class ImLoginHelper implements HttpCallback {

	private final Context context;
	private final PlayerStateListener view;
	/** reset 之后不再回调 */
	private boolean active;

	public ImLoginHelper(Context context, PlayerStateListener view) {
		this.context = context;
		this.view = view;
	}

	/** 发布直播页: 重新登录成功后由页面 (LoginCallback) 重新创建直播 */
	public ImLoginHelper(final Activity activity) {
		this(activity, new PlayerStateListener() {
			@Override
			public void loginSucc() {
				((LoginCallback) activity).loginSucc();
			}

			@Override
			public void loginFail() {
			}
		});
	}

	/** 创建直播时直播 IM 未登录 (601) 或已在别处登录 (602, kicked): 问用户是否重新登录 */
	public void showStatusDialog(final boolean kicked) {
		new AlertDialog.Builder(context)
				.setMessage(kicked ? R.string.live_publish_im_kicked : R.string.live_publish_im_offline)
				.setPositiveButton(R.string.live_publish_relogin, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Kicked (602) forces a fresh sign; offline (601) passes false.
						login(kicked);
					}
				})
				.setNegativeButton(R.string.live_publish_cancel, null)
				.show();
	}

	/** 创建直播的其他账号问题 (603) */
	public void showDefaultDialog() {
		new AlertDialog.Builder(context).setMessage(R.string.live_publish_account_error)
				.setPositiveButton(R.string.live_publish_ok, null).show();
	}

	/** force: 已登录也重新取签名 */
	public void login(boolean force) {
		active = true;
		LiveSignRequest request = new LiveSignRequest(1006, this);
		// The force flag goes to the server as 1 or 0.
		request.putSignParams(UserInfoProvider.getUserId(), force ? 1 : 0);
		RequestManager.getInstance().sendRequest(context, request);
	}

	public void logout() {
		active = false;
		LiveAccount.logout(context);
	}

	/** 放弃进行中的登录 */
	public void reset() {
		active = false;
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		if (!active) {
			return;
		}
		final String userId = UserInfoProvider.getUserId();
		TIMManager.getInstance().login(userId, ((LiveGetSignResp) request.getResponse()).getSign(), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {
				if (active) {
					view.loginFail();
				}
			}

			@Override
			public void onSuccess() {
				// MySelfInfo and the IM nickname and avatar are written even when active is false.
				// Only the listener call below is gated.
				MySelfInfo self = MySelfInfo.getInstance();
				self.setId(userId);
				self.setNickname(UserInfoProvider.getNickname());
				self.setAvatar(UserInfoProvider.getAvatar());
				TIMFriendshipManager.getInstance().setNickName(self.getNickname());
				TIMFriendshipManager.getInstance().setFaceUrl(self.getAvatar());
				if (active) {
					view.loginSucc();
				}
			}
		});
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// A failed sign request is reported to the listener the same way as a failed IM login.
		if (active) {
			view.loginFail();
		}
	}
}

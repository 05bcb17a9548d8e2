package support;

import android.content.Context;

import com.tencent.TIMCallBack;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.veldania.souyue.live.LiveAccount;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.LiveSignRequest;
import com.veldania.souyue.live.net.resp.LiveGetSignResp;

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

	/** force: 已登录也重新取签名 */
	public void login(boolean force) {
		active = true;
		LiveSignRequest request = new LiveSignRequest(1006, this);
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
		if (active) {
			view.loginFail();
		}
	}
}

/*
 * Drives the live-room actions around one activity: methods send requests through RequestManager
 * with this object as callback, and onHttpResponse and onHttpError dispatch on the request id to
 * refresh the user card, show toasts, tell the activity about muting, or open the goods popup.
 * State saved by one call is read when the matching reply arrives, such as the card's member, the
 * muted member and the goods popup's size and position. Sharing is static and routes to a platform
 * helper, and release cancels the pending follow-hint hide and closes open popups.
 */
package support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.veldania.souyue.activity.ActivityCallback;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.FansEditRequest;
import com.veldania.souyue.live.net.req.FansInfoRequest;
import com.veldania.souyue.live.net.req.LiveForbidCommentRequest;
import com.veldania.souyue.live.net.req.LiveGoodsListRequest;
import com.veldania.souyue.live.net.resp.LiveShopListResp;
import com.veldania.souyue.live.net.resp.LiveUserInfoResp;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.ShopInfoPopup;
import com.veldania.souyue.share.QQShareHelper;
import com.veldania.souyue.share.QZoneShareHelper;
import com.veldania.souyue.share.ShareHelper;
import com.veldania.souyue.share.WeChatFriendShareHelper;
import com.veldania.souyue.share.WeiboShareHelper;

import callback.MessageListener;

import share.ShareContent2;

/**
 * 直播间里的用户操作: 用户资料卡 (关注、禁言、设管理员)、关注主播、分享、主播设置菜单、商品弹窗、
 * "某某关注了主播" 的提示. type 1 互动直播, 2 会议直播.
 */
public class ActionPresenter implements HttpCallback {

	/**
	 * Request ids double as routing keys in onHttpResponse and onHttpError, so each must differ
	 * from the others.
	 */
	private static final int REQ_USER_INFO = 10019;
	private static final int REQ_FOLLOW = 10013;
	private static final int REQ_GOODS = 10037;
	private static final int REQ_SILENCE = 10025;

	/** 美颜 (磨皮, 美白) */
	static int beauty;
	/**
	 * Like beauty, static: set through setBeautyParams and shared by every presenter in the
	 * process.
	 */
	static int white;

	private final Context context;
	private final Activity activity;
	/**
	 * Bound to the main looper so the delayed hide of the follow hint touches views on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String title;
	private String foreshowId;
	private TextView followText;
	private FrameLayout followLayout;
	private AlertDialog userCard;
	/**
	 * Member shown on the latest user card; user-info replies for any other user are ignored.
	 */
	private MemberInfo cardMember;
	/**
	 * Set when the host taps mute, before the request goes out, so it names the target even if the
	 * request later fails.
	 */
	private MemberInfo silenceMember;
	private MemberInfo roleMember;
	private ShopInfoPopup shopPopup;
	/**
	 * Goods popup geometry saved by showShopInfo and read only when the goods reply arrives; a
	 * second call before that reply overwrites it.
	 */
	private View shopAnchor;
	private int shopWidth;
	private int shopHeight;
	private int shopBottom;

	public ActionPresenter(Context context, int type, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/** 页面创建时调用; 分享 SDK 的替身无需初始化 */
	public static void init(Activity activity) {
	}

	public static void setBeautyParams(int beautyLevel, int whiteLevel) {
		beauty = beautyLevel;
		white = whiteLevel;
	}

	/** 进出房间由页面自己做, 这里不需要 */
	public void setHostStatusHelper(HostStatusHelper helper) {
	}

	/** 禁言等群通知由页面经 ImPresenter 发出, 这里只记下标题 */
	public void setImPresenter(ImPresenter presenter, String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** "某某关注了主播" 提示显示在 followLayout 里的 followText 上 */
	public void setFollowViews(TextView followText, FrameLayout followLayout) {
		this.followText = followText;
		this.followLayout = followLayout;
	}

	public void setForeshowId(String foreshowId) {
		this.foreshowId = foreshowId;
	}

	/** 分享者 (分享链接不带分享者) */
	public void setUserId(String userId) {
	}

	/** 主播的关注状态和粉丝数, 用于主播的资料卡 */
	public void requestHostInfo(String hostId, String liveId) {
		requestUserInfo(hostId);
	}

	/** 资料卡上用户的关注数、粉丝数和是否已关注 */
	public void requestUserInfo(String userId) {
		FansInfoRequest request = new FansInfoRequest(REQ_USER_INFO, this);
		request.setFansParams(MySelfInfo.getInstance().getId(), userId, CurLiveInfo.getLiveId());
		RequestManager.getInstance().sendRequest(context, request);
	}

	/** 资料卡: 昵称、关注 / 粉丝数; 别人的卡上可关注, 主播看观众的卡可禁言、设管理员 */
	public void showUserCard(Activity activity, final MemberInfo member) {
		cardMember = member;
		// A null user id never counts as self, so such a card still offers the follow button.
		boolean self = member.getUserId() != null && member.getUserId().equals(MySelfInfo.getInstance().getId());
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(member.getNickname())
				.setMessage(cardText(member));
		if (!self) {
			builder.setPositiveButton(R.string.live_follow, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					followHost(member.getUserId());
				}
			});
			// Mute is offered only when the current account is the host and the card is not the
			// viewer's own.
			if (com.veldania.souyue.live.LiveAccount.isHost()) {
				builder.setNeutralButton(R.string.live_silence, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						silenceMember = member;
						// The result reaches the activity through onHttpResponse or onHttpError,
						// which call setSilence(true) or setSilence(false) on it.
						LiveForbidCommentRequest request = new LiveForbidCommentRequest(REQ_SILENCE, ActionPresenter.this);
						request.setForbidCommentParams(MySelfInfo.getInstance().getId(), member.getUserId(),
								CurLiveInfo.getLiveId(), CurLiveInfo.getChatRoomId());
						RequestManager.getInstance().sendRequest(context, request);
					}
				});
			}
		}
		// Keeping the dialog lets a later user-info reply refresh its message and lets release
		// dismiss it.
		userCard = builder.create();
		userCard.show();
	}

	private String cardText(MemberInfo member) {
		return context.getString(R.string.live_user_card, member.getFollowCount(), member.getFansCount());
	}

	/** 关注 hostId */
	public void followHost(String hostId) {
		FansEditRequest request = new FansEditRequest(REQ_FOLLOW, this);
		request.putFansEditParams(MySelfInfo.getInstance().getId(), hostId, "add");
		RequestManager.getInstance().sendRequest(context, request);
	}

	public void gotoLogin() {
		UserInfoProvider.gotoLogin(context);
	}

	public boolean isPopupShowing() {
		return (userCard != null && userCard.isShowing()) || (shopPopup != null && shopPopup.isShowing());
	}

	/** 分享面板; 选中平台后分享直播的短链接 */
	public void showShare(final Activity activity, final String source) {
		new ShareHelper(activity, new ActivityCallback() {
			@Override
			public void loadData(int platform) {
				share(activity, platform, source);
			}
		}, source).show();
	}

	private void share(Activity activity, int platform, String source) {
		// Empty share URL and image make the static share fall back to the current live's short
		// URL and host avatar.
		share(activity, platform, title, source, "", "");
	}

	/**
	 * 把直播分享到一个平台 (2 微信, 3 朋友圈, 11 QQ, 12 QQ 空间, 其他微博);
	 * 链接、图片为空时用当前直播的短链接与主播头像.
	 */
	public static void share(Activity activity, int platform, String title, String source, String shareUrl, String imageUrl) {
		String url = TextUtils.isEmpty(shareUrl) ? CurLiveInfo.getShareShortUrl() : shareUrl;
		String image = TextUtils.isEmpty(imageUrl) ? CurLiveInfo.getHostAvator() : imageUrl;
		ShareContent2 content = new ShareContent2(title, url, null, title, image);
		content.setShareUrl(url);
		content.setSource(source);
		// Platforms 2 and 3 both go to the WeChat helper, with true only for 3; any unlisted
		// number, not only a Weibo code, ends up in the Weibo branch.
		if (platform == 2 || platform == 3) {
			WeChatFriendShareHelper.getInstance().share(content, platform == 3);
		} else if (platform == 11) {
			QQShareHelper.getInstance().share(activity, content);
		} else if (platform == 12) {
			QZoneShareHelper.getInstance().share(activity, content);
		} else {
			WeiboShareHelper.shareContent(activity, content);
		}
	}

	/** 主播的设置菜单: 分享、结束直播 */
	public void showSettingMenu(View anchor, int[] location) {
		PopupMenu menu = new PopupMenu(context, anchor);
		// Item ids 1 and 2 drive the click handler; any item other than 1 ends the live by calling
		// onBackPressed on the activity.
		menu.getMenu().add(0, 1, 0, R.string.live_share);
		menu.getMenu().add(0, 2, 1, R.string.live_end);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == 1) {
					showShare(activity, "Live");
				} else {
					activity.onBackPressed();
				}
				return true;
			}
		});
		menu.show();
	}

	/** 主播的商品: 取商品列表后弹出 width x height 的窗口, 底边在 anchor 的顶上 (location 是它的屏幕坐标) */
	public void showShopInfo(View anchor, int width, int height, int[] location) {
		shopAnchor = anchor;
		shopWidth = width;
		shopHeight = height;
		// A y of zero or less, such as from a view not yet laid out, puts the popup's bottom at
		// the screen height, e.g. 1920 on a 1080x1920 screen.
		shopBottom = location[1] > 0 ? location[1] : context.getResources().getDisplayMetrics().heightPixels;
		LiveGoodsListRequest request = new LiveGoodsListRequest(REQ_GOODS, this);
		request.setGoodsListParams(CurLiveInfo.getHostID(), foreshowId, CurLiveInfo.getLiveId());
		RequestManager.getInstance().sendRequest(context, request);
	}

	/** "某某关注了主播", 三秒后消失 */
	public void showFollowMessage(String nickname) {
		if (followText == null) {
			return;
		}
		followText.setText(context.getString(R.string.live_follow_message, nickname));
		followLayout.setVisibility(View.VISIBLE);
		// Cancelling earlier hides gives each new message the full three seconds: messages at 0 s
		// and 2 s leave the hint visible until 5 s.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				followLayout.setVisibility(View.GONE);
			}
		}, 3000);
	}

	/** 最近一次被禁言的观众 */
	public MemberInfo getSilenceMember() {
		return silenceMember;
	}

	/** 最近一次设 / 取消管理员的观众 */
	public MemberInfo getRoleMember() {
		return roleMember;
	}

	public void release() {
		// Cancels any pending hide of the follow hint before the popups are closed.
		handler.removeCallbacksAndMessages(null);
		if (userCard != null && userCard.isShowing()) {
			userCard.dismiss();
		}
		if (shopPopup != null && shopPopup.isShowing()) {
			shopPopup.dismiss();
		}
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		switch (request.getRequestId()) {
			case REQ_USER_INFO:
				LiveUserInfoResp info = (LiveUserInfoResp) request.getResponse();
				// Applied only if the reply's user is the member on the current card, so a late
				// reply for an earlier card changes nothing.
				if (cardMember != null && info.getUserId() != null && info.getUserId().equals(cardMember.getUserId())) {
					cardMember.setFollowCount(info.getFollowCount());
					cardMember.setFansCount(info.getFansCount());
					cardMember.setIsFollow(info.getIsFollow());
					if (userCard != null && userCard.isShowing()) {
						userCard.setMessage(cardText(cardMember));
					}
				}
				break;
			case REQ_FOLLOW:
				ToastUtils.show(context, R.string.live_follow_success);
				break;
			// The activity must implement MessageListener; otherwise this cast throws when the
			// mute reply arrives.
			case REQ_SILENCE:
				((MessageListener) activity).setSilence(true);
				break;
			case REQ_GOODS:
				// Skips the popup when the activity is finishing, so nothing is attached to a
				// closing page.
				if (activity.isFinishing()) {
					return;
				}
				shopPopup = new ShopInfoPopup(context, CurLiveInfo.getHostID(), shopWidth, shopHeight);
				shopPopup.setGoodList(((LiveShopListResp) request.getResponse()).getGoodList());
				// Drawn with the full screen width and the saved bottom, at the anchor saved by
				// showShopInfo.
				shopPopup.showAt(shopAnchor, context.getResources().getDisplayMetrics().widthPixels, shopBottom);
				break;
			default:
				break;
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// Only follow and mute failures are reported; user-info and goods failures leave the card
		// and popup unchanged.
		if (request.getRequestId() == REQ_FOLLOW) {
			ToastUtils.show(context, R.string.live_follow_fail);
		} else if (request.getRequestId() == REQ_SILENCE) {
			((MessageListener) activity).setSilence(false);
		}
	}
}

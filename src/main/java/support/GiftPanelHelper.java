/*
 * Sits between the gift market view and the server: init fires the gift list, balance and goods
 * requests, and onHttpResponse routes each reply by request id to the market view or panel.
 * Sending a gift posts a payment whose reply updates the balance and then either broadcasts the
 * gift through ImPresenter or asks the gift view to offer a top-up. The go-to-pay dialog is built
 * once and reused.
 */
package support;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.CurLiveInfo;
import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.GiftInfoList;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.MySelfInfo;
import com.veldania.souyue.live.net.BaseRequest;
import com.veldania.souyue.live.net.HttpCallback;
import com.veldania.souyue.live.net.RequestManager;
import com.veldania.souyue.live.net.req.GiftListRequest;
import com.veldania.souyue.live.net.req.GiftPaymentRequest;
import com.veldania.souyue.live.net.req.LiveGoodsListRequest;
import com.veldania.souyue.live.net.req.LiveSybCountRequest;
import com.veldania.souyue.live.net.resp.LiveGiftRewordStatus;
import com.veldania.souyue.live.net.resp.LiveMySybCount;
import com.veldania.souyue.live.net.resp.LiveShopListResp;
import com.veldania.souyue.live.utils.ToastUtils;
import com.veldania.souyue.live.views.customviews.LiveGiftMarketView;

import callback.GiftPanelView;
import callback.LiveGiftView;

/**
 * 礼物面板: 取礼物列表和搜悦币余额, 显示 / 收起面板; 送礼向服务端付款, 成功后更新余额并告诉直播间,
 * 余额不足时提示去充值. 主播有商品时让界面显示商品按钮.
 */
public class GiftPanelHelper implements HttpCallback {

	/**
	 * These ids are what the switch in onHttpResponse matches; any other id is treated as a
	 * payment reply.
	 */
	private static final int REQ_GIFTS = 10020;
	private static final int REQ_BALANCE = 10023;
	private static final int REQ_GOODS = 10037;
	/** 充值页的请求码, 结果交回 LiveActivity.onActivityResult */
	private static final int REQUEST_RECHARGE = 1;

	private final Activity activity;
	private final GiftPanelView panelView;
	private final LiveGiftView giftView;
	private final LiveGiftMarketView marketView;
	private AlertDialog gotoPayDialog;

	public GiftPanelHelper(Activity activity, GiftPanelView panelView, LiveGiftView giftView,
			LiveGiftMarketView marketView) {
		this.activity = activity;
		this.panelView = panelView;
		this.giftView = giftView;
		this.marketView = marketView;
	}

	public void init() {
		// Nothing here depends on the order in which the three replies come back.
		RequestManager.getInstance().sendRequest(activity, new GiftListRequest(REQ_GIFTS, this));
		LiveSybCountRequest balance = new LiveSybCountRequest(REQ_BALANCE, this);
		balance.setSybCountParams(UserInfoProvider.getUserId());
		RequestManager.getInstance().sendRequest(activity, balance);
		LiveGoodsListRequest goods = new LiveGoodsListRequest(REQ_GOODS, this);
		goods.setGoodsListParams(CurLiveInfo.getHostID(), "", CurLiveInfo.getLiveId());
		RequestManager.getInstance().sendRequest(activity, goods);
	}

	public void showGiftPanel() {
		marketView.show();
	}

	public void hideGiftPanel() {
		marketView.hide();
	}

	/** 余额不足: 问要不要去充值; 对话框关掉后面板恢复可选 */
	public void showGotoPay() {
		// Built on first use and reused, so its listeners keep pointing at this helper's views.
		if (gotoPayDialog == null) {
			gotoPayDialog = new AlertDialog.Builder(activity).setTitle(R.string.live_syb_not_enough)
					.setMessage(R.string.live_syb_gottopay_dialog)
					.setPositiveButton(R.string.live_goto_pay, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							giftView.gotoPay();
						}
					}).setNegativeButton(android.R.string.cancel, null)
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Any dismissal, by either button or back, clears the market view's
							// go-to-pay flag.
							marketView.setGotoPayShowing(false);
						}
					}).create();
		}
		gotoPayDialog.show();
	}

	public void gotoPay() {
		UserInfoProvider.gotoRecharge(activity, REQUEST_RECHARGE);
	}

	public void sendGift(GiftInfo gift) {
		// Id 1007 matches no case in onHttpResponse, so its reply falls into the default branch,
		// and onHttpError uses the same id to show the send-failed toast.
		GiftPaymentRequest request = new GiftPaymentRequest(1007, this);
		request.setGiftParams(UserInfoProvider.getUserId(), CurLiveInfo.getHostID(), CurLiveInfo.getHostName(),
				CurLiveInfo.getLiveId(), "", UserInfoProvider.getToken(), gift.getGiftId(), gift.getGiftCount(), gift);
		RequestManager.getInstance().sendRequest(activity, request);
	}

	public void updateBalance(float balance) {
		marketView.setSybCount(balance);
	}

	@Override
	public void onHttpResponse(BaseRequest request) {
		switch (request.getRequestId()) {
			case REQ_GIFTS:
				marketView.setGifts(((GiftInfoList) request.getResponse()).getGiftList());
				break;
			case REQ_BALANCE:
				updateBalance(((LiveMySybCount) request.getResponse()).getSybCount());
				break;
			case REQ_GOODS:
				LiveShopListResp goods = (LiveShopListResp) request.getResponse();
				// The shop button shows only for a non-null, non-empty goods list.
				panelView.showHostShopInfo(goods.getGoodList() != null && !goods.getGoodList().isEmpty());
				break;
			default:
				// Casts to the payment reply type, so any request sent with an unlisted id must
				// return that type.
				LiveGiftRewordStatus status = (LiveGiftRewordStatus) request.getResponse();
				// The balance is refreshed whenever the reply carries user info, even when the
				// payment itself failed.
				if (status.getUserInfo() != null) {
					updateBalance(status.getUserInfo().getSybCount());
				}
				// Status 1 means success here; any other status, zero included, leads to the
				// top-up prompt.
				if (status.getStatus() == 1) {
					MySelfInfo self = MySelfInfo.getInstance();
					LiveUserInfo sender = new LiveUserInfo(self.getId(), self.getNickname(), self.getAvatar());
					ImPresenter.sendGift(new GiftWithUerInfo(status.getGiftInfo(), sender, status.getAnchorInfo()));
				} else {
					giftView.ShowGotoPay();
				}
				break;
		}
	}

	@Override
	public void onHttpError(BaseRequest request) {
		// Failures of the list, balance and goods requests show nothing, leaving the panel with
		// whatever it had.
		if (request.getRequestId() == 1007) {
			ToastUtils.show(activity, R.string.live_gift_send_failed);
		}
	}
}

/*
 * Callbacks from the gift panel to its host: sender card, payment prompts, sending a gift, and
 * gift-market visibility.
 */
package callback;

import com.veldania.souyue.live.model.GiftInfo;
import com.veldania.souyue.live.model.MemberInfo;

/**
 * 礼物面板与礼物秀的回调.
 */
public interface LiveGiftView {

	void showSenderInfoCard(MemberInfo member);

	/** 余额不足, 提示去充值 */
	void ShowGotoPay();

	void gotoPay();

	void sendGift(GiftInfo gift);

	void isGiftMarketShowing(boolean showing);
}

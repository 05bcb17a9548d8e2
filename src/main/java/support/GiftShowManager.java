/*
 * Runs one gift banner as a loop of main-thread posts. poll asks the listener for a gift every
 * POLL ms; when one arrives, poll fills the text, shows the container and schedules hide. hide
 * clears the banner and the sender, then restarts polling. The container's tag names its current
 * owner, so a newer manager built on the same container ends the older one's loop.
 */
package support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.GiftWithUerInfo;
import com.veldania.souyue.live.model.LiveUserInfo;
import com.veldania.souyue.live.model.ShowVo;

/**
 * 一条礼物秀: 每半秒向 GiftShowListener 要下一份礼物, 在自己的容器里显示 "谁 送出 几个 什么" 三秒;
 * 点这一条时交出送礼人.
 */
public class GiftShowManager {

	private static final long POLL = 500;
	private static final long SHOW = 3000;

	/** 轮询与隐藏都在这里排队, 服务销毁时清空 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	private final LinearLayout container;
	private final GiftShowListener listener;
	private final TextView text;
	/**
	 * Sender of the gift now on screen. It is null while the banner is hidden, so a click then
	 * does nothing.
	 */
	private ShowVo sender;

	public GiftShowManager(Context context, LinearLayout container, GiftShowListener listener) {
		this.container = container;
		this.listener = listener;
		text = (TextView) View.inflate(context, R.layout.live_gift_show_item, null);
		// 同一容器后建的管理者接替先前的
		container.removeAllViews();
		container.addView(text);
		// poll compares this tag on every run and returns without re-arming once another manager
		// has claimed the container.
		container.setTag(this);
		container.setVisibility(View.GONE);
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sender != null) {
					GiftShowManager.this.listener.showSenderInfo(sender);
				}
			}
		});
		handler.postDelayed(poll, POLL);
	}

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (container.getTag() != GiftShowManager.this) {
				return;
			}
			// A null result means nothing is queued, so poll just re-arms itself.
			GiftWithUerInfo gift = listener.takeNextGift(GiftShowManager.this);
			if (gift == null) {
				handler.postDelayed(this, POLL);
				return;
			}
			LiveUserInfo user = gift.getUserInfo();
			sender = new ShowVo(user.getUserId(), user.getNickname(), user.getUserImage());
			text.setText(container.getContext().getString(R.string.live_gift_show, user.getNickname(),
					gift.getGiftInfo().getGiftCount(), gift.getGiftInfo().getGiftName()));
			container.setVisibility(View.VISIBLE);
			// Polling pauses while a banner shows, so only one gift is visible at a time. For
			// example, a gift shown at 0 ms hides at 3000 ms, and the next ask comes at 3500 ms.
			handler.postDelayed(hide, SHOW);
		}
	};

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			container.setVisibility(View.GONE);
			sender = null;
			handler.postDelayed(poll, POLL);
		}
	};

	/** 礼物秀的来源 */
	public interface GiftShowListener {

		/** 下一份要显示的礼物, 没有时为 null */
		GiftWithUerInfo takeNextGift(GiftShowManager manager);

		/** 点了送礼人 */
		void showSenderInfo(ShowVo sender);
	}
}

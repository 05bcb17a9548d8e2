/*
 * Shows a centred text overlay with the sender's nickname and the gift name on the given root for
 * SHOW ms. setGift must come before playGift, which reads the stored gift.
 */
package support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.GiftWithUerInfo;

/**
 * 大礼物的全屏特效: 在礼物层中间显示礼物和送礼人四秒.
 */
public class GiftVideoManager {

	/** 有全屏特效的礼物 id 与名称, 一一对应 */
	public static final String[] VIDEO_GIFT_IDS = {"2", "3"};
	/**
	 * Matched to VIDEO_GIFT_IDS by index, so both arrays must keep the same length and order.
	 */
	public static final String[] VIDEO_GIFT_NAMES = {"跑车", "游艇"};

	private static final long SHOW = 4000;

	public final Handler handler = new Handler(Looper.getMainLooper());

	private final TextView effect;
	private GiftWithUerInfo gift;

	public GiftVideoManager(Context context, ViewGroup root) {
		effect = new TextView(context);
		effect.setTextColor(context.getResources().getColor(R.color.live_theme));
		effect.setTextSize(28);
		effect.setVisibility(View.GONE);
		root.addView(effect, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setGift(GiftWithUerInfo gift) {
		this.gift = gift;
	}

	public void playGift() {
		effect.setText(gift.getUserInfo().getNickname() + "\n" + gift.getGiftInfo().getGiftName());
		effect.setVisibility(View.VISIBLE);
		// Dropping earlier posts stops a previous gift's hide timer from cutting this one short,
		// so each new gift gets the full four seconds.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				effect.setVisibility(View.GONE);
			}
		}, SHOW);
	}
}

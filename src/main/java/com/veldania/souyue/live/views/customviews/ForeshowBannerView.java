/*
 * Shows a rotating banner of foreshow titles and a count, cross-fading between a front and a back
 * slot. attachTo inflates the view and adds it to a container. setForeshowData then fills both
 * slots, and startRoll schedules a background task every 4 seconds after a 1 second delay. The
 * task only posts message 0 to a Handler on the thread that built the object. That Handler loads
 * the next title into the hidden slot and fades to it, with flipState recording which slot is
 * showing.
 */
package com.veldania.souyue.live.views.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.RollImgList;
import com.veldania.souyue.live.utils.DisplayUtils;
import com.veldania.souyue.live.utils.DrawableUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 直播间轮播视图
 */
public final class ForeshowBannerView {
	private Context context;
	private LinearLayout.LayoutParams layoutParams;
	private View rootView;
	private LinearLayout frontLayout, backLayout;
	private TextView frontText, backText, countText;

	private Animation fadeInAnimation, fadeOutAnimation;
	private ScheduledExecutorService scheduler;
	/**
	 * Raw list whose items are cast to RollImgList in bindBanner.
	 */
	private List bannerList;
	private int foreshowCount;
	/**
	 * 1 while the front slot is visible, 2 while the back slot is; only showFlip sets it.
	 */
	private int flipState = 1;
	/**
	 * Index of the title now showing, kept in 0..size-1.
	 */
	private int currentIndex = 0;
	/**
	 * Multiplier on the next index; it stays 1, so the next item is currentIndex + 1, wrapped.
	 */
	private int step = 1;

	@SuppressLint("HandlerLeak") private Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) { // handle message
					if (bannerList == null || bannerList.size() == 0) {
						return false;
					}
					int size = bannerList.size();
					// The next index wraps around: with 3 titles and currentIndex 2, ci = 3 % 3 =
					// 0.
					int ci = ((currentIndex + 1) * step) % size;
					if (ci < size) {
						// The next title goes into whichever slot is hidden before the fade, so
						// the swap reveals it.
						if (flipState == 1) {
							bindBanner(backText, ci); // 预加载下一条目录
						} else {
							bindBanner(frontText, ci);
						}
					}

					currentIndex++;
					if (currentIndex >= size) {
						currentIndex = currentIndex % size;
					}
					if (flipState == 1) {// 将展示台切换到下一条目录
						frontLayout.startAnimation(fadeOutAnimation);
						backText.startAnimation(fadeInAnimation);
						showFlip(View.GONE, View.VISIBLE);
					} else {
						frontText.startAnimation(fadeInAnimation);
						backLayout.startAnimation(fadeOutAnimation);
						showFlip(View.VISIBLE, View.GONE);

					}
				}
				return false;
			}
		});

	public ForeshowBannerView(Context context) {
		this.context = context;
		// -1 is MATCH_PARENT width; the height is fixed at 50 dp.
		layoutParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dp2px(context, 50.0F));

		fadeInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_comm_fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.anim_comm_fade_out);
	}

	/**
	 * Must run before setForeshowData and startRoll, since it sets every view field they use.
	 */
	public void attachTo(LinearLayout container) {
		rootView = View.inflate(context, R.layout.live_more_forword, null);
		countText = (TextView) rootView.findViewById(R.id.more_forecast_count);
		frontLayout = (LinearLayout) rootView.findViewById(R.id.ll_front);
		backLayout = (LinearLayout) rootView.findViewById(R.id.ll_back);
		frontText = (TextView) rootView.findViewById(R.id.tv_front);
		backText = (TextView) rootView.findViewById(R.id.tv_back);
		
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick();
				}
			}
		});
		
		TextView imgText = (TextView)rootView.findViewById(R.id.more_forecast_img);
		imgText.setTextColor(DrawableUtils.getThemeColor(context));
		
		container.addView(rootView, layoutParams);
	}

	public void setForeshowData(List foreshowBannerList, int foreshowCount) {
		this.bannerList = foreshowBannerList;
		this.foreshowCount = foreshowCount;
		String counts = this.foreshowCount + "";
		// The count is shown even when the list is null.
		countText.setText(counts + "场");

		if (foreshowBannerList != null) {
			// Puts item 0 in the front slot and item 1 in the back slot, then shows the front, so
			// rolling starts from index 0.
			bindBanner(frontText, 0);
			bindBanner(backText, 1);
			showFlip(View.VISIBLE, View.GONE);
		}
	}

	private void bindBanner(TextView textView, int index) {
		if (textView == null) {
			return;
		}
		textView.setText("");
		// An out-of-range index leaves the slot empty, and its parent's visibility is left as it
		// was.
		if (bannerList == null || bannerList.size() <= index) {
			return;
		}
		RollImgList rollImgList = (RollImgList) bannerList.get(index);
		String title = rollImgList.getTitle();
		// An empty title hides the slot's parent with INVISIBLE, which keeps its space in the
		// layout.
		if (!TextUtils.isEmpty(title)) {
			((LinearLayout) textView.getParent()).setVisibility(View.VISIBLE);
		} else {
			((LinearLayout) textView.getParent()).setVisibility(View.INVISIBLE);
		}
		textView.setText(title);
	}

	private void showFlip(int front, int back) {
		frontLayout.setVisibility(front);
		backLayout.setVisibility(back);
		// flipState follows the visible side; if both are visible, the back wins.
		if (front == View.VISIBLE) {
			flipState = 1;
		}
		if (back == View.VISIBLE) {
			flipState = 2;
		}
	}

	public void startRoll() {
		// Rolls only with two or more titles, and reuses a live scheduler so repeated calls don't
		// stack tasks.
		if (bannerList != null && bannerList.size() > 1) {
			if (scheduler == null || scheduler.isShutdown()) {
				scheduler = Executors.newSingleThreadScheduledExecutor();
				scheduler.scheduleAtFixedRate(new AutoRollTask(), 1, 4, TimeUnit.SECONDS);
			}
		} else { // 如果轮播条数不超过一条则停止轮播
			if (bannerList != null && bannerList.size() <= 1) {
				stopRoll();
			}
		}
	}

	public void stopRoll() {
		if (scheduler != null) {
			// After shutdown, isShutdown returns true, so the next startRoll creates a fresh
			// scheduler.
			scheduler.shutdown();
		}
	}
	
	private final class AutoRollTask implements Runnable {
		public void run() {
			// Runs on the scheduler thread, so it only posts to the handler; the views change in
			// handleMessage.
			Message message = handler.obtainMessage(0);
			handler.sendMessage(message);
		}
	}

	// 点击回调
	OnForeshowClickListener clickListener;

	public void setOnForeshowClickListener(OnForeshowClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface OnForeshowClickListener {
		void onClick();
	}
	
	/** 隐藏轮播视图 */
	public void hide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
	}
	
	/** 显示轮播视图 */
	public void show() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
		}
	}
}

/*
 * Shows a promotion dialog built from the first promotion of the user's drink activity. onCreate
 * loads that promotion's product image, short name and start and end months into the layout, and
 * showAtBottom positions the window and shows it. Either button opens the exchange web page,
 * dismisses the dialog, and finishes the host when it is the phone-register validator screen. The
 * user's promotion list must hold at least one entry, because every read uses get(0).
 */
package com.veldania.souyue.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activity.PhoneRegisterValidatorActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.circle.activity.CDSBWebSrcActivity;
import com.veldania.souyue.im.util.DisplayOptions;
import com.veldania.souyue.im.util.PhotoUtils;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.AppVersion;
import com.veldania.souyue.net.UrlConfig;

import config.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DrinkPromotionDialog extends Dialog implements View.OnClickListener {

	private Button btnLater;
	private Button btnNow;
	private Context context;
	private ImageView goodImage;
	private TextView dateText;
	private TextView exchangeText;
	private User user;

	/**
	 * context is kept for launching the exchange page, which later casts it to Activity, so it
	 * must be an Activity.
	 */
	public DrinkPromotionDialog(Context context, User user) {
		super(context);
		this.context = context;
		this.user = user;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, then the no-title request. That request must come before
		// setContentView, because Android rejects window features once content has been added.
		super.onCreate(savedInstanceState);
		// 去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.youbao_dialog);
		btnNow = (Button) findViewById(R.id.btn_now);
		btnLater = (Button) findViewById(R.id.btn_later);
		btnNow.setOnClickListener(this);
		btnLater.setOnClickListener(this);
		goodImage = (ImageView) findViewById(R.id.iv_good);
		dateText = (TextView) findViewById(R.id.tv_time);
		exchangeText = (TextView) findViewById(R.id.tv_duihuan);
		// The product image, name and dates all come from promotions.get(0); an empty list throws
		// IndexOutOfBoundsException here.
		PhotoUtils.loadImage(PhotoUtils.UriType.HTTP, user.getActivityDrink().getPromotions()
				.get(0).getProductImage(), goodImage, DisplayOptions.defaultOptions);
		exchangeText.setText("选择任一友宝便利机免费兑换一瓶"
				+ user.getActivityDrink().getPromotions().get(0).getShortName());
		// formatActivityDate with 0 gives the start month and with 1 gives the end month, joined
		// by a dash inside the brackets.
		dateText.setText("(活动日期：" + formatActivityDate(user, 0) + "-"
				+ formatActivityDate(user, 1) + ")");
	}

	/**
	 * Pins the dialog to the top of the screen, 152 px down, at full width and content height. The
	 * attributes are applied before show() so that the first display already uses them.
	 */
	public final void showAtBottom(int mHeight) {
		final Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;// 这两句设置了window的显示位置--左上角位移--位移坐标即为(x,y)点
		wl.y = 152;
		window.setAttributes(wl);
		window.setGravity(Gravity.TOP);// 此处可以设置dialog显示的位置
		onWindowAttributesChanged(wl);
		// -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
		getWindow().setLayout(-1, -2);
		show();
	}

	@Override
	public final void onClick(View arg0) {
		// Both buttons follow the same path: open the exchange page, dismiss, then finish the host
		// if it is the phone-register validator screen.
		switch (arg0.getId()) {
		case R.id.btn_later:
			openExchangePage();
			dismiss();
			if (context instanceof PhoneRegisterValidatorActivity) {
				((PhoneRegisterValidatorActivity) context).finish();
			}
			break;
		case R.id.btn_now:
			openExchangePage();
			dismiss();
			if (context instanceof PhoneRegisterValidatorActivity) {
				((PhoneRegisterValidatorActivity) context).finish();
			}
			break;
		default:
			break;
		}
	}

	private void openExchangePage() {
		Context c = context;
		
			// The current app version is appended to the exchange URL as a query parameter.
			String url = UrlConfig.youbaoDuihuan+ "?version=" + AppVersion.getAppVersion();
			Intent intent;
			// The CDSB build opens the page in its own web activity; the extras are the same for
			// both activities.
			if (AppConfig.isCdsb()) {
				intent = new Intent(c, CDSBWebSrcActivity.class);
			} else {
				intent = new Intent(c, WebSrcViewActivity.class);
			}
			intent.putExtra("source_url", url);
			intent.putExtra("page_type", "youbao");
			intent.putExtra("gotoIfragment", true);
			// startActivity comes before overridePendingTransition, which applies to the
			// transition just started. The cast on the next line needs context to be an Activity.
			c.startActivity(intent);
			((Activity) c).overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	/**
	 * startOrEnd 0 formats the promotion's start date and any other value formats its end date.
	 * Both are numeric strings in seconds, multiplied by 1000 to get Date's milliseconds; for
	 * example, "90" becomes 90000 ms. A non-numeric string throws NumberFormatException, and the
	 * pattern yields only the year and month.
	 */
	private static String formatActivityDate(User user, int startOrEnd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月");
		return startOrEnd == 0 ? format.format(new Date(Long.valueOf(
				user.getActivityDrink().getPromotions().get(0).getStartDate())
				.longValue() * 1000))
				: format.format(new Date(Long.valueOf(
						user.getActivityDrink().getPromotions().get(0)
								.getEndedDate())
						.longValue() * 1000));
	}
}

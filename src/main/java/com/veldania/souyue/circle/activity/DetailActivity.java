package com.veldania.souyue.circle.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 帖子/资讯详情页. 这里只有列表 (ListManager) 用到的 showAlert; 详情页本身由详情区写.
 */
public class DetailActivity extends Activity {

	/** 在屏幕 gravity 处 (如底部) 弹出 content, 点外面关闭 */
	public static Dialog showAlert(Context context, ViewGroup content, int gravity) {
		if (content.getParent() != null) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		Dialog dlg = new Dialog(context);
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.gravity = gravity;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setContentView(content);
		dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dlg.show();
		return dlg;
	}
}

/*
 * Builds a popup menu in code as a vertical list of three text rows. The first row shows the
 * user's nickname and role, the second the member and essence counts from the menu info, and the
 * third opens the essence page when tapped. The user row starts empty and is rewritten on each
 * setNickname or setRole call, so callers set both after construction. show pins the popup to the
 * top right of the anchor's window.
 */
package com.veldania.souyue.circle.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.souyue.activeshow.activity.EssenceActivity;
import com.veldania.souyue.circle.model.CircleIndexMenuInfo;

/**
 * 兴趣圈首页的菜单: 我在圈内的昵称与身份, 成员与精华帖数; 点 "精华区" 打开精华区.
 */
public class CircleMenuPopup extends PopupWindow {

	private final Context context;
	private final CircleIndexMenuInfo info;
	private final TextView userView;
	private String nickname;
	private int role;

	/**
	 * @param host 打开菜单的页面 (activity 或 fragment)
	 * @param type 入口, 1 为圈首页
	 */
	/** 圈首页 (type 1) 的菜单 */
	public CircleMenuPopup(Context context, CircleIndexMenuInfo info, Object host) {
		// Passes 1 as the entry type.
		this(context, info, host, 1);
	}

	public CircleMenuPopup(Context context, CircleIndexMenuInfo info, Object host, int type) {
		super(context);
		this.context = context;
		this.info = info;
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(0xFFFFFFFF);
		// 12 dp converted to pixels for every side, e.g. density 2.0 gives 24 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		// Kept in a field because updateUser rewrites its text later.
		userView = item(content, "");
		item(content, "成员 " + info.getMemberCount() + " · 精华 " + info.getEssenceCount());
		item(content, "精华区").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses the menu, then starts the essence page with the info's srpId, -1 and
				// interestId.
				dismiss();
				EssenceActivity.invoke(CircleMenuPopup.this.context, CircleMenuPopup.this.info.getSrpId(), -1,
						CircleMenuPopup.this.info.getInterestId());
			}
		});
		setContentView(content);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets a touch outside the popup dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	private TextView item(LinearLayout parent, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(0xFF333333);
		view.setPadding(0, 8, 0, 8);
		parent.addView(view);
		return view;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
		updateUser();
	}

	/** 0 非成员, 1 圈主, 2 成员 */
	public void setRole(int role) {
		this.role = role;
		updateUser();
	}

	/** 入口, 1 为圈首页 */
	public void setType(int type) {
	}

	private void updateUser() {
		// Any role other than 1 or 2, including the default 0, shows as not joined. With nickname
		// "a" and role 1 the row reads "a · 圈主"; a null nickname drops the "name · " prefix.
		String roleName = role == 1 ? "圈主" : role == 2 ? "成员" : "未加入";
		userView.setText((nickname == null ? "" : nickname + " · ") + roleName);
	}

	/** 显示在 anchor 下方, 距屏幕顶 y 像素 */
	public void show(View anchor, int y) {
		showAtLocation(anchor, android.view.Gravity.TOP | android.view.Gravity.RIGHT, 0, y);
	}
}

/*
 * When the menu popup closes, puts title_bar_menu_selector back as the right compound drawable of
 * the activity's menuTitleView.
 */
package com.veldania.souyue.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.veldania.souyue.R;

final class SRPActivityMenuDismissListener implements PopupWindow.OnDismissListener {
	final SRPActivity activity;
	SRPActivityMenuDismissListener(SRPActivity srpActivity) {
		activity = srpActivity;
	}
	
	@Override
	public final void onDismiss() {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.title_bar_menu_selector);
		// setCompoundDrawables draws with the drawable's bounds, so they are first set to its
		// minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		activity.menuTitleView.setCompoundDrawables(null, null, drawable, null);
	}
	
}

/*
 * A full-width popup listing the given map apps as plain text rows; tapping one closes the popup
 * and opens the JSClick destination coordinates in that app. The rows are built once in the
 * constructor, so the list reflects only the maps passed in at that time.
 */
package com.veldania.souyue.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.MapApp;

import java.util.List;

/**
 * 选择地图应用的弹窗: 列出已安装的地图, 点一项即用它打开网页给的终点.
 */
public class MapChooserPopup {

	private final PopupWindow window;

	public MapChooserPopup(final Context context, List<MapApp> maps, final JSClick click) {
		window = new PopupWindow(context);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		for (final MapApp map : maps) {
			TextView item = new TextView(context);
			item.setText(map.getName());
			item.setTextColor(Color.BLACK);
			// Padding is in pixels, not dp.
			item.setPadding(40, 30, 40, 30);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, so the popup is gone when the map app starts.
					window.dismiss();
					// A geo: URI with the destination latitude and then the longitude; setPackage
					// limits the intent to the chosen app.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("geo:" + click.getDlat() + "," + click.getDlng()));
					intent.setPackage(map.getPackageName());
					context.startActivity(intent);
				}
			});
			list.addView(item);
		}
		window.setContentView(list);
		window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
	}

	/** 在 parent 中按 gravity 与偏移显示 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}
}

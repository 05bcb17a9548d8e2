package com.veldania.souyue.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldania.souyue.module.JSClick;
import com.veldania.souyue.module.MapApp;

import java.util.List;

/**
 * 选择导航用的地图应用: 弹出已安装的地图列表, 选中后打开它.
 */
public class MapChooserPopup implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final List<MapApp> mapApps;
	private final PopupWindow popup;

	public MapChooserPopup(Activity activity, List<MapApp> mapApps, JSClick click) {
		this.activity = activity;
		this.mapApps = mapApps;
		ListView list = new ListView(activity);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		for (MapApp app : mapApps) {
			adapter.add(app.getLabel());
		}
		list.setAdapter(adapter);
		list.setBackgroundColor(0xFFFFFFFF);
		list.setOnItemClickListener(this);
		popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
	}

	/** 在 parent 所在窗口中按 gravity 显示 */
	public void showAtLocation(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popup.dismiss();
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(mapApps.get(position).getPackageName());
		if (launch != null) {
			activity.startActivity(launch);
		}
	}
}

/*
 * Binds SignInModel rows and uses the start, end and server times to decide whether a row shows
 * action buttons or a state label. The static time helpers compare "yyyy-MM-dd HH:mm:ss" strings
 * as millisecond values.
 */
package com.veldania.souyue.signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.league.wheel.WheelDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 签到活动列表: 每行为活动名称、时间和地点; 进行中的活动有"签到"和"签退"两个按钮, 点击时把
 * a_desc 为按钮文字的活动交给回调. 点一行打开签到详情页 (请求码 11).
 */
public class SignInListAdapter extends BaseAdapter {

	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private final Activity activity;
	private final ArrayList<SignInModel> list;
	private final WheelDialog.ConfirmCallback callback;

	public SignInListAdapter(Activity activity, ArrayList<SignInModel> list, WheelDialog.ConfirmCallback callback) {
		this.activity = activity;
		this.list = list;
		this.callback = callback;
	}

	/** 毫秒时刻; 格式不符时为 0 */
	public static long parseTime(String time, String format) {
		try {
			// A new SimpleDateFormat is built on each call; text that does not match gives 0,
			// which sorts before any normally parsed time.
			return new SimpleDateFormat(format).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** current 晚于 time 为正, 相同为 0, 早于为负 */
	public static int compareTime(String time, String current) {
		// Both strings are parsed with FORMAT; e.g. time 08:00:00 and current 09:30:00 on the same
		// day give a positive difference and return 1.
		long diff = parseTime(current, FORMAT) - parseTime(time, FORMAT);
		return diff > 0 ? 1 : diff < 0 ? -1 : 0;
	}

	/** current 已过结束时间 end */
	public static boolean isEnded(String end, String current) {
		return compareTime(end, current) > 0;
	}

	/** "yyyy-MM-dd HH:mm 至 yyyy-MM-dd HH:mm" */
	public static String formatTimeRange(String start, String end) {
		return cut(start) + " 至 " + cut(end);
	}

	private static String cut(String time) {
		// Strings of 16 or more characters are cut to minute precision; shorter ones pass
		// unchanged, and null becomes "null".
		return time != null && time.length() >= 16 ? time.substring(0, 16) : String.valueOf(time);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Row views are reused, so every text, visibility and listener below is set again on
			// each bind.
			convertView = activity.getLayoutInflater().inflate(R.layout.ydy_sign_in_list_item, parent, false);
		}
		final SignInModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.sign_in_item_name)).setText(model.a_name);
		((TextView) convertView.findViewById(R.id.sign_in_item_time)).setText(formatTimeRange(model.a_start_time, model.a_end_time));
		((TextView) convertView.findViewById(R.id.sign_in_item_address)).setText(model.a_address);
		TextView state = (TextView) convertView.findViewById(R.id.sign_in_item_state);
		View buttons = convertView.findViewById(R.id.sign_in_item_buttons);
		// Running means current is at or after start and not past end. If all three times fail to
		// parse, they compare equal and the row counts as running.
		boolean running = compareTime(model.a_start_time, model.curr_time) >= 0 && !isEnded(model.a_end_time, model.curr_time);
		buttons.setVisibility(running ? View.VISIBLE : View.GONE);
		state.setVisibility(running ? View.GONE : View.VISIBLE);
		// Only visible when the row is not running: before the start it reads 未开始, otherwise the
		// activity has ended.
		state.setText(compareTime(model.a_start_time, model.curr_time) < 0 ? "未开始" : "已结束");
		convertView.findViewById(R.id.sign_in_item_in).setOnClickListener(new ActionClick(model, "签到"));
		convertView.findViewById(R.id.sign_in_item_out).setOnClickListener(new ActionClick(model, "签退"));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, SignInDetailActivity.class);
				// The whole model goes along as a Serializable extra; request code 11 identifies
				// this launch in onActivityResult.
				intent.putExtra("SIGNMEDLE", model);
				activity.startActivityForResult(intent, 11);
			}
		});
		return convertView;
	}

	/** 签到或签退按钮: 回调收到 a_desc 为按钮文字的该活动 */
	private final class ActionClick implements View.OnClickListener {
		private final SignInModel model;
		private final String action;

		ActionClick(SignInModel model, String action) {
			this.model = model;
			this.action = action;
		}

		@Override
		public void onClick(View v) {
			// The fresh model carries only id, name and the action word in a_desc. All other
			// fields stay null, so the callback must not read times or address from it.
			SignInModel request = new SignInModel();
			request.id = model.id;
			request.a_name = model.a_name;
			request.a_desc = action;
			callback.onConfirm(request);
		}
	}
}

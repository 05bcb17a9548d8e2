package helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.live.R;

/**
 * 直播列表底部的一行提示: show() 显示 "加载中", hide() 留白, setGone() 收起.
 * 交给 LiveListAdapter.setFooter 后由适配器挂到列表底部.
 */
public class ListFooterView extends LinearLayout {

	private final TextView text;

	public ListFooterView(Activity activity) {
		super(activity);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		text = new TextView(activity);
		text.setTextColor(0xFF999999);
		addView(text);
		setVisibility(View.GONE);
	}

	/** 加载中 */
	public void show() {
		setVisibility(View.VISIBLE);
		text.setText(R.string.tabs_loading_more);
	}

	/** 不在加载: 留一行空白 */
	public void hide() {
		setVisibility(View.VISIBLE);
		text.setText("");
	}

	/** 完全收起 */
	public void setGone() {
		setVisibility(View.GONE);
	}
}

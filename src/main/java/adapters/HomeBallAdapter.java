/*
 * Feeds ball items to a list or grid, each drawn as a square, centered TextView with the ball
 * background and the item's title. setData swaps in a new list and redraws. getBall and getItem
 * return null for out-of-range positions, while getView reads the list directly. The text colour
 * string given at construction is parsed on each bind when it is non-empty.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.HomeBallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的球: 每个球显示球的标题; 文字为球样式的未选中色 (未配置时用默认); 背景色由球所在的视图画.
 */
public class HomeBallAdapter extends BaseAdapter {

	private final Context context;
	private final String textColor;
	private final String backColor;
	private List<HomeBallBean> balls = new ArrayList<HomeBallBean>();

	public HomeBallAdapter(Context context, String textColor, String backColor) {
		this.context = context;
		this.textColor = textColor;
		this.backColor = backColor;
	}

	/**
	 * Expects a non-null list, because getCount calls size on it and nothing replaces null here.
	 */
	public void setData(List<HomeBallBean> balls) {
		this.balls = balls;
		notifyDataSetChanged();
	}

	/** 该位置的球, 越界时为 null */
	public HomeBallBean getBall(int position) {
		// The bounds check lets callers pass raw positions; for example, -1 or size gives null.
		return position >= 0 && position < balls.size() ? balls.get(position) : null;
	}

	@Override
	public int getCount() {
		return balls.size();
	}

	@Override
	public Object getItem(int position) {
		return getBall(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView ball = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The size is a dimension resource in pixels, used for both width and height so each ball
		// is square.
		int size = context.getResources().getDimensionPixelSize(R.dimen.home_ball_size);
		ball.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		ball.setGravity(Gravity.CENTER);
		ball.setBackgroundResource(R.drawable.home_ball_bg);
		// Without a colour string the TextView keeps its current colour. Color.parseColor throws
		// IllegalArgumentException for a string it cannot parse, such as one with no leading "#"
		// that is not a known colour name.
		if (!TextUtils.isEmpty(textColor)) {
			ball.setTextColor(Color.parseColor(textColor));
		}
		String title = balls.get(position).getTitle();
		// A null title shows as empty text, so a recycled view does not keep the previous ball's
		// title.
		ball.setText(title == null ? "" : title);
		return ball;
	}
}

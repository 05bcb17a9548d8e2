/*
 * Builds a horizontally scrolling row of text cells from a list of community beans and places it
 * in a given LinearLayout. setData stores the list, and attachTo must come after it, because
 * attachTo reads that list directly and rebuilds every cell on each call. A click reports the
 * cell's position and bean to whichever listener is set at the time of the click.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.souyue.activeshow.module.CommunityBean;

import java.util.List;

/**
 * 我的社群: 一排可横向滚动的社群 (关键词与未读数), 最后一项为 "添加".
 */
public class CommunityCarousel {

	/** 点了一项 */
	public interface ItemClickListener {
		void onItemClick(int position, CommunityBean.MyCommunityListBean item);
	}

	private final Context context;
	private ItemClickListener listener;
	private List<CommunityBean.MyCommunityListBean> items;

	/** @param style 外观, 只有一种 */
	public CommunityCarousel(Context context, Object style) {
		this.context = context;
	}

	public void setItemClickListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/** @param showCount 是否显示未读数 */
	public void setData(List<CommunityBean.MyCommunityListBean> items, boolean showCount) {
		this.items = items;
	}

	/** 换掉 layout 中原有的内容 */
	public void attachTo(LinearLayout layout) {
		layout.removeAllViews();
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		LinearLayout row = new LinearLayout(context);
		scroll.addView(row);
		// 10 dp in pixels, truncated: a density of 2.0 gives 20 px, and 1.5 gives 15 px.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			final CommunityBean.MyCommunityListBean item = items.get(i);
			TextView cell = new TextView(context);
			cell.setPadding(pad, pad, pad, pad);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(0xFF333333);
			// A local type of -1 gets the add label instead of a keyword; a count of 3 appends "
			// (3)", while zero or less appends nothing, and this applies to the add cell too.
			String text = item.getLocalType() == -1 ? "+ 添加" : item.getKeyword();
			if (item.getMutuallyCount() > 0) {
				text += " (" + item.getMutuallyCount() + ")";
			}
			cell.setText(text);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is read at click time, so a listener set after attachTo still
					// receives clicks.
					if (listener != null) {
						listener.onItemClick(position, item);
					}
				}
			});
			row.addView(cell);
		}
		layout.addView(scroll);
	}
}

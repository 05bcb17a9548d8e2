/*
 * Backs a list view with an in-memory list of SearchResultItem rows, each drawn as title,
 * description and a dislike button. Mutators change the list and then notify the view. The four
 * cursor getters read the first or last item's pushId or interest id for refresh and paging
 * requests, returning "0" when the list is empty. listType only switches the title to the interest
 * name when it is 2, and clicks go to optional listeners set by the page.
 */
package listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.SearchResultItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 首页一个球的资讯列表: 每行标题、摘要和 "不感兴趣" 按钮; 行的 id 为资讯的 pushId (兴趣圈列表为圈子 id).
 */
public class SearchResultAdapter extends BaseAdapter {

	/** 点了一行 */
	public interface OnItemClickListener {
		void onClick(SearchResultItem item);
	}

	/** 点了一行的 "不感兴趣"; position 为该行在数据中的位置 */
	public interface OnDislikeListener {
		void onDislike(View v, int position, SearchResultItem item);
	}

	private final Context context;
	/**
	 * Owned by the adapter. addAll copies the caller's elements in, so later changes to the
	 * caller's list are not seen here.
	 */
	private final List<SearchResultItem> items = new ArrayList<SearchResultItem>();
	/** 0 精选, 1 热点, 2 兴趣圈 */
	private int listType;
	private OnItemClickListener itemClickListener;
	private OnDislikeListener dislikeListener;

	public SearchResultAdapter(Context context) {
		this.context = context;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDislikeListener(OnDislikeListener listener) {
		dislikeListener = listener;
	}

	/** 加到末尾; null 不加 */
	public void addAll(List<SearchResultItem> data) {
		if (data != null) {
			items.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void remove(SearchResultItem item) {
		// List.remove(Object) drops only the first element equal to item; when nothing matches,
		// the list is unchanged but the view is still notified.
		items.remove(item);
		notifyDataSetChanged();
	}

	/** 去掉该时间的资讯 */
	public void removeByTime(String time) {
		// Deleting through the iterator avoids a ConcurrentModificationException while looping.
		// This method does not notify, so the caller must refresh the view afterwards.
		for (Iterator<SearchResultItem> it = items.iterator(); it.hasNext();) {
			String date = it.next().date();
			// Items with a null date never match, and a null time matches nothing.
			if (date != null && date.equals(time)) {
				it.remove();
			}
		}
	}

	/** 刷新时的起点: 第一行的 id, 没有行时为 "0" */
	public String getRefreshIndexId() {
		// Example: with pushIds 42 and 41 in order, this gives "42" and getLastId gives "41"; an
		// empty list gives "0" for both.
		return items.isEmpty() ? "0" : String.valueOf(items.get(0).pushId());
	}

	/** 兴趣圈列表刷新时的起点: 第一行的圈子 id */
	public String getInterestRefreshIndexId() {
		return items.isEmpty() ? "0" : String.valueOf(items.get(0).getInterest_id());
	}

	/** 下一页的起点: 最后一行的 id */
	public String getLastId() {
		return items.isEmpty() ? "0" : String.valueOf(items.get(items.size() - 1).pushId());
	}

	/** 兴趣圈列表下一页的起点: 最后一行的圈子 id */
	public String getLastInterestId() {
		return items.isEmpty() ? "0" : String.valueOf(items.get(items.size() - 1).getInterest_id());
	}

	/** 行移出屏幕时放掉它的点击监听 */
	public AbsListView.RecyclerListener getAdapterCallback() {
		// A recycled row's running animation is cleared so the view does not carry it into its
		// next position.
		return new AbsListView.RecyclerListener() {
			@Override
			public void onMovedToScrapHeap(View view) {
				view.clearAnimation();
			}
		};
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, not a data id, so ids shift whenever rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every row is inflated from mixed_list_item, so a recycled convertView always has the
		// same child ids.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.mixed_list_item, parent, false);
		// item and position are captured for the listeners below. The listeners are set again on
		// every bind, so a recycled row reports its current item.
		final SearchResultItem item = items.get(position);
		((TextView) row.findViewById(R.id.mixed_item_title)).setText(
				listType == 2 && item.interestName() != null ? item.interestName() : item.title());
		((TextView) row.findViewById(R.id.mixed_item_desc)).setText(item.description());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so a listener set after the rows are
				// drawn still receives clicks.
				if (itemClickListener != null) {
					itemClickListener.onClick(item);
				}
			}
		});
		row.findViewById(R.id.mixed_item_dislike).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dislikeListener != null) {
					dislikeListener.onDislike(v, position, item);
				}
			}
		});
		return row;
	}
}

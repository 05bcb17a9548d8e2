/*
 * Binds circle rows (categories or interest circles) from the adapter's own list into the
 * comm_circle_item layout. Only interest-circle rows get a join/quit button whose text and
 * selected state follow hasSub; a tap is handed to the SubActionListener.
 */
package circlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.activeshow.module.MyCircleListBean;
import com.veldania.souyue.activeshow.module.ThreeLineDescItem;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;
import imageloader.ImageOptions;

/**
 * 圈子列表 (分类或兴趣圈): 图标、标题与描述; 兴趣圈行带加入/退出按钮, 点按钮回调 SubActionListener.
 */
public class CircleListAdapter extends BaseAdapter {

	/** 点了一行的加入/退出按钮 */
	public interface SubActionListener {
		void onSubClick(ThreeLineDescItem item);
	}

	/**
	 * One options object shared by every adapter: images cached in memory, and default_small shown
	 * when the logo address is empty or loading fails.
	 */
	private static final ImageOptions OPTIONS = new ImageOptions.ImageOptionsBuilder().cacheInMemory(true)
			.showImageForEmptyUri(R.drawable.default_small).showImageOnFail(R.drawable.default_small).build();

	private final Context context;
	/**
	 * Starts empty, so getCount is 0 until items are set or added; the constructor leaves it empty
	 * when given null.
	 */
	private List<ThreeLineDescItem> items = new ArrayList<ThreeLineDescItem>();
	private SubActionListener subActionListener;

	public CircleListAdapter(Context context, List<? extends ThreeLineDescItem> items) {
		this.context = context;
		if (items != null) {
			setItems(items);
		}
	}

	public void setSubActionListener(SubActionListener listener) {
		this.subActionListener = listener;
	}

	/** 换成 items 的各行 (之后的增删在 getItems 的列表上) */
	public void setItems(List<? extends ThreeLineDescItem> items) {
		// Copies the caller's list so later changes to it do not reach the adapter; items must not
		// be null here.
		this.items = new ArrayList<ThreeLineDescItem>(items);
		notifyDataSetChanged();
	}

	public List<ThreeLineDescItem> getItems() {
		return items;
	}

	public void addItems(List<? extends ThreeLineDescItem> more) {
		items.addAll(more);
		notifyDataSetChanged();
	}

	public Object getItemAt(int position) {
		return items.get(position);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one and inflates only otherwise, so every
		// field below is reset on each bind.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.comm_circle_item, parent, false);
		final ThreeLineDescItem item = items.get(position);
		((TextView) row.findViewById(R.id.comm_circle_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.comm_circle_desc)).setText(item.getDesc());
		ImageLoader.getInstance().displayImage(item.getLogo(), (ImageView) row.findViewById(R.id.comm_circle_logo), OPTIONS);
		TextView sub = (TextView) row.findViewById(R.id.comm_circle_sub);
		// Visibility is set in both branches because a recycled row may have shown the other kind
		// of item.
		if (item instanceof MyCircleListBean.RecommendInterestListBean) {
			sub.setVisibility(View.VISIBLE);
			sub.setSelected(item.hasSub());
			sub.setText(item.hasSub() ? R.string.comm_circle_quit : R.string.comm_circle_join);
			// A new listener is set on each bind so a recycled button points at the item now
			// shown; the listener field is read at tap time, so setting it later still works.
			sub.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (subActionListener != null) {
						subActionListener.onSubClick(item);
					}
				}
			});
		} else {
			sub.setVisibility(View.GONE);
		}
		return row;
	}
}

/*
 * Adapts one page of EmojiEntity items to square ImageView cells in a grid. Each cell forwards its
 * click, with that cell's emoji, to the given OnEmojiClickListener.
 */
package emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 一页表情的格子; 点格子交给 OnEmojiClickListener.
 */
public class EmojiGridAdapter extends BaseAdapter {

	private final Context context;
	private final OnEmojiClickListener listener;
	private final List<EmojiEntity> emojis;

	public EmojiGridAdapter(Context context, OnEmojiClickListener listener, List<EmojiEntity> emojis) {
		this.context = context;
		this.listener = listener;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast to ImageView, so the grid must hold only cells made here.
		ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(context);
		int size = (int) (36 * context.getResources().getDisplayMetrics().density);
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		final EmojiEntity emoji = emojis.get(position);
		cell.setImageResource(emoji.getResId());
		// The listener is set again on every bind, so a recycled cell reports its current emoji,
		// not the one it first showed.
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEmojiClick(emoji);
			}
		});
		return cell;
	}
}

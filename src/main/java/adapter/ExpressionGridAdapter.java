/*
 * Shows one page of emoji as ImageViews, one per Emoji in the given list. A tapped emoji is passed
 * to the EmojiItemListener given at construction, which is called directly and so must be
 * non-null.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.souyue.view.ExpressionView;

import emoji.Emoji;

import java.util.List;

/**
 * 表情面板一页的表情格子; 点一个表情回调 EmojiItemListener.
 */
public class ExpressionGridAdapter extends BaseAdapter {

	private final Context context;
	private final ExpressionView.EmojiItemListener listener;
	private final List<Emoji> emojis;

	public ExpressionGridAdapter(Context context, ExpressionView.EmojiItemListener listener, List<Emoji> emojis) {
		this.context = context;
		this.listener = listener;
		this.emojis = emojis;
	}

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Emoji getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView view = convertView != null ? (ImageView) convertView : new ImageView(context);
		// A recycled cell is pointed at this position's image and gets a fresh click listener, so
		// it never reports the emoji it showed before.
		view.setImageResource(emojis.get(position).getResId());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.emojiItemClick(emojis.get(position));
			}
		});
		return view;
	}
}

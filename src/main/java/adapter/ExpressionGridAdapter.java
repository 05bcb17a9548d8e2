package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.souyue.view.ExpressionView;

import java.util.List;

import emoji.Emoji;

/**
 * 表情键盘的一页: 每格一个表情, 点击告诉 listener.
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
	public Object getItem(int position) {
		return emojis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		if (view == null) {
			view = new ImageView(context);
			int size = (int) (36 * context.getResources().getDisplayMetrics().density);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		final Emoji emoji = emojis.get(position);
		view.setImageResource(emoji.getResId());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.emojiItemClick(emoji);
			}
		});
		return view;
	}
}

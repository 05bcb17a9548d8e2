/*
 * Shows recent service-account messages as rows with avatar, name, digest, formatted date and
 * unread badge. setMessages puts the given entries into the adapter's own list and redraws, so
 * later changes to the caller's list reach the rows only when it is called again. Row ids are the
 * service ids, not positions.
 */
package adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tuita.sdk.im.db.module.ServiceMessageRecent;
import com.veldania.souyue.R;
import com.veldania.souyue.im.view.SwipeListView;
import com.veldania.souyue.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务号列表: per service account its name, latest message, time and unread count.
 */
public class ServiceMessageAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<ServiceMessageRecent> messages = new ArrayList<ServiceMessageRecent>();
	/**
	 * Shared by all rows: the default head image shows while loading, for an empty URI and on
	 * failure, and loaded avatars are cached in memory.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head).cacheInMemory(true).build();

	public ServiceMessageAdapter(Activity activity, SwipeListView listView) {
		this.activity = activity;
	}

	public void setMessages(List<ServiceMessageRecent> list) {
		messages.clear();
		// Expects a non-null list; addAll throws NullPointerException on null, after clear has
		// already emptied the rows.
		messages.addAll(list);
		notifyDataSetChanged();
	}

	public ServiceMessageRecent getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return messages.get(position).getService_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.im_service_msg_item, parent, false);
		}
		ServiceMessageRecent m = messages.get(position);
		// Each bind starts a load into the row's image view, and the options show the default head
		// until it completes.
		ImageLoader.getInstance().displayImage(m.getService_avatar(),
				(ImageView) convertView.findViewById(R.id.iv_avatar), options);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(m.getService_name());
		((TextView) convertView.findViewById(R.id.tv_digest)).setText(m.getDigest());
		((TextView) convertView.findViewById(R.id.tv_date)).setText(StringUtils.formatDate(m.getDate()));
		TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
		unread.setText(String.valueOf(m.getUnread_count()));
		// The badge is hidden at zero or below, but its text is set on every bind, so a recycled
		// row never shows a stale count when it becomes visible again.
		unread.setVisibility(m.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}

/*
 * Shows a row of avatar images from a list of URLs, loading each through the shared image loader
 * into a square image view. The URL list is held by reference, so the caller edits it and notifies
 * the adapter to add or remove avatars.
 */
package avatarlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.souyue.R;

import java.util.List;

/**
 * 已选联系人的头像条.
 */
public class SelectedAvatarAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> avatarUrls;
	/**
	 * The default head covers loading, empty URLs and failures, and loaded images are cached in
	 * memory.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head).cacheInMemory(true).build();

	public SelectedAvatarAdapter(Context context, List<String> avatarUrls) {
		this.context = context;
		this.avatarUrls = avatarUrls;
	}

	@Override
	public int getCount() {
		return avatarUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return avatarUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is taken to be an ImageView, the only type this adapter creates.
		ImageView view = (ImageView) convertView;
		if (view == null) {
			// 40 dp in pixels, e.g. 120 px at density 3.0. Size and scale are set once when the
			// view is made and kept on reuse.
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			view = new ImageView(context);
			view.setLayoutParams(new AbsListView.LayoutParams(size, size));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(avatarUrls.get(position), view, options);
		return view;
	}
}

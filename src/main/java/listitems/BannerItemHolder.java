/*
 * Banner row holder that only supplies the image layout to SimpleItemHolder; the two zero
 * constructor arguments are passed through as given.
 */
package listitems;

import android.content.Context;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter;
import com.veldania.souyue.adapter.baselistadapter.SimpleItemHolder;

/**
 * 横幅行 (类型码 87): 大图与标题.
 */
public final class BannerItemHolder extends SimpleItemHolder {

	public BannerItemHolder(Context context, BaseListAdapter adapter) {
		super(context, 0, 0, adapter, R.layout.listitem_image);
	}
}

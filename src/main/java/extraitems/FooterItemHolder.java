/*
 * A list row with no logic of its own, shown by SimpleItemHolder using the listitem_text layout.
 */
package extraitems;

import android.content.Context;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter;
import com.veldania.souyue.adapter.baselistadapter.SimpleItemHolder;

/**
 * 列表尾行 (类型码 89), 如 "查看更多".
 */
public final class FooterItemHolder extends SimpleItemHolder {

	public FooterItemHolder(Context context, BaseListAdapter adapter) {
		super(context, 0, 0, adapter, R.layout.listitem_text);
	}
}

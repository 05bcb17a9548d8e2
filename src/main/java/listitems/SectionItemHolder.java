/*
 * Section title row holder that only supplies the text layout to SimpleItemHolder; the two zero
 * constructor arguments are passed through as given.
 */
package listitems;

import android.content.Context;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter;
import com.veldania.souyue.adapter.baselistadapter.SimpleItemHolder;

/**
 * 分段标题行 (类型码 83).
 */
public final class SectionItemHolder extends SimpleItemHolder {

	public SectionItemHolder(Context context, BaseListAdapter adapter) {
		super(context, 0, 0, adapter, R.layout.listitem_text);
	}
}

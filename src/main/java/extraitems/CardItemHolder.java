package extraitems;

import android.content.Context;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter;
import com.veldania.souyue.adapter.baselistadapter.SimpleItemHolder;

/**
 * 卡片行 (类型码 92): 图与标题, 没有底栏.
 */
public final class CardItemHolder extends SimpleItemHolder {

	public CardItemHolder(Context context, BaseListAdapter adapter) {
		super(context, 0, 0, adapter, R.layout.listitem_image);
	}
}

/*
 * Shows one short-video row holding a left dynamic and an optional right one. getView inflates the
 * layout and wires both delete views to this holder, and bindData fills them from the adapter
 * item. onClick then passes the chosen dynamic's id to the list manager's play listener.
 */
package extraitems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.adapter.baselistadapter.BaseListAdapter;
import com.veldania.souyue.adapter.baselistadapter.BaseListItemHolder;
import com.veldania.souyue.wrestle.bean.WrestleDynamicBean;
import com.veldania.souyue.wrestle.bean.WrestleShortPlayerBean;

/**
 * 短视频的一行 (类型码 92): 左右两条动态的标题 (右边为空时空着). 自己的行 (type 2) 每条可删除:
 * 交给列表页在 ListManager 上注册的 playListener, 带上那条动态的 id.
 */
public final class CardItemHolder extends BaseListItemHolder {

	private TextView leftTitle;
	private TextView leftDelete;
	private View right;
	private TextView rightTitle;
	private TextView rightDelete;
	private WrestleShortPlayerBean row;

	public CardItemHolder(Context context, BaseListAdapter adapter) {
		super(context, 0, 0, adapter);
	}

	@Override
	public View getView() {
		itemView = View.inflate(context, R.layout.wrestle_short_vedio_item, null);
		leftTitle = (TextView) itemView.findViewById(R.id.short_vedio_left_title);
		leftDelete = (TextView) itemView.findViewById(R.id.short_vedio_left_delete);
		right = itemView.findViewById(R.id.short_vedio_right);
		rightTitle = (TextView) itemView.findViewById(R.id.short_vedio_right_title);
		rightDelete = (TextView) itemView.findViewById(R.id.short_vedio_right_delete);
		leftDelete.setOnClickListener(this);
		rightDelete.setOnClickListener(this);
		return super.getView();
	}

	@Override
	public void bindData(int position) {
		// The item at this position must be a WrestleShortPlayerBean; the row is kept for onClick.
		row = (WrestleShortPlayerBean) adapter.getItem(position);
		int delete = row.getType() == 2 ? View.VISIBLE : View.GONE;
		leftTitle.setText(row.getLeftDynamic().getTitle());
		leftDelete.setVisibility(delete);
		// INVISIBLE keeps the right half's space in the layout.
		right.setVisibility(row.getRightDynamic() == null ? View.INVISIBLE : View.VISIBLE);
		// The right delete view is updated only when a right dynamic exists; otherwise its parent
		// is hidden.
		if (row.getRightDynamic() != null) {
			rightTitle.setText(row.getRightDynamic().getTitle());
			rightDelete.setVisibility(delete);
		}
	}

	@Override
	public void onClick(View v) {
		// Any view other than leftDelete is taken as the right one.
		WrestleDynamicBean dynamic = v == leftDelete ? row.getLeftDynamic() : row.getRightDynamic();
		listManager.getPlayListener().onCallback(dynamic.getId());
	}
}

/*
 * Inflates listitem_bottom once, on the first getView call. It hides all six action buttons and
 * then shows the ones the subclass listed. bindData reads the item's FootItemBean through the
 * adapter and fills in the source, counts and selected states. Clicks go to ListManager with this
 * holder and the bound data. The public setters, updaters and playUpAnimation let a caller refresh
 * the bar after an action.
 */
package com.veldania.souyue.adapter.baselistadapter;

import android.content.Context;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.listmodule.BaseListData;
import com.veldania.souyue.module.listmodule.FootItemBean;

/**
 * 底栏: 布局 listitem_bottom 里子类列出的那些按钮 (其余隐藏). 点击交给 ListManager: 赞、踩、收藏、
 * 分享、评论 (CommentDialog) 与不感兴趣.
 */
public abstract class BottomViewHolderBase implements BottomViewHolder, View.OnClickListener {

	/**
	 * Every clickable action. getView attaches this listener to each one and hides them all before
	 * showing the subclass's list.
	 */
	private static final int[] ACTIONS = { R.id.bottom_up, R.id.bottom_down, R.id.bottom_comment,
			R.id.bottom_favorite, R.id.bottom_share, R.id.bottom_dislike };

	protected final Context context;
	protected final int bottomType;
	protected final BaseListAdapter adapter;
	protected ListManager listManager;
	/**
	 * Ids taken from ACTIONS and passed by the subclass constructor. CommentBottomViewHolder, for
	 * example, passes up and comment, so the other four stay hidden.
	 */
	private final int[] shown;
	private View view;
	private TextView sourceText;
	private TextView upText;
	private TextView downText;
	private TextView commentText;
	private TextView favoriteText;
	/**
	 * The item bound last. It is null until the first bindData, and onClick ignores clicks until
	 * then.
	 */
	private BaseListData data;
	private int position;

	/** @param shown 显示的按钮 (ACTIONS 中的 id) */
	BottomViewHolderBase(Context context, int bottomType, BaseListAdapter adapter, int... shown) {
		this.context = context;
		this.bottomType = bottomType;
		this.adapter = adapter;
		this.shown = shown;
	}

	@Override
	public View getView() {
		// The view and its child lookups are made only once; later calls return the same view.
		if (view == null) {
			view = View.inflate(context, R.layout.listitem_bottom, null);
			sourceText = (TextView) view.findViewById(R.id.bottom_source);
			upText = (TextView) view.findViewById(R.id.bottom_up);
			downText = (TextView) view.findViewById(R.id.bottom_down);
			commentText = (TextView) view.findViewById(R.id.bottom_comment);
			favoriteText = (TextView) view.findViewById(R.id.bottom_favorite);
			for (int id : ACTIONS) {
				View action = view.findViewById(id);
				action.setOnClickListener(this);
				action.setVisibility(View.GONE);
			}
			// Runs after the hide loop, so only the listed ids end up visible.
			for (int id : shown) {
				view.findViewById(id).setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	@Override
	public void bindData(int position) {
		this.position = position;
		// The adapter's item at this position must be a BaseListData, or the cast throws.
		data = (BaseListData) adapter.getItem(position);
		FootItemBean foot = data.getFootView();
		// A missing foot, or a foot with no source, shows an empty source line.
		sourceText.setText(foot == null || foot.getSource() == null ? "" : foot.getSource());
		if (foot != null) {
			commentText.setText(context.getString(R.string.list_bottom_comment, foot.getCommentCount()));
			// A flag value of 1 means checked; any other value shows unchecked. The same rule
			// applies to down and favorite.
			setUpChecked(foot.getIsUp() == 1);
			updateUpCount();
			setDownChecked(foot.getIsDown() == 1);
			updateDownCount();
			setFavoriteChecked(foot.getIsFavorator() == 1);
		}
	}

	@Override
	public void recycle() {
	}

	@Override
	public void setListManager(ListManager manager) {
		this.listManager = manager;
	}

	@Override
	public void onClick(View v) {
		// Clicks that come before a manager and data are set do nothing.
		if (listManager == null || data == null) {
			return;
		}
		FootItemBean foot = data.getFootView();
		switch (v.getId()) {
		case R.id.bottom_up:
			// A tap on an item that is already liked sends nothing. Down follows the same rule
			// below.
			if (foot.getIsUp() != 1) {
				listManager.commentUp(this, v, data);
			}
			break;
		case R.id.bottom_down:
			if (foot.getIsDown() != 1) {
				listManager.commentDown(this, data);
			}
			break;
		case R.id.bottom_favorite:
			// Favorite is a toggle, so it is sent in both the checked and unchecked state.
			listManager.toggleFavorite(this, data);
			break;
		case R.id.bottom_share:
			listManager.share(data);
			break;
		case R.id.bottom_comment:
			listManager.openCircleComment(data);
			break;
		case R.id.bottom_dislike:
			// Unlike the other actions, this passes the clicked view and the bound position along
			// with the data.
			listManager.showDislikePopup(v, position, data);
			break;
		default:
			break;
		}
	}

	public void setUpChecked(boolean checked) {
		upText.setSelected(checked);
	}

	public void updateUpCount() {
		// Reads the count from the bound item's foot, so the label shows a new count only after
		// that bean has changed.
		upText.setText(context.getString(R.string.list_bottom_up, data.getFootView().getUpCount()));
	}

	/** 赞之后的放大动画 */
	public void playUpAnimation() {
		// Scales the up text from 1 to 1.4 around its center over 200 ms. The single reverse
		// repeat brings it back, so the effect lasts 400 ms in all.
		ScaleAnimation animation = new ScaleAnimation(1f, 1.4f, 1f, 1.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setRepeatCount(1);
		animation.setRepeatMode(ScaleAnimation.REVERSE);
		upText.startAnimation(animation);
	}

	public void setDownChecked(boolean checked) {
		downText.setSelected(checked);
	}

	public void updateDownCount() {
		downText.setText(context.getString(R.string.list_bottom_down, data.getFootView().getDownCount()));
	}

	public void setFavoriteChecked(boolean checked) {
		favoriteText.setSelected(checked);
		// The selected state and the label switch together between the favorite and favorited
		// strings.
		favoriteText.setText(checked ? R.string.list_bottom_favorited : R.string.list_bottom_favorite);
	}
}

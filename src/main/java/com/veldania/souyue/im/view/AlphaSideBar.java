/*
 * Draws 27 index labels, '#' then A to Z, in equal vertical cells and maps a touch to the label
 * under it. While a finger is down or moving, that label shows in the optional letter view and the
 * attached list jumps to the matching section; any other action hides the letter view. Both views
 * come from setListView and setLetterView, and each effect is skipped while its view is null.
 */
package com.veldania.souyue.im.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A-Z 索引条. Touching a letter shows it in the letter view and scrolls the list to that
 * section, when the list's adapter is a {@link SectionIndexer} whose sections are the letters.
 */
public class AlphaSideBar extends View {

	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ListView listView;
	private TextView letterView;

	public AlphaSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/** 触摸时显示当前字母的 view */
	public void setLetterView(TextView letterView) {
		this.letterView = letterView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each label gets an equal cell with its baseline at 0.8 of the cell, so a 270 px bar
		// gives 10 px cells with baselines at 8, 18, ... 268.
		float cell = getHeight() / (float) LETTERS.length();
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The touch's fraction of the height times 27, truncated: y = 135 on a 270 px bar gives
		// index 13, the letter 'M'.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		// Clamping keeps a finger dragged above or below the bar on '#' or 'Z'.
		index = Math.max(0, Math.min(LETTERS.length() - 1, index));
		String letter = LETTERS.substring(index, index + 1);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (letterView != null) {
				letterView.setText(letter);
				letterView.setVisibility(VISIBLE);
			}
			scrollTo(letter);
			return true;
		default:
			if (letterView != null) {
				letterView.setVisibility(INVISIBLE);
			}
			return true;
		}
	}

	private void scrollTo(String letter) {
		if (listView == null) {
			return;
		}
		Adapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof SectionIndexer)) {
			return;
		}
		SectionIndexer indexer = (SectionIndexer) adapter;
		Object[] sections = indexer.getSections();
		for (int i = 0; i < sections.length; i++) {
			if (letter.equals(sections[i])) {
				// Header views shift list positions, so their count is added to the adapter's
				// section position.
				listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
				return;
			}
		}
	}
}

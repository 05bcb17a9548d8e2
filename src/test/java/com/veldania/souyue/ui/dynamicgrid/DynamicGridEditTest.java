/*
 * Exercises DynamicGridEdit, whose inner GridView here shows the six items plus one more cell.
 * editGrid inflates and lays out the widget and wires its edit listener into the editMode field.
 * The tests feed raw MotionEvents through dispatchTouchEvent to drag a cell in edit mode and check
 * the reordered adapter. They also check that a null adapter is accepted, and that dropping after
 * the dragged cell has scrolled off screen removes the floating copy.
 */
package com.veldania.souyue.ui.dynamicgrid;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.AGridDynamic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adapter.DynamicGridAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicGridEditTest {

	/**
	 * Last value passed to onEditModeChanged by the listener set in editGrid.
	 */
	private boolean editMode;

	@Test
	public void dragInEditModeMovesTheItem() {
		List<AGridDynamic> items = new ArrayList<AGridDynamic>();
		for (String name : new String[] {"要闻", "体育", "财经", "科技", "娱乐", "汽车"}) {
			items.add(new AGridDynamic(name));
		}
		DynamicGridEdit grid = editGrid(items);
		GridView cells = (GridView) grid.findViewById(R.id.dynamic_grid);
		// 6 项加尾部 "6个订阅"
		assertEquals(7, cells.getChildCount());

		grid.startEdit();
		assertTrue(editMode);
		// 按住 "要闻", 拖到 "财经" 的格子
		View from = cells.getChildAt(0);
		View to = cells.getChildAt(2);
		float x = from.getLeft() + from.getWidth() / 2f;
		float y = from.getTop() + from.getHeight() / 2f;
		float tx = to.getLeft() + to.getWidth() / 2f;
		float ty = to.getTop() + to.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// DOWN, a MOVE 20 pixels along, a MOVE onto the target's centre and then UP are sent in
		// that order. All four share down time t and have rising event times, and the first MOVE
		// stays near the start point before the jump to the target.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 20, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, tx, ty, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, tx, ty, 0));
		grid.stopEdit();
		// Runs any work the drop or stopEdit posted to the main looper before the adapter is read.
		shadowOf(Looper.getMainLooper()).idle();

		DynamicGridAdapter adapter = grid.getDataAdapter();
		// Moving item 0 onto position 2 shifts the two items in between down by one, so [要闻, 体育,
		// 财经, 科技] becomes [体育, 财经, 要闻, 科技].
		assertEquals("体育", adapter.getItemAt(0).getName());
		assertEquals("财经", adapter.getItemAt(1).getName());
		assertEquals("要闻", adapter.getItemAt(2).getName());
		assertEquals("科技", adapter.getItemAt(3).getName());
	}

	@Test
	public void clearingTheAdapterOnTearDownDoesNotCrash() {
		DynamicGridEdit grid = editGrid(new ArrayList<AGridDynamic>());
		// Passing null must not throw, and the inner GridView's adapter then reads back as null.
		grid.setAdapter(null);
		assertNull(((GridView) grid.findViewById(R.id.dynamic_grid)).getAdapter());
	}

	@Test
	public void dropAfterTheCellScrolledAwayEndsTheDrag() {
		List<AGridDynamic> items = new ArrayList<AGridDynamic>();
		// Sixty items make the grid taller than its view, so setSelection(50) below can scroll
		// cell 0 out of sight.
		for (int i = 0; i < 60; i++) {
			items.add(new AGridDynamic("频道" + i));
		}
		DynamicGridEdit grid = editGrid(items);
		GridView cells = (GridView) grid.findViewById(R.id.dynamic_grid);
		grid.startEdit();
		View from = cells.getChildAt(0);
		float x = from.getLeft() + from.getWidth() / 2f;
		float y = from.getTop() + from.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 20, y, 0));
		// 拖着 "频道0" 时宫格滚到底, 它的格子移出屏幕, 再松手
		cells.setSelection(50);
		// Measuring and laying out at the grid's current size applies the new scroll position at
		// once, before the UP event is sent.
		cells.measure(View.MeasureSpec.makeMeasureSpec(cells.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(cells.getHeight(), View.MeasureSpec.EXACTLY));
		cells.layout(cells.getLeft(), cells.getTop(), cells.getRight(), cells.getBottom());
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + 20, y, 0));
		grid.stopEdit();
		shadowOf(Looper.getMainLooper()).idle();
		// 拖动的副本已去掉, 原来的格子又显示
		assertEquals(1, grid.getChildCount());
		assertEquals(View.VISIBLE, from.getVisibility());
	}

	/** The subscription grid with items, laid out in a new screen; editMode follows its edit listener. */
	private DynamicGridEdit editGrid(List<AGridDynamic> items) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DynamicGridEdit grid = (DynamicGridEdit) LayoutInflater.from(activity).inflate(R.layout.dynamic_grid_edit, null);
		activity.setContentView(grid);
		// initView runs before setAdapter, and the looper is idled at the end so the cells are
		// laid out before a test reads child counts or positions.
		grid.initView();
		grid.setAdapter(new DynamicGridAdapter(activity, items));
		grid.setEditListener(new DynamicGridEdit.EditListener() {
			@Override
			public void onEditModeChanged(boolean isEditMode) {
				editMode = isEditMode;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		return grid;
	}
}

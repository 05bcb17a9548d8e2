/*
 * Wraps a grid of dynamic items in a frame that supports drag reordering in edit mode. initView
 * must run first: it finds the grid, adds the footer that shows the item count, and sizes the
 * auto-scroll step. In edit mode, a finger moving more than 10 px starts a drag, and a clone of
 * the touched cell is added to this frame to follow the finger. As the finger crosses other cells,
 * adjustDragItem reorders the adapter and animates the shifting cells, while run, a self-reposting
 * frame loop started by startEdit, scrolls the grid when the clone reaches the top or bottom edge.
 * On release, animateDropBack settles the clone onto its new cell and removes it.
 */
package com.veldania.souyue.ui.dynamicgrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.AGridDynamic;
import com.veldania.souyue.view.GridViewWithHeaderAndFooter;
import com.veldania.souyue.view.ItemDynamicCircle;

import adapter.DynamicGridAdapter;

import java.util.LinkedList;

/**
 * dynamic grid
 */
public class DynamicGridEdit extends FrameLayout implements Runnable {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Found by id in initView; every grid call needs initView to have run first.
     */
    GridViewWithHeaderAndFooter gridView;
    private View footerView;
    private TextView totalText;
    /**
     * setAdapter casts to DynamicGridAdapter, so any other adapter type throws ClassCastException.
     */
    DynamicGridAdapter dataAdapter;

    private AdapterView.OnItemLongClickListener userLongClickListener;
    private AdapterView.OnItemClickListener userClickListener;
    private int spanCount = 3;
    /**
     * Clones added to this frame during drags; animateDropBack removes each one as it settles.
     */
    LinkedList<ItemDynamicCircle> dragViews;
    /**
     * The clone following the finger, set when a drag starts on an ItemDynamicCircle cell and
     * cleared to null by animateDropBack.
     */
    ItemDynamicCircle dragView;
    /**
     * The real cell under the drag, hidden while its clone moves and shown again by
     * animateDropBack.
     */
    View draggedView;
    /**
     * Last position of the tracked pointer in this view; adjustDragItem uses it to find the cell
     * under the finger.
     */
    int moveX;
    int moveY;
    /**
     * Number of cell-shift animations still running: animateItemShift increments it and its
     * animation listener decrements it.
     */
    int moveCount = 0;
    /**
     * dragPosition is the adapter position the dragged item currently holds; targetPosition is the
     * position under the finger at the last check.
     */
    int dragPosition;
    int targetPosition;
    /**
     * Where the tracked pointer went down; drag offsets are measured from this point.
     */
    int downX;
    int downY;

    // 1: 拖到顶部向上滚动, -1: 拖到底部向下滚动, 0: 不滚动
    int scrollDirection;
    /**
     * Id of the pointer being tracked, captured on ACTION_DOWN from pointer index 0.
     */
    int pointerId;
    boolean editMode;
    boolean dragging;
    /**
     * Auto-scroll amount in pixels. It starts as 8 dp and is replaced during a drag by how far the
     * clone is past the edge.
     */
    private int scrollStep = 0;
    /**
     * Keeps the run loop reposting itself; true between startEdit and stopEdit.
     */
    boolean scrolling = false;
    /**
     * originRect holds the dragged cell's bounds at drag start; dragRect is that rectangle moved
     * by the finger's offset.
     */
    Rect originRect;
    Rect dragRect;
    /**
     * Each item picked up for dragging is appended here after setmState(2).
     */
    LinkedList<AGridDynamic> dynamicList;
    /**
     * Must be set before startEdit or stopEdit, which call it without a null check.
     */
    EditListener editListener;

    public DynamicGridEdit(Context context) {
        super(context);
        this.context = context;
    }

    public DynamicGridEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DynamicGridEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public final DynamicGridAdapter getDataAdapter() {
        return dataAdapter;
    }

    public final void initView() {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.dynamic_grid);
        // 8 dp rounded to pixels; for example, density 2.0 gives 16.5, which the cast makes 16.
        scrollStep = (int) (getResources().getDisplayMetrics().density * 8 + 0.5f);
        dragViews = new LinkedList<ItemDynamicCircle>();
        dynamicList = new LinkedList<AGridDynamic>();
        moveCount = 0;

        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.sub_footer_view, null);
        totalText = (TextView) footerView.findViewById(R.id.tv_total);
        // The footer holds totalText, which updateTotalCount fills with the item count.
        gridView.addFooterView(footerView, null, true);
    }

    public final void setAdapter(ListAdapter adapter) {
        gridView.setAdapter(adapter);
        dataAdapter = (DynamicGridAdapter) adapter;
        // The footer text is refreshed right away so the count matches the new adapter.
        updateTotalCount();
    }

    public final void setEditListener(EditListener l) {
        editListener = l;
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final void startEdit() {
        // INVISIBLE rather than GONE keeps the text's space in the footer, so the grid layout does
        // not shift.
        totalText.setVisibility(View.INVISIBLE);
        editMode = true;
        editListener.onEditModeChanged(editMode);
        gridView.setEditMode(editMode);
        // Starts the frame loop: run reposts itself for as long as scrolling stays true.
        scrolling = true;
        post(this);
    }

    public final void updateTotalCount() {
        // Skipped silently until both initView and setAdapter have run; for example, 12 items show
        // 12个订阅.
        if (totalText != null && dataAdapter != null)
            totalText.setText(dataAdapter.getCount() + "个订阅");
    }

    public final void stopEdit() {
        updateTotalCount();
        totalText.setVisibility(View.VISIBLE);
        editMode = false;
        editListener.onEditModeChanged(editMode);
        gridView.setEditMode(editMode);
        // With scrolling false, the next run still handles scrollDirection once but does not
        // repost, which ends the loop.
        scrolling = false;
    }

    /**
     * One frame of auto-scroll. It reposts itself first (on the animation frame from API 16,
     * otherwise after 10 ms) so the loop continues. Then, if the clone is past an edge, it re-runs
     * adjustDragItem so the reordering follows the content moving under the clone, and scrolls by
     * a fifth of scrollStep with no duration. For example, a clone 40 px above the top gives
     * scrollStep 40 and moves the grid -8 px per frame, toward earlier items.
     */
    @Override
    @SuppressLint("NewApi")
    public void run() {
        if (scrolling) {
            if (Build.VERSION.SDK_INT >= 16) {
                postOnAnimation(this);
            } else {
                postDelayed(this, 10);
            }
        }
        switch (scrollDirection) {
            case -1:
                adjustDragItem();
                gridView.smoothScrollBy(scrollStep / 5, 0);
                break;
            case 1:
                adjustDragItem();
                gridView.smoothScrollBy(-scrollStep / 5, 0);
                break;
            default:
                break;
        }
    }

    public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        userLongClickListener = listener;
        // The grid receives the internal listener, which forwards to the caller's listener;
        // initView must have run.
        gridView.setOnItemLongClickListener(internalLongClickListener);
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        userClickListener = listener;
        gridView.setOnItemClickListener(internalClickListener);
    }

    private AdapterView.OnItemLongClickListener internalLongClickListener =
        new AdapterView.OnItemLongClickListener() {
        	@Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view,
                                           final int position, final long id) {
                // 长按进行操作处理
                boolean consumed = false;
                if (!isEnabled()) {
                    return false;
                }
                // Outside edit mode the press is forwarded and reported as handled, so the grid
                // does not also fire a click. In edit mode the press is left unhandled, because
                // dragging is driven by touch moves instead.
                if (!editMode) {
                    if (userLongClickListener != null) {
                        userLongClickListener.onItemLongClick(parent, view, position, id);
                    }
                    consumed = true;
                }

                return consumed;
            }
        };
    /**
     * Taps do nothing in edit mode or while this frame is disabled; otherwise they go to the
     * caller's listener.
     */
    private AdapterView.OnItemClickListener internalClickListener =
        new AdapterView.OnItemClickListener() {
        	@Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // 点击进行操作处理
                if (editMode || !isEnabled()) {
                } else if (userClickListener != null) {
                    userClickListener.onItemClick(parent, view, position, id);
                }
            }
        };

    /**
     * Decides when to take the gesture from the grid. Outside edit mode it defers to FrameLayout,
     * and once a drag starts it returns true so the following moves go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    downY = (int) ev.getY();
                    pointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    int pointerIndex;
                    if (!editMode) {
                        return super.onInterceptTouchEvent(ev);
                    }
                    if (dragging) {
                        return true;
                    }
                    if (pointerId == -1) {
                        return super.onInterceptTouchEvent(ev);
                    }

                    pointerIndex = ev.findPointerIndex(pointerId);
                    moveX = (int) ev.getX(pointerIndex);
                    moveY = (int) ev.getY(pointerIndex);
                    int deltaX = moveX - downX;
                    int deltaY = moveY - downY;
                    // The threshold is 10 px on either axis; for example, going down at (100, 200)
                    // and moving to (105, 212) gives deltaY 12 and starts the drag.
                    if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                        if (editMode && isEnabled()) {
                            // 长按了，获取绘制的
                            dragPosition = gridView.pointToPosition(downX, downY);
                            int itemnum = dragPosition - gridView.getFirstVisiblePosition();
                            draggedView = gridView.getChildAt(itemnum);
                            if (draggedView != null) {
                                final AGridDynamic item = dataAdapter.getItemAt(dragPosition);
                                item.setmState(2);
                                dynamicList.addLast(item);
                                ItemDynamicCircle mydrag = null;
                                View view = draggedView;
                                if (view instanceof ItemDynamicCircle) {
                                    final int width = view.getWidth();
                                    final int height = view.getHeight();
                                    final int top = view.getTop();
                                    final int left = view.getLeft();

                                    if (view != null) {
                                        view.findViewById(R.id.item_del).setVisibility(View.VISIBLE);
                                    }

                                    // The cell's bounds in the grid's coordinates; the clone is
                                    // placed in this frame with the same left and top margins.
                                    originRect = new Rect(left, top, left + width, top + height);
                                    dragRect = new Rect(originRect);

                                    ItemDynamicCircle clonedView =
                                        ((ItemDynamicCircle) view).cloneView();
                                    LayoutParams layoutParams =
                                        new LayoutParams(width, height);
                                    layoutParams.leftMargin = left;
                                    layoutParams.topMargin = top;
                                    // The clone is drawn above the grid as a child of this frame,
                                    // so it can move freely while the real cell stays hidden.
                                    addView(clonedView, layoutParams);
                                    dragViews.addLast(clonedView);
                                    clonedView.setVisibility(View.VISIBLE);
                                    mydrag = clonedView;
                                }
                                dragView = mydrag;
                                draggedView.setVisibility(View.INVISIBLE);
                                targetPosition = dragPosition;
                            }
                        }
                        // Set whether or not a cell was found, so later moves in this gesture are
                        // intercepted at the dragging check above.
                        dragging = true;
                        return true;
                    }
            }
        } catch (Exception e) {
        }
        // Any exception in the drag setup is swallowed, and the event goes to FrameLayout's
        // default handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    pointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pointerId == -1) {
                        break;
                    }
                    int pointerIndex = event.findPointerIndex(pointerId);
                    moveX = (int) event.getX(pointerIndex);
                    moveY = (int) event.getY(pointerIndex);
                    int deltaX = moveX - downX;
                    int deltaY = moveY - downY;
                    // The clone moves by the same offset the finger has moved since the down
                    // point.
                    if (dragView != null && dragging) {
                        dragRect.offsetTo(originRect.left + deltaX, originRect.top + deltaY);
                        adjustDragItem();
                        int offset = gridView.computeVerticalScrollOffset();
                        int height = gridView.getHeight();
                        int extent = gridView.computeVerticalScrollExtent();
                        int range = gridView.computeVerticalScrollRange();
                        final Rect rect = dragRect;
                        int hoverViewTop = rect.top;
                        int hoverHeight = rect.height();

                        // Auto-scroll takes its direction from the clone's edges. If the clone's
                        // top is at or above 0 while the grid is scrolled, the grid scrolls up by
                        // the overshoot; for example, a top of -30 gives scrollStep 30. If its
                        // bottom is at or below the grid's height while content remains below, the
                        // grid scrolls down; for example, height 800, top 760 and a clone 100 px
                        // high give 60. Otherwise run does not scroll.
                        if (hoverViewTop <= 0 && offset > 0) {
                            scrollDirection = 1;
                            scrollStep = -hoverViewTop;
                        } else if (hoverViewTop + hoverHeight >= height && (offset + extent) < range) {
                            scrollDirection = -1;
                            scrollStep = hoverViewTop + hoverHeight - height;

                        } else {
                            scrollDirection = 0;
                        }
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // Extracts from the action bits the index of the pointer that went up; the
                    // drop happens only if it is the tracked pointer.
                    int pointerIndex1 = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (event.getPointerId(pointerIndex1) == pointerId) {
                        animateDropBack();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // UP and CANCEL settle the drag when they belong to the tracked pointer.
                    if (event.getPointerId(event.getActionIndex()) == pointerId) {
                        animateDropBack();
                    }
                    break;
                default:
                    // Other actions, such as a second finger going down, also settle the drag when
                    // their action index maps to the tracked pointer.
                    if (event.getPointerId(event.getActionIndex()) == pointerId) {
                        animateDropBack();
                    }
                    break;
            }

        } catch (Exception e) {
        }

        return super.onTouchEvent(event);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener _scolllistener) {
        gridView.setOnScrollListener(_scolllistener);
    }

    /**
     * 获取所选择的view的坐标并放到dragrect中，完成view在屏幕上的移动
     */
    private void adjustDragItem() {
        // The clone is laid out at dragRect immediately, and its margins are updated so a later
        // layout pass keeps it in place.
        int left = dragRect.left;
        int top = dragRect.top;
        int right = dragRect.right;
        int bottom = dragRect.bottom;
        ItemDynamicCircle view = dragView;
        view.layout(left, top, right, bottom);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        // The drop target is the cell under the finger, not the cell under the clone's corner.
        targetPosition = gridView.pointToPosition(moveX, moveY);
        if (targetPosition == dragPosition) {
            return;
        }
        int itemcount = dataAdapter.getCount();
        // Positions at or past the data count, such as the footer, are not valid targets.
        if (targetPosition >= itemcount) {
            return;
        }
        int childIndex = toChildIndex(targetPosition);
        View target = gridView.getChildAt(childIndex);
        // INVALID_POSITION (-1) from pointToPosition, or no drag in progress, also stops the
        // reorder.
        if (targetPosition < 0 || targetPosition == dragPosition || dragPosition == -1) {
            return;
        }
        target.setVisibility(View.INVISIBLE);
        // Moving forward, each cell from dragPosition to targetPosition-1 takes the next cell's
        // content; for example, a move from 1 to 3 shifts cells 1 and 2. Moving back, each cell
        // from targetPosition+1 to dragPosition takes the previous cell's content. Off-screen
        // cells (child index -1) are skipped.
        if (targetPosition > dragPosition) {
            for (int i = dragPosition; i < targetPosition; i++) {
                int shiftIndex = toChildIndex(i);
                if (shiftIndex >= 0) {
                    animateItemShift(shiftIndex, shiftIndex + 1);
                }
            }
        } else if (targetPosition < dragPosition) {
            for (int i = dragPosition - 1; i >= targetPosition; i--) {
                int shiftIndex = toChildIndex(i);
                if (shiftIndex >= 0) {
                    animateItemShift(shiftIndex + 1, shiftIndex);
                }
            }
        }
        // The adapter then moves the item itself, so dragPosition tracks where the dragged item
        // now sits.
        AGridDynamic tempItem = dataAdapter.removeItem(dragPosition);
        dataAdapter.insertItem(targetPosition, tempItem);
        dragPosition = targetPosition;
    }

    /**
     * 拖动释放滑动条
     */
    private void animateDropBack() {
        // Ends the drag: clears auto-scroll and dragging, then slides the clone over 300 ms onto
        // the cell at dragPosition. When the animation ends it removes the clone, shows the real
        // cell, and resets dragPosition to INVALID_POSITION and dragView to null. It returns early
        // when no clone exists; when the cell is off screen it removes the clone without animating.
        scrollDirection = 0;
        dragging = false;
        final View view = dragView;
        int viewpositon = dragPosition;
        // It also exits when dragPosition is at or past the data count.
        if (view == null || viewpositon >= dataAdapter.getCount()) {
            return;
        }
        int childIndex = toChildIndex(viewpositon);
        if (childIndex < 0) {
            view.setVisibility(GONE);
            removeView(view);
            dragViews.remove(view);
            draggedView.setVisibility(VISIBLE);
            draggedView.findViewById(R.id.item_del).setVisibility(View.GONE);
            dataAdapter.notifyDataSetChanged();
            moveCount = 0;
            dragPosition = AdapterView.INVALID_POSITION;
            dragView = null;
            gridView.setEnabled(true);
            return;
        }
        View target = gridView.getChildAt(childIndex);
        // The clone slides from its current place to the target cell's corner; fillAfter holds it
        // there until onAnimationEnd removes it.
        TranslateAnimation transform =
            new TranslateAnimation(0, target.getLeft() - dragRect.left, 0,
                target.getTop() - dragRect.top);
        transform.setDuration(300);
        transform.setFillAfter(true);
        view.startAnimation(transform);
        transform.setAnimationListener(new AnimationListener() {
        	@Override
            public void onAnimationStart(Animation animation) {
            }
        	@Override
            public void onAnimationRepeat(Animation animation) {
            }
        	@Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(GONE);
                removeView(view);
                dragViews.remove(view);
                draggedView.setVisibility(VISIBLE);
                draggedView.findViewById(R.id.item_del).setVisibility(View.GONE);
                // The listener and a full rebind run when the last check found the finger over a
                // different position, or when more shift animations are counted than clones
                // remain, so the cells are redrawn from the reordered adapter.
                if (targetPosition != dragPosition || moveCount > dragViews.size()) {
                    editListener.onEditModeChanged(editMode);
                    dataAdapter.notifyDataSetChanged();
                }

                moveCount = 0;
                view.setVisibility(View.GONE);
                removeView(view);
                dragPosition = AdapterView.INVALID_POSITION;
                dragView = null;
                gridView.setEnabled(true);
            }
        });
    }

    /**
     * 转化position
     *
     * @param _position
     */
    private int toChildIndex(int _position) {
        // Converts an adapter position to a grid child index. Returns -1 for positions before the
        // first visible item or past the last child.
        int linenum = _position;
        int firstposition = gridView.getFirstVisiblePosition();
        linenum = linenum - firstposition;
        // For example, with first visible position 6 and 9 children, position 8 gives 2, position
        // 4 gives -1, and position 15 gives -1.
        int totalcount = gridView.getChildCount();
        if (linenum < 0) {
            linenum = -1;
        } else if (linenum >= totalcount) {
            linenum = -1;
        }
        return linenum;
    }

    /**
     * 动画过程
     *
     * @param tran1
     * @param tran2
     */
    private void animateItemShift(int tran1, int tran2) {
        try {
            // Casting a child that is not an ItemDynamicCircle throws, and the catch below skips
            // that shift.
            ItemDynamicCircle curview = (ItemDynamicCircle) gridView.getChildAt(tran1);
            ItemDynamicCircle nextview = (ItemDynamicCircle) gridView.getChildAt(tran2);
            if (curview == null || nextview == null) {
                return;
            } else {
                moveCount++;
                // The animation starts at nextview's offset and ends at 0, so cell tran1, after
                // copying nextview's content, appears to slide in from the neighbour's spot.
                TranslateAnimation transform =
                    new TranslateAnimation(nextview.getLeft() - curview.getLeft(), 0, nextview.getTop()
                        - curview.getTop(), 0);
                transform.setDuration(300);
                transform.setFillAfter(false);
                curview.startAnimation(transform);

                // 下一个图标赋值给当前
                curview.copyFrom(nextview);
                transform.setAnimationListener(new AnimationListener() {
                	@Override
                    public void onAnimationStart(Animation animation) {
                    }
                	@Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                	@Override
                    public void onAnimationEnd(Animation animation) {
                        // Paired with the increment above; animateDropBack compares this count
                        // with the number of remaining clones.
                        moveCount--;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called with the new mode by startEdit and stopEdit, and by animateDropBack after a drag that
     * moved the item.
     */
    public static interface EditListener {
        void onEditModeChanged(boolean isEditMode);
    }
}

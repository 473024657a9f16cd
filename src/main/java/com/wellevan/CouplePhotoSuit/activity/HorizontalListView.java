/*
 * Implements a sideways list on AdapterView without recycling. Whenever the adapter changes,
 * onLayout asks it for every row at once and keeps them all as children. Scrolling is a single
 * offset: a drag changes it and requests a layout, which measures the rows again and places them
 * left to right starting at minus that offset. The data observer and setAdapter only set a flag,
 * so rows are rebuilt on the next layout pass.
 */
package com.wellevan.CouplePhotoSuit.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's rows out from left to right and scrolls sideways under a drag.
 * A tap on a row reaches the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled past the left edge; onLayout clamps it between 0 and total row width minus
     * list width.
     */
    private int scrollOffset;
    private float downX, lastX;
    private boolean dragged;
    private boolean dataChanged;
    /**
     * Distance the finger must travel from its down point before a move counts as a drag.
     */
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so that adapter's changes no longer rebuild this
        // list.
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The rows are made again only when the data changes; a scroll only moves them.
        if (dataChanged) {
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // No convertView is passed, so every row is made anew on each rebuild.
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                addViewInLayout(child, -1, params, true);
            }
            dataChanged = false;
        }
        int height = bottom - top;
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is used as given; otherwise the row may be at most as wide as the list
            // is tall. Height is always the list's height, so with a height of 120 a WRAP_CONTENT
            // row is at most 120 wide.
            child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            total += child.getMeasuredWidth();
        }
        // Rows of 500 in total in a 300-wide list allow offsets 0 to 200. If the rows are narrower
        // than the list, the negative upper bound gives 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - (right - left)));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a drag until the next ACTION_DOWN.
                if (Math.abs(event.getX() - downX) > touchSlop) dragged = true;
                if (dragged) {
                    // Moving the finger from 200 to 180 adds 20, shifting the rows 20 to the left.
                    scrollOffset += (int) (lastX - event.getX());
                    requestLayout();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // The row hit is the one whose left edge is at or before x and whose right
                        // edge is after it. Its child index is its adapter position, since rows
                        // are added in order.
                        if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}

/*
 * setAdapter wraps the caller's adapter so that each row becomes a Row. A Row lays out the
 * caller's view at full width and the menu buttons just past its right edge. Opening a row is a
 * horizontal scroll of the Row, from 0 (closed) to menuWidth (open). The gesture state lives in
 * the list: onInterceptTouchEvent records the down point and the row under it, or consumes the
 * gesture to close an open row. startSwipe decides when a move becomes a swipe, and onTouchEvent
 * drags the row and settles it open or closed at release. openRow marks the single open row.
 */
package com.quariNex.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows, swiped to the left, slide aside to show the buttons the menu creator put in
 * their SwipeMenu; tapping a button calls the OnMenuItemClickListener. One row is open at a time; a
 * touch elsewhere, or a swipe back to the right, closes it.
 */
public class SwipeMenuListView extends ListView {

    /**
     * position is the adapter position the row was last bound to, and index is the button's place
     * in the menu. If no listener is set, a tap on a button closes the row.
     */
    public interface OnMenuItemClickListener {
        /** Return false to close the row's menu afterwards. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * onSwipeStart fires when startSwipe accepts a gesture. onSwipeEnd fires after the row settles
     * on UP or CANCEL. Both receive the row's bound position.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private final int touchSlop;
    /**
     * downX/downY are set at each ACTION_DOWN and measure all later moves. touchRow is the Row
     * under that down, or null.
     */
    private float downX, downY;
    private Row touchRow, openRow;
    /**
     * The row's scrollX when the swipe began, so dragging an already open row continues from
     * menuWidth instead of snapping shut.
     */
    private int startScroll;
    /**
     * swiping runs from an accepted startSwipe until UP or CANCEL. eating marks a gesture whose
     * down only closed the open row; the rest of that gesture is swallowed.
     */
    private boolean swiping, eating;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes through unwrapped, so clearing the adapter still works.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down always starts a fresh gesture, so any swipe flag left from an interrupted one
            // is dropped here.
            swiping = false;
            downX = ev.getX();
            downY = ev.getY();
            int position = pointToPosition((int) downX, (int) downY);
            // Children are indexed from the first visible row, hence the offset. Header and footer
            // views are not Rows, so touchRow stays null and they never swipe.
            View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            touchRow = child instanceof Row ? (Row) child : null;
            // a touch outside the open row's buttons only closes that row
            eating = openRow != null && !(touchRow == openRow && downX >= openRow.getWidth() - openRow.menuWidth);
            if (eating) {
                close(openRow);
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (eating) {
            // Every event of the closing gesture is consumed; the flag clears on the final UP or
            // CANCEL so the next gesture behaves normally.
            eating = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        // The list may own the gesture itself (no child took the down), so the swipe can also
        // start here. The cancel is sent on a copy so ev itself still goes on to the swipe
        // handling below.
        if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // the list drops this gesture: no press, click or long click
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        // No swipe: normal list scrolling, clicks and long clicks.
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Scroll = startScroll + (downX - x), clamped to 0..menuWidth. With a 240 px menu, a
            // closed row and a down at 600, a finger at 450 gives 150; at 200 it gives 400,
            // clamped to 240.
            touchRow.scrollTo(Math.max(0, Math.min(touchRow.menuWidth, startScroll + (int) (downX - ev.getX()))), 0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            // More than half open settles fully open, otherwise closed. With a 240 px menu, 121
            // opens and 120 closes. Another row cannot be open here, because a down on it would
            // have been eaten.
            if (touchRow.getScrollX() > touchRow.menuWidth / 2) {
                touchRow.scrollTo(touchRow.menuWidth, 0);
                openRow = touchRow;
            } else {
                close(touchRow);
            }
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeEnd(touchRow.position);
            }
        }
        return true;
    }

    /** Starts a swipe once the finger has moved sideways more than up or down. */
    private boolean startSwipe(MotionEvent ev) {
        // Refused while already swiping, off a Row, on a disabled row, under the touch slop, or
        // more vertical than horizontal. A rightward move on a closed row is also refused because
        // there is nothing to close, but it is allowed on an open row so it can be swiped shut.
        // For example, with a slop of 16, dx -20 and dy 5 starts a swipe, while dx -20 and dy 25
        // leaves the list to scroll.
        float dx = ev.getX() - downX;
        if (swiping || touchRow == null || !touchRow.swipeEnabled || Math.abs(dx) < touchSlop
                || Math.abs(dx) < Math.abs(ev.getY() - downY) || (dx > 0 && touchRow.getScrollX() == 0)) {
            return false;
        }
        swiping = true;
        startScroll = touchRow.getScrollX();
        // Stops scrolling ancestors from taking the rest of the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.position);
        }
        return true;
    }

    /**
     * Snaps shut with no animation and forgets openRow only if it was this row, so closing a
     * recycled row cannot clear another open one.
     */
    private void close(Row row) {
        row.scrollTo(0, 0);
        if (openRow == row) {
            openRow = null;
        }
    }

    /** Wraps each row of the caller's adapter in a Row holding its menu; data changes pass through. */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // Passing view types through means a recycled Row's content has the type the wrapped
            // adapter expects for its convertView.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter returns is a Row, so a recycled convertView can be cast. Its
            // old content is handed back as the wrapped adapter's convertView.
            Row row = (Row) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                // The menu is built only when a Row is created and is reused for whatever position
                // the Row is later bound to, so one creator serves all rows.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new Row(menu);
            }
            row.setContent(content);
            // A recycled Row may still be scrolled open from its previous position.
            close(row);
            row.position = position;
            // A row with no button width cannot swipe. When the wrapped adapter is a
            // BaseSwipListAdapter, it also decides per position.
            row.swipeEnabled = row.menuWidth > 0 && (!(adapter instanceof BaseSwipListAdapter)
                    || ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position));
            return row;
        }
    }

    /** A list row: the caller's view, with the menu buttons laid out just past its right edge. */
    private class Row extends ViewGroup {
        private final LinearLayout menuView;
        private View content;
        private int menuWidth;
        int position;
        boolean swipeEnabled;

        Row(final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.background);
                // The icon goes above the title. A null icon shows nothing.
                button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
                if (item.title != null) {
                    button.setText(item.title);
                    button.setTextColor(item.titleColor);
                    // A size of 0 leaves the TextView's default; positive sizes are in sp.
                    if (item.titleSize > 0) {
                        button.setTextSize(item.titleSize);
                    }
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position here is the Row's field at click time, so it follows the latest
                        // bind.
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                            close(Row.this);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                // The menu width is the sum of the buttons: widths 180 and 200 give 380, which is
                // also the full-open scroll.
                menuWidth += item.width;
            }
            addView(menuView);
        }

        void setContent(View view) {
            if (content != view) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                // Adding at index 0 keeps content before menuView in child order. When the wrapped
                // adapter returns the same view, nothing is swapped.
                addView(view, 0);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content takes the list's width exactly and its own height rule. The menu then
            // takes exactly menuWidth and that height, so buttons match the row's height.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The menu starts at x = row width, off-screen until scrolled: a 720 px row puts a 240
            // px menu at 720 to 960, fully visible at scrollX 240.
            content.layout(0, 0, r - l, b - t);
            menuView.layout(r - l, 0, r - l + menuWidth, b - t);
        }
    }
}

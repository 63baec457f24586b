// Stand-in for the pull-to-refresh library's base view: wraps one scrolling view; a drag down at its top (or, in BOTH mode, up at its bottom) starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * Only two of the library's modes exist here; the library's Mode also has DISABLED,
	 * PULL_FROM_END and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	protected final T refreshableView;
	private final TextView indicator;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing, atTop, atBottom;
	private float downY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		indicator = new TextView(context);
		indicator.setGravity(Gravity.CENTER);
		indicator.setPadding(0, 16, 0, 16);
		indicator.setText("正在刷新…");
		indicator.setVisibility(GONE);
		refreshableView = createRefreshableView(context, indicator);
		if (indicator.getParent() == null)
			super.addView(indicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Makes the wrapped view; it may place the refresh indicator itself, else it goes above the view. */
	protected abstract T createRefreshableView(Context context, View indicator);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * The library clears the other listener when one is set, but this stub keeps both, and
	 * listener2 takes precedence in refresh().
	 */
	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		listener2 = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		indicator.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			atTop = !refreshableView.canScrollVertically(-1);
			atBottom = !refreshableView.canScrollVertically(1);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = ev.getY() - downY, slop = getResources().getDisplayMetrics().density * 48;
			if (dy > slop && atTop)
				refresh(true);
			else if (-dy > slop && atBottom && mode == Mode.BOTH)
				refresh(false);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void refresh(boolean down) {
		if (listener == null && listener2 == null)
			return;
		refreshing = true;
		indicator.setVisibility(VISIBLE);
		if (listener2 == null)
			listener.onRefresh(this);
		else if (down)
			listener2.onPullDownToRefresh(this);
		else
			listener2.onPullUpToRefresh(this);
	}
}

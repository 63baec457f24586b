/*
 * Builds a horizontal row in code: a black 16sp label followed by a small red circle that starts
 * hidden. The circle's width and height, its left margin and the row's side padding all use the
 * same 10dp value in pixels. Callers switch the circle with showUnreadMsgView and
 * hideUnreadMsgView.
 */
package com.easemob.chatuidemo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The contact list's "申请与通知" entry: its label and a red dot that shows there are unread
 * invitations.
 */
public class ContactItemView extends LinearLayout {
	private final View unreadDot;

	public ContactItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// On a density 2.0 screen, 10dp becomes 20px; the cast drops any fraction.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		TextView label = new TextView(context);
		label.setText("申请与通知");
		label.setTextColor(Color.BLACK);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		addView(label);
		unreadDot = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(Color.RED);
		unreadDot.setBackgroundDrawable(dot);
		// GONE rather than INVISIBLE, so the hidden dot takes no room in the row.
		unreadDot.setVisibility(View.GONE);
		LayoutParams params = new LayoutParams(padding, padding);
		params.leftMargin = padding;
		addView(unreadDot, params);
	}

	public void showUnreadMsgView() {
		unreadDot.setVisibility(View.VISIBLE);
	}

	public void hideUnreadMsgView() {
		unreadDot.setVisibility(View.GONE);
	}
}

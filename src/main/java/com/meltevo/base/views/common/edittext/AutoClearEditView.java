/*
 * Keeps the right compound drawable in step with focus and text length. Text changes, focus
 * changes and construction all call updateClearIcon, which shows or hides the clear drawable.
 * onTouchEvent treats a finger lifted over that drawable's area as a request to empty the field.
 */
package com.meltevo.base.views.common.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that shows a clear icon at its right end while it has focus and text; a tap on the
 * icon empties the field.
 */
public class AutoClearEditView extends EditText {
    private final Drawable mClearDrawable;

    public AutoClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds must be set by hand because setCompoundDrawables draws a drawable at its own
        // bounds. Without them the icon would have zero size.
        mClearDrawable = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshes on every edit. The setText("") from a tap on the icon also lands here
                // and hides the icon again.
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state. A view that is not yet focused gets no icon.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs after super so that hasFocus() already reports the new focus state.
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the icon's width measured in from the right padding edge. For example,
        // with width 500, right padding 20 and a 48-wide icon, x must be at least 432. The icon
        // must also be showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            // Consumes the event so the base EditText does not also move the cursor for this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        Drawable[] _Drawables = getCompoundDrawables();
        boolean _Show = hasFocus() && length() > 0;
        // Replaces only the right slot and passes the left, top and bottom drawables back
        // unchanged.
        setCompoundDrawables(_Drawables[0], _Drawables[1], _Show ? mClearDrawable : null, _Drawables[3]);
    }
}

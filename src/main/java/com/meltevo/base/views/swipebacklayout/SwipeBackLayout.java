package com.meltevo.base.views.swipebacklayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root layout of a screen that can be closed by a swipe (see SwipeBackActivityBase).
 */
public class SwipeBackLayout extends FrameLayout {
    public SwipeBackLayout(Context context) {
        super(context);
    }
}

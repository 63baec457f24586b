/*
 * Contract for an activity that exposes its SwipeBackLayout, can turn swiping on or off, and can
 * scroll away to finish.
 */
package com.meltevo.base.views.swipebacklayout;

public interface SwipeBackActivityBase {
    public SwipeBackLayout getSwipeBackLayout();
    public void setSwipeBackEnable(boolean enable);
    public void scrollToFinishActivity();
}

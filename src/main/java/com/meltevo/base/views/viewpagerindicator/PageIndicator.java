/*
 * Contract for a page indicator bound to a ViewPager. It receives page-change events by extending
 * OnPageChangeListener, can be told to move to an item or to refresh after data changes, and can
 * forward page changes to another listener.
 */
package com.meltevo.base.views.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public abstract void setViewPager(ViewPager view);
    /**
     * initialPosition is the page to start on once the indicator is bound.
     */
    public abstract void setViewPager(ViewPager view, int initialPosition);
    public abstract void notifyDataSetChanged();
    public abstract void setCurrentItem(int item);
    public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
    
}

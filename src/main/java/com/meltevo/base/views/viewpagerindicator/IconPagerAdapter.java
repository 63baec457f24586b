/*
 * Adapter contract that gives a page count and an icon resource for each position.
 */
package com.meltevo.base.views.viewpagerindicator;

public interface IconPagerAdapter {

    public abstract int getIconResId(int position);
    public abstract int getCount();
}

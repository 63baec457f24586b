/*
 * Adds nothing to ViewPager. Only the inflation constructor is given, so it is meant to be
 * declared in layouts.
 */
package com.meltevo.cm.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the photo pages.
 */
public class LLViewpager extends ViewPager {
    public LLViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

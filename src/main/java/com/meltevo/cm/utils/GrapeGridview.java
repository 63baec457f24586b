package com.meltevo.cm.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView of the anti-loss home page; its height is set by the screen from the row count.
 */
public class GrapeGridview extends GridView {
    public GrapeGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

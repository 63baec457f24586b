/*
 * Renames the base CircleImageView; with only the XML constructor, it cannot be built from a
 * Context alone.
 */
package com.quariNex.meltevo.base.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The art client's name for com.meltevo.base.views.common.imageview.CircleImageView.
 */
public class CircleImageView extends com.meltevo.base.views.common.imageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

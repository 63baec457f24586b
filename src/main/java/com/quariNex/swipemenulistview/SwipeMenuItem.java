/*
 * Holds the look and width of one swipe-menu button. The list's row class reads these
 * package-private fields directly when it builds the button. setIcon resolves the drawable at once
 * through the stored context.
 */
package com.quariNex.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in pixels, and a title and/or an icon.
 */
public class SwipeMenuItem {
    private final Context context;
    Drawable background, icon;
    /**
     * width is in pixels and is summed into the row's menu width. titleSize 0 keeps the TextView's
     * default size. titleColor is applied whenever a title is set.
     */
    int width, titleSize, titleColor;
    String title;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** In sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Loads the drawable immediately, so a bad resource id fails here rather than when the menu is
     * drawn.
     */
    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }
}

/*
 * Callback that receives the old and new position of an item that was moved.
 */
package com.meltevo.base.views.common.gridview;

public interface OnRearrangeListener {
    public abstract void onRearrange(int oldIndex, int newIndex);
}

package com.quariNex.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons one row of a SwipeMenuListView shows when swiped left, in order.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}

/*
 * Callback that is given a SwipeMenu and fills in its contents through create.
 */
package com.quariNex.swipemenulistview;

public interface SwipeMenuCreator {

    public void create(SwipeMenu menu);

}

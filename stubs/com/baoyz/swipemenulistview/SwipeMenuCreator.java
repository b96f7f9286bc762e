/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator, written for this project from its callers:
 * fills the menu that each row of a SwipeMenuListView reveals.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

/*
 * Stand-in for com.baoyz.swipemenulistview, which no registry serves: fills the menu that a
 * swipe over a row of SwipeMenuListView shows.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

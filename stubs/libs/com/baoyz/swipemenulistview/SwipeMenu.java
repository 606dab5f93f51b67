/*
 * Stand-in for com.baoyz.swipemenulistview, which no registry serves: the items of one row's
 * swipe menu, in the order they were added (that order is the index the click listener gets).
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

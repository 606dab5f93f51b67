/*
 * Stand-in for com.baoyz.swipemenulistview, which no registry serves: the name some callers use
 * for SwipeMenuCreator.
 */
package com.baoyz.swipemenulistview;

public interface MenuCreator extends SwipeMenuCreator {
}

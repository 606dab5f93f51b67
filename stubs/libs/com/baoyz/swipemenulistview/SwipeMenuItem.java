/*
 * Stand-in for com.baoyz.swipemenulistview, which no registry serves: one button of a swipe
 * menu, an icon shown in a cell of the given width in pixels.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

public class SwipeMenuItem {

    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    int getWidth() {
        return width;
    }

    int getIcon() {
        return icon;
    }
}

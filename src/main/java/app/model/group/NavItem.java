/*
 * Holds one navigation entry: a title, an icon, a list of Badge children and an integer position.
 * A static Comparator sorts entries by that position. setChildren keeps the caller's list object
 * itself, so later changes to that list show through getChildren.
 */
package app.model.group;

import android.graphics.drawable.Drawable;

import java.util.Comparator;
import java.util.List;

public class NavItem implements Comparable {
    private String title;
    private List<Badge> children;
    private Drawable icon;
    private int order;

    public static class ComparatorHolder {
        /**
         * Sorts entries by ascending order field by subtracting the second from the first: orders
         * 2 and 5 give -3, so the entry with order 2 comes first.
         */
        public static Comparator<NavItem> orderComparator = new Comparator() {
            public int compareOrder(NavItem o, NavItem o1) {
                return o.order - o1.order;
            }

            // Casts both arguments to NavItem, so passing any other type throws
            // ClassCastException.
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareOrder((NavItem) lhs, (NavItem) rhs);
            }
        };
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public int compareByOrder(NavItem other) {
        return 0;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int compareTo(Object o) {
        return compareByOrder((NavItem) o);
    }

    public List<Badge> getChildren() {
        return this.children;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChildren(List<Badge> list) {
        this.children = list;
    }

}

/*
 * Stand-in for com.baoyz.swipemenulistview, which no registry serves. A ListView whose rows can
 * show a menu of icon buttons built by the SwipeMenuCreator: a horizontal swipe over a row shows
 * that row's buttons beside it (one row at a time), and a tap on a button calls the
 * OnMenuItemClickListener with the row position, the menu and the button's index; when the
 * listener returns false the menu closes. Each row view of the adapter is placed in a holder row
 * that also holds the buttons; everything else is plain ListView.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiping;
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Watches every touch: once a press moves sideways more than the touch slop (and more than it
     * moves up or down), the row under it opens its menu, the list gets a cancel in place of the
     * gesture, and the rest of the gesture is used up.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swiping = false;
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !swiping
                && menuCreator != null && downPosition != INVALID_POSITION) {
            float dx = Math.abs(ev.getX() - downX);
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                swiping = true;
                View child = getChildAt(downPosition - getFirstVisiblePosition());
                if (child instanceof MenuRow)
                    openMenu((MenuRow) child);
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
        }
        return swiping || super.dispatchTouchEvent(ev);
    }

    private void openMenu(MenuRow row) {
        if (openRow != null && openRow != row)
            openRow.close();
        row.open();
        openRow = row;
    }

    /** A row of the list: the adapter's view, and beside it the menu buttons, hidden until open. */
    private class MenuRow extends LinearLayout {
        View content;
        int position;
        SwipeMenu menu;
        final LinearLayout buttons;

        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            buttons = new LinearLayout(context);
            buttons.setVisibility(GONE);
            addView(buttons, new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (view == content)
                return;
            if (content != null)
                removeView(content);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height;
            addView(view, 0, new LayoutParams(0, height, 1f));
            content = view;
        }

        void open() {
            if (menu == null) {
                menu = new SwipeMenu();
                menuCreator.create(menu);
                List<SwipeMenuItem> items = menu.getMenuItems();
                for (int i = 0; i < items.size(); i++) {
                    final int index = i;
                    ImageView button = new ImageView(getContext());
                    button.setImageResource(items.get(i).getIcon());
                    button.setScaleType(ImageView.ScaleType.CENTER);
                    button.setFocusable(false);
                    button.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (menuItemClickListener == null
                                    || !menuItemClickListener.onMenuItemClick(position, menu, index))
                                close();
                        }
                    });
                    buttons.addView(button, new LayoutParams(items.get(i).getWidth(),
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            buttons.setVisibility(VISIBLE);
        }

        void close() {
            buttons.setVisibility(GONE);
        }
    }

    /** Hands every call to the caller's adapter, and puts each of its row views in a MenuRow. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow
                    ? (MenuRow) convertView : new MenuRow(parent.getContext());
            row.setContent(adapter.getView(position, row.content, parent));
            if (row.position != position)
                row.close();
            row.position = position;
            return row;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}

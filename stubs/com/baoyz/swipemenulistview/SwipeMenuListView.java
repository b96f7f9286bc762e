/*
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView, written for this project from its callers.
 * A ListView that puts each adapter row beside the menu the SwipeMenuCreator made for it; the menu stays
 * hidden until a horizontal swipe on that row (left opens it, right closes it), and a tap on one of its
 * items is reported to the OnMenuItemClickListener as (adapter position, menu, item index).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open, false to close it */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private Interpolator openInterpolator;
    private Interpolator closeInterpolator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private MenuRow touchedRow;
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        this.openInterpolator = interpolator;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A leftward move past the touch slop opens the menu at once and a rightward one
                // closes it. The row never follows the finger here, unlike the library, whose row
                // content tracks the drag and then settles open or shut by how far it was dragged.
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    if (ev.getX() < downX) {
                        open(touchedRow);
                    } else {
                        close(touchedRow);
                    }
                    // the list stops treating this gesture as a scroll or a tap
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        touchedRow = child instanceof MenuRow ? (MenuRow) child : null;
        if (openRow != null && openRow != touchedRow) {
            close(openRow);
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return touchedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void open(MenuRow row) {
        if (openRow != null && openRow != row) {
            close(openRow);
        }
        row.open();
        openRow = row;
    }

    private void close(MenuRow row) {
        row.close(true);
        if (openRow == row) {
            openRow = null;
        }
    }

    private void menuItemClicked(MenuRow row, int index) {
        if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index)) {
            close(row);
        }
    }

    /** One list row: the adapter's view, then the row's menu items (hidden while the menu is closed). */
    private final class MenuRow extends LinearLayout {
        final SwipeMenu menu;
        final LinearLayout menuView;
        int menuWidth;
        View content;
        int position;
        boolean isOpen;

        MenuRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.items.get(i);
                View itemView = item.createView();
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuItemClicked(MenuRow.this, index);
                    }
                });
                menuView.addView(itemView, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (view == content) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The content gets the width the menu leaves free (weight 1), so an open menu squeezes
            // it into the row beside the menu. The library instead keeps the content at full width
            // and slides it left past the row's edge while the menu comes in.
            addView(view, 0, new LayoutParams(0, params != null ? params.height : LayoutParams.WRAP_CONTENT, 1f));
        }

        void open() {
            isOpen = true;
            menuView.animate().cancel();
            menuView.setVisibility(VISIBLE);
            menuView.setTranslationX(menuWidth);
            menuView.animate().translationX(0).setInterpolator(openInterpolator).start();
        }

        void close(boolean animate) {
            isOpen = false;
            menuView.animate().cancel();
            if (!animate || menuView.getVisibility() != VISIBLE) {
                menuView.setVisibility(GONE);
                return;
            }
            menuView.animate().translationX(menuWidth).setInterpolator(closeInterpolator).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!isOpen) {
                        menuView.setVisibility(GONE);
                    }
                }
            }).start();
        }
    }

    /** Hands every call to the caller's adapter, and wraps each of its row views in a MenuRow. */
    private final class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.close(false);
                if (openRow == row) {
                    openRow = null;
                }
            } else {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new MenuRow(parent.getContext(), menu);
            }
            row.setContent(adapter.getView(position, row.content, parent));
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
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
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}

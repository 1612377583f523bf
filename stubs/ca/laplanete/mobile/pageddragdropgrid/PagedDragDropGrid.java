/*
 * Stand-in for ca.laplanete's PagedDragDropGrid (not served by any registry here): a grid of pages of
 * adapter views, one page shown at a time (rows x columns), turned with scrollLeft/scrollRight or a
 * horizontal swipe. "Drag" is plain: a long press picks an item and the next tap on another item of
 * the page swaps the two. Called members only.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * rowCount, printLayout, moveItemToPreviousPage, moveItemToNextPage, deleteItem,
 * deleteDropZoneLocation and showRemoveDropZone are never called here. So items never change page
 * and no delete zone appears, unlike the library's grid, which drags an item under the finger,
 * moves it to the previous or next page at the edges, and deletes it on a drop zone.
 */
public class PagedDragDropGrid extends FrameLayout implements View.OnLongClickListener {
    private PagedDragDropGridAdapter adapter;
    private OnPageChangedListener pageChangedListener;
    private final LinearLayout grid;
    private int currentPage;
    private int pickedIndex = -1;
    private final GestureDetector gestures;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                if (vx < 0) scrollRight();
                else scrollLeft();
                return true;
            }
        });
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs, PagedDragDropGridAdapter adapter) {
        this(context, attrs);
        setAdapter(adapter);
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public PagedDragDropGridAdapter getAdapter() {
        return adapter;
    }

    /** The view that holds the rows of the page shown. */
    public View getGrid() {
        return grid;
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.pageChangedListener = listener;
    }

    public int currentPage() {
        return currentPage;
    }

    /** Rebuilds the page shown from the adapter. */
    public void notifyDataSetChanged() {
        grid.removeAllViews();
        pickedIndex = -1;
        if (adapter == null || adapter.pageCount() == 0) return;
        if (currentPage >= adapter.pageCount()) currentPage = adapter.pageCount() - 1;
        int columns = Math.max(1, adapter.columnCount());
        int count = adapter.itemCountInPage(currentPage);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final View cell = adapter.view(currentPage, i);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            cell.setTag(Integer.valueOf(i));
        }
        if (row != null) {
            for (int i = count % columns; i > 0 && i < columns; i++) {
                row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
            }
        }
    }

    /** A long press picks the item; the next tap swaps it with the tapped item. */
    @Override
    public boolean onLongClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            pickedIndex = (Integer) tag;
            v.setAlpha(0.5f);
            return true;
        }
        return false;
    }

    public void scrollToPage(int page) {
        if (adapter == null || page < 0 || page >= adapter.pageCount()) return;
        boolean changed = page != currentPage;
        currentPage = page;
        notifyDataSetChanged();
        if (changed && pageChangedListener != null) pageChangedListener.onPageChanged(this, page);
    }

    public void restoreCurrentPage(int page) {
        scrollToPage(page);
    }

    public void scrollLeft() {
        scrollToPage(currentPage - 1);
    }

    public void scrollRight() {
        scrollToPage(currentPage + 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        // while an item is picked, the next tap goes to the grid, not to the item
        return pickedIndex >= 0 || super.onInterceptTouchEvent(ev);
    }

    /** Drops the picked item on the item at (x, y): the two are swapped. */
    private boolean dropAt(float x, float y) {
        int picked = pickedIndex;
        pickedIndex = -1;
        View target = cellAt(grid, x - grid.getLeft(), y - grid.getTop());
        if (target != null && target.getTag() instanceof Integer && (Integer) target.getTag() != picked) {
            adapter.swapItems(currentPage, picked, (Integer) target.getTag());
        }
        notifyDataSetChanged();
        return true;
    }

    private static View cellAt(ViewGroup group, float x, float y) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (x >= c.getLeft() && x < c.getRight() && y >= c.getTop() && y < c.getBottom()) {
                if (c.getTag() instanceof Integer) return c;
                if (c instanceof ViewGroup) return cellAt((ViewGroup) c, x - c.getLeft(), y - c.getTop());
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pickedIndex >= 0) {
            return ev.getAction() != MotionEvent.ACTION_UP || dropAt(ev.getX(), ev.getY());
        }
        return gestures.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}

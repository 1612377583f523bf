/*
 * Draws one extra view, the header, over the list's children. setHeaderView supplies it, onMeasure
 * and onLayout size and place it, and configureHeaderView, run after every layout and every
 * scroll, asks the adapter about the top row and hides, places or shifts the header. The view is
 * its own scroll listener and forwards each event to the listener set from outside, so the header
 * follows scrolling without the caller's help. dispatchDraw paints the header last, and
 * onTouchEvent treats a release inside it as a tap that folds the open group.
 */
package com.zaltavio.hebeizy.cms;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list whose current group's header stays pinned at the top while its children
 * scroll; the next group's header pushes it up. The adapter says when the header shows
 * (HeaderAdapter.getHeaderState: 0 gone, 1 shown, 2 pushed up) and fills it (configureHeader).
 */
public class HeardExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    /**
     * The list adapter itself, cast in setAdapter; null until an adapter is set.
     */
    private HeaderAdapter mAdapter;
    private View mHeaderView;
    /**
     * Whether dispatchDraw paints the header; only configureHeaderView changes it.
     */
    private boolean mHeaderVisible;
    private boolean mHeaderClickable;
    /**
     * Height asked for in setHeaderView; the size actually measured goes in the next two fields.
     */
    private int mHeaderHeight;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;
    /**
     * The listener set by callers; the platform's own listener slot always holds this view.
     */
    private OnScrollListener mOuterScrollListener;

    public HeardExpandableListView(Context context) {
        super(context);
        // Goes through super because the overridden setOnScrollListener only stores an outside
        // listener.
        super.setOnScrollListener(this);
    }

    public HeardExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public HeardExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * @param clickable a tap on the pinned header folds its group
     * @param height    the header's height in pixels
     */
    public void setHeaderView(View view, boolean clickable, int height) {
        mHeaderView = view;
        mHeaderClickable = clickable;
        mHeaderHeight = height;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // The new header has to be measured and laid out before it can be drawn.
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must also implement HeaderAdapter, or this cast throws ClassCastException.
        mAdapter = (HeaderAdapter) adapter;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Replaces rather than adds: one outside listener at a time, and the view still gets every
        // scroll event first.
        mOuterScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header's width follows the list's own width spec; its height is exactly
            // mHeaderHeight.
            measureChild(mHeaderView, widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Re-checks the header after every layout, so its state is right even when no scroll
            // has happened, e.g. after a group expands or collapses.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /** Places and fills the pinned header for the row at the top of the list. */
    public void configureHeaderView(int firstVisiblePosition) {
        // No header, no adapter or no groups: the header is hidden and nothing else is checked.
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        // Turns the flat row index into group and child; the child is -1 when the top row is a
        // group row.
        long packed = getExpandableListPosition(firstVisiblePosition);
        int groupPosition = getPackedPositionGroup(packed);
        int childPosition = getPackedPositionChild(packed);
        int state = mAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case HeaderAdapter.PINNED_HEADER_GONE:
                mHeaderVisible = false;
                break;
            case HeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
                // Lays out again only when the header has moved, so a plain scroll frame costs no
                // layout.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderVisible = true;
                break;
            case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mHeaderViewHeight : firstView.getBottom();
                // Example: header height 60 and the top row's bottom at 40 give y = -20, so the
                // header spans -20 to 40 and looks pushed up by the row below; a bottom of 60 or
                // more keeps y at 0. With no child, bottom counts as the height, so y is 0.
                int y = bottom < mHeaderViewHeight ? bottom - mHeaderViewHeight : 0;
                mAdapter.configureHeader(mHeaderView, groupPosition, childPosition, 255);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                }
                mHeaderVisible = true;
                break;
            // An unknown state leaves mHeaderVisible as it was.
            default:
                break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the children, so the header covers the row under it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the release of a tap counts, and only inside the header's bottom edge and width;
        // down and move events still reach the list.
        if (mHeaderVisible && mHeaderClickable && ev.getAction() == MotionEvent.ACTION_UP
                && ev.getY() <= mHeaderView.getBottom() && ev.getX() <= mHeaderViewWidth) {
            int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
            // A negative group position or a collapsed group falls through to the list's normal
            // handling.
            if (groupPosition >= 0 && isGroupExpanded(groupPosition)) {
                collapseGroup(groupPosition);
                // Tells the adapter the group is folded, as status 0.
                mAdapter.setGroupClickStatus(groupPosition, 0);
                // Scrolls so the folded group's row is at the top.
                setSelectedGroup(groupPosition);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is updated before the outside listener hears of the scroll.
        configureHeaderView(firstVisibleItem);
        if (mOuterScrollListener != null) {
            mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

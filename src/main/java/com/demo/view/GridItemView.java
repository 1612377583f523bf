/*
 * Shows a title above a GridView and, after each setDatas, resizes the grid so all its rows fit
 * without scrolling, assuming four columns of square cells. The height is computed in a one-shot
 * layout listener because it needs the grid's measured width.
 */
package com.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.demo.R;

public class GridItemView extends LinearLayout {
    private TextView mTitleView;
    private GridView mGrid;

    public GridItemView(Context context) {
        this(context, null);
    }

    public GridItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View v = View.inflate(context, R.layout.grid_item_layout, this);
        mTitleView = (TextView) v.findViewById(R.id.title);
        mGrid = (GridView) v.findViewById(R.id.grid);
    }

    public void setGridTag(Object tag) {
        mGrid.setTag(tag);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGrid.setOnItemClickListener(listener);
    }

    public void setDatas(String title, ListAdapter adapter) {
        mTitleView.setText(title);
        mGrid.setAdapter(adapter);
        ViewTreeObserver vto = mGrid.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int count = mGrid.getCount();
                int rows = 0;
                // Rows are the item count divided by 4, rounded up; 0 items give 0 rows and a
                // height of 0.
                if (count % 4 == 0) {
                    rows = count / 4;
                } else {
                    rows = count / 4 + 1;
                }
                // Example: 10 items, a 400 px wide grid and 20 px vertical spacing give 3 rows,
                // 100 px cells and a height of 300 + 30 = 330.
                int cellHeight = mGrid.getWidth() / 4;
                // The cast requires the grid's parent in grid_item_layout to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LayoutParams) mGrid
                        .getLayoutParams();
                lp.height = cellHeight * rows + mGrid.getVerticalSpacing()
                        * rows / 2;
                mGrid.setLayoutParams(lp);
            }
        });
    }
}

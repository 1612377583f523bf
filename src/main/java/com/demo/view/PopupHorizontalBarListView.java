/*
 * Fills a popup with a title, tag, data-source and time text, and a list whose height is set to
 * fit its rows. setDatas writes the texts and the adapter, then waits for the next layout pass to
 * measure every row and set the ListView height. The extra height added for the last row, and for
 * titles ending in a space, leaves room below the rows. setBottomVisibility toggles the bottom
 * area on its own.
 */
package com.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.R;

public class PopupHorizontalBarListView extends BasePopupView {

    private TextView mTitleView;
    private TextView mTagView;
    private ListView horBarPopList;

    private TextView popDataSource;
    private TextView popStaTime;
    private View horBarPopBottom;

    public PopupHorizontalBarListView(Context context) {
        this(context, null);
    }

    public PopupHorizontalBarListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PopupHorizontalBarListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context, R.layout.popup_horizontal_bar_layout, this);
        mTitleView = ((TextView) view.findViewById(R.id.titleView).findViewById(R.id.title));
        mTagView = ((TextView) view.findViewById(R.id.tag));
        horBarPopList = ((ListView) view.findViewById(R.id.horBarPopList));
        popDataSource = ((TextView) view.findViewById(R.id.popDataSource));
        popStaTime = ((TextView) view.findViewById(R.id.popStaTime));
        horBarPopBottom = view.findViewById(R.id.horBarPopBottom);
    }

    public void setBottomVisibility(int visibility) {
        horBarPopBottom.setVisibility(visibility);
    }

    /**
     * A null string becomes empty text. The adapter is set at once, but the list height can only
     * be fixed after layout, when the item views can be measured.
     */
    public void setDatas(final String title, final String dataSource, final String time, final String tag, final ListAdapter adapter) {
        mTitleView.setText(title == null ? "" : title);
        popDataSource.setText(dataSource == null ? "" : dataSource);
        popStaTime.setText(time == null ? "" : time);
        mTagView.setText(tag == null ? "" : tag);
        horBarPopList.setAdapter(adapter);
        //计算ListView的高度
        ViewTreeObserver vtoFive = horBarPopList.getViewTreeObserver();
        vtoFive.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height is computed once. Setting the
                // layout params below causes another layout pass that would otherwise run this
                // code again.
                horBarPopList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ListAdapter adapte = horBarPopList.getAdapter();
                // Worked case: 3 rows of 40px with a 2px divider give 120 + 40 for the last row,
                // plus 2 × 3 = 126 px total 166. A title ending in a space adds 3 × 40 more, for
                // 286.
                int totalHeight = 0;
                if (adapte != null) {
                    for (int i = 0; i < adapte.getCount(); i++) {
                        View listItem = adapte.getView(i, null, horBarPopList);
                        // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural
                        // height.
                        listItem.measure(0, 0);
                        totalHeight += listItem.getMeasuredHeight();
                        if (i == adapte.getCount() - 1) {
                            totalHeight += listItem.getMeasuredHeight();
                            if (title != null && title.endsWith(" ")) {
                                totalHeight += listItem.getMeasuredHeight();
                                totalHeight += listItem.getMeasuredHeight();
                                totalHeight += listItem.getMeasuredHeight();
                            }
                        }
                    }
                    ViewGroup.LayoutParams params = horBarPopList.getLayoutParams();
                    // One divider height is added per list item, not per gap between items.
                    params.height = totalHeight + (horBarPopList.getDividerHeight() * (horBarPopList.getCount()));
                    horBarPopList.setLayoutParams(params);
                }
            }
        });
    }
}

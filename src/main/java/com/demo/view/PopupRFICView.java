/*
 * Fills a report popup with a title, a year-month label, a tag, data-source and time texts, five
 * column headers, and a list sized to its rows. The tag and column methods adjust headers
 * directly, and showCol4, goneCol4, showCol5 and goneCol5 toggle the last two headers. setAdapter
 * sets the list and then, after the next layout pass, measures every row to fix the ListView
 * height. That calculation reads the title text currently shown, so setTitle should run before the
 * layout pass that setAdapter waits for.
 */
package com.demo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.R;

public class PopupRFICView extends BasePopupView {
    private TextView rFIcPopTitle;
    private TextView rFIcPopYM;
    private TextView rFIcPopTag;
    private ListView rFIcPopList;

    private TextView popDataSource;
    private TextView popStaTime;
    private TextView mTag1;
    private TextView mTag2;
    private TextView mTag3;
    private TextView mTag4;
    private TextView mTag5;

    private View mBottom;

    public PopupRFICView(Context context) {
        this(context, null);
    }

    public PopupRFICView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public PopupRFICView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context,
                R.layout.report_form_ic_popup_layout, this);
        rFIcPopTitle = ((TextView) view.findViewById(R.id.titleView)
                .findViewById(R.id.title));
        rFIcPopYM = ((TextView) view.findViewById(R.id.rFIcPopYM));
        rFIcPopTag = ((TextView) view.findViewById(R.id.rFIcPopTag));
        rFIcPopList = ((ListView) view.findViewById(R.id.rFIcPopList));
        popDataSource = ((TextView) view.findViewById(R.id.popDataSource));
        popStaTime = ((TextView) view.findViewById(R.id.popStaTime));
        mTag1 = ((TextView) view.findViewById(R.id.tag1));
        mTag2 = ((TextView) view.findViewById(R.id.tag2));
        mTag3 = ((TextView) view.findViewById(R.id.tag3));
        mTag4 = ((TextView) view.findViewById(R.id.tag4));
        mTag5 = ((TextView) view.findViewById(R.id.tag5));
        mBottom = view.findViewById(R.id.gbottom);
    }

    public PopupRFICView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rFIcPopTitle.setText(title);
        } else {
            rFIcPopTitle.setText("");
        }
        return this;
    }

    /**
     * Each part is added only when non-empty: Y empty with M "3" gives "3月", and both empty give
     * empty text.
     */
    public PopupRFICView setYM(String Y, String M) {
        String str = "";
        if (!TextUtils.isEmpty(Y)) {
            str += Y + "年";
        }
        if (!TextUtils.isEmpty(M)) {
            str += M + "月";
        }
        rFIcPopYM.setText(str);
        return this;
    }

    public PopupRFICView setTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            rFIcPopTag.setText(tag);
        } else {
            rFIcPopTag.setText("");
        }
        return this;
    }

    public PopupRFICView setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource)) {
            popDataSource.setText(dataSource);
        } else {
            popDataSource.setText("");
        }
        return this;
    }

    /**
     * The texts are set as given, with no null or empty check.
     */
    public void setTagName(String tag1, String tag2, String tag3, String tag4,
                           String tag5) {
        mTag1.setText(tag1);
        mTag2.setText(tag2);
        mTag3.setText(tag3);
        mTag4.setText(tag4);
        mTag5.setText(tag5);
    }

    public void showCol4() {
        mTag4.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding column 4 also hides column 5, but showCol4 restores only column 4, so showCol5 is
     * needed to bring both back.
     */
    public void goneCol4() {
        mTag4.setVisibility(View.GONE);
        mTag5.setVisibility(View.GONE);
    }

    public void showCol5() {
        mTag5.setVisibility(View.VISIBLE);
    }

    public void goneCol5() {
        mTag5.setVisibility(View.GONE);
    }

    /**
     * Whatever value is passed, the year-month label is made INVISIBLE, and it keeps its space.
     */
    public void setBottomVisibility(int visibility) {
        mBottom.setVisibility(visibility);
        rFIcPopYM.setVisibility(View.INVISIBLE);
    }

    public PopupRFICView setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            popStaTime.setText(time);
        } else {
            popStaTime.setText("");
        }
        return this;
    }

    public PopupRFICView setAdapter(ListAdapter adapter) {
        // The adapter is applied at once. The height fix waits for layout so that row views can be
        // measured.
        rFIcPopList.setAdapter(adapter);
        // 计算ListView的高度
        ViewTreeObserver vtoFive = rFIcPopList.getViewTreeObserver();
        vtoFive.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height is computed once and the layout
                // pass caused by setLayoutParams does not run it again.
                rFIcPopList.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                ListAdapter adapte = rFIcPopList.getAdapter();
                int totalHeight = 0;
                if (adapte != null) {
                    for (int i = 0; i < adapte.getCount(); i++) {
                        View listItem = adapte.getView(i, null,
                                rFIcPopList);
                        // measure(0, 0) uses UNSPECIFIED specs, so each row reports its natural
                        // height.
                        listItem.measure(0, 0);
                        totalHeight += listItem.getMeasuredHeight();
                        // The last row's height is added twice, plus two more when the displayed
                        // title ends in a space. For 4 rows of 30px with a 1px divider that gives
                        // 120 + 30 + 4 = 154, or 214 with the trailing space.
                        if (i == adapte.getCount() - 1) {
                            totalHeight += listItem.getMeasuredHeight();
                            if (rFIcPopTitle.getText().toString()
                                    .endsWith(" ")) {
                                totalHeight += listItem.getMeasuredHeight();
                                totalHeight += listItem.getMeasuredHeight();
                            }
                        }
                    }
                    ViewGroup.LayoutParams params = rFIcPopList.getLayoutParams();
                    // One divider height is added per item.
                    params.height = totalHeight
                            + (rFIcPopList.getDividerHeight() * (rFIcPopList
                            .getCount()));
                    rFIcPopList.setLayoutParams(params);
                }
            }
        });
        return this;
    }
}

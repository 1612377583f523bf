/*
 * A popup for a report list. The constructor inflates report_form_other_popup_layout into the view
 * and caches the title, date, tag, list, data source, time and four header TextViews, and the
 * setters write text into those cached views. Most setters return this, so a caller can chain them
 * while filling the popup. Sort state lives only in header icons: three hooks attach click
 * listeners to t2, t3 and t4, and the setSort* methods swap the right-hand icon of those same
 * headers.
 */
package com.demo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.R;

/**
 * @Description: 类的描述 - 其它报表弹出框
 */
public class PopupRFOTView extends BasePopupView {

    private TextView rFOTPopTitle;

    private TextView rFOTPopDate;

    private TextView rFOTPopTag;

    private ListView rFOTPopList;

    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;

    private TextView popDataSource;

    private TextView popStaTime;

    public PopupRFOTView(Context context) {
        this(context, null);
    }

    public PopupRFOTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupRFOTView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This must follow super(...) because the base constructor runs first, and any value it
        // gives this inherited flag would otherwise remain.
        mUseDispatchTouchEvent = false;
        View view = inflate(context, R.layout.report_form_other_popup_layout, this);

        // The title is looked up inside the titleView container, not from the root, so the search
        // covers only that subtree.
        rFOTPopTitle = (TextView) ((View) view.findViewById(R.id.titleView)).findViewById(R.id.title);

        rFOTPopDate = (TextView) view.findViewById(R.id.rFOTPopDate);

        rFOTPopTag = (TextView) view.findViewById(R.id.rFOTPopTag);

        rFOTPopList = (ListView) view.findViewById(R.id.rFOTPopList);

        popDataSource = (TextView) view.findViewById(R.id.popDataSource);

        popStaTime = (TextView) view.findViewById(R.id.popStaTime);

        t1 = (TextView) view.findViewById(R.id.t1);
        t2 = (TextView) view.findViewById(R.id.t2);
        t3 = (TextView) view.findViewById(R.id.t3);
        t4 = (TextView) view.findViewById(R.id.t4);
    }

    /**
     * The four captions are written as given, with no empty check. The method returns void, so it
     * cannot sit in a setter chain.
     */
    public void setTags(String t1, String t2, String t3, String t4) {
        this.t1.setText(t1);
        this.t2.setText(t2);
        this.t3.setText(t3);
        this.t4.setText(t4);
    }

    public PopupRFOTView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rFOTPopTitle.setText(title);
        } else {
            rFOTPopTitle.setText("");
        }
        return this;
    }

    public PopupRFOTView setTitleSize(float size) {
        rFOTPopTitle.setTextSize(size);
        return this;
    }

    /**
     * setDate reads this flag at call time only. Set it before calling setDate, because a label
     * already shown is not rebuilt when the flag changes.
     */
    private boolean showData = true;

    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    /**
     * 设置月份
     *
     * @param M 月份
     * @return
     */
    public PopupRFOTView setDate(String Y, String M) {

        // A non-empty Y adds Y and 年. With showData true, M becomes a range from 1, so Y empty and
        // M "6" gives "1-6月". With showData false, the same call gives "6月". M is appended with no
        // empty check.
        String value = "";
        if (!TextUtils.isEmpty(Y)) {
            value += Y + "年";
        }
        if (showData) {
            value += "1-" + M + "月";
        } else {
            value += M + "月";
        }
        rFOTPopDate.setText(value);
        return this;
    }

    /**
     * 设置Tag
     *
     * @param tag Tag
     * @return
     */
    public PopupRFOTView setTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            rFOTPopTag.setText(tag);
        } else {
            rFOTPopTag.setText("");
        }
        return this;
    }

    public PopupRFOTView scrollTop() {
        // Selecting position 0 moves the list back to its first row.
        rFOTPopList.setSelection(0);
        return this;
    }

    /**
     * 设置排序点击监听
     *
     * @param listener 点击监听
     * @return
     */
    public PopupRFOTView setSortOneClickListener(OnClickListener listener) {
        // Only t2, t3 and t4 get sort listeners; t1 has none in this class.
        t2.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置字段右边的图标Drawable
     */
    private void setDrawableRight(TextView view, int id) {
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
        // its minimum size first. With zero bounds the icon would not show.
        Drawable drawable = getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 设置排序
     */
    public PopupRFOTView setSortOneDefault() {
        // Each setSort* call replaces the right icon of one header only. Nothing here resets the
        // other headers, so when the sort column changes, the caller must set the previous header
        // back to default.
        setDrawableRight(t2, R.drawable.sort_icon_default);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortOneAsc() {
        setDrawableRight(t2, R.drawable.sort_icon_asc);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortOneDesc() {
        setDrawableRight(t2, R.drawable.sort_icon_desc);
        return this;
    }

    /**
     * 设置排序点击监听
     *
     * @param listener 点击监听
     * @return
     */
    public PopupRFOTView setSortTwoClickListener(OnClickListener listener) {
        t3.setOnClickListener(listener);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortTwoDefault() {
        setDrawableRight(t3, R.drawable.sort_icon_default);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortTwoAsc() {
        setDrawableRight(t3, R.drawable.sort_icon_asc);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortTwoDesc() {
        setDrawableRight(t3, R.drawable.sort_icon_desc);
        return this;
    }

    /**
     * 设置排序点击监听
     *
     * @param listener 点击监听
     * @return
     */
    public PopupRFOTView setSortThreeClickListener(OnClickListener listener) {
        t4.setOnClickListener(listener);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortThreeDefault() {
        setDrawableRight(t4, R.drawable.sort_icon_default);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortThreeAsc() {
        setDrawableRight(t4, R.drawable.sort_icon_asc);
        return this;
    }
    /**
     * 设置排序
     */
    public PopupRFOTView setSortThreeDesc() {
        setDrawableRight(t4, R.drawable.sort_icon_desc);
        return this;
    }
    /**
     * 设置数据适配器
     *
     * @param adapter 数据适配器
     * @return
     */
    public PopupRFOTView setAdapter(ListAdapter adapter) {
        // Each setAdapter call installs a new listener in place of the last one. A tap on any row,
        // whatever its position, calls dismiss on the inherited mDialog.
        rFOTPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDialog.dismiss();
            }
        });
        rFOTPopList.setAdapter(adapter);
        return this;
    }

    public PopupRFOTView setDataSource(String dataSource) {
        // A null or empty source clears the field instead of leaving earlier text in place.
        if (!TextUtils.isEmpty(dataSource)) {
            popDataSource.setText(dataSource);
        } else {
            popDataSource.setText("");
        }
        return this;
    }

    public PopupRFOTView setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            popStaTime.setText(time);
        } else {
            popStaTime.setText("");
        }
        return this;
    }
}

/*
 * A LinearLayout report card. The constructor inflates report_form_other_layout and caches the
 * title, year-month, tag, four header captions and two rows of name, sum, Gq and Gr cells, and
 * each setter writes one of those views. The only state it keeps is showData, which setYM reads to
 * choose between a range label and a single month.
 */
package com.demo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.R;

/**
 * @Description: 类的描述 - 其它报表样式
 */
public class ReportOtherView extends LinearLayout {

    private TextView rFOtherTitle;

    private TextView rFOtherYM;

    private TextView rFOtherTag;

    private TextView rFOtherNameOne;

    private TextView rFOtherSumOne;

    private TextView rFOtherGqOne;

    private TextView rFOtherGrOne;

    private TextView rFOtherNameTwo;

    private TextView rFOtherSumTwo;

    private TextView rFOtherGqTwo;

    private TextView rFOtherGrTwo;

    private TextView t1;
    private TextView t2;
    private TextView t3;
    private TextView t4;

    public ReportOtherView(Context context) {
        this(context, null);
    }

    public ReportOtherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportOtherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = inflate(context, R.layout.report_form_other_layout, this);

        // The search runs inside the titleView container, so the title comes from that subtree.
        rFOtherTitle = (TextView) ((View) view.findViewById(R.id.titleView)).findViewById(R.id.title);

        rFOtherYM = (TextView) view.findViewById(R.id.rFOtherYM);

        rFOtherTag = (TextView) view.findViewById(R.id.rFOtherTag);

        rFOtherNameOne = (TextView) view.findViewById(R.id.rFOtherNameOne);

        rFOtherSumOne = (TextView) view.findViewById(R.id.rFOtherSumOne);

        rFOtherGqOne = (TextView) view.findViewById(R.id.rFOtherGqOne);

        rFOtherGrOne = (TextView) view.findViewById(R.id.rFOtherGrOne);

        rFOtherNameTwo = (TextView) view.findViewById(R.id.rFOtherNameTwo);

        rFOtherSumTwo = (TextView) view.findViewById(R.id.rFOtherSumTwo);

        rFOtherGqTwo = (TextView) view.findViewById(R.id.rFOtherGqTwo);

        rFOtherGrTwo = (TextView) view.findViewById(R.id.rFOtherGrTwo);

        t1 = (TextView) view.findViewById(R.id.t1);
        t2 = (TextView) view.findViewById(R.id.t2);
        t3 = (TextView) view.findViewById(R.id.t3);
        t4 = (TextView) view.findViewById(R.id.t4);
    }

    /**
     * Captions are written as given, with no empty check, one value per header from t1 to t4 in
     * order.
     */
    public void setTags(String t1, String t2, String t3, String t4) {
        this.t1.setText(t1);
        this.t2.setText(t2);
        this.t3.setText(t3);
        this.t4.setText(t4);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rFOtherTitle.setText(title);
        } else {
            rFOtherTitle.setText("");
        }
    }

    public void setTitleSize(float size) {
        rFOtherTitle.setTextSize(size);
    }

    /**
     * Set this before setYM; a label already shown is not rebuilt when it changes.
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
    public ReportOtherView setYM(String Y, String M) {

        // A non-empty Y adds Y and 年. With showData true, M "3" becomes "1-3月"; otherwise it
        // becomes "3月", so Y empty and showData false gives just "3月".
        String value = "";
        if (!TextUtils.isEmpty(Y)) {
            value += Y + "年";
        }
        if (showData) {
            value += "1-" + M + "月";
        } else {
            value += M + "月";
        }
        rFOtherYM.setText(value);
        return this;
    }

    /**
     * 设置Tag
     *
     * @param tag Tag
     */
    public void setTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            rFOtherTag.setText(tag);
        } else {
            rFOtherTag.setText("");
        }
    }

    public void setNameOne(String name) {
        // A null or empty name clears the cell, so an earlier name does not remain.
        if (!TextUtils.isEmpty(name)) {
            rFOtherNameOne.setText(name);
        } else {
            rFOtherNameOne.setText("");
        }
    }

    public void setSumOne(String sum) {
        // The sum, Gq and Gr setters of row one pass the value straight to setText, with no empty
        // check.
        rFOtherSumOne.setText(sum);
    }

    public void setGqOne(String gq) {
        rFOtherGqOne.setText(gq);
    }

    public void setGrOne(String gr) {
        rFOtherGrOne.setText(gr);
    }

    public void setNameTwo(String name) {
        if (!TextUtils.isEmpty(name)) {
            rFOtherNameTwo.setText(name);
        } else {
            rFOtherNameTwo.setText("");
        }
    }

    public void setSumTwo(String sum) {
        rFOtherSumTwo.setText(sum);
    }

    public void setGqTwo(String gq) {
        // Only this cell gets a placeholder: null or empty shows "--", while setGqOne writes its
        // value as given.
        if (!TextUtils.isEmpty(gq)) {
            rFOtherGqTwo.setText(gq);
        } else {
            rFOtherGqTwo.setText("--");
        }
    }

    public void setGrTwo(String gr) {
        rFOtherGrTwo.setText(gr);
    }
}

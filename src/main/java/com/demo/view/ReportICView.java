/*
 * A report card built as a LinearLayout. The constructor inflates report_form_ic_layout, caches
 * every TextView and groups them into arrays, so each setCol* or setTagName call picks a view by
 * index. The grid has three data rows: col1Views to col3Views hold the date, quantity and
 * prior-year cells of rows one to three. col4Views and col5Views hold the row cells of two
 * optional columns, whose headers are tagViews[3] and tagViews[4]. showCol4/goneCol4 and
 * showCol5/goneCol5 switch each optional column's header and its three cells together.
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
 * @Description: 财务指标报表样式
 */
public class ReportICView extends LinearLayout {

    private TextView rFIcTitle;

    private TextView rFIcYM;

    private TextView rFIcTag;

    private TextView mTag1;
    private TextView mTag2;
    private TextView mTag3;

    private TextView mCol1;
    private TextView mCol11;
    private TextView rFICDateOne;
    private TextView rFIcQtyOne;
    private TextView rFIcQtyLOne;

    private TextView mCol2;
    private TextView mCol22;
    private TextView rFICDateTwo;
    private TextView rFIcQtyTwo;
    private TextView rFIcQtyLTwo;

    private TextView mCol3;
    private TextView mCol33;
    private TextView rFICDateThree;
    private TextView rFIcQtyThree;
    private TextView rFIcQtyLThree;

    private TextView mCol4;
    private TextView mCol44;

    private TextView[] tagViews;
    private TextView[] col1Views;
    private TextView[] col2Views;
    private TextView[] col3Views;
    private TextView[] col4Views;
    private TextView[] col5Views;

    public ReportICView(Context context) {
        this(context, null);
    }

    public ReportICView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportICView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = inflate(context, R.layout.report_form_ic_layout, this);

        rFIcTitle = (TextView) view.findViewById(R.id.rFIcTitle);

        rFIcYM = (TextView) view.findViewById(R.id.rFIcYM);

        rFIcTag = (TextView) view.findViewById(R.id.rFIcTag);

        mTag1 = (TextView) view.findViewById(R.id.tag1);
        mTag2 = (TextView) view.findViewById(R.id.tag2);
        mTag3 = (TextView) view.findViewById(R.id.tag3);

        mCol1 = (TextView) view.findViewById(R.id.col1);
        mCol11 = (TextView) view.findViewById(R.id.col11);
        rFICDateOne = (TextView) view.findViewById(R.id.rFICDateOne);
        rFIcQtyOne = (TextView) view.findViewById(R.id.rFIcQtyOne);
        rFIcQtyLOne = (TextView) view.findViewById(R.id.rFIcQtyLOne);

        mCol2 = (TextView) view.findViewById(R.id.col2);
        mCol22 = (TextView) view.findViewById(R.id.col22);
        rFICDateTwo = (TextView) view.findViewById(R.id.rFICDateTwo);
        rFIcQtyTwo = (TextView) view.findViewById(R.id.rFIcQtyTwo);
        rFIcQtyLTwo = (TextView) view.findViewById(R.id.rFIcQtyLTwo);

        mCol3 = (TextView) view.findViewById(R.id.col3);
        mCol33 = (TextView) view.findViewById(R.id.col33);
        rFICDateThree = (TextView) view.findViewById(R.id.rFICDateThree);
        rFIcQtyThree = (TextView) view.findViewById(R.id.rFIcQtyThree);
        rFIcQtyLThree = (TextView) view.findViewById(R.id.rFIcQtyLThree);

        mCol4 = (TextView) view.findViewById(R.id.col4);
        mCol44 = (TextView) view.findViewById(R.id.col44);

        // The array order fixes the index rules. tagViews takes 0 to 4, where 3 and 4 are the
        // optional headers mCol1 and mCol11. Every colN array takes 0 to 2 for rows one to three;
        // for example, setCol4(v, 1) writes mCol3. Any other index throws
        // ArrayIndexOutOfBoundsException.
        tagViews = new TextView[]{mTag1, mTag2, mTag3, mCol1, mCol11};
        col1Views = new TextView[]{rFICDateOne, rFICDateTwo, rFICDateThree};
        col2Views = new TextView[]{rFIcQtyOne, rFIcQtyTwo, rFIcQtyThree};
        col3Views = new TextView[]{rFIcQtyLOne, rFIcQtyLTwo, rFIcQtyLThree};
        col4Views = new TextView[]{mCol2, mCol3, mCol4};
        col5Views = new TextView[]{mCol22, mCol33, mCol44};
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            rFIcTitle.setText(title);
        } else {
            rFIcTitle.setText("");
        }
    }

    /**
     * 设置年度和月份
     *
     * @param M 月份
     * @return
     */
    public ReportICView setYM(String Y, String M) {
        // Both parts are optional and no range is built: Y empty and M "6" gives "6月", and both
        // empty gives an empty label.
        String value = "";
        if (!TextUtils.isEmpty(Y)) {
            value += Y + "年";
        }
        if (!TextUtils.isEmpty(M)) {
            value += M + "月";
        }
        rFIcYM.setText(value);
        return this;
    }

    /**
     * 设置Tag
     *
     * @param tag Tag
     */
    public void setTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            rFIcTag.setText(tag);
        } else {
            rFIcTag.setText("");
        }
    }

    /**
     * 显示第4个字段
     */
    public void showCol4() {
        // Header mCol1 changes together with the cells mCol2 to mCol4 that setCol4 writes, so the
        // column's header and cells always match.
        mCol1.setVisibility(VISIBLE);
        mCol2.setVisibility(VISIBLE);
        mCol3.setVisibility(VISIBLE);
        mCol4.setVisibility(VISIBLE);
    }

    /**
     * 隐藏第4个字段
     */
    public void goneCol4() {
        // GONE rather than INVISIBLE, so the hidden column takes no space in the layout.
        mCol1.setVisibility(GONE);
        mCol2.setVisibility(GONE);
        mCol3.setVisibility(GONE);
        mCol4.setVisibility(GONE);
    }

    /**
     * 显示第5个字段
     */
    public void showCol5() {
        // The fifth column follows the same pattern: header mCol11 plus the cells mCol22 to mCol44
        // that setCol5 writes.
        mCol11.setVisibility(VISIBLE);
        mCol22.setVisibility(VISIBLE);
        mCol33.setVisibility(VISIBLE);
        mCol44.setVisibility(VISIBLE);
    }

    /**
     * 隐藏第5个字段
     */
    public void goneCol5() {
        mCol11.setVisibility(GONE);
        mCol22.setVisibility(GONE);
        mCol33.setVisibility(GONE);
        mCol44.setVisibility(GONE);
    }

    /**
     * 设置Tag
     *
     * @param tag 值
     */
    public void setTagName(String tag, int index) {
        // A null or empty tag clears the view. Index 3 or 4 reaches the optional headers that
        // showCol4 and showCol5 also switch.
        if (!TextUtils.isEmpty(tag)) {
            tagViews[index].setText(tag);
        } else {
            tagViews[index].setText("");
        }
    }

    /**
     * 设置日期
     *
     * @param date 日期
     */
    public void setCol1(String date, int index) {
        if (!TextUtils.isEmpty(date)) {
            col1Views[index].setText(date);
        } else {
            col1Views[index].setText("");
        }
    }

    /**
     * 设置数量
     *
     * @param qty 周转值
     */
    public void setCol2(String qty, int index) {
        if (!TextUtils.isEmpty(qty)) {
            col2Views[index].setText(qty);
        } else {
            col2Views[index].setText("");
        }
    }

    /**
     * 设置去年同期数量
     *
     * @param qtyL 去年同期周转值
     */
    public void setCol3(String qtyL, int index) {
        // The test is inverted compared with setCol1 and setCol2, but the outcome is the same:
        // null or empty clears the cell.
        if (TextUtils.isEmpty(qtyL)) {
            col3Views[index].setText("");
        } else {
            col3Views[index].setText(qtyL);
        }
    }

    /**
     * 设置周转天数
     *
     * @param qtyL 周转天数数值
     */
    public void setCol4(String qtyL, int index) {
        if (TextUtils.isEmpty(qtyL)) {
            col4Views[index].setText("");
        } else {
            col4Views[index].setText(qtyL);
        }
    }

    /**
     * 设置金额
     *
     * @param qtyL 数值
     */
    public void setCol5(String qtyL, int index) {
        if (TextUtils.isEmpty(qtyL)) {
            col5Views[index].setText("");
        } else {
            col5Views[index].setText(qtyL);
        }
    }
}

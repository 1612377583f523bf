/*
 * Builds a chart popup with a title, a WebView chart, data-source and time texts, a progress bar,
 * and a variable number of data rows. setDataLineNum inflates the rows and records each row's
 * views in five parallel lists. setTags, setDatas and setUpOrDowns then fill those rows by index,
 * so setDataLineNum must come before them. loadUrl hands HTML read by BaseTools to the WebView
 * chart. setSche sizes the blue bar against the gray bar once layout has given the gray bar a
 * width.
 */
package com.demo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.R;
import com.demo.tool.BaseTools;

import java.util.ArrayList;
import java.util.List;

public class PopupLineChartView extends BasePopupView {
    public PopupLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is kept because setDataLineNum inflates rows after construction.
        mContext = context;
        View view = View.inflate(context, R.layout.popup_line_chart_layout,
                this);
        mDataView = ((LinearLayout) view.findViewById(R.id.dataView));
        mPercentView = ((LinearLayout) view.findViewById(R.id.percentView));
        mTitleView = ((TextView) view.findViewById(R.id.titleView)
                .findViewById(R.id.title));
        hPICPopChartWV = ((WebView) view.findViewById(R.id.chartView));
        hPICPopDataSource = ((TextView) view
                .findViewById(R.id.popDataSource));
        hPICPopStaTime = ((TextView) view.findViewById(R.id.popStaTime));
        hPCPopSche = ((TextView) view.findViewById(R.id.hPCPopSche));
        hPCPopPlanSum = ((TextView) view.findViewById(R.id.hPCPopPlanSum));
        hPCPopScheGrayLen = ((TextView) view
                .findViewById(R.id.hPCPopScheGrayLen));
        hPCPopScheBlueLen = ((TextView) view
                .findViewById(R.id.hPCPopScheBlueLen));
    }

    public PopupLineChartView(Context context) {
        this(context, null);
    }

    public PopupLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Each call appends rows, so two calls with 3 leave 6 rows. Each row is inflated with no
     * parent, its five views go into the lists at the same index, and then the row is added to
     * mDataView.
     */
    public void setDataLineNum(int num) {
        for (int i = 0; i < num; i++) {
            // 添加数据
            View dataView = View.inflate(mContext, R.layout.popup_data_layout,
                    null);
            mTagViews.add(((TextView) dataView.findViewById(R.id.tag)));
            mDataViews.add(((TextView) dataView.findViewById(R.id.data)));
            mUpOrDownViews.add(((ImageView) dataView
                    .findViewById(R.id.upOrDown)));
            mLabelViews.add(((TextView) dataView.findViewById(R.id.label)));
            mUpDataViews.add(((TextView) dataView.findViewById(R.id.upData)));
            mDataView.addView(dataView);
        }
    }

    private LinearLayout mDataView;
    /**
     * The five lists stay parallel: index i in each refers to views in the same data row.
     */
    private List<TextView> mTagViews = new ArrayList<TextView>();
    private List<TextView> mDataViews = new ArrayList<TextView>();
    private List<ImageView> mUpOrDownViews = new ArrayList<ImageView>();
    private List<TextView> mLabelViews = new ArrayList<TextView>();
    private List<TextView> mUpDataViews = new ArrayList<TextView>();
    private LinearLayout mPercentView;
    private TextView mTitleView;
    private Context mContext;
    private WebView hPICPopChartWV;
    private TextView hPICPopDataSource;
    private TextView hPICPopStaTime;
    private TextView hPCPopSche;
    private TextView hPCPopPlanSum;
    private TextView hPCPopScheGrayLen;
    private TextView hPCPopScheBlueLen;

    /**
     * An empty or null title leaves the previous text unchanged. setDataSource and setStaTime
     * follow the same rule.
     */
    public PopupLineChartView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
        return this;
    }

    /**
     * datas must be no longer than the number of rows, or get(i) throws IndexOutOfBoundsException.
     * Empty entries keep the row's previous tag.
     */
    public PopupLineChartView setTags(String[] datas) {
        for (int i = 0; i < datas.length; i++) {
            if (!TextUtils.isEmpty(datas[i])) {
                mTagViews.get(i).setText(datas[i]);
            }
        }
        return this;
    }

    public PopupLineChartView setUpOrDowns(String[] datas) {
        // The loop runs over the rows, not over datas, so rows without a matching entry can be
        // hidden in the else branch.
        for (int i = 0; i < mUpOrDownViews.size(); i++) {
            if (i < datas.length) {
                if (!TextUtils.isEmpty(datas[i])) {
                    // a leading "x" swaps the colours used for rise and fall
                    String d;
                    // The "x" is stripped before display, so "x-1.5" shows "-1.5".
                    if (datas[i].startsWith("x")) {
                        d = datas[i].substring(1);
                    } else {
                        d = datas[i];
                    }
                    mUpDataViews.get(i).setText(d);
                    if (datas[i].startsWith("x")) {
                        // d must parse as a float or parseFloat throws NumberFormatException. With
                        // the "x" prefix, zero or above is wine red with an up arrow and below
                        // zero is blue-green with a down arrow, so "x-1.5" ends up blue-green
                        // pointing down.
                        if (Float.parseFloat(d) >= 0) {
                            mUpDataViews.get(i).setTextColor(
                                    getResources().getColor(
                                            R.color.text_gq_gr_wine_red_color));
                            mUpOrDownViews.get(i).setImageResource(
                                    R.drawable.triangle_wine_red_up);
                        } else {
                            mUpDataViews
                                    .get(i)
                                    .setTextColor(
                                            getResources()
                                                    .getColor(
                                                            R.color.text_gq_gr_blue_green_color));
                            mUpOrDownViews.get(i).setImageResource(
                                    R.drawable.triangle_blue_green_down);
                        }
                    } else {
                        // Without the prefix the colours flip: "2" gives blue-green up and "-2"
                        // gives wine red down. The arrow direction always follows the sign.
                        if (Float.parseFloat(d) >= 0) {
                            mUpDataViews
                                    .get(i)
                                    .setTextColor(
                                            getResources()
                                                    .getColor(
                                                            R.color.text_gq_gr_blue_green_color));
                            mUpOrDownViews.get(i).setImageResource(
                                    R.drawable.triangle_blue_green_up);
                        } else {
                            mUpDataViews.get(i).setTextColor(
                                    getResources().getColor(
                                            R.color.text_gq_gr_wine_red_color));
                            mUpOrDownViews.get(i).setImageResource(
                                    R.drawable.triangle_wine_red_down);
                        }
                    }
                }
            } else {
                // Rows past the end of datas hide the arrow and label with INVISIBLE, which keeps
                // their space so the row layout does not shift.
                mUpOrDownViews.get(i).setVisibility(View.INVISIBLE);
                mLabelViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
        return this;
    }

    /**
     * The same length rule as setTags applies, and empty entries keep the old value.
     */
    public PopupLineChartView setDatas(String[] datas) {
        for (int i = 0; i < datas.length; i++) {
            if (!TextUtils.isEmpty(datas[i])) {
                mDataViews.get(i).setText(datas[i]);
            }
        }
        return this;
    }

    /**
     * The chart page is read by name with BaseTools.readHtml, then passed to
     * BaseTools.loadChartHtml together with the axis data, the titles and the chart WebView.
     */
    public PopupLineChartView loadUrl(Context context, String htmlName,
                                      String[] xDatas, String[] yDatas, String[] titles) {

        String html = BaseTools.readHtml(context, htmlName);
        BaseTools.loadChartHtml(html, hPICPopChartWV, xDatas, yDatas, titles);
        return this;
    }

    public PopupLineChartView setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource)) {
            hPICPopDataSource.setText(dataSource);
        }
        return this;
    }

    public PopupLineChartView setStaTime(String staTime) {
        if (!TextUtils.isEmpty(staTime)) {
            hPICPopStaTime.setText(staTime);
        }
        return this;
    }

    /**
     * Unlike setTitle, an empty value clears the text here.
     */
    public PopupLineChartView setPlanSum(String planSum) {
        if (!TextUtils.isEmpty(planSum)) {
            hPCPopPlanSum.setText(planSum);
        } else {
            hPCPopPlanSum.setText("");
        }
        return this;
    }

    public PopupLineChartView setSche(final String sche) {
        // The percent area is made visible even when sche is empty.
        mPercentView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(sche)) {
            hPCPopSche.setText(sche);
            // The gray bar has no width until layout, so the blue width is computed in a one-time
            // layout listener.
            ViewTreeObserver vto = hPCPopScheGrayLen.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // Older platforms only have the deprecated removal method.
                    if (Build.VERSION.SDK_INT < 16) {
                        hPCPopScheGrayLen.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    } else {
                        hPCPopScheGrayLen.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                    int grayWidth = hPCPopScheGrayLen.getWidth();

                    if (!TextUtils.isEmpty(sche)) {
                        // sche is a percentage of the gray bar: a 300px gray bar with "40" gives
                        // 300 × 40 / 100 = 120px. A non-numeric sche throws NumberFormatException
                        // here.
                        int blueWidth = (int) ((grayWidth * Float
                                .parseFloat(sche)) / 100);
                        hPCPopScheBlueLen.setWidth(blueWidth);
                    }
                }
            });
        } else {
            // An empty sche clears the text and collapses the blue bar to zero width.
            hPCPopSche.setText("");
            hPCPopScheBlueLen.setWidth(0);
        }
        return this;
    }
}

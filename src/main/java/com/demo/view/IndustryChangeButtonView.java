/*
 * A popup view with a title, a data source line, a time line, a chart drawn in a WebView, and a
 * list of rows built in code. initView(size) must run before setNames, setQtys and setQtyGqs,
 * because it creates the per-row view arrays those setters index into. setStatData stores a list
 * that loadUrl later turns into three parallel string arrays for an HTML chart template. Each text
 * setter turns null or empty input into an empty string and returns this, so calls can be chained.
 */
package com.demo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.MStatInCigItem;
import com.demo.bean.MStatInClassItem;
import com.demo.bean.MStatInFactItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

public class IndustryChangeButtonView extends BasePopupView {
    private TextView popICPieTitle;
    private WebView popICPieChartWV;
    private TextView popICPieDataSource;
    private TextView popICPieStaTime;
    /**
     * Per-row views created by initView and indexed by row; they stay null until initView runs.
     */
    private TextView[] nameViews;
    private TextView[] qtyViews;
    private TextView[] qtyGqViews;
    private ImageView[] iVViews;
    /**
     * Raw list of stat items from setStatData; loadUrl reads it and needs it to be set first.
     */
    private ArrayList mStatDatas = null;

    public IndustryChangeButtonView(Context context) {
        this(context, null);
    }

    public IndustryChangeButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndustryChangeButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating attaches the popup layout to this view; the four header and chart views are
        // looked up once here.
        View view = View.inflate(context, R.layout.popup_ic_pie_chart_layout2, this);
        this.popICPieTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
        this.popICPieChartWV = (WebView) view.findViewById(R.id.popICPieChartWV);
        this.popICPieDataSource = (TextView) view.findViewById(R.id.popDataSource);
        this.popICPieStaTime = (TextView) view.findViewById(R.id.popStaTime);

    }

    /**
     * The NewApi lint suppression covers the ImageView.setBackground call below.
     */
    @SuppressLint("NewApi")
    public void initView(int size) {
        // Rows are appended to popLinearLayout; a second call adds another set of rows and
        // replaces the arrays, so the setters then reach only the newest rows.
        LinearLayout ll = (LinearLayout) findViewById(R.id.popLinearLayout);
        nameViews = new TextView[size];
        qtyViews = new TextView[size];
        qtyGqViews = new TextView[size];
        iVViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            // Each row is a LinearLayout with children added left to right: name, quantity, a
            // fixed "±量" label, an arrow image and a second quantity, with ids 1 to 5 and
            // RIGHT_OF/ALIGN_BOTTOM rules pointing at the previous id.
            LinearLayout la = new LinearLayout(ll.getContext());
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            la.setPadding(0, 0, 0, 5);
            TextView v = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relLayoutParamsV.leftMargin = 2;
            // setMargins sets all four margins, so the name ends with a left margin of 0 rather
            // than 2.
            relLayoutParamsV.setMargins(0, 0, 0, 0);
            v.setTextSize(16);
            v.setLayoutParams(relLayoutParamsV);
            // The same ids are reused in every row; the neighbor rules only refer to them within
            // one row.
            v.setId(1);
            v.setMinWidth(150);
            la.addView(v, relLayoutParamsV);
            nameViews[i] = v;
            TextView v1 = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relLayoutParamsV1.leftMargin = 12;
            relLayoutParamsV1.addRule(RelativeLayout.RIGHT_OF, 1);
            relLayoutParamsV1.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            v1.setGravity(Gravity.RIGHT);
            v1.setMinWidth(60);
            v1.setTextSize(18);
            // setWidth fixes the width at 150px, which takes over from the 60px minimum.
            v1.setWidth(150);
            v1.setLayoutParams(relLayoutParamsV1);
            // The blue colour set right after the green one is the one that finally applies.
            try {
                ColorStateList csl = getResources().getColorStateList(
                        R.color.home_page_list_item_text_green_color);
                v1.setTextColor(csl);
                v1.setTextColor(getResources().getColor(
                        R.color.home_page_list_item_text_blue_color));
            } catch (Exception e) {
                // A resource lookup that fails is only logged, and the row is still built with
                // default colors.
                e.printStackTrace();
            }
            v1.setId(2);
            la.addView(v1, relLayoutParamsV1);
            qtyViews[i] = v1;
            TextView v2 = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relLayoutParamsV2.leftMargin = 15;
            relLayoutParamsV2.addRule(RelativeLayout.RIGHT_OF, 2);
            relLayoutParamsV2.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
            v2.setTextSize(15);
            v2.setText("±量");
            v2.setGravity(Gravity.CENTER);
            v2.setWidth(100);
            v2.setId(3);
            la.addView(v2, relLayoutParamsV2);
            ImageView iv = new ImageView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relLayoutParamsV3.addRule(RelativeLayout.RIGHT_OF, 3);
            relLayoutParamsV3.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
            iv.setId(4);
            // This replaces the CENTER gravity set on the label above, so the "±量" text sits at
            // the bottom.
            v2.setGravity(Gravity.BOTTOM);
            try {
                // Every row starts with the up triangle; setQtyGqs swaps it per value later.
                iv.setBackground(getResources().getDrawable(
                        R.drawable.triangle_blue_green_up));
            } catch (Exception e) {
                e.printStackTrace();
            }
            la.addView(iv, relLayoutParamsV3);
            iVViews[i] = iv;
            TextView v3 = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            relLayoutParamsV4.leftMargin = 14;
            relLayoutParamsV4.rightMargin = 9;
            relLayoutParamsV4.addRule(RelativeLayout.RIGHT_OF, 4);
            relLayoutParamsV4.addRule(RelativeLayout.ALIGN_BOTTOM, 4);
            v3.setGravity(Gravity.RIGHT);
            v3.setMinWidth(60);
            v3.setId(5);
            v3.setWidth(120);
            try {
                ColorStateList csl = getResources().getColorStateList(
                        R.color.home_page_list_item_text_green_color);
                v3.setTextColor(csl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            v3.setTextSize(18);
            la.addView(v3, relLayoutParamsV4);
            qtyGqViews[i] = v3;
            // The row is added with match-parent width, and a separator line is added right after
            // it in the same list.
            ll.addView(la, relLayoutParams);
            View vv = new View(la.getContext());
            // The separator is 1px tall, indented 15px on the left with 3px below.
            RelativeLayout.LayoutParams relLayoutParamsV5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            relLayoutParamsV5.leftMargin = 15;
            relLayoutParamsV5.bottomMargin = 3;
            vv.setId(5);
            try {
                vv.setBackgroundColor(getResources().getColor(
                        R.color.home_page_list_item_progress_bg_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll.addView(vv, relLayoutParamsV5);
        }

    }

    public IndustryChangeButtonView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            popICPieTitle.setText(title);
        } else {
            popICPieTitle.setText("");
        }
        return this;
    }

    public IndustryChangeButtonView setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource)) {
            popICPieDataSource.setText(dataSource);
        } else {
            popICPieDataSource.setText("");
        }
        return this;
    }

    public IndustryChangeButtonView setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            popICPieStaTime.setText(time);
        } else {
            popICPieStaTime.setText("");
        }
        return this;
    }

    public IndustryChangeButtonView setStatData(ArrayList StatDatas) {
        // The list is raw, so loadUrl has to check each element's type; the reference is stored as
        // given.
        mStatDatas = StatDatas;
        return this;
    }

    /**
     * Builds y (values), oy and date (names) from mStatDatas, then reads the HTML template at url
     * and passes it with the three arrays to BaseTools.loadChartHtml3 for the chart WebView.
     * Elements that are none of the three item types leave null at their index in all three
     * arrays.
     */
    public IndustryChangeButtonView loadUrl(Context context, String url, int index) {
        String[] y = new String[mStatDatas.size()];
        String[] oy = new String[mStatDatas.size()];
        String[] date = new String[mStatDatas.size()];
        for (int i = 0; i < mStatDatas.size(); i++) {
            if (mStatDatas.get(i) instanceof MStatInCigItem) {// 卷烟
                MStatInCigItem ci = null;
                ci = (MStatInCigItem) mStatDatas.get(i);

                // Both branches read the same getter, so index does not change the value taken.
                if (index == 0) {
                    y[i] = ci.getIns_prod_qty_y_a();
                } else {
                    y[i] = ci.getIns_prod_qty_y_a();
                }
                // oy gets the same string as y.
                oy[i] = y[i];

                date[i] = ci.getCig_name();
            } else if (mStatDatas.get(i) instanceof MStatInFactItem) {// 工厂
                MStatInFactItem ci = null;
                ci = (MStatInFactItem) mStatDatas.get(i);

                if (index == 0) {
                    y[i] = ci.getIns_prod_qty_y_a();
                } else {
                    y[i] = ci.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = ci.getFact_name();
            } else if (mStatDatas.get(i) instanceof MStatInClassItem) {// 商业分类
                MStatInClassItem ci = null;
                ci = (MStatInClassItem) mStatDatas.get(i);

                if (index == 0) {
                    y[i] = ci.getIns_prod_qty_y_a();
                } else {
                    y[i] = ci.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = ci.getClass_name();
            }
        }
        String temp = BaseTools.readHtml(context, url);
        BaseTools.loadChartHtml3(temp, popICPieChartWV, date, y, oy);
        return this;
    }

    /**
     * index must be below the size given to initView; a null or empty name clears that row's name.
     */
    public IndustryChangeButtonView setNames(String name, int index) {
        if (!TextUtils.isEmpty(name)) {
            nameViews[index].setText(name);
        } else {
            nameViews[index].setText("");
        }

        return this;
    }

    public IndustryChangeButtonView setQtys(String QtyOne, int index) {
        if (!TextUtils.isEmpty(QtyOne)) {
            qtyViews[index].setText(QtyOne);
        } else {
            qtyViews[index].setText("");
        }

        return this;
    }

    /**
     * A non-empty value also shows the arrow and must parse as a float, else parseFloat throws.
     * Above 0 gives the blue-green color and up triangle; 0 or below, e.g. "0" or "-1.5", gives
     * wine red and the down triangle. An empty value clears the text and hides the arrow.
     */
    public IndustryChangeButtonView setQtyGqs(String QtyOneGr, int index) {
        if (!TextUtils.isEmpty(QtyOneGr)) {
            qtyGqViews[index].setText(QtyOneGr);
            iVViews[index].setVisibility(View.VISIBLE);

            if (Float.parseFloat(QtyOneGr) > 0) {
                qtyGqViews[index].setTextColor(getResources().getColor(

                        R.color.text_gq_gr_blue_green_color));
                iVViews[index].setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                qtyGqViews[index].setTextColor(getResources().getColor(

                        R.color.text_gq_gr_wine_red_color));
                iVViews[index].setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            qtyGqViews[index].setText("");
            iVViews[index].setVisibility(View.GONE);
        }
        return this;
    }
}

/*
 * Shows a popup with a chart in a WebView, a table of per-row name, quantity and change cells, and
 * title, source, time and tag labels. The chart data comes from a list that may mix six bean
 * types. The constructor inflates the layout and finds the fixed views. initView(size) must run
 * before the per-row setters, whose index must lie in 0..size-1. setStatData stores an untyped
 * list, and loadUrl picks a quantity field and a name for each element by its runtime type, so
 * setStatData must be called first.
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
import com.demo.bean.MStatInCigClassItem;
import com.demo.bean.MStatInCigItem;
import com.demo.bean.MStatInCityClassItem;
import com.demo.bean.MStatInClassItem;
import com.demo.bean.MStatInCpcigItem;
import com.demo.bean.MStatInFactItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

public class PopICPieChartView2 extends BasePopupView {
    private TextView popICPieTitle;
    private WebView popICPieChartWV;
    private TextView popICPieDataSource;
    private TextView popICPieStaTime;
    private TextView popICPieTag;
    /**
     * Parallel arrays sized by initView: entry i of each holds a cell of table row i.
     */
    private TextView[] nameViews;
    private TextView[] qtyViews;
    private TextView[] qtyGqViews;
    private ImageView[] iVViews;

    public PopICPieChartView2(Context context) {
        this(context, null);
    }

    public PopICPieChartView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Uses the same popup_ic_pie_chart_layout2 layout as PopICPieChartView but also looks up
     * popICPieTag, which loadUrl and setTagText write.
     */
    public PopICPieChartView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = inflate(context, R.layout.popup_ic_pie_chart_layout2, this);
        popICPieTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
        popICPieChartWV = (WebView) view.findViewById(R.id.popICPieChartWV);
        popICPieDataSource = (TextView) view.findViewById(R.id.popDataSource);
        popICPieStaTime = (TextView) view.findViewById(R.id.popStaTime);
        popICPieTag = (TextView) view.findViewById(R.id.popICPieTag);
    }

    /**
     * Appends size rows to popLinearLayout, each followed by a 1-pixel divider, so size 2 adds
     * four children. It replaces the four arrays, so only the rows of the latest call can be set.
     * The cells here are sized by LinearLayout weights instead of fixed and minimum widths.
     */
    @SuppressLint("NewApi")
    public void initView(int size) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.popLinearLayout);

        nameViews = new TextView[size];
        qtyViews = new TextView[size];
        qtyGqViews = new TextView[size];
        iVViews = new ImageView[size];

        for (int i = 0; i < size; i++) {
            LinearLayout la = new LinearLayout(ll.getContext());
            LinearLayout.LayoutParams relLayoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            la.setPadding(0,0,0,5);

            TextView v =new TextView(la.getContext());
            // The name, quantity, label and change cells each take MATCH_PARENT with weight 1,
            // while the arrow has weight 0. The four text cells therefore split equally whatever
            // the arrow and the margins leave of the row.
            LinearLayout.LayoutParams relLayoutParamsV =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            relLayoutParamsV.leftMargin = 2 ;
            // setMargins overwrites the left margin of 2 set just above, so the name cell has no
            // margins.
            relLayoutParamsV.setMargins(0,0,0,0);
            v.setTextSize(16);
            v.setLayoutParams(relLayoutParamsV);
            v.setId(1);
            la.addView(v, relLayoutParamsV);
            nameViews[i] = v;

            TextView v1 =new TextView(la.getContext());
            LinearLayout.LayoutParams relLayoutParamsV1 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            relLayoutParamsV1.leftMargin = 12;
            v1.setGravity(Gravity.RIGHT);
            v1.setTextSize(18);
            v1.setLayoutParams(relLayoutParamsV1);
            // The second setTextColor replaces the color state list, so quantities show in the
            // blue color. If a resource lookup throws, the trace is printed and the default color
            // stays.
            try {
                ColorStateList csl = getResources().getColorStateList(R.color.home_page_list_item_text_green_color);
                v1.setTextColor(csl);
                v1.setTextColor(getResources().getColor(R.color.home_page_list_item_text_blue_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            v1.setId(2);
            la.addView(v1, relLayoutParamsV1);
            qtyViews[i] = v1;

            TextView v2 =new TextView(la.getContext());
            LinearLayout.LayoutParams relLayoutParamsV2 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            relLayoutParamsV2.leftMargin = 15 ;
            v2.setTextSize(15);
            // This fixed label sits between the quantity and the arrow. No setter changes it.
            v2.setText("±量");
            v2.setGravity(Gravity.RIGHT);
            v2.setId(3);
            la.addView(v2, relLayoutParamsV2);

            //涨跌箭头
            ImageView iv = new ImageView(la.getContext());
            LinearLayout.LayoutParams relLayoutParamsV3 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
            // CENTER on the row centers its children vertically, which lines the wrap-sized arrow
            // up with the taller text cells. Each pass of the loop sets it on that pass's new row.
            la.setGravity(Gravity.CENTER);
            iv.setId(4);
            try {
                // The arrow starts as the up triangle until setQtyGqs swaps or hides it.
                iv.setBackground(getResources().getDrawable(R.drawable.triangle_blue_green_up));
            } catch (Exception e) {
                e.printStackTrace();
            }
            la.addView(iv, relLayoutParamsV3);
            iVViews[i] = iv;

            TextView v3 =new TextView(la.getContext());
            LinearLayout.LayoutParams relLayoutParamsV4 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            relLayoutParamsV4.leftMargin = 14 ;
            relLayoutParamsV4.rightMargin = 9;

            v3.setGravity(Gravity.RIGHT);
            v3.setId(5);
            try {
                // The green color state list stays until setQtyGqs sets a fixed color for a
                // non-empty value.
                ColorStateList csl = getResources().getColorStateList(R.color.home_page_list_item_text_green_color);
                v3.setTextColor(csl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            v3.setTextSize(18);
            la.addView(v3, relLayoutParamsV4);
            qtyGqViews[i] = v3;

            // Each row is added before its divider, so rows and dividers alternate in
            // popLinearLayout.
            ll.addView(la, relLayoutParams);

            //分割线
            View vv = new View(la.getContext());
            // The divider is one pixel high and full width, inset 15 pixels on the left and 3
            // above the next row, in the list progress background color.
            RelativeLayout.LayoutParams relLayoutParamsV5 =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            relLayoutParamsV5.leftMargin = 15;
            relLayoutParamsV5.bottomMargin = 3;
            relLayoutParamsV5.addRule(RelativeLayout.RIGHT_OF, 3);
            relLayoutParamsV5.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
            vv.setId(5);
            try {
                vv.setBackgroundColor(getResources().getColor(R.color.home_page_list_item_progress_bg_color));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ll.addView(vv, relLayoutParamsV5);
        }
    }

    /**
     * Null or empty text clears the label instead of keeping the old title. setDataSource and
     * setTime follow the same rule.
     */
    public PopICPieChartView2 setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            popICPieTitle.setText(title);
        }else{
            popICPieTitle.setText("");
        }
        return this;
    }

    public PopICPieChartView2 setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource)) {
            popICPieDataSource.setText(dataSource);
        } else {
            popICPieDataSource.setText("");
        }
        return this;
    }
    public PopICPieChartView2 setTime(String  time) {
        if (!TextUtils.isEmpty(time)) {
            popICPieStaTime.setText(time);
        } else {
            popICPieStaTime.setText("");
        }
        return this;
    }

    /**
     * The list is raw so that beans of different types can be mixed in it. Only the six types
     * tested in loadUrl add data to the chart.
     */
    private ArrayList mStatDatas;

    public PopICPieChartView2 setStatData(ArrayList statDatas) {
        mStatDatas = statDatas;
        return this;
    }

    /**
     * For each element, the first instanceof branch that matches picks the value and the label.
     * index 0 selects the current-quantity getter and any other index selects the _y_a getter. An
     * element of none of the six types leaves its slot null in all three arrays, so a list holding
     * a fact item and a String gives y = {fact value, null}. Throws NullPointerException if
     * setStatData was never called.
     */
    public PopICPieChartView2 loadUrl(Context context, String url,int index) {
        String[] y = new String[mStatDatas.size()];
        String[] oy = new String[mStatDatas.size()];
        String[] date = new String[mStatDatas.size()];

        for (int i=0; i<mStatDatas.size(); i++) {
            Object statData = mStatDatas.get(i);

            if (statData instanceof MStatInCigItem) {
                MStatInCigItem item = (MStatInCigItem) statData;
                if (index == 0) {
                    y[i] = item.getIns_prod_qty();
                } else {
                    y[i] = item.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getCig_name();
            }
            else if (statData instanceof MStatInCpcigItem) {
                MStatInCpcigItem item = (MStatInCpcigItem) statData;
                if (index == 0) {
                    y[i] = item.getIns_sal_qty();
                } else {
                    y[i] = item.getIns_sal_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getCig_name();
                popICPieTag.setText("调拨量占比");
            }
            else if (statData instanceof MStatInFactItem) {
                MStatInFactItem item = (MStatInFactItem) statData;
                if (index == 0) {
                    y[i] = item.getIns_prod_qty();
                } else {
                    y[i] = item.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getFact_name();
            }
            else if (statData instanceof MStatInClassItem) {
                MStatInClassItem item = (MStatInClassItem) statData;
                if (index == 0) {
                    y[i] = item.getIns_prod_qty();
                } else {
                    y[i] = item.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getClass_name();
            }
            else if (statData instanceof MStatInCityClassItem) {
                MStatInCityClassItem item = (MStatInCityClassItem) statData;
                if (index == 0) {
                    y[i] = item.getCom_sal_qty();
                } else {
                    y[i] = item.getCom_sal_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getClass_name();
            }
            else if (statData instanceof MStatInCigClassItem) {
                MStatInCigClassItem item = (MStatInCigClassItem) statData;
                if (index == 0) {
                    y[i] = item.getCom_sal_qty();
                } else {
                    y[i] = item.getCom_sal_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getClass_name();
            }
        }

        // oy matches y element for element, so the chart gets the same strings twice.
        BaseTools.loadChartHtml3(BaseTools.readHtml(context, url), popICPieChartWV, date, y, oy);
        return this;
    }

    /**
     * index addresses a row made by initView. An index outside 0..size-1, or a call before
     * initView, throws.
     */
    public PopICPieChartView2 setNames(String name, int index) {
        if (!TextUtils.isEmpty(name)) {
            nameViews[index].setText(name);
        } else {
            nameViews[index].setText("");
        }
        return this;
    }

    public PopICPieChartView2 setQtys(String QtyOne, int index) {
        if (!TextUtils.isEmpty(QtyOne)) {
            qtyViews[index].setText(QtyOne);
        } else {
            qtyViews[index].setText("");
        }
        return this;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot be chained.
     */
    public void setTagText(String tag) {
        popICPieTag.setText(tag);
    }

    /**
     * Non-empty text is shown and parsed as a float. A value above zero gets the blue-green color
     * and the up arrow, while "0" or "-1.2" get the wine-red color and the down arrow. Null or
     * empty text clears the cell and sets the arrow to GONE. Non-numeric text throws
     * NumberFormatException after the text is set and the arrow made visible.
     */
    public PopICPieChartView2 setQtyGqs(String QtyOneGr, int index) {
        if (!TextUtils.isEmpty(QtyOneGr)) {
            qtyGqViews[index].setText(QtyOneGr);
            iVViews[index].setVisibility(View.VISIBLE);

            if (Float.parseFloat(QtyOneGr) > 0) {
                qtyGqViews[index].setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                iVViews[index].setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                qtyGqViews[index].setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                iVViews[index].setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            qtyGqViews[index].setText("");
            iVViews[index].setVisibility(View.GONE);
        }
        return this;
    }
}

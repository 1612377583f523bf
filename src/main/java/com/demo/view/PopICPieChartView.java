/*
 * Builds a popup with a chart in a WebView above a table of per-row name, quantity and change
 * cells, plus title, data-source and time labels. The constructor inflates the layout and finds
 * the fixed views. initView(size) then creates the table rows, and the row setters write into the
 * arrays it fills, so it must run before setNames, setQtys or setQtyGqs, and their index must lie
 * in 0..size-1. setStatData stores the list that loadUrl turns into label and value arrays for the
 * chart, so it has to be called first. The setters and loadUrl return this, so calls can be
 * chained.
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
import com.demo.bean.MStatInFactItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

public class PopICPieChartView extends BasePopupView {
    private TextView popICPieTitle;
    private WebView popICPieChartWV;
    private TextView popICPieDataSource;
    private TextView popICPieStaTime;
    /**
     * Parallel arrays sized by initView: entry i of each holds a cell of table row i.
     */
    private TextView[] nameViews;
    private TextView[] qtyViews;
    private TextView[] qtyGqViews;
    private ImageView[] iVViews;

    public PopICPieChartView(Context context) {
        this(context, null);
    }

    public PopICPieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. The title TextView is found inside the titleView
     * container, while the WebView, source and time labels are looked up directly in the inflated
     * layout.
     */
    public PopICPieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = inflate(context, R.layout.popup_ic_pie_chart_layout2, this);
        popICPieTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
        popICPieChartWV = (WebView) view.findViewById(R.id.popICPieChartWV);
        popICPieDataSource = (TextView) view.findViewById(R.id.popDataSource);
        popICPieStaTime = (TextView) view.findViewById(R.id.popStaTime);
    }

    /**
     * Appends size rows to popLinearLayout, each followed by its own divider, so size 3 adds six
     * children. Each row holds a name cell, a quantity cell, a fixed "±量" label, an arrow and a
     * change cell. The four arrays are replaced, so cells from any earlier call can no longer be
     * reached through the setters. The NewApi suppression covers the setBackground calls, which
     * have no version check.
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
            // The 5-pixel bottom padding keeps the row text off the divider added after it.
            la.setPadding(0,0,0,5);

            TextView v =new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV.leftMargin = 2 ;
            // setMargins overwrites the left margin of 2 set just above, so the name cell ends up
            // with no margins.
            relLayoutParamsV.setMargins(0,0,0,0);
            v.setTextSize(16);
            v.setLayoutParams(relLayoutParamsV);
            // Ids 1 to 5 are what the RIGHT_OF and ALIGN_BOTTOM rules of the following cells refer
            // to, and the same ids are used again in every row.
            v.setId(1);
            v.setMinWidth(150);
            la.addView(v, relLayoutParamsV);
            nameViews[i] = v;

            TextView v1 =new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV1 =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV1.leftMargin = 12;
            relLayoutParamsV1.addRule(RelativeLayout.RIGHT_OF, 1);
            relLayoutParamsV1.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            v1.setGravity(Gravity.RIGHT);
            v1.setMinWidth(60);
            v1.setTextSize(18);
            v1.setWidth(150);
            v1.setLayoutParams(relLayoutParamsV1);
            try {
                // The second setTextColor replaces the color state list, so the quantity shows in
                // the blue color. If a resource lookup throws, the trace is printed and the
                // default text color stays.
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
            RelativeLayout.LayoutParams relLayoutParamsV2 =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV2.leftMargin = 15 ;
            relLayoutParamsV2.addRule(RelativeLayout.RIGHT_OF, 2);
            relLayoutParamsV2.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
            v2.setTextSize(15);
            // This fixed label sits between the quantity and the arrow. No setter changes it.
            v2.setText("±量");
            v2.setGravity(Gravity.CENTER);
            v2.setWidth(100);
            v2.setId(3);
            la.addView(v2, relLayoutParamsV2);

            //涨跌箭头
            ImageView iv = new ImageView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV3 =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV3.addRule(RelativeLayout.RIGHT_OF, 3);
            relLayoutParamsV3.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
            iv.setId(4);
            // This gravity replaces the CENTER set on the label above. It does not affect the
            // arrow.
            v2.setGravity(Gravity.BOTTOM);
            try {
                // The arrow starts as the up triangle. setQtyGqs later swaps it or hides it for
                // each row.
                iv.setBackground(getResources().getDrawable(R.drawable.triangle_blue_green_up));
            } catch (Exception e) {
                e.printStackTrace();
            }
            la.addView(iv, relLayoutParamsV3);
            iVViews[i] = iv;

            TextView v3 =new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV4 =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV4.leftMargin = 14 ;
            relLayoutParamsV4.rightMargin = 9;
            relLayoutParamsV4.addRule(RelativeLayout.RIGHT_OF, 4);
            relLayoutParamsV4.addRule(RelativeLayout.ALIGN_BOTTOM, 4);
            v3.setGravity(Gravity.RIGHT);
            v3.setMinWidth(60);
            v3.setId(5);
            v3.setWidth(120);
            // The change cell starts with the green color state list. setQtyGqs replaces it with a
            // fixed color once a value is given.
            try {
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
            // above the next row.
            RelativeLayout.LayoutParams relLayoutParamsV5 =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    1);
            relLayoutParamsV5.leftMargin = 15;
            relLayoutParamsV5.bottomMargin = 3;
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
     * Null or empty text clears the label rather than keeping the old title. setDataSource and
     * setTime follow the same rule.
     */
    public PopICPieChartView setTitle(String title){
        if(!TextUtils.isEmpty(title)){
            popICPieTitle.setText(title);
        }else{
            popICPieTitle.setText("");
        }
        return this;
    }

    public PopICPieChartView setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource)) {
            popICPieDataSource.setText(dataSource);
        } else {
            popICPieDataSource.setText("");
        }
        return this;
    }
    public PopICPieChartView setTime(String  time) {
        if (!TextUtils.isEmpty(time)) {
            popICPieStaTime.setText(time);
        } else {
            popICPieStaTime.setText("");
        }
        return this;
    }

    /**
     * setStatData stores the reference as given, so changes to the list before the next loadUrl
     * show up in the chart.
     */
    private ArrayList<MStatInFactItem> mStatDatas;

    public PopICPieChartView setStatData(ArrayList<MStatInFactItem> statDatas) {
        mStatDatas = statDatas;
        return this;
    }

    /**
     * Builds one label and one value per stored item and passes them, with the HTML read from url,
     * to BaseTools.loadChartHtml3 for the WebView. index 0 selects getIns_prod_qty and any other
     * index selects getIns_prod_qty_y_a. For example, index 1 with two items gives y =
     * {first.getIns_prod_qty_y_a(), second.getIns_prod_qty_y_a()}. Throws NullPointerException if
     * setStatData was never called.
     */
    public PopICPieChartView loadUrl(Context context, String url,int index) {
        String[] y = new String[mStatDatas.size()];
        String[] oy = new String[mStatDatas.size()];
        String[] date = new String[mStatDatas.size()];

        for (int i=0; i<mStatDatas.size(); i++) {
            MStatInFactItem item = mStatDatas.get(i);
            if (index == 0) {
                y[i] = item.getIns_prod_qty();
            } else {
                y[i] = item.getIns_prod_qty_y_a();
            }
            // oy is an element-by-element copy of y, so both value arrays given to the chart hold
            // the same strings.
            oy[i] = y[i];
            // The factory name is the chart label for this slot.
            date[i] = item.getFact_name();
        }

        BaseTools.loadChartHtml3(BaseTools.readHtml(context, url), popICPieChartWV, date, y, oy);
        return this;
    }

    /**
     * index addresses a row made by initView. An index outside 0..size-1, or a call before
     * initView, throws.
     */
    public PopICPieChartView setNames(String name, int index) {
        if (!TextUtils.isEmpty(name)) {
            nameViews[index].setText(name);
        } else {
            nameViews[index].setText("");
        }
        return this;
    }

    public PopICPieChartView setQtys(String QtyOne, int index) {
        if (!TextUtils.isEmpty(QtyOne)) {
            qtyViews[index].setText(QtyOne);
        } else {
            qtyViews[index].setText("");
        }
        return this;
    }

    /**
     * Non-empty text is shown and parsed as a float. A value above zero gets the blue-green color
     * and the up arrow, so "3.5" goes up, while "0" and "-2" get the wine-red color and the down
     * arrow. Null or empty text clears the cell and sets the arrow to GONE, so it takes no space.
     * Text that is not a number throws NumberFormatException after the text is already set and the
     * arrow made visible.
     */
    public PopICPieChartView setQtyGqs(String QtyOneGr, int index) {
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

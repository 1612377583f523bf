/*
 * Shows one order row whose header figures come from the last MOrderItem in the list and whose
 * line chart, drawn in a WebView, plots up to five items from the front of the list. The
 * constructor inflates the layout and caches its views. setDatas sets the total and the two change
 * values, colors each by sign, then builds three five-entry arrays. Missing points and month
 * labels are padded so that the charts/line.htm template always receives exactly five entries.
 */
package com.demo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.MOrderItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

public class ListOrderLineChartItemView extends AbstractChartLayout {

    private TextView orderTwoName;
    private TextView orderTwoSum;
    private ImageView orderTwoIVOne;
    private TextView orderTwoValueOne;
    private ImageView orderTwoIVTwo;
    private TextView orderTwoValueTwo;
    private TextView orderTwoValueTwoFlag;

    public ListOrderLineChartItemView(Context context) {
        this(context,null);
    }

    public ListOrderLineChartItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListOrderLineChartItemView(Context context, AttributeSet attrs,
                                      int defStyle) {
        super(context, attrs, defStyle);

        View view = inflate(context, R.layout.list_order_line_chart_item_layout, this);
        orderTwoName = (TextView) view.findViewById(R.id.orderTwoName);
        orderTwoSum = (TextView) view.findViewById(R.id.orderTwoSum);
        orderTwoIVOne = (ImageView) view.findViewById(R.id.orderTwoIVOne);
        orderTwoValueOne = (TextView) view.findViewById(R.id.orderTwoValueOne);
        orderTwoIVTwo = (ImageView) view.findViewById(R.id.orderTwoIVTwo);
        orderTwoValueTwo = (TextView) view.findViewById(R.id.orderTwoValueTwo);
        orderTwoValueTwoFlag = (TextView) view.findViewById(R.id.orderTwoValueTwoFlag);
        mChartView = (WebView) view.findViewById(R.id.orderChartWV);

    }
    public void setTitle(String title){
        orderTwoName.setText(title);
    }

    /**
     * mOrderDatas must contain at least one item, because the header reads index size() - 1; with
     * more than five items, the header uses the last item while the chart plots only the first
     * five.
     */
    public void setDatas(ArrayList<MOrderItem> mOrderDatas) {
        String twoSum = mOrderDatas.get(mOrderDatas.size() - 1).getValid_retail_num();
        String twoValueOne = mOrderDatas.get(mOrderDatas.size() - 1).getValid_retail_num_gq();
        String twoValueTwo = mOrderDatas.get(mOrderDatas.size() - 1).getValid_retail_num_gr();

        orderTwoSum.setText(twoSum);
        orderTwoValueOne.setText(twoValueOne);
        orderTwoValueTwo.setText(twoValueTwo);
        // The text is set even when it is empty, but the color and triangle change only for
        // non-empty values, so an empty value keeps the views' current color and icon.
        if(!TextUtils.isEmpty(twoValueOne)){
            // A value such as "0" is not above zero, so it takes the wine-red down branch;
            // non-numeric text throws NumberFormatException.
            if(Float.parseFloat(twoValueOne)>0){
                orderTwoValueOne.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderTwoIVOne.setBackgroundResource(R.drawable.triangle_blue_green_up);
            }else{
                orderTwoValueOne.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderTwoIVOne.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        }
        if(!TextUtils.isEmpty(twoValueTwo)){
            if(Float.parseFloat(twoValueTwo)>0){
                // The flag TextView is recolored together with the second value, so both share the
                // sign color.
                orderTwoValueTwoFlag.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderTwoValueTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderTwoIVTwo.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                orderTwoValueTwoFlag.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderTwoValueTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderTwoIVTwo.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        }
        String[] y = new String[5];
        String[] oy = new String[5];
        String[] date = new String[5];
        for (int i = 0; i < 5; i++) {
            if (i < mOrderDatas.size()) {
                MOrderItem item = mOrderDatas.get(i);
                y[i] = item.getRetail_num();
                oy[i] = item.getRetail_num_l();
                // Keeps only the text after the last hyphen of getM(); a value ending in "-07"
                // gives "07".
                date[i] = item.getM().substring(item.getM().lastIndexOf("-") + 1);
            } else {
                // Padding points are the literal string "null", not a Java null.
                y[i] = "null";
                oy[i] = "null";
                // Parses the previous label and adds one, turning 13 into 1. With three items
                // labelled "10", "11" and "12", the labels become "10", "11", "12", "1", "2"; a
                // non-numeric previous label throws NumberFormatException.
                int n = Integer.valueOf(date[i - 1]);
                date[i] =((n + 1) == 13 ? 1 : (n + 1)) + "";
            }
            // The suffix is added after index 4 is computed, so padding at index 4 still parses
            // the plain number at index 3; for example, "2" becomes "2月".
            if(i==4){
                date[i]=date[i]+"月";
            }
        }
        String htmls = BaseTools.readHtml(getContext(), "charts/line.htm");
        BaseTools.loadChartHtml(htmls, mChartView,  date,  y, oy);



    }
}

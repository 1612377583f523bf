/*
 * Renders one list row with a title, a tag, a summary figure and two signed change values, each
 * paired with a colored up or down triangle, above a chart drawn in a WebView from the
 * charts/line.htm template. The three-argument constructor inflates the layout into this view and
 * caches its children, and the setters write into those cached views. setDatas fills the header
 * first and then hands the chart arrays to BaseTools. selectIndex and cityCode are kept only for
 * callers, through their getters and setters.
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
import com.demo.tool.BaseTools;

public class ListLineChartItemView1 extends AbstractChartLayout {

    private TextView orderOneName;

    private TextView OrderOneSum;

    private ImageView orderOneIVOne;

    private TextView orderOneDataTextOne;

    private ImageView orderOneIVTwo;

    private TextView orderOneDataTextTwo;

    private TextView orderTwoTag;

    private int selectIndex = 0;

    /**
     * Starts as an empty string, so getCityCode does not return null unless setCityCode is given
     * null.
     */
    private String cityCode = "";

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Chains to the next constructor with null attributes, which passes defStyle 0, so inflation
     * happens once, in the three-argument constructor.
     */
    public ListLineChartItemView1(Context context) {
        this(context,null);
    }

    public ListLineChartItemView1(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListLineChartItemView1(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        // Because this is passed as the root, the layout is attached to this view and this is
        // returned, so the lookups below search this row's own children.
        View view = inflate(context, R.layout.list_piee_chart_item_layout2,
                this);
        orderOneName = (TextView) view.findViewById(R.id.orderOneName);
        OrderOneSum = (TextView) view.findViewById(R.id.OrderOneSum);
        orderOneIVOne = (ImageView) view.findViewById(R.id.orderOneIVOne);
        orderOneDataTextOne = (TextView) view.findViewById(R.id.orderOneDataTextOne);
        orderOneIVTwo = (ImageView) view.findViewById(R.id.orderOneIVTwo);
        orderOneDataTextTwo = (TextView) view.findViewById(R.id.orderOneDataTextTwo);
        // mChartView is not declared here, so it is the field inherited from AbstractChartLayout.
        mChartView = (WebView) view.findViewById(R.id.webview);
        orderTwoTag = (TextView) view.findViewById(R.id.orderTwoTag);
    }

    public void setTitle(String title){
        orderOneName.setText(title);
    }

    public void setOrderTwoTag(String text){
        orderTwoTag.setText(text);
    }

    public void setDatas(String oneSum, String oneValueOne, String oneValueTwo,
                         String[] y, String[] oy, String[] date) {
        OrderOneSum.setText(oneSum);
        // If oneValueOne is null or empty, this branch is skipped; any other value must parse as a
        // float, or Float.parseFloat throws NumberFormatException and the chart is never loaded.
        if (!TextUtils.isEmpty(oneValueOne)) {
            orderOneDataTextOne.setText(oneValueOne);
            orderOneIVOne.setVisibility(View.VISIBLE);
            // Only values above zero get blue-green and the up triangle, so "0" and "-1.5" both
            // show wine-red with the down triangle.
            if(Float.parseFloat(oneValueOne)>0){
                orderOneDataTextOne.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderOneIVOne.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                orderOneDataTextOne.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderOneIVOne.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            orderOneDataTextOne.setText("");
            orderOneIVOne.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(oneValueTwo)) {
            // The percent sign is added only to the displayed text and the raw argument is parsed,
            // so "3.2" shows as "3.2%".
            orderOneDataTextTwo.setText(oneValueTwo+"%");
            orderOneIVTwo.setVisibility(View.VISIBLE);
            if(Float.parseFloat(oneValueTwo)>0){
                orderOneDataTextTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderOneIVTwo.setBackgroundResource(R.drawable.triangle_blue_green_up);
            }else{
                orderOneDataTextTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderOneIVTwo.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            orderOneDataTextTwo.setText("");
            orderOneIVTwo.setVisibility(View.GONE);
        }
        String htmls = BaseTools.readHtml(getContext(), "charts/line.htm");
        // The arrays are passed in the order date, y, oy, which differs from this method's
        // parameter order.
        BaseTools.loadChartHtml(htmls, mChartView,  date,  y, oy);
    }
}

/*
 * Shows one demand row whose title, total and three signed values, each with a sign-colored
 * triangle, all come from the last MOrderItem in the list, above a pie chart drawn in a WebView.
 * The constructor inflates the layout and caches the text, image and flag views together with the
 * inherited chart view. setDatas fills the three value blocks one after another in the same
 * pattern. It then builds one-element chart arrays from that same last item and loads the
 * charts/pie.htm template through BaseTools.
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

public class ListPieChartItemView extends AbstractChartLayout {

    private TextView orderOneName;

    private TextView OrderOneSum;

    private ImageView orderOneIVOne;

    private TextView orderOneDataTextOne;

    private ImageView orderOneIVTwo;

    private TextView orderOneDataTextTwo;

    private TextView orderOneDataTwoFlag;

    private TextView orderOneDataTextThree;

    private ImageView orderOneIVThree;

    private TextView orderOneDataThreeFlag;

    /**
     * Passes null attributes on to the two-argument constructor, which passes defStyle 0, so the
     * layout is inflated only once.
     */
    public ListPieChartItemView(Context context) {
        this(context,null);
    }

    public ListPieChartItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ListPieChartItemView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the layout to this view and returns this, so the child
        // lookups below stay within this row.
        View view = inflate(context, R.layout.list_piee_chart_item_layout,
                this);
        orderOneName = (TextView) view.findViewById(R.id.orderOneName);
        OrderOneSum = (TextView) view.findViewById(R.id.OrderOneSum);
        orderOneIVOne = (ImageView) view.findViewById(R.id.orderOneIVOne);
        orderOneDataTextOne = (TextView) view.findViewById(R.id.orderOneDataTextOne);
        orderOneIVTwo = (ImageView) view.findViewById(R.id.orderOneIVTwo);
        orderOneDataTextTwo = (TextView) view.findViewById(R.id.orderOneDataTextTwo);
        orderOneDataTwoFlag = (TextView) view.findViewById(R.id.orderOneDataTwoFlag);
        orderOneDataTextThree = (TextView) view.findViewById(R.id.orderOneDataTextThree);
        orderOneIVThree = (ImageView) view.findViewById(R.id.orderOneIVThree);
        orderOneDataThreeFlag = (TextView) view.findViewById(R.id.orderOneDataThreeFlag);
        // mChartView comes from AbstractChartLayout, since it is not declared in this class.
        mChartView = (WebView) view.findViewById(R.id.webview);
    }
    public void setTitle(String title){
        orderOneName.setText(title);
    }

    /**
     * The list must not be empty, since every header value is read at index size() - 1; earlier
     * items are not read for the header or the chart.
     */
    public void setDatas(ArrayList<MOrderItem> mOrderDatas){
        String oneSum = mOrderDatas.get(mOrderDatas.size() - 1).getDemand_qty_y_a();
        String oneValueOne = mOrderDatas.get(mOrderDatas.size() - 1).getDemand_qty_y_a_gq();
        String oneValueTwo = mOrderDatas.get(mOrderDatas.size() - 1).getDemand_qty_y_a_gr();
        // The third header value is the same field later passed as oy[0], so the text and the
        // chart show the same number.
        String oneValueThree = mOrderDatas.get(mOrderDatas.size() - 1).getSd_gap_rate_l();
        OrderOneSum.setText(oneSum);
        // A null or empty value clears the text and hides the triangle with GONE, which stops a
        // reused row from showing stale data.
        if (!TextUtils.isEmpty(oneValueOne)) {
            orderOneDataTextOne.setText(oneValueOne);
            orderOneIVOne.setVisibility(View.VISIBLE);
            // Only strictly positive values go blue-green with the up triangle; "0" and negatives
            // go wine-red with the down triangle, and text that is not a number throws
            // NumberFormatException.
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
        // The second and third values each have a companion flag TextView that is shown, hidden
        // and colored together with the value and its triangle.
        if (!TextUtils.isEmpty(oneValueTwo)) {
            orderOneDataTextTwo.setText(oneValueTwo);
            orderOneDataTwoFlag.setVisibility(View.VISIBLE);
            orderOneIVTwo.setVisibility(View.VISIBLE);
            // No "%" is appended to these values, so the displayed text is exactly the string from
            // the item.
            if(Float.parseFloat(oneValueTwo)>0){
                orderOneDataTextTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderOneDataTwoFlag.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderOneIVTwo.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                orderOneDataTwoFlag.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderOneDataTextTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderOneIVTwo.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            orderOneDataTextTwo.setText("");
            // The flag is hidden along with the triangle, so an empty value leaves no leftover
            // marker in the row.
            orderOneDataTwoFlag.setVisibility(View.GONE);
            orderOneIVTwo.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(oneValueThree)) {
            orderOneDataTextThree.setText(oneValueThree);
            orderOneDataThreeFlag.setVisibility(View.VISIBLE);
            orderOneIVThree.setVisibility(View.VISIBLE);
            // Parses the same string that appears on screen, so it must be a plain number for the
            // sign check to work.
            if(Float.parseFloat(oneValueThree)>0){
                orderOneDataThreeFlag.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderOneDataTextThree.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                orderOneIVThree.setBackgroundResource(R.drawable.triangle_blue_green_up);
            }else{
                orderOneDataThreeFlag.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderOneDataTextThree.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                orderOneIVThree.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            orderOneDataTextThree.setText("");
            orderOneDataThreeFlag.setVisibility(View.GONE);
            orderOneIVThree.setVisibility(View.GONE);
        }

        // The pie chart gets single-element arrays built from the last item, keeping the same
        // three-array call that the line views use.
        String[] y = new String[1];
        String[] oy = new String[1];
        String[] date = new String[1];
        MOrderItem item = mOrderDatas.get(mOrderDatas.size() - 1 );
        y[0] = item.getSd_gap_rate();
        oy[0] = item.getSd_gap_rate_l();
        // date[0] holds a fixed string, so the chart input depends only on y[0] and oy[0].
        date[0] = "111";
        String htmls = BaseTools.readHtml(getContext(), "charts/pie.htm");
        // The arguments go in the order date, y, oy.
        BaseTools.loadChartHtml(htmls, mChartView,  date,  y, oy);
    }
}

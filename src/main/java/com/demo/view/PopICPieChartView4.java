/*
 * Builds a popup that shows a chart in a WebView beside a list of rows, each holding a name, a
 * quantity, a fixed "±量" label, an arrow image and a change value. The color and arrow of the
 * change value follow its sign. There is no header row: initView(size) adds only data rows and
 * dividers, and keeps each row's cells in parallel arrays that the index-based setters fill.
 * loadUrl reads five item types and uses its index argument to choose between a current value and
 * a _y_a value. It also relabels the tag when it meets an MStatInCpcigItem.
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
import com.demo.bean.MStatInCityClassItem;
import com.demo.bean.MStatInClassItem;
import com.demo.bean.MStatInCpcigItem;
import com.demo.bean.MStatInFactItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

public class PopICPieChartView4 extends BasePopupView
{
    /**
     * Parallel per-row arrays created by initView. Entry i of each array belongs to row i, and
     * iVViews holds the arrow that setQtyGqs shows, hides and swaps.
     */
    private TextView[] nameViews;
    private TextView[] qtyViews;
    private TextView[] qtyGqViews;
    private ImageView[] iVViews;

    private TextView popICPieTitle;
    private TextView popICPieDataSource;
    private TextView popICPieStaTime;
    private TextView popICPieTag;

    private WebView popICPieChartWV;

    /**
     * Untyped item list read by loadUrl; it must be set with setStatData before loadUrl runs.
     */
    private ArrayList mStatDatas;

    public PopICPieChartView4(Context context)
    {
        this(context, null);
    }

    public PopICPieChartView4(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PopICPieChartView4(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Inflating with this as the root makes the layout's views children of the popup, so the
        // later findViewById in initView can reach popLinearLayout.
        View view = View.inflate(context, R.layout.popup_ic_pie_chart_layout2, this);

        popICPieTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
        popICPieChartWV = (WebView) view.findViewById(R.id.popICPieChartWV);
        popICPieDataSource = (TextView) view.findViewById(R.id.popDataSource);
        popICPieStaTime = (TextView) view.findViewById(R.id.popStaTime);
        popICPieTag = (TextView) view.findViewById(R.id.popICPieTag);
    }

    /**
     * Call once before any row setter. Each pass adds a row layout and a divider, so 2*size views
     * are added: size 3 adds 6. View.setBackground needs API level 16, which the NewApi
     * suppression covers.
     */
    @SuppressLint("NewApi")
    public void initView(int size)
    {
        LinearLayout ll = (LinearLayout) findViewById(R.id.popLinearLayout);

        nameViews = new TextView[size];
        qtyViews = new TextView[size];
        qtyGqViews = new TextView[size];
        iVViews = new ImageView[size];

        for (int i = 0; i < size; i++)
        {
            LinearLayout la = new LinearLayout(ll.getContext());
            LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Bottom padding of 5 separates each row's text from the divider under it.
            la.setPadding(0, 0, 0, 5);

            TextView v = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV.leftMargin = 2;
            relLayoutParamsV.setMargins(0, 0, 0, 0);
            v.setTextSize(16);
            v.setLayoutParams(relLayoutParamsV);
            v.setId(1);
            // The minimum width of 200 keeps names lined up so the quantity cells start at a
            // similar place in each row.
            v.setMinWidth(200);
            la.addView(v, relLayoutParamsV);
            nameViews[i] = v;

            TextView v1 = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV1.leftMargin = 12;
            relLayoutParamsV1.addRule(RelativeLayout.RIGHT_OF, 1);
            relLayoutParamsV1.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            v1.setGravity(Gravity.RIGHT);
            v1.setMinWidth(60);
            // Quantity and change values use size 18, larger than the name (16) and the "±量" label
            // (15), so the numbers stand out.
            v1.setTextSize(18);
            v1.setWidth(150);

            v1.setLayoutParams(relLayoutParamsV1);

            try
            {
                // Only the blue color set just after this stays on the quantity text.
                ColorStateList csl = getResources().getColorStateList(R.color.home_page_list_item_text_green_color);
                v1.setTextColor(csl);
                v1.setTextColor(getResources().getColor(R.color.home_page_list_item_text_blue_color));
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            v1.setId(2);
            la.addView(v1, relLayoutParamsV1);

            qtyViews[i] = v1;
            TextView v2 = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV2.leftMargin = 15;
            relLayoutParamsV2.addRule(RelativeLayout.RIGHT_OF, 2);
            relLayoutParamsV2.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
            v2.setTextSize(15);
            // The same static label appears in every row; only the arrow and the value beside it
            // change per row.
            v2.setText("±量");
            v2.setGravity(Gravity.CENTER);
            v2.setWidth(100);
            v2.setId(3);
            la.addView(v2, relLayoutParamsV2);

            ImageView iv = new ImageView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV3.addRule(RelativeLayout.RIGHT_OF, 3);
            relLayoutParamsV3.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
            iv.setId(4);
            // This later call replaces the CENTER gravity set above, so the label's text sits at
            // the bottom of its cell.
            v2.setGravity(Gravity.BOTTOM);

            try
            {
                // Each arrow starts as the blue-green up triangle; setQtyGqs replaces it according
                // to the value's sign or hides it.
                iv.setBackground(getResources().getDrawable(R.drawable.triangle_blue_green_up));
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            la.addView(iv, relLayoutParamsV3);

            iVViews[i] = iv;

            TextView v3 = new TextView(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV4 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            relLayoutParamsV4.leftMargin = 14;
            relLayoutParamsV4.rightMargin = 9;
            relLayoutParamsV4.addRule(RelativeLayout.RIGHT_OF, 4);
            relLayoutParamsV4.addRule(RelativeLayout.ALIGN_BOTTOM, 4);
            v3.setGravity(Gravity.RIGHT);
            v3.setMinWidth(60);
            v3.setId(5);
            v3.setWidth(120);

            try
            {
                // The change value starts with the green color state list; setQtyGqs overwrites
                // the color for any non-empty value.
                ColorStateList csl = getResources().getColorStateList(R.color.home_page_list_item_text_green_color);
                v3.setTextColor(csl);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            v3.setTextSize(18);
            la.addView(v3, relLayoutParamsV4);

            // v3, not the "±量" label v2, is the cell that setQtyGqs writes into.
            qtyGqViews[i] = v3;

            ll.addView(la, relLayoutParams);

            // Divider one pixel high after each row, using the list's progress background color.
            View vv = new View(la.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV5 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            relLayoutParamsV5.leftMargin = 15;
            relLayoutParamsV5.bottomMargin = 3;
            vv.setId(5);

            try
            {
                vv.setBackgroundColor(getResources().getColor(R.color.home_page_list_item_progress_bg_color));
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            ll.addView(vv, relLayoutParamsV5);

        }
    }

    /**
     * A null or empty title clears the label. Returns this so the setters can be chained.
     */
    public PopICPieChartView4 setTitle(String title)
    {
        if (!TextUtils.isEmpty(title))
        {
            popICPieTitle.setText(title);
        } else
        {
            popICPieTitle.setText("");
        }
        return this;
    }

    public PopICPieChartView4 setDataSource(String dataSource)
    {
        if (!TextUtils.isEmpty(dataSource))
        {
            popICPieDataSource.setText(dataSource);
        } else
        {
            popICPieDataSource.setText("");
        }
        return this;
    }

    public PopICPieChartView4 setTime(String time)
    {
        if (!TextUtils.isEmpty(time))
        {
            popICPieStaTime.setText(time);
        } else
        {
            popICPieStaTime.setText("");
        }
        return this;
    }

    /**
     * Stores the caller's list reference; later edits to that list affect the next loadUrl.
     */
    public PopICPieChartView4 setStatData(ArrayList statDatas)
    {
        this.mStatDatas = statDatas;
        return this;
    }

    /**
     * Index 0 reads each item's current quantity; any other index reads the matching _y_a getter.
     * For example, an MStatInFactItem gives getIns_prod_qty at index 0 and getIns_prod_qty_y_a at
     * index 1. MStatInCpcigItem and MStatInCityClassItem read sales quantities instead. Items of
     * other types leave null in all three arrays at their position. Fails if setStatData has not
     * been called.
     */
    public PopICPieChartView4 loadUrl(Context context, String url, int index)
    {
        String[] y = new String[mStatDatas.size()];
        String[] oy = new String[mStatDatas.size()];
        String[] date = new String[mStatDatas.size()];
        for (int i = 0; i < mStatDatas.size(); i++)
        {
            Object statData = mStatDatas.get(i);
            if (statData instanceof MStatInCigItem)
            {
                MStatInCigItem item = (MStatInCigItem) statData;
                if (index == 0)
                {
                    y[i] = item.getIns_prod_qty();
                } else
                {
                    y[i] = item.getIns_prod_qty_y_a();
                }
                // oy copies y element by element, so the chart helper receives two identical
                // series.
                oy[i] = y[i];
                date[i] = item.getCig_name();
            } else if(statData instanceof MStatInCpcigItem) {
                MStatInCpcigItem item = (MStatInCpcigItem) statData;
                if (index == 0)
                {
                    y[i] = item.getIns_sal_qty();
                } else
                {
                    y[i] = item.getIns_sal_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getCig_name();
                // Set once for each matching item. Nothing here changes the tag back, so it keeps
                // this text for the life of the popup once such an item has been loaded.
                popICPieTag.setText("调拨量占比");
            } else if (statData instanceof MStatInFactItem)
            {
                MStatInFactItem item = (MStatInFactItem) statData;
                if (index == 0)
                {
                    y[i] = item.getIns_prod_qty();
                } else
                {
                    y[i] = item.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getFact_name();
            } else if (statData instanceof MStatInClassItem)
            {
                MStatInClassItem item = (MStatInClassItem) statData;
                if (index == 0)
                {
                    y[i] = item.getIns_prod_qty();
                } else
                {
                    y[i] = item.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getClass_name();
            } else if (statData instanceof MStatInCityClassItem)
            {
                MStatInCityClassItem item = (MStatInCityClassItem) statData;
                if (index == 0)
                {
                    y[i] = item.getCom_sal_qty();
                } else
                {
                    y[i] = item.getCom_sal_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getClass_name();
            }
        }
        // Reads the chart template from url on each call and hands it, the WebView and the three
        // arrays to the shared chart loader.
        String template = BaseTools.readHtml(context, url);
        BaseTools.loadChartHtml3(template, popICPieChartWV, date, y, oy);
        return this;
    }

    /**
     * index must lie in 0..size-1 from initView, or the array access throws. A null or empty name
     * clears the cell.
     */
    public PopICPieChartView4 setNames(String name, int index)
    {
        if (!TextUtils.isEmpty(name))
        {
            nameViews[index].setText(name);
        } else
        {
            nameViews[index].setText("");
        }
        return this;
    }

    /**
     * Same index rule as setNames. The quantity stays in the blue set in initView.
     */
    public PopICPieChartView4 setQtys(String QtyOne, int index)
    {
        if (!TextUtils.isEmpty(QtyOne))
        {
            qtyViews[index].setText(QtyOne);
        } else
        {
            qtyViews[index].setText("");
        }
        return this;
    }

    public PopICPieChartView4 setQtyGqs(String QtyOneGr, int index)
    {
        // Non-empty text is shown, its arrow is made visible, and the text is parsed as a float.
        // Above zero gives blue-green text with an up arrow, for example "5.2". Zero or below
        // gives wine-red text with a down arrow, for example "0" or "-1.5". Text that is not a
        // number, such as "5%", throws NumberFormatException after the cell text has already been
        // set. Null or empty clears the cell and sets the arrow to GONE, so it takes no space.
        if (!TextUtils.isEmpty(QtyOneGr))
        {
            qtyGqViews[index].setText(QtyOneGr);
            iVViews[index].setVisibility(View.VISIBLE);

            if (Float.parseFloat(QtyOneGr) > 0)
            {
                qtyGqViews[index].setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                iVViews[index].setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else
            {
                qtyGqViews[index].setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                iVViews[index].setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else
        {
            qtyGqViews[index].setText("");
            iVViews[index].setVisibility(View.GONE);
        }
        return this;
    }
}

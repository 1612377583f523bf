/*
 * Builds a popup that shows a chart in a WebView next to a table with three columns (brand, stock
 * quantity and stock-to-sales ratio), plus title, data source, time and tag labels. The
 * constructor inflates the layout and looks up the fixed labels. initView(size) then adds a header
 * row, a divider and size data rows to popLinearLayout, and keeps each row's cells in parallel
 * arrays. setNames, setQtys and setQtyGqs later fill those cells by row index. setStatData stores
 * the item list, and loadUrl turns it into label and value arrays that feed an HTML chart
 * template.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.MStatInCigItem;
import com.demo.bean.MStatInClassItem;
import com.demo.bean.MStatInFactItem;
import com.demo.tool.BaseTools;

import java.util.ArrayList;

public class PopICPieChartView3 extends BasePopupView
{
    /**
     * Parallel per-row arrays: entry i of nameViews, qtyViews and qtyGqViews belong to the same
     * data row built in initView. They stay null until initView runs, so every row setter depends
     * on it.
     */
    private TextView[] nameViews;
    private TextView[] qtyViews;
    private TextView[] qtyGqViews;
    private TextView[] iVViews;

    private TextView popICPieTitle;
    private TextView column1, column2, column3;
    private TextView popICPieDataSource;
    private TextView popICPieStaTime;
    private TextView popICPieTag;

    private WebView popICPieChartWV;

    /**
     * Untyped item list that loadUrl sorts by runtime type. It is null until setStatData is
     * called, and loadUrl fails on it before then.
     */
    private ArrayList mStatDatas;

    public WebView getPopICPieChartWV()
    {
        return popICPieChartWV;
    }

    /**
     * Only swaps the field that loadUrl draws into; the WebView inflated from the layout stays
     * where it is in the view tree.
     */
    public void setPopICPieChartWV(WebView popICPieChartWV)
    {
        this.popICPieChartWV = popICPieChartWV;
    }

    /**
     * The shorter constructors chain down to the three-argument one, so inflation and label lookup
     * happen exactly once whichever one is used.
     */
    public PopICPieChartView3(Context context)
    {
        this(context, null);
    }

    public PopICPieChartView3(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PopICPieChartView3(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Inflating with this as the root attaches the layout's children to the popup itself,
        // which is why both view.findViewById and the later plain findViewById find them.
        View view = View.inflate(context, R.layout.popup_ic_pie_chart_layout3, this);

        // The title TextView sits inside the titleView container, so the lookup goes through that
        // container first.
        popICPieTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
        popICPieChartWV = (WebView) view.findViewById(R.id.popICPieChartWV);
        popICPieDataSource = (TextView) view.findViewById(R.id.popDataSource);
        popICPieStaTime = (TextView) view.findViewById(R.id.popStaTime);
        popICPieTag = (TextView) view.findViewById(R.id.popICPieTag);
    }

    /**
     * Call once after construction and before any row or column setter. A second call appends
     * another header and set of rows and replaces the arrays, leaving the earlier rows unreachable
     * through the setters. With size 0, only the header and divider are added and the arrays are
     * empty.
     */
    @SuppressLint("NewApi")
    public void initView(int size)
    {
        LinearLayout ll = (LinearLayout) findViewById(R.id.popLinearLayout);

        nameViews = new TextView[size];
        qtyViews = new TextView[size];
        qtyGqViews = new TextView[size];
        iVViews = new TextView[size];

        LinearLayout la = new LinearLayout(ll.getContext());
        LinearLayout.LayoutParams relLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        la.setPadding(0, 0, 0, 5);

        // 列头
        column1 = new TextView(la.getContext());
        // Each header cell is added with weight 1 in a horizontal LinearLayout, so the three
        // headings share the row width equally.
        LinearLayout.LayoutParams relLayoutParamsV = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        column1.setTextSize(16);
        column1.setId(1);
        column1.setText("品牌");
        column1.setWidth(0);
        column1.setLayoutParams(relLayoutParamsV);
        // The params passed to addView take effect here; they replace any set on the view just
        // before.
        la.addView(column1, relLayoutParamsV);

        column2 = new TextView(la.getContext());
        LinearLayout.LayoutParams relLayoutParamsV1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        column2.setGravity(Gravity.RIGHT);
        // These params are replaced by relLayoutParamsV1 when the view is added below.
        column2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        column2.setTextSize(16);
        column2.setText("库存量");

        // Color lookups are wrapped so a missing resource only logs a stack trace and leaves the
        // heading in its default color.
        try
        {
            // Only the blue color set on the next line after this one survives; the green
            // ColorStateList is overwritten.
            ColorStateList csl = getResources().getColorStateList(R.color.home_page_list_item_text_green_color);
            column2.setTextColor(csl);
            column2.setTextColor(getResources().getColor(R.color.home_page_list_item_text_blue_color));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        column2.setId(2);
        la.addView(column2, relLayoutParamsV1);

        column3 = new TextView(la.getContext());
        LinearLayout.LayoutParams relLayoutParamsV2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // This 35-unit left margin is what pushes the third heading away from the second, because
        // these params, not the ones set on the view, are used in addView.
        relLayoutParamsV2.leftMargin = 35;
        column3.setTextSize(16);
        column3.setText("存销比");
        column3.setGravity(Gravity.RIGHT);
        column3.setId(3);
        column3.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        la.addView(column3, relLayoutParamsV2);

        // The header row is added before the divider and the data rows, so it sits at the top of
        // the table.
        ll.addView(la, relLayoutParams);

        // A divider between the header and the data rows, colored with the list's progress
        // background color.
        View vv = new View(la.getContext());
        LinearLayout.LayoutParams relLayoutParamsV3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        relLayoutParamsV3.leftMargin = 15;
        relLayoutParamsV3.bottomMargin = 3;
        vv.setId(5);

        try
        {
            vv.setBackgroundColor(getResources().getColor(R.color.home_page_list_item_progress_bg_color));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        ll.addView(vv, relLayoutParamsV3);

        // Each pass adds a row layout and a divider, so this method adds 2 + 2*size views to
        // popLinearLayout: for size 4 that is 10.
        for (int i = 0; i < size; i++)
        {
            LinearLayout la1 = new LinearLayout(ll.getContext());
            LinearLayout.LayoutParams relLayoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            la1.setPadding(0, 0, 0, 5);

            TextView v = new TextView(la1.getContext());
            LinearLayout.LayoutParams relLayoutParamsV4 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            relLayoutParamsV4.leftMargin = 15;
            relLayoutParamsV4.setMargins(0, 0, 0, 0);
            v.setTextSize(16);
            v.setLayoutParams(relLayoutParamsV4);
            // Ids 1, 2 and 3 repeat in the header and in every row, so they do not single out a
            // cell. The arrays are the way to reach a given row's views.
            v.setId(1);
            // The minimum width keeps the name column from shrinking to nothing when names are
            // short.
            v.setMinWidth(150);
            la1.addView(v, relLayoutParamsV4);
            nameViews[i] = v;

            TextView v1 = new TextView(la1.getContext());
            LinearLayout.LayoutParams relLayoutParamsV5 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            relLayoutParamsV5.leftMargin = 12;
            v1.setGravity(Gravity.RIGHT);
            v1.setMinWidth(250);
            v1.setTextSize(16);
            v1.setWidth(150);

            v1.setLayoutParams(relLayoutParamsV5);
            v1.setId(2);
            la1.addView(v1, relLayoutParamsV5);

            // Quantity cells use the same blue as the quantity heading, so each column reads as
            // one color.
            v1.setTextColor(getResources().getColor(R.color.home_page_list_item_text_blue_color));

            qtyViews[i] = v1;

            TextView v2 = new TextView(la1.getContext());
            LinearLayout.LayoutParams relLayoutParamsV6 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            relLayoutParamsV6.leftMargin = 35;
            v2.setTextSize(16);
            v2.setGravity(Gravity.RIGHT);
            v2.setMinWidth(250);
            v2.setWidth(250);
            v2.setId(3);
            // The third cell of each row is what setQtyGqs writes into later, through qtyGqViews.
            v2.setTextColor(getResources().getColor(R.color.home_page_list_item_text_blue_color));
            la1.addView(v2, relLayoutParamsV6);

            qtyGqViews[i] = v2;

            ll.addView(la1, relLayoutParams1);

            // Divider one pixel high under each data row, using the same background color as the
            // header divider.
            View vv1 = new View(la1.getContext());
            RelativeLayout.LayoutParams relLayoutParamsV11 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            relLayoutParamsV11.leftMargin = 15;
            relLayoutParamsV11.bottomMargin = 3;
            relLayoutParamsV11.addRule(RelativeLayout.RIGHT_OF, 3);
            relLayoutParamsV11.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
            vv1.setId(5);

            try
            {
                vv1.setBackgroundColor(getResources().getColor(R.color.home_page_list_item_progress_bg_color));
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            ll.addView(vv1, relLayoutParamsV11);

        }
    }

    /**
     * The column setters only work after initView, since the header TextViews are created there.
     */
    public void setColumn1Text(String text)
    {
        this.column1.setText(text);
    }

    public void setColumn2Text(String text)
    {
        this.column2.setText(text);
    }

    public void setColumn3Text(String text)
    {
        this.column3.setText(text);
    }

    /**
     * A null or empty title clears the label. Returning this lets calls be chained, as in
     * setTitle(...).setDataSource(...).setTime(...).
     */
    public PopICPieChartView3 setTitle(String title)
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

    /**
     * Passes the text straight through, unlike the other label setters, which turn null and empty
     * into "".
     */
    public void setTagText(String text)
    {
        popICPieTag.setText(text);
    }

    public PopICPieChartView3 setDataSource(String dataSource)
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

    public PopICPieChartView3 setTime(String time)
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
     * Keeps the caller's list reference, so changes the caller makes to that list show up in the
     * next loadUrl.
     */
    public PopICPieChartView3 setStatData(ArrayList statDatas)
    {
        this.mStatDatas = statDatas;
        return this;
    }

    /**
     * Fills three arrays of the same length as the item list: date holds each item's label, y
     * holds its value and oy holds the same value. It then reads the HTML template at url and
     * passes the template, WebView and arrays to BaseTools.loadChartHtml3. For two MStatInCigItem
     * entries, date gets both cigarette names and y gets both ins_stk_qty values. Items of any
     * other type leave null at their index.
     */
    public PopICPieChartView3 loadUrl(Context context, String url, int index)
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
                    y[i] = item.getIns_stk_qty();
                } else
                {
                    y[i] = item.getIns_stk_qty();
                }
                // oy is a copy of y element by element, so the template gets identical series.
                oy[i] = y[i];
                date[i] = item.getCig_name();
            } else if (statData instanceof MStatInFactItem)
            {
                MStatInFactItem item = (MStatInFactItem) statData;
                if (index == 0)
                {
                    y[i] = item.getIns_prod_qty_y_a();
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
                    y[i] = item.getIns_prod_qty_y_a();
                } else
                {
                    y[i] = item.getIns_prod_qty_y_a();
                }
                oy[i] = y[i];
                date[i] = item.getClass_name();
            }
        }
        // The template is read on each call, so repeated loadUrl calls redraw from scratch.
        String template = BaseTools.readHtml(context, url);
        BaseTools.loadChartHtml3(template, popICPieChartWV, date, y, oy);
        return this;
    }

    /**
     * index must lie in 0..size-1 from initView, or the array access throws
     * ArrayIndexOutOfBoundsException. A null or empty name clears the cell.
     */
    public PopICPieChartView3 setNames(String name, int index)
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
     * Same index rule as setNames. The text goes into the second, blue quantity cell of that row.
     */
    public PopICPieChartView3 setQtys(String QtyOne, int index)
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

    /**
     * Writes the third column of row index. The value is shown as given, with no parsing or
     * recoloring.
     */
    public PopICPieChartView3 setQtyGqs(String QtyOneGr, int index)
    {
        if (!TextUtils.isEmpty(QtyOneGr))
        {
            qtyGqViews[index].setText(QtyOneGr);
        } else
        {
            qtyGqViews[index].setText("");
        }
        return this;
    }
}

/*
 * Fills an order popup with a title, source and time line, demand and order quantities each paired
 * with a signed change value, a gap quantity and rate with their own signed change, and a
 * twelve-month WebView chart. Callers build the view, then chain the setters and loadUrl, each
 * returning the same instance. Every setter clears its field on null or empty input, and the three
 * change setters also hide their triangle icon. loadUrl turns a list of monthly order items into
 * twelve-slot arrays for the chart loader.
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

public class PopOrderOneView extends BasePopupView {

    private TextView pOdOneTitle;
    private TextView pOdOneStaTime;
    private TextView pOdOneDataSource;

    /**
     * Each quantity pairs with a Gq text and a Flag icon, and the setter for the Gq text also
     * drives the matching flag.
     */
    private TextView pOdOneDemandQtyYA;
    private TextView pOdOneDemandQtyYAGq;
    private ImageView pOdOneDemandQtyYAGqFlag;
    private TextView pOdOneOrderQtyYA;
    private TextView pOdOneOrderQtyYAGq;
    private ImageView pOdOneOrderQtyYAGqFlag;
    private TextView pOdOneSdGapQty;
    private TextView pOdOneSdGapRate;
    /**
     * Change value for the gap rate, styled by setSdGapRateL in the same way as the two Gq texts.
     */
    private TextView pOdOneSdGapRateL;
    private ImageView pOdOneSdGapRateLFlag;

    private WebView pOdOneChartWV;

    public PopOrderOneView(Context context) {
        this(context, null);
    }

    public PopOrderOneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and caches every child once; the two shorter constructors
     * chain here.
     */
    public PopOrderOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = inflate(context, R.layout.popup_order_one_layout, this);

        // The title is found inside the titleView container, so that nested id must exist in the
        // layout.
        pOdOneTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
        pOdOneDemandQtyYA = (TextView) view.findViewById(R.id.pOdOneDemandQtyYA);
        pOdOneDemandQtyYAGqFlag = (ImageView) view.findViewById(R.id.pOdOneDemandQtyYAGqFlag);
        pOdOneDemandQtyYAGq = (TextView) view.findViewById(R.id.pOdOneDemandQtyYAGq);
        pOdOneOrderQtyYA = (TextView) view.findViewById(R.id.pOdOneOrderQtyYA);
        pOdOneOrderQtyYAGqFlag = (ImageView) view.findViewById(R.id.pOdOneOrderQtyYAGqFlag);
        pOdOneOrderQtyYAGq = (TextView) view.findViewById(R.id.pOdOneOrderQtyYAGq);
        pOdOneSdGapQty = (TextView) view.findViewById(R.id.pOdOneSdGapQty);
        pOdOneSdGapRate = (TextView) view.findViewById(R.id.pOdOneSdGapRate);
        pOdOneSdGapRateLFlag = (ImageView) view.findViewById(R.id.pOdOneSdGapRateLFlag);
        pOdOneSdGapRateL = (TextView) view.findViewById(R.id.pOdOneSdGapRateL);
        pOdOneChartWV = (WebView) view.findViewById(R.id.pOdOneChartWV);
        // Data source and time use the shared ids popDataSource and popStaTime, not ids with the
        // pOdOne prefix.
        pOdOneDataSource = (TextView) view.findViewById(R.id.popDataSource);
        pOdOneStaTime = (TextView) view.findViewById(R.id.popStaTime);
    }

    public PopOrderOneView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            pOdOneTitle.setText(title);
        }
        else
            pOdOneTitle.setText("");
        return this;
    }

    public PopOrderOneView setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource))
            pOdOneDataSource.setText(dataSource);
        else
            pOdOneDataSource.setText("");
        return this;
    }

    public PopOrderOneView setTime(String time) {
        if (!TextUtils.isEmpty(time))
            pOdOneStaTime.setText(time);
        else
            pOdOneStaTime.setText("");
        return this;
    }

    public PopOrderOneView setDemandQtyYA(String text) {
        if (!TextUtils.isEmpty(text)) {
            pOdOneDemandQtyYA.setText(text);
        }
        else
            pOdOneDemandQtyYA.setText("");
        return this;
    }

    /**
     * Shows the text unchanged and uses its parsed float only for style. "4.1" gives blue-green
     * text and an up triangle, while "0" and "-3" both give wine red and a down triangle.
     * Non-numeric text makes Float.parseFloat throw NumberFormatException after the text is set
     * and the flag made visible.
     */
    public PopOrderOneView setDemandQtyYAGq(String text) {
        if (!TextUtils.isEmpty(text)) {
            pOdOneDemandQtyYAGq.setText(text);
            pOdOneDemandQtyYAGqFlag.setVisibility(View.VISIBLE);
            if (Float.parseFloat(text) > 0) {
                pOdOneDemandQtyYAGq.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                pOdOneDemandQtyYAGqFlag.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                pOdOneDemandQtyYAGq.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                pOdOneDemandQtyYAGqFlag.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        }
        else{
            pOdOneDemandQtyYAGq.setText("");
            pOdOneDemandQtyYAGqFlag.setVisibility(View.GONE);
        }
        return this;
    }

    public PopOrderOneView setOrderQtyYA(String text) {
        if (!TextUtils.isEmpty(text)) {
            pOdOneOrderQtyYA.setText(text);
        }
        else
            pOdOneOrderQtyYA.setText("");
        return this;
    }

    /**
     * Same rules as setDemandQtyYAGq, applied to the order quantity's change text and flag.
     */
    public PopOrderOneView setOrderQtyYAGq(String text) {
        if (!TextUtils.isEmpty(text)) {
            pOdOneOrderQtyYAGq.setText(text);
            pOdOneOrderQtyYAGqFlag.setVisibility(View.VISIBLE);
            if (Float.parseFloat(text) > 0) {
                pOdOneOrderQtyYAGq.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                pOdOneOrderQtyYAGqFlag.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                pOdOneOrderQtyYAGq.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                pOdOneOrderQtyYAGqFlag.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        }
        else{
            pOdOneOrderQtyYAGq.setText("");
            pOdOneOrderQtyYAGqFlag.setVisibility(View.GONE);
        }
        return this;
    }

    public PopOrderOneView setSdGapQty(String text) {
        if (!TextUtils.isEmpty(text)) {
            pOdOneSdGapQty.setText(text);
        }
        else
            pOdOneSdGapQty.setText("");
        return this;
    }

    public PopOrderOneView setSdGapRate(String text) {
        if (!TextUtils.isEmpty(text)) {
            pOdOneSdGapRate.setText(text);
        }
        else
            pOdOneSdGapRate.setText("");
        return this;
    }

    /**
     * Same colour and triangle choice for the gap rate change, where zero also counts as a fall.
     */
    public PopOrderOneView setSdGapRateL(String text) {
        if (!TextUtils.isEmpty(text)) {
            pOdOneSdGapRateL.setText(text);
            pOdOneSdGapRateLFlag.setVisibility(View.VISIBLE);
            if (Float.parseFloat(text) > 0) {
                pOdOneSdGapRateL.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                pOdOneSdGapRateLFlag.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                pOdOneSdGapRateL.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                pOdOneSdGapRateLFlag.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        }
        else {
            pOdOneSdGapRateL.setText("");
            pOdOneSdGapRateLFlag.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Charts only the first twelve items. y is the demand quantity and oy its _l counterpart, so
     * order quantities never reach the chart.
     */
    public PopOrderOneView loadUrl(Context context, String url, ArrayList<MOrderItem> mOrderDatas) {
        String[] y = new String[12];
        String[] oy = new String[12];
        String[] date = new String[12];
        for (int i = 0; i < 12; i++) {
            if (i < mOrderDatas.size()) {
                MOrderItem Item = mOrderDatas.get(i);
                y[i] = Item.getDemand_qty();
                oy[i] = Item.getDemand_qty_l();
                // The whole month value becomes the label. Padding can only extend it when
                // Integer.valueOf accepts it as a plain number. Otherwise a list of one to eleven
                // items throws NumberFormatException.
                date[i] = Item.getM();
            } else {
                // Missing months carry the literal string "null", so every series still has twelve
                // entries for the chart page.
                y[i] = "null";
                oy[i] = "null";
                // Extends the month labels past the data by adding one and wrapping 12 to 1. For
                // example, 10 gives 11, 12, 1. This needs date[i - 1], so an empty list gets blank
                // labels instead.
                if (mOrderDatas.isEmpty()) {
                    date[i] = "";
                } else {
                    int d = Integer.valueOf(date[i - 1]);
                    date[i] = (d + 1 == 13) ? 1 + "" : (d + 1) + "";
                }
            }
            // Only the last label gets the 月 suffix. With an empty list it is just "月".
            if (i == 11) {
                date[i] = date[i] + "月";
            }
        }
        // Reads the page at url and hands it to the chart loader for this view's WebView, with
        // date, y and oy in that order.
        BaseTools.loadChartHtml(BaseTools.readHtml(context, url), pOdOneChartWV, date, y, oy);
        return this;
    }
}

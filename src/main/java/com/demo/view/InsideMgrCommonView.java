/*
 * A card with a title, a sum, a growth value with a sign flag and arrow, an extra text line, and a
 * line chart in a WebView held in the mChartView field from AbstractChartLayout. Each setter
 * returns this for chaining and turns null or empty input into an empty text.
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

public class InsideMgrCommonView extends AbstractChartLayout {

    private TextView iMCommonTitle;
    private TextView iMCommonSum;
    private ImageView iMCommonIV;
    private TextView iMCommonGr;
    private TextView iMCommonGrFlag;
    private TextView iMCommonImpoCase;

    public InsideMgrCommonView(Context context) {
        this(context, null);
    }

    public InsideMgrCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InsideMgrCommonView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context,
                R.layout.inside_mgr_common_view, this);
        this.iMCommonTitle = (TextView) view.findViewById(R.id.iMCommonTitle);
        this.iMCommonSum = (TextView) view.findViewById(R.id.iMCommonSum);
        this.iMCommonIV =  (ImageView) view.findViewById(R.id.iMCommonIV);
        this.iMCommonGr =  (TextView) view.findViewById(R.id.iMCommonGr);
        this.iMCommonGrFlag  = (TextView) view.findViewById(R.id.iMCommonGrFlag);
        this.iMCommonImpoCase = (TextView) view.findViewById(R.id.iMCommonImpoCase);
        // The chart WebView goes into the inherited mChartView, which setWebView and
        // setWebViewOnTouchListener both use.
        this.mChartView = (WebView) view.findViewById(R.id.iMCommonChartWV);
    }

    public void setWebViewOnTouchListener(View.OnTouchListener l) {
        mChartView.setOnTouchListener(l);
    }
    public InsideMgrCommonView setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            iMCommonTitle.setText(title);
        } else {
            iMCommonTitle.setText("");
        }
        return this;
    }

    /**
     * Always reads the charts/line.htm template; the arrays reach loadChartHtml in the order date,
     * y, oy, not in the parameter order.
     */
    public InsideMgrCommonView setWebView(Context context,String[] y ,String[] oy,String[] date) {
        String temp = BaseTools.readHtml(context,"charts/line.htm");
        BaseTools.loadChartHtml(temp, mChartView,date, y, oy);
        return this;
    }

    public InsideMgrCommonView setSum(String sum) {
        if (!TextUtils.isEmpty(sum)) {
            iMCommonSum.setText(sum);
        } else {
            iMCommonSum.setText("");
        }
        return this;
    }

    /**
     * A non-empty gr must parse as a float. Above 0 gives blue-green text and the up triangle; 0
     * or below gives wine red and the down triangle. An empty value clears the text and hides both
     * flag and arrow.
     */
    public InsideMgrCommonView setGr(String gr) {
        if (!TextUtils.isEmpty(gr)) {
            iMCommonGr.setText(gr);
            iMCommonGrFlag.setVisibility(View.VISIBLE);
            iMCommonIV.setVisibility(View.VISIBLE);
            if (Float.parseFloat(gr) > 0) {
                iMCommonGrFlag.setTextColor(getResources().getColor(
                        R.color.text_gq_gr_blue_green_color));
                iMCommonGr.setTextColor(getResources().getColor(
                        R.color.text_gq_gr_blue_green_color));
                iMCommonIV.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                iMCommonGrFlag.setTextColor(getResources().getColor(
                        R.color.text_gq_gr_wine_red_color));
                iMCommonGr.setTextColor(getResources().getColor(
                        R.color.text_gq_gr_wine_red_color));
                iMCommonIV.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            iMCommonGr.setText("");
            iMCommonGrFlag.setVisibility(View.GONE);
            iMCommonIV.setVisibility(View.GONE);
        }
        return this;
    }

    public InsideMgrCommonView setImpoCase(String impoCase) {
        if (!TextUtils.isEmpty(impoCase)) {
            iMCommonImpoCase.setText(impoCase);
        } else {
            iMCommonImpoCase.setText("");
        }
        return this;
    }
}

/*
 * Fills a popup with a title, source and time line, two figures each paired with a signed change
 * value, and a twelve-month WebView chart. Callers build the view, then chain the setters and
 * loadUrl, each of which returns the same instance. Change values are parsed as floats only to
 * pick a colour and an arrow drawable. loadUrl turns a list of monthly items into three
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
import com.demo.bean.MTrueCaseItem;
import com.demo.bean.vo.ViewItemVO;
import com.demo.tool.BaseTools;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.util.ArrayList;

public class PopInsideMgrChartView extends BasePopupView {

    private TextView popTitle;
    private TextView popStaTime;
    private TextView popDataSource;

    private TextView iMgrPopSumOne;
    private TextView iMgrPopGqOne;
    private ImageView iMgrPopGqIVOne;
    private TextView iMgrPopSumTwo;
    private TextView iMgrPopGqTwo;
    private ImageView iMgrPopGqIVTwo;

    private WebView iMgrPopChartWV;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and view lookup
     * happen in one place.
     */
    public PopInsideMgrChartView(Context context) {
        this(context, null);
    }

    public PopInsideMgrChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopInsideMgrChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.inside_mgr_popup_layout, this);

        // The title is looked up inside the titleView container rather than from the root, so the
        // layout must nest an element with id title under titleView.
        popTitle = (TextView) view.findViewById(R.id.titleView).findViewById(R.id.title);
        iMgrPopSumOne = (TextView) view.findViewById(R.id.iMgrPopSumOne);
        iMgrPopGqIVOne = (ImageView) view.findViewById(R.id.iMgrPopGqIVOne);
        iMgrPopGqOne = (TextView) view.findViewById(R.id.iMgrPopGqOne);
        iMgrPopSumTwo = (TextView) view.findViewById(R.id.iMgrPopSumTwo);
        iMgrPopGqIVTwo = (ImageView) view.findViewById(R.id.iMgrPopGqIVTwo);
        iMgrPopGqTwo = (TextView) view.findViewById(R.id.iMgrPopGqTwo);
        iMgrPopChartWV = (WebView) view.findViewById(R.id.iMgrPopChartWV);
        popDataSource = (TextView) view.findViewById(R.id.popDataSource);
        popStaTime = (TextView) view.findViewById(R.id.popStaTime);
    }

    /**
     * Empty or null input leaves the previous text in place. setSumOne and setSumTwo clear their
     * fields instead.
     */
    public PopInsideMgrChartView setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            popTitle.setText(title);
        return this;
    }

    public PopInsideMgrChartView setDataSource(String dataSource) {
        if (!TextUtils.isEmpty(dataSource))
            popDataSource.setText(dataSource);
        return this;
    }

    public PopInsideMgrChartView setTime(String time) {
        if (!TextUtils.isEmpty(time))
            popStaTime.setText(time);
        return this;
    }

    public PopInsideMgrChartView setSumOne(String sumOne) {
        if (!TextUtils.isEmpty(sumOne)) {
            iMgrPopSumOne.setText(sumOne);
        } else {
            iMgrPopSumOne.setText("");
        }
        return this;
    }

    /**
     * The text is shown as given, and parsing only decides the style. "2.5" gets blue-green with
     * an up triangle, while "0" and "-1" both get wine red with a down triangle. Non-numeric text
     * makes Float.parseFloat throw NumberFormatException after the text and icon are already set.
     */
    public PopInsideMgrChartView setGqOne(String gqOne) {
        if (!TextUtils.isEmpty(gqOne)) {
            iMgrPopGqOne.setText(gqOne);
            iMgrPopGqIVOne.setVisibility(View.VISIBLE);
            if (Float.parseFloat(gqOne) > 0) {
                iMgrPopGqOne.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                iMgrPopGqIVOne.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                iMgrPopGqOne.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                iMgrPopGqIVOne.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            iMgrPopGqOne.setText("");
            iMgrPopGqIVOne.setVisibility(View.GONE);
        }
        return this;
    }

    public PopInsideMgrChartView setSumTwo(String sumTwo) {
        if (!TextUtils.isEmpty(sumTwo)) {
            iMgrPopSumTwo.setText(sumTwo);
        } else {
            iMgrPopSumTwo.setText("");
        }
        return this;
    }

    /**
     * Same rules as setGqOne, applied to the second figure's change text and triangle.
     */
    public PopInsideMgrChartView setGqTwo(String gqTwo) {
        if (!TextUtils.isEmpty(gqTwo)) {
            iMgrPopGqTwo.setText(gqTwo);
            iMgrPopGqIVTwo.setVisibility(View.VISIBLE);
            if (Float.parseFloat(gqTwo) > 0) {
                iMgrPopGqTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_blue_green_color));
                iMgrPopGqIVTwo.setBackgroundResource(R.drawable.triangle_blue_green_up);
            } else {
                iMgrPopGqTwo.setTextColor(getResources().getColor(R.color.text_gq_gr_wine_red_color));
                iMgrPopGqIVTwo.setBackgroundResource(R.drawable.triangle_wine_red_down);
            }
        } else {
            iMgrPopGqTwo.setText("");
            iMgrPopGqIVTwo.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Only the first twelve items are charted and later ones are ignored. y holds each item's
     * first view value for unitId, oy the matching value read by reflection, and date the month
     * label.
     */
    public PopInsideMgrChartView loadUrl(Context context, String url, ArrayList<MTrueCaseItem> mTrueCaseDatas, String unitId) {
        String[] y = new String[12];
        String[] oy = new String[12];
        String[] date = new String[12];
        for (int i = 0; i < 12; i++) {
            if (i < mTrueCaseDatas.size()) {
                MTrueCaseItem mItem = mTrueCaseDatas.get(i);
                ViewItemVO hItem = mItem.genViewItem(unitId);
                y[i] = hItem.getDataOne();
                // Builds the getter name for the field that ModuleCorrespondUtil maps to unitId
                // and appends "_l", so oy comes from the sibling property with that suffix. The
                // toString call needs that getter to return a non-null value.
                String methodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId)) + "_l";
                oy[i] = ReflectionUtil.invokeGetMethod(mItem, methodName).toString();
                // Keeps the text after the last hyphen, so a value ending in "-07" gives "07".
                // Padding later reads this as 7 and makes the next label "8".
                date[i] = mItem.getM().substring(mItem.getM().lastIndexOf("-") + 1);
            } else {
                // Unfilled slots carry the literal string "null", so each series still has twelve
                // entries.
                y[i] = "null";
                oy[i] = "null";
                // Continues the month sequence from the previous label and wraps 12 to 1. For
                // example, 11 gives 12, then 1, then 2. This reads date[i - 1]. With no items the
                // labels are left blank.
                if (mTrueCaseDatas.isEmpty()) {
                    date[i] = "";
                } else {
                    int d = Integer.valueOf(date[i - 1]);
                    date[i] = (d + 1 == 13) ? 1 + "" : (d + 1) + "";
                }
            }
            // Only the final label gets the 月 suffix. With an empty list it is just "月".
            if (i == 11) {
                date[i] = date[i] + "月";
            }
        }
        BaseTools.loadChartHtml(BaseTools.readHtml(context, url), iMgrPopChartWV, date, y, oy);
        return this;
    }
}

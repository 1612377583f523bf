/*
 * A list item that shows a title and a column chart drawn in a WebView from the charts/column2.htm
 * template.
 */
package com.demo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.demo.R;
import com.demo.tool.BaseTools;

public class ListBarChartItemView extends AbstractChartLayout {
    public ListBarChartItemView(Context context) {
        this(context, null);
    }

    public ListBarChartItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListBarChartItemView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        View view = View.inflate(context,
                R.layout.list_bar_chart_item_layout, this);
        this.mChartView = (WebView) view.findViewById(R.id.barChartView);
        this.mTitleView = (TextView) view.findViewById(R.id.title);
    }

    /**
     * The title is set as given; labels, datas and sumDatas go unchanged to
     * BaseTools.loadChartHtml2 with the template text.
     */
    public void setDatas(String title, String[] labels, String[] datas,String[] sumDatas) {
        mTitleView.setText(title);
        String templete = BaseTools.readHtml(getContext(),"charts/column2.htm");
        BaseTools.loadChartHtml2(templete,mChartView, labels, datas,sumDatas);
    }
}

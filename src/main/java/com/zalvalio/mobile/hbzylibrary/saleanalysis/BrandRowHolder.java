/*
 * Holds the views of one analysis table row (its horizontal scroll area, name, seven value
 * columns, the cxb column and the row layout) along with the adapter passed at construction.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 行布局
 */

class BrandRowHolder {
    HorizontalScrollView scrollView;
    TextView nameText;
    TextView col2Text;
    TextView col3Text;
    TextView col4Text;
    TextView col5Text;
    TextView col6Text;
    TextView col7Text;
    TextView col8Text;
    TextView cxbText;
    LinearLayout rowLayout;
    final SaleAnaylseMainAdapter adapter;
    BrandRowHolder(SaleAnaylseMainAdapter adapter){
        this.adapter=adapter;
    }
}

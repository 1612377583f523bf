/*
 * Caches the views of one market row; MarketAdapter.getView fills it and keeps it in the row's
 * tag, so recycled rows skip findViewById. The owning adapter is passed at construction.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 行布局
 */

class MarketRowHolder {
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
    final MarketAdapter adapter;
    MarketRowHolder(MarketAdapter adapter){
        this.adapter=adapter;
    }
}

/*
 * Caches the scroll view, nine text cells and row layout of one inflated list row, so
 * PinpaiAdapter.getView can rebind it without looking views up again.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemViewHolder {
    final PinpaiAdapter adapter;
    HorizontalScrollView scrollView;
    TextView column1;
    TextView column2;
    TextView column3;
    TextView column4;
    TextView column5;
    TextView column6;
    TextView column7;
    TextView column8;
    TextView column9;
    LinearLayout rowLayout;

    ItemViewHolder(PinpaiAdapter adapter){
        this.adapter=adapter;
    }
}

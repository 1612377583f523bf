/*
 * Same nine text cells and row layout as TableRowHolder, declared as a separate type without
 * behaviour.
 */
package com.zalvalio.mobile.hbzylibrary.saleanalysis;

import android.widget.LinearLayout;
import android.widget.TextView;

class TableRowHolderCopy {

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
}

/*
 * Contact detail row. Both constructors inflate its own item layout, and initData fills one label
 * with the department and the station.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;

public class ContactDetailDeptContainer extends LinearLayout {
    TextView position_pic;
    TextView contact_mxoreDp,contact_morework;

    public ContactDetailDeptContainer(Context context) {
        super(context);
        initView(context);
    }

    public ContactDetailDeptContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, then added with match-parent width and wrap-content height,
        // so the item fills this container horizontally.
        View view = inflate(context, R.layout.contact_detail_item, null);
        position_pic = (TextView) view.findViewById(R.id.position_pic);
        contact_mxoreDp = (TextView) view.findViewById(R.id.contact_moredp);
        contact_morework = (TextView) view.findViewById(R.id.contact_morework);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initData(String dpname, String station) {
        String position ="";
        if (StringUtils.hasText(dpname)) {
            position = dpname;
        }
        if(StringUtils.hasText(station)){
            // The parts are joined with two spaces; for example, "Sales" and "Manager" give "Sales
            // Manager". With only a station, the result starts with the two spaces.
            position = position + "  " + station;
        }
        // When both parts are empty, the label keeps its previous text.
        if (StringUtils.hasText(position)) {
            contact_mxoreDp.setText(position);
        }
    }
}

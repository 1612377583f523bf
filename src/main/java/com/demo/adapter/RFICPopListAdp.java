/*
 * Binds a list of ViewItemVO rows to a five-column popup list layout, reusing each row view
 * through a Holder kept in the view's tag. getView inflates or recycles the row, then
 * Holder.update reads the adapter's column flags and left flag to set column visibility, a striped
 * background, subtotal styling and text. The flags are shared by every row and read on each
 * update, so they should be set before the list draws, or the list refreshed afterwards.
 */
package com.demo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.vo.ViewItemVO;

import java.util.ArrayList;

public class RFICPopListAdp extends AbstractAdapter<ViewItemVO> {

    public RFICPopListAdp(Context context, ArrayList<ViewItemVO> dataSource) {
        super(context, dataSource);
    }

    /**
     * A row is inflated only when no recycled view is passed in, and its Holder is stored as the
     * tag; a recycled view reuses that Holder, so update has to set every visual property it ever
     * changes, or a previous row's styling would carry over.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.rf_ic_pop_list_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.update(getDataSource().get(position), position);
        return convertView;
    }

    /**
     * Both columns start shown and are checked on every update, not when the adapter is built.
     */
    private boolean showCol4 = true;
    private boolean showCol5 = true;

    public void setShowCol4(boolean showCol4) {
        this.showCol4 = showCol4;
    }

    public void setShowCol5(boolean showCol5) {
        this.showCol5 = showCol5;
    }

    private boolean left = false;

    public void setLeft(boolean left) {
        this.left = left;
    }

    class Holder {

        private View rFIcPopItemLayout;
        private TextView col1, col2, col3, col4, col5;

        public Holder(View v) {
            rFIcPopItemLayout = v.findViewById(R.id.rFIcPopItemLayout);
            col1 = (TextView) v.findViewById(R.id.rFIcPopItemDate);
            col2 = (TextView) v.findViewById(R.id.rFIcPopItemQty);
            col3 = (TextView) v.findViewById(R.id.rFIcPopItemQtyL);
            col4 = (TextView) v.findViewById(R.id.col4);
            col5 = (TextView) v.findViewById(R.id.col5);
        }

        public void update(ViewItemVO item, int position) {
            // Hiding column 4 also hides column 5 and clears showCol5 on the adapter. Column 5
            // then stays hidden for later rows until setShowCol5(true) is called again, even if
            // column 4 is shown again.
            if (showCol4) {
                col4.setVisibility(View.VISIBLE);
            } else {
                col4.setVisibility(View.GONE);
                col5.setVisibility(View.GONE);
                showCol5 = false;
            }

            if (showCol5) {
                col5.setVisibility(View.VISIBLE);
            } else {
                col5.setVisibility(View.GONE);
            }

            // Odd positions (1, 3, 5, ...) get the gray background and even ones (0, 2, 4, ...)
            // white, so adjacent rows alternate.
            if (position == 1 || position % 2 != 0) {
                rFIcPopItemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_bg));
            } else {
                rFIcPopItemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
            // A row whose first value ends with the literal suffix 小计 is drawn bold at size 16.
            // Every other row is reset to non-bold at size 15, because a recycled view may still
            // carry the bold style.
            if (item.getDataOne().endsWith("小计")) {
                col1.getPaint().setFakeBoldText(true); // 中黑
                col2.getPaint().setFakeBoldText(true); // 中黑
                col3.getPaint().setFakeBoldText(true); // 中黑
                col4.getPaint().setFakeBoldText(true); // 中黑
                col5.getPaint().setFakeBoldText(true); // 中黑
                col1.setTextSize(16);
                col2.setTextSize(16);
                col3.setTextSize(16);
                col4.setTextSize(16);
                col5.setTextSize(16);
            } else {
                col1.getPaint().setFakeBoldText(false); // 中黑
                col2.getPaint().setFakeBoldText(false); // 中黑
                col3.getPaint().setFakeBoldText(false); // 中黑
                col4.getPaint().setFakeBoldText(false); // 中黑
                col5.getPaint().setFakeBoldText(false); // 中黑
                col1.setTextSize(15);
                col2.setTextSize(15);
                col3.setTextSize(15);
                col4.setTextSize(15);
                col5.setTextSize(15);
            }

            // In left mode the first column shows a one-based number before its text, e.g.
            // position 0 with "A" shows "1 A".
            if (left) {
                col1.setGravity(Gravity.LEFT);
                col1.setText((position + 1) + " " + item.getDataOne());
            } else {
                col1.setGravity(Gravity.CENTER);
                col1.setText(item.getDataOne());
            }
            col2.setText(item.getDataTwo());
            col3.setText(item.getDataThree());
            col4.setText(item.getDataFour());
            col5.setText(item.getDataFive());
        }
    }

}

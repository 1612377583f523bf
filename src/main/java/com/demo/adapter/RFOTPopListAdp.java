/*
 * Renders ReportBean rows in a popup list with an optional serial number column and four text
 * columns. getView inflates or recycles a row and passes the item and its position to
 * Holder.update. update sets the striped background, shows or hides the index according to the
 * bean's own flag, and fills in the text. Whether the index shows is decided per item, not by an
 * adapter-wide setting.
 */
package com.demo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.ReportBean;

import java.util.List;

public class RFOTPopListAdp extends AbstractAdapter<ReportBean> {

    public RFOTPopListAdp(Context context, List<ReportBean> dataSource) {
        super(context, dataSource);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.rf_ot_pop_list_item, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.update(getDataSource().get(position), position);
        return convertView;
    }

    class Holder {

        private View rFOTPopItemLayout;

        private TextView rFOTPopItemIndex, rFOTPopItemOne, rFOTPopItemTwo, rFOTPopItemThree, rFOTPopItemFour;

        public Holder(View v) {
            rFOTPopItemLayout = v.findViewById(R.id.rFOTPopItemLayout);
            rFOTPopItemIndex = ((TextView) v.findViewById(R.id.rFOTPopItemIndex));
            rFOTPopItemOne = ((TextView) v.findViewById(R.id.rFOTPopItemOne));
            rFOTPopItemTwo = ((TextView) v.findViewById(R.id.rFOTPopItemTwo));
            rFOTPopItemThree = ((TextView) v.findViewById(R.id.rFOTPopItemThree));
            rFOTPopItemFour = ((TextView) v.findViewById(R.id.rFOTPopItemFour));
        }

        /**
         * The item arrives as Object and is cast to ReportBean, so a data source holding any other
         * type fails here with ClassCastException.
         */
        public void update(Object item, int position) {

            // Odd positions are gray and even ones white, so adjacent rows alternate.
            if (position == 1 || position % 2 != 0) {
                rFOTPopItemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.gray_bg));
            } else {
                rFOTPopItemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            ReportBean report = (ReportBean) item;

            int index = report.getIndex();
            boolean showSerial = report.isShowIndex();
            String cigName = report.getDataOne();
            String qty = report.getDataTwo();
            String qtyGq = report.getDataThree();
            String qtyGr = report.getDataFour();

            // The number shown is the bean's stored index, not the list position, e.g. index 7
            // shows "7" wherever the row sits.
            if (showSerial) {
                rFOTPopItemIndex.setVisibility(View.VISIBLE);
                rFOTPopItemIndex.setText(index + "");
            } else {
                rFOTPopItemIndex.setVisibility(View.GONE);
            }
            rFOTPopItemOne.setText(cigName);
            rFOTPopItemTwo.setText(qty);
            // TextUtils.isEmpty treats both null and "" as empty, and either is shown as "--"; the
            // other columns are set exactly as given.
            if (!TextUtils.isEmpty(qtyGq)) {
                rFOTPopItemThree.setText(qtyGq);
            } else {
                rFOTPopItemThree.setText("--");
            }
            rFOTPopItemFour.setText(qtyGr);

        }
    }

}

/*
 * Adapts a map of sign-ins keyed by day to a list view. dayList gives both the number of rows and
 * the order of the days. Each row shows the day and joins that day's sign-ins into one text, one
 * line per sign-in.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

import java.util.HashMap;
import java.util.List;

/**
 * A month's attendance detail, one row per day (in the order of dayList): the date and that day's
 * sign-ins, one line each (time, address, remark).
 */
public class KaoqinDetailListAdapter extends BaseAdapter {
    private final Context context;
    private final HashMap<String, List<CheckDataInfo>> dataMap;
    private final List<String> dayList;

    public KaoqinDetailListAdapter(Context context, HashMap<String, List<CheckDataInfo>> dataMap, List<String> dayList) {
        this.context = context;
        this.dataMap = dataMap;
        this.dayList = dayList;
    }

    @Override
    public int getCount() {
        return dayList.size();
    }

    @Override
    public List<CheckDataInfo> getItem(int position) {
        // A day in dayList with no entry in dataMap returns null, and getView then shows that row
        // with no records.
        return dataMap.get(dayList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so both texts are set on every call and a reused row never keeps an
        // earlier day's records.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.kaoqin_detail_item, null);
        }
        TextView date = (TextView) convertView.findViewById(R.id.tv_kq_date);
        TextView records = (TextView) convertView.findViewById(R.id.tv_kq_records);
        date.setText(dayList.get(position));
        StringBuilder text = new StringBuilder();
        List<CheckDataInfo> infos = getItem(position);
        if (infos != null) {
            for (CheckDataInfo info : infos) {
                if (text.length() > 0) text.append('\n');
                // A missing time or address prints as empty, so time "08:30" with no address gives
                // "08:30  "; the remark is appended only when it is non-empty.
                text.append(info.checkTime == null ? "" : info.checkTime).append("  ")
                        .append(info.checkAddress == null ? "" : info.checkAddress);
                if (info.remark != null && info.remark.length() > 0) text.append("  ").append(info.remark);
            }
        }
        records.setText(text);
        return convertView;
    }
}

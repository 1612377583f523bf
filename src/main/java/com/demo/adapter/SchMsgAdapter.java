/*
 * Shows the message text of each HistoryRecord, one row per record. The count, the item and the
 * view all read the list passed to the constructor, which is held by reference, so changes to that
 * list show after notifyDataSetChanged.
 */
package com.demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.demo.R;
import com.demo.bean.HistoryRecord;

import java.util.List;

public class SchMsgAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<HistoryRecord> mHistoryRecordList;
    private Context context;

    public SchMsgAdapter(Context context, List<HistoryRecord> mHistoryRecordList) {
        this.context = context;
        this.mHistoryRecordList = mHistoryRecordList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mHistoryRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHistoryRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id is not stable across insertions or removals.
        return position;
    }

    /**
     * A recycled view brings its Holder in the tag; only the message text is set, so the layout
     * holds nothing else that varies per row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sch_msg_layout, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String msg = mHistoryRecordList.get(position).getMessage();
        holder.tv_msg.setText(msg);

        return convertView;
    }

    class Holder {

        private TextView tv_msg;

        public Holder(View v) {
            tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        }
    }
}

/*
 * Binds leave-request maps to list rows, showing type, date range, a status label and a red unread
 * marker. It keeps the caller's list by reference, so changes the fragment makes show up after
 * notifyDataSetChanged. Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyLeaveAdapter extends BaseAdapter {

    private List<Map<String, String>> mList;
    private Activity mContext;

    public MyLeaveAdapter(Activity context, List<Map<String, String>> list) {
        mList = list;
        mContext = context;
    }

    public int getCount() {
        // A null list is reported as an empty list, not treated as an error.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Returns a raw Map, which getView assigns to a String map without any check.
     */
    public Map getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up only once. A recycled row reuses the
        // holder stored in its tag, which saves a findViewById call for every bind.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.my_leave_listitem, null);
            holder = new ViewHolder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_type);
            holder.tv_time = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_status);
            holder.tv_xhd = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_xhd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = new HashMap<String, String>();
        map = getItem(position);
        if (map != null) {
            String leaveType = map.get("leaveType");
            holder.tv_type.setText(leaveType);
            String startDate = map.get("startDate");
            String endDate = map.get("endDate");
            // Shows "start到end"; a missing date prints as null.
            holder.tv_time.setText(startDate + "到" + endDate);
            String status = map.get("status");
            // Status "1" is shown as in approval and "2" as approved; any other value, including a
            // missing one, is shown as rejected.
            if ("1".equals(status)) {
                holder.tv_status.setText("审批中");
            } else if ("2".equals(status)) {
                holder.tv_status.setText("审批通过");
            } else {
                holder.tv_status.setText("审批拒绝");
            }
            String isreaded = map.get("isreaded");
            holder.tv_xhd.setBackgroundColor(0xffff0000);
            // isreaded equal to "0" shows the red unread marker; any other value, including null,
            // hides it. The recycled row is always set one way or the other.
            if ("0".equals(isreaded)) {
                holder.tv_xhd.setVisibility(View.VISIBLE);
            } else {
                holder.tv_xhd.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_type;
        TextView tv_status;
        TextView tv_xhd;
        ImageView iv_tb;
    }
}

/*
 * Binds approval rows, held as string maps, to a row layout showing approver name, a fixed
 * leave-request type, apply time, a status label and an unread marker. Rows are recycled through a
 * ViewHolder kept in the view tag. The list it reads is shared with the owning fragment, which
 * refills it and then calls notifyDataSetChanged.
 */
package com.zaltavio.hebeizy.publiccloud;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApprovalAdapter extends BaseAdapter {


    private Activity mContext;
    private List<Map<String, String>> mList;


    public MyApprovalAdapter(Activity context, List<Map<String, String>> list) {
        mList = list;
        mContext = context;
    }


    public int getCount() {
        // A null list counts as empty, so getView is not reached in that case.
        return mList != null ? mList.size() : 0;
    }


    public Map getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflate and look up child views only for a new row; recycled rows reuse the holder from
        // the tag, so every field below must be set on each call or values from an earlier row
        // would show.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.my_apoval_listitem, null);

            holder = new ViewHolder();

            holder.iv_tb = (ImageView) convertView.findViewById(R.id.fragwithrecl_iv_tb);
            holder.tv_name = (TextView) convertView.findViewById(R.id.fragwithrecl_tv_name);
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
            String checkname = map.get("checkname");
            holder.tv_name.setText(checkname + "-请假流程审批");
            holder.tv_type.setText("请假申请");

            String applytime = map.get("applytime");

            holder.tv_time.setText(applytime);
            String status = map.get("status");
            // Status "1" shows in-progress and "2" approved; any other value, null included, shows
            // rejected.
            if ("1".equals(status)) {
                holder.tv_status.setText("审批中");
            } else if ("2".equals(status)) {
                holder.tv_status.setText("审批通过");
            } else {
                holder.tv_status.setText("审批拒绝");
            }
            String isreaded = map.get("isreaded");

            holder.tv_xhd.setBackgroundColor(Color.RED);
            // The red marker shows only when isreaded is exactly "0"; any other value, null
            // included, hides it.
            if("0".equals(isreaded)){
                holder.tv_xhd.setVisibility(View.VISIBLE);
            }else {
                holder.tv_xhd.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {

        ImageView iv_tb;
        TextView tv_name, tv_type, tv_time, tv_status, tv_xhd;
    }

}

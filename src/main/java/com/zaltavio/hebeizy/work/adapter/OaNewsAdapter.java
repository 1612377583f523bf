/*
 * Adapts a list of meeting-notice beans to a list widget. getCount and getItem read the shared
 * list, and getView inflates or recycles a row, caches its two TextViews in a ViewHolder tag, then
 * fills them with the notice title and start time. setData only swaps the list reference, so the
 * widget shows the new data after notifyDataSetChanged is called.
 */
package com.zaltavio.hebeizy.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.entity.MeetingNoticesEntity;

import java.util.List;

public class OaNewsAdapter extends BaseAdapter {
    private List<MeetingNoticesEntity.MeetingNoticeListBean> mList;
    private Context context;
    private MeetingNoticesEntity.MeetingNoticeListBean listdata;

    public OaNewsAdapter(Activity context, List<MeetingNoticesEntity.MeetingNoticeListBean> list) {
        super();
        mList = list;

        this.context = context;
    }

    public void setData(List<MeetingNoticesEntity.MeetingNoticeListBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the widget shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public MeetingNoticesEntity.MeetingNoticeListBean getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot rather than the notice when the
        // data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored as the tag. Otherwise the stored holder is reused and findViewById is skipped.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.oanewsada_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.oanai_tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.oanai_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MeetingNoticesEntity.MeetingNoticeListBean listBean = mList.get(position);
        listdata = listBean;
        // Binding errors are logged rather than thrown, so one bad item leaves its row with blank
        // or recycled text instead of crashing the list.
        try {
            binddata(holder, listBean, position);
        } catch (Exception e) {
            MyLogUtils.showLog("fjf", "OaNewsAdapter适配异常  " + e.toString());
        }
        return convertView;
    }

    public void binddata(ViewHolder holder, MeetingNoticesEntity.MeetingNoticeListBean listBean, int positionitem) {
        holder.tv_name.setText(listBean.getNoticeTitle());
        holder.tv_time.setText(listBean.getStartTime());

    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
    }

}

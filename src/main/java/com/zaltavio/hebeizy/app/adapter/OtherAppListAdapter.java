/*
 * Binds a list of OtherApp entries to list rows, reusing recycled rows through a ViewHolder. Each
 * getView first refreshes the entry's status with checkStatue. It then shows the download arrow,
 * an installed label or a downloading label. isEnabled uses the same two flags, so only rows that
 * are neither installed nor downloading are enabled.
 */
package com.zaltavio.hebeizy.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.app.OtherApp;
import com.zaltavio.hebeizy.view.webimageview.WebImageView;

import java.util.List;

public class OtherAppListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<OtherApp> apps;

    public OtherAppListAdapter(Context context, List<OtherApp> apps) {
    	mContext = context;
        this.apps = apps;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list is shown as zero rows instead of failing.
        return this.apps != null ? this.apps.size() : 0;
    }

    public OtherApp getItem(int position) {
        // position must lie in 0..getCount()-1, which the list view guarantees when it calls this.
        return this.apps.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable if the list changes.
        return position;
    }

    /**
     * 是否能被点击,未安装下载的可以被点击，其它不可以进行操作
     * @param position
     * @return
     */
    public boolean isEnabled(int position) {
    	OtherApp app = getItem(position);
		// For example, downloading=false and installed=true gives !(false||true) = false, so that
		// row is disabled.
		return !(app.isDownloading()||app.isInstalled());
	}
	
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        OtherApp app = this.apps.get(position);
        // The layout and its view lookups are done only for a new row; recycled rows get their
        // cached holder from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.appinstall_list_item, null);
            holder = new ViewHolder();
            holder.imgAppIcon = ((WebImageView) convertView.findViewById(R.id.applist_icon));
            holder.txtAppName = ((TextView) convertView.findViewById(R.id.applist_name));
            holder.txtAppSize = ((TextView) convertView.findViewById(R.id.applist_size));
            holder.txtAppSver = ((TextView) convertView.findViewById(R.id.applist_sver));
            holder.txtState = ((TextView) convertView.findViewById(R.id.applist_btnDownload));
            holder.downIcon = ((ImageView) convertView.findViewById(R.id.downloadArrowIcon));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imgAppIcon.setImageWithURL(mContext,app.getLogoUrl());
        holder.txtAppName.setText(app.getName());
        holder.txtAppSize.setText("大小:"+app.getAppSize());
        holder.txtAppSver.setText("版本:" +app.getsVer());
        // Status is re-read before choosing the label, so rows reflect installs or downloads that
        // happened since the last bind.
        app.checkStatue();
        // Downloading takes precedence: a row that is both downloading and installed shows "下载中".
        if (!app.isDownloading()) {
        	if(app.isInstalled()){
        		holder.downIcon.setVisibility(View.GONE);
        		holder.txtState .setVisibility(View.VISIBLE);
        		holder.txtState.setText("已安装");
        	}else{
        		holder.downIcon.setVisibility(View.VISIBLE);
        		holder.txtState .setVisibility(View.GONE);
        	}
        } else {
        	holder.downIcon.setVisibility(View.GONE);
        	holder.txtState.setVisibility(View.VISIBLE);
        	holder.txtState.setText("下载中");
        }
        return convertView;
    }

    private static class ViewHolder {
    	ImageView downIcon;
    	WebImageView imgAppIcon;
        TextView txtAppName;
        TextView txtAppSize;
        TextView txtAppSver;
        TextView txtState;
    }
}

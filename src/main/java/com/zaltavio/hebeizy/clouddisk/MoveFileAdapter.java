/*
 * Holds its own list of directory rows and binds each to a row view. The rows change only through
 * updateData, which copies the given entries and refreshes the list; later changes to the caller's
 * list don't show until updateData runs again.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择目标文件夹时的文件夹列表（移动文件、转存到云盘）
 */
public class MoveFileAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Owned list: updateData clears and refills it rather than keeping a reference to the caller's
     * list.
     */
    private List<DiskDirectoryReaultBean.DirectoryBean> mDirs = new ArrayList<>();

    public MoveFileAdapter(Context context, List<DiskDirectoryReaultBean.DirectoryBean> dirs) {
        mContext = context;
        updateData(dirs);
    }

    /**
     * A null list empties the rows.
     */
    public void updateData(List<DiskDirectoryReaultBean.DirectoryBean> dirs) {
        mDirs.clear();
        if (dirs != null) {
            mDirs.addAll(dirs);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDirs.size();
    }

    @Override
    public DiskDirectoryReaultBean.DirectoryBean getItem(int position) {
        return mDirs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id names a different directory after updateData changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list offers no recycled row; a reused row is refilled below, so
        // no old name or time stays.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.clouddisk_item_move, null);
        }
        DiskDirectoryReaultBean.DirectoryBean directory = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(directory.name);
        ((TextView) convertView.findViewById(R.id.time)).setText(directory.createtime);
        return convertView;
    }
}

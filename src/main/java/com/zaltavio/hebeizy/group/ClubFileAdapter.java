/*
 * Fills the rows of a club's shared file list from FileEntity items. newView inflates a row and
 * stores a ViewHolder in its tag, and bindView takes that tag to fill the row, so any view passed
 * to bindView must have come from newView. Each row shows the name, a readable size, the sender's
 * real name when known, the time without seconds, and a status mark for files the presenter
 * reports as downloaded.
 */
package com.zaltavio.hebeizy.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.group.entities.FileEntity;
import com.zaltavio.hebeizy.main.LitePalManager;

import java.util.List;

/**
 * 俱乐部共享文件列表 的适配器
 */
public class ClubFileAdapter extends BasicAdapter<FileEntity> {

    public ClubFileAdapter(List<FileEntity> dataList) {
        super(dataList);
    }

    @Override
    protected View newView(FileEntity data, int position) {
        // Inflated without a parent, so the root layout parameters from the item XML are not
        // applied.
        View view = inflater.inflate(R.layout.list_file_item, null);
        ViewHolder holder = new ViewHolder(view);
        view.setTag(holder);
        return view;
    }

    @Override
    protected View bindView(FileEntity data, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            holder.bindData(data);
        }
        return view;
    }

    private static final class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView size;
        private TextView from;
        private TextView status;
        private TextView datetime;
        private View action;
        private ProgressBar progressBar;

        public ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.filename);
            size = (TextView) view.findViewById(R.id.file_size);
            from = (TextView) view.findViewById(R.id.file_from);
            status = (TextView) view.findViewById(R.id.file_status);
            datetime = (TextView) view.findViewById(R.id.datetime);
            action = view.findViewById(R.id.action_more);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
        }

        public void bindData(FileEntity data) {
            name.setText(data.fileName);
            // fileSize must be a decimal byte count string; Long.parseLong throws on null or on
            // any other text.
            size.setText(FileUtils.byteCountToDisplaySize(Long.parseLong(data.fileSize)));
            B_EMPLOYEE fromUser = LitePalManager.getInstance().queryUserWithUsername(data.sender);
            // Falls back to the raw sender name when the local user table has no match.
            from.setText(String.format(Share.getString(R.string.file_from), fromUser != null ? fromUser.REALNAME : data.sender));
            String time = null;
            if (data.createTime != null) {
                // Cuts at the last colon, so "12:34:56" becomes "12:34"; a createTime without any
                // colon would make substring throw.
                time = data.createTime.substring(0, data.createTime.lastIndexOf(":"));
            }
            datetime.setText(time);
            status.setVisibility(ClubPresenter.getPresenter().hasDownloaded(data) ? View.VISIBLE : View.GONE);
        }
    }
}

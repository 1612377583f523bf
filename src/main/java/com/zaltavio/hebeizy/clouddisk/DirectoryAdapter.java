/*
 * Backs a ListView of cloud-disk entries in which folders come first and files follow. All entries
 * sit in one combined list that getCount, getItem and getView index by position. Files are
 * FileInfoBean instances, a subtype of DirectoryBean, so getItemViewType tells the two apart with
 * instanceof and getView inflates and binds one of two row layouts. The caller's folder and file
 * lists are kept by reference, and the combined list is rebuilt from them whenever data is
 * replaced or an entry is inserted. At most one row shows its operation bar at a time, and every
 * button in it forwards the row's bean to the listener given to setListener.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;
import com.zaltavio.hebeizy.main.bean.FileInfoBean;
import com.zaltavio.hebeizy.utils.SDCardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类查询返回的数据有两种，一种是文件夹，一种是文件, 进来后动态创建数据
 */
public class DirectoryAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType; they must stay within 0 to VIEWTYPE_COUNT - 1
     * because the list recycles rows per type id.
     */
    public static int VIEWTYPE_DIRECTORY = 0;
    public static int VIEWTYPE_FILE = 1;
    public static int VIEWTYPE_COUNT = 2;
    /**
     * Folders followed by files, in that order; this is the only list the ListView reads, so every
     * position refers to it, not to mDirs or mFiles.
     */
    private List<DiskDirectoryReaultBean.DirectoryBean> dirsAndFiles = new ArrayList<>();
    private Context mContext;
    /**
     * References to the caller's lists, not copies; addSingleDirectoryOrFile inserts into them
     * directly, and updateFileDownloadStatus changes their elements, which are the same objects
     * held in dirsAndFiles.
     */
    private List<DiskDirectoryReaultBean.DirectoryBean> mDirs;
    private List<FileInfoBean> mFiles;
    /**
     * Position of the row whose operation bar is shown, or -1 for none. It indexes dirsAndFiles,
     * so each method that rebuilds the list resets it to -1 rather than leave the bar open on
     * whatever row lands at the old index.
     */
    private int zhankaiPosition = -1;
    /**
     * Read only when a row view is first inflated, so it must be set before the adapter is
     * attached; recycled rows keep the visibility chosen at inflation.
     */
    public int mFileType = 0; //0: 云盘文件列表；非0时隐藏下载、分享、更多操作
    private OnOperateButtonClickListener mListener;

    public void setListener(OnOperateButtonClickListener listener) {
        mListener = listener;
    }

    /**
     * Null lists are allowed and just add no entries; for example, null dirs and three files give
     * a count of three, all file rows.
     */
    public DirectoryAdapter(Context context, List<DiskDirectoryReaultBean.DirectoryBean> dirs, List<FileInfoBean> files) {
        if (dirs != null) {
            dirsAndFiles.addAll(dirs);
        }
        if (files != null) {
            dirsAndFiles.addAll(files);
        }
        this.mDirs = dirs;
        mFiles = files;
        mContext = context;
    }

    /**
     * Replaces everything: clears the combined list, refills it folders first, swaps the stored
     * references, closes any open operation bar and redraws.
     */
    public void updateData(List<DiskDirectoryReaultBean.DirectoryBean> dirs, List<FileInfoBean> files) {
        dirsAndFiles.clear();
        if (dirs != null) {
            dirsAndFiles.addAll(dirs);
        }
        if (files != null) {
            dirsAndFiles.addAll(files);
        }
        this.mDirs = dirs;
        mFiles = files;
        this.zhankaiPosition = -1;
        notifyDataSetChanged();
    }

    //更改某个文件的下载状态
    public void updateFileDownloadStatus(String fileId, int status, int psogress) {
        if (mFiles != null) {
            for (FileInfoBean fileInfoBean : mFiles) {
                if (fileInfoBean.id.equals(fileId)) {
                    fileInfoBean.setDownloadStatus(status);
                    fileInfoBean.setProgress(psogress);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Inserts the given folder and/or file at the head of its own group, creating the group list
     * when absent, then rebuilds the combined list. With two folders and three files, adding one
     * of each puts the new folder at position 0 and the new file at position 3, right after the
     * folders. Either argument may be null.
     */
    public void addSingleDirectoryOrFile(DiskDirectoryReaultBean.DirectoryBean directoryBean, FileInfoBean fileInfoBean){
        dirsAndFiles.clear();
        if (directoryBean != null) {
            if (mDirs == null) {
                mDirs = new ArrayList<>();
            }
            mDirs.add(0, directoryBean);
        }
        if (fileInfoBean != null) {
            if (mFiles == null) {
                mFiles = new ArrayList<>();
            }
            mFiles.add(0, fileInfoBean);
        }
        if (mDirs != null)
            dirsAndFiles.addAll(mDirs);
        if (mFiles != null)
            dirsAndFiles.addAll(mFiles);
        this.zhankaiPosition = -1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dirsAndFiles.size();
    }

    @Override
    public DiskDirectoryReaultBean.DirectoryBean getItem(int position) {
        // Positions outside 0 to getCount() - 1 throw IndexOutOfBoundsException from the list.
        return dirsAndFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder;
        // A fresh row is built only when nothing can be reused; the ListView hands back only views
        // of the same type, so a file row never receives a folder holder.
        if (convertView == null) {
            convertView = getView(viewType);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.operation = convertView.findViewById(R.id.operation);
            holder.zhankai = convertView.findViewById(R.id.operate_bar);
            holder.delete = convertView.findViewById(R.id.delete);
            // Views that exist only in the file layout are looked up here; in a folder holder
            // these fields stay null, which is why all file-only binding below is guarded by the
            // view type.
            if (viewType == VIEWTYPE_FILE) {
                holder.size = (TextView) convertView.findViewById(R.id.size);
                holder.fileImage = (ImageView) convertView.findViewById(R.id.file_look);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.downloadTag = convertView.findViewById(R.id.downloaded_tag);
                holder.download = convertView.findViewById(R.id.downlaod);
                holder.share = convertView.findViewById(R.id.share);
                holder.more = convertView.findViewById(R.id.more);
                holder.sendEmail = convertView.findViewById(R.id.send_email);
                holder.sendMsg = convertView.findViewById(R.id.send_msg);
                // Types 1 and 2 show both send buttons; for other values they keep whatever
                // visibility the file layout declares. Type 0 instead shows send-message and hides
                // delete, and any nonzero type hides download, share and more.
                if (mFileType == 2 || mFileType == 1) {
                    holder.sendEmail.setVisibility(View.VISIBLE);
                    holder.sendMsg.setVisibility(View.VISIBLE);
                }
                if (mFileType != 0) {
                    holder.download.setVisibility(View.GONE);
                    holder.share.setVisibility(View.GONE);
                    holder.more.setVisibility(View.GONE);
                } else {
                    holder.sendMsg.setVisibility(View.VISIBLE);
                    holder.delete.setVisibility(View.GONE);
                }
            } else {
                // Rename and move exist only in the folder layout; the file-only fields of this
                // holder stay null.
                holder.rename = convertView.findViewById(R.id.rename);
                holder.move = convertView.findViewById(R.id.move);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything below runs on every bind, reused rows included, so each value and listener is
        // set on every call rather than only at inflation.
        final DiskDirectoryReaultBean.DirectoryBean directory = getItem(position);
        holder.name.setText(directory.name);
        holder.time.setText(directory.createtime);
        if (viewType == VIEWTYPE_FILE) {
            // The cast holds because this view type is returned only for FileInfoBean items.
            FileInfoBean fileInfoBean = (FileInfoBean) directory;
            holder.size.setText(CloudDiskFragment.formartSize(fileInfoBean.size));
            // The icon comes from a category derived from the file name; an empty or missing name
            // falls back to the unknown-file icon.
            if (StringUtils.hasText(fileInfoBean.name)) {
                int category = IMFileManager.getFileCategory(fileInfoBean.name);
                holder.fileImage.setImageResource(ChatEmHelper.getFileLook(category));
            } else {
                holder.fileImage.setImageResource(R.drawable.filelook_icon_unknow);
            }
            // Both branches set the bar explicitly because a reused holder may still carry another
            // row's visibility and progress.
            if (fileInfoBean.getDownloadStatus() == FileInfoBean.DOWNLOADING) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(fileInfoBean.getProgress());
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressBar.setProgress(0);
            }
            // The downloaded tag needs both a local copy and a status other than downloading, so a
            // file already present on disk is not tagged while its download is still running.
            if (SDCardUtils.cloudFileExist(fileInfoBean.id, fileInfoBean.name) && fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING)
                holder.downloadTag.setVisibility(View.VISIBLE);
            else
                holder.downloadTag.setVisibility(View.GONE);
        }

        // Tapping the open row's button closes it; tapping another row's moves the single open bar
        // there. For example, open at 2, tap 5 gives 5, tap 5 again gives -1. The redraw applies
        // the new visibility to every visible row.
        holder.operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zhankaiPosition != position)
                    zhankaiPosition = position;
                else
                    zhankaiPosition = -1;
                notifyDataSetChanged();
            }
        });
        if (zhankaiPosition == position)
            holder.zhankai.setVisibility(View.VISIBLE);
        else
            holder.zhankai.setVisibility(View.GONE);

        // Listeners capture this call's position and bean, so they are reattached on each bind;
        // otherwise a reused row would report the item it showed before. With no listener set,
        // taps do nothing.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onDeleteClick(directory);
            }
        });
        if (viewType == VIEWTYPE_DIRECTORY) {
            holder.rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onRenameClick(directory);
                }
            });
            holder.move.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onMoveClick(directory);
                }
            });

        } else {
            // File-row buttons; download casts the bean back to FileInfoBean, the others pass it
            // as its base type.
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onDownloadClick((FileInfoBean) directory);
                }
            });
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onShareClick(directory);
                }
            });
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onMoreClick(directory);
                }
            });
            holder.sendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onSendEmail(directory);
                }
            });
            holder.sendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onSendMsg(directory);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here two.
        return VIEWTYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is decided purely by runtime type; any DirectoryBean that is not a
        // FileInfoBean is shown as a folder.
        return getItem(position) instanceof FileInfoBean ? VIEWTYPE_FILE : VIEWTYPE_DIRECTORY;
    }

    /**
     * Inflated with no parent, so the layout parameters declared on the row's root element are not
     * applied at inflation.
     */
    private View getView(int viewType) {
        return viewType == VIEWTYPE_DIRECTORY ? View.inflate(mContext, R.layout.clouddisk_item_directory, null) : View.inflate(mContext, R.layout.clouddisk_item_file, null);
    }

    /**
     * A class with empty methods rather than an interface, so a subclass overrides only the
     * callbacks it needs and the rest do nothing. The methods are package-private, so only
     * subclasses in this package can override them.
     */
    public static class OnOperateButtonClickListener {
        void onDeleteClick(DiskDirectoryReaultBean.DirectoryBean bean) {
        }

        void onRenameClick(DiskDirectoryReaultBean.DirectoryBean bean) {
        }

        void onMoveClick(DiskDirectoryReaultBean.DirectoryBean bean) {
        }

        void onDownloadClick(FileInfoBean bean) {
        }

        void onShareClick(DiskDirectoryReaultBean.DirectoryBean bean) {
        }

        void onMoreClick(DiskDirectoryReaultBean.DirectoryBean bean) {
        }

        void onSendEmail(DiskDirectoryReaultBean.DirectoryBean bean) {
        }

        void onSendMsg(DiskDirectoryReaultBean.DirectoryBean bean) {
        }
    }

    /**
     * Caches the row's child views so binding avoids repeated lookups; which fields are filled
     * depends on the view type the row was inflated for.
     */
    class ViewHolder {
        TextView name;
        TextView size;
        TextView time;
        View operation;
        View zhankai;
        View move;
        View rename;
        View download;
        View share;
        View more;
        ImageView fileImage;
        View downloadTag;
        ProgressBar progressBar;
        View delete;
        View sendEmail;
        View sendMsg;
    }
}

/*
 * Lists locally recorded cloud-disk downloads and lets the user open, delete, mail or forward
 * them. onCreateView builds the list and its tap handler. onResume reads the download records from
 * the LitePal database, builds the DirectoryAdapter on the first pass and refreshes it afterwards,
 * then restarts each download whose status is 0. Each restarted download reports through a
 * DownloadTaskCallback, which updates the adapter by file id. onCreateView must have run before
 * onResume, since onResume uses listView.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_CLOUDDISK_LOCALFILE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatForwardSelectActivity;
import com.zaltavio.hebeizy.email.MessageCompose;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;
import com.zaltavio.hebeizy.main.bean.FileInfoBean;
import com.zaltavio.hebeizy.utils.SDCardUtils;
import com.zaltavio.hebeizy.view.MessageDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DownloadListFragment extends BackFragment {
    ListView listView;
    DirectoryAdapter mAdapter;
    /**
     * Held in a field so the dialog's own click handler can hide it.
     */
    private MessageDialog qDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.download_list_fragment, null);
        listView = (ListView) fragment.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row here comes from file records, so the cast holds.
                FileInfoBean fileInfoBean = (FileInfoBean) mAdapter.getItem(position);
                // Opens the local copy only when it exists and no download is running; a running
                // download shows a toast instead, and any other case does nothing.
                if (SDCardUtils.cloudFileExist(fileInfoBean.id, fileInfoBean.name) && fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING) {
                    CloudDiskFragment.openFile(SDCardUtils.getCloudDiskFile(fileInfoBean.id, fileInfoBean.name), getActivity());
                } else if (fileInfoBean.getDownloadStatus() == FileInfoBean.DOWNLOADING) {   //文件正在下载
                    Toast.makeText(getActivity(), "该文件已被删除或移动", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records with DOWNTYPE 0 are the ones this list shows; the query runs on every resume, so
        // changes made elsewhere appear on return.
        List<B_CLOUDDISK_LOCALFILE> downloaddFiles = DataSupport.where("DOWNTYPE = 0 ").find(B_CLOUDDISK_LOCALFILE.class);
        if (mAdapter == null) {
            // The adapter gets no folders, so every row is a file row.
            mAdapter = new DirectoryAdapter(getActivity(), null, UploadListFragment.localFileToFileInfo(downloaddFiles));
            // Set before setAdapter so the first inflated rows already use it: type 2 shows delete
            // and both send buttons and hides download, share and more.
            mAdapter.mFileType = 2;
            listView.setAdapter(mAdapter);
            mAdapter.setListener(new DirectoryAdapter.OnOperateButtonClickListener() {
                @Override
                void onDeleteClick(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
                    qDialog = new MessageDialog(getActivity(), "提示", "您是否确定删除？", false, "", "取消", "确定",
                            new MessageDialogListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.btn_left:
                                            qDialog.hide();
                                            break;
                                        case R.id.btn_right:
                                            qDialog.hide();
                                            // The record is removed first, then the list is
                                            // queried again and redrawn, and only then is the
                                            // local file deleted; the adapter mirrors the
                                            // database, not the disk.
                                            DataSupport.deleteAll(B_CLOUDDISK_LOCALFILE.class, "fileid = ?", directoryBean.id);
                                            List<B_CLOUDDISK_LOCALFILE> downloaddFiles = DataSupport.where("DOWNTYPE = 0 ").find(B_CLOUDDISK_LOCALFILE.class);
                                            mAdapter.updateData(null, UploadListFragment.localFileToFileInfo(downloaddFiles));
                                            SDCardUtils.deleteFile(directoryBean.id, directoryBean.name);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                    qDialog.show();
                }

                // Requires both a stored email address and password; without them an alert asks
                // the user to apply for a mailbox, and with them the file must exist locally
                // before sendMail runs.
                @Override
                void onSendEmail(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
                    super.onSendEmail(directoryBean);
                    if (!TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailaddress()) && !TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailpassword())) {
                        FileInfoBean fileInfoBean = (FileInfoBean) directoryBean;
                        if (SDCardUtils.cloudFileExist(fileInfoBean.id, fileInfoBean.name)) {
                            File file = SDCardUtils.getCloudDiskFile(directoryBean.id, directoryBean.name);
                            sendMail(file);
                        } else {
                            Toast.makeText(getActivity(), "该文件已被删除或移动", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        new AlertDialog.Builder(getActivity())
                                .setMessage("没有获取到您的邮件地址，请先在OA申请邮箱！")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface interfaces, int i) {
                                    }
                                }).show();
                    }
                }

                @Override
                void onSendMsg(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
                    super.onSendMsg(directoryBean);
                    FileInfoBean fileInfoBean = (FileInfoBean) directoryBean;
                    // The local-file check comes before the downloading check, so an existing
                    // local copy is sent whatever its status; only a missing file leads to one of
                    // the two toasts.
                    if (SDCardUtils.cloudFileExist(fileInfoBean.id, fileInfoBean.name)) {
                        File file = SDCardUtils.getCloudDiskFile(directoryBean.id, directoryBean.name);
                        sendMsg(file, directoryBean.name);
                    } else if (fileInfoBean.getDownloadStatus() == FileInfoBean.DOWNLOADING) {
                        Toast.makeText(getActivity(), "该文件正在下载，不能发送", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "该文件已被删除或移动", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // Later resumes reuse the adapter and replace its data, which also closes any open
            // operation bar.
            mAdapter.updateData(null, UploadListFragment.localFileToFileInfo(downloaddFiles));
        }


        //获取从未下载完成的文件
        List<B_CLOUDDISK_LOCALFILE> downloading = DataSupport.where("DOWNTYPE = 0 and  downloadStatus = 0").find(B_CLOUDDISK_LOCALFILE.class);
        // Each restart converts the record into a new FileInfoBean, separate from the adapter's,
        // so the callback reaches the row by id rather than by object.
        for (B_CLOUDDISK_LOCALFILE localfile : downloading) {    //重新开启下载进程
            downloadFile(UploadListFragment.localFileToFileInfo(localfile));
        }
    }

    private void downloadFile(FileInfoBean fileInfoBean) {
        DownloadTaskHelper.getInstance().postDownloadFileTask(fileInfoBean, new DownloadTaskCallback(fileInfoBean), getActivity());
    }


    /**
     * Applies one download task's events to the adapter, keyed by the file id captured when the
     * task was posted.
     */
    class DownloadTaskCallback extends CloudDiskDataTask.CloudDiskDataCallback {
        FileInfoBean fileInfoBean;

        public DownloadTaskCallback(FileInfoBean fileInfoBean) {
            this.fileInfoBean = fileInfoBean;
        }

        @Override
        void onError(String errorMsg) {
            // The row goes to DOWNLOAD_ERROR with progress 0, which hides its progress bar, and
            // the error text is shown.
            mAdapter.updateFileDownloadStatus(fileInfoBean.id, FileInfoBean.DOWNLOAD_ERROR, 0);
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        void onSuccess(Object result) {
            mAdapter.updateFileDownloadStatus(fileInfoBean.id, FileInfoBean.DOWNLOADED, 0);
        }

        @Override
        void inProgress(float progress, long total) {
            // Turns a fraction into a whole percentage below 100: for progress 0.425, 0.425 * 100
            // gives 42.5, modulo 100 leaves 42.5, and the cast truncates it to 42.
            int intProgress = (int) (progress * 100 % 100);
            mAdapter.updateFileDownloadStatus(fileInfoBean.id, FileInfoBean.DOWNLOADING, intProgress);
        }
    }

    private void sendMail(File file) {
        // Repeats the credential check made by onSendEmail, so calling sendMail without
        // credentials only shows a toast.
        if (!TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailaddress()) && !TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailpassword())) {
            // The file is not passed to actionCompose; its URI is left on the shared
            // CloudDiskMoudle instance, set before the compose screen starts.
            CloudDiskMoudle.getInstance().uri = Uri.fromFile(file);
            MessageCompose.actionCompose(getActivity(), null, true);
        } else {
            Toast.makeText(getActivity().getApplicationContext(),
                    "您还没有在oa系统注册邮件", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送给好友或群组
     */
    private void sendMsg(File file, String name) {
        // The absolute path goes onto the shared CloudDiskMoudle instance, while the intent
        // carries only the file name with the fixed id and the FILE type.
        CloudDiskMoudle.getInstance().path = file.getAbsolutePath();
        Intent i = new Intent(getActivity(), ChatForwardSelectActivity.class);
        i.putExtra("forward_msg_content", name);
        i.putExtra("forward_msg_id", -897L);
        i.putExtra("forward_msg_type", "FILE");
        startActivity(i);
    }

}

/*
 * Lists local files recorded as uploads (B_CLOUDDISK_LOCALFILE rows with DOWNTYPE = 1) and lets
 * the user open, email, forward in chat or delete them. onResume queries the rows again on every
 * resume; the first time it builds the adapter and its button listener, later only swapping data.
 * localFileToFileInfo turns database rows into the FileInfoBeans the adapter shows. Email and chat
 * hand the file to the next screen through CloudDiskMoudle singleton fields set just before it
 * starts.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.app.Activity;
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
import com.zaltavio.hebeizy.view.MessageDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UploadListFragment extends BackFragment {
    ListView listView;
    DirectoryAdapter mAdapter;
    private com.zaltavio.hebeizy.view.MessageDialog qDialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.download_list_fragment, null);
        listView = (ListView) fragment.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds FileInfoBeans, so the cast holds. The file is opened only if
                // it still exists at its recorded local path.
                FileInfoBean fileInfoBean = (FileInfoBean) mAdapter.getItem(position);
                if (new File(fileInfoBean.localPath).exists()) {
                    CloudDiskFragment.openFile(new File(fileInfoBean.localPath), getActivity());
                } else {
                    Toast.makeText(getActivity(), "该文件已被删除或移动", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on each resume so records added or removed while the fragment was hidden show on
        // return.
        List<B_CLOUDDISK_LOCALFILE> uploadFiles = DataSupport.where("DOWNTYPE = 1 ").find(B_CLOUDDISK_LOCALFILE.class);
        // listView is already set by onCreateView, which runs before onResume.
        if (mAdapter == null) {
            mAdapter = new DirectoryAdapter(getActivity(), null, localFileToFileInfo(uploadFiles));
            mAdapter.mFileType = 1;
            listView.setAdapter(mAdapter);
            mAdapter.setListener(new DirectoryAdapter.OnOperateButtonClickListener() {
                @Override
                void onSendEmail(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
                    super.onSendEmail(directoryBean);
                    // Both an address and a password are needed; otherwise a dialog is shown and
                    // nothing is sent.
                    if (TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailaddress())
                            || TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailpassword())) {
                        new AlertDialog.Builder(getActivity()).setMessage("没有获取到您的邮件地址，请先在OA申请邮箱！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                    } else {
                        FileInfoBean fileInfoBean = (FileInfoBean) directoryBean;
                        File file = new File(fileInfoBean.localPath);
                        if (file != null && file.exists()) {
                            sendMail(file);
                        } else {
                            Toast.makeText(getActivity(), "该文件已被删除或移动", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                void onSendMsg(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
                    super.onSendMsg(directoryBean);
                    FileInfoBean fileInfoBean = (FileInfoBean) directoryBean;
                    File file = new File(fileInfoBean.localPath);
                    if (file != null && file.exists())
                        sendMsg(file, directoryBean.name);
                    else {
                        Toast.makeText(getActivity(), "该文件已被删除或移动", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                void onDeleteClick(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
                    qDialog = new com.zaltavio.hebeizy.view.MessageDialog(getActivity(),
                            "提示", "您是否确定删除？", false, "", "取消", "确定", new com.zaltavio.hebeizy.view.MessageDialogListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.btn_left:
                                    qDialog.hide();
                                    break;
                                case R.id.btn_right:
                                    qDialog.hide();
                                    // Deletes every row with this file id, whatever its DOWNTYPE,
                                    // then reloads the upload rows. Only the database record is
                                    // removed, not the file on disk.
                                    DataSupport.deleteAll(B_CLOUDDISK_LOCALFILE.class, "fileid = ?", directoryBean.id);
                                    List<B_CLOUDDISK_LOCALFILE> downloaddFiles = DataSupport.where("DOWNTYPE = 1 ").find(B_CLOUDDISK_LOCALFILE.class);
                                    mAdapter.updateData(null, localFileToFileInfo(downloaddFiles));
                                    break;
                            }
                        }
                    });
                    qDialog.show();
                }
            });
        } else {
            mAdapter.updateData(null, localFileToFileInfo(uploadFiles));
        }
    }

    // 将文件转换为FileInfoBean
    public static List<FileInfoBean> localFileToFileInfo(List<B_CLOUDDISK_LOCALFILE> localfiles) {
        // Null input gives null and an empty list gives an empty list; otherwise each row maps to
        // one bean in the same order.
        List<FileInfoBean> list = null;
        if (localfiles != null) {
            list = new ArrayList<>(localfiles.size());
            for (B_CLOUDDISK_LOCALFILE localfile : localfiles) {
                FileInfoBean fileInfoBean = localFileToFileInfo(localfile);
                list.add(fileInfoBean);
            }
        }
        return list;
    }

    /**
     * Copies the fields one by one; localPath is included because the click handlers check that
     * path on disk.
     */
    public static FileInfoBean localFileToFileInfo(B_CLOUDDISK_LOCALFILE localfile) {
        FileInfoBean fileInfoBean = new FileInfoBean();
        fileInfoBean.id = localfile.fileId;
        fileInfoBean.name = localfile.name;
        fileInfoBean.path = localfile.path;
        fileInfoBean.size = localfile.size;
        fileInfoBean.type = localfile.type;
        fileInfoBean.createtime = localfile.createtime;
        fileInfoBean.localPath = localfile.localPath;
        return fileInfoBean;
    }

    // 发送邮件
    private void sendMail(File file) {
        if (TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailaddress())
                || TextUtils.isEmpty(ContextLogonManager.get(getActivity()).getEmailpassword())) {
            Toast.makeText(getActivity().getApplicationContext(), "您还没有在oa系统注册邮件", Toast.LENGTH_SHORT).show();
        } else {
            // The file reaches the compose screen through CloudDiskMoudle.uri, which is set before
            // actionCompose starts it.
            CloudDiskMoudle.getInstance().uri = Uri.fromFile(file);
            MessageCompose.actionCompose(getActivity(), null, true);
        }
    }

    // 发送聊天消息
    private void sendMsg(File file, String filename) {
        // The file path travels through CloudDiskMoudle.path, set before the chat picker starts;
        // the extras carry the file name as content and "FILE" as the type.
        CloudDiskMoudle.getInstance().path = file.getAbsolutePath();
        Intent intent = new Intent(getActivity(), ChatForwardSelectActivity.class);
        intent.putExtra("forward_msg_content", filename);
        intent.putExtra("forward_msg_id", -897L);
        intent.putExtra("forward_msg_type", "FILE");
        startActivity(intent);
    }
}

/*
 * Lists the entries directly inside the IM file directory and lets the user pick at most one,
 * returning it to the caller as a file Uri. The inner adapter reads the directory once when it is
 * built and keeps a checked flag for each position. The row click listener rewrites those flags,
 * records the chosen File in selectFile and enables the send button only while a file is chosen.
 * Send finishes with RESULT_OK and the Uri as the result Intent's data; cancel finishes without
 * setting a result.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.chat.util.IMFileManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本地文件选择的界面，只能选择一个文件
 *
 */
public class ChatLocalFileActivity extends MySecurityInterceptActivity implements View.OnClickListener{

    private Button btnSend, btnCancel;
    private LocalFileAdapter adapter;
    private ListView listview;
    /**
     * Currently chosen file, or null when nothing is checked; the send button is enabled exactly
     * when this is non-null, which the send branch of onClick relies on.
     */
    private File selectFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_localfile);
        btnCancel = (Button) this.findViewById(R.id.btn_cancel);
        btnSend = (Button) this.findViewById(R.id.filesend);

        listview = (ListView) findViewById(R.id.listview_localfile);
        adapter = new LocalFileAdapter(this);
        listview.setAdapter(adapter);

        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnSend.setEnabled(false);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // SparseBooleanArray.get returns false for a missing key, so an unseen position
                // reads as unchecked.
                boolean select = adapter.isSelected.get(position);
                // Single choice toggle: if row 0 is checked and row 2 is tapped, initCheck clears
                // every flag, only row 2 is marked and selectFile becomes its file; tapping row 2
                // again unchecks it and sets selectFile to null.
                if(select){
                    adapter.isSelected.put(position, false);
                    selectFile = null;
                }else{
                    adapter.initCheck();
                    adapter.isSelected.put(position, true);
                    selectFile = adapter.getItem(position);
                }
                prepareMsg(selectFile);
                // Redraws the visible rows so each checkbox picks up the new flags through
                // handleView.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void prepareMsg(File sendFile){
        if(sendFile != null){
            btnSend.setEnabled(true);
        }else{
            btnSend.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.filesend:
                // The caller reads the chosen file from the result Intent's data as a file scheme
                // Uri.
                Uri uri = Uri.fromFile(selectFile);
                String scheme = uri.getScheme();
                Intent data = new Intent();
                data.setData(uri);
                setResult(RESULT_OK, data);
                finish();
            default:
                break;
        }
    }

    private class LocalFileAdapter extends BaseAdapter {

        /**
         * Only direct children of this directory are listed; subdirectories show up as entries and
         * are not walked.
         */
        private String basePath = IMConstants.ALB_IMFILE_PATH;

        private LayoutInflater inflater;
        private File[] fileList;
        private SparseBooleanArray isSelected;

        public LocalFileAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            File parent = new File(basePath);
            // Starting with an empty array keeps getCount at 0 when the directory is missing, is
            // not a directory, or listFiles returns null.
            fileList = new File[0];
            if(parent.exists() && parent.isDirectory()){
                // Rows keep the order listFiles returns; no sorting is applied.
                File[] listed = parent.listFiles();
                if(listed != null){
                    fileList = listed;
                }
            }
            initCheck();
        }

        /**
         * Builds a fresh map with every index false; runs at construction and before each new
         * selection so that at most one row stays checked.
         */
        private void initCheck() {
            isSelected = new SparseBooleanArray();
            for (int i = 0; i < fileList.length; i++) {
                isSelected.put(i, false);
            }
        }

        @Override
        public int getCount() {
            return fileList.length;
        }

        @Override
        public File getItem(int position) {
            return fileList[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            File file = getItem(position);

            ViewHolder holder = null;
            // A recycled row reuses the holder cached in its tag, so the findViewById lookups run
            // once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_localfile,parent, false);
                holder = buliderHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field, including the checkbox, is rewritten because a recycled row still shows
            // the previous file's values.
            handleView(file, holder, position);
            return convertView;
        }

        private ViewHolder buliderHolder(View convertView) {

            ViewHolder holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb_localCheck);
            holder.file_avatar = (ImageView) convertView.findViewById(R.id.iv_filecategory);
            holder.fileName = (TextView) convertView.findViewById(R.id.fileName);
            holder.fileSize = (TextView) convertView.findViewById(R.id.filesize);
            holder.creattime = (TextView) convertView.findViewById(R.id.fileCreateTime);
            return holder;
        }

        private void handleView(File file, ViewHolder holder, int position){

            String fileName = file.getName();
            // file.length() gives the size in bytes; lastModified supplies the time shown in the
            // row.
            String fileSize = FileUtils.FormetFileSize(file.length());
            String fileTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date(file.lastModified()));
            setFileLook(fileName, holder);
            holder.fileName.setText(fileName);
            holder.fileSize.setText(fileSize);
            holder.creattime.setText(fileTime);
            holder.cb.setChecked(isSelected.get(position));
        }

        private void setFileLook(String fileName, ViewHolder holder){
            // The name of a listed file is expected to be non-empty before its category is derived
            // from it.
            Assert.hasText(fileName);
            // The category comes from the name alone, and ChatEmHelper maps it to the icon
            // resource.
            int type = IMFileManager.getFileCategory(fileName);
            holder.file_avatar.setImageResource(ChatEmHelper.getFileLook(type));
        }

        private class ViewHolder {
            public CheckBox cb;
            public ImageView file_avatar;
            public TextView fileName;
            public TextView fileSize;
            public TextView creattime;
        }

    }
}

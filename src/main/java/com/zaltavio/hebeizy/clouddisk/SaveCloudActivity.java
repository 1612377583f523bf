/*
 * Lets the user pick a cloud-disk folder and upload a file into it. onCreate reads the file path,
 * download url and optional filename from the intent, and getDirectoryInfo loads the root listing.
 * Each tapped folder is pushed onto mChoseedDirectories and loaded; onBackPressed pops it. On
 * save, sendFile(Uri,String) resolves a local path and, if no file exists there, first downloads
 * the url on a worker thread. sendFile(File,String) then hashes the file off the main thread and
 * posts the upload back through handler1, into the last chosen folder or, with none chosen,
 * mRootDirId.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;
import com.zaltavio.hebeizy.view.TopBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 将文件转存到云盘
 */
public class SaveCloudActivity extends MySecurityInterceptActivity {
    /**
     * Intent extra keys: handAction writes both, while onCreate reads only CURRENT_DIR_KEY.
     */
    public static String DESTINATION_KEY = "com.zaltavio.hebeizy.clouddisk.MoveFileActivity.DESTINATION_KEY";
    public static String CURRENT_DIR_KEY = "com.zaltavio.hebeizy.clouddisk.MoveFileActivity.CURRENT_DIR_KEY";

    /**
     * Stack of folders the user has entered. The last element is the current folder and the upload
     * destination; an empty stack means the root.
     */
    private List<DiskDirectoryReaultBean.DirectoryBean> mChoseedDirectories = new ArrayList<>();

    private MoveFileAdapter mAdapter;
    private ListView mListView;

    private String mCurrentDir;
    /**
     * Root folder id, taken from the curdirectory of the first successful listing and not
     * overwritten later; it is the destination while the stack is empty.
     */
    private String mRootDirId;
    private TopBar mTopBar;
    private View mSaveButton;
    private TextView mChosedDirView;

    private ProgressBar mDataProgressBar;
    /**
     * Kept so getDirectoryInfo can cancel the pending listing request before it starts the next
     * one.
     */
    private CloudDiskDataTask mGetDirectoryInfoTask;
    private DiskDirectoryReaultBean.DirectoryBean directoryBean;
    private File file;

    private String paths;
    private Uri path;
    private String url;
    private String filename;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_cloud_activity);
        paths = getIntent().getStringExtra("path");
        url = getIntent().getStringExtra("url");
        filename=getIntent().getStringExtra("filename");
        path = Uri.parse("file://" + paths);
        mCurrentDir = getIntent().getStringExtra(CURRENT_DIR_KEY);
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mChosedDirView = (TextView) findViewById(R.id.chosed_dirname);
        mSaveButton = findViewById(R.id.save);
        mTopBar.setPageTitle("我的云盘");
        mTopBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                finish();
            }

            @Override
            public void onPageHelpClick() {

            }
        });
        mListView = (ListView) findViewById(R.id.listView);
        mDataProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mAdapter = new MoveFileAdapter(this, null);
        mListView.setAdapter(mAdapter);
        // A null folder means the root, requested with an empty parent id.
        getDirectoryInfo(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap pushes the folder onto the stack and loads its children; getDirectoryInfo
                // sets the same title and label again.
                directoryBean = mAdapter.getItem(position);
                mTopBar.setPageTitle(directoryBean.name);
                mChosedDirView.setText("(已选择:" + directoryBean.name + ")");
                mChoseedDirectories.add(directoryBean);
                getDirectoryInfo(directoryBean);
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the path and url read in onCreate; the destination folder is resolved
                // inside sendFile at the moment of the click.
                sendFile(path,url);

            }
        });

    }

    /**
     * Shows progress, cancels any earlier request, and updates the title and label. It clears the
     * list so the previous folder's entries disappear while loading, then posts the request with
     * parent id "" for the root.
     */
    private void getDirectoryInfo(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
        mDataProgressBar.setVisibility(View.VISIBLE);
        if (mGetDirectoryInfoTask != null)
            mGetDirectoryInfoTask.cancelTask();
        String parentDir = "";
        if (directoryBean != null) {
            parentDir = directoryBean.id;
            mTopBar.setPageTitle(directoryBean.name);
            mChosedDirView.setText("(已选择:" + directoryBean.name + ")");
        } else {
            mTopBar.setPageTitle("我的云盘");
            mChosedDirView.setText("(已选择:我的云盘)");
        }
        mAdapter.updateData(null);
        mGetDirectoryInfoTask = CloudDiskDataTask.postGetDirectoryInfoTask(getDirectoryInfoCallback, this, parentDir);
    }

    /**
     * On success only a DirInfoBean result fills the list, and the first one records the root id;
     * any other result leaves the list empty. On error the progress bar is hidden and the message
     * is shown as a toast.
     */
    CloudDiskDataTask.CloudDiskDataCallback getDirectoryInfoCallback = new CloudDiskDataTask.CloudDiskDataCallback() {

        @Override
        public void onError(String errorMsg) {
            mDataProgressBar.setVisibility(View.GONE);
            Toast.makeText(SaveCloudActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Object result) {
            mDataProgressBar.setVisibility(View.GONE);
            if (result instanceof DiskDirectoryReaultBean.DirInfoBean) {
                DiskDirectoryReaultBean.DirInfoBean dirInfoBean = (DiskDirectoryReaultBean.DirInfoBean) result;
                if (!StringUtils.hasText(mRootDirId)) {
                    mRootDirId = dirInfoBean.curdirectory;
                }
                mAdapter.updateData(dirInfoBean.directorys);
            }
        }
    };

    /**
     * Pops one level. With stack [A, B], back removes B and reloads A; with [A] it reloads the
     * root; with an empty stack the activity closes normally.
     */
    @Override
    public void onBackPressed() {
        int size = mChoseedDirectories.size();
        if (size == 0) {
            super.onBackPressed();
        } else {
            mChoseedDirectories.remove(size - 1);
            size = mChoseedDirectories.size();
            if (size == 0) {
                getDirectoryInfo(null);
            } else {
                getDirectoryInfo(mChoseedDirectories.get(size - 1));
            }
        }
    }

    /**
     * Builds the launch intent with rootDirId under DESTINATION_KEY, currentDir under
     * CURRENT_DIR_KEY, and a "moveId" extra.
     */
    public static Intent handAction(Context context, String rootDirId, String currentDir, String moveId) {
        Intent intent = new Intent(context, SaveCloudActivity.class);
        intent.putExtra(DESTINATION_KEY, rootDirId);
        intent.putExtra(CURRENT_DIR_KEY, currentDir);
        intent.putExtra("moveId", moveId);
        return intent;
    }

    // 发送文件
    private void sendFile(Uri uri, final String url) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            try {
                Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) filePath = cursor.getString(column_index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        // Destination is the last entered folder, or the root id when none was entered.
        String desDir = mRootDirId;
        if(mChoseedDirectories.size()>0)
            desDir = mChoseedDirectories.get(mChoseedDirectories.size()-1).id;
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
            if (file != null && file.exists()) {
                sendFile(file, desDir);
            } else {
                // No file at the resolved path, so the url is downloaded on a new thread and the
                // upload continues on the main thread via handler1.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String pathUrl = downLoadFile(url);
                        handler1.post(new Runnable() {
                            @Override
                            public void run() {
                                // 下载失败时不上传
                                if (pathUrl == null)
                                    return;
                                final File file = new File(pathUrl);
                                // Recomputed after the download so the upload goes to whatever
                                // folder is current when the download finishes.
                                String desDir = mRootDirId;
                                if(mChoseedDirectories.size()>0)
                                    desDir = mChoseedDirectories.get(mChoseedDirectories.size()-1).id;
                                sendFile(file, desDir);
                            }
                        });
                    }
                }).start();
            }
        } else {
            Toast.makeText(this, "找不到文件地址！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows progress, then computes the MD5 of the whole file on a worker thread and posts the
     * upload to the main thread with that hash, the file and the destination id.
     */
    private void sendFile(final File file, final String desDir) {
        mDataProgressBar.setVisibility(View.VISIBLE);
        // The MD5 of the whole file is computed off the main thread; the upload is posted back to
        // it through handler1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String fileMD5 = StringUtils.getMD5ByFIle(file);
                handler1.post(new Runnable() {
                    @Override
                    public void run() {
                        CloudDiskDataTask.postUploadFile(uploadFileCallback, SaveCloudActivity.this, fileMD5, file, desDir);
                    }
                });
            }
        }).start();
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * every runnable posted to it runs there.
     */
    Handler handler1 = new Handler();

    /**
     * onError only hides the progress bar, with no message. onSuccess finishes this activity and
     * shows the toast on MainActivity.mainActivity instead of on the finishing activity.
     */
    CloudDiskDataTask.CloudDiskDataCallback uploadFileCallback = new CloudDiskDataTask.CloudDiskDataCallback() {

        @Override
        public void onError(String errorMsg) {
            mDataProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess(Object result) {
            mDataProgressBar.setVisibility(View.GONE);
            finish();
            Toast.makeText(MainActivity.mainActivity, "保存成功！", Toast.LENGTH_SHORT).show();
        }
    };

    // 下载文件
    private String newFilename;
    /**
     * Names the target from the "filename" extra, or else from the url text after its last '/'.
     * E.g. a url ending in /docs/report.pdf gives <external storage>/MyDownload/report.pdf. It
     * returns that path, or null when the name escapes the folder or the transfer fails.
     */
    private String downLoadFile(String urls) {
        String dirName = Environment.getExternalStorageDirectory()
                + "/MyDownload/";
        File f = new File(dirName);
        if (!f.exists()) {
            f.mkdir();
        }
        if(filename != null){
            newFilename=filename;
        }else{
            newFilename = urls.substring(urls.lastIndexOf("/") + 1);
        }
        newFilename = dirName + newFilename;
        File file = new File(newFilename);
        // A name such as "../x" canonicalises outside MyDownload, so null is returned and no
        // upload follows.
        if (!isInsideDir(f, file)) {
            return null;
        }
        // Any earlier file with the same name is removed so the download replaces it.
        if (file.exists()) {
            file.delete();
        }
        try {
            URL url = new URL(urls);
            URLConnection con = url.openConnection();
            // The content length is only logged; the copy loop does not depend on it.
            int contentLength = con.getContentLength();
            System.out.println("长度 :" + contentLength);
            InputStream is = con.getInputStream();
            byte[] bs = new byte[1024];
            int len;
            OutputStream os = new FileOutputStream(newFilename);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            os.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return newFilename;
    }

    /**
     * Compares canonical paths, with ".." segments and links resolved. The trailing separator
     * stops a sibling such as MyDownloadX from passing the prefix test, and it also means dir
     * itself does not count as inside. An IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

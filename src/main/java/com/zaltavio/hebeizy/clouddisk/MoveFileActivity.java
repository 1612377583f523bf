/*
 * Lets the user browse cloud-disk folders and returns the chosen folder's id as the activity
 * result under DESTINATION_KEY. mChoseedDirectories works as a navigation stack: tapping a folder
 * pushes it and loads its children, back pops it and reloads the new top, and an empty stack means
 * the root. Every load goes through getDirectoryInfo, which cancels the previous request and
 * clears the list; getDirectoryInfoCallback then fills the adapter and records the root's id from
 * the first successful listing. The move button picks the top of the stack, or the root id when
 * the stack is empty, and refuses the folder the item already sits in.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;
import com.zaltavio.hebeizy.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class MoveFileActivity extends MySecurityInterceptActivity {
    /**
     * Extra key for the chosen destination folder id in the result intent; handAction also writes
     * under it.
     */
    public static String DESTINATION_KEY = "com.zaltavio.hebeizy.clouddisk.MoveFileActivity.DESTINATION_KEY";
    public static String CURRENT_DIR_KEY = "com.zaltavio.hebeizy.clouddisk.MoveFileActivity.CURRENT_DIR_KEY";

    private TopBar mTopBar;
    private View mMoveButton;

    private ListView mListView;
    private TextView mChosedDirView;
    private MoveFileAdapter mAdapter;
    private ProgressBar mDataProgressBar;
    private CloudDiskDataTask mGetDirectoryInfoTask;
    private String mRootDirId;
    private String mCurrentDir;

    /**
     * Top of this stack is the folder currently listed; the list is empty while the root is shown.
     */
    private List<DiskDirectoryReaultBean.DirectoryBean> mChoseedDirectories = new ArrayList<DiskDirectoryReaultBean.DirectoryBean>();
    private DiskDirectoryReaultBean.DirectoryBean directoryBean;

    CloudDiskDataTask.CloudDiskDataCallback getDirectoryInfoCallback = new CloudDiskDataTask.CloudDiskDataCallback() {
        @Override
        public void onError(String errorMsg) {
            mDataProgressBar.setVisibility(View.GONE);
            Toast.makeText(MoveFileActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Object result) {
            mDataProgressBar.setVisibility(View.GONE);
            if (result instanceof DiskDirectoryReaultBean.DirInfoBean) {
                DiskDirectoryReaultBean.DirInfoBean dirInfoBean = (DiskDirectoryReaultBean.DirInfoBean) result;
                // Filled only while still empty, so only the first successful listing sets the
                // root id and later subfolder listings leave it unchanged.
                if (!StringUtils.hasText(mRootDirId)) {
                    mRootDirId = dirInfoBean.curdirectory;
                }
                mAdapter.updateData(dirInfoBean.directorys);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_file_activity);

        // Folder the item currently lives in; choosing it as the destination is rejected because
        // nothing would move.
        mCurrentDir = getIntent().getStringExtra(CURRENT_DIR_KEY);

        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mChosedDirView = (TextView) findViewById(R.id.chosed_dirname);

        mMoveButton = findViewById(R.id.move);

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

        //获取根目录
        getDirectoryInfo(null);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item id is compared with the "moveId" extra so a folder cannot be opened as
                // a destination inside itself.
                directoryBean = mAdapter.getItem(position);
                //目标文件夹不能是被移动的文件夹本身
                if(getIntent().getStringExtra("moveId").equals(directoryBean.id)){
                    Toast.makeText(MoveFileActivity.this,"无法移动到当前文件夹下",Toast.LENGTH_SHORT).show();
                    return;
                }
                mTopBar.setPageTitle(directoryBean.name);
                mChosedDirView.setText("(已选择:"+directoryBean.name+")");
                // Pushed before loading so the stack top always matches the folder being listed,
                // which the move button and back handling rely on.
                mChoseedDirectories.add(directoryBean);
                getDirectoryInfo(directoryBean);
            }
        });

        mMoveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent data = new Intent();
                // Example: stack [A, B] gives B's id; an empty stack gives the root id, which
                // stays empty until the first listing has arrived.
                String desDir = mRootDirId;
                if (mChoseedDirectories.size() > 0) {
                    desDir = mChoseedDirectories.get(mChoseedDirectories.size() - 1).id;
                }
                // Covers pressing move at the root before any listing has returned a root id.
                if(!StringUtils.hasText(desDir)){
                    Toast.makeText(MoveFileActivity.this,"没有获取到文件夹",Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.i("aaa","mChosedDirView.getText().toString() "+mChosedDirView.getText().toString());
                //判断是否移动到当前文件夹下面上
                if(desDir.equals(mCurrentDir)){
                    Toast.makeText(MoveFileActivity.this,"无法移动到当前文件夹下",Toast.LENGTH_SHORT).show();
                }else{
                    data.putExtra(DESTINATION_KEY, desDir);
                    setResult(RESULT_OK, data);
                    finish();
                }

            }
        });
    }

    /**
     * Starts listing the children of the given folder, or of the root when it is null, and updates
     * the title and "chosen" label to match.
     */
    private void getDirectoryInfo(DiskDirectoryReaultBean.DirectoryBean directoryBean) {

        mDataProgressBar.setVisibility(View.VISIBLE);
        // Cancelling the older request keeps a slow earlier response from replacing the list of
        // the folder now selected.
        if (mGetDirectoryInfoTask != null) {
            mGetDirectoryInfoTask.cancelTask();
        }
        // An empty parent id asks for the root listing.
        String parentDir = "";
        if (directoryBean != null) {
            parentDir = directoryBean.id;
            mTopBar.setPageTitle(directoryBean.name);
            mChosedDirView.setText("(已选择:"+directoryBean.name+")");
        } else {
            mTopBar.setPageTitle("我的云盘");
            mChosedDirView.setText("(已选择:我的云盘)");
        }
        // Clears the old entries so the previous folder's items cannot be tapped while the new
        // listing loads.
        mAdapter.updateData(null);

        mGetDirectoryInfoTask = CloudDiskDataTask.postGetDirectoryInfoTask(getDirectoryInfoCallback, this, parentDir);

    }

    /**
     * Back walks up the stack before leaving: [A, B] reloads A, [A] reloads the root, and an empty
     * stack closes the activity.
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
     * Builds the launch intent; moveId is the id of the item being moved and is what item taps are
     * checked against.
     */
    public static Intent handAction(Context context, String rootDirId, String currentDir, String moveId) {

        Intent intent = new Intent(context, MoveFileActivity.class);
        intent.putExtra(DESTINATION_KEY, rootDirId);
        intent.putExtra(CURRENT_DIR_KEY, currentDir);
        intent.putExtra("moveId", moveId);
        return intent;
    }
}

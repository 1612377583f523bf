/*
 * Shows a maintenance screen that lists the installed apps and client apps MaintainHelper tracks,
 * plus two IM storage entries and a database footer row, and lets the user free their stored data.
 * onCreate builds both lists, then a background thread asks MaintainHelper for each entry's total
 * and deletable size, writes them into the shared list objects and posts message 0 so
 * handleMessage refreshes both adapters. mDataToRemove adds the APK size to every deletable size
 * and decides whether clean-all opens its dialog. Row buttons store the target id in appId and
 * open dialog 2 or 3, while clean-all opens dialog 1. MaintainHelper's listener callbacks then
 * zero the cleared entries on the UI thread, and finishClean refreshes the database size.
 */
package com.zaltavio.hebeizy.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.apps.AppInstallInfo;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.ClientApp;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.cms.help.ClearSpaceUtils;
import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.main.DBDataFrom;
import com.zaltavio.hebeizy.view.TopBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MaintainPage extends MySecurityInterceptActivity implements Handler.Callback {

    /**
     * Running total of bytes that cleaning would free: the APK size plus each entry's deletable
     * size, lowered as entries are cleared. For example, a 2 MB APK and entries with 1 MB and 0 MB
     * deletable give 3 MB. It is written both by the scan thread and by UI-thread callbacks.
     */
    private long mDataToRemove = 0;
    /**
     * Background scan started at the end of onCreate and interrupted in onDestroy.
     */
    private Thread mThread;
    private BaseAdapter mAdapter;
    private BaseAdapter ecmAdapter;
    /**
     * Installed apps that MaintainHelper.isSet accepts, followed by the two IM pseudo-entries;
     * MaintainAdapter displays this same list instance.
     */
    private List<AppInstallInfo> maintainList;
    /**
     * Every client app read from the database; ecmList holds the subset that MaintainHelper
     * tracks.
     */
    private List<ClientApp> cppList;
    private List<ClientApp> ecmList;
    /**
     * Size label of the footer row, set when the footer is built and refreshed by finishClean.
     */
    private TextView mBaseDataSizeTextView;
    /**
     * APK size counted into mDataToRemove; set to 0 once dialog 1 deletes the APK, so a second run
     * subtracts nothing.
     */
    private long mAPKSize = 0;
    /**
     * Id of the row whose clean button was pressed last; dialogs 2 and 3 read it when their
     * positive button is clicked, not when they are built.
     */
    private String appId;
    private DbDataQueryHelper mDataQueryHelper;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.maintainpage);

        // The query helper gets a read-only database handle and is used here only to load the
        // client-app list.
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(this).getReadableDatabase());

        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("系统维护");
        topBar.setTopBarListener(new TopBar.TopBarListener() {

            @Override
            public void onPageHelpClick() {
            }

            @Override
            public void onPageBackClick() {
                // overridePendingTransition has to follow finish() so that the closing transition
                // uses the slide animation.
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        findViewById(R.id.clean_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the scan has not yet reached any deletable entry and the APK size is 0, the
                // total is still 0 and only the toast appears.
                if (mDataToRemove == 0) {
                    Toast.makeText(MaintainPage.this, "系统保存的是最近的数据，无需清理!", Toast.LENGTH_SHORT).show();
                } else {
                    showDialog(1);
                }

            }
        });


        final ListView mListView = (ListView) findViewById(R.id.appinstall_list);
        ListView ecmListView = (ListView)findViewById(R.id.ecmApp_list);
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(getFootView(mListView));
        //get APP DATA
        DBDataFrom mData = new DBDataFrom(this);
        List<AppInstallInfo> appList = mData.getSubData();
        maintainList = new ArrayList<AppInstallInfo>();
        for (AppInstallInfo info : appList) {
            // Only apps for which MaintainHelper has a setting are listed; the rest of appList is
            // dropped.
            if (MaintainHelper.isSet(info.getAppid())) {
                maintainList.add(info);
            }
        }
        // The IM entries are appended after the filter, so they are listed whatever isSet returns,
        // and the scan thread below also queries MaintainHelper for them.
        addIMdirectory(maintainList);
        //get ECM DATA
        ecmList = new ArrayList<>();
        cppList = mDataQueryHelper.getClientAppList(true);
        for(ClientApp clientApp : cppList){
            if(MaintainHelper.isSet(clientApp.getAppCode())){
                ecmList.add(clientApp);
            }
        }
        // Both adapters hold the list objects themselves, so size updates made on the entries
        // appear after notifyDataSetChanged without the lists being rebuilt.
        mAdapter = new MaintainAdapter(maintainList, this);
        mListView.setAdapter(mAdapter);

        ecmAdapter = new EcmMaintainAdapter(ecmList, this);
        ecmListView.setAdapter(ecmAdapter);

        // The handler is bound to the UI thread's looper, so handleMessage runs where the adapters
        // can be touched safely.
        final Handler handler = new Handler(this);
        // The APK size is read synchronously on the UI thread before the scan starts, so
        // mDataToRemove is never below it while the APK still exists.
        mAPKSize = ClearSpaceUtils.getAPKSize();
        mDataToRemove += mAPKSize;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each entry gets its total size and deletable size, and the deletable size is
                    // added to the running total before the list is refreshed.
                    for (AppInstallInfo info : maintainList) {
                        long size = MaintainHelper.getSize(info.getAppid());
                        long deleteSize = MaintainHelper.getDeleteSize(info.getAppid());
                        info.setDeleteSpace(deleteSize);
                        mDataToRemove += deleteSize;
                        info.setSpace(size);
                        // One refresh per entry makes the sizes appear row by row while the scan
                        // is still running.
                        handler.sendEmptyMessage(0);
                        // The loops call nothing else that can throw InterruptedException, so this
                        // catch is where an interrupt from onDestroy can end the scan.
                        Thread.sleep(0);
                    }
                    // Sizes for the ecm entries are filled in here; message 0 refreshes both lists.
                    for(ClientApp clientApp : ecmList){
                        long size = MaintainHelper.getSize(clientApp.getAppCode());
                        long deleteSize = MaintainHelper.getDeleteSize(clientApp.getAppCode());
                        clientApp.setDeleteSpace(deleteSize);
                        mDataToRemove += deleteSize;
                        clientApp.setSpace(size);
                        handler.sendEmptyMessage(0);
                        Thread.sleep(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }

    /**
     * Builds the base data footer from the same item layout as the rows, hiding its clean button
     * because this row has no cleaning action of its own.
     */
    private View getFootView(ViewGroup root) {
        View mFooterView = getLayoutInflater().inflate(R.layout.maintainpage_item, root, false);
        TextView titleTextView = (TextView) mFooterView.findViewById(R.id.app_title);
        View cleanButton = mFooterView.findViewById(R.id.clean);
        cleanButton.setVisibility(View.INVISIBLE);
        mBaseDataSizeTextView = (TextView) mFooterView.findViewById(R.id.app_space);
        // The database size is read once here; finishClean reads it again after each clean.
        mBaseDataSizeTextView.setText(FileUtils.FormetFileSize(ClearSpaceUtils.getDataBaseSize(this)));
        titleTextView.setText("基础数据");
        return mFooterView;
    }

    @Override
    protected void onDestroy() {
        // Interrupting stops the size scan when the page is destroyed, not when it only leaves the
        // screen, so entries are still counted on return; the thread holds a reference to the
        // activity until it ends.
        if (mThread != null) {
            mThread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only message 0 is sent, and it refreshes the installed-app list and the ecm list.
        if (message.what == 0) {
            mAdapter.notifyDataSetChanged();
            ecmAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Callbacks arrive from MaintainHelper, so the database label and the toast are posted to the
     * UI thread; dataDecrease does not change what is shown.
     */
    private void finishClean(final boolean dataDecrease) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaseDataSizeTextView.setText(FileUtils.FormetFileSize(ClearSpaceUtils.getDataBaseSize(MaintainPage.this)));
                String message = "清理完成！";
                Toast.makeText(MaintainPage.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks every installed-app entry whose id matches name as cleaned: its space becomes the
     * remaining size and its deletable size is taken off the total. The work is posted to the UI
     * thread because the callback may arrive from another thread.
     */
    private void clearOnUi(final String name, final long size) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppInstallInfo info : maintainList) {
                    if (name.equals(info.getAppid())) {
                        info.setSpace(size);
                        // Zeroing deleteSpace right after subtracting it makes a repeated callback
                        // for the same name subtract 0, so the total cannot be lowered twice for
                        // one entry.
                        mDataToRemove -= info.getDeleteSpace();
                        info.setDeleteSpace(0);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Does the same for ecmList, matching name against the app code.
     */
    private void ecmClearOnUi(final String name,final long size){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for(ClientApp app : ecmList){
                    if(name.equals(app.getAppCode())){
                        app.setSpace(size);
                        // Like clearOnUi, each matching entry is subtracted once and then set to
                        // 0.
                        mDataToRemove -= app.getDeleteSpace();
                        app.setDeleteSpace(0L);
                    }
                }
                ecmAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("本次清理后系统仍会为您保存最近的数据，确定清理吗？");
        // A null listener for the negative button just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        switch (id) {
            case 1:
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clean-all may report entries from either list, so each cleared name goes
                        // to both updaters, and a name that matches nothing in one list changes
                        // nothing there. Callbacks are ignored once the activity is finishing.
                        MaintainHelper.clearSpace(new MaintainHelper.MaintainListener() {

                            @Override
                            public void endClear(boolean dataDecrease) {
                                if (!isFinishing()) {
                                    finishClean(dataDecrease);
                                }
                            }

                            @Override
                            public void clear(String name, long size) {
                                if (!isFinishing()) {
                                    clearOnUi(name, size);
                                    ecmClearOnUi(name,size);
                                }
                            }
                        });
                        //清除apk
                        ClearSpaceUtils.deleteAPK();
                        mDataToRemove -= mAPKSize;
                        mAPKSize = 0L;
                    }
                });
                break;
            case 2:
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleans only the installed app whose id was saved in appId, so callbacks
                        // update maintainList alone.
                        MaintainHelper.clearSpace(appId, new MaintainHelper.MaintainListener() {

                            @Override
                            public void endClear(boolean dataDecrease) {
                                finishClean(dataDecrease);
                            }

                            @Override
                            public void clear(String name, long size) {
                                clearOnUi(name, size);
                            }
                        });
                    }
                });
                break;
            case 3:
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleans only the client app whose code was saved in appId, so callbacks
                        // update ecmList alone.
                        MaintainHelper.clearSpace(appId, new MaintainHelper.MaintainListener() {

                            @Override
                            public void endClear(boolean dataDecrease) {
                                finishClean(dataDecrease);
                            }

                            @Override
                            public void clear(String name, long size) {
                                ecmClearOnUi(name, size);
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
        // With an id other than 1, 2 or 3, the dialog has a message and a cancel button but no
        // confirm action.
        return builder.create();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-out animation as the top bar's back button.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Opens this page with the default transition; any Context can start it.
     */
    static public void handAction(final Context context) {
        Intent intent = new Intent(context, MaintainPage.class);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, because the cast before overridePendingTransition throws a
     * ClassCastException for any other Context.
     */
    static public void handActionWithAnim(final Context context) {
        Intent intent = new Intent(context, MaintainPage.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Binds maintainList rows; the two IM pseudo-entries are found by their title and cleaned
     * directly through IMFileManager, while the other rows show MaintainHelper sizes and open
     * dialog 2.
     */
    class MaintainAdapter extends BaseAdapter {

        public List<AppInstallInfo> infoList = null;
        private Context mContext;

        public MaintainAdapter(List<AppInstallInfo> values, Context context) {
            Assert.notNull(context);
            mContext = context;
            // A null list becomes an empty one, so getCount never has to deal with a null list.
            if (values == null) {
                this.infoList = new ArrayList<AppInstallInfo>(0);
            } else {
                this.infoList = values;
            }
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public AppInstallInfo getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their child views in the tag, and the click listener is replaced
            // on every bind, so a reused row never keeps the previous entry's action.
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.maintainpage_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.appName = (TextView) convertView.findViewById(R.id.app_title);
                holder.appSpace = (TextView) convertView.findViewById(R.id.app_space);
                holder.clean = (Button) convertView.findViewById(R.id.clean);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final AppInstallInfo info = getItem(position);
            if (null != info) {
                final String title = info.getTitle();
                holder.appName.setText(title);
                // IM rows show the live directory size from IMFileManager rather than the scanned
                // values, with the same figure both outside and inside the brackets.
                if(title.equals(IM_FILE_DIRECTORY)){
                    String formatSpace = FileUtils.FormetFileSize(IMFileManager.getIMFileSpace());
                    final ViewHolder finHolder = holder;
                    holder.appSpace.setText(formatSpace + "(" + formatSpace + ")");
                    holder.clean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The IM clean skips the confirmation dialog and mDataToRemove. On
                            // success the row's label is recomputed on the UI thread and the
                            // result message is shown, and on error only the message is shown.
                            IMFileManager.cleanSpace(IM_FILE_DIRECTORY, new IMFileOperationCallback() {
                                @Override
                                public void onSuccess(final String resultMsg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String formatSpace = FileUtils.FormetFileSize(IMFileManager.getIMFileSpace());
                                            finHolder.appSpace.setText(formatSpace + "(" + formatSpace + ")");
                                            showToast(resultMsg);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int percent) {

                                }

                                @Override
                                public void onPreExcute() {

                                }

                                @Override
                                public void onError(final String errMsg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(errMsg);
                                        }
                                    });
                                }
                            }, new ClearIMFileHandle());
                        }
                    });
                }else if(title.equals(IM_PIC_DIRECTORY)){
                    // The picture directory follows the same steps as the file directory, using
                    // its own size getter and ClearIMPicHandle.
                    String formatSpace = FileUtils.FormetFileSize(IMFileManager.getIMPicSpace());
                    final ViewHolder finHolder = holder;
                    holder.appSpace.setText(formatSpace + "(" + formatSpace + ")");
                    holder.clean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IMFileManager.cleanSpace(IM_PIC_DIRECTORY, new IMFileOperationCallback() {
                                @Override
                                public void onSuccess(final String resultMsg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String formatSpace = FileUtils.FormetFileSize(IMFileManager.getIMPicSpace());
                                            finHolder.appSpace.setText(formatSpace + "(" + formatSpace + ")");
                                            showToast(resultMsg);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int percent) {

                                }

                                @Override
                                public void onPreExcute() {

                                }

                                @Override
                                public void onError(final String errMsg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showToast(errMsg);
                                        }
                                    });
                                }
                            }, new ClearIMPicHandle());
                        }
                    });
                }else{
                    // The label reads total size followed by deletable size in brackets, both
                    // formatted by FileUtils.
                    holder.appSpace.setText(FileUtils.FormetFileSize(info.getSpace()) + "(" + FileUtils.FormetFileSize(info.getDeleteSpace()) + ")");
                    holder.clean.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing is deletable, so the toast appears and no dialog opens.
                            if (info.getDeleteSpace() == 0) {
                                Toast.makeText(MaintainPage.this, "系统保存的是最近的数据，无需清理!", Toast.LENGTH_SHORT).show();
                            } else {
                                // appId must be set before showDialog, because the cached dialog 2
                                // reads it when confirmed.
                                appId = info.getAppid();
                                showDialog(2);
                            }
                        }
                    });
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView appName;
            TextView appSpace;
            Button clean;
        }
    }

//-----ecm app-------
    class EcmMaintainAdapter extends BaseAdapter{
        public List<ClientApp> infoList = null;
        private Context mContext;

        /**
         * Like MaintainAdapter, a null list becomes an empty one and the context must not be null.
         */
        public EcmMaintainAdapter(List<ClientApp> values, Context context){
            Assert.notNull(context);
            mContext = context;
            if (values == null){
                this.infoList = new ArrayList<>(0);
            }else {
                this.infoList = values;
            }
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public ClientApp getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = View.inflate(mContext, R.layout.maintainpage_item, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.app_icon);
                holder.appName = (TextView) convertView.findViewById(R.id.app_title);
                holder.appSpace = (TextView) convertView.findViewById(R.id.app_space);
                holder.clean = (Button) convertView.findViewById(R.id.clean);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClientApp app = getItem(position);
            if((null != app)){
                // Every client-app row uses the same fixed icon, and the installed-app rows never
                // set one.
                holder.imageView.setImageResource(R.drawable.icon_organize);
                holder.appName.setText(app.getAppName());
                holder.appSpace.setText(FileUtils.FormetFileSize(app.getSpace()) + "(" + FileUtils.FormetFileSize(app.getDeleteSpace()) + ")");
                holder.clean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same zero check as the installed-app rows, here guarding dialog 3.
                        if(app.getDeleteSpace() == 0){
                            Toast.makeText(MaintainPage.this, "系统保存的是最近的数据，无需清理!", Toast.LENGTH_SHORT).show();
                        }else {
                            // The client app is cleaned by its app code, which is what
                            // ecmClearOnUi matches against.
                            appId = app.getAppCode();
                            showDialog(3);
                        }
                    }
                });
            }
            return convertView;
        }

        class ViewHolder{
            ImageView imageView;
            TextView appName;
            TextView appSpace;
            Button clean;
        }
    }

    /**
     *
     *添加IM目录
     *
     * */
    private static final String IM_FILE_DIRECTORY = "即时通讯文件";
    private static final String IM_PIC_DIRECTORY = "即时通讯图片";

    /**
     * Adds two pseudo-entries whose id and title are both the directory constant, so
     * MaintainAdapter can recognize them by title and the size scan queries them by id.
     */
    private void addIMdirectory(List<AppInstallInfo> maintainList) {
        AppInstallInfo imFileDirectory = new AppInstallInfo();
        imFileDirectory.setAppid(IM_FILE_DIRECTORY);
        imFileDirectory.setTitle(IM_FILE_DIRECTORY);
        AppInstallInfo imPicDirectory = new AppInstallInfo();
        imPicDirectory.setAppid(IM_PIC_DIRECTORY);
        imPicDirectory.setTitle(IM_PIC_DIRECTORY);
        maintainList.add(imFileDirectory);
        maintainList.add(imPicDirectory);
    }

    /**
     * Deletes the IM file directory when IMFileManager runs the handle, and an IOException is only
     * printed.
     */
    private class ClearIMFileHandle implements IMFileManager.ClearHandle {
        @Override
        public void excute() {
            try {
                IMFileManager.cleanIMFileDirectory();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the IM picture directory the same way, also printing any IOException.
     */
    private class ClearIMPicHandle implements IMFileManager.ClearHandle {
        @Override
        public void excute() {
            try {
                IMFileManager.cleanIMPicDirectory();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

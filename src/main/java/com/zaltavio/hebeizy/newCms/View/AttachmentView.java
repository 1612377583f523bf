/*
 * Shows one attachment as a row that downloads the file on tap, shows progress, and opens the file
 * with an external app once cached. It also lets the user delete the cached copy. populate must
 * run after inflation; it creates a DetailsServiceHelper in init, whose result callback moves the
 * UI through start, progress, complete and error states. The row's click handler swaps between
 * startTaskListener and stopTaskListener, so the same tap starts, cancels or opens. Deleting
 * removes both the cached file and a database entry keyed by the same file name.
 */
package com.zaltavio.hebeizy.newCms.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.PreferenceUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.newCms.DocumentDetailsActivity;
import com.zaltavio.hebeizy.newCms.MimeUtility;
import com.zaltavio.hebeizy.newCms.datasService.DetailsServiceHelper;
import com.zaltavio.hebeizy.newCms.datasService.TaskListener;
import com.zaltavio.hebeizy.newCms.datasService.TaskResult;
import com.zaltavio.hebeizy.newCms.entity.DocContent;

public class AttachmentView extends LinearLayout {

    private Context mContext;
    private AttachmentsDirectoryHelper mDirectoryHelper;
    private DetailsServiceHelper mServiceHelper;
    private DocContent mContent;
    private View mImage;
    private ProgressBar mProgressBar;
    private TextView mName;
    private TextView imgDowload;
    private Button mDelete;
    private String mPaperId;
    private String fileName;
    /**
     * Opened on the readable database in both constructors; used only to remove the attachment's
     * entry when its cached file is deleted.
     */
    private DbDataQueryHelper mDataQueryHelper;

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getReadableDatabase());
    }

    public AttachmentView(Context context) {
        super(context);
        mContext = context;
        mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(context).getReadableDatabase());
    }

    /**
     * 初始化附件view所需要的数据.
     */
    public void populate(String paperId, DocContent content, AttachmentsDirectoryHelper directoryHelper, LocalDataMeta mDataMeta) {
        init(mContext, mDataMeta);
        mDirectoryHelper = directoryHelper;
        mContent = content;
        mName.setText(content.name);
        mPaperId = paperId;
        // Content id plus name: the key for the cached file and for the database entry removed on
        // delete.
        fileName = mContent.id + mContent.name;
        // A cached file shows the downloaded icon and the delete button and hides the download
        // label; otherwise only the delete button is hidden.
        if (mDirectoryHelper.attachmentFileExisted(paperId, fileName)) {
            mImage.setBackgroundResource(R.drawable.download);
            mDelete.setVisibility(VISIBLE);
            imgDowload.setVisibility(GONE);
            this.setBackgroundResource(R.drawable.btn_selector_with_margin);
        } else {
            mDelete.setVisibility(GONE);
            this.setBackgroundResource(R.drawable.btn_selector_un_with_margin);
        }
        mDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                attDelete();
            }
        });
        // Download callbacks are registered only for a missing file; a cached file needs no
        // progress updates.
        if (!mDirectoryHelper.attachmentFileExisted(mPaperId, fileName)) {//没下载过才注册监听器
            mServiceHelper.listenGetAttachmentTask(mPaperId, mContent.id);
        }
        this.setOnClickListener(startTaskListener);
    }

    /**
     * Needs external storage. The file is removed only after the user confirms, and the row resets
     * to the not-downloaded look only when the delete reports success.
     */
    private void attDelete() {
        if (!FileUtils.isSdAvailable()) {
            showToast(getContext().getString(R.string.sdcard_missed));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage("确定删除此文件");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    boolean deleteResult = mDirectoryHelper.deleteAttachmentFile(mPaperId, fileName);
                    if (deleteResult) {
                        mImage.setBackgroundResource(R.drawable.doc_download_icon);
                        mDelete.setVisibility(View.GONE);
                        mProgressBar.setProgress(0);
                        setBackgroundResource(R.drawable.btn_selector_un_with_margin);
                        mDataQueryHelper.deleteAttrInDbByName(fileName);
                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Relies on populate having run, since both mServiceHelper and mContent are set there.
        mServiceHelper.unListenerGetAttachmentTask(mPaperId, mContent.id);
        super.onDetachedFromWindow();
    }

    private void openFile() {
        // Nothing opens while DocumentDetailsActivity.isPaused is set. This also covers the
        // automatic open that follows a completed download.
        if (!DocumentDetailsActivity.isPaused) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = mContent.type;
            // When the name has text, the MIME type comes from its extension and overrides
            // mContent.type; otherwise the stored type is used as is.
            if (StringUtils.hasText(mContent.name)) {
                type = MimeUtility.getMimeTypeByExtension(mContent.name);
            }
            intent.setDataAndType(Uri.fromFile(mDirectoryHelper.getAttachmentFile(mPaperId,
                    mContent.id + mContent.name)), type);
            try {
                getContext().startActivity(intent);
                // Reached only when startActivity did not throw.
                LaunchProtectLockRunnable.setStartCountTime(false);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), "不能打开" + mContent.type + "类型的文件", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Checked in order: a cached file opens. Otherwise external storage must be mounted and a
     * network must be up. On a non-Wi-Fi connection the user may be asked to confirm before the
     * download is posted.
     */
    OnClickListener startTaskListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mDirectoryHelper.attachmentFileExisted(mPaperId, fileName)) {
                openFile();
            } else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(mContext, mContext.getString(R.string.sdcard_missed), Toast.LENGTH_SHORT).show();
            } else if (!NetUtils.isNetworkAlive(mContext)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.set_for_no_network);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetUtils.launchNetworkSetup(mContext);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            } else if (!NetUtils.isWifiAlive(mContext)
                    && ContextLogonManager.get(mContext).getLoggedUser().isAskWithoutWifi()) {
                // Shown only off Wi-Fi, and only while the logged user's ask-without-Wi-Fi setting
                // is on.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.email_allowed_in_3g);
                builder.setPositiveButton(R.string.continue_action, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mServiceHelper.postGetAttchmentTask(mPaperId, mContent.id, mContent.name,
                                mContent.value);
                        // Blocks repeated taps until the START result installs stopTaskListener;
                        // View.setOnClickListener makes the view clickable again.
                        setClickable(false);
                    }
                });
                builder.setNegativeButton(R.string.cancel_action, null);

                View view = View.inflate(mContext, R.layout.without_ask, null);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
                // Checking the box turns the setting off and saves the user to preferences, so
                // later downloads on mobile data skip this dialog.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        User user = ContextLogonManager.get(mContext).getLoggedUser();
                        user.setAskWithoutWifi(!isChecked);
                        user.save(PreferenceUtils.getPreferences(mContext));
                    }
                });

                builder.setView(view);
                builder.create();
                builder.show();
            } else {
                mServiceHelper
                        .postGetAttchmentTask(mPaperId, mContent.id, mContent.name, mContent.value);
                // Same as the confirmed branch: post the download and ignore taps until the START
                // result arrives.
                setClickable(false);
            }
        }

    };

    /**
     * Cancels the running download, clears the bar and restores startTaskListener so the next tap
     * starts over.
     */
    OnClickListener stopTaskListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mServiceHelper.stopGetAttachmentTask(mPaperId, mContent.id);
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.GONE);
            setOnClickListener(startTaskListener);
        }
    };

    private void init(Context context, final LocalDataMeta mDataMeta) {
        mServiceHelper = new DetailsServiceHelper(mDataMeta, new TaskListener() {

            @Override
            public void onRsult(TaskResult result) {

                int resultCode = result.getResultCode();
                switch (resultCode) {
                    case TaskResult.COMPLETE_GET_ATTACHMENT_TASK:
                        // Opens the file as soon as it is downloaded, then switches the row to the
                        // cached look.
                        openFile();
                        mProgressBar.setVisibility(View.GONE);
                        mDelete.setVisibility(VISIBLE);
                        imgDowload.setVisibility(GONE);
                        AttachmentView.this.setBackgroundResource(R.drawable.btn_selector_with_margin);
                        mImage.setBackgroundResource(R.drawable.download);
                        setOnClickListener(startTaskListener);
                        break;
                    case TaskResult.START_GET_ATTACHMENT_TASK:
                        setOnClickListener(stopTaskListener);
                        mProgressBar.setVisibility(View.VISIBLE);
                        break;
                    case TaskResult.ERROR_GET_ATTACHMENT_TASK:
                        setOnClickListener(startTaskListener);
                        mImage.setBackgroundResource(R.drawable.doc_download_error);
                        mProgressBar.setVisibility(View.GONE);
                        // With no network up, an extra toast names that cause before the general
                        // toast with the exception message.
                        if (!NetUtils.isNetworkAlive(mContext)) {
                            Toast.makeText(getContext(), "附件下载错误：网络连接不可用，请尝试检查网络",
                                    Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(getContext(), "附件下载错误：" + result.getE().getMessage(),
                                Toast.LENGTH_SHORT).show();

                        break;
                    case TaskResult.DOWNLOADED_GET_ATTACHMENT_TASK:
                        // A zero total is replaced by -1, so the division cannot throw; the
                        // progress is then zero or negative. Example: 512 of 2048 bytes gives
                        // 512*100/2048 = 25. Multiplying before dividing keeps integer division
                        // from rounding every partial value down to 0.
                        long allLength = result.getCountLength();
                        if (allLength == 0) {
                            allLength = -1;
                        }
                        long finishLegth = result.getFinishedLength();
                        int progress = (int) (finishLegth * 100 / allLength);
                        mProgressBar.setProgress(progress);
                        break;
                    default:
                        break;
                }

            }

        }, context);

    }

    @Override
    protected void onFinishInflate() {
        // Binds the child views that populate and the callbacks use; populate must not run before
        // this.
        mImage = findViewById(R.id.leftimage);
        mName = (TextView) findViewById(R.id.name);
        mDelete = (Button) findViewById(R.id.delete);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        imgDowload = (TextView) findViewById(R.id.ncm_detail_download);
        super.onFinishInflate();
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

    }

}

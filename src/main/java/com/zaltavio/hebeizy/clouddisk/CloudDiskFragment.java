/*
 * Shows one folder level of a remote file store as a pull-to-refresh list, with quota usage above
 * it, and runs each row action (open, download, delete, rename, move, share, forward to chat) as a
 * server request through CloudDiskDataTask. Navigation is held in mChosedDirectory as a stack of
 * entered folders: entering a folder pushes it, back pops it, and refreshData reloads the top of
 * the stack, or the root when the stack is empty. The delete, rename and move callbacks end with
 * refreshData on success, and a new folder is followed by the same reload, so the list tracks the
 * server after each change. In search mode the header is hidden and the top level is a keyword
 * search, while a folder opened from the results is still listed by id. The option picker and the
 * move screen go through startActivityForResult and resume in onActivityResult, which acts on
 * mBeOperatedDirectory, so that field must be set before either screen is launched.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatForwardSelectActivity;
import com.zaltavio.hebeizy.clouddisk.CloudDiskDataTask.CloudDiskDataCallback;
import com.zaltavio.hebeizy.contact.ItemChoseDialog;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;
import com.zaltavio.hebeizy.main.bean.DiskSizeBean;
import com.zaltavio.hebeizy.main.bean.FileInfoBean;
import com.zaltavio.hebeizy.newCms.MimeUtility;
import com.zaltavio.hebeizy.utils.SDCardUtils;
import com.zaltavio.hebeizy.view.MessageDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;
import com.zaltavio.hebeizy.view.NewSearchView;
import com.zaltavio.hebeizy.view.TopBar;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class CloudDiskFragment extends BackFragment implements View.OnClickListener {
  /**
   * Request codes told apart in onActivityResult: the first is the more-options picker, the second
   * the move-destination screen.
   */
  public static int REQUESTCODE_MOREOPTION = 1;
  public static int REQUESTCODE_MOVE = 2;

  private TopBar mTopBar;
  private NewSearchView mSearchView;
  private TextView mDiskSizeView, mRemainSizeView;
  private ProgressBar mProgressBar, mDataProgressBar;
  private PullToRefreshListView mPullView;
  private ListView mListView;
  private View mHeaderView;

  private DirectoryAdapter mAdapter;
  /**
   * Stack of folders entered below the top level; the last element is the folder being shown, and
   * an empty list means the root listing (or the search results in search mode).
   */
  private List<DiskDirectoryReaultBean.DirectoryBean> mChosedDirectory = new ArrayList<>();
  /**
   * Item that the option picker or the move screen acts on; it is set before those screens start
   * and read again when their result arrives.
   */
  private DiskDirectoryReaultBean.DirectoryBean mBeOperatedDirectory;

  /**
   * Kept so that each new quota or listing request first cancels the previous one of the same
   * kind.
   */
  private CloudDiskDataTask mGetSizeTask;
  private CloudDiskDataTask mGetDirectoryInfoTask;
  private MessageDialog qDialog;
  private NewDirDialog mNewDirDialog;
  private NewDirDialog mRenameDialog;

  private DownloadListener mDownloadListener;
  /**
   * Root folder id, taken from the first successful listing and only in normal mode; getCurrentDir
   * falls back to it when the stack is empty, and it is passed to the move screen.
   */
  private String mRootDirId = null;

  public static String PAGE_TYPE_KEY = "CloudDiskFragment.PAGE_TYPE_KEY";
  public static int PAGE_TYPE_NORMAL = 0x1;
  public static int PAGE_TYPE_SEARCH = 0x2;
  /**
   * Chosen from the fragment arguments; PAGE_TYPE_SEARCH hides the quota header, shows the search
   * box and makes the top level a keyword search instead of a folder listing.
   */
  private int mPageType = PAGE_TYPE_NORMAL;
  private String mSearchKey;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      mPageType = bundle.getInt(PAGE_TYPE_KEY, PAGE_TYPE_NORMAL);
    }
  }

  /**
   * The listener is called when a download is started, when it finishes and when it fails, but not
   * on progress updates.
   */
  public void setDownloadListener(DownloadListener downloadListener) {
    this.mDownloadListener = downloadListener;
  }

  public CloudDiskFragment() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View fragment = inflater.inflate(R.layout.cloud_disk_fragment, container, false);
    mTopBar = (TopBar) fragment.findViewById(R.id.top_bar);
    mTopBar.setPageTitle("云盘");
    mTopBar.setTopBarListener(new TopBar.TopBarListener() {
      @Override
      public void onPageBackClick() {
        // Top-bar back pops one folder, or closes the activity when nothing is stacked. Example:
        // stack [A, B] pops B and lists A; stack [A] pops A and lists the root with an empty
        // parent id.
        int size = mChosedDirectory.size();
        if (size == 0) {
          getActivity().finish();
        } else {
          mChosedDirectory.remove(size - 1);
          size = mChosedDirectory.size();
          if (size == 0) {
            getDirectoryInfo(null);
          } else {
            getDirectoryInfo(mChosedDirectory.get(size - 1));
          }
        }
      }

      @Override
      public void onPageHelpClick() {
      }
    });

    fragment.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SearchCloudDiskActivity.handAction(getActivity());
      }
    });

    mRemainSizeView = (TextView) fragment.findViewById(R.id.remain_size);
    mDiskSizeView = (TextView) fragment.findViewById(R.id.disk_size);
    mProgressBar = (ProgressBar) fragment.findViewById(R.id.disk_size_percent);
    mDataProgressBar = (ProgressBar) fragment.findViewById(R.id.progress_bar);

    mPullView = (PullToRefreshListView) fragment.findViewById(R.id.pull_listView);
    mPullView.setPullRefreshEnabled(true);
    mListView = mPullView.getRefreshableView();
    mPullView.setLastUpdatedLabel("");
    mPullView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // refreshData only starts asynchronous requests, so the pull indicator is closed at once
        // and mDataProgressBar shows loading until the reply arrives.
        refreshData();
        mPullView.onPullDownRefreshComplete();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
      }
    });

    mHeaderView = fragment.findViewById(R.id.header_ll);
    mSearchView = (NewSearchView) fragment.findViewById(R.id.search_view);
    if (mPageType == PAGE_TYPE_SEARCH) {
      mHeaderView.setVisibility(View.GONE);
      mSearchView.setVisibility(View.VISIBLE);
    }
    mSearchView.setSearchListener(new NewSearchView.SearchListener() {
      @Override
      public void doSearchByTitle(String searchString) {
      }

      @Override
      public void deleteAll() {
        // Clearing the search box drops the key, the folder stack and the rows, and restores the
        // root title without sending any request.
        mSearchKey = null;

        mChosedDirectory.clear();
        mAdapter.updateData(null, null);
        mTopBar.setPageTitle("云盘");
      }

      @Override
      public void doCancel() {
        getActivity().finish();
      }

      @Override
      public void doCommit(String searchString) {
        // A new search always starts from the top level: the stack is cleared, and
        // getDirectoryInfo(null) with an empty parent id in search mode takes the keyword branch
        // using this key.
        mSearchKey = searchString;

        mChosedDirectory.clear();
        getDirectoryInfo(null);
      }
    });

    fragment.findViewById(R.id.xinjian_directory).setOnClickListener(this);
    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The network check comes first, even for a file that is already stored locally.
        if (NetUtils.isNetworkAlive(getActivity())) {
          int viewType = mAdapter.getItemViewType(position);
          DiskDirectoryReaultBean.DirectoryBean directoryBean = mAdapter.getItem(position);
          // A folder is pushed and listed. A file opens from its local copy if one exists and no
          // download of it is running; otherwise a download starts. A file tapped while it is
          // downloading does nothing.
          if (viewType == DirectoryAdapter.VIEWTYPE_DIRECTORY) {
            mTopBar.setPageTitle(directoryBean.name);
            mChosedDirectory.add(directoryBean);
            getDirectoryInfo(directoryBean);
          } else {
            // Rows that are not of the directory view type are cast to FileInfoBean, so the
            // adapter has to hand back that subtype for file rows.
            FileInfoBean fileInfoBean = (FileInfoBean) directoryBean;
            if (SDCardUtils.cloudFileExist(fileInfoBean.id, fileInfoBean.name) && fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING) {
              openFile(SDCardUtils.getCloudDiskFile(fileInfoBean.id, fileInfoBean.name), getActivity());
            } else if (fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING) {
              downloadFile(fileInfoBean);
            }
          }
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }
    });
    // The adapter has to exist before refreshData runs, because getDirectoryInfo clears it
    // straight away.
    mAdapter = new DirectoryAdapter(getActivity(), null, null);
    mListView.setAdapter(mAdapter);
    refreshData();

    mAdapter.setListener(new DirectoryAdapter.OnOperateButtonClickListener() {
      @Override
      public void onDeleteClick(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
        if (NetUtils.isNetworkAlive(getActivity())) {
          qDialog = new MessageDialog(getActivity(), "提示", "您是否确定删除？",
              false, "", "取消", "确定", new MessageDialogListener() {

            @Override
            public void onClick(View v) {
              switch (v.getId()) {
                case R.id.btn_left:
                  qDialog.hide();
                  break;
                case R.id.btn_right:
                  qDialog.hide();
                  onDelete(directoryBean);
                  break;
              }
            }
          });
          qDialog.show();
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onRenameClick(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
        if (NetUtils.isNetworkAlive(getActivity())) {
          onRename(directoryBean);
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      void onSendMsg(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
        super.onSendMsg(directoryBean);
        if (NetUtils.isNetworkAlive(getActivity())) {
          final FileInfoBean fileInfoBean = (FileInfoBean) directoryBean;
          if (SDCardUtils.cloudFileExist(fileInfoBean.id, fileInfoBean.name) && fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING) {
            File file = SDCardUtils.getCloudDiskFile(fileInfoBean.id, fileInfoBean.name);
            sendMsg(file, fileInfoBean.name);
          } else if (fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING && fileInfoBean.path != null
              && isInsideDir(SDCardUtils.CLOUD_DISK_DIR, fileInfoBean.id + "_" + fileInfoBean.name)) {
            // Reached when the file is not mid-download, has no local copy, has a server path, and
            // its id_name file name resolves inside the cloud disk folder; in any other case
            // nothing happens.
            String downloadUrl = "http://cloud.example:8092/clouddisk/" + fileInfoBean.path;
            // FileCallBack saves the response body into the cloud disk folder under id_name.
            // Progress and errors are ignored, and only a non-null saved file is forwarded.
            OkHttpUtils.get().url(downloadUrl).build().execute(new FileCallBack(SDCardUtils.CLOUD_DISK_DIR, fileInfoBean.id + "_" + fileInfoBean.name) {
              @Override
              public void inProgress(float progress, long total, int id) {
              }

              @Override
              public void onError(Call call, Exception e, int id) {
              }

              @Override
              public void onResponse(File response, int id) {
                if (response != null) {
                  File file = response;
                  sendMsg(file, fileInfoBean.name);
                }
              }
            });
          }
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onMoveClick(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
        if (NetUtils.isNetworkAlive(getActivity())) {
          mBeOperatedDirectory = directoryBean;
          onMove();
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onDownloadClick(FileInfoBean fileInfoBean) {
        if (NetUtils.isNetworkAlive(getActivity())) {
          if (SDCardUtils.cloudFileExist(fileInfoBean.id, fileInfoBean.name) && fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING) {
            Toast.makeText(getActivity(), "该文件已下载", Toast.LENGTH_SHORT).show();
          } else if (fileInfoBean.getDownloadStatus() != FileInfoBean.DOWNLOADING) {
            downloadFile(fileInfoBean);
          }
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onShareClick(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
        if (NetUtils.isNetworkAlive(getActivity())) {
          onShare(directoryBean);
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }

      @Override
      public void onMoreClick(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
        if (NetUtils.isNetworkAlive(getActivity())) {
          mBeOperatedDirectory = directoryBean;
          Intent intent = new Intent(getActivity(), ItemChoseDialog.class);
          intent.putExtra(ItemChoseDialog.SOURCEID, R.array.diskfile_options);
          startActivityForResult(intent, REQUESTCODE_MOREOPTION);
        } else {
          Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
        }
      }
    });
    return fragment;
  }

  /**
   * Resolves both paths canonically, which folds ".." segments, then requires the target to start
   * with base plus a separator. This rejects the base itself and a sibling such as "cloud2" next
   * to "cloud". Example: name "../x" under /sd/cloud resolves to /sd/x and returns false. An
   * IOException while resolving also gives false.
   */
  private static boolean isInsideDir(String dir, String name) {
    try {
      File base = new File(dir).getCanonicalFile();
      File target = new File(base, name).getCanonicalFile();
      return target.getPath().startsWith(base.getPath() + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The file path is stored in the CloudDiskMoudle singleton's path field; the intent carries only
   * the display name, a fixed negative message id and the type FILE.
   */
  private void sendMsg(File file, String name) {
    CloudDiskMoudle.getInstance().path = file.getAbsolutePath();
    Intent intent = new Intent(getActivity(), ChatForwardSelectActivity.class);
    intent.putExtra("forward_msg_content", name);
    intent.putExtra("forward_msg_id", -897L);
    intent.putExtra("forward_msg_type", "FILE");
    startActivity(intent);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mAdapter != null) {
      mAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUESTCODE_MOREOPTION) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          // A missing index extra reads as 0 and therefore means rename; 1 means move, and any
          // other value asks to confirm a delete.
          int id = data.getIntExtra(ItemChoseDialog.SOURCEID, 0);
          if (id == 0) {
            onRename(mBeOperatedDirectory);
          } else if (id == 1) {
            onMove();
          } else {
            qDialog = new MessageDialog(getActivity(), "提示", "您是否确定删除？",
                    false, "", "取消", "确定", new MessageDialogListener() {

              @Override
              public void onClick(View v) {
                switch (v.getId()) {
                  case R.id.btn_left:
                    qDialog.hide();
                    break;
                  case R.id.btn_right:
                    qDialog.hide();
                    onDelete(mBeOperatedDirectory);
                    break;
                }
              }
            });
            qDialog.show();
          }
        }
      }
    } else if (requestCode == REQUESTCODE_MOVE) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          String desDir = data.getStringExtra(MoveFileActivity.DESTINATION_KEY);
          // The destination id is passed on as read, even if the extra is absent.
          onMove(mBeOperatedDirectory, desDir);
        }
      }
    }
  }

  /**
   * The server request names the item by id with type FILE for FileInfoBean and DIR otherwise.
   * Both callbacks return early if the fragment has been detached; a success reloads the quota and
   * the list.
   */
  private void onDelete(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
    String type;
    if (directoryBean instanceof FileInfoBean) {
      type = "FILE";
    } else {
      type = "DIR";
    }

    CloudDiskDataTask.postDeleteFile(new CloudDiskDataCallback() {
      @Override
      void onSuccess(Object result) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        refreshData();
      }

      @Override
      void onError(String errorMsg) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
      }
    }, getActivity(), type, directoryBean.id);
  }

  /**
   * A file is renamed by its base name only, and the old extension is appended back. Example:
   * "report.pdf" shows "report"; typing "final" sends "final.pdf". For "a.b.c" only ".c" is kept,
   * a name without a dot is used whole, and folders always use the full name. Input that is blank
   * after trimming is refused; other input is sent untrimmed.
   */
  private void onRename(final DiskDirectoryReaultBean.DirectoryBean directoryBean) {
    mRenameDialog = new NewDirDialog();
    mRenameDialog.setListener(new NewDirDialog.InputListener() {
      @Override
      public void onInputComplete(String name) {
        if (StringUtils.hasText(name.trim())) {
          if (directoryBean instanceof FileInfoBean) {
            int index = directoryBean.name.lastIndexOf(".");
            if (index >= 0) {
              name += directoryBean.name.substring(index);
            }
          }
          onRename(directoryBean, name);
        } else {
          Toast.makeText(getActivity(), "文件名称不能为空", Toast.LENGTH_SHORT).show();
        }
      }
    });

    Bundle bundle = new Bundle();
    bundle.putInt(NewDirDialog.DIALOG_TYPE_KEY, NewDirDialog.DIALOG_TYPE_RENAME);

    String name;
    if (directoryBean instanceof FileInfoBean) {
      int index = directoryBean.name.lastIndexOf(".");
      if (index >= 0) {
        name = directoryBean.name.substring(0, index);
      } else {
        name = directoryBean.name;
      }
    } else {
      name = directoryBean.name;
    }
    bundle.putString(NewDirDialog.RENAME_KEY, name);

    mRenameDialog.setArguments(bundle);
    mRenameDialog.show(getFragmentManager(), "renaem_dir");
  }

  /**
   * Sends the rename with the same FILE/DIR type rule as delete and reloads the list on success.
   */
  private void onRename(final DiskDirectoryReaultBean.DirectoryBean directoryBean, final String newName) {
    String type;
    if (directoryBean instanceof FileInfoBean) {
      type = "FILE";
    } else {
      type = "DIR";
    }

    CloudDiskDataTask.postRenameFile(new CloudDiskDataCallback() {
      @Override
      void onSuccess(Object result) {
        Toast.makeText(getActivity(), "重命名成功", Toast.LENGTH_SHORT).show();
        refreshData();
      }

      @Override
      void onError(String errorMsg) {
        Toast.makeText(getActivity(), "重命名失败", Toast.LENGTH_SHORT).show();
      }
    }, getActivity(), type, directoryBean.id, newName);
  }

  /**
   * Passes the root id, the current folder id and the item id to the move screen;
   * mBeOperatedDirectory must be non-null here.
   */
  private void onMove() {
    String currentDir = getCurrentDir();
    Intent intent = MoveFileActivity.handAction(getActivity(), mRootDirId, currentDir, mBeOperatedDirectory.id);
    startActivityForResult(intent, REQUESTCODE_MOVE);
  }

  /**
   * Moves the item into desDir; on failure the server message is added to the toast, and on
   * success the list reloads.
   */
  private void onMove(DiskDirectoryReaultBean.DirectoryBean directoryBean, String desDir) {
    String type;
    if (directoryBean instanceof FileInfoBean) {
      type = "FILE";
    } else {
      type = "DIR";
    }

    CloudDiskDataTask.postMoveFile(new CloudDiskDataCallback() {
      @Override
      void onSuccess(Object result) {
        Toast.makeText(getActivity(), "移动成功", Toast.LENGTH_SHORT).show();
        refreshData();
      }

      @Override
      void onError(String errorMsg) {
        Toast.makeText(getActivity(), "移动失败:" + errorMsg, Toast.LENGTH_SHORT).show();
      }
    }, getActivity(), type, directoryBean.id, desDir);
  }

  /**
   * Per-file download callback. Each update targets the adapter row by fileInfoBean.id; on success
   * the result is cast to File and opened, and the host listener is told of the end state.
   */
  class DownloadTaskCallback extends CloudDiskDataCallback {
    FileInfoBean fileInfoBean;

    public DownloadTaskCallback(FileInfoBean fileInfoBean) {
      this.fileInfoBean = fileInfoBean;
    }

    @Override
    void onSuccess(Object result) {
      mAdapter.updateFileDownloadStatus(fileInfoBean.id, FileInfoBean.DOWNLOADED, 0);
      openFile((File) result, getActivity());
      if (mDownloadListener != null) {
        mDownloadListener.downloadTaskChange();
      }
    }

    @Override
    void onError(String errorMsg) {
      mAdapter.updateFileDownloadStatus(fileInfoBean.id, FileInfoBean.DOWNLOAD_ERROR, 0);
      Log.i("aaa", "errorMsg 3 " + errorMsg);
      if (mDownloadListener != null) {
        mDownloadListener.downloadTaskChange();
      }
    }

    @Override
    void inProgress(float progress, long total) {
      //计算百分比
      int intProgress = (int) (100 * progress % 100);
      mAdapter.updateFileDownloadStatus(fileInfoBean.id, FileInfoBean.DOWNLOADING, intProgress);
    }
  }


  /**
   * Hands the download to the DownloadTaskHelper singleton and tells the listener right away, so
   * the host learns of the new task before any progress arrives.
   */
  private void downloadFile(FileInfoBean fileInfoBean) {
    DownloadTaskHelper.getInstance().postDownloadFileTask(fileInfoBean, new DownloadTaskCallback(fileInfoBean), getActivity());
    if (mDownloadListener != null) {
      mDownloadListener.downloadTaskChange();
    }
  }

  /**
   * Fills the remaining and total labels and the usage bar; result types other than
   * DiskSizeInfoBean are ignored. The percentage uses truncating long division: 300 MB used of 1
   * GB gives 314572800*100/1073741824 = 29. A zero total gives 0 rather than dividing by zero.
   */
  CloudDiskDataCallback getSizeInfoCallback = new CloudDiskDataCallback() {
    @Override
    public void onSuccess(Object result) {
      if (result instanceof DiskSizeBean.DiskSizeInfoBean) {
        DiskSizeBean.DiskSizeInfoBean sizeInfoBean = (DiskSizeBean.DiskSizeInfoBean) result;
        mRemainSizeView.setText("剩余:" + formartSize(sizeInfoBean.enablesize));
        mDiskSizeView.setText("总量:" + formartSize(sizeInfoBean.disksize));

        if (sizeInfoBean.disksize > 0) {
          int progress = (int) (sizeInfoBean.usedsize * 100 / sizeInfoBean.disksize);
          mProgressBar.setProgress(progress);
        } else {
          mProgressBar.setProgress(0);
        }
      }
    }

    @Override
    public void onError(String errorMsg) {
      Log.i("aaa", "errorMsg 2 " + errorMsg);
    }
  };

  /**
   * Cancels any pending quota request before posting a new one with the shared callback.
   */
  private void getDiskInfo() {
    if (mGetSizeTask != null) {
      mGetSizeTask.cancelTask();
    }
    mGetSizeTask = CloudDiskDataTask.postGetDiskSizeInfoTask(getSizeInfoCallback, getActivity());
  }

  /**
   * The spinner is hidden on both outcomes. The root id is recorded only while it is still unset
   * and the page is normal, so the first top-level listing fixes it.
   */
  CloudDiskDataCallback getDirectoryInfoCallback = new CloudDiskDataCallback() {
    @Override
    public void onSuccess(Object result) {
      mDataProgressBar.setVisibility(View.GONE);
      if (result instanceof DiskDirectoryReaultBean.DirInfoBean) {
        DiskDirectoryReaultBean.DirInfoBean dirInfoBean = (DiskDirectoryReaultBean.DirInfoBean) result;
        if ((!StringUtils.hasText(mRootDirId)) && (mPageType == PAGE_TYPE_NORMAL)) {
          mRootDirId = dirInfoBean.curdirectory;
        }
        mAdapter.updateData(dirInfoBean.directorys, dirInfoBean.files);
      }
    }

    @Override
    public void onError(String errorMsg) {
      mDataProgressBar.setVisibility(View.GONE);
      Log.i("aaa", "errorMsg 1 " + errorMsg);
    }
  };

  /**
   * Shows the spinner, cancels the previous listing request, sets the title and clears the rows,
   * then chooses the request. Normal mode, or any given folder, lists by folder id (empty means
   * the root). In search mode at the top level it searches by key, or with no key it just hides
   * the spinner and leaves the list empty.
   */
  private void getDirectoryInfo(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
    mDataProgressBar.setVisibility(View.VISIBLE);
    if (mGetDirectoryInfoTask != null) {
      mGetDirectoryInfoTask.cancelTask();
    }
    String parentDir = "";
    if (directoryBean != null) {
      parentDir = directoryBean.id;
      mTopBar.setPageTitle(directoryBean.name);
    } else {
      mTopBar.setPageTitle("云盘");
    }
    mAdapter.updateData(null, null);

    if (mPageType == PAGE_TYPE_NORMAL || StringUtils.hasText(parentDir)) {
      mGetDirectoryInfoTask = CloudDiskDataTask.postGetDirectoryInfoTask(getDirectoryInfoCallback, getActivity(), parentDir);
    } else {
      if (StringUtils.hasText(mSearchKey)) {
        mGetDirectoryInfoTask = CloudDiskDataTask.searchGetDirectoryInfoTask(getDirectoryInfoCallback, getActivity(), mSearchKey);
      } else {
        mDataProgressBar.setVisibility(View.GONE);
        mAdapter.updateData(null, null);
      }
    }
  }

  /**
   * The id of the top stacked folder, or the root id when nothing is stacked; this is null until
   * the first normal listing arrives.
   */
  public String getCurrentDir() {
    String parentDir = mRootDirId;
    if (mChosedDirectory.size() > 0) {
      parentDir = mChosedDirectory.get(mChosedDirectory.size() - 1).id;
    }
    return parentDir;
  }

  /**
   * A created folder reloads the list; failures are only logged.
   */
  CloudDiskDataCallback createDirCallback = new CloudDiskDataCallback() {
    @Override
    public void onSuccess(Object result) {
      refreshData();
    }

    @Override
    public void onError(String errorMsg) {
      Log.i("aaa", "errorMsg 4 " + errorMsg);
    }
  };

  /**
   * The new folder goes into the folder currently shown.
   */
  private void createDir(String dirName) {
    String parentDir = getCurrentDir();
    CloudDiskDataTask.postCreateDir(createDirCallback, getActivity(), parentDir, dirName);
  }

  /**
   * The quota is refreshed only in normal mode; the listing always reloads the top stacked folder,
   * or the root or search when the stack is empty.
   */
  public void refreshData() {
    if (mPageType == PAGE_TYPE_NORMAL) {
      getDiskInfo();
    }

    if (mChosedDirectory.size() > 0) {
      getDirectoryInfo(mChosedDirectory.get(mChosedDirectory.size() - 1));
    } else {
      getDirectoryInfo(null);
    }
  }

  public static void openFile(File file, Context context) {
    if (context != null) {
      Intent intent = new Intent(Intent.ACTION_VIEW);

      String type = "*/*";
      if (StringUtils.hasText(file.getName())) {
        type = MimeUtility.getMimeTypeByExtension(file.getName());
      }
      intent.setDataAndType(Uri.fromFile(file), type);

      context.startActivity(intent);
    }
  }

  /**
   * Steps down in units of 1024 and prints one decimal place, with Locale.US forcing a dot as the
   * separator. Example: 1023 gives "1023B", 1536 gives "1.5KB", 5242880 gives "5.0MB". Anything
   * from 1024 MB up is shown in GB, which is the largest unit.
   */
  public static String formartSize(long size) {
    String formartSize;
    if (size < 1024) {
      formartSize = String.format(Locale.US, "%dB", size);
    } else {
      float sizeK = 1f * size / 1024;
      if (sizeK < 1024) {
        formartSize = String.format(Locale.US, "%.1fKB", sizeK);
      } else {
        float sizeM = sizeK / 1024;
        if (sizeM < 1024) {
          formartSize = String.format(Locale.US, "%.1fMB", sizeM);
        } else {
          float sizeG = sizeM / 1024;
          formartSize = String.format(Locale.US, "%.1fGB", sizeG);
        }
      }
    }
    return formartSize;
  }

  @Override
  protected boolean onBackPressed() {
    boolean consumed = true;
    int size = mChosedDirectory.size();
    if (size == 0) {
      consumed = false;
    } else {
      mChosedDirectory.remove(size - 1);
      size = mChosedDirectory.size();
      if (size == 0) {
        getDirectoryInfo(null);
      } else {
        getDirectoryInfo(mChosedDirectory.get(size - 1));
      }
    }
    return consumed;
  }

  @Override
  public void onClick(View v) {
    // Handles only the new-folder button. It needs a network and a current folder id with text.
    // The dialog is created once with its listener and reused, and its arguments are set again
    // before each show.
    if (v.getId() == R.id.xinjian_directory) {
      if (NetUtils.isNetworkAlive(getActivity())) {
        if (StringUtils.hasText(getCurrentDir())) {
          if (mNewDirDialog == null) {
            mNewDirDialog = new NewDirDialog();
            mNewDirDialog.setListener(new NewDirDialog.InputListener() {
              @Override
              public void onInputComplete(String name) {
                if (StringUtils.hasText(name.trim())) {
                  createDir(name);
                } else {
                  Toast.makeText(getActivity(), "文件名称不能为空", Toast.LENGTH_SHORT).show();
                }
              }
            });
          }

          Bundle bundle = new Bundle();
          bundle.putInt(NewDirDialog.DIALOG_TYPE_KEY, NewDirDialog.DIALOG_TYPE_NEWDIR);
          mNewDirDialog.setArguments(bundle);
          mNewDirDialog.show(getFragmentManager(), "new_dir");
        }
      } else {
        Toast.makeText(getActivity(), "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
      }
    }
  }

  /**
   * Single callback used by downloadFile and DownloadTaskCallback to report that the set of
   * downloads changed.
   */
  public interface DownloadListener {
    void downloadTaskChange();
  }

  /**
   * Only files are shared; folders are ignored. ShareSDK is set up on each call, SSO is turned
   * off, and the title link and the text are both the server URL built from the file's path.
   */
  private void onShare(DiskDirectoryReaultBean.DirectoryBean directoryBean) {
    if (directoryBean instanceof FileInfoBean) {
      ShareSDK.initSDK(getActivity());
      OnekeyShare oks = new OnekeyShare();
      //关闭sso授权
      oks.disableSSOWhenAuthorize();
      oks.setTitle(directoryBean.name);
      oks.setTitleUrl("http://cloud.example:8092/clouddisk/" + ((FileInfoBean) directoryBean).path);
      oks.setText("http://cloud.example:8092/clouddisk/" + ((FileInfoBean) directoryBean).path);
      oks.show(getActivity());
    }
  }

}

/*
 * Shows a club's shared files and lets the user download, open or upload them. The club id arrives
 * through the arguments set by newInstance. The list is filled by a background call to
 * getClubSharedFile, and the result is applied on the UI thread. Tapping a row either opens the
 * downloaded copy or downloads it into the per-user files root. The action view picks a file
 * through Share, and a successful upload reloads the list.
 */
package com.zaltavio.hebeizy.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.RxUtils;
import com.zaltavio.hebeizy.group.entities.ClubSharedFilesEntity;
import com.zaltavio.hebeizy.group.entities.FileEntity;
import com.zaltavio.hebeizy.utils.ContentUriUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class ClubSharedFilesFragment extends BasicFragment implements IOnActionViewClickedListener {
    private static final String TAG = "ClubSharedFilesFragment";
    private static final int REQUEST_CODE_CHOOSE_FILE = 1;
    private static final String KEY_CLUB_ID = "CLUB_ID";
    private String clubId;
    private ListView listView;
    private ClubFileAdapter adapter;

    @Override
    int getLayoutResId() {
        return R.layout.fragment_group_mass;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null, which holds for instances made by newInstance; readParams
        // would throw on a null bundle.
        readParams(getArguments());
        if (view != null) {
            bindViews(view);
        }
        // The adapter starts empty and must exist before the fetch's UI callback runs, because
        // that callback writes into it.
        adapter = new ClubFileAdapter(null);
        listView.setAdapter(adapter);
        fetchFilesInfo(clubId);
    }

    private void fetchFilesInfo(String clubId) {
        // An empty or null clubId skips the fetch, which leaves the list empty and shows no error.
        if (!TextUtils.isEmpty(clubId)) {
            RxUtils.runAsyncTask(clubId, new RxUtils.IBackgroundTask<String, ClubSharedFilesEntity>() {
                @Override
                public ClubSharedFilesEntity runInBackground(String s) {
                    return presenter.getClubSharedFile(s);
                }
            }, new RxUtils.IUiTask<ClubSharedFilesEntity>() {
                @Override
                public void runOnUiThread(ClubSharedFilesEntity result) {
                    // A null or unsuccessful reply keeps the rows already shown and is only
                    // logged.
                    if (result != null && result.isSuccessful()) {
                        adapter.setDataList(result.files);
                    } else {
                        Log.e(TAG, "fetchFilesInfo failed");
                    }
                }
            });
        }
    }

    private void readParams(Bundle arguments) {
        clubId = arguments.getString(KEY_CLUB_ID);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = parent.getItemAtPosition(position);
            if (object instanceof FileEntity) {
                FileEntity entity = (FileEntity) object;
                Log.d(TAG, "onItemClick: file info:" + entity);
                if (entity != null) {
                    // Downloaded files open directly. Otherwise the file is downloaded, and the
                    // user must tap again after the success toast to open it.
                    if (presenter.hasDownloaded(entity)) {
                        presenter.openFile(activity, entity);
                    } else {
                        downloadFile(entity);
                    }
                }
            }
        }
    };

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemClickListener(onItemClickListener);
    }

    public static ClubSharedFilesFragment newInstance(String clubId) {
        final Bundle args = new Bundle();
        args.putString(KEY_CLUB_ID, clubId);
        final ClubSharedFilesFragment fragment = new ClubSharedFilesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    ClubPresenter presenter = ClubPresenter.getPresenter();

    @Override
    public void onActionViewClicked() {
        // The request code lets onActivityResult pick out this file choice from other results
        // delivered to the fragment.
        Share.selectFileFromSDcard(activity, REQUEST_CODE_CHOOSE_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHOOSE_FILE && resultCode == Activity.RESULT_OK) {
            Uri fileUri = Share.getSelectedFile(data);
            if (fileUri != null) {
                // The content Uri is turned into a file path, and uploadFile ignores null or
                // missing paths.
                uploadFile(ContentUriUtils.getPath(fileUri));
            }
        }
    }

    /**
     * 上传文件至服务端
     *
     * @param filePath 文件的完整路径
     */
    private void uploadFile(String filePath) {
        if (filePath != null && new File(filePath).exists()) {
            Log.d(TAG, "uploadFile: filePath:" + filePath);
            // Keeps the trimmed text after the last separator, so "/sdcard/Docs/report.pdf" gives
            // "report.pdf"; this name also becomes the server fileId.
            String filename = filePath.substring(filePath.lastIndexOf(File.separator) + 1).trim();

            final String msg = String.format(Share.getString(R.string.file_uploading), filename);
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();

            presenter.uploadClubFile(clubId, filename, filePath, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "onError: " + e);
                    String msg = String.format(Share.getString(R.string.file_upload_failed), filename);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, "onResponse: " + response);
                    String msg = String.format(Share.getString(R.string.file_upload_success), filename);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    // Reloads the list so the uploaded file appears; the reply body is only
                    // logged, never parsed.
                    fetchFilesInfo(clubId);
                }
            });
        } else {
            Log.d(TAG, "uploadFile: file not exists." + filePath);
        }
    }

    private void downloadFile(final FileEntity fileEntity) {
        String localPath = presenter.getClubFileLocalPath(fileEntity);
        // A null path means the real name gave no usable local name, so the download is refused
        // before any request is sent.
        if (localPath == null) {
            Log.d(TAG, "downloadFile: invalid file name." + fileEntity.fileId);
            String failedMsg = String.format(Share.getString(R.string.file_download_failed), fileEntity.fileName);
            Toast.makeText(activity, failedMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        String msg = String.format(Share.getString(R.string.file_downloading), fileEntity.fileName);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        Log.d(TAG, "downloadFile: " + msg);
        // The target folder and name match getClubFileLocalPath, so hasDownloaded finds the file
        // on the next tap.
        presenter.downloadClubFile(fileEntity.fileId, new FileCallBack(presenter.getFilesRoot(), new File(localPath).getName()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "onError: download file failed." + fileEntity.fileId);
                String msg = String.format(Share.getString(R.string.file_download_failed), fileEntity.fileName);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File response, int id) {
                Log.d(TAG, "onResponse: success." + response.getAbsolutePath());
                String msg = String.format(Share.getString(R.string.file_download_success), fileEntity.fileName);
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                adapter.notifyDataSetChanged();
            }
        });
    }
}

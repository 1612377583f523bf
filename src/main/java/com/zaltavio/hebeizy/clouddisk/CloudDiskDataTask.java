/*
 * Wraps each cloud disk server operation as a one-shot task. A static factory builds an instance
 * that holds the caller's callback and context, starts one asynchronous OkHttp request, and
 * returns the task so the caller can later cancel it. Responses are parsed with Gson into result
 * beans: a result of "0" sends errormsg to onError, and anything else sends the payload to
 * onSuccess. Disk size and directory listings are cached in ChannelManage and replayed when the
 * request fails. Uploads verify the MD5 before choosing a fast or full upload, and uploads and
 * downloads both record local file rows through LitePal.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_CLOUDDISK_LOCALFILE;
import com.zaltavio.hebeizy.main.bean.Bean;
import com.zaltavio.hebeizy.main.bean.CreateDirResultBean;
import com.zaltavio.hebeizy.main.bean.DiskDirectoryReaultBean;
import com.zaltavio.hebeizy.main.bean.DiskSizeBean;
import com.zaltavio.hebeizy.main.bean.FileInfoBean;
import com.zaltavio.hebeizy.main.bean.MD5VerifyResultBean;
import com.zaltavio.hebeizy.main.bean.UploadFileResultBean;
import com.zaltavio.hebeizy.utils.ChannelManage;
import com.zaltavio.hebeizy.utils.SDCardUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class CloudDiskDataTask {

    /**
     * Handlers read this field when they run rather than capturing it, because uploadFile
     * temporarily replaces it with a wrapper and later restores the caller's callback.
     */
    private CloudDiskDataCallback mCallback;
    private Context mContext;
    private Gson gson;
    /**
     * Only ever set to true, by cancelTask; nothing resets it, so a cancelled task stays silent
     * for good.
     */
    private boolean isTaskCanceled;


    /**
     * Instances come only from the static factories, and each factory starts exactly one operation
     * on its new instance.
     */
    private CloudDiskDataTask(CloudDiskDataCallback callback, Context context) {
        this.mCallback = callback;
        this.mContext = context;
        this.gson = new Gson();
    }

    /**
     * Returns as soon as the request is queued; the result arrives later through the callback, so
     * the caller must keep the returned task to be able to cancel it.
     */
    public static CloudDiskDataTask postGetDiskSizeInfoTask(CloudDiskDataCallback callback, Context context) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.getDiskSizeInfo();
        return task;
    }

    public static CloudDiskDataTask postGetDirectoryInfoTask(CloudDiskDataCallback callback, Context context, String parentDir) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.getDirectoryInfo(parentDir);
        return task;
    }

    public static CloudDiskDataTask postCreateDir(CloudDiskDataCallback callback, Context context, String parentId, String dirName) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.createDirectory(parentId, dirName);
        return task;
    }

    /**
     * The MD5 is supplied by the caller and is not computed here; the server's answer for it
     * decides between fast and full upload.
     */
    public static CloudDiskDataTask postUploadFile(CloudDiskDataCallback callback, Context context, String fileMD5, File file, String parnetDir) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.uploadFile(fileMD5, file, parnetDir);
        return task;
    }

    public static CloudDiskDataTask postDownloadFile(CloudDiskDataCallback callback, Context context, FileInfoBean fileInfo) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.downloadFile(fileInfo);
        return task;
    }

    public static CloudDiskDataTask postDeleteFile(CloudDiskDataCallback callback, Context context, String type, String id) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.deleteFile(type, id);
        return task;
    }

    public static CloudDiskDataTask postRenameFile(CloudDiskDataCallback callback, Context context, String type, String id, String newName) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.renameFile(type, id, newName);
        return task;
    }

    public static CloudDiskDataTask postMoveFile(CloudDiskDataCallback callback, Context context, String type, String id, String desDir) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.moveFile(type, id, desDir);
        return task;
    }

    /**
     * Unlike postGetDirectoryInfoTask, a search has no cached fallback, so a failed request always
     * ends in onError.
     */
    public static CloudDiskDataTask searchGetDirectoryInfoTask(CloudDiskDataCallback callback, Context context, String searchKey) {
        CloudDiskDataTask task = new CloudDiskDataTask(callback, context);
        task.searchDirectoryInfo(searchKey);
        return task;
    }

    /**
     * Does not abort the HTTP call; it only makes the handlers skip the callbacks. Download
     * progress and local database updates still happen after cancelling.
     */
    public void cancelTask() {
        this.isTaskCanceled = true;
    }

    /**
     * 获取云盘大小信息
     */
    private void getDiskSizeInfo() {
        String url = "http://disk-server.example:8092/clouddisk/disk/user/size";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        // On a network failure, the last DiskSizeBean saved by onResponse is
                        // replayed, so the caller may receive stale data through onSuccess. A
                        // cached bean whose result was "0" is reported as an error again.
                        DiskSizeBean diskSizeInfo = ChannelManage.getManage().getDiskSizeInfo();
                        if (diskSizeInfo != null) {
                            if ("0".equals(diskSizeInfo.result)) {
                                mCallback.onError(diskSizeInfo.errormsg);
                            } else {
                                mCallback.onSuccess(diskSizeInfo.info);
                            }
                        } else {
                            // Only when nothing has been cached yet does the network exception's
                            // message reach the caller.
                            mCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        DiskSizeBean diskSizeBean = gson.fromJson(response, DiskSizeBean.class);
                        // The bean is cached before its result is checked, so a failure response
                        // also replaces the cached value.
                        ChannelManage.getManage().saveDiskSizeInfo(diskSizeBean);
                        if ("0".equals(diskSizeBean.result)) {
                            mCallback.onError(diskSizeBean.errormsg);
                        } else {
                            mCallback.onSuccess(diskSizeBean.info);
                        }
                    }
                });
    }

    /**
     * 获取文件夹信息
     *
     * @param parentDir 父文件夹Id
     */
    private void getDirectoryInfo(String parentDir) {
        final String url = "http://disk-server.example:8092/clouddisk/disk/directory/info";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .addParams("parentdir", parentDir)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        // getDirInfo takes no parentDir, so the replayed listing is whichever one
                        // was saved last, whatever folder it was for.
                        DiskDirectoryReaultBean dirInfo = ChannelManage.getManage().getDirInfo();
                        if (dirInfo != null) {
                            if ("0".equals(dirInfo.result)) {
                                mCallback.onError(dirInfo.errormsg);
                            } else {
                                mCallback.onSuccess(dirInfo.dirinfo);
                            }
                        } else {
                            mCallback.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        DiskDirectoryReaultBean result = gson.fromJson(response, DiskDirectoryReaultBean.class);
                        // Cached before the result check, just as the disk size bean is cached.
                        ChannelManage.getManage().saveDirInfo(result);
                        if ("0".equals(result.result)) {
                            mCallback.onError(result.errormsg);
                        } else {
                            mCallback.onSuccess(result.dirinfo);
                        }
                    }
                });
    }

    /**
     * 根据关键字搜索文件夹信息
     */
    private void searchDirectoryInfo(String searchkey) {
        final String url = "http://disk-server.example:8092/clouddisk/disk/directory/search";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .addParams("searchtext", searchkey)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        // Search results are never cached, so a failure here has nothing to fall
                        // back on.
                        mCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        DiskDirectoryReaultBean result = gson.fromJson(response, DiskDirectoryReaultBean.class);
                        if ("0".equals(result.result)) {
                            mCallback.onError(result.errormsg);
                        } else {
                            mCallback.onSuccess(result.dirinfo);
                        }
                    }
                });
    }

    /**
     * 创建文件夹
     *
     * @param parentDirId 父文件夹Id
     */
    private void createDirectory(String parentDirId, String newDirName) {
        String url = "http://disk-server.example:8092/clouddisk/disk/directory/create";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .addParams("parentdir", parentDirId)
                .addParams("dirname", newDirName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the created directory's dirinfo is handed to the caller.
                        CreateDirResultBean resultBean = gson.fromJson(response, CreateDirResultBean.class);
                        if ("0".equals(resultBean.result)) {
                            mCallback.onError(resultBean.errormsg);
                        } else {
                            mCallback.onSuccess(resultBean.dirinfo);
                        }
                    }
                });
    }

    /**
     * 上传文件
     *
     * @param parnetDir 父文件夹Id
     */
    private void uploadFile(String fileMD5, final File file, String parnetDir) {
        // Upload runs in two phases. The caller's callback is kept here, and a wrapper is
        // installed so that verifyMD5, which reports through mCallback, delivers its answer to
        // this method instead of to the caller.
        final CloudDiskDataCallback realCallback = mCallback;
        mCallback = new CloudDiskDataCallback() {
            @Override
            void onError(String errorMsg) {
                if (isTaskCanceled) {
                    return;
                }
                // A verification failure is passed straight to the caller, and no upload request
                // is made.
                realCallback.onError(errorMsg);
            }

            @Override
            void onSuccess(Object result) {
                if (isTaskCanceled) {
                    return;
                }
                // The caller's callback is restored before the second request starts, so the
                // upload's own result goes directly to the caller.
                mCallback = realCallback;
                // The result is the isexist value from verifyMD5 and must unbox as an Integer. For
                // example, isexist 1 selects the fastupload endpoint and sends only the file name;
                // 0 or any other value sends the whole file.
                uploadFile(fileMD5, file, parnetDir, (int) result == 1 ? true : false);
            }
        };
        // The wrapper installed above must already be in mCallback before this call, because
        // verifyMD5 reports through that field.
        verifyMD5(fileMD5);
    }

    /**
     * 校验文件MD5，返回值为1时使用快速上传
     */
    private void verifyMD5(String fileMD5) {
        // Only md5code is sent; verification carries no username.
        final String url = "http://disk-server.example:8092/clouddisk/disk/file/verify";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("md5code", fileMD5)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        MD5VerifyResultBean resultBean = gson.fromJson(response, MD5VerifyResultBean.class);
                        if ("0".equals(resultBean.result)) {
                            mCallback.onError(resultBean.errormsg);
                        } else {
                            // isexist is handed on as a raw Object; in the upload flow the wrapper
                            // in uploadFile interprets it.
                            mCallback.onSuccess(resultBean.isexist);
                        }
                    }
                });
    }

    /**
     * 当fastUpload为true时，只上传文件名，不上传文件内容
     *
     * @param fastUpload 是否快速上传
     **/
    private void uploadFile(String fileMD5, File file, String parnetDir, boolean fastUpload) {
        String url;
        if (fastUpload) {
            url = "http://disk-server.example:8092/clouddisk/disk/file/fastupload";
        } else {
            url = "http://disk-server.example:8092/clouddisk/disk/file/upload";
        }
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(url)
                .addParams("md5code", fileMD5)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .addParams("parentdir", parnetDir);
        // The common fields are set for both modes; only the payload differs.
        if (fastUpload) {
            // Fast mode sends just the name, relying on the server already holding content with
            // this md5code.
            builder.addParams("filename", file.getName());
        } else {
            // Full mode sends the content as a multipart part named "file".
            builder.addFile("file", file.getName(), file);
        }
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        UploadFileResultBean resultBean = gson.fromJson(response, UploadFileResultBean.class);
                        if ("0".equals(resultBean.result)) {
                            mCallback.onError(resultBean.errormsg);
                        } else {
                            // The caller is notified before the local row is written. Because a
                            // cancelled task returns earlier, a cancelled upload saves no row.
                            mCallback.onSuccess(resultBean.fileinfo);
                            final FileInfoBean fileInfoBean = resultBean.fileinfo;
                            B_CLOUDDISK_LOCALFILE localfile = new B_CLOUDDISK_LOCALFILE();
                            localfile.fileId = fileInfoBean.id;
                            localfile.createtime = fileInfoBean.createtime;
                            // Upload rows use downType 1 and downloads use 0. A downloadStatus of
                            // 1 matches the value a finished download is given, because the file
                            // already exists at localPath.
                            localfile.downType = 1;
                            localfile.localPath = file.getPath();
                            localfile.name = fileInfoBean.name;
                            localfile.path = fileInfoBean.path;
                            localfile.size = fileInfoBean.size;
                            localfile.type = fileInfoBean.type;
                            localfile.downloadStatus = 1;
                            List<B_CLOUDDISK_LOCALFILE> localFiles=new ArrayList<B_CLOUDDISK_LOCALFILE>();
                            localFiles.add(localfile);
                            // The single row is saved through saveAll with a one-element list.
                            DataSupport.saveAll(localFiles);
                        }
                    }
                });
    }

    /**
     * 下载文件，回调中带回fileInfoBean以区分是哪次下载
     **/
    private void downloadFile(final FileInfoBean fileInfoBean) {
        // The download URL is the base address with the file's server path appended as-is; no
        // encoding is done here.
        String url = "http://disk-server.example:8092/clouddisk/" + fileInfoBean.path;
        B_CLOUDDISK_LOCALFILE localfile = new B_CLOUDDISK_LOCALFILE();
        localfile.fileId = fileInfoBean.id;
        localfile.createtime = fileInfoBean.createtime;
        localfile.downType = 0;
        localfile.name = fileInfoBean.name;
        localfile.path = fileInfoBean.path;
        localfile.size = fileInfoBean.size;
        localfile.type = fileInfoBean.type;
        localfile.downloadStatus = 0;
        // A pending row with downloadStatus 0 is inserted before the request, but only if no row
        // with this fileid exists. An existing row, such as one from an upload, is left unchanged.
        if (!DataSupport.isExist(B_CLOUDDISK_LOCALFILE.class, "fileid = ?", fileInfoBean.id)) {
            List<B_CLOUDDISK_LOCALFILE> localFiles=new ArrayList<B_CLOUDDISK_LOCALFILE>();
            localFiles.add(localfile);
            DataSupport.saveAll(localFiles);
        }
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(SDCardUtils.CLOUD_DISK_DIR, localFileName(fileInfoBean.id + "_" + fileInfoBean.name)) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Runs before the cancel check, so every failed download removes all rows
                        // with this fileid, including one that existed before this download.
                        DataSupport.deleteAll(B_CLOUDDISK_LOCALFILE.class, "fileid = ?", fileInfoBean.id);
                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onError(e.getMessage());
                        // Both the generic and the file-specific callbacks fire, so callers
                        // tracking one request and callers tracking many downloads by FileInfoBean
                        // are both served.
                        mCallback.onFileError(e.getMessage(), fileInfoBean);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // The row is marked complete before the cancel check, so the database
                        // reflects the saved file even when the caller has stopped listening.
                        ContentValues values = new ContentValues();
                        values.put("downloadStatus",1);
                        DataSupport.updateAll(B_CLOUDDISK_LOCALFILE.class, values, "fileid = ?", fileInfoBean.id);

                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onSuccess(response);
                        mCallback.onFileSuccess(response, fileInfoBean);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is not gated by isTaskCanceled and is forwarded to both
                        // inProgress overloads.
                        mCallback.inProgress(progress, total);
                        mCallback.inProgress(progress, total, fileInfoBean);
                    }
                });
    }

    /**
     * 将名称中的路径分隔符替换掉，使文件只保存在云盘目录下
     */
    private static String localFileName(String name) {
        // Replaces both kinds of separator so a server-supplied name cannot create subdirectories
        // or leave the cloud disk folder. For example, "../x" becomes ".._x".
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * 删除文件夹或下面的文件
     */
    private void deleteFile(String type, String id) {
        // type tells the server whether id names a file or a folder; it is passed through
        // unchanged.
        String url = "http://disk-server.example:8092/clouddisk/disk/directory/del";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .addParams("type", type)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        // Bean carries only result and errormsg, so success is reported with a
                        // fixed message string instead of data.
                        Bean resultBean = gson.fromJson(response, Bean.class);
                        if ("0".equals(resultBean.result)) {
                            mCallback.onError(resultBean.errormsg);
                        } else {
                            mCallback.onSuccess("删除成功");
                        }
                    }
                });
    }

    /**
     * @param type 文件文件夹标记
     * @param id   要重命名的文件Id
     */
    private void renameFile(String type, String id, String name) {
        String url = "http://disk-server.example:8092/clouddisk/disk/directory/modifyname";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .addParams("type", type)
                .addParams("id", id)
                .addParams("name", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        // Same result handling as deleteFile, with a rename message on success.
                        Bean resultBean = gson.fromJson(response, Bean.class);
                        if ("0".equals(resultBean.result)) {
                            mCallback.onError(resultBean.errormsg);
                        } else {
                            mCallback.onSuccess("重命名成功");
                        }
                    }
                });
    }

    /**
     * @param type     文件文件夹标记
     * @param id       要移动的文件Id
     * @param desDirId 文件要移动到的目标目录Id
     */
    private void moveFile(String type, String id, String desDirId) {
        String url = "http://disk-server.example:8092/clouddisk/disk/directory/move";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("username", ContextLogonManager.get(mContext).getLoggedUser().getUid())
                .addParams("type", type)
                .addParams("id", id)
                .addParams("todir", desDirId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        mCallback.onError(e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (isTaskCanceled) {
                            return;
                        }
                        // Same result handling as deleteFile, with a move message on success.
                        Bean resultBean = gson.fromJson(response, Bean.class);
                        if ("0".equals(resultBean.result)) {
                            mCallback.onError(resultBean.errormsg);
                        } else {
                            mCallback.onSuccess("移动成功");
                        }
                    }
                });
    }

    /**
     * Every method is an empty default, so a subclass overrides only the events it needs. The
     * methods are package-private, so overriding subclasses must live in this package.
     */
    public static abstract class CloudDiskDataCallback {

        void onError(String errorMsg) {
        }

        void onSuccess(Object result) {
        }

        /**
         * Called only by downloads, after onSuccess, with the bean that identifies which download
         * finished.
         */
        void onFileSuccess(File file, FileInfoBean fileInfoBean) {
        }

        void onFileError(String errorMsg, FileInfoBean fileInfoBean) {
        }

        void inProgress(float progress, long total, FileInfoBean fileInfoBean) {
        }

        /**
         * The bean-less overload lets single-download callers track progress without matching
         * beans.
         */
        void inProgress(float progress, long total) {
        }
    }
}

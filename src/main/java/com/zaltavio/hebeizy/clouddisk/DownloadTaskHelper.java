/*
 * Deduplicates cloud-disk file downloads by file id. The first request for an id starts one
 * download through CloudDiskDataTask.postDownloadFile with a CloudTaskCallbackProxy. Later
 * requests for the same id only add their callback to the pending TaskMeta. The proxy finds that
 * entry by the reported file's id: progress goes to every registered callback and leaves the entry
 * in place, while success or error removes it and notifies each callback once. The one shared
 * instance comes from getInstance.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.Context;

import com.zaltavio.hebeizy.main.bean.FileInfoBean;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DownloadTaskHelper {

    private static DownloadTaskHelper _INSATNCE_ = null;


    /**
     * Pending downloads keyed by file id; an entry lives from the first request for that id until
     * its download reports success or error.
     */
    private Map<String, TaskMeta> downloadTask = Collections.synchronizedMap(new LinkedHashMap<String, TaskMeta>());

    class TaskMeta {
        private String fileId;

        public TaskMeta(String fileId) {
            this.fileId = fileId;
        }

        /**
         * A HashSet, so registering the same callback object twice still notifies it only once per
         * event.
         */
        private Set<CloudDiskDataTask.CloudDiskDataCallback> downloadTaskCallback = new HashSet<CloudDiskDataTask.CloudDiskDataCallback>();

        public Set<CloudDiskDataTask.CloudDiskDataCallback> getDownloadTaskCallback() {
            return downloadTaskCallback;
        }

        public void addCallback(CloudDiskDataTask.CloudDiskDataCallback callback) {
            this.downloadTaskCallback.add(callback);
        }

        @Override
        public boolean equals(Object o) {
            if (o == null || !(o instanceof TaskMeta)) {
                return false;
            }
            TaskMeta t0 = (TaskMeta)o;
            // Two metas are equal when they carry the same file id, whatever callbacks they hold.
            return this.fileId.equals(t0.fileId);
        }
    }


    private DownloadTaskHelper() {
    }

    public static DownloadTaskHelper getInstance() {
        if(_INSATNCE_ == null) {
            _INSATNCE_ = new DownloadTaskHelper();
        }
        return _INSATNCE_;
    }

    class CloudTaskCallbackProxy extends CloudDiskDataTask.CloudDiskDataCallback {
        @Override
        void onFileError(String error, FileInfoBean fileInfo) {
            // Removing before notifying ends the entry, so a request made after this point starts
            // a new download instead of joining the finished one.
            TaskMeta taskMeta = downloadTask.remove(fileInfo.id);
            if (taskMeta != null) {
                Set<CloudDiskDataTask.CloudDiskDataCallback> callbacks = taskMeta.getDownloadTaskCallback();
                for (CloudDiskDataTask.CloudDiskDataCallback callback : callbacks) {
                    callback.onError(error);
                }
            }

        }

        @Override
        void onFileSuccess(File file, FileInfoBean fileInfo) {
            TaskMeta taskMeta = downloadTask.remove(fileInfo.id);
            if (taskMeta != null) {
                Set<CloudDiskDataTask.CloudDiskDataCallback> callbacks = taskMeta.getDownloadTaskCallback();
                for (CloudDiskDataTask.CloudDiskDataCallback callback : callbacks) {
                    callback.onSuccess(file);
                }
            }
        }

        @Override
        void inProgress(float progress, long total, FileInfoBean fileInfo) {
            // Uses get rather than remove so the entry stays registered for later progress and for
            // the final result.
            TaskMeta taskMeta = downloadTask.get(fileInfo.id);
            if (taskMeta != null) {
                Set<CloudDiskDataTask.CloudDiskDataCallback> callbacks = taskMeta.getDownloadTaskCallback();
                for (CloudDiskDataTask.CloudDiskDataCallback callback : callbacks) {
                    callback.inProgress(progress, total);
                }
            }
        }
    }

    /**
     * Example: two calls for id "a" before it finishes: the first finds no entry, starts the
     * download and stores a meta; the second finds that meta and only adds its callback, so both
     * callbacks later receive onSuccess from the single download.
     */
    public void postDownloadFileTask(FileInfoBean fileInfoBean, CloudDiskDataTask.CloudDiskDataCallback callback, Context context) {
        TaskMeta taskMeta = downloadTask.get(fileInfoBean.id);
        if (taskMeta == null) {
            taskMeta = new TaskMeta(fileInfoBean.id);
            CloudDiskDataTask.postDownloadFile(new CloudTaskCallbackProxy(), context, fileInfoBean);
            downloadTask.put(fileInfoBean.id, taskMeta);
        }
        taskMeta.addCallback(callback);
    }
}

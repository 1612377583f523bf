/*
 * Runs IM file downloads on background threads with at most one task per URL. A static map keyed
 * by URL lets a second request for the same file attach its listener to the task already
 * registered, instead of starting another. Results from IMFileManager go through a proxy listener
 * into publishProgress, so the caller's listener runs on the UI thread. onPostExecute then removes
 * the URL entry.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class IMFileAsyncTask extends AsyncTask<Object, IMFileTaskResult, String> {

    /**
     * Synchronized because entries are added by callers of postGetFileTask and removed in
     * onPostExecute; the insertion order is kept but never read here.
     */
    private static Map<String, IMFileAsyncTask> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, IMFileAsyncTask>());

    private IMFileTaskListener mListener;

    private IMFileManager mFileManager;

    /**
     * Returns the task already registered for url, or starts a new one with the parameters type,
     * file name and url in that order, which doInBackground reads by position.
     */
    public static IMFileAsyncTask postGetFileTask(String fileName, String url, IMFileTaskListener listeners, Context mcontect) {

        IMFileAsyncTask task = taskMap.get(url);
        if (task != null) {
            task.setListener(listeners);
        } else {
            task = new IMFileAsyncTask(listeners, mcontect);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                // From Honeycomb on, plain execute runs tasks one at a time, so the thread pool is
                // named to let downloads run in parallel.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, IMFileTaskResult.TASK_DOWNLOAD_FILE, fileName, url);
            } else {
                task.execute(IMFileTaskResult.TASK_DOWNLOAD_FILE, fileName, url);
            }
            taskMap.put(url, task);
        }
        return task;
    }

    private IMFileAsyncTask(IMFileTaskListener listener, Context context) {
        mFileManager = new IMFileManager(context);
        mFileManager.setListener(listener);
    }


    public void setListener(IMFileTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected String doInBackground(Object... params) {
        mListener = mFileManager.getListener();
        // The manager's real listener is saved in mListener and replaced by the proxy, so results
        // raised on the worker thread reach mListener only through onProgressUpdate on the UI
        // thread.
        if (mListener != null) mFileManager.setListener(new OADataDaemonTaskListenerProxy());
        int type = -1;
        // The type is parsed from the string form of the first argument; for example 16 selects
        // the download branch.
        if (params != null && params.length > 0)
            type = Integer.parseInt(params[0].toString());//此处就是exectue执行的第一个参数
        // the url doubles as the task key removed from taskMap once finished
        String url = null;
        switch (type) {
            case IMFileTaskResult.TASK_DOWNLOAD_FILE:
                String fileName = null;
                if (params.length > 1) fileName = (String) params[1];
                if (params.length > 2) url = (String) params[2];
                mFileManager.downloadIMFile(url, fileName);

                break;
            default:
                // For an unknown type no work runs and the original listener goes back onto the
                // manager; url stays null, so onPostExecute removes nothing.
                mFileManager.setListener(mListener);
        }
        return url;
    }

    @Override
    protected void onPostExecute(String taskKey) {
        super.onPostExecute(taskKey);
        taskMap.remove(taskKey);

    }

    @Override
    protected void onProgressUpdate(IMFileTaskResult... values) {

        // Results published after cancel are dropped here as well as in the proxy.
        if (!isCancelled()) {
            if (values != null) {
                for (IMFileTaskResult value : values) {
                    mListener.onRsult(value);
                }
            }
        }
    }

    protected class OADataDaemonTaskListenerProxy implements IMFileTaskListener {

        @Override
        public void onRsult(IMFileTaskResult value) {
            if (!isCancelled()) {
                publishProgress(value);
            }
        }
    }
}

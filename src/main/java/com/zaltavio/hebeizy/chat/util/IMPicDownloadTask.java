/*
 * Downloads one chat picture or its thumbnail through IMFileManager on a background thread. It
 * turns the manager's status results into percent progress and a final success or error call on an
 * IMFileOperationCallback. The task passes itself to the manager as its TaskStatusPoller and
 * listens through an inner listener that calls publishProgress.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zaltavio.android.daemon.TaskStatusPoller;

public class IMPicDownloadTask extends AsyncTask<Void, Integer, IMFileTaskResult> implements TaskStatusPoller {

    private final String TAG = "IMPicDownloadTask:";

    private Context context;
    private String url;
    private String picName;
    private IMFileOperationCallback callback;
    private boolean isThumb;

    public IMPicDownloadTask(Context context, String url, String picName, boolean isThumb) {
        this.url = url;
        this.picName = picName;
        this.context = context;
        this.isThumb = isThumb;
    }

    /**
     * Required before execute: onPreExecute, onProgressUpdate and onPostExecute call the callback
     * without null checks.
     */
    public void setOperationListener(IMFileOperationCallback callback) {
        this.callback = callback;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onPreExcute();
    }

    @Override
    protected IMFileTaskResult doInBackground(Void... params) {

        // 首先从服务器下载文件
        IMFileManager fileManager = new IMFileManager(context);
        fileManager.setStatusPoller(this);
        fileManager.setListener(new DownloadPicListener());
        // Listener results arrive during this blocking call; its return value is the final status
        // passed to onPostExecute.
        IMFileTaskResult result = fileManager.downloadIMPicFile(url, picName, isThumb);

        return result;


    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.d(TAG + " 进度条", String.valueOf(values[0]));
        callback.onProgress(values[0]);

    }

    @Override
    protected void onPostExecute(IMFileTaskResult result) {
        super.onPostExecute(result);
        int resultCode = result.getResultCode();
        // Only completion and error reach the callback; any other final code, such as cancel, ends
        // with no call.
        switch (resultCode) {
            case IMFileTaskResult.COMPLETE_DOWNLOAD_FILE_TASK:
                callback.onSuccess("下载完成");
                break;
            case IMFileTaskResult.ERROR_DOWNLOAD_FILE_TASK:
                // Error results are expected to carry the Throwable set by
                // setErrorDownloadFileTask.
                callback.onError(result.getE().getMessage());
                break;
        }
    }


    //监听下载进度
    private class DownloadPicListener implements IMFileTaskListener {
        @Override
        public void onRsult(IMFileTaskResult fileTaskResult) {
            int resultCode = fileTaskResult.getResultCode();
            switch (resultCode) {
                case IMFileTaskResult.START_DOWNLOAD_FILE_TASK:
                    publishProgress(0);
                    break;

                case IMFileTaskResult.PROGRESS_DOWNLOAD_FILE_TASK:
                    long allLength = fileTaskResult.getCountLength();
                    // A zero total is replaced by -1 so the division below never divides by zero.
                    if(allLength==0) allLength = -1;
                    long finishLegth = fileTaskResult.getFinishedLength();
                    // Example: 250 of 1000 gives 250*100/1000 = 25. Multiplying before dividing
                    // keeps integer division from turning every partial value into 0.
                    int progress = (int) (finishLegth * 100 / allLength);
                    publishProgress(progress);
                    break;


            }

        }
    }


}

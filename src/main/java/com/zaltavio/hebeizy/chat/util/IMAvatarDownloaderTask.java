/*
 * Downloads one avatar bitmap off the UI thread and stores it in the custom-avatar directory,
 * along with a grayscale copy under the offline file name. It then reports to an
 * IMFileOperationCallback. onPreExecute and onPostExecute call the callback on the UI thread.
 * doInBackground records any failure in the error field for onPostExecute to read.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.zaltavio.hebeizy.chat.smack.MyChatException;

public class IMAvatarDownloaderTask extends AsyncTask<Void, Void, Bitmap> {

    private final String TAG = "IMAvatarDownloaderTask:";

    private Context context;
    private String url;
    private String picName;
    private IMFileOperationCallback callback;
    private Exception error;

    public IMAvatarDownloaderTask(Context context, String url, String picName) {
        this.url = url;
        this.picName = picName;
        this.context = context;
    }

    /**
     * Must be called before execute, because onPreExecute calls the callback without a null check.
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
    protected Bitmap doInBackground(Void... params) {

        Bitmap bm = null;

        try {

            // 首先从服务器下载文件

            bm = ChatPicHelper.getPicFromNet(url, picName, context);
            // A null bitmap is turned into an exception so it takes the same error path as a
            // network failure.
            if (bm == null) throw new MyChatException("下载头像失败");

            Log.d(TAG, "IM自定义头像图片成功");

            ChatPicHelper.saveFile(bm, picName, AvatarHelper.BASEPATH_CUSTOMEAVATAR);

            Bitmap graybm = AvatarHelper.toGrayscale(bm);
            // The grayscale copy is optional: when conversion returns null, only the colour file
            // is kept.
            if(graybm!=null) ChatPicHelper.saveFile(graybm, AvatarHelper.getOfflineAvatarfileName(picName), AvatarHelper.BASEPATH_CUSTOMEAVATAR);

        } catch (Exception e) {

            error = e;
            Log.d(TAG, "IM下载头像失败");

        }
        return bm;


    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The two checks are independent, so a bitmap that downloaded but then failed to save
        // reports both onError and onSuccess.
        if (error != null) callback.onError(error.getMessage());
        if (result != null) callback.onSuccess("下载完成");
    }
}

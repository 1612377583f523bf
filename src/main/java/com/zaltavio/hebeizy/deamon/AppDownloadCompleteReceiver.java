/*
 * Handles the system download-complete broadcast and acts only on the download whose id was stored
 * under "refernece" in the "downloadcomplete" preferences. For that download it reads the local
 * file URI, resets the "HNZYDBstate" preference to 0 and hands the file to
 * FileUtils.externLaunchFile. A null path shows a failure toast instead.
 */
package com.zaltavio.hebeizy.deamon;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.StringUtils;

import java.io.File;

public class AppDownloadCompleteReceiver extends BroadcastReceiver {
    DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // The -1 default cannot equal the stored default of 0, so a broadcast without an id
            // never matches when no reference was saved.
            long downId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.v("TAG", " 下载完成 id : " + downId);


            // Mode 0 is MODE_PRIVATE; the same preferences file holds both the awaited id and the
            // state flag reset below.
            SharedPreferences sPreferences = context.getSharedPreferences("downloadcomplete", 0);
            long refernece = sPreferences.getLong("refernece", 0);
            if (refernece == downId) {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
                Cursor c = downloadManager.query(query);
                // Returns when the query finds no row; otherwise the cursor is not closed afterwards.
                if (!c.moveToFirst()) {
                    c.close();
                    return;
                }
                String filePath = StringUtils.trimLeft(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)), "file://");
                if (filePath == null) {
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.v("TAG", " 下载完成 路径 : " + filePath);
                    SharedPreferences.Editor editor = sPreferences.edit();
                    editor.putLong("HNZYDBstate", 0).commit();
                    openFile(filePath, context);
                }
                return;
            }
        }


    }

    private void zhushidiao() {
    }

    private void openFile(String path, Context context) {
        File file = new File(path);
        FileUtils.externLaunchFile(context, file);
    }
}

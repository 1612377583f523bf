/*
 * Downloads an APK from a URL into a folder on external storage, using a background thread. It
 * shows a horizontal progress dialog from the constructor onward and passes the saved file's path
 * to an InstallInterface callback once the stream ends. The constructor shows the dialog at once,
 * so execute is expected to follow. download performs the whole transfer and reports any exception
 * through a modal alert; when isSystemexit is true, confirming that alert ends the process. The
 * context and the progress dialog are shared by the constructor, the download thread and the
 * failure path.
 */
package com.zaltavio.hebeizy.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自动更新apk
 */

public class AutoUpdateApk {
    public Context context;
    /**
     * When true, pressing the button on the failure alert calls System.exit(0); the two-argument
     * constructor keeps this default.
     */
    public boolean isSystemexit = true;
    public Progress proUi;
    public String apkurl;
    /**
     * File name inside the save folder, so every download writes to the same file and replaces the
     * previous one.
     */
    public String apkname = "hebeizy-release.apk";

    /**
     * Builds and shows the progress dialog at 0 immediately, so it has to be called on a thread
     * that can show dialogs.
     */
    public AutoUpdateApk(Context context, String loadurl) {
        this.apkurl = loadurl;
        this.context = context;
        proUi = new Progress(context);
        proUi.builder("更新", "正在更新", 0, false);//设置样式
        proUi.show();
    }

    public AutoUpdateApk(Context context, String loadurl, boolean isSystemexit) {
        this.isSystemexit = isSystemexit;
        this.apkurl = loadurl;
        this.context = context;
        proUi = new Progress(context);
        proUi.builder("更新", "正在更新", 0, false);//设置样式
        proUi.show();
    }

    /**
     * 下载apk更新
     */
    public void execute(final InstallInterface install) {
        // download does blocking network and file I/O, so it runs on its own thread rather than
        // the caller's.
        Thread downLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(install);
            }
        });
        downLoadThread.start();
    }

    /**
     * 下载apk
     *
     * @param install
     */
    public void download(InstallInterface install) {
        try {
            // When external storage is not mounted, nothing is downloaded, the dialog stays on
            // screen and install is never called.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String sdpath = Environment.getExternalStorageDirectory() + "/";//专用保存地址
                String mSavePath = sdpath + "hebeizy";
                URL url = new URL(apkurl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asks for an uncompressed body so that the byte count read below can be measured
                // against getContentLength.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();// 获取到文件的大小
                // Length taken from the response header, or -1 when the server does not send one.
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(mSavePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File apkFile = new File(mSavePath, apkname);
                String downloadPath = mSavePath + "/" + apkname;
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[1024];
                while (true) {
                    int numread = is.read(buf);
                    if (numread <= 0) {
                        break;
                    }
                    //用来记录读取进度的
                    count += numread;
                    Log.e("进度条count位置===", count + "" + "+++++++++++length" + length);
                    // Percentage of bytes received, for example 51200 of 204800 gives 0.25 * 100 =
                    // 25; the float cast keeps integer division from yielding 0 until the end.
                    int progress = (int) (((float) count / length) * 100);
                    Log.e("进度条位置===", progress + "");
                    proUi.updateProgress(progress);
                    //到计算的单位长度写入
                    fos.write(buf, 0, numread);
                }
                fos.close();
                is.close();
                // Called on the download thread after both streams are closed, so the file is
                // complete; the progress dialog is not dismissed on this path.
                install.install(downloadPath);
            }
        } catch (Exception e) {
            Logger.e("异常",e.toString());
            // Any exception from the URL, the connection, file creation or reading lands here,
            // after some bytes may already have been written.
            faildDown();
            e.printStackTrace();
        }
    }

    /**
     * 下载失败提示，按需退出
     */
    private void faildDown() {
        // faildDown runs on the download thread, which has no Looper. prepare gives it one,
        // because the dialog must be created on a Looper thread. loop then blocks this thread
        // while it dispatches the alert's events.
        Looper.prepare();
        proUi.dismiss();
        new AlertDialog.Builder(context).setMessage("更新失败,请检查网络!").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (isSystemexit) {
                            // Ends the whole process, including this looping download thread.
                            System.exit(0);
                        }
                    }
                }).show();
        Looper.loop();
    }

}

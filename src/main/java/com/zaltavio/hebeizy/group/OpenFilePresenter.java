/*
 * Opens a file with IMFileManager.openFile, or shows a toast and does nothing when the file is
 * null or missing.
 */
package com.zaltavio.hebeizy.group;

import android.app.Activity;
import android.widget.Toast;

import com.zaltavio.hebeizy.chat.util.IMFileManager;

import java.io.File;

/**
 * 用系统中能打开该类型的应用打开已下载的群文件
 */
final class OpenFilePresenter {

    private OpenFilePresenter() {
    }

    static void openFile(Activity activity, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(activity, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        IMFileManager.openFile(activity, file);
    }
}

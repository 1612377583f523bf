/*
 * Wraps one ProgressDialog created from the given context. builder configures it as a
 * non-cancelable horizontal bar, and the downloaders then show it, update it with percentages and
 * dismiss it. builder has to run before show so that the style is in place when the dialog
 * appears.
 */
package com.zaltavio.hebeizy.update;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 更新进度条进度
 */
public class Progress {
    ProgressDialog progress;

    public Progress(Context context) {
        progress = new ProgressDialog(context);
    }

    /**
     * 设置progress样式
     */
    public void builder(String title, String Messager, int progres, boolean falg) {
        // 设置PorgressDialog 的进度条风格,风格为长形
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setTitle(title);
        progress.setMessage(Messager);
        progress.setProgress(progres);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
    }

    public void setMessage(String Message) {
        progress.setMessage(Message);
    }

    /**
     * Receives the 0–100 percentages computed by the callers, which matches ProgressDialog's
     * default maximum of 100.
     */
    public void updateProgress(int progres) {
        progress.setProgress(progres);
    }

    public void show() {
        progress.show();
    }

    public void dismiss() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress.dismiss();
    }
}

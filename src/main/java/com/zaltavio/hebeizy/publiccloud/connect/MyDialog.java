/*
 * Keeps one static ProgressDialog: each show replaces the stored reference, and close dismisses
 * whichever dialog was stored last. The callers in this code make both calls on the UI thread.
 */
package com.zaltavio.hebeizy.publiccloud.connect;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 描述：等待框
 */
public class MyDialog {
    public static ProgressDialog mDialog;

    public static void showWaittingDailog(Activity context, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
        mDialog.setIndeterminate(true);
        // The back key can cancel the dialog; a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void showExceptionDialog(Activity context, String title,
                                           String message) {
    }

    public static void closeWaittingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}

/*
 * Static helpers that show a one-button message box. builAlertDialog uses a platform AlertDialog,
 * while showDailog builds a MessageDialog and stores it in the shared qDialog field so its button
 * listener can reach it.
 */
package com.zaltavio.hebeizy.publiccloud.uitls;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.MessageDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;

public class Utils {


    /**
     * Each showDailog call replaces this field, and the listener reads it at click time, so a
     * click hides whichever dialog was built last.
     */
    public static MessageDialog qDialog;

    /**
     * Dialog提示框
     *
     * @param context
     * @param showText
     */
    public static void builAlertDialog(Context context, String showText) {
        // Because it is not cancelable, back presses and outside touches leave it open, and only
        // the confirm button, with its null listener, closes it.
        new AlertDialog.Builder(context).setMessage(showText).setCancelable(false)
                .setPositiveButton("确定", null).show();
    }

    public static void showDailog(Context context, String title, String Reminder) {
        qDialog = new MessageDialog(context, title, Reminder,
                false, "", null, "确定", new MessageDialogListener() {

            @Override
            public void onClick(View v) {
                // Only the right button is handled; any other id falls to default and leaves the
                // dialog shown.
                switch (v.getId()) {
                    // 提示信息
                    case R.id.btn_right:

                        qDialog.hide();
                        break;
                    default:
                        break;
                }
            }
        });
        qDialog.show();
    }
}

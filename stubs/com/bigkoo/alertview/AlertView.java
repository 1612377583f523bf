/*
 * Stand-in for com.bigkoo.alertview.AlertView (AlertView library, not served by any registry): a
 * plain working dialog with a title, a message, the rows given and a cancel button, telling the
 * listener which was chosen. Only the members the app calls; written from the app's callers.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private final AlertDialog.Builder builder;
    private final OnItemClickListener onItemClickListener;
    private AlertDialog dialog;
    private boolean cancelable;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        List<String> rows = new ArrayList<String>();
        if (destructive != null) rows.addAll(Arrays.asList(destructive));
        if (others != null) rows.addAll(Arrays.asList(others));
        builder = new AlertDialog.Builder(context);
        if (title != null) builder.setTitle(title);
        // Unlike the AlertView library, which shows the message above its rows, this stub drops
        // the message whenever there are rows.
        if (msg != null && rows.isEmpty()) builder.setMessage(msg);
        builder.setItems(rows.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                choose(which);
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Cancel reports -1, which matches the library's cancel position.
                    choose(-1);
                }
            });
        }
    }

    private void choose(int position) {
        dismiss();
        if (onItemClickListener != null) onItemClickListener.onItemClick(this, position);
    }

    public AlertView setCancelable(boolean isCancelable) {
        cancelable = isCancelable;
        return this;
    }

    public void show() {
        if (dialog == null) {
            builder.setCancelable(cancelable);
            dialog = builder.create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}

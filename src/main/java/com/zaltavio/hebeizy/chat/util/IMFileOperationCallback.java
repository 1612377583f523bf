/*
 * Callback a download task uses to report start, percent progress, success and failure messages.
 */
package com.zaltavio.hebeizy.chat.util;

public interface IMFileOperationCallback {


    public void onSuccess(String msg);
    public void onError(String errorMsg);
    public void onPreExcute();
    public void onProgress(int progress);
}

/*
 * Callback methods for an HTTP request's start, success, failure and progress.
 */
package com.demo.utils;

public interface HttpCallBack {

    void onStart();
    void onSuccess(Object response);
    void onFailure(Throwable e, int errorNo, String strMsg);
    void onLoading(long count, long current);
}

/*
 * Sends a form POST through OkHttpUtils and blocks until the answer arrives, so callers must run
 * it off the main thread. It returns the body text on success, and null otherwise after logging
 * the status or the error.
 */
package com.zaltavio.hebeizy.group;

import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Response;

/**
 * 同步的表单 POST（在后台任务中调用）：返回应答正文，失败时返回 null
 */
final class OK {
    private static final String TAG = "OK";

    private OK() {
    }

    static String post(String url, Map<String, String> params) {
        try {
            Response response = OkHttpUtils.post().url(url).params(params).build().execute();
            // isSuccessful covers status codes 200 to 299. string() reads the whole body into one
            // String.
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            Log.d(TAG, "post " + url + ": HTTP " + response.code());
        } catch (Exception e) {
            Log.d(TAG, "post " + url + ": " + e);
        }
        return null;
    }
}

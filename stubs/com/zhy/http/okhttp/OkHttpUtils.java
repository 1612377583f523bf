/*
 * Stand-in for com.zhy:okhttputils' OkHttpUtils (not served by any registry here), over okhttp3:
 * get()/post() request builders whose calls answer their callbacks on the main thread.
 * Called members only, written from the app's callers.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler delivery;

    private OkHttpUtils() {
        // Reads and writes time out after 30 seconds here. When the library is given no client of
        // its own, it uses a plain OkHttpClient, which keeps OkHttp's 10-second defaults.
        client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        delivery = new Handler(Looper.getMainLooper());
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Runs r on the main thread. */
    public void post(Runnable r) {
        delivery.post(r);
    }
}

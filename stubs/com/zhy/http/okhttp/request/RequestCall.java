/*
 * Stand-in for com.zhy:okhttputils' RequestCall (not served by any registry here): runs the request
 * on okhttp's threads and answers the callback on the main thread.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;
    private Call call;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Call getCall() {
        return call;
    }

    /** Runs the request in the foreground. */
    public Response execute() throws IOException {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call.execute();
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        // onBefore is posted to the main thread, so it runs only after execute has returned. The
        // library calls onBefore directly on the caller's thread, before the request is enqueued.
        if (callback != null) utils.post(new Runnable() {
            public void run() {
                callback.onBefore(request, id);
            }
        });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call c, final IOException e) {
                deliverError(c, e, callback);
            }

            @Override
            public void onResponse(final Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        deliverError(c, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        deliverError(c, new IOException("request failed , reponse's code is : " + response.code()), callback);
                        return;
                    }
                    if (callback == null) return;
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.post(new Runnable() {
                        public void run() {
                            callback.onResponse(result, id);
                            callback.onAfter(id);
                        }
                    });
                } catch (final Exception e) {
                    deliverError(c, e, callback);
                } finally {
                    if (response.body() != null) response.body().close();
                }
            }
        });
    }

    private void deliverError(final Call c, final Exception e, final Callback callback) {
        if (callback == null) return;
        OkHttpUtils.getInstance().post(new Runnable() {
            public void run() {
                callback.onError(c, e, id);
                callback.onAfter(id);
            }
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}

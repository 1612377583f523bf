/*
 * Describes one HTTP request and receives its outcome. Fields hold the URL, body, headers,
 * timeouts and flags for gzip, multipart, keep-alive and retry, while onStart, onStatusCode,
 * onResponse and onError are empty hooks for subclasses to override. All state lives in public
 * mutable fields, which the getters and setters expose directly without synchronization. The
 * ResultListener callback is only stored here.
 */
package com.igexin.push.extension.distribution.gbd.http;

import com.igexin.push.extension.distribution.gbd.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HttpTask {

    public void onStart() {
    }

    public void onStatusCode(int statusCode) {
    }

    public void onResponse(Map<String, List<String>> headers, byte[] body) {
    }

    public void onError(Throwable e) {
    }

    public ResultListener callback;

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    /**
     * Both timeouts default to 20000 and can be changed by writing the public fields.
     */
    public int connectTimeout = 20000;
    public int readTimeout = 20000;

    // 默认开启gzip
    public boolean gzip = true;

    public boolean retryable = true;


    public String url;
    public byte[] body;
    /**
     * Header names are map keys, so adding the same name again replaces the earlier value.
     */
    public HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * These three flags start false and change only through their setters or direct field writes.
     */
    public boolean cached;
    public boolean success;
    public boolean aborted;

    // 默认不启用multipart
    public boolean multipart = false;

    // 是否保持连接
    public boolean keepAlive = true;

    /**
     * Leaves url null and adds no Content-Type header, unlike the URL constructor.
     */
    public HttpTask() {
    }

    public HttpTask(String url) {
        Logger2.log("HttpPlugin", "http url:" + url);
        this.url = url;
        // A later addHeader("Content-Type", ...) replaces this form-encoded default.
        addHeader("Content-Type", "application/x-www-form-urlencoded");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public boolean isAborted() {
        return aborted;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public boolean isMultipart() {
        return multipart;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public boolean isGzip() {
        return gzip;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public boolean isCached() {
        return cached;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }
}

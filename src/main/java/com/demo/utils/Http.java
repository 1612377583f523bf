/*
 * Both public methods go through run, which calls onStart on the caller's thread, then makes the
 * request on a new thread and posts every later callback to a Handler on the main looper. A text
 * GET returns the body decoded as UTF-8; a download streams the body into the file and posts
 * onLoading after each chunk. onFailure gets null with the HTTP code for a non-200 reply, or the
 * exception with -1.
 */
package com.demo.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步请求: a GET of a text or a download into a file, in the background; the callback is told on the
 * main thread (onStart, onLoading, then onSuccess or onFailure).
 */
public class Http {
	/**
	 * Bound to the main looper when the class loads, so any thread can post to it.
	 */
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void doGet(final String url, final HttpCallBack callBack) {
		run(url, null, callBack);
	}

	/** Downloads into the file at path; onSuccess gets that file. */
	public static void downloadFile(final String url, final String path, final HttpCallBack callBack) {
		run(url, path, callBack);
	}

	private static void run(final String url, final String path, final HttpCallBack callBack) {
		// Called synchronously, so it runs on the main thread only when the caller is on it.
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					final int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						post(new Runnable() {
							public void run() {
								callBack.onFailure(null, code, "HTTP " + code);
							}
						});
						// Returning here still runs the finally block that disconnects.
						return;
					}
					// getContentLength is -1 when the server sends no length, so onLoading can get
					// a total of -1.
					final long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					final Object result;
					if (path == null) {
						result = new String(readAll(in), "UTF-8");
					} else {
						File file = new File(path);
						// A bare name such as "a.zip" has no parent, so no folder is created.
						if (file.getParentFile() != null) file.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(file);
						byte[] buffer = new byte[8192];
						long done = 0;
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
							done += n;
							// A final copy for the Runnable; when each read fills the buffer, a
							// 20000-byte body posts 8192, 16384 and 20000.
							final long current = done;
							post(new Runnable() {
								public void run() {
									callBack.onLoading(total, current);
								}
							});
						}
						out.close();
						result = file;
					}
					in.close();
					post(new Runnable() {
						public void run() {
							callBack.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					post(new Runnable() {
						public void run() {
							// String.valueOf turns a null message into "null".
							callBack.onFailure(e, -1, String.valueOf(e.getMessage()));
						}
					});
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		}.start();
	}

	private static void post(Runnable r) {
		main.post(r);
	}

	/**
	 * Does not close the stream; run closes it after the body is read.
	 */
	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}
}

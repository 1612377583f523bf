/*
 * Fetches the logo URL on the background thread, decodes it, saves it under the given name and
 * returns it. onPostExecute then passes it to the listener on the main thread, but only when a
 * bitmap was decoded.
 */
package com.zaltavio.android.smart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a channel's logo, keeps it (LogoUtils) and hands it to the listener on the main thread.
 */
public class MyLogoTask extends AsyncTask<Void, Void, Bitmap> {

	public interface TaskResultListener {
		void onResult(Bitmap bitmap);
	}

	private final String url;
	private final String name;
	private final TaskResultListener listener;

	public MyLogoTask(String url, String name, Context context, TaskResultListener listener) {
		this.url = url;
		this.name = name;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			// Any answer other than 200 gives null, as does any exception below, so the listener
			// is never called for a failed download.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// The logo is saved before it is returned, so it is on disk by the time the listener
			// gets it; a failed save is ignored.
			if (bitmap != null) LogoUtils.saveLogoToSdcd(name, bitmap);
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			// The connection is closed on every path, including early returns and errors.
			if (conn != null) conn.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && listener != null) listener.onResult(bitmap);
	}
}

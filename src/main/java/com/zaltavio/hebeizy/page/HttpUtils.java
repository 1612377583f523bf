/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the answer body as text. It
 * also tells whether the device has a connected active network. Post runs in a fixed order: it
 * builds the body, opens the connection, writes the body, checks the status, reads the answer, and
 * always disconnects.
 */
package com.zaltavio.hebeizy.page;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.apache.commons.io.IOUtils;
import org.apache.http.NameValuePair;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP form posts that answer text.
 */
public class HttpUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may answer null, and then no network is reported.
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network (null) counts as unavailable, and so does one that exists but is not
		// connected.
		return info != null && info.isConnected();
	}

	/**
	 * Posts params as a form to url.
	 * @return the answer's text, or "" when the request fails or is not answered with 200
	 */
	public static String Post(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair p : params) {
					// '&' goes only between pairs, so [a=1, b=2] gives "a=1&b=2"; null or empty
					// params send an empty body.
					if (body.length() > 0) body.append('&');
					// A null value is sent as an empty field, "name=".
					body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting waits at most 15 s and each read at most 30 s; a timeout lands in the
			// catch and so returns "".
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, other 2xx codes included, returns "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
			InputStream in = conn.getInputStream();
			try {
				return IOUtils.toString(in, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "";
		} finally {
			// Runs on every path, the early returns and the catch included, so the connection is
			// always released.
			if (conn != null) conn.disconnect();
		}
	}
}

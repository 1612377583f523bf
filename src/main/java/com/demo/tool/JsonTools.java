/*
 * Wraps HttpURLConnection for one GET that returns the body as text and one POST that reports only
 * success, and asks ConnectivityManager for an active connection.
 */
package com.demo.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求: GETs a JSON text from a dcma servlet, POSTs a JSON text to one, and checks the network.
 */
public class JsonTools {

	/** The body of a GET of the url; IOException when the server cannot be reached or fails. */
	public static String getJsonString(String url) throws IOException {
		// Allows 15 seconds to connect and 30 seconds between reads.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// getResponseCode sends the request; any code but 200 becomes an IOException naming
			// the code and the url.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			// read closes the stream after taking the whole body.
			return read(conn.getInputStream());
		} finally {
			// Runs on success and on every failure, so the connection is always released.
			conn.disconnect();
		}
	}

	/** POSTs the JSON text; true when the server took it. */
	public static boolean httpUrlConnection(String json, String url) {
		// Declared before the try, so finally can test it when opening failed.
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Needed before getOutputStream, or the connection will not take a body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			OutputStream out = conn.getOutputStream();
			// The body is encoded as UTF-8, matching the charset in the header.
			out.write(json.getBytes("UTF-8"));
			// The body is closed before getResponseCode, which then sends it and waits for the
			// reply.
			out.close();
			// Only 200 counts; the reply's body is never read.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			// Any IOException, from a bad url to a timeout, gives false.
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service counts as no network.
		if (cm == null) return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False when there is no active network or it is not connected yet.
		return info != null && info.isConnected();
	}

	/**
	 * Copies the stream into memory in 8192-byte chunks and decodes it as UTF-8, whatever charset
	 * the reply names; the stream is closed afterwards.
	 */
	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		in.close();
		return out.toString("UTF-8");
	}
}

/*
 * Runs JsonTools.getJsonString on a new thread and passes its text to the callback.
 */
package com.demo.app.update;

import com.demo.tool.JsonTools;

import org.json.JSONException;

/**
 * 网络工具: fetches a text in the background and hands it to the callback.
 */
public class NetworkTool {

	/** Receives the text fetched. */
	public interface CallBack {
		void result(Object obj) throws JSONException;
	}

	public static void getContentAsyn(final String url, final CallBack callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The callback runs on this background thread, not the main one; a failed
					// fetch or an exception from the callback is only printed, and on a failed
					// fetch the callback is never called.
					callBack.result(JsonTools.getJsonString(url));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

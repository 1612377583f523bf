/*
 * Receives a broadcast that may carry a "regId" extra, keeps the newest value in the static mRegId
 * and uploads it with pushInfo. pushInfo builds a JSON object with the logged-in user's UID, the
 * OS name, the token and MainActivity.IMEI. It posts that object as the PUSHINFO form field
 * through OkHttpUtils and only logs the reply or error.
 */
package com.zaltavio.hebeizy.work;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Xiaomi push: keeps the registration id the push channel hands over ("regId" extra) and sends it
 * to the server with the logged user (pushInfo), as the other push receivers do.
 */
public class DemoMessageReceiver extends BroadcastReceiver {
	/**
	 * Last registration id received; static, so other code can read it without this receiver.
	 */
	public static String mRegId;

	@Override
	public void onReceive(Context context, Intent intent) {
		String regId = intent.getStringExtra("regId");
		// Broadcasts without the extra are ignored.
		if (regId != null) {
			mRegId = regId;
			pushInfo(mRegId);
		}
	}

	/**
	 * Sends the push token with the logged-in UID, OS name and MainActivity.IMEI as the PUSHINFO
	 * form field; the answer is only logged.
	 */
	public static void pushInfo(String token) {
		String url_pushInfo = "http://portal.example:8090/hbmiddleware/appinterface/user/pushInfo";
		JSONObject jsonObj = new JSONObject();
		try {
			// The user is read through the application context, so pushInfo can be called from
			// outside this receiver.
			jsonObj.put("UID", ContextLogonManager.get(SmartFront.applicationContext).getLoggedUser().getUid());
			jsonObj.put("PHONEOS", "android");
			jsonObj.put("TOKEN", token);
			jsonObj.put("DEVICETOKEN", MainActivity.IMEI);
		} catch (JSONException e) {
			Log.e("DemoMessageReceiver", "pushInfo  " + e.toString());
			// A JSON error stops the call without sending anything.
			return;
		}
		// Asynchronous: the callbacks run later, and nothing retries a failed upload.
		OkHttpUtils.post().url(url_pushInfo).addParams("PUSHINFO", jsonObj.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("DemoMessageReceiver", "push上传失败  " + e.toString());
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e("DemoMessageReceiver", "push上传  " + response);
					}
				});
	}
}

/*
 * Handles service replies for LoginActivity, branching on msg.what. Both paths treat status -100
 * as an invalid session and show any other non-zero status as a toast. On status 0 they read
 * returnValue from the first JSON object and, on failure, show returnMemo from the second. On
 * success, what 201 saves credentials and calls login with this same handler, while what 200 opens
 * the main screen.
 */
package com.zalvalio.mobile.hbzylibrary.pre;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.sales.soap.client.SoapResult;
import com.mobile.sales.soap.client.ToastUtil;
import com.mobile.sales.soap.client.SessionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆模块处理登陆操作
 */
class LoginHandler extends Handler {

	final LoginActivity loginActivity;

	LoginHandler(LoginActivity loginActivity) {
		super();
		this.loginActivity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 201) {
			SoapResult result = (SoapResult) msg.obj;
			Log.v("result", "" + result);
			// A null result skips all handling, so the progress dialog stays open on this path.
			if (result != null) {
				if (result.getStatusCode() != 0) {
					if (result.getStatusCode() == -100) {
						loginActivity.progressDialog.dismiss();
						SessionUtils.handleInvalidSession(this.loginActivity);
					} else {
						// Other errors only show a toast; the dialog is not dismissed here.
						ToastUtil.show(loginActivity.getApplicationContext(),
								result.getErrorMessage());

					}

				} else {
					try {
						JSONArray jArray = result.getResults();
						if (jArray.length() > 0) {
							JSONObject js = jArray.getJSONObject(0);
							JSONObject js1 = jArray.getJSONObject(1);
							// 结果中须包含此项，否则抛出 JSONException
							jArray.getJSONObject(2);

							if (js.getString("returnValue").equals("1")) {
								// loginActivity.handler is this object, so the login reply comes
								// back to handleMessage.
								loginActivity.saveCredentials("test", "PASSWORD_PLACEHOLDER");
								loginActivity.loginService.login(loginActivity, "test", "PASSWORD_PLACEHOLDER",
										loginActivity.handler);
							} else {
								new AlertDialog.Builder(loginActivity)
										.setTitle("提示")
										.setMessage(
												js1.getString("returnMemo"))
										.setPositiveButton("确定", null).show();
								loginActivity.progressDialog.dismiss();
							}
						}

					} catch (JSONException e) {
						// After a JSONException only the trace is printed, so the dialog stays
						// shown on this path.
						e.printStackTrace();
					}
				}
			}

		} else if (msg.what == 200) {
			// 登陆验证
			SoapResult result = (SoapResult) msg.obj;
			Log.v("result", "" + result);
			if (result != null) {
				if (result.getStatusCode() != 0) {
					if (result.getStatusCode() == -100) {
						loginActivity.progressDialog.dismiss();
						SessionUtils.handleInvalidSession(this.loginActivity);
						return;
					} else {
						ToastUtil.show(loginActivity.getApplicationContext(),
								result.getErrorMessage());
						return;
					}

				} else {
					try {
						JSONArray jArray = result.getResults();
						// An empty array returns before the final dismiss, so the dialog remains
						// open.
						if (jArray.length() <= 0) {
							return ;
						}
							
						JSONObject js = jArray.getJSONObject(0);
						JSONObject js1 = jArray.getJSONObject(1);
						// 结果中须包含这些项，否则抛出 JSONException
						jArray.getJSONObject(2);
						jArray.getJSONObject(3);
						jArray.getJSONObject(4);

						System.out.println("当前的json的值："+js.getString("returnValue"));
						// Only the exact string "1" counts as success.
						if (js.getString("returnValue").equals("1")) {

							// 登陆成功后
							loginActivity.openMainActivity();
						} else {
							new AlertDialog.Builder(loginActivity)
									.setTitle("提示")
									.setMessage(js1.getString("returnMemo"))
									.setPositiveButton("确定", null).show();
							loginActivity.progressDialog.dismiss();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Reached after success, a failure alert, a JSON exception or a null result, but not
			// after the early returns above.
			loginActivity.progressDialog.dismiss();
		}
	}
}

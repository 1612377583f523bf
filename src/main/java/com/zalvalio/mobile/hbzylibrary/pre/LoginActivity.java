/*
 * Pre-login screen: on creation it checks the network and, if connected, shows a progress dialog
 * and calls bind, passing the handler field that LoginHandler implements. LoginHandler later calls
 * saveCredentials, loginService.login and openMainActivity, and dismisses progressDialog.
 */
package com.zalvalio.mobile.hbzylibrary.pre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.mobile.sales.soap.client.LoginRequest;
import com.mobile.sales.soap.client.SessionUtils;
import com.zalvalio.mobile.hbzylibrary.R;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;

/**
 * 预登陆模块
 */
public class LoginActivity extends Activity {

	ProgressDialog progressDialog;
	LoginRequest loginService;
	/**
	 * Built with this activity, so the handler can reach its dialog, service and methods.
	 */
	Handler handler = new LoginHandler(this);

	public void checkNetworkAndShowProgress() {
		if (!SessionUtils.isNetworkAvailable(getApplication())) {
			new AlertDialog.Builder(this).setTitle("网络错误")
					.setMessage("网络连接失败，请确认网络连接")
					.setPositiveButton("确定", null).show();
		}else{
			// Indeterminate and cancelable; LoginHandler dismisses it.
			progressDialog = ProgressDialog
					.show(this, "", "正在验证信息,请稍后...", true, true);
			loginService.bind(this, handler);
		}
	}
	
	public void saveCredentials(String username, String password) {
		SharedPreferences settings = getSharedPreferences(
				"zlperson", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("loginCode", username);
		editor.putString("password",
				SessionUtils.encodePassword(password));
		editor.commit();		
	}
	
	public void openMainActivity() {
		Intent intent = new Intent(this, SaleAnaylse_Main.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Must be set before checkNetworkAndShowProgress, which calls bind on it.
		loginService = new LoginRequest();
		
		checkNetworkAndShowProgress();
		
	}
}

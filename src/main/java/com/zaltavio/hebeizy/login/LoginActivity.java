package com.zaltavio.hebeizy.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.hebeizy.OtherAppVerify;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.app.DownloadContacts;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.mqtt.MyMqttService;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;

import java.io.IOException;

/**
 * 登录: logs the user on with user name and password (ContextLogonManager.logonAgent); on
 * success the contacts are refreshed, the IM and push services started and the main screen shown
 * (or the screen that asked for the login gets RESULT_OK).
 */
public class LoginActivity extends BaseActivity {
	private static final int MSG_LOGGED = 1;
	private static final int MSG_FAILED = 2;

	private EditText mUserName;
	private EditText mPassword;
	private Button mLoginButton;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtils.closeLoadingDialog();
			mLoginButton.setEnabled(true);
			switch (msg.what) {
				case MSG_LOGGED:
					onLogged();
					break;
				case MSG_FAILED:
					Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		mUserName = (EditText) findViewById(R.id.login_username);
		mPassword = (EditText) findViewById(R.id.login_password);
		mLoginButton = (Button) findViewById(R.id.login_button);
		String lastUser = ContextLogonManager.get(this).getLoginUserName();
		if (lastUser != null) {
			mUserName.setText(lastUser);
		}
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(mUserName.getText().toString().trim(), mPassword.getText().toString());
			}
		});
	}

	private void login(final String userName, final String password) {
		mLoginButton.setEnabled(false);
		DialogUtils.showLoadingDialog(this, "登录中...", false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(MSG_LOGGED);
				try {
					ContextLogonManager.get(LoginActivity.this).logonAgent(userName, password);
				} catch (AgentSecurityException e) {
					msg.what = MSG_FAILED;
					msg.obj = e.getMessage();
				} catch (IOException e) {
					MyLogUtils.showLog("LoginActivity", "登录失败 " + e);
					msg.what = MSG_FAILED;
					msg.obj = "服务器链接错误，请联系管理员！";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** The session is kept by ContextLogonManager; starts what a logged user needs. */
	private void onLogged() {
		ContextLogonManager manager = ContextLogonManager.get(this);
		manager.setIsLogin(true);
		manager.setLoginUserName(manager.getLoggedUser().getUid());

		new DownloadContacts(manager.getLoggedUser().getUid()).updateContacts(new DownloadContacts.DownloadContactsListener() {
			@Override
			public void onSuccess() {
				MyLogUtils.showLog("LoginActivity", "登录后刷新通讯录成功");
			}

			@Override
			public void onError(String message) {
				MyLogUtils.showLog("LoginActivity", "登录后刷新通讯录失败 " + message);
			}
		});
		startService(new Intent(this, IMService.class));
		MyMqttService.handAction(this);

		// Asked by a screen (the main screen's logon check, another app): it goes on by itself.
		if (getCallingActivity() != null || getIntent().getBooleanExtra(OtherAppVerify.SENDINENT, false)) {
			setResult(RESULT_OK);
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("isfirstIntoMain", true);
			startActivity(intent);
		}
		finish();
	}
}

/*
 * Screen where the logged-in user changes their password. Three input fields show hints as focus
 * moves between them. The save button runs checkInput, which on valid input calls updatePassword
 * to post the old and new password to the middleware. On a "1" result, updateLocalPassword stores
 * the new password in the in-memory user and, when the user chose to remember it, in the USER_REMS
 * table; then the success screen opens. mSavedPwd carries the submitted password from the request
 * to those result handlers. A connectivity receiver enables or disables the save button as the
 * network comes and goes.
 */
package com.zaltavio.hebeizy.app;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.DbUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.deamon.OADataDaemonTaskHelper;
import com.zaltavio.hebeizy.deamon.OADeamonTaskListener;
import com.zaltavio.hebeizy.deamon.OADeamonTaskResult;
import com.zaltavio.hebeizy.login.SetPasswordActivity;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.TopBar;
import com.zaltavio.hebeizy.work.PublicMethods;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

public class ChangePassword extends MySecurityInterceptActivity implements View.OnClickListener {
	private EditText mOldPassword;
	private EditText mNewPassword;
	private EditText mReNewPassword;

	private ProgressBar mProgressBar;
	private BroadcastReceiver mReceiver;
	/**
	 * Counts connectivity broadcasts so that NetworkBroadCastReciver ignores the first delivery
	 * after registration and keeps the enabled state that onCreate set.
	 */
	private int mBrocastTimes = 0;
	private LinearLayout mClean, mSave;
	private OADataDaemonTaskHelper mTaskHelper;

	private TextView mOldPasswordMsg;
	private TextView mNewPasswordMsg;
	private TextView mRePasswordMsg;
	private View mOldPasswordLinear;
	private View mNewPasswordLinear;
	private View mRePasswordLinear;

	private static final String TBNAME = "USER_REMS";
	/**
	 * One letter followed by 7 to 14 letters or digits, so 8 to 15 characters in total; "a1234567"
	 * matches, "1abcdefg" does not because it starts with a digit.
	 */
	private final Pattern PASSWORD_PATTERN = Pattern.compile("[a-zA-Z][a-zA-Z0-9]{7,14}");
	/**
	 * Set when the request is sent, so the success handlers store the password that was actually
	 * submitted even if the field is edited or cleared afterwards.
	 */
	private String mSavedPwd;
	private  Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);

		// Results from this helper arrive in ChangePwdTaskListener.onResult, which shares
		// mSavedPwd and updateLocalPassword with the HTTP path.
		mTaskHelper = new OADataDaemonTaskHelper(this, new ChangePwdTaskListener());

		final TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("密码修改");
		topBar.setTopBarListener(new TopBar.TopBarListener() {
			@Override
			public void onPageHelpClick() {
			}

			@Override
			public void onPageBackClick() {
				ChangePassword.this.finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});

		// If the session is not marked as logged in, the remembered session is restored so that
		// later calls to getUid have a user to work with.
		User user = ContextLogonManager.get(this).getLoggedUser();
		if(!user.isLogged()) {
			ContextLogonManager.get(this).restoreRememberedLoggedSession();
		}


		mOldPassword = (EditText) findViewById(R.id.old_password);
		mNewPassword = (EditText) findViewById(R.id.new_password);
		mReNewPassword = (EditText) findViewById(R.id.re_new_password);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);


		mClean = (LinearLayout) findViewById(R.id.clean);
		mClean.setOnClickListener(this);

		mSave = (LinearLayout) findViewById(R.id.ok);
		mSave.setOnClickListener(this);

		findViewById(R.id.change_protexted_password).setOnClickListener(this);
		
		// The save button starts disabled when offline; only the connectivity receiver can enable
		// it again while the screen is open.
		if (!NetUtils.isNetworkAlive(this)) {
			mSave.setEnabled(false);
		}

		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		mReceiver = new NetworkBroadCastReciver();
		// This registration is paired with unregisterReceiver in onDestroy; without that call the
		// receiver would outlive the activity.
		registerReceiver(mReceiver, intentFilter);
		mOldPasswordMsg = (TextView) findViewById(R.id.oldPasswordMessage);
		mNewPasswordMsg = (TextView) findViewById(R.id.newPasswordMessage);
		mRePasswordMsg = (TextView) findViewById(R.id.rePasswordMessage);
		mOldPasswordLinear = findViewById(R.id.oldPassword_linear);
		mNewPasswordLinear = findViewById(R.id.newPassword_linear);
		mRePasswordLinear = findViewById(R.id.rePassword_linear);
		mOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The message row is made visible on every focus change; it is hidden again only
				// when the field loses focus holding valid text.
				mOldPasswordLinear.setVisibility(View.VISIBLE);
				if (hasFocus) {
					ChangePersonalInfo.showMsg(
							getString(R.string.Warming, "旧密码"), hasFocus,
							mOldPasswordMsg, ChangePassword.this);
				} else {

					if (StringUtils.hasText(mOldPassword.getText().toString())) {
						mOldPasswordMsg.setText(null);
						mOldPasswordLinear.setVisibility(View.GONE);
					} else {
						ChangePersonalInfo.showMsg(
								getString(R.string.Notnull, "旧密码"), hasFocus,
								mOldPasswordMsg, ChangePassword.this);
					}
				}

			}
		});

		mNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mNewPasswordLinear.setVisibility(View.VISIBLE);
				if (hasFocus) {
					ChangePersonalInfo.showMsg(
							getString(R.string.Warming, "必须为8位以上且必须包含数字、字母和特殊符号的组合"),
							hasFocus, mNewPasswordMsg, ChangePassword.this);
				} else {

					if (StringUtils.hasText(mNewPassword.getText().toString())) {
						// This on-blur check needs a trimmed length of 8 or more plus
						// PublicMethods.ispsd. It only drives the hint; the check that decides
						// whether to submit is isRegex in checkInput.
						if (mNewPassword.getText().toString().trim().length() >= 8 && PublicMethods.ispsd(mNewPassword.getText().toString().trim())) {
							mNewPasswordMsg.setText(null);
							mNewPasswordLinear.setVisibility(View.GONE);
						} else {
							ChangePersonalInfo.showMsg(
									"密码格式不正确,必须为8位以上且必须包含数字、字母和特殊符号的组合！", hasFocus,
									mNewPasswordMsg, ChangePassword.this);
						}
					} else {
						ChangePersonalInfo.showMsg(
								getString(R.string.Notnull, "新密码"), hasFocus,
								mNewPasswordMsg, ChangePassword.this);
					}
				}

			}
		});

		mReNewPassword
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						mRePasswordLinear.setVisibility(View.VISIBLE);
						if (hasFocus) {
							ChangePersonalInfo.showMsg(
									getString(R.string.Warming, "重复新密码"),
									hasFocus, mRePasswordMsg,
									ChangePassword.this);
						} else {

							if (StringUtils.hasText(mReNewPassword.getText().toString())) {
								// The repeat field is checked here only against the same format
								// rule; equality with the new password is tested in checkInput.
								if (mReNewPassword.getText().toString().trim().length() >= 8 && PublicMethods.ispsd(mReNewPassword.getText().toString().trim())) {
									mRePasswordMsg.setText(null);
									mRePasswordLinear.setVisibility(View.GONE);
								} else {
									ChangePersonalInfo.showMsg(
											"密码格式不正确,必须为8位以上且必须包含数字、字母和特殊符号的组合！", hasFocus,
											mRePasswordMsg, ChangePassword.this);
								}

							} else {
								ChangePersonalInfo.showMsg(
										getString(R.string.Notnull, "重复新密码"),
										hasFocus, mRePasswordMsg,
										ChangePassword.this);
							}
						}

					}
				});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_protexted_password:
				//修改密保问题
				SetPasswordActivity.handAction(this);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.ok:
				// isNetworkConnected already shows the no-network toast when offline, so this
				// branch needs no else.
				if (isNetworkConnected()) {
					checkInput();
				}
				break;
			case R.id.clean:
				clean();
				break;
		}
	}

	private void updatePassword() {
		// Disabled while the request is in flight so that a second tap cannot send it twice; both
		// onError and onResponse enable it again.
		mSave.setEnabled(false);
		mSavedPwd = mNewPassword.getText().toString();
		User user = ContextLogonManager.get(this).getLoggedUser();

		String url = "http://middleware.example:8090/hbmiddleware/appinterface/user/password/modify";
		OkHttpUtils
				.post()
				.url(url)
				.addParams("userName", user.getUid())
				.addParams("password", mOldPassword.getText().toString())
				.addParams("newPassword",mSavedPwd).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						showToast("密码修改失败：" + e.getMessage(),
								Toast.LENGTH_SHORT);
						mSave.setEnabled(true);
						mProgressBar.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(String response, int id) {
						mSave.setEnabled(true);
						mProgressBar.setVisibility(View.GONE);
						// The JSON body is read into a Map. A "result" value equal to the string
						// "1" counts as success; any other value shows the server's "errormsg".
						Map<String, String> map = gson.fromJson(response,Map.class);
						if ("1".equals(map.get("result"))) {
							updateLocalPassword(mSavedPwd);
							showToast("密码修改成功", Toast.LENGTH_SHORT);
							// The fields are cleared only while the activity is not finishing; the
							// success screen is started and this one finished in both cases.
							if(isFinishing()){
								
							}else{
								mOldPassword.setText(null);
								mNewPassword.setText(null);
								mReNewPassword.setText(null);
							}
							startActivity(new Intent(ChangePassword.this, ChangePasswordSucActivity.class));
							finish();
						} else {
							showToast("密码修改失败："
									+ map.get("errormsg"), Toast.LENGTH_SHORT);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	protected void clean() {
		mOldPassword.setText(null);
		mNewPassword.setText(null);
		mReNewPassword.setText(null);
	}

	/**
	 * Checks run in a fixed order: empty old, empty new or empty repeat moves focus to that field;
	 * mismatched entries clear both new fields and refocus; a format failure clears both new
	 * fields. Only when every check passes is the request sent. The return value means "request
	 * sent", not that the change succeeded.
	 */
	protected boolean checkInput() {
		boolean result = false;
		if (!StringUtils.hasText(mOldPassword.getText().toString())) {
			mOldPassword.requestFocus();
		} else if (!StringUtils.hasText(mNewPassword.getText().toString())) {
			mNewPassword.requestFocus();
		} else if (!StringUtils.hasText(mReNewPassword.getText().toString())) {
			mReNewPassword.requestFocus();
		} else if (!mNewPassword.getText().toString().equals(mReNewPassword.getText().toString())) {
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
			mNewPassword.setText(null);
			mReNewPassword.setText(null);
			mNewPassword.requestFocus();
		}
		else if (!isRegex(mNewPassword.getText().toString())) {
			Toast.makeText(this, "密码格式不正确,必须为8位以上且必须包含数字、字母和特殊符号的组合！", Toast.LENGTH_SHORT).show();
			mNewPassword.setText(null);
			mReNewPassword.setText(null);
		}else{
			result = true;
			updatePassword();
		}
		return result;
	}

	/**
	 * Returns false for null instead of letting the matcher throw.
	 */
	private boolean matchPassword(String password) {
		boolean result = false;
		if (password != null && PASSWORD_PATTERN.matcher(password).matches()) {
			result = true;
		}
		return result;
	}

	public static boolean isRegex(String number) {

		//字母，数字，特殊字符
		String password = "(?=.*[A-Za-z])(?=.*\\d)(?=.*[\\W_])[A-Za-z\\d\\W_]{8,}";

		boolean isRegex = false;

		// The pattern is compiled again on every call; each call is independent and keeps no
		// state.
		Pattern p = Pattern.compile(password);

		Matcher m = p.matcher(number);

		isRegex = m.matches();

		return isRegex;

	}

	/**
	 * Starts this screen from any context, with no extras and no transition animation.
	 */
	public static void handActionLeftIn(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ChangePassword.class);
		context.startActivity(intent);
	}

	@Override
	protected boolean isNetworkConnected() {
		boolean connected = false;

		// Returns true only when NetUtils reports the network alive; otherwise it shows a toast
		// and returns false.
		if (!NetUtils.isNetworkAlive(this)) {
			showToast(getString(R.string.no_network), Toast.LENGTH_SHORT);
		} else {
			connected = true;
		}
		return connected;

	}

	/**
	 * Posts the toast to the UI thread, so network callbacks and task results can call this from
	 * any thread.
	 */
	private void showToast(final String text, final int duration) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ChangePassword.this, text, duration)
						.show();
			}

		});
	}

	class NetworkBroadCastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The first delivery only bumps the counter. Every later one sets the save button to
			// match the current network state.
			if (mBrocastTimes == 0) {
				mBrocastTimes++;
			} else if (NetUtils.isNetworkAlive(context)) {
				mSave.setEnabled(true);
			} else {
				mSave.setEnabled(false);
			}
		}
	}

	class ChangePwdTaskListener implements OADeamonTaskListener {

		@Override
		public void onResult(OADeamonTaskResult result) {
			// View updates are skipped once the activity is finishing, but the toast and the local
			// password update below still run.
			if(!isFinishing()) {
				mSave.setEnabled(true);
				mProgressBar.setVisibility(View.GONE);
			}

			// Only change-password results are handled. Result codes other than TaskError and
			// TaskComplete fall through with no message.
			if (result.getTaskType() == OADeamonTaskResult.TASK_CHANGEPASSWORD) {
				switch (result.getResultCode()) {
					case OADeamonTaskResult.TaskError:
						showToast("密码修改失败："+ result.getE().getMessage(), Toast.LENGTH_SHORT);

						break;
					case OADeamonTaskResult.TaskComplete:
						updateLocalPassword(mSavedPwd);
						showToast("密码修改成功", Toast.LENGTH_SHORT);
						if(isFinishing()){
							
						}else{
							mOldPassword.setText(null);
							mNewPassword.setText(null);
							mReNewPassword.setText(null);
						}

						break;
				}
			}
		}

	}

	/**
	 * Always updates the in-memory user. It writes a UID/WPWD row to USER_REMS, keyed by UID, only
	 * when the user has remember-password set, so the stored password stays in step with the new
	 * one.
	 */
	public  void updateLocalPassword(String savedPwd){
		//数据库，内存得到保存
		User user = ContextLogonManager.get(this).getLoggedUser();
		if (!user.isLogged()) {
			ContextLogonManager.get(this).restoreRememberedLoggedSession();
		}

		user.setPassword(savedPwd);
		if (user.isRemembePwd()) {
			ContentValues values = new ContentValues(2);
			values.put("UID", user.getUid());
			values.put("WPWD", savedPwd);
			DbUtils.saveDataToTableByKeyValue(AgentDataDbHelper.get(this).getWritableDatabase(), TBNAME, "UID", values);
		}
	}
	
	/**
	 * Checks the old password against the validate endpoint while a modal loading dialog is shown.
	 * On a "1" result it hides the old-password message and, when no is 1, goes on to
	 * updatePassword. On the wrong-credentials error message it shows an inline hint and clears
	 * the old field when no is 1. Any other error message is shown as a toast.
	 */
	private void requestUserPower(boolean hasFocus,final int no) {
		DialogUtils.showLoadingDialog(this, "", false);
		String url = "http://middleware.example:8090/hbmiddleware/appinterface/user/validate";
		OkHttpUtils
				.post()
				.url(url)
				.addParams("userName",
						ContextLogonManager.get(this).getLoggedUser().getUid())
				.addParams("password", mOldPassword.getText().toString())
				.build().execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						MyLogUtils.showLog("登录验证接口异常", e.toString());
						MyLogUtils.questUrlError(e.toString(),
								ChangePassword.this);
					}

					@Override
					public void onResponse(String response, int id) {
						MyLogUtils.showLog("登录验证接口", response);
						try {
							JSONObject jsonObject = JSONObject
									.parseObject(response);
							if ("1".equals(jsonObject.getString("result"))) {
								mOldPasswordMsg.setText(null);
								mOldPasswordLinear.setVisibility(View.GONE);
								//验证成功继续
								if(no == 1){
									updatePassword();
								}
								
							} else if ("用户名或密码输入错误!".equals(jsonObject
									.getString("errormsg"))) {
								if(no == 1){
									mOldPassword.setText(null);
								}
								ChangePersonalInfo.showMsg("旧密码输入错误", hasFocus,
										mOldPasswordMsg, ChangePassword.this);
							} else {
								MyLogUtils.showToas(ChangePassword.this,
										jsonObject.getString("errormsg"));

							}
							// The dialog is closed here, after whichever branch ran; a parse
							// exception skips this line and reports a server data error instead.
							DialogUtils.closeLoadingDialog();
						} catch (Exception e) {
							MyLogUtils.showLog("登录验证接口抛出异常", e.toString());
							MyLogUtils.questUrlError("服务器数据错误，请联系管理员！",
									ChangePassword.this);
						}
					}
				});
	}
}

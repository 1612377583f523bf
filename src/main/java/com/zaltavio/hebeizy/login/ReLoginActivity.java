/*
 * Shows a gesture-pattern lock screen that the user must pass to return to a session that is
 * already logged in, with fingerprint unlock as an optional alternative. onCreate asks the server
 * for the user type, which can start certificate status checks for CA users. It then wires the
 * pattern view's completion callback, builds the fingerprint callback and, when the stored switch
 * is on and the device qualifies, starts fingerprint listening. Last, it reports the device to the
 * server to learn whether it has been locked remotely. A correct pattern or a recognised finger
 * clears the lock status in SmartFront and finishes the screen, while five wrong patterns, a
 * confirmed "forgot pattern" dialog or a server lock reply wipe the session and local tables.
 */
package com.zaltavio.hebeizy.login;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.cert.InfosecCert;

import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.uis.BaseActivity;
import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_DEPARTMENT;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.SpUtil;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.main.bean.UserTypeBean;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.MessageDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;
import com.zaltavio.hebeizy.work.DemoMessageReceiver;
import com.zaltavio.hebeizy.work.GetSystemUtil;
import com.zaltavio.hebeizy.work.MyPushMsgReceiver;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 重新登录
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class ReLoginActivity extends BaseActivity {

	/**
	 * The pattern view also holds the stored pattern, so verifying, checking for an empty pattern
	 * and resetting all go through it.
	 */
	private LocusPassWordView lpwv;
	private TextView mAlertInfo, mRemainTimesInfo, mErrorInfo;
	private View mRootView;
	/**
	 * Wrong patterns entered in this activity instance; it starts at 0 and is never reset here, so
	 * logout fires when it reaches exactly 5.
	 */
	private int errorTimes = 0;

	/**
	 * Created and registered only when the user confirms changing the pattern (dialog 1), and null
	 * otherwise; onDestroy and the receiver itself check it so the receiver is not unregistered
	 * twice.
	 */
	private StopSelfBrroadCastReciver stopSelfBrroadCastReciver;
	/**
	 * Action the inner receiver listens for; a broadcast with it finishes this screen.
	 */
	public static final String ACTION_STOPSELF = "com.zaltavio.hebeizy.login.Action_Stopself";
	private MessageDialog qDialog;

	/**
	 * Created lazily in getCAInfo and reused on later calls.
	 */
	private InfosecCert infosecCert;

    // 指纹
	private KeyGenerator mKeyGenerator;
	private KeyStore mKeyStore;
	private Cipher defaultCipher;
	/**
	 * Signal for the crypto-backed authenticate call in openFingerprintMethod;
	 * sucessZhiwenyanzheng cancels it and sets it back to null.
	 */
	private CancellationSignal cancellationSignal;
	/**
	 * Set in chushihuaZhiwen; isFinger and startListening dereference it, so that method must run
	 * before them.
	 */
	FingerprintManager fingerprintManager;// 指纹管理
	/**
	 * Callback passed by startListening, built once in chushihuaZhiwen.
	 */
	FingerprintManager.AuthenticationCallback mSelfCancelled;
	boolean isLocked = false;
	private MessageDialog messageDialog;
	/**
	 * When false, the next onAuthenticationError skips its toast; the dialog's confirm button
	 * clears it before cancelling listening, and the error callback sets it back to true.
	 */
	boolean is_zdqx = true;
	/**
	 * Cleared when a help message is toasted so the next onAuthenticationFailed skips its own
	 * toast, giving one message per touch; reset to true after each failure.
	 */
	boolean is_ydgk = true;
	/**
	 * Shared by startListening and the fingerprint dialog's confirm button, which cancels it to
	 * stop listening.
	 */
	CancellationSignal mCancellationSignal = new CancellationSignal();
	/**
	 * Consecutive fingerprint failures; reset to 0 on an authentication error. When it is 4, help
	 * texts are not toasted, and at 5 the failure toast is skipped.
	 */
	int no_5ci = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.relogin_activity);

        // 查询用户类型
		checkUserType(ContextLogonManager.get(ReLoginActivity.this).getLoggedUser().getUid());

        mRootView = this.findViewById(R.id.rootView);

        // 解锁错误提示动画
		Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

		// The hint, remaining-count and error labels swap visibility on the first wrong pattern.
		mAlertInfo = (TextView) findViewById(R.id.alert_info);
		mRemainTimesInfo = (TextView) findViewById(R.id.error_remain_times);
		mErrorInfo = (TextView) findViewById(R.id.error_info);
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);

		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

			@Override
			public void onComplete(String mPassword) {
				// Correct pattern: clears the flag, rebinds push, clears the lock status, possibly
				// opens a pending chat, then finishes.
				if (lpwv.verifyPassword(mPassword)) {
					MyLogUtils.showLog("解锁","成功");
					// Clears the stored is_xiugaimm flag before leaving the lock screen.
					SpUtil.writeBoolean(ReLoginActivity.this, "is_xiugaimm", false);

					// 重新绑定推送
					String sys = GetSystemUtil.getSystem();
					// The push receiver is chosen by the system string from GetSystemUtil; any
					// unrecognised system falls back to the same MainActivity.getToken call as
					// sys_emui.
					if (sys.equals("sys_emui")) {
						MainActivity.getToken();
					} else if(sys.equals("sys_miui")) {
						DemoMessageReceiver.pushInfo(DemoMessageReceiver.mRegId);
					} else if (sys.equals("sys_flyme")) {
						MyPushMsgReceiver.pushInfo(MyPushMsgReceiver.PUSHID);
					} else {
						MainActivity.getToken();
					}

					SmartFront.changeLockStatus(false);

					// 如果IS_CLICKINFO为1表明是推送触发的解锁
					if (MainActivity.IS_CLICKINFO == 1) {
						MainActivity.IS_CLICKINFO = 0;
						// 如果IS_CLICKINFO_YANZHEG为1，不进入聊天界面
						if (MainActivity.IS_CLICKINFO_YANZHEG == 1){
							MainActivity.IS_CLICKINFO_YANZHEG = 0;
						}else{
							// The chat is started before finish() closes this screen, with the
							// peer id and name taken from MainActivity's static fields.
							Intent intent_chat = new Intent(SmartFront.applicationContext, ChatActivity.class);
							intent_chat.putExtra("oppositeUid", MainActivity.FROMJID);
							intent_chat.putExtra("oppositeName", MainActivity.FROMUSERNAME);
							intent_chat.putExtra("chatType", 0);
							startActivity(intent_chat);
						}
					}
					finish();
				} else {
					// Wrong pattern: count it, show the error state on the view and clear the
					// drawn pattern.
					errorTimes++;
					lpwv.error();
					lpwv.clearPassword();

					// Only on the first mistake are the hint hidden and the count and error labels
					// shown; later mistakes just update the text.
					if (errorTimes == 1) {
						mAlertInfo.setVisibility(View.GONE);
						mRemainTimesInfo.setVisibility(View.VISIBLE);
						mErrorInfo.setVisibility(View.VISIBLE);
					}

					mRemainTimesInfo.startAnimation(shakeAnimation);

					// Example: errorTimes 1 shows 4 tries left and errorTimes 4 shows 1; on the
					// fifth mistake the else-if branch calls logout(true).
					if (errorTimes <= 4 || lpwv.isPasswordEmpty()) {
						int remainTimes = 5 - errorTimes;
						mRemainTimesInfo.setText("密码错误，还可以再试" + remainTimes + "次");
					} else if (errorTimes == 5) {
						logout(true);
					}
					
				}
			}

			@Override
			public void onHelp() {
			}
		});

		// Fingerprint setup must run before isFinger below, which reads fingerprintManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 初始化指纹识别
			chushihuaZhiwen();
		}

		// 是否打开指纹解锁的开关
		boolean switchState = SpUtil.readBoolean(ReLoginActivity.this, "switch_state", false);
		// Listening starts only when the user enabled the switch_state preference and isFinger
		// finds permission, hardware and an enrolled finger; startListening is given null, so no
		// cipher is bound.
		if (switchState) {
			// 检查指纹的可用性
			if (isFinger()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					startListening(null);
				}
			}
		}

        // 根据服务器返回的状态值判断设备是否被锁定
		islock("");
	}


	/******************************************************************* 指纹begin */
	@TargetApi(Build.VERSION_CODES.M)
	private void openFingerprintMethod() {
		// 做权限检查，因为使用的是 android 6.0 开始引入的新 API
		if (22 < Integer.parseInt(Build.VERSION.SDK) && checkSelfPermission(android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
			// 检查指纹硬件和已录入的指纹
			if (fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
				// 弹出指纹提示框
				showZhiwenDialog();
				// This callback is a local variable that serves only the crypto-backed
				// authenticate call at the end of this method; it is separate from the
				// mSelfCancelled field used by startListening.
				FingerprintManager.AuthenticationCallback mSelfCancelled = new FingerprintManager.AuthenticationCallback() {
					@Override
					public void onAuthenticationError(int errMsgId, CharSequence errString) {
						MyLogUtils.showLog("onAuthenticationError", errMsgId + "  @  " + errString);
					}

					@Override
					public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
						MyLogUtils.showLog("onAuthenticationHelp", helpMsgId + "  @  " + helpString);
						// Only helpMsgId 5 shows a toast with the platform's help text; 1002 and
						// 1003 are ignored.
						if (helpMsgId == 1002) {
						} else if (helpMsgId == 1003) {
						} else if (helpMsgId == 5) {
                            //指纹传感器忙，请重试！
							Toast.makeText(ReLoginActivity.this, helpString, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // 指纹识别成功
						sucessZhiwenyanzheng();
					}

					@Override
					public void onAuthenticationFailed() {
						Toast.makeText(ReLoginActivity.this, "不能识别，请确定您有录入该指纹！", Toast.LENGTH_SHORT).show();
						MyLogUtils.showLog("onAuthenticationFailed", "onAuthenticationFailed");
					}
				};

				try {
					// A failure to obtain the keystore or key generator is rethrown unchecked,
					// which stops the activity instead of skipping fingerprint unlock.
					mKeyStore = KeyStore.getInstance("AndroidKeyStore");
				} catch (KeyStoreException e) {
					throw new RuntimeException("Failed to get an instance of KeyStore", e);
				}

				try {
					mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
				} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
					throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
				}
				//初始化KeyGenerator，用来后面的加密
				try {
					// The AndroidKeyStore must be loaded before use; the key is AES with CBC and
					// PKCS7 and needs user authentication, so its cipher becomes usable only after
					// a recognised finger.
					mKeyStore.load(null);
					KeyGenParameterSpec.Builder builder =
							new KeyGenParameterSpec.Builder("zaltavio", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
									.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
									.setUserAuthenticationRequired(true)
									.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// From API 24 on, enrolling a new fingerprint invalidates the key, so
						// reading or initialising it below fails after enrolment changes.
						builder.setInvalidatedByBiometricEnrollment(true);
					}
					mKeyGenerator.init(builder.build());
					mKeyGenerator.generateKey();
				} catch (CertificateException | NoSuchAlgorithmException
						| IOException | InvalidAlgorithmParameterException e) {
					e.printStackTrace();
				}
				try {
					// The transformation string repeats the block mode and padding the key was
					// generated with; they must match or init fails.
					defaultCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
							+ KeyProperties.BLOCK_MODE_CBC + "/"
							+ KeyProperties.ENCRYPTION_PADDING_PKCS7);
				} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
					throw new RuntimeException("创建Cipher对象失败", e);
				}
				try {
					// Reloads the store and reads back the key under the same fixed alias;
					// initialising in encrypt mode gives the CryptoObject its cipher, and any
					// failure is rethrown.
					mKeyStore.load(null);
					SecretKey key = (SecretKey) mKeyStore.getKey("zaltavio", null);
					defaultCipher.init(Cipher.ENCRYPT_MODE, key);
				} catch (IOException | NoSuchAlgorithmException | CertificateException
						| InvalidKeyException | UnrecoverableKeyException | KeyStoreException e) {
					throw new RuntimeException("初始化 cipher 失败", e);
				}
				cancellationSignal = new CancellationSignal();
				// Wrapping the cipher ties this authentication to the key; success reaches the
				// local callback, which calls sucessZhiwenyanzheng.
				fingerprintManager.authenticate(new FingerprintManager.CryptoObject(defaultCipher),
						cancellationSignal, 0, mSelfCancelled, null);
			}

		}
	}

	public void stopListening() {
	}
    /******************************************************************* 指纹end */

    protected void back() {
        // Clears the lock status and sends the user to the home screen; this activity is not
        // finished.
        SmartFront.changeLockStatus(false);
        Intent backhome = new Intent(Intent.ACTION_MAIN);
        backhome.addCategory(Intent.CATEGORY_HOME);
        backhome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(backhome);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs back(), but the event is still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no stored pattern there is nothing to verify, so the user is sent to set one and
        // this screen closes.
        if (lpwv.isPasswordEmpty()) {
            SetPasswordActivity.handAction(ReLoginActivity.this);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Button setPassword = (Button) findViewById(R.id.setPassword);
        Button losePassword = (Button) findViewById(R.id.losePassword);

        // Labels depend on whether a pattern is stored; the forgot button is hidden when there is
        // none to forget.
        if (lpwv.isPasswordEmpty()) {
            setPassword.setText("设置手势密码");
            losePassword.setVisibility(View.GONE);
        } else {
            setPassword.setText("修改手势密码");
            losePassword.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on every onStart and replace the earlier ones; ids 1 and 0
        // select the cases in onCreateDialog.
        setPassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });

        losePassword.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });
    }

    /**
     * Managed dialogs are cached per id by showDialog, so this builder runs once per id in an
     * activity instance.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case 0:
                // Id 0: confirming runs logout(false), clearing the session and local data.
                builder.setMessage(R.string.lose_password);

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(false);
                    }
                });

                builder.setNegativeButton("取消", null);
                break;
            case 1:
                builder.setMessage("本操作将重新设定屏幕密码锁，是否继续？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Id 1: the receiver is registered before SetPasswordActivity starts, so a
                        // later ACTION_STOPSELF broadcast finishes this screen.
                        stopSelfBrroadCastReciver = new StopSelfBrroadCastReciver();
                        IntentFilter filter = new IntentFilter(ACTION_STOPSELF);
                        registerReceiver(stopSelfBrroadCastReciver, filter);
                        SetPasswordActivity.handAction(ReLoginActivity.this);
                        ReLoginActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });
                builder.setNegativeButton("取消", null);
                break;
        }
        return builder.create();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	/**
	 * 注销
	 */
	protected void logout(boolean CA) {
		// 清空用户保存的邮箱地址和密码
		ContextLogonManager.get(this).setEmailaddress(null);
		// Clears the saved mail credentials and ends the logged-in session before local data is
		// wiped.
		ContextLogonManager.get(this).setEmailpassword(null);
		ContextLogonManager.get(getApplicationContext()).userLogout();

		// 清除好友表
		DataSupport.deleteAll(FriendsTable.class);

		// 清除下载的表
		DataSupport.deleteAll(B_COMPANY.class);
		// Wipes the downloaded company, department, employee-department and employee tables
		// through LitePal.
		DataSupport.deleteAll(B_DEPARTMENT.class);
		DataSupport.deleteAll(B_EMP_DEPT.class);
		DataSupport.deleteAll(B_EMPLOYEE.class);

		// 清除聊天消息表
		ChatDBHelper.getInstant(this).delectAllConversation();
		// Chat conversations and messages go too, and the stored pattern is reset to null so the
		// next lock screen finds none.
		ChatDBHelper.getInstant(this).delectAllMessage();
		lpwv.resetPassWord(null);

		// All activities, this one included, are closed first, so MainActivity is started in a new
		// task.
		BaseActivity.finishAllActivity();

		Intent intent = new Intent();

		intent.setClass(this, MainActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent);
	}

	private void checkUserType(final String userid) {
		String url = "http://portal.example:8090/middleware/appinterface/user/type";
		// Posts the user id as userName; errors are only logged and the stored user type stays as
		// it was.
		OkHttpUtils.post().url(url).addParams("userName", userid).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("xixi3","LoginActivity.java checkUserType onError e = " + e.getMessage());
			}

			@Override
			public void onResponse(String response, int id) {
				Gson gson = new Gson();
				// A result of "0" toasts the server's errormsg; any other result stores identity,
				// and only "CA" goes on to getCAInfo.
				UserTypeBean userTypeBean = gson.fromJson(response,UserTypeBean.class);
				if("0".equals(userTypeBean.result)){
					Toast.makeText(ReLoginActivity.this,userTypeBean.errormsg,Toast.LENGTH_SHORT).show();
				}else{
					ContextLogonManager.get(ReLoginActivity.this).setUsertype(userTypeBean.identity);
					if("COMMON".equals(userTypeBean.identity)){
						// 普通用户

					} else if("CA".equals(userTypeBean.identity)){
						// CA用户
						getCAInfo();
					}
				}
				Log.e("xixi3","LoginActivity.java checkUserType onResponse response = " + response);
			}
		});
	}

	public boolean initialization() {
		// The certificate checks in getCAInfo run only when this SDK initialisation returns true.
		boolean init = IMSSdk.initialization(this, "portal.example:8091", "attestationplatform_new", null);
		return init;
	}

	public void checkCAsyncStatus()  {
	}

	private void getCAInfo() {
		if(initialization()) {
			// Kept across calls so the certificate object is built only once.
			if(infosecCert==null) {
				infosecCert = new InfosecCert();
			}
			//证书别名
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(ReLoginActivity.this);
			// Alias read from the default SharedPreferences under "caname", with an empty string
			// as the default.
			String caname = shared.getString("caname", "");
			boolean isCAExist = infosecCert.checkCertExist(caname);

			if (isCAExist) {
				// 证书存在
				infosecCert.syncStatus(caname,new Handler.Callback(){
					@Override
					public boolean handleMessage(Message msg) {
						if (msg.arg1 == 1111) {
							int certStatu = (Integer) msg.obj;
							if (certStatu != 3){
								qDialog = new MessageDialog(ReLoginActivity.this, "提示",
										"CA证书验证失败，请联系管理员检查证书的状态是否有效！", false, "", null, "确定", new MessageDialogListener() {
									@Override
									public void onClick(View v) {
										switch (v.getId()) {
											case R.id.btn_right:
												// hide() keeps the dialog object for reuse, and
												// LoginActivity opens without finishing this screen.
												qDialog.hide();
												Intent intent = new Intent();
												intent.setClass(ReLoginActivity.this, LoginActivity.class);
												intent.putExtra("caReLogin", true);
												startActivity(intent);
												break;
											default:
												break;
										}
									}
								});
								qDialog.show();
							}
						} else {

							qDialog = new MessageDialog(ReLoginActivity.this, "提示",
									"证书已失效请重新注册！", false, "", null, "确定", new MessageDialogListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
										case R.id.btn_right:
											qDialog.hide();
											Intent intent = new Intent();
											intent.setClass(ReLoginActivity.this, LoginActivity.class);
											intent.putExtra("caReLogin", true);
											startActivity(intent);
											break;
										default:
											break;
									}
								}
							});
							qDialog.show();
						}
						return true;
					}
				});
			} else {
				// No certificate under that alias: toast and open LoginActivity flagged caReLogin,
				// leaving this screen in place.
				Toast.makeText(this, "在您的手机上没有找到CA证书，请从新登陆！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("caReLogin", true);
				startActivity(intent);
			}
		}
	}

    @Override
    protected void onDestroy() {
        // The receiver nulls this field itself when it fires, so the check keeps a second
        // unregister from happening here.
        if (stopSelfBrroadCastReciver != null) {
            unregisterReceiver(stopSelfBrroadCastReciver);
        }
        stopSelfBrroadCastReciver = null;
        // Stops the pattern view's timer and frees its bitmaps, then unbinds drawables below the
        // root view before super runs.
        lpwv.stopTimer();
        lpwv.recycleAllBitmap();
        BitmapUtil.unbindDrawablesSelf(mRootView);
        super.onDestroy();
    }

	/**
	 * 启动本页面
	 * 
	 * @param context
	 */
	public static void handAction(Context context) {
		// Static entry used elsewhere to show the lock screen through the given context.
		Intent intent = new Intent();
		intent.setClass(context, ReLoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 根据服务器返回的状态值判断设备是否被锁定
	 * @param str
	 */
	public void islock(final String str) {
		//上传服务器url
		String url_pushInfo = "http://portal.example:8090/middleware/appinterface/user/pushInfo";
		//创建jsonObject对象
		JSONObject jsonObj = new JSONObject();
		// The report holds the user id, a fixed OS string, the token argument (empty when called
		// from onCreate) and MainActivity.IMEI.
		try {
			//填充数据
			jsonObj.put("UID", ContextLogonManager.get(SmartFront.applicationContext).getLoggedUser().getUid());
			jsonObj.put("PHONEOS", "android");
			jsonObj.put("TOKEN", str);
			jsonObj.put("DEVICETOKEN", MainActivity.IMEI);

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("PushReceiverExample", "pushInfo  " + e.toString());
		} finally {
			isLocked = false;
		}

		//上传服务器
		OkHttpUtils.post().url(url_pushInfo).addParams("PUSHINFO", jsonObj.toString())
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e,int id) {
				isLocked = false;
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					//服务器返回数据
					String isLock = jsonObject.getString("isLock");

					//逻辑判断,1：已被锁定
					if ("1".equals(isLock)) {
						// isLock "1": ends the session and deletes the same tables as logout, but
						// does not reset the pattern or restart MainActivity; the dialog's button
						// finishes all activities.
						isLocked = true;

						//注销，清除数据
						ContextLogonManager.get(getApplicationContext()).userLogout();
						DataSupport.deleteAll(FriendsTable.class);
						DataSupport.deleteAll(B_COMPANY.class);
						DataSupport.deleteAll(B_DEPARTMENT.class);
						DataSupport.deleteAll(B_EMP_DEPT.class);
						DataSupport.deleteAll(B_EMPLOYEE.class);
						ChatDBHelper.getInstant(ReLoginActivity.this).delectAllConversation();
						ChatDBHelper.getInstant(ReLoginActivity.this).delectAllMessage();

						//弹窗提醒
						new AlertDialog.Builder(ReLoginActivity.this).setMessage("本设备已被锁定，微门户数据已清除。请联系系统管理员！").setCancelable(true)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												BaseActivity.finishAllActivity();
											}
										}).show();
					} else{
						isLocked = false;
					}
				} catch (JSONException e) {
					Log.e("PushReceiverExample", "push上传失败  " + response);
					e.printStackTrace();
				} finally {
					isLocked = false;
				}
			}
		});
	}

	public void chushihuaZhiwen() {
		// 获取 FingerprintManager
		fingerprintManager = getSystemService(FingerprintManager.class);
		mSelfCancelled = new FingerprintManager.AuthenticationCallback() {
			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				// Cancelling the shared signal also ends here, which is why the dialog's confirm
				// button clears is_zdqx first to suppress the too-many-attempts toast.
				MyLogUtils.showLog("多次指纹密码验证错误,不能再验证", errMsgId + "  @  " + errString);
				no_5ci = 0;
				if (is_zdqx) {
					MyLogUtils.showToas_l(ReLoginActivity.this,"指纹验证次数过多，请使用手势密码解锁！");
				}
				is_zdqx = true;
			}

			@Override
			public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
				MyLogUtils.showLog("指纹密码验证错误", helpMsgId + "  @  " + helpString);
				// Help ids 1001 to 1003 are ignored; other help texts are toasted unless no_5ci is
				// 4, and showing one clears is_ydgk so the matching failure toast is skipped.
				if (helpMsgId == 1001) {
				} else if (helpMsgId == 1002) {
				} else if (helpMsgId == 1003) {
				} else {
					if (no_5ci == 4) {
					} else {
						MyLogUtils.showToas(ReLoginActivity.this, helpString.toString());
						is_ydgk = false;
					}
				}
			}

			@Override
			public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
				MyLogUtils.showLog("指纹识别成功", result.toString());
				sucessZhiwenyanzheng();
			}

			@Override
			public void onAuthenticationFailed() {
				MyLogUtils.showLog("指纹识别失败", "指纹识别失败");
				// Example: failures one to four toast the failure text unless a help toast just
				// ran; the fifth does not, because no_5ci is then 5.
				no_5ci = no_5ci + 1;
				if (is_ydgk) {
					if (no_5ci != 5) {
						MyLogUtils.showToas(ReLoginActivity.this, "指纹识别失败!");
					}
				}
				is_ydgk = true;
			}
		};
	}

	/**
	 * 检查指纹的可用性
	 *
	 */
	public boolean isFinger() {
		// True only when permission, hardware and an enrolled fingerprint are all present;
		// fingerprintManager must already be set.
		boolean flag = false;
		// 判断是否自检指纹权限
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
			MyLogUtils.showLog("指纹", "有指纹权限");
			// 检查传感器硬件
			if (fingerprintManager.isHardwareDetected()) {
				MyLogUtils.showLog("指纹", "有指纹模块");
				MyLogUtils.showLog("指纹", "已开启锁屏密码");
				// 检查是否已录入指纹
				if (fingerprintManager.hasEnrolledFingerprints()) {
					// 准备开始指纹识别
					MyLogUtils.showLog("指纹", "已录入指纹");
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * 开启指纹识别
	 *
	 * @param cryptoObject null
	 */
	public void startListening(FingerprintManager.CryptoObject cryptoObject) {
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
			MyLogUtils.showLog("初始化指纹识别","初始化指纹识别");
			// The argument is passed straight through, and the shared signal and callback are
			// used; the dialog appears only after authentication starts, and nothing happens
			// without permission.
			fingerprintManager.authenticate(cryptoObject, mCancellationSignal, 0, mSelfCancelled, null);
			showZhiwenDialog();
		}
	}

	public void showZhiwenDialog() {
		// Each call builds a new dialog and overwrites messageDialog, so dismissZhiwenDialog only
		// closes the latest one.
		messageDialog = new MessageDialog(ReLoginActivity.this, null,
				"指纹解锁已经开启，您可以通过指纹解锁登录！", false, "", null, "确定", new MessageDialogListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_right:
						dismissZhiwenDialog();
						is_zdqx = false;
						// is_zdqx is cleared before cancel so the error callback that follows
						// skips its toast.
						mCancellationSignal.cancel();
						MyLogUtils.showToas(ReLoginActivity.this, "指纹解锁已取消！");
						break;
					default:
						break;
				}
			}
		});
		messageDialog.show();
	}

	public void dismissZhiwenDialog() {
		// Does nothing when no dialog was created or it is already closed.
		if (messageDialog != null) {
			if (messageDialog.isShowing()) {
				messageDialog.dismiss();
			}
		}
	}

	public void sucessZhiwenyanzheng() {
		dismissZhiwenDialog();
		MyLogUtils.showToas(this, "指纹识别成功");
		// Clears the lock status like a correct pattern, but without the push rebinding or
		// pending-chat handling of the pattern path.
		SmartFront.changeLockStatus(false);

		if (cancellationSignal != null) {
			cancellationSignal.cancel();
			cancellationSignal = null;
		}
		finish();
	}

	/**
	 * 发出广播修改密码成功
	 *
	 */
	private void sendBroadcast_xgmm() {
		// Sends a plain broadcast with this action and no extras.
		Intent it = new Intent("com.zaltavio.hebeizy.broadcastrecevier_loginpassworddialog");
		sendBroadcast(it);
	}
/**********************************************************************************************指纹end*/

	class StopSelfBrroadCastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Unregisters itself and clears the field so onDestroy skips a second unregister, then
			// finishes this screen.
			if (stopSelfBrroadCastReciver != null) {
				unregisterReceiver(stopSelfBrroadCastReciver);
			}
			stopSelfBrroadCastReciver = null;
			finish();
		}
	}
}

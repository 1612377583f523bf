/*
 * Shows the installed version and checks the server for a newer build. onCreate fills the version
 * text, then checkVersion opens a loading dialog, reads this package's version and queries the
 * server on a worker thread. The worker stores the reply in fields and posts a UI task through
 * handler1 that reveals the update button when a download address came back. Tapping the button
 * asks for confirmation and passes downAddress to AutoUpdateApk. The downloaded apk is installed
 * only if its package name and signature set match this app.
 */
package com.zaltavio.hebeizy.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.connect.BaseActivity;
import com.zaltavio.hebeizy.publiccloud.widget.ServerURL;
import com.zaltavio.hebeizy.update.AutoUpdateApk;
import com.zaltavio.hebeizy.update.InstallInterface;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.view.TopBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AboutOurActivity extends BaseActivity {
	private TextView currentVersion;
	private TextView tv_fx;
	/**
	 * Installed versionName, set only on the active check path and compared, as a number, in the
	 * UI task.
	 */
	private String v="";
	private String versionNo;
	private String versionUrl="";
	/**
	 * Download address from the server; written on the worker thread and read later by the update
	 * button, null until a check succeeds.
	 */
	private String downAddress;
	private List<NameValuePair> list;
	private int versioncode;
	private int hardUpdate;
	/**
	 * Created with the activity on the main thread, so posts to it run on the UI thread, where the
	 * worker hands its results.
	 */
	Handler handler1 = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutour);
		initView();
		initData();
		// Type "1" is the active check, which also reads the installed version into v and
		// versioncode.
		checkVersion("1");
	}
	private void initView() {
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("关于");
		topBar.setTopBarListener(new TopBar.TopBarListener() {

			@Override
			public void onPageHelpClick() {

			}

			@Override
			public void onPageBackClick() {
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		currentVersion = (TextView) findViewById(R.id.tv_version);
		tv_fx = (TextView) findViewById(R.id.atyat_tv_fx);
		tv_fx.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(AboutOurActivity.this)
				.setMessage("确定要更新当前版本吗？")
				.setCancelable(true)
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						install(downAddress);
					}		
				}).show();
				
			}
		});
	}
	
	private void initData() {
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Adds a V prefix: versionName "1.2" shows as 当前版本:V1.2.
			currentVersion.setText("当前版本:V" + pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查更新
	 *@param type 1主动  2被动
	 */
	private void checkVersion(String type){
		// The loading dialog opens before the network check; with no network it is closed at
		// once.
		DialogUtils.showLoadingDialog(this, "", false);
		if(NetUtils.isNetworkAlive(this)){
			//主动更新才会去获取app相关信息
			if(type.equals("1")){
			    PackageInfo pi;
			    try {
			        pi=getPackageManager().getPackageInfo(getPackageName(), 0);
			        v = pi.versionName;
			        versioncode=pi.versionCode;
			    } catch (Exception e) {
			        e.printStackTrace();
			    }
			}
		    // The network call runs off the main thread, after a one-second pause.
		    new Thread(new Runnable() {

		        @Override
		        public void run() {
		            HttpGet request = new HttpGet(versionUrl);
		            String result = null;
		            try {
		                //休眠1S
		                Thread.sleep(1000);
		                list = new ArrayList<NameValuePair>();
		                list.add(new BasicNameValuePair("type", "android"));
		                // Posts type=android to the version endpoint; a null or non-JSON reply
		                // throws inside the try and goes to the catch below.
		                result = ServerURL.newCus(AboutOurActivity.this,list,handler1,"appinterface/appversion/obj");
		                JSONObject json = new JSONObject(result);
		                String resultType = json.optString("result");
		                Log.i("aaa", "json=  "+json);
		                // Only result "1" goes on; any other value just closes the
		                // loading dialog.
		                if(resultType.equals("1")){
		                	// A missing appVersion object makes these calls throw
		                	// NullPointerException, which the outer catch handles.
		                	versionNo = json.optJSONObject("appVersion").optString("versionNo");
		    				downAddress = json.optJSONObject("appVersion").optString("url");
		    				MyLogUtils.showLog("微门户apk地址",downAddress);
		    				hardUpdate = json.optJSONObject("appVersion").optInt("hardUpdate");
		    				handler1.post(new Runnable() {								
								@Override
								public void run() {
									try {
										// Example: versionNo "V2.1" parses to 2.1 and v "2.0" to
										// 2.0; the two values are only logged and do not decide
										// visibility.
										double d1 = Double.valueOf(versionNo.replace("V", ""));
										double d2 = Double.valueOf(v);
										Log.e("xixi3", "d1 = "+d1+", d2 = "+d2);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									// The button is shown whenever the server sent a non-empty
									// address, whatever the version numbers are.
									if ( !TextUtils.isEmpty(downAddress)) {
										tv_fx.setVisibility(View.VISIBLE);
								}
								DialogUtils.closeLoadingDialog();
								}
							});
		                } else {
		                	handler1.post(new Runnable() {
								@Override
								public void run() {
									DialogUtils.closeLoadingDialog();
								}
							});
		                }
		            } catch (Exception e) {
		            	DialogUtils.closeLoadingDialog();
		            	e.printStackTrace();
		            }
		        }
		    }).start();
		} else {
			DialogUtils.closeLoadingDialog();
		}
	}	
	//取apk并安装
		public void install(final String appurl) {
			AutoUpdateApk down = new AutoUpdateApk(AboutOurActivity.this, appurl, false);
			down.execute(new InstallInterface() {
				@Override
				public void install(String apkPath) {
					if (!isSignedAsThisApp(apkPath)) {
						Log.e("AboutOurActivity", "apk package or signature does not match: " + apkPath);
						return;
					}
					MainActivity.installApk(AboutOurActivity.this, apkPath);
				}
			});
		}

		/**
		 * Returns true only when the archive parses, has this app's package name, and its
		 * signature set equals the installed one's; empty path, missing signatures or any
		 * exception give false. Sets are compared as wholes, so an archive carrying one extra
		 * certificate fails.
		 */
		private boolean isSignedAsThisApp(String apkPath) {
			if (TextUtils.isEmpty(apkPath)) {
				return false;
			}
			try {
				PackageManager pm = getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
				if (archive == null || !getPackageName().equals(archive.packageName)) {
					return false;
				}
				PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				if (archive.signatures == null || archive.signatures.length == 0
						|| own.signatures == null || own.signatures.length == 0) {
					return false;
				}
				return new HashSet<Signature>(Arrays.asList(archive.signatures))
						.equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
}

/*
 * Shows information about a newer app version from UpgradeManager and lets the user download it.
 * onCreate may close at once: when an upgrade intent arrives after the download has finished, it
 * hands off to downUpgradeApp, and it also closes when no download is possible. Otherwise it fills
 * in the title with the current and new versions, a forced-update note and a WebView of the new
 * features. The download button checks the connection. On Wi-Fi it downloads and closes; on
 * another network it asks first through the NO_WIFI dialog; with no network it shows the
 * NO_NETWORK dialog with settings, retry and cancel buttons.
 */
package com.zaltavio.android.uis;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.surekam.android.R;
import com.zaltavio.android.apps.AppInfo;
import com.zaltavio.android.apps.UpgradeManager;
import com.zaltavio.android.utils.AppUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.ResUtils;
import com.zaltavio.android.utils.StringUtils;

/**
 * 显示软件版本升级信息，提供更新功能
 */
public class UpgradeActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int NO_NETWORK = 1;
	
	private static final int NO_WIFI = 2;

	private UpgradeManager upgradeMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		upgradeMgr = UpgradeManager.get(this);
		Intent intent = getIntent();
		
		// finish() only schedules the close, so the rest of onCreate still runs after either
		// branch.
		if(upgradeMgr.isUprageIntent(intent) && upgradeMgr.isFinishedDown()){
			setIntent(intent);
			upgradeMgr.downUpgradeApp();
			finish();
		}else if(!upgradeMgr.ifCanDownloadApp()){
			finish();
		}

		setContentView(R.layout.upgrade);
		TextView titleView = (TextView) findViewById(R.id.title);
		WebView webView = (WebView) findViewById(R.id.new_function);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		
		AppInfo appInfo = upgradeMgr.getUpgradeAppInfo();
		
		// Only the value 1 adds the forced-update note; any other value leaves that view as the
		// layout defines it.
		if(appInfo.forceUp==1){
			TextView forceUpTV = (TextView) findViewById(R.id.forceUp);
			forceUpTV.setText("本次更新为必须更新，否则某些功能将无法正常使用！");
		}
		
		if(StringUtils.hasText(appInfo.title)){
			titleView.setText(appInfo.title);
			// For version name 2.1 and code 21 the line ends in 2.1(r21); the next line uses the
			// same format for the new version.
			titleView.append("\n当前软件版本号："+AppUtils.getVersionName() + "(r"+ AppUtils.getVersionCode() +")");
			titleView.append("\n最新软件版本号："+appInfo.versionName + "(r"+ appInfo.versionCode +")");
		}
		if(StringUtils.hasText(appInfo.newFunctionUrl)){
			webView.loadUrl(appInfo.newFunctionUrl);
		}else{
			// With no URL, the bundled versioncontent.html asset is shown instead.
			webView.loadUrl("file:///android_asset/versioncontent.html");
		}
		
		findViewById(R.id.download).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}
	
	public void onClick(View v) {
		if(v.getId() == R.id.download){
			update();
		}else if(v.getId() == R.id.cancel){
			finish();
		}
	}
	
	private void update(){
		 Intent intent = getIntent();
		 
		// Nothing happens when the intent is not an upgrade intent.
		if(upgradeMgr.isUprageIntent(intent)){
			if(NetUtils.isNetworkAlive(this)){
				if(NetUtils.isWifiAlive(this)){
					upgradeMgr.downUpgradeApp();
					finish();
				}else{
					showDialog(NO_WIFI);
				}
			}else{
				showDialog(NO_NETWORK);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog keeps each dialog it creates, so this method builds a given id's dialog once
		// and later calls show the same one again.
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id) {
		case NO_NETWORK:
			String dlTitle = ResUtils.getString(this, R.string.mobdits_network_error_title);
			String dlInfo = ResUtils.getString(this, R.string.mobdits_network_error_info);
			String dlSetup = ResUtils.getString(this, R.string.mobdits_button_setup_network);
			String dlCancel = ResUtils.getString(this, R.string.mobdits_button_cancel);
			String dlRetry = ResUtils.getString(this, R.string.mobdits_button_retry);
			
			builder.setIcon(android.R.drawable.stat_notify_error).setTitle(dlTitle)
			.setMessage(dlInfo).setCancelable(true).setNeutralButton(dlSetup,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							NetUtils.launchNetworkSetup(UpgradeActivity.this);
						}
					}).setPositiveButton(dlRetry,
					new DialogInterface.OnClickListener() {
						// Retry only closes the dialog; the user taps download again, which checks
						// the network afresh.
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					})
					.setNegativeButton(dlCancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							UpgradeActivity.this.finish();
						}
					});

			dialog = builder.create();
			break;
		case NO_WIFI:
			dlTitle = ResUtils.getString(this, R.string.mobdits_network_confirm);
			dlInfo = ResUtils.getString(this, R.string.mobdits_notwifi_warning);
			String dlContinue = ResUtils.getString(this, R.string.mobdits_button_continue);
			dlCancel = ResUtils.getString(this, R.string.mobdits_button_cancel);

			builder.setIcon(android.R.drawable.stat_notify_error).setTitle(dlTitle)
			.setMessage(dlInfo).setCancelable(true).setPositiveButton(dlContinue,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Continue downloads over the non-Wi-Fi connection the user has just
							// accepted, then closes the screen.
							upgradeMgr.downUpgradeApp();
							dialog.dismiss();
							UpgradeActivity.this.finish();
						}
					}).setNegativeButton(dlCancel,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							UpgradeActivity.this.finish();
						}
					});

			dialog = builder.create();
			break;
		default:
			// Other ids fall back to the superclass.
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}
}

/*
 * Shows a gesture-pattern lock over another app and handles the two ways out of it. A drawn
 * pattern is checked by the pattern view: a match clears the lock status through
 * SmartFront.changeLockStatus(false) and finishes, while a mismatch flashes the error state,
 * clears the pattern and shows a toast. Back, from the top bar or the hardware key, also clears
 * the lock status but first sends the user to the home screen. The locked app's package name can
 * arrive as an intent extra and is turned into its label for display. onDestroy stops the view's
 * timer and frees its bitmaps and the root background.
 */
package com.zaltavio.hebeizy.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.utils.BitmapUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.AppProtectLockSecurityActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.view.TopBar;

import java.io.InputStream;

// 用于其他应用锁屏
public class OtherAppProtectActivity extends AppProtectLockSecurityActivity {
	/** 具体解锁哪个 应用 的名称 */
	public static final String APP_NAME = "com.zaltavio.hebeizy.login.OtherAppProtectActivity.APP_NAME";

	/**
	 * Pattern view that records the drawn pattern, verifies it against the stored password and
	 * draws the error state.
	 */
	private LocusPassWordView lpwv;
	private View mRootView;
	private TextView mAppName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otherapp_protect_activity);
		mRootView = findViewById(R.id.rootView);
		mAppName = (TextView) findViewById(R.id.app_name);
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("保护密码");
		topBar.setBackButtonBackText("退出");
		topBar.setPageHelpVisible(View.VISIBLE);
		// The later call wins, so the help icon ends up hidden.
		topBar.setPageHelpVisible(View.GONE);
		topBar.setTopBarListener(new TopBar.TopBarListener() {
			@Override
			public void onPageBackClick() {
				back();
			}

			@Override
			public void onPageHelpClick() {
			}
		});
		BitmapFactory.Options options = new BitmapFactory.Options();
		InputStream mps2 = this.getResources().openRawResource(R.drawable.beijing_icon1);
		// A sample size of 2 decodes the background at half width and half height, a quarter of
		// the pixels, to save memory.
		options.inSampleSize = 2;
		Bitmap map2 = BitmapFactory.decodeStream(mps2, null, options);
		mRootView.setBackgroundDrawable(new BitmapDrawable(getResources(), map2));
		lpwv = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				// Both branches leave the screen usable: a match ends the lock, a miss resets the
				// view so the user can draw again at once.
				if (lpwv.verifyPassword(mPassword)) {
					SmartFront.changeLockStatus(false);
					finish();
				} else {
					lpwv.error();
					lpwv.clearPassword();
					Toast.makeText(OtherAppProtectActivity.this, "密码输入错误,请重新输入", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onHelp() {
			}
		});
		// The extra is optional; if it is missing or the label lookup returns null, the layout's
		// own text stays in place.
		String appPackageName = getIntent().getStringExtra(APP_NAME);
		if (StringUtils.hasText(appPackageName)) {
			String appName = getProgramNameByPackageName(appPackageName);
			if (StringUtils.hasText(appName)) {
				mAppName.setText(appName);
			}
		}
	}
	
	/**
	 * Resolves an installed package's user-visible label and returns null when the package is not
	 * found, since NameNotFoundException is caught and only printed.
	 */
	public String getProgramNameByPackageName(String packageName) {
		PackageManager pm = getPackageManager();
		String name = null;
		try {
			name = pm.getApplicationLabel(
					pm.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * Leaving by back goes to the launcher rather than the locked app; the NEW_TASK flag starts
	 * home in its own task before this screen finishes.
	 */
	protected void back() {
		SmartFront.changeLockStatus(false);
		Intent backhome = new Intent(Intent.ACTION_MAIN);
		backhome.addCategory(Intent.CATEGORY_HOME);
		backhome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(backhome);
		finish();
	}

	/**
	 * Back runs back() and then still falls through to super.onKeyDown, so the superclass also
	 * receives the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped before the bitmaps are recycled so it cannot draw with freed
		// bitmaps.
		lpwv.stopTimer();
		lpwv.recycleAllBitmap();
		BitmapUtil.unbindDrawablesSelf(mRootView);
		super.onDestroy();
	}

	/**
	 * Starts the screen without the APP_NAME extra, so no app label is filled in.
	 */
	public static void handAction(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, OtherAppProtectActivity.class);
		context.startActivity(intent);
	}
}

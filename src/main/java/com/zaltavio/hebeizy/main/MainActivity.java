package com.zaltavio.hebeizy.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.zaltavio.android.MobDits;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.BaseFrontMain;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.Logo;
import com.zaltavio.hebeizy.SpUtil;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatClubListFragment;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatProvider;
import com.zaltavio.hebeizy.contact.ContactAndChatGroup;
import com.zaltavio.hebeizy.main.bean.CompanyImageBean;
import com.zaltavio.hebeizy.main.adapter.FragmentTabAdapter;
import com.zaltavio.hebeizy.mqtt.MyMqttService;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.DemoMessageReceiver;
import com.zaltavio.hebeizy.work.MyString;
import com.zaltavio.hebeizy.work.WorkFrag;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * 主界面: the tabs home (HomePageFragment), work (WorkFrag), contacts (ContactAndChatGroup), clubs
 * (ChatClubListFragment) and me (PersonalInfoFragment); the unread chat count over the clubs tab.
 * A user with no session is sent to the login screen by the base class first.
 */
public class MainActivity extends BaseFrontMain {
	public static final String CLOSE_PANEL_ACTION = "com.zaltavio.hebeizy.closepanel";
	public static final String NOSHOWRELOGIN = "com.zaltavio.hebeizy.main.NOSHOWRELOGIN";

	/** The running main screen, a context for screens that have just closed. */
	public static MainActivity mainActivity;
	/** The device's id, sent with the push token. */
	public static String IMEI = "";
	/** 1 while the main screen was opened from a chat notification (the lock screen then opens the chat). */
	public static int IS_CLICKINFO = 0;
	/** 1 when that notification was a friend request, which opens no chat. */
	public static int IS_CLICKINFO_YANZHEG = 0;
	/** The sender of the notification that opened the main screen. */
	public static String FROMJID = "";
	public static String FROMUSERNAME = "";
	/** The last known location. */
	public static double latitude = 0;
	public static double longitude = 0;
	public static LocationService locationService;

	private RadioGroup mTabs;
	private FragmentTabAdapter mTabAdapter;
	private UnreadCountPopWindow mUnreadPop;
	private ContentObserver mConverObserver;
	private boolean hasFocus = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = this;
		setContentView(R.layout.main_tab_activity);
		mTabs = (RadioGroup) findViewById(R.id.main_tabs);
		mUnreadPop = new UnreadCountPopWindow((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE),
				R.layout.pop_dot_number);
		IMEI = readDeviceId();
		readNotificationExtras(getIntent());
		if (ContextLogonManager.get(this).isUserLogged()) {
			initTabs();
		}
	}

	/** The session is there (restored or just logged): the tabs, services and location. */
	private void initTabs() {
		if (mTabAdapter != null) {
			return;
		}
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new HomePageFragment());
		fragments.add(new WorkFrag());
		fragments.add(new ContactAndChatGroup());
		fragments.add(new ChatClubListFragment());
		fragments.add(new PersonalInfoFragment());
		mTabAdapter = new FragmentTabAdapter(this, fragments, R.id.main_content, mTabs, getSupportFragmentManager());
		mTabAdapter.setCheck(0);
		App.load(new DBDataFrom(this), this);

		mConverObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				showUnreadCount();
			}
		};
		getContentResolver().registerContentObserver(ChatProvider.CONTENT_CONV_URI, true, mConverObserver);

		startService(new Intent(this, IMService.class));
		MyMqttService.handAction(this);
		if (locationService == null) {
			locationService = new LocationService(getApplicationContext());
		}
		locationService.start();
		downloadCompanyAd();
	}

	/**
	 * The start screen's ad: the company page's image of the user's company, kept for Logo's next
	 * start (its file under Logo.GUANGGAO_DIR, its name in guanggao_name_spf).
	 */
	private void downloadCompanyAd() {
		String uid = ContextLogonManager.get(this).getLoggedUser().getUid();
		B_EMPLOYEE employee = TextUtils.isEmpty(uid) ? null : LitePalManager.getInstance().queryUserWithUsername(uid);
		if (employee == null) {
			return;
		}
		B_EMP_DEPT empDept = DataSupport.where("USERID = ?", employee.USERID).findFirst(B_EMP_DEPT.class);
		if (empDept == null || TextUtils.isEmpty(empDept.COMPANYID)) {
			return;
		}
		MobDits.myID = empDept.COMPANYID;
		OkHttpUtils.post().url("http://portal.example:8090/hbmiddleware/appinterface/user/companyPage")
				.addParams("companyId", empDept.COMPANYID).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						MyLogUtils.showLog("MainActivity", "广告页错误  " + e);
					}

					@Override
					public void onResponse(String response, int id) {
						CompanyImageBean bean = new Gson().fromJson(response, CompanyImageBean.class);
						if (bean == null || !"1".equals(bean.result) || bean.companyPage == null
								|| TextUtils.isEmpty(bean.companyPage.image2)) {
							SpUtil.writeString(MainActivity.this, MyString.GUANGGAO_NAME_SPF, "");
							return;
						}
						String url = bean.companyPage.image2;
						final String fileName = url.substring(url.lastIndexOf("/") + 1);
						OkHttpUtils.get().url(url).build().execute(new FileCallBack(Logo.GUANGGAO_DIR, fileName) {
							@Override
							public void onError(Call call, Exception e, int id) {
								MyLogUtils.showLog("MainActivity", "广告图片下载失败  " + e);
							}

							@Override
							public void onResponse(File response, int id) {
								SpUtil.writeString(MainActivity.this, MyString.GUANGGAO_NAME_SPF, fileName);
							}
						});
					}
				});
	}

	@Override
	protected void onFirstSuccessAgentLogged() {
		super.onFirstSuccessAgentLogged();
		initTabs();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readNotificationExtras(intent);
		if (CLOSE_PANEL_ACTION.equals(intent.getAction()) && mTabAdapter != null) {
			mTabAdapter.setCheck(0);
		}
	}

	private void readNotificationExtras(Intent intent) {
		if (intent.hasExtra("oppositeUid")) {
			FROMJID = intent.getStringExtra("oppositeUid");
			FROMUSERNAME = intent.getStringExtra("oppositeName");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUnreadCount();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.hasFocus = hasFocus;
		showUnreadCount();
	}

	/** The unread chat messages of all conversations, over the clubs tab. */
	private void showUnreadCount() {
		if (mTabAdapter == null) {
			return;
		}
		mUnreadPop.setCount(ChatDBHelper.getInstant(this).countAllUnreadCount());
		mUnreadPop.show(hasFocus, mTabs.getChildAt(3));
	}

	@Override
	protected void onDestroy() {
		if (mUnreadPop.isShowing()) {
			mUnreadPop.dismiss();
		}
		if (mConverObserver != null) {
			getContentResolver().unregisterContentObserver(mConverObserver);
		}
		if (locationService != null) {
			locationService.stop();
		}
		if (mainActivity == this) {
			mainActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void versionInfoUpdate() {
		MyLogUtils.showLog("MainActivity", "基础数据版本信息已更新");
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	private String readDeviceId() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			MyLogUtils.showLog("MainActivity", "IMEI " + e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** Back to the main screen, closing the screens above it. */
	public static void handMainActivityAction(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(NOSHOWRELOGIN, true);
		context.startActivity(intent);
	}

	/** Back to the main screen on its first tab. */
	public static void handMainActivityActionClosePanel(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.setAction(CLOSE_PANEL_ACTION);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra(NOSHOWRELOGIN, true);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	/** Binds the push channel again: the registration id this phone got is sent with the user. */
	public static void getToken() {
		DemoMessageReceiver.pushInfo(DemoMessageReceiver.mRegId);
	}

	/** The last known location as "latitude,longitude". */
	public static String getBaiduLocation() {
		if (locationService != null) {
			locationService.start();
		}
		return latitude + "," + longitude;
	}

	/** Hands a downloaded package to the system installer. */
	public static void installApk(Context context, String apkPath) {
		if (context != null && !TextUtils.isEmpty(apkPath)) {
			File file = new File(apkPath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri apkUri = FileProvider.getUriForFile(context, "com.zaltavio.hebeizy.fileprovider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Keeps latitude and longitude up to date from the device's location while started. */
	public static class LocationService implements LocationListener {
		private final LocationManager manager;
		private boolean started;

		public LocationService(Context context) {
			manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}

		@SuppressLint("MissingPermission")
		public void start() {
			if (started || manager == null) {
				return;
			}
			try {
				for (String provider : manager.getProviders(true)) {
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						onLocationChanged(last);
					}
					manager.requestLocationUpdates(provider, 60000, 100, this);
				}
				started = true;
			} catch (SecurityException e) {
				MyLogUtils.showLog("MainActivity", "定位权限 " + e);
			}
		}

		public void stop() {
			if (started) {
				manager.removeUpdates(this);
				started = false;
			}
		}

		@Override
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}

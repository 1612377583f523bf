/*
 * Shows a paged drag-and-drop grid of icons for locally stored client apps and their channels,
 * with a row of radio-button tabs (one per app) kept in step with the grid's pages. On creation it
 * reads apps, channels and icons from the local database and builds either a placeholder view or
 * the full view. On start and after login it chooses what to pull from the server: a finished
 * client-app sync starts a channel sync, and a finished channel sync rebuilds the view, records
 * local channel versions and starts a channel-info sync. That last sync recounts new items on a
 * worker thread and pushes refreshed icons to the UI. Per-app channel versions live in two
 * SharedPreferences files keyed by app code, one holding the local version and one the server's
 * last reported version.
 */
package com.zaltavio.hebeizy.cms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.zaltavio.android.agents.AgentSecurityException;
import com.zaltavio.android.agents.AgentServiceURLs;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.Channel;
import com.zaltavio.android.myentity.ClientApp;
import com.zaltavio.android.myentity.InstalledApp;
import com.zaltavio.android.myentity.MyIcon;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.deamon.OtherAppListDeamonTaskResult;
import com.zaltavio.hebeizy.deamon.OtherAppListTaskListener;
import com.zaltavio.hebeizy.main.App;
import com.zaltavio.hebeizy.view.MainApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.json.JSONException;

public class CMSWordCenter extends MySecurityInterceptActivity implements
		OnClickListener {
	public static final String RESTART_APP = "com.zaltavio.hebeizy.main.RESTARTAPP";

	/**
	 * Message codes for mUpDateHandler; each one starts a different server sync.
	 */
	private static final int UPDATACLIENTAPP = 1;
	private static final int UPDATACHANNEL = 2;

	/**
	 * When the launching intent carries this action, onCreate builds the view and then finishes at
	 * once.
	 */
	public static final String CLOSE_APP = "com.zaltavio.hebeizy.main.CLOSEAPP";
	public static final String NOSHOWRELOGIN = "com.zaltavio.hebeizy.main.NOSHOWRELOGIN";
	public static final String CLOSE_PANEL_ACTION = "com.zaltavio.hebeizy.closepanel";

	public static final int PHOTO_SET_REQUEST = 100;

	public static boolean isMainActivityRunning = false;
	private DbDataQueryHelper mDataQueryHelper;
	/**
	 * Both preference files map an app code to an int version: the first holds the version held
	 * locally, the second the version the server last reported; missing keys read as 0.
	 */
	private SharedPreferences appCurrentVerSp;
	private SharedPreferences appServerVerSp;
	/**
	 * Editors are kept for reuse, and nothing they hold is persisted until commit is called.
	 */
	private SharedPreferences.Editor cspEditor;
	private SharedPreferences.Editor sspEditor;
	/**
	 * Enabled client apps, reassigned by onSuccessAgentLogged and getRemoteChannel and read by the
	 * listeners and by the worker thread started after login.
	 */
	private List<ClientApp> cpps;
	private FrameLayout mTabpage;
	/**
	 * Position of the checked tab, or -1 when none is checked; tab view ids equal their positions.
	 */
	private int mCheckedId = -1;
	private MainApplication app;
	private String CURRENT_PAGE_KEY = "CURRENT_PAGE_KEY";
	private String mUid = "";
	private View mAppLayout;

	private ImageView pageArrows;
	private List<Channel> channels;
	private DataDaemonTaskHelper mDaemonTaskHelper;
	private Button mRefreshBtn;
	private ProgressBar mRefreshProgress;
	private TextView currentPageName;
	/**
	 * Counts completed channel syncs and is only written to the log.
	 */
	private int appCount = 0;
	private final String SYNTAG = "下载任务:";
	/**
	 * Incremented on every onRestart.
	 */
	private int showHintStatus = 0;
	private List<MyIcon> myIcons;
	private ProgressBar mRefreshProgressBar;
	private TextView goBack;
	private TextView txtHint;


	/**
	 * Created on the thread that builds the activity, so messages sent from the login worker
	 * thread are handled there, and each sync task is posted from that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mUpDateHandler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each case starts a sync and shows the progress bar; the matching listener hides it
			// again when the sync ends.
			switch (msg.what) {
			case UPDATACLIENTAPP:
				getRemoteClientApp();
				progressHandler.sendEmptyMessage(1);
				break;
			case UPDATACHANNEL:
				getRemoteChannel();
				progressHandler.sendEmptyMessage(1);
				break;
			default:
				break;
			}

		}
	};



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cms_word_center);
		// Makes sure the app data directory exists before anything is stored in it.
		File rootPath = FileUtils.getAppDataDirectory();
		if (!rootPath.exists()) {
			Log.d("mainActivity", "创建了根目录");
			rootPath.mkdirs();
		}

		app = (MainApplication) findViewById(R.id.main_application);
		mTabpage = (FrameLayout) findViewById(R.id.client_apps);
		mAppLayout = findViewById(R.id.app_layout);
		mRefreshProgress = (ProgressBar) findViewById(R.id.refresh_progress);
		mRefreshProgressBar = (ProgressBar) findViewById(R.id.refresh_progress_front);
		txtHint=(TextView) findViewById(R.id.txthint);
		mDataQueryHelper = new DbDataQueryHelper(AgentDataDbHelper.get(this)
				.getReadableDatabase());
		// If the current logged user has no uid, the remembered session is restored and the uid
		// read again.
		mUid = ContextLogonManager.get(this).getLoggedUser().getUid();
		if (!StringUtils.hasText(mUid)) {
			ContextLogonManager.get(this).restoreRememberedLoggedSession();
			mUid = ContextLogonManager.get(this).getLoggedUser().getUid();
		}
		currentPageName = (TextView) findViewById(R.id.currentPageName);
		pageArrows = (ImageView) findViewById(R.id.pageArrows);

		goBack = (TextView) findViewById(R.id.goBack);
		goBack.setOnClickListener(this);


		appCurrentVerSp = getSharedPreferences("clientCurrentVersionSp",MODE_PRIVATE);
		appServerVerSp = getSharedPreferences("clientServerVersionSp",MODE_PRIVATE);
		cspEditor = appCurrentVerSp.edit();
		sspEditor = appServerVerSp.edit();
		// Without a usable SD card the lists are not loaded and no view is built, so cpps stays
		// unset.
		if (!FileUtils.isSdAvailable()) {
			Log.d("SD卡", "SD不可用");
			Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
		} else {

			cpps = mDataQueryHelper.getClientAppList(true);
		    channels = mDataQueryHelper.getChannelList(true);
			myIcons = mDataQueryHelper.getIconList();

			// The placeholder view is used when there are no client apps or no icons; otherwise
			// the full view with tabs is built.
			if ((cpps.size()==0) || (myIcons.size()==0)) {
				firstInitMyView();
			} else {
				initMyView();
			}
			Intent intent = getIntent();
			if ((intent != null) && CLOSE_APP.equals(intent.getAction())) {
				finish();
			}
		}

	}
	/**
	 * Sets up the grid before any apps exist; when the icon list is empty, a single placeholder
	 * Channel is added so the grid has one item to show.
	 */
	private void firstInitMyView(){

		Log.d("firstInitMyView", "执行了firstInitMyView");
		if (myIcons == null || myIcons.size() == 0) {
			myIcons.add(new Channel("空", "空"));
		}
		app.firstInit(this, myIcons);
		app.gridView.setOnPageChangedListener(new MyPageChangedListener());
		Log.d("当前页码", String.valueOf(app.gridView.currentPage()));
	}


	/**
	 * Message 2 rebuilds the whole view on this handler's thread; the channel sync listener uses
	 * it after a successful sync.
	 */
	@SuppressLint("HandlerLeak")
	public Handler jinHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				initMyView();
				break;
			}
		}

	};
	/**
	 * Message 0 hides the front progress bar and the hint text, and message 1 shows both.
	 */
	@SuppressLint("HandlerLeak")
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message mMessage) {
			switch (mMessage.what) {
			case 0:
				mRefreshProgressBar.setVisibility(ProgressBar.GONE);
				txtHint.setVisibility(ProgressBar.GONE);
				Log.d("进度条：", "不可见");
				break;
			case 1:
				mRefreshProgressBar.setVisibility(ProgressBar.VISIBLE);
				txtHint.setVisibility(ProgressBar.VISIBLE);
				Log.d("进度条：", "可见");
				break;
			}

		}
	};

	private void initMyView() {

		// App.loadecm receives every enabled client app, while the tabs below are built only from
		// the apps for the current uid.
		App.loadecm( mDataQueryHelper.getClientAppList(true),this);

		Log.d("initMyView", "执行了initMyView");
		channels = mDataQueryHelper.getChannelList(true);
		myIcons = mDataQueryHelper.getIconList();
		final List<ClientApp> cpps = mDataQueryHelper.getClientAppList(true,
				mUid);
		final int size = cpps.size();
		int mTabpageMaxWidth = MathUtil.dip2px(this, 100);
		int mTabpageHeight = MathUtil.dip2px(this, 2);
		// Old tabs are removed and mCheckedId is reset, because the previous checked id pointed at
		// a view that no longer exists.
		mTabpage.removeAllViews();
		mCheckedId = -1;
		// Tabs are placed by margin inside a FrameLayout 100dp apart, so the tab at i = 2 starts
		// at 200dp; their backgrounds may overlap, which is why the checked tab is brought to the
		// front.
		for (int i = 0; i < size; i++) {
			RadioButton radioButton = new RadioButton(this);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setTextColor(Color.rgb(74, 74, 74));
			radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			radioButton.setBackgroundResource(R.drawable.cms_word_pages_left);
			radioButton.setText(cpps.get(i).getAppName());
			// With a single app the tab cannot be clicked, and the tab row is only made visible
			// when there are two or more apps.
			if (size == 1)
				radioButton.setClickable(false);
			radioButton.setId(i);
			radioButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = v.getId();
					check(id);
				}
			});
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			params.leftMargin = mTabpageMaxWidth * i;
			params.topMargin = mTabpageHeight;
			mTabpage.addView(radioButton, params);
		}
		if (size > 1)
			mAppLayout.setVisibility(View.VISIBLE);
		// The grid must be set up before check(0), because checking a tab scrolls the grid to that
		// page.
		app.initt(this, myIcons,cpps);
		app.gridView.setOnPageChangedListener(new MyPageChangedListener());
		Log.d("当前页码", String.valueOf(app.gridView.currentPage()));
		if(size!=0){
			check(0);
		}

		// Moves one page right unless the grid is on the last app's page, where it moves left
		// instead; with 3 apps, page 0 goes to 1, and page 2 goes back to 1.
		pageArrows.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.gridView.currentPage() < cpps.size() - 1) {
					app.gridView.scrollRight();
				} else {
					app.gridView.scrollLeft();
				}

			}
		});
		currentPageName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.gridView.currentPage() < cpps.size() - 1) {
					app.gridView.scrollRight();
				} else {
					app.gridView.scrollLeft();
				}

			}
		});
	}

	/**
	 * Unchecks the previous tab, checks the new one and scrolls the grid to the same page; asking
	 * for the tab that is already checked does nothing, so a page change that calls back here does
	 * not loop. Passing -1 clears the selection.
	 */
	public void check(int id) {
		if (id == -1 || id != mCheckedId) {
			if (mCheckedId != -1) {
				setCheckedStateForView(mCheckedId, false);
			}
			if (id != -1) {
				setCheckedStateForView(id, true);
			}
			setCheckedId(id);
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		app.gridView.scrollToPage(id);
	}

	/**
	 * Finds the tab by its position id; the checked tab is raised above its overlapping
	 * neighbours.
	 */
	private void setCheckedStateForView(int id, boolean b) {
		View checkedView = findViewById(id);
		if (checkedView != null && checkedView instanceof RadioButton) {

			((RadioButton) checkedView).setChecked(b);
			if(b){
				((RadioButton) checkedView).bringToFront();
			}


		}
	}

	@Override
	protected void onRestart() {
		// Counts restarts of this activity.
		showHintStatus++;
		if (isShowhint()) {
			if (showHintStatus == 1) {
			}
		}
		if (showHintStatus > 1) {
		}
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	/**
	 * Starts a background sync of client-app data; its listener starts the channel sync when the
	 * first sync completes.
	 */
	private void getRemoteClientApp() {
		LocalDataMeta mClientAppDM = LocalDataMeta.clientApp;
		DataDaemonTaskHelper mDaemonTaskHelper = new DataDaemonTaskHelper(this,
				mClientAppDM, new MainclientAppDeamonLoadListener());
		mDaemonTaskHelper.postDataSyncTask();
		Log.d("lala", "获取应用");
	}

	/**
	 * Collects the app code of every enabled client app and syncs channels for those codes; with
	 * no apps it returns before any task is posted. The codes are set on the shared
	 * LocalDataMeta.channel instance.
	 */
	private void getRemoteChannel() {
		LocalDataMeta mChannelDM = LocalDataMeta.channel;
		cpps = mDataQueryHelper.getClientAppList(true);
		String[] channelsAppCodes = new String[cpps.size()];
		for (int i = 0; i < cpps.size(); i++) {
			ClientApp cpp = cpps.get(i);
			String appCode = cpp.getAppCode();
			channelsAppCodes[i] = appCode;
		}
		if (channelsAppCodes == null || channelsAppCodes.length == 0)
			return;
		mChannelDM.setChannelsAppCode(channelsAppCodes);
		mDaemonTaskHelper = new DataDaemonTaskHelper(this, mChannelDM,
				new channelDeamonLoadListener());
		mDaemonTaskHelper.postDataSyncTask();
		mRefreshProgressBar.setVisibility(View.VISIBLE);
		Log.d("lala", "获取频道");

	}

	/**
	 * Builds one channel-info meta per app in cpps, each tagged with that app's code, and posts
	 * them all as one sync task; cpps must already be loaded.
	 */
	private void getRemoteChannelInfo() {
		Set<LocalDataMeta> datas = new HashSet<LocalDataMeta>(2);
		for (int i = 0; i < cpps.size(); i++) {
			LocalDataMeta mInfoDM = new LocalDataMeta("ecmDataInfo",
					"ECMDATAINFO", "T_CHANNELINFO", "CHANNELCODE", 0, 5);
			mInfoDM.setChannelInfo(true);

			ClientApp cpp = cpps.get(i);
			String appCode = cpp.getAppCode();
			mInfoDM.setDocsCcode(appCode);
			datas.add(mInfoDM);
		}
		mDaemonTaskHelper = new DataDaemonTaskHelper(this,
				datas.toArray(new LocalDataMeta[] {}),
				new chanelInfoDeamonLoadListener());
		mDaemonTaskHelper.postDataSyncTask();
	}

	/**
	 * Only for a logged user: with no local apps an app sync is requested, otherwise with no local
	 * channels a channel sync is requested, and both need a network. Counts of new items are
	 * refreshed each time.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (ContextLogonManager.get(this).getLoggedUser().isLogged()) {
			List<ClientApp> cpps = mDataQueryHelper.getClientAppList(true);
			List<Channel> apps = mDataQueryHelper.getChannelList(true);

			if (cpps == null || cpps.size() == 0) {
				if (isNetworkConnected()) {
					mUpDateHandler.sendEmptyMessage(UPDATACLIENTAPP);
				}
			} else if (apps == null || apps.size() == 0) {
				if (isNetworkConnected()) {
					mUpDateHandler.sendEmptyMessage(UPDATACHANNEL);
				}
			}
			getNewInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Re-reads and sorts the channels, returning early if there are none; the counting runs on a
	 * new thread and the grid update is posted back to the UI thread.
	 */
	private void getNewInfo() {
		channels = mDataQueryHelper.getChannelList(true);
		Collections.sort(channels);
		if (channels == null || channels.size() == 0) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.d("getNewInfo", "执行了getNewInfo");
				List<String> ncmsHasNew = mDataQueryHelper.ncmsHasNew();

				// The channel list is locked while its new-data flags and counts are rewritten.
				synchronized (channels) {
					Map<String, Integer> ncmsCountMap = mDataQueryHelper
							.getNcmsNewCount(channels);

					for (int i = 0; i < channels.size(); i++) {
						Channel info = channels.get(i);

						if (ncmsHasNew.contains(info.getCode())) {
							info.setHasNewData(true);
						} else {
							info.setHasNewData(false);
						}
						// Counts change only when the count map has entries; with a map of {A: 3},
						// channel A gets 3 and channel B gets 0, but with an empty map every count
						// keeps its old value.
						if (ncmsCountMap != null && ncmsCountMap.size() != 0) {
							if (ncmsCountMap.get(info.getCode()) != null) {
								info.setCount(ncmsCountMap.get(info.getCode()));
							} else {
								info.setCount(0);
							}
						}
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						app.updateUiData(mDataQueryHelper.refeshIconList(
								myIcons, channels));
					}
				});
			}
		}).start();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Handles the client-app sync; results that arrive after the activity starts finishing are
	 * ignored.
	 */
	protected class MainclientAppDeamonLoadListener implements
			DataDaemonTaskListener {

		@Override
		public void onResult(DataDaemonTaskResult result) {
			if (!isFinishing()) {
				switch (result.getResultCode()) {
				case DataDaemonTaskResult.ErrorSynchronization:
					progressHandler.sendEmptyMessage(0);
					Log.d("clientAPp", "更新应用出错");
					break;
				case DataDaemonTaskResult.DataSyncTasking:
					Log.d("clientAPp", "正在更新应用");
					break;
				case DataDaemonTaskResult.CompleteSynchronization:
					Log.d("clientAPp", "更新应用完成");
					// A finished app sync chains straight into the channel sync, which reads the
					// apps just stored.
					getRemoteChannel();
					progressHandler.sendEmptyMessage(0);
					break;
				case DataDaemonTaskResult.CancelSynchronization:
					progressHandler.sendEmptyMessage(0);
					System.out.println("CancelSynchronization");
					break;
				default:
					break;
				}
			}
		}

	}

	/**
	 * Handles the channel sync; a finished sync rebuilds the view, aligns local versions and
	 * starts the channel-info sync.
	 */
	protected class channelDeamonLoadListener implements
			DataDaemonTaskListener {

		@Override
		public void onResult(DataDaemonTaskResult result) {
			if (!isFinishing()) {

				switch (result.getResultCode()) {
				case DataDaemonTaskResult.ErrorSynchronization:
					progressHandler.sendEmptyMessage(0);
					Log.d("channel", "频道同步出错");

					break;
				case DataDaemonTaskResult.DataInitiateSynchronizing:
					Log.d("channel", "频道同步中");

					break;
				case DataDaemonTaskResult.CompleteSynchronization:
					progressHandler.sendEmptyMessage(0);
					appCount++;
					Log.d(SYNTAG, "频道下载成功 " + appCount);
					jinHandler.sendEmptyMessage(2);
					// 频道已同步，本地版本记为服务端版本
					for (int i = 0; i < cpps.size(); i++) {
						String appCode = cpps.get(i).getAppCode();
						cspEditor.putInt(appCode, appServerVerSp.getInt(appCode, 0));
					}
					cspEditor.commit();
					getRemoteChannelInfo();
					break;

				default:
					break;
				}
			}

		}
	}

	/**
	 * Handles the channel-info sync; when it completes, the counts of new items are refreshed.
	 */
	protected class chanelInfoDeamonLoadListener implements
			DataDaemonTaskListener {

		@Override
		public void onResult(DataDaemonTaskResult result) {

			if (!isFinishing()) {
				switch (result.getResultCode()) {
				case DataDaemonTaskResult.ErrorSynchronization:
					Log.d("channelInfo", "频道info同步出错");
					break;
				case DataDaemonTaskResult.CompleteSynchronization:
					Log.d("channelInfo", "频道info同步成功");
					getNewInfo();
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Reports the outcome of the remote package-name task only through the log.
	 */
	protected class OtherAppListListener implements OtherAppListTaskListener {
		@Override
		public void onResult(OtherAppListDeamonTaskResult result) {
			if (!isFinishing()) {
				switch (result.getResultCode()) {
				case OtherAppListDeamonTaskResult.TASK_COMPLETE:
					Log.d("远程包名获取:", "成功了！");
					break;
				case OtherAppListDeamonTaskResult.TASK_ERROR:
					Log.d("远程包名获取:", "失败了！");
					break;
				default:
					break;
				}
			}

		}

	}

	private void showToast(String pMessage, int pTimeLen) {
		Toast.makeText(this, pMessage, pTimeLen).show();
	}

	/**
	 * Three outcomes: with apps and channels stored, versions and permission flags are checked
	 * against the server; with apps but no channels, a channel sync is requested; with no apps, an
	 * app sync is requested. Each path needs a network, and otherwise a toast is shown.
	 */
	@Override
	protected void onSuccessAgentLogged() {
		super.onSuccessAgentLogged();
		cpps = mDataQueryHelper.getClientAppList(true);
		List<Channel> channels = mDataQueryHelper.getChannelList(true);
		if(cpps!=null&&cpps.size()!=0){
			if(channels!=null&&channels.size()!=0) {
				if (isNetworkConnected()) {
					// Runs the network calls off the UI thread. The server client version is
					// stored first, so checkClientVersion compares fresh values, and server
					// channel versions are fetched before checkSp and checkChannelUp read them.
					new Thread(new Runnable() {
						@Override
						public void run() {
							getLastClientAppVersion();
							if (cpps != null && cpps.size() != 0) {
								getLastChannelsVersion();
								checkLastClientAppHasPms();
							}
							checkSp();
							if (checkClientVersion()) {
								mUpDateHandler.sendEmptyMessage(UPDATACLIENTAPP);
							}
							if (checkChannelUp()) {
								mUpDateHandler.sendEmptyMessage(UPDATACHANNEL);
							}


						}
					}).start();
					// Starts right away on the calling thread, in parallel with the version checks
					// above.
					getRemoteChannelInfo();
				} else {
					showToast("网络连接不可用");
				}
		}else{
				if(NetUtils.isNetworkAlive(this)){
				mUpDateHandler.sendEmptyMessage(UPDATACHANNEL);}else{
					showToast("网络连接不可用，请检查网络并重新启动应用");
				}	}
		}else{
			if(NetUtils.isNetworkAlive(this)){
			mUpDateHandler.sendEmptyMessage(UPDATACLIENTAPP);}else {
				showToast("网络连接不可用，请检查网络并重新启动应用");
			}
		}


	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Restores the grid page saved under CURRENT_PAGE_KEY; if the bundle has no such key,
		// getInt gives 0.
		int savedPage = savedInstanceState.getInt(CURRENT_PAGE_KEY);
		app.gridView.restoreCurrentPage(savedPage);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(CURRENT_PAGE_KEY, app.gridView.currentPage());
	}

	/**
	 * Keeps the tabs, the page title and the page indicator in step with the grid when there are
	 * at least two apps for the current uid.
	 */
	protected class MyPageChangedListener implements OnPageChangedListener {

		@Override
		public void onPageChanged(PagedDragDropGrid sender, int newPageNumber) {
			List<ClientApp> cpps = mDataQueryHelper.getClientAppList(true, mUid);
			if (cpps.size() > 1) {
				int childViewCount = mTabpage.getChildCount();
				// A tab is checked only if one exists at that page index.
				if (childViewCount > newPageNumber) {
					check(newPageNumber);
				}

				currentPageName.setText(cpps.get(sender.currentPage())
						.getAppName());

				app.changeIndicate(sender.currentPage());
			}

		}
	}

	/**
	 * Seeds a local version of 0 for every app code that has none, so a new app whose server
	 * version is 3 compares 0 < 3 and triggers a channel sync; returns true only if every app
	 * already had an entry.
	 */
	private boolean checkSp() {
		boolean hasInit = true;
		for (int i = 0; i < cpps.size(); i++) {
			String key = cpps.get(i).getAppCode();
			if (!appCurrentVerSp.contains(key)) {
				cspEditor.putInt(key, 0);
				hasInit = false;
				cspEditor.commit();
			}
		}
		return hasInit;
	}

	/**
	 * Compares the two version values stored in the database under "CURVER" and "SERVER"; with a
	 * server value of 4 and a current value of 3 it returns true.
	 */
	private boolean checkClientVersion() {
		int curVer = mDataQueryHelper.getClientAppVersionInDb("CURVER");
		int serVer = mDataQueryHelper.getClientAppVersionInDb("SERVER");
		return serVer>curVer;
	}

	/**
	 * Returns true at the first app whose local version is below its server version; an app
	 * missing from both files reads 0 against 0, so it does not count.
	 */
	private boolean checkChannelUp() {
		boolean up = false;
		for (int i = 0; i < cpps.size(); i++) {
			ClientApp app = cpps.get(i);
			String appCode = app.getAppCode();
			int currVer = appCurrentVerSp.getInt(appCode, 0);
			int surrVer = appServerVerSp.getInt(appCode, 0);
			if (currVer < surrVer) {
				up = true;
				break;
			}
		}
		return up;
	}

	/**
	 * Fetches each app's server channel version and stages it in the server file; if one app
	 * fails, its old entry stays and the loop goes on. A single commit at the end writes all
	 * staged values.
	 */
	private void getLastChannelsVersion() {
		for (int i = 0; i < cpps.size(); i++) {
			ClientApp app = cpps.get(i);
			try {
				int serverVersion = getChannelLastVer(app.getAppCode(), 0);
				sspEditor.putInt(app.getAppCode(), serverVersion);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception exd){exd.printStackTrace();}
		}
		sspEditor.commit();

	}

	/**
	 * 获取应用的最新版本
	 */
	private void getLastClientAppVersion() {
		// Stores the server's client-app version in the database; any failure is only printed, so
		// the previously stored server value is kept.
		try {
			int clientSerVer = getClientAppSurVer();
			mDataQueryHelper.updateClientVersionInfo("SERVER", String.valueOf(clientSerVer));
			int server = mDataQueryHelper.getClientAppVersionInDb("SERVER");
			System.out.print(String.valueOf(server));
		} catch (Exception e1) {
			System.out.print(e1.getMessage());
		}
	}

	/**
	 * Pairs the i-th server flag with the i-th app by position, which relies on the server
	 * answering in the same order as the app codes sent by getClientHasPmsFromSer; only values
	 * that differ are written back.
	 */
	private void checkLastClientAppHasPms() {
		try {
			ArrayList<Integer> serHasPmsList = getClientHasPmsFromSer();
			List<ClientApp> apps = mDataQueryHelper.getClientAppListNoCondition();
			if (serHasPmsList != null && serHasPmsList.size() != 0) {
				for (int i = 0; i < apps.size(); i++) {
					int curPms = apps.get(i).getHasPMS();
					int serPms = serHasPmsList.get(i).intValue();
					if (curPms != serPms) {
						mDataQueryHelper.updataClientAppPmsInDb(apps.get(i).getAppCode(), serPms);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Refreshes the login first and turns a security failure into an IOException. The version
	 * comes from field "v" of the first data item: "-1" becomes 0, and a reply with no data also
	 * gives 0.
	 */
	private int getChannelLastVer(String appCode, int currVer)
			throws ClientProtocolException, IOException, IllegalStateException,
			JSONException {
		int serverVersion = 0;
		try {
			ContextLogonManager.get(this).keepAliveLogged();
		} catch (AgentSecurityException ex) {
			throw new IOException("登录失败");
		}
		HttpClient httpClient = HttpAgentHelper.get(this).getHttpClient();
		JsonMessageEntity result = NetUtils.getRemoteDataMessage(this,
				httpClient, buildChannelMetaUrl(appCode, currVer));
		if (result.hasData()) {
			serverVersion = Integer.parseInt(result.getDataItem(0).getString(
					"v"));
			if (serverVersion <= 0)
				serverVersion = 0;
		}
		return serverVersion;
	}

	/**
	 * Same steps as getChannelLastVer, but against the fixed client-app version URL; any exception
	 * during the login refresh becomes an IOException.
	 */
	private int getClientAppSurVer() throws ClientProtocolException,
			IOException, IllegalStateException, JSONException {
		int serverVer = 0;
		AgentServiceURLs agentServiceURLs = AgentServiceURLs.get(this);
		String metaUrl = agentServiceURLs.dataProviderPrefixURL
				+ "/users/clientapp/vmeta?version=0";
		try {
			ContextLogonManager.get(this).keepAliveLogged();
		} catch (Exception e) {
			throw new IOException("登录失败");
		}
		HttpClient httpClient = HttpAgentHelper.get(this).getHttpClient();
		JsonMessageEntity result = NetUtils.getRemoteDataMessage(this,
				httpClient, metaUrl);
		if (result.hasData()) {
			serverVer = Integer.parseInt(result.getDataItem(0).getString("v"));
			if (serverVer <= 0)
				serverVer = 0;
		}
		return serverVer;
	}

	/**
	 * For app code "abc" and version 0 this gives the data provider prefix followed by
	 * /commons/abc/channel/vmeta?version=0.
	 */
	private String buildChannelMetaUrl(String appCode, int version) {
		AgentServiceURLs agentServiceURLs = AgentServiceURLs.get(this);
		String metaUrl = agentServiceURLs.dataProviderPrefixURL
				+ "/commons/" + appCode + "/channel/vmeta?version=" + version;
		return metaUrl;
	}

	/**
	 * Joins every app code with commas and trims the trailing comma, so codes a and b give
	 * /users/clientapp/a,b/pms. Each "hasPms" value below 0 is clamped to 0, and a reply with no
	 * data yields an empty list, which the caller skips.
	 */
	private ArrayList<Integer> getClientHasPmsFromSer()
			throws ClientProtocolException, IOException, IllegalStateException,
			JSONException {
		ArrayList<Integer> hasPmsArray = new ArrayList<Integer>();
		List<ClientApp> apps = mDataQueryHelper.getClientAppListNoCondition();
		AgentServiceURLs agentServiceURLs = AgentServiceURLs.get(this);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < apps.size(); i++) {
			sb.append(apps.get(i).getAppCode()).append(",");

		}
		String pathArg = StringUtils.trimRigth(sb.toString(), ",");

		String metaUrl = agentServiceURLs.dataProviderPrefixURL
				+ "/users/clientapp/" + pathArg + "/pms";
		try {
			ContextLogonManager.get(this).keepAliveLogged();
		} catch (Exception e) {
			throw new IOException("登录失败");
		}
		HttpClient httpClient = HttpAgentHelper.get(this).getHttpClient();
		JsonMessageEntity result = NetUtils.getRemoteDataMessage(this,
				httpClient, metaUrl);
		if (result.hasData()) {
			for (int i = 0; i < result.getDataCount(); i++) {
				int hasPms = Integer.parseInt(result.getDataItem(i).getString(
						"hasPms"));
				if (hasPms <= 0)
					hasPms = 0;
				hasPmsArray.add(hasPms);
			}
		}
		return hasPmsArray;
	}

	/**
	 * Looks only at the first installed app: it returns true when that app has a nonzero
	 * permission flag and checkAppExist reports it absent.
	 */
	private boolean isShowhint() {
		boolean showHint = false;
		List<InstalledApp> installedApps = mDataQueryHelper
				.getInstalledAppsFromClientApp();
		if (installedApps == null || installedApps.size() == 0)
			return showHint;

		InstalledApp inApp = installedApps.get(0);
		if (inApp != null && inApp.getHasPms() != 0
				&& !inApp.checkAppExist(this)) {
			showHint = true;
		}
		return showHint;
	}

	private void startIMSer() {
		Intent intent = new Intent(this, IMService.class);
		startService(intent);
	}

	private void stopIMSer() {
		Intent intent = new Intent(this, IMService.class);
		stopService(intent);
	}

	/**
	 * Its Handler binds to the looper of the thread that creates the observer.
	 */
	private class ChatConverObserver extends ContentObserver {

		public ChatConverObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {

		}

	}
	/**
	 * Starts this activity from any Context the caller passes in.
	 */
	public static void handAction(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CMSWordCenter.class);
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.goBack:
				finish();
				// Sets the slide-out animation for the finish requested just above.
				overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				break;
		}
	}


	/**
	 * Reacts only to results for LocalDataMeta.VersionInfo: while syncing, the progress view
	 * replaces the refresh button, and on error or completion the button returns. Completion also
	 * refreshes the counts of new items.
	 */
	class CountDataDaemonTaskListener implements DataDaemonTaskListener {
		@Override
		public void onResult(DataDaemonTaskResult result) {
			if (result.getMetaData().equals(LocalDataMeta.VersionInfo)) {
				int resultCode = result.getResultCode();
				switch (resultCode) {
					case DataDaemonTaskResult.DataSyncTasking:
						mRefreshBtn.setVisibility(View.GONE);
						mRefreshProgress.setVisibility(View.VISIBLE);
						break;
					case DataDaemonTaskResult.ErrorSynchronization:
						mRefreshBtn.setVisibility(View.VISIBLE);
						mRefreshProgress.setVisibility(View.GONE);
						showToast("刷新出错", Toast.LENGTH_SHORT);
						break;
					case DataDaemonTaskResult.CompleteSynchronization:
						mRefreshBtn.setVisibility(View.VISIBLE);
						mRefreshProgress.setVisibility(View.GONE);
						getNewInfo();
						break;
				}
			}
		}
	}
}

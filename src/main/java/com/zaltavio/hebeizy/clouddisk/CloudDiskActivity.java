/*
 * Hosts two tabs, the cloud disk listing and a transport list, switched by a radio group through
 * FragmentTabAdapter, and passes back presses to whichever tab is current. The upload button
 * checks the network and that the cloud tab has a current directory, then opens a file picker. The
 * picked URI is resolved to a path, the file's MD5 is computed on a worker thread, and
 * CloudDiskDataTask uploads the file into that directory. A badge over the second tab shows how
 * many local file records have downloadStatus 0, refreshed on focus change and on download task
 * changes.
 */
package com.zaltavio.hebeizy.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.BaseFrontMain;
import com.zaltavio.hebeizy.DBBean.B_CLOUDDISK_LOCALFILE;
import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.UnreadCountPopWindow;
import com.zaltavio.hebeizy.main.adapter.FragmentTabAdapter;
import com.zaltavio.hebeizy.utils.ContentUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * CloudDiskActivity
 */
public class CloudDiskActivity extends BaseFrontMain {
	
	private RadioGroup radioGroup;
	private ProgressBar mProgressbar;
	private UnreadCountPopWindow transportPop;
	/**
	 * Mirrors the last value given to onWindowFocusChanged and is handed to transportPop.show on
	 * every badge refresh.
	 */
	private boolean hasFocus = false;
	private CloudDiskFragment cloudFragment;
	/**
	 * Tab that receives back presses; starts as cloudFragment to match setCheck(0) and follows tab
	 * switches.
	 */
	private BackFragment mCurrentFragment;

	/** Request code for file selection, see {@link #onActivityResult(int, int, Intent)} */
	public static final int REQUEST_CODE_SELECT_FILE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_disk_activity);

		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mProgressbar = (ProgressBar) findViewById(R.id.progress_bar);
		transportPop = new UnreadCountPopWindow((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.pop_dot_number);
		cloudFragment = new CloudDiskFragment();
		// Refreshes the badge each time the cloud tab reports a download task change.
		cloudFragment.setDownloadListener(new CloudDiskFragment.DownloadListener() {
			@Override public void downloadTaskChange() {
				setTransportPop();
			}
		});
		final BackFragment transportFragment = new TransportFragment();
		// List order sets tab order: index 0 is the cloud listing, index 1 the transport list.
		final List<Fragment> fragments = new ArrayList<>();
		fragments.add(cloudFragment);
		fragments.add(transportFragment);

		final FragmentTabAdapter adapter = new FragmentTabAdapter(this, fragments, R.id.content, radioGroup, getSupportFragmentManager());
		adapter.setCheck(0);
		mCurrentFragment = cloudFragment;

		adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
			@Override
			public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
				// Index is a position in fragments, and both entries are BackFragments, so the
				// cast holds.
				mCurrentFragment = (BackFragment) fragments.get(index);
			}
		});

		findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Offline, a toast is shown; online but with an empty current directory, the click
				// does nothing.
				if (!NetUtils.isNetworkAlive(CloudDiskActivity.this)) {
					Toast.makeText(CloudDiskActivity.this, "网络连接不可用，请检查网络!", Toast.LENGTH_LONG).show();
				} else if (StringUtils.hasText(cloudFragment.getCurrentDir())){
					selectFileFromSDcard();
				}
			}
		});
	}
	

	private void setTransportPop(int count) {
		transportPop.setCount(count);
		// Child 1 of the radio group is the transport tab button, used as the badge anchor.
		transportPop.show(hasFocus, radioGroup.getChildAt(1));
	}
	
	private void setTransportPop() {
		// LitePal query on the calling thread; for example three records with downloadStatus 0
		// give a badge count of 3.
		int downloadingCount = DataSupport.where("downloadStatus = 0").find(B_CLOUDDISK_LOCALFILE.class).size();
		setTransportPop(downloadingCount);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Stored before the refresh so the badge uses the new focus state.
		this.hasFocus = hasFocus;
		setTransportPop();
	}

	@Override
	protected void versionInfoUpdate() {
		//do nothing
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps the popup from outliving the activity's window.
		if (transportPop.isShowing()) {
			transportPop.dismiss();
		}
	}

	/**
	 * 到达点
	 * 
	 * @param con
	 *            {@link Context}
	 */
	public static void handAction(Context con) {
		final Intent it = new Intent(con, CloudDiskActivity.class);
		con.startActivity(it);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes only reach super.
		if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == RESULT_OK) {
			if (data != null && data.getData() != null) {
				sendFile(data.getData());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onBackPressed() {
		// Unless the current tab consumes the press, the default behaviour finishes the activity.
		if (!mCurrentFragment.onBackPressed())
			super.onBackPressed();
	}

	/**
	 * 从手机内存中选择文件
	 */
	private void selectFileFromSDcard() {
		try {
			final String samsungFilePackage = "com.sec.android.app.myfiles";
			// Throws NameNotFoundException when that package is absent, which sends control to the
			// generic picker in the catch block.
			getPackageManager().getPackageInfo(samsungFilePackage, 0);
			Intent samsungIntent = new Intent();
			samsungIntent.setAction("com.sec.android.app.myfiles.PICK_DATA");
			samsungIntent.putExtra("CONTENT_TYPE", "*/*");
			startActivityForResult(samsungIntent, REQUEST_CODE_SELECT_FILE);
			LaunchProtectLockRunnable.setStartCountTime(false);
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("选择文件：", "使用默认文件管理器");
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*"); 
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
			LaunchProtectLockRunnable.setStartCountTime(false);
		}
	}

	/**
	 * 发送文件。
	 * 
	 * @param uri
	 */
	private void sendFile(Uri uri) {
		// A null or empty path gives the address toast; a path to a missing file gives the
		// not-found toast.
		String file = ContentUriUtils.getPath(uri);
		File fi = null;
		if (!TextUtils.isEmpty(file)) {
			fi = new File(file);
			if (fi != null && fi.exists()) {
			    // The target directory is read from the cloud tab when the pick result arrives,
			    // not when the picker opened.
			    sendFile(fi, cloudFragment.getCurrentDir());
			} 
			else {
				Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
			}
		} 
		else {
			Toast.makeText(this, "找不到文件地址！", Toast.LENGTH_SHORT).show();
		}
	}

	private  void sendFile(final File file, final String parentDir){
		mProgressbar.setVisibility(View.VISIBLE);
		// The MD5 of the whole file is computed on a worker thread; the upload request is posted
		// back on the main thread once it is known.
		new Thread(new Runnable() {
			@Override public void run() {
				// Reads the entire file, so large files take a while; the progress bar stays
				// visible meanwhile.
				final String fileMD5 = StringUtils.getMD5ByFIle(file);
				runOnUiThread(new Runnable() {
					@Override public void run() {
						CloudDiskDataTask.postUploadFile(uploadFileCallback, CloudDiskActivity.this, fileMD5, file, parentDir);
					}
				});
			}
		}).start();
	}

	/**
	 * Both outcomes hide the progress bar shown by sendFile; errors surface the server text in a
	 * toast, success reloads the cloud listing.
	 */
	CloudDiskDataTask.CloudDiskDataCallback uploadFileCallback = new CloudDiskDataTask.CloudDiskDataCallback() {

		@Override
		public void onError(String content) {
			mProgressbar.setVisibility(View.GONE);
			Toast.makeText(CloudDiskActivity.this, content, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(Object result) {
			mProgressbar.setVisibility(View.GONE);
			cloudFragment.refreshData();
		}
	};
}

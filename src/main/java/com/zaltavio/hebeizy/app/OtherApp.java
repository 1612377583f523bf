/*
 * Wraps one third-party app entry: its display data, whether it is installed, and whether a
 * download is running. Installed status comes from a package manager lookup of packageName.
 * Download status comes from the "HNZYDBstate" key in the "downloadcomplete" preferences, which is
 * the same key for every instance, so one started download makes every OtherApp report
 * downloading. The constructor computes both flags and captures the logged user. doDownload
 * enqueues a DownloadManager request, sending that user's auth code, and then writes the shared
 * flag.
 */
package com.zaltavio.hebeizy.app;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.MobileInfoUtils;
import com.zaltavio.hebeizy.R;

import java.io.File;

/**
 * 第三方应用的封装类
 */
public class OtherApp {
	//SD卡路径
	public static final String ALBUM_OTHERAPP_PATH = FileUtils.getCommonsDataDirectory() + "/otherApp";
	
	/**
	 * Mirrors the shared preferences flag rather than anything tied to this package, so it only
	 * changes when checkDownloadState runs again.
	 */
	private boolean isDownloading = false;
	private boolean isInstalled = false;

	private final int DOWNLOADING = 0x01;
	//Logo路径
	private String logoUrl;
	//app名称
	private String appName;
	//app的包名
	private String packageName;
	//app下载路径
	private String downloadUrl;
	//文件名称
	private String fName ;
	// app大小
	private String appSize;
	// 版本
	private String sVer;
	//用于文件下载
	DownloadManager downloadManager;
	Context context;
	
	/**
	 * Refreshes both flags.
	 */
	public void checkStatue(){
		checkDownloadState();
		// The package manager is queried again on every call, so an app installed after
		// construction is picked up here.
		isInstalled = checkAppExist();
	}
	
	public OtherApp(String logoUrl, String name,String packageName,String fName,String url,String sVer,DownloadManager downloadManager,
					Context context) {
		this.logoUrl = logoUrl;
		this.appName = name;
		this.packageName = packageName;
		this.downloadUrl = url;
		this.fName = fName;
		this.downloadManager = downloadManager;
		this.sVer = sVer;
		this.context = context;
		// Both checks read context and packageName, so they must run only after those fields are
		// assigned above.
		checkDownloadState();
		isInstalled = checkAppExist();
		// This user object is kept for the authcode header added in doDownload.
		user = ContextLogonManager.get(context).getLoggedUser();
		if(!user.isLogged()) {
			ContextLogonManager.get(context).restoreRememberedLoggedSession();
		}
	}

	/**
	 * 验证是否已经下载中
	 */
	private void checkDownloadState() {
		// Mode 0 is private mode; a missing key yields 0, so only a stored value of exactly 1
		// counts as downloading.
		long referenceId = context.getSharedPreferences("downloadcomplete", 0).getLong("HNZYDBstate",0);
		if(referenceId == 1){
			isDownloading = true;
		} else {
			isDownloading = false;
		}
	}
	
	/**
	 * 根据包名验证是否已经安装了改应用
	 * @return
	 */
	public boolean checkAppExist(){
		// getPackageInfo throws NameNotFoundException for a package that is not installed; the
		// catch leaves flag false in that case.
		boolean flag = false;
        try {
        	// Checks the packageName field of this instance.
        	PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				flag = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return flag;
	}
	
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getName() {
		return appName;
	}
	public void setName(String name) {
		this.appName = name;
	}
	
	
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	
	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	

	public String getsVer() {
		return sVer;
	}

	public void setsVer(String sVer) {
		this.sVer = sVer;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only appName feeds the hash, so two entries with the same name hash alike even if their
		// packages differ.
		result = prime * result + ((appName == null) ? 0 : appName.hashCode());
		return result;
	}

	public boolean isDownloading(){
		return isDownloading;
	}
	
	/**
	 * 返回第三方应用是否已经安装
	 * @return
	 */
	public boolean isInstalled(){
		return isInstalled;
	}
	
	private User user;
	/**
	 * 点击下载的时候进行下载操作
	 */
	public String beDownload(){
		return doDownload();	
	}
	
	/**
	 * 执行下载操作
	 */
	private String doDownload(){
		String msg;
		// Without an SD card the method returns the sdcard_missed text and enqueues nothing.
		if(!FileUtils.isSdAvailable()){
			Log.d("SD卡", "SD不可用");
			msg = context.getString(R.string.sdcard_missed);
		}else{
			File dirFile = new File(ALBUM_OTHERAPP_PATH);
			if(!dirFile.exists()){
				dirFile.mkdirs();
				Log.d("创建文件的位置", dirFile.getPath());
			}
			
			//判断文件夹是否存在
			if(!dirFile.exists()){
				msg = context.getString(R.string.sdcard_missed);
				Log.d("dirFile","不存在");
			}else{
				Uri uri = Uri.parse(downloadUrl);
				DownloadManager.Request request= new DownloadManager.Request(uri);
				//根据预加载的cookie进行下载
				String cookie = CookieManager.getInstance().getCookie(downloadUrl);
				request.addRequestHeader("cookie", cookie);
				//设置下载时的AuthCode
				request.addRequestHeader("authcode",user.getAuthCode());
				//指定一个系统的UA
				request.addRequestHeader("User-Agent", MobileInfoUtils.getUserAgent());
				//设置哪种网络情况下需要进行下载
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI| DownloadManager.Request.NETWORK_MOBILE);
				//设置是否显示在下载管理列表中
				request.setVisibleInDownloadsUi(true);
				request.setTitle(fName);
				try{
					// The file is saved as ALBUM_OTHERAPP_PATH/fName, the same name shown as the
					// download title.
					request.setDestinationUri(Uri.fromFile(new File(OtherApp.ALBUM_OTHERAPP_PATH, fName)));
					long referenceId = downloadManager.enqueue(request);
					Log.v("TAG", " 下载前 文件名 : "+ fName);
					Log.v("TAG", " 下载前 路径 : "+ downloadUrl );
					// These writes use the preferences file and state key that checkDownloadState
					// reads, so from now on every instance reports downloading.
					SharedPreferences sPreferences = context.getSharedPreferences("downloadcomplete", 0);
					//存储Download_ID
					sPreferences.edit().putLong("refernece",referenceId).commit();
					//存储下载状态
					sPreferences.edit().putLong("HNZYDBstate", 1).commit();
					msg = "下载任务启动中...";
				} catch (Exception e) {
					e.printStackTrace();
					msg = "下载失败";
				}
			}	 
		}
		// One of three user-facing texts: missing card, task started, or download failed.
		return msg;
	}
}

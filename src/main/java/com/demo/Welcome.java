/*
 * Splash-screen activity that prepares a device's local data before opening the main screen. It
 * takes the account from the launching intent and uses it as the device ID. A background thread
 * asks the server whether the device is authorised, fetches the configuration and data package
 * names, and starts their downloads. It then posts message codes to mHandler, which continues on
 * the UI thread. A timer task polls for the downloaded files to appear. Separate methods fetch a
 * newer app version, download it with a progress dialog, and install it only if its signature
 * matches the installed package.
 */
package com.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.demo.app.AppApplication;
import com.demo.app.update.Config;
import com.demo.app.update.NetworkTool;
import com.demo.bean.UserDeviceItem;
import com.demo.dao.BaseDao;
import com.demo.dao.UserDeviceDao;
import com.demo.dao.UserModuleDao;
import com.demo.tool.BaseTools;
import com.demo.tool.Constants;
import com.demo.tool.JsonTools;
import com.demo.tool.LoadDataTools;
import com.demo.utils.DownLoaderTask;
import com.demo.utils.HttpClientHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose work is split between a worker thread that makes the network calls and mHandler,
 * which receives one of the message codes below and acts on the UI thread.
 */
@SuppressLint("WorldReadableFiles")
public class Welcome extends Activity {

	private static final String TAG = "Update";
	/**
	 * Static device ID, set from the account extra in notNewVersionShow and appended to every
	 * server query; it is null until then.
	 */
	public static String mDeviceID;
	private SharedPreferences sharedPreferences;
	private String account;
	/**
	 * Message codes for mHandler: CHECK_OK is posted only by the first-run path, and LOAD_OK
	 * always ends in redirectTo.
	 */
	private final int LOAD_OK = 0;
	private final int CHECK_OK = 1; 
	private final int FIRST_TIME_START_ERROR = 2;
	private final int USER_LOGOUT = 3;
	private final int NO_AUTH = 4;
	private String mConfigZipName; // 用户分析配置包文件名
	private String mDataZipName; // 数据包文件名
	/**
	 * True when the "date" preferences hold no non-blank updateDate; it chooses the full first-run
	 * path and decides whether the timer task posts LOAD_OK.
	 */
	private boolean isFirstTime;
	/**
	 * Set only when the server answers "Cancel", so the worker thread stops before requesting
	 * data.
	 */
	private volatile boolean userLogout;
	/**
	 * Date and time forwarded to the data download; they start from the stored updateDate and are
	 * replaced when the server reports an update.
	 */
	private String updateDate;
	private String updateTime;
	private Context mContext;
	private Context packageContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.welcome);
		account = getIntent().getStringExtra("account");
		
		Constants.deviceID = account;
		
		checkVersion();
	}

	/**
	 * Also run again by handler2 after a version fetch; only exceptions thrown before the worker
	 * thread starts reach this catch, and they close the activity.
	 */
	private void checkVersion(){
		
		try {
			notNewVersionShow();
		} catch (Exception e) {
			Log.e("update is error", e.getMessage());
			e.printStackTrace();
			Welcome.this.finish();
		}
	}
	
	/**
	 * Returns the HTTP status code, or 0 when the request fails.
	 */
	private int httpGet(String url) {
		int i = 0;
		HttpGet get = new HttpGet(url);
		HttpClient hc = HttpClientHelper.getHttpClient();
		HttpResponse response = null;
		try {
			response = hc.execute(get);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If execute threw, response is still null and the exception raised here is caught, so the
		// method falls back to 0.
		try {
			i = response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Reads the whole stream as text in 8192-character chunks; the finally block closes the stream
	 * even when decoding fails.
	 */
	private static String getStreamAsString(InputStream stream, String charset)
			throws IOException {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					stream, charset), 8192);
			StringWriter writer = new StringWriter();

			char[] chars = new char[8192];
			int count = 0;
			while ((count = reader.read(chars)) > 0) {
				writer.write(chars, 0, count);
			}

			return writer.toString();
		} finally {
			if (stream != null){
				stream.close();
			}
		}
	}

	/**
	 * Fetches the configuration package name for mDeviceID and saves it under "config" in the "t"
	 * preferences; returns true only when a usable name arrives, and false on any exception.
	 */
	private boolean requestUserConfig() {
		boolean result = false;
		try {
			String jsonString = JsonTools
					.getJsonString("http://203.0.113.10:9081/dcma/UserConfigServlet?deviceID="
							+ mDeviceID);
			
			Log.e("sb is :",jsonString);
			JSONObject js = new JSONObject(jsonString);
			
			mConfigZipName = js.getString("configName");
			
			// A name beginning with "null" counts as no configuration for this device, and nothing
			// is stored.
			if(!mConfigZipName.startsWith("null")){
				result = true;
				sharedPreferences = getSharedPreferences("t", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				
				edit.putString("config", mConfigZipName);
				edit.commit();
			}else{
				result = false;		
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks the server whether the user/device pairing changed. "Change" deletes everything under
	 * SDPATH and fetches the config name again. "Cancel" marks logout and closes the screen. Any
	 * other answer does nothing.
	 */
	private void requestCheckUser() {
		try {
		
				UserDeviceDao userDeviceDao = new UserDeviceDao(this);
				
				//如果用户做了修改
				String checkUrl = "http://203.0.113.10:9081/dcma/CheckUserDeviServlet" + "?" + "userId="
						+ mDeviceID+ "&deviId="
						+ mDeviceID;
				String jsonString = JsonTools.getJsonString(checkUrl);
				JSONObject obj = new JSONObject(jsonString);
				String result = obj.getString("checkResult");
				System.out.println("checkResult is :"+result);
				//文件夹重建
				if("Change".equals(result)){
					
					// Wiping the folder forces both packages to be downloaded again, because later
					// exists() checks will fail.
					BaseTools.deleteFile(new File(Constants.SDPATH));//删除所有的文件，重新下载配置文件和数据文件
					requestUserConfig();
					 
				}else if("Cancel".equals(result)){
					//如果用户被注销
					userLogout = true;
					mHandler.obtainMessage(USER_LOGOUT).sendToTarget();
				}

		} catch (Exception e) {
			// A failed check also closes the screen, but userLogout stays false, so the worker
			// thread carries on.
			mHandler.obtainMessage(USER_LOGOUT).sendToTarget();
			e.printStackTrace();
		}
	}

	/**
	 * Returns {isUpdate, date, time} from the update check, or null on any failure. An empty
	 * fileName falls back to the last name saved under "dataFile" in the "d" preferences; a
	 * non-empty one replaces it there.
	 */
	private String[] requestData(String updateUrl) {
		try {
			JSONObject jsonObject = new JSONObject(JsonTools
					.getJsonString(updateUrl));
			String isUpdate = jsonObject.getString("isUpdate");
			String date = jsonObject.getString("date");
			String time = jsonObject.getString("time");
			mDataZipName = jsonObject.getString("fileName");
			if(TextUtils.isEmpty(mDataZipName )){
				sharedPreferences = getSharedPreferences("d",Context.MODE_PRIVATE);
				mDataZipName = sharedPreferences.getString("dataFile", "");
			}else{
				sharedPreferences = getSharedPreferences("d",Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sharedPreferences.edit();
				e.putString("dataFile", mDataZipName);
				e.commit() ;
			}
			return new String[] { isUpdate, date, time };
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs every 2 s after a 1 s delay until the data package, the config package, files/dcma.txt
	 * and CONFIG_PATH all exist. Only on the first run does it post LOAD_OK, because the later
	 * path posts LOAD_OK itself. It then cancels itself.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			File dcma = new File(Constants.SDPATH+"files/dcma.txt");
			
			File file = new File(Constants.CONFIG_PATH);
			File data = new File(Constants.SDPATH + mDataZipName);
			File config = new File(Constants.SDPATH + mConfigZipName);

			if (data.exists() && config.exists()&&dcma.exists()&&file.exists()) {
				if (isFirstTime) {
					mHandler.obtainMessage(LOAD_OK).sendToTarget();
				}
				task.cancel();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			// For a plain Handler, super only calls the empty handleMessage, so all real work is
			// in this switch.
			super.dispatchMessage(msg);
			switch (msg.what) {
			// Reloads data if flagged, copies the first stored user/device row into Constants when
			// one exists, records the app-open action and moves to MainActivity.
			case LOAD_OK:
				if(Constants.reloadData){
					LoadDataTools.loadConfigData(Welcome.this);
					LoadDataTools.loadShowData(Welcome.this);
				}
				Constants.reloadData = false;
				UserDeviceDao userdevicedao = new UserDeviceDao(Welcome.this);
				List<UserDeviceItem> userdeviceitem = userdevicedao.queryAll();
				BaseDao.initialize(Welcome.this).close();
				if (!userdeviceitem.isEmpty()) {
					UserDeviceItem userdeviitem = userdeviceitem.get(0);
					Constants.USER_ID = userdeviitem.getUser_id();
					Constants.DEVICE_ID = userdeviitem.getDevi_id();
				}
				LoadDataTools.recordAction(Welcome.this, Constants.OPERATION_TYPE_CLICK, "打开应用程序");
				redirectTo();
				break;
			case CHECK_OK:
				// The first-run result may be null when requestData failed; that is treated as a
				// start-up error.
				String[] updateCheckResult = (String[]) msg.obj;
				if (updateCheckResult == null) {
					sendEmptyMessage(FIRST_TIME_START_ERROR);
					break;
				}
				if (Boolean.valueOf(updateCheckResult[0])) {
					updateDate = updateCheckResult[1];
					updateTime = updateCheckResult[2];
				}
				File config = new File(Constants.SDPATH + mConfigZipName);
				
				File file = new File(Constants.SDPATH + mDataZipName);
				Log.e("sb is :",Constants.SDPATH + mConfigZipName);
				// The data package is skipped only when the server reports no update and the file
				// is already present; otherwise it is downloaded with the current date and time.
				if (!Boolean.valueOf(updateCheckResult[0]) && file.exists()) {
					Log.e("sb is :","not running");
				}else{
					Log.e("sb is :","running");
					doDownLoadWork("http://203.0.113.10:9081/dcma/dataZip/" + mDataZipName, Constants.SDPATH, "files",
							updateDate, updateTime);
				}
				// The configuration package is downloaded only when its file is missing.
				if (!config.exists()) {
					Log.e("sb config is :","running");
					doDownLoadWork("http://203.0.113.10:9081/dcma/userConfig/" + mConfigZipName, Constants.SDPATH, "config",
							null, null);
				}else{
					Log.e("sb config is :","exists"+mConfigZipName);
				}
				// The timer task posts LOAD_OK once every file is present, because isFirstTime is
				// true on this path.
				Timer timer = new Timer();
				timer.scheduleAtFixedRate(task, 1000, 2000);
				break;
			// Reached when there is no network or the first-run check failed; with nothing stored
			// locally, the screen simply closes.
			case FIRST_TIME_START_ERROR:
				// 显示对话框退出程序
				finish();
				Toast.makeText(mContext, R.string.message_first_time_no_network,
						Toast.LENGTH_LONG).show();
				break;
			case USER_LOGOUT:
				// 显示对话框退出程序
				Welcome.this.finish();
				Toast.makeText(mContext, "用户已注销", Toast.LENGTH_LONG).show();
				break;
			// msg.obj carries the text to show; confirming the dialog closes the activity.
			case NO_AUTH:
				new AlertDialog.Builder(Welcome.this)   
			     .setTitle("提示")   
			     .setMessage(msg.obj.toString())   
			     .setPositiveButton("确定",   
			        new DialogInterface.OnClickListener() {   
			              
			            @Override   
			            public void onClick(DialogInterface dialog, int which) {   
			                Welcome.this.finish();
			            }   
			        }).show(); 
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts MainActivity and finishes this screen. It then splits the stored updateDate on a
	 * space into Constants.UPDATE_DATE and UPDATE_TIME; a value "D T" gives "D" and "T".
	 */
	private void redirectTo() {
		Intent intent = new Intent(mContext, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		this.finish();
		sharedPreferences = getSharedPreferences("date", Context.MODE_PRIVATE);
		String string = sharedPreferences.getString("updateDate", "");
		if(!TextUtils.isEmpty(string)){
			String[] spilt = string.split(" ");
			Constants.UPDATE_DATE=spilt[0] ;
			Constants.UPDATE_TIME=spilt[1] ;
		}
	}

	/**
	 * Starts an asynchronous DownLoaderTask for one package: the URL, the target directory, a kind
	 * name ("files" or "config"), and the optional date and time.
	 */
	private void doDownLoadWork(String dataUrl,String path,String fileName,String time1,String time2) {
		DownLoaderTask downLoaderTask = new DownLoaderTask(this, dataUrl,
				path,fileName,time1,time2);
		downLoaderTask.execute();
	}
	
	/**
	 * 重写处理 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){			
			// A back-key press is consumed, so it has no effect while loading; other keys keep
			// default handling.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	};
	
	boolean flog = false;
	/**
	 * Server version code, or -1 when the version entry could not be parsed.
	 */
	private int newVerCode = 0;
	private String newVerName = "";
	public ProgressDialog pBar;
	Handler handler = new Handler();
	/**
	 * Any message re-runs checkVersion on the thread that created this handler.
	 */
	Handler handler2 = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			checkVersion();
			return false;
		}
	});

	/**
	 * Fetches the version list asynchronously and reads verCode and verName from the first
	 * element. A parse failure or a synchronous error still notifies handler2; an empty array
	 * sends nothing.
	 */
	private void getServerVerCode() {

		try {
			NetworkTool.getContentAsyn("http://203.0.113.10:9081/dcma/update/ver.json", new NetworkTool.CallBack() {

				@Override
				public void result(Object obj) throws JSONException {
					String verjson = (String) obj;
					Log.e("verjson is", verjson);
					JSONArray array = new JSONArray(verjson);
					if (array.length() > 0) {
						JSONObject obj2 = array.getJSONObject(0);
						try {
							newVerCode = Integer.parseInt(obj2.getString("verCode"));
							newVerName = obj2.getString("verName");
							handler2.sendEmptyMessage(0);//通知主线程
						} catch (Exception e) {
							newVerCode = -1;
							newVerName = "";
							handler2.sendEmptyMessage(0);//通知主线程
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			handler2.sendEmptyMessage(0);//通知主线程
		}

	}
	/**
	 * Main start-up flow: without an account the screen closes with a toast. Otherwise the network
	 * work runs on a new thread and every result returns through mHandler.
	 */
	private void notNewVersionShow() {
		Log.e("notNewVersionShow", " is run..");
		
		
			if (account != null) {
				mDeviceID = account;
				Log.e("mDeviceID", mDeviceID);
				
				AppApplication.deviceID = mDeviceID;
				
				sharedPreferences = getSharedPreferences("date", Context.MODE_PRIVATE);
				final String update = sharedPreferences.getString("updateDate", "");
				
				// Any non-blank stored updateDate means data was loaded before, so that run may
				// fall back to local files.
				isFirstTime = TextUtils.isEmpty(update.trim()) ;
				new Thread() {
					@Override
					public void run() {
						try {
							boolean result;
							// When online, the server first checks the device's rights; a false
							// result posts NO_AUTH with the server's alertInfo text.
							if (JsonTools.isNetworkConnected(Welcome.this)) {
								JSONObject jsonObject = new JSONObject(JsonTools.getJsonString("http://203.0.113.10:9081/dcma/CheckDataRightServlet" +"?deviceID="+mDeviceID));
								result = jsonObject.getBoolean("checkResult");
								
								if(result){
									// First run: the config name must be obtained before the data
									// check, which uses a fixed initial date and time.
									if (isFirstTime) {
										System.out.println("isFirstTime running....");
										String updateUrl = "http://203.0.113.10:9081/dcma/CheckDataServlet"
												+ "?" + "date" + "="
												+ "1970-01-01" + "&"
												+ "time" + "="
												+ "00:00:00";
										//先下载配置文件再下载数据文件
										if(requestUserConfig()){
											System.out.println("isFirstTime running2....");
											sharedPreferences = getSharedPreferences("t", Context.MODE_PRIVATE);
											mConfigZipName = sharedPreferences.getString("config", "");
											
											String[] updateCheckResult = null;
											
											//获取数据，文件名，更新字段
											updateCheckResult = requestData(updateUrl);
											
											// The reload runs here on the worker thread and clears
											// the flag, so the LOAD_OK handler does not repeat it.
											if(Constants.reloadData){
												LoadDataTools.loadConfigData(Welcome.this);
												LoadDataTools.loadShowData(Welcome.this);
												Constants.reloadData = false;
												MainActivity.load = true;
												Log.e("loadConfigData.", "is run");
												System.out.println("isFirstTime running3....");
											}else{
												System.out.println("isFirstTime running4....");
											}
											System.out.println("isFirstTime running5....");
											mHandler.obtainMessage(CHECK_OK,
													updateCheckResult).sendToTarget();
											System.out.println("isFirstTime running6....");
										}else{
											System.out.println("isFirstTime running18....");
											mHandler.obtainMessage(NO_AUTH, "用户不存在").sendToTarget();
										}
										
									} else {
										
										// The stored value must contain a space: date[0] is the
										// date and date[1] the time. Without one, date[1] throws
										// and the outer catch posts LOAD_OK.
										String[] date = update.split(" ");
										String updateUrl = "http://203.0.113.10:9081/dcma/CheckDataServlet"
												+ "?" + "date" + "="
												+ date[0] + "&"
												+ "time" + "="
												+ date[1];
										updateDate = date[0];
										updateTime = date[1];
										//更新文件下载 文件配置下载
										if(!requestUserConfig()){
											mHandler.obtainMessage(NO_AUTH, "用户不存在").sendToTarget();
										}else{
											//查询用户异常状态
											requestCheckUser();
											// requestCheckUser has already posted USER_LOGOUT, so
											// the thread stops here.
											if (userLogout) {
												return;
											}
											System.out.println("isFirstTime running7....");
											sharedPreferences = getSharedPreferences("t", Context.MODE_PRIVATE);
											mConfigZipName = sharedPreferences.getString("config", "");
											
											String[] updateCheckResult = null;
								
											//获取数据，文件名，更新字段
											updateCheckResult = requestData(updateUrl);
											// Without update information, the app continues to
											// MainActivity using whatever is already stored.
											if (updateCheckResult == null) {
												mHandler.obtainMessage(LOAD_OK).sendToTarget();
												return;
											}
											if (Boolean.valueOf(updateCheckResult[0])) {
												updateDate = updateCheckResult[1];
												updateTime = updateCheckResult[2];
											}
											System.out.println("isFirstTime running8....");
											//创建配置文件，文件对象，比较路径
											File config = new File(Constants.SDPATH
													+ mConfigZipName);
											File data = new File(Constants.SDPATH
													+ mDataZipName);
											
											// A reload wipes all local files and fetches the
											// config name again, so the branch below downloads the
											// config afresh.
											if(Constants.reloadData){
												System.out.println("isFirstTime running9....");
												BaseTools.deleteFile(new File(Constants.SDPATH));//删除所有的文件，重新下载配置文件和数据文件
												requestUserConfig();
												System.out.println("isFirstTime running10....");
											}
											
											//判断是配置文件是否存在
											if (config.exists() && !Constants.reloadData) {
												System.out.println("isFirstTime running12....");
												Log.e("config.not exists", "is run");
												
												UserModuleDao dao = new UserModuleDao(mContext);
												if(dao.queryAll().size() == 0){
													System.out.println("isFirstTime running30....");
													doDownLoadWork("http://203.0.113.10:9081/dcma/userConfig/" + mConfigZipName, Constants.SDPATH, "config",
															null, null);
													LoadDataTools.loadConfigData(Welcome.this);
												}
												
											} else {
												Log.e("config.exists", "is run...");
												doDownLoadWork("http://203.0.113.10:9081/dcma/userConfig/"
														+ mConfigZipName, Constants.SDPATH, "config",
												 null, null);
												MainActivity.load = true;
												System.out.println("isFirstTime running11....");
											}
											
											//装载页面数据
											if (Constants.reloadData) {
												System.out.println("isFirstTime running13....");
												
												LoadDataTools.loadShowData(Welcome.this);
												Constants.reloadData = false;
												Log.e("loadConfigData.", "is run");
												System.out.println("isFirstTime running14....");
											}
											//执行程序
											mHandler.obtainMessage(LOAD_OK).sendToTarget();
											System.out.println("isFirstTime running15....");
											
											// The data package is fetched when the server reports
											// an update or the local file is missing.
											if (Boolean.valueOf(updateCheckResult[0]) || !data.exists()) {
												System.out.println("isFirstTime running16....");
												doDownLoadWork("http://203.0.113.10:9081/dcma/dataZip/"
														+ mDataZipName, Constants.SDPATH, "files",
														updateDate, updateTime);
												MainActivity.load = true;
												System.out.println("isFirstTime running17....");
											}
											// On this path isFirstTime is false, so the task only
											// cancels itself once the files appear.
											Timer timer = new Timer();
											timer.scheduleAtFixedRate(task, 1000, 2000);
										}
										 
									}
								}else{
									System.out.println("isFirstTime running18....");
									mHandler.obtainMessage(NO_AUTH, jsonObject.getString("alertInfo")).sendToTarget();
								}
								
							} else {
								// Offline: a device with earlier data opens with it, while a first
								// run cannot proceed.
								if (!isFirstTime) {
									System.out.println("isFirstTime running19....");
									mHandler.obtainMessage(LOAD_OK).sendToTarget();	
								} else {
									System.out.println("isFirstTime running20....");
									mHandler.obtainMessage(FIRST_TIME_START_ERROR)
											.sendToTarget();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure falls back the same way as the offline case.
							mHandler.obtainMessage(isFirstTime ? FIRST_TIME_START_ERROR : LOAD_OK).sendToTarget();
						}
					}
				}.start();
			} else {
				// 显示对话框退出程序
				this.finish();
				Toast.makeText(mContext, R.string.message_deveice_id_error,
						Toast.LENGTH_SHORT).show();
			}
		
	
	}

	
	/**
	 * Shows the current and new version names. "Update" opens a 0–100 progress dialog and
	 * downloads the package on a new thread; the other button closes this screen and re-runs the
	 * start-up flow.
	 */
	private void doNewVersionUpdate() {
		Config.getVerCode(mContext);
		String verName = Config.getVerName(mContext);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(", 发现新版本:");
		sb.append(newVerName);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 更新
						// 显示下载对话框
						pBar = new ProgressDialog(mContext);
						pBar.setTitle("正在下载");
						pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pBar.setMessage("更新中，请稍候...");
						pBar.setProgress(0);
						pBar.setMax(100);
						pBar.show();
						new Thread(new Runnable() {
							public void run() {
								downFile("http://203.0.113.10:9081/dcma/update/hbapp-15-TobaccoStatistics.apk", pBar);
							}
						}).start();

					}
				})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								Welcome.this.finish();
								notNewVersionShow();
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	/**
	 * Streams the package into a fixed file on external storage. Progress is count*100/length; for
	 * a length of 2048, the first 1024 bytes give 102400/2048 = 50.
	 */
	void downFile(final String url, final ProgressDialog pBar) {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		HttpResponse response;
		try {
			Log.e("url is ", url);
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			FileOutputStream fileOutputStream = null;
			if (is != null) {

				int temp_length = (int) length;

				File file = new File(
						Environment.getExternalStorageDirectory(),
						"TobaccoStatistics.apk");
				Log.e("file",file.getAbsolutePath());
				fileOutputStream = new FileOutputStream(file);
				byte[] b = new byte[1024];
				int charb = -1;
				int count = 0;
				while ((charb = is.read(b)) != -1) {
					Log.e("is is ", count+"");
					fileOutputStream.write(b, 0, charb);
					count += charb;
					int i = (count*100)/temp_length;
					System.out.println("************************ i is :"+i);
					pBar.setProgress(i);
				}
			} else {
				Log.e("InputStream is null", "InputStream");
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();
			}
			// Runs only after the file is written; any I/O exception skips it and the dialog stays
			// open.
			down();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts to handler, whose UI-thread looper runs the runnable there, closing the progress
	 * dialog and starting installation.
	 */
	void down() {
		handler.post(new Runnable() {
			public void run() {
				Log.e("pBar.cancel()", "pBar.cancel()");
				pBar.cancel();
				update();
			}
		});
	}

	/**
	 * The downloaded package is installed only if isSignedLikeThisApp accepts it; otherwise it is
	 * deleted and the screen closes.
	 */
	void update() {
		File apk = new File(Environment.getExternalStorageDirectory(),
				"TobaccoStatistics.apk");
		if (!isSignedLikeThisApp(apk)) {
			Log.e("update", "package does not match installed application");
			apk.delete();
			this.finish();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		Log.e("startActivity", "startActivity");
		startActivity(intent);
		this.finish();
	}

	/**
	 * Reads the package name and signatures from the archive. It requires a non-empty signature
	 * set and this app's package name, then compares the signature arrays in order with the
	 * installed package's. Any missing piece returns false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	
}

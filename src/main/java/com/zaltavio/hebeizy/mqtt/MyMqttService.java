/*
 * Keeps a persistent MQTT connection for the logged-in user and turns incoming messages into
 * notifications through PushCallBack. Starting the service runs initDate, which builds the user
 * name, client id and the two topic subscriptions. It then runs initMQTT, which starts the message
 * thread and builds the client, and then connect, which connects and subscribes on a dedicated
 * connection thread and retries every 15 seconds until connected. Each message arrives on the
 * client's callback thread, is packed into a Bundle and handed to the message thread. That thread
 * forwards it only while the app is in the background or the screen is off, state supplied by a
 * screen receiver and a foreground check.
 */
package com.zaltavio.hebeizy.mqtt;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDefaultFilePersistence;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

/**
 * 客户端推送服务，与PushCallBack一起工作
 *
 */
public class MyMqttService extends Service implements MqttCallback {
	/**
	 * Bundle keys that carry the decoded payload and the topic name from messageArrived to the
	 * message thread's handler.
	 */
	private static final String SEND_MSG_KEY = "SEND_MSG_KEY";
	private static final String SEND_MSG_TOPIC = "SEND_MSG_TOPIC";

	/**
	 * 用于Debug使用的TAG
	 */
	private static String DEBUG_TAG = "MqttService";
	// The host and port at which the broker is running.
	private  final String mqtt_broker ="push.example";
	/**
	 * Combined with mqtt_broker through MQTT_URL_FORMAT into the tcp URL the client connects to.
	 */
	private  final int mqtt_port = 1883;
	private final String ENCODE = "UTF-8";
	private static final String MQTT_URL_FORMAT = "tcp://%s:%d";

	/**
	 * Name of the thread created per startConnectPushService call; every connect attempt runs on
	 * its looper through mConnHandler.
	 */
	private static final String MQTT_THREAD_NAME = "MqttService_connect_thread"; // Handler Thread ID
	private Handler mMainHandler = new Handler();
	/**
	 * Null until a client has been built successfully; onStartCommand treats null as "no
	 * connection set up yet".
	 */
	private Handler mConnHandler; // Hnadler中维护的MQTT链接线程
	// Wait before reconnecting after the connection is lost.
	private  final long CONNECT_LOST_WAIT = 15000;
	/**
	 * False keeps the broker-side session, so subscriptions and queued QoS 1 messages for this
	 * client id survive reconnects.
	 */
	private final boolean CLEANSESSIONFLAG = false;
	/**
	 * Notification id passed to startForeground by updateServiceNotification.
	 */
	protected static int SERVICE_NOTIFICATION = 1;

	/**
	 * Stays null if construction in initMQTT throws; startConnectPushService checks this before
	 * connecting.
	 */
	private MqttClient mClient;
	private MqttConnectOptions mOpts;
	private IBinder mBinder;
	/**
	 * 本地数据存储，与MemStore2Choice
	 */
	private MqttDefaultFilePersistence mDataStore;
	/**
	 * 本地内存存储与DataStore2Choice
	 */
	private MemoryPersistence mMemStore;
	/**
	 * Subject远程订阅的数组
	 */
	private String[] subject = null;
	/**
	 * 定向到subject后的收发服务等级。 此数组为{0,0}则表示消息到达远端一次，但不保证到达成功
	 */
	private int[] qos = null;
	/**
	 * 该服务开启状态，不影响服务本身的生命周期
	 */
	private boolean mStarted = false;
	/**
	 * MQTT连接的用户验证
	 */
	private String password;
	private String userName;
	/**
	 * Same value as the user's uid; used both as the MQTT client id and as the second subscribed
	 * topic.
	 */
	private String mDeviceId;
	/**
	 * 运行消息解析的handler Thread
	 */
	private HandlerThread MSGhandlerThread = new HandlerThread("MQTT_MSG_thread");
	/**
	 * Created once, in initMQTT, on MSGhandlerThread's looper; messageArrived relies on it being
	 * set before the client connects.
	 */
	private Handler MSGHandler = null;
	private String mPackageName;

	// static method for activity start MQTTService
	public static void handAction(Context context) {
		Intent intent = new Intent(context, MyMqttService.class);
		// Only starts the service; the connection itself is set up by onStartCommand.
		context.startService(intent);
	}

	Runnable monitorStatus = new Runnable() {
		@Override
		public void run() {
			try {
				Log.i(DEBUG_TAG, "monitorStatus is running... " + mPackageName);
				// Drops any pending copy of this runnable on the main handler so it never runs
				// twice from one queue.
				mMainHandler.removeCallbacks(monitorStatus);

				if (!isAppOnForeground()) {
					Log.i(DEBUG_TAG, "app run in background...");
					// In the background the service is promoted to the foreground with an ongoing
					// notification; in front, the notification is removed again.
					updateServiceNotification("正在后台运行");
				}else {
					stopForeground(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 服务初始化，注册Binder和屏幕开关广播
	 */
	@Override
	public void onCreate() {
		Log.e(DEBUG_TAG, "MqttService.onCreate()");
		super.onCreate();
		mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		mPackageName = getPackageName();

		// Registers Binder Class.
		mBinder = new MqttBinder();
		sOffBroadcastReciver = new ScreenOnBroadcastReciver();
		IntentFilter recevierFilter = new IntentFilter();
		recevierFilter.addAction(Intent.ACTION_SCREEN_ON);
		recevierFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Screen on/off broadcasts reach only receivers registered at run time, which is why this
		// is done in code rather than in the manifest.
		registerReceiver(sOffBroadcastReciver, recevierFilter);
	}

	/**
	 * 生命周期开始
	 */
	@Override
	public int onStartCommand(Intent startIntent, int flags, int startId) {
		Log.v(DEBUG_TAG, "MqttService.onStartCommand()");
		super.onStartCommand(startIntent, flags, startId);
		// Later start requests are ignored once a connection thread exists or the client is
		// connected, so repeated startService calls never open a second connection.
		if (!mStarted && mConnHandler == null) {
			Log.e(DEBUG_TAG, "MqttService.onStartCommand() mStarted == false");
			startConnectPushService();

		}
		// START_STICKY asks the system to recreate the service after it is killed, which triggers
		// a fresh connection setup.
		return START_STICKY;
	}

	/**
	 * Unregisters the screen receiver.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(sOffBroadcastReciver);
		Log.v(DEBUG_TAG, "MqttService.onDestroy");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	/**
	 * 初始化mqtt连接使用的账户信息
	 */
	private void initDate() {
		String field_project = "smfr";
		// The uid serves as the user name, the client id and a personal topic, so a user with no
		// uid leads to no connection (see startConnectPushService).
		String uid = ContextLogonManager.get(getApplicationContext()).getLoggedUser().getUid();
		String passwords = ContextLogonManager.get(getApplicationContext()).getLoggedUser().getPassword();
		ContextLogonManager.get(getApplicationContext()).getLoggedUser().getAuthCode();
		this.userName = uid;
		this.password= passwords;
		mDeviceId = uid;
		SubscribeEntry sub1 = new SubscribeEntry("publicTopic", 1);
		Log.e(DEBUG_TAG,"MyMqttService.java subscribe uid = "+uid);
		SubscribeEntry sub2 = new SubscribeEntry(mDeviceId, 1);
		ArrayList<SubscribeEntry> list = new ArrayList<SubscribeEntry>();
		list.add(sub1);
		list.add(sub2);
		// subject and qos are parallel arrays: index i of one matches index i of the other.
		// Example: uid "u1" gives subject [publicTopic, u1] and qos [1, 1].
		int SublistLength = list.size();
		subject = new String[SublistLength];
		qos = new int[SublistLength];
		for (int i = 0; i < SublistLength; i++) {
			subject[i] = list.get(i).getSubject();
			qos[i] = list.get(i).getQos();
		}
		Log.d(DEBUG_TAG, String.format("username = %s , project = %s , broker = %s , subject = [%s][%s]", userName,
				field_project, mqtt_broker, Arrays.toString(subject), Arrays.toString(qos)));
	}

	private void initMQTT() {

		// A HandlerThread can only be started once, so the isAlive check keeps repeated calls from
		// throwing.
		if (!MSGhandlerThread.isAlive()) {
			MSGhandlerThread.start();
			// Make sure that the handler is initialized once.
			if (MSGHandler == null) {
				MSGHandler = new Handler(MSGhandlerThread.getLooper(), new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {

						String topicname = msg.getData().getString(SEND_MSG_TOPIC);
						String send_msg = msg.getData().getString(SEND_MSG_KEY);
						// Messages that arrive while the app is in front with the screen on are
						// consumed here without producing a notification.
						if (!isAppOnForeground() || isScreenOff) {
							Log.d(DEBUG_TAG, "zaihoutai");
							PushCallBack calback = new PushCallBack(getApplicationContext());
							try {
								// A new PushCallBack is built per message; it posts the
								// notification.
								calback.messageArrived(getApplicationContext(), topicname, send_msg, false, mClient);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Returning true marks the message as handled.
						return true;
					}

				});
			}
		}
		Log.i(DEBUG_TAG, "mDeviceId:"+mDeviceId);
		try {
		// File persistence lives in the cache directory; if it cannot be created, in-memory
		// persistence is used instead, and exactly one of the two stores ends up non-null.
		mDataStore = new MqttDefaultFilePersistence(getCacheDir().getAbsolutePath());
		}
		// Fall back to in-memory persistence
		catch (MqttPersistenceException e) {
			e.printStackTrace();
			mDataStore = null;
			mMemStore = new MemoryPersistence();

		}
		catch (Exception e2) {
			e2.printStackTrace();
			mDataStore = null;
			mMemStore = new MemoryPersistence();

		}
		mOpts = new MqttConnectOptions();
		mOpts.setUserName(userName);
		mOpts.setPassword(password.toCharArray());
		// 这里如果希望每次订阅不变，就可以把cleanSession设为false让MQTT Connect自动保持缓存状态
		mOpts.setCleanSession(CLEANSESSIONFLAG);
		// Paho takes this interval in seconds, so pings are sent roughly every 2000 seconds of
		// idle time.
		mOpts.setKeepAliveInterval(2000);
		String url = String.format(Locale.CHINA, MQTT_URL_FORMAT, mqtt_broker, mqtt_port);
		Log.i(DEBUG_TAG, "Connect url:" + url);
		try {
			if (mDataStore != null) {
				Log.i(DEBUG_TAG, "Connecting with DataStore");
				mClient = new MqttClient(url, mDeviceId, mDataStore);
			} else {
				Log.i(DEBUG_TAG, "Connecting with MemStore");
				mClient = new MqttClient(url, mDeviceId, mMemStore);
			}

		} catch (MqttException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 启动MQTT连接线程并连接到服务器
	 */

	private void startConnectPushService() {
		// initDate must run first: the user name check and the client id depend on it.
		initDate();

		if (StringUtils.hasText(this.userName)) {
			HandlerThread connect_thread = new HandlerThread(MQTT_THREAD_NAME);
			connect_thread.start();
			mConnHandler = new Handler(connect_thread.getLooper());
			initMQTT();
			if (mClient != null) {
				connect();
			} else {
				// Quitting the thread and nulling the handler lets a later onStartCommand pass its
				// null check and retry from the start.
				connect_thread.quit();
				mConnHandler = null;
			}

		}

	}

	/**
	 * 连接到服务器并订阅消息
	 */
	private void connect() {
		Log.v(DEBUG_TAG, "MqttService.connect()");
		// Connecting and subscribing block, so they run on the connection thread rather than the
		// main thread.
		mConnHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The callback is set before connecting so a drop during or after subscribe
					// reaches connectionLost.
					mClient.setCallback(MyMqttService.this);
					mClient.connect(mOpts);
					mClient.subscribe(subject, qos);
					mStarted = true; // Service is now connected.
					Log.i(DEBUG_TAG, "Successfully connected and subscribed starting keep alives");
				} catch (Exception e) {

					e.printStackTrace();
					mStarted = false;
				} finally {
					// Any attempt that leaves the client disconnected waits 15 s on the connection
					// thread and posts a new attempt. Because connect only posts, the retries loop
					// through the queue without deepening the stack.
					if (!mClient.isConnected()) {
						Log.w(DEBUG_TAG, "connection lost try connect ag ");
						sleep(CONNECT_LOST_WAIT);
						connect();
					}
				}
			}
		});
	}

	public void disconnect() {
		if (mClient != null)
			try {
				mClient.disconnect();
				Log.v(DEBUG_TAG, "断开mqtt中");
			} catch (MqttException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void connectionLost(Throwable arg0) {
		Log.i(DEBUG_TAG, "MyMqttService.connectionLost()");
		// Runs on the client's callback thread: it blocks that thread for 15 s, then queues a
		// reconnect on the connection thread.
		mStarted = false; // Service is no longer mStarted
		sleep(CONNECT_LOST_WAIT);
		connect();

	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken arg0) {
		// Do not use unless you publish.
	}
	/**
	 * 收到消息后交给消息线程，由PushCallBack处理
	 *
	 */


	@Override
	public void messageArrived(String topicName, MqttMessage message) throws Exception {
		MqttTopic topic = mClient.getTopic(topicName);
		Log.e(DEBUG_TAG,"MyMqttService.java messageArrived Topic:\t" + topic.getName() + "  Message:\t"
				+ new String(message.getPayload()) + "  QoS:\t" + message.getQos());
		Log.i(DEBUG_TAG,"  Topic:\t" + topic.getName() + "  Message:\t"
				+ new String(message.getPayload()) + "  QoS:\t" + message.getQos());
		Message msg = MSGHandler.obtainMessage();
		Bundle b = new Bundle();
		// The payload is decoded as UTF-8 for PushCallBack; the log lines above use the platform
		// default charset.
		b.putString(SEND_MSG_KEY, new String(message.getPayload(),ENCODE));
		b.putString(SEND_MSG_TOPIC, topic.getName());
		msg.setData(b);
		// Handing off keeps notification work off the client's callback thread.
		msg.sendToTarget();
	}

	/*
	 * Shows an ongoing notification and puts the service in the foreground.
	 */
	@TargetApi(16)
	public void updateServiceNotification(String message) {
		// Trigger Service Foreground

		if (IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("foregroundService", true)) {

			// The preference key doubles as its default, so the title is that text unless a value
			// was stored under it.
			String title = IMPreferencesUtil.getInstance(this).getPreferences().getString("集成平台", "集成平台");
			Intent notificationIntent = new Intent(this, MainActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Notification n = new Notification.Builder(this).setSmallIcon(R.drawable.logo).setContentTitle(title)
					.setContentText(message).setTicker(title).setContentIntent(pendingIntent).build();
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Ongoing and no-clear keep the user from swiping away the foreground notification.
			n.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
			startForeground(SERVICE_NOTIFICATION, n);
		}
	}

	private void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			// An interrupt only shortens the wait; the caller then continues with its reconnect.
			e.printStackTrace();
		}
	}

	/**
	 * 创建一个Binder类
	 * 
	 * 
	 */
	public class MqttBinder extends Binder {
		/**
		 * Gives bound components in the same process direct access to this service instance.
		 */
		public MyMqttService getService() {
			return MyMqttService.this;
		}
	}

	private ActivityManager mActivityManager;

	public boolean isAppOnForeground() {
		// From 5.0 on the task list holds only this app's own tasks: its process must be in front too.
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(processInfo);
		// A process that is not at foreground importance is treated as background without checking
		// tasks.
		if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return false;
		}
		List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(1);
		// The app counts as in front only if the top activity of the most recent task belongs to
		// this package.
		return taskInfos.size() > 0 && TextUtils.equals(getPackageName(), taskInfos.get(0).topActivity.getPackageName());
	}
	/**
	 * Written by the receiver below and read on the message thread by the handler in initMQTT.
	 */
	static public boolean isScreenOff = false;
	private ScreenOnBroadcastReciver sOffBroadcastReciver;

	class ScreenOnBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 记录屏幕开关状态
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				isScreenOff = false;

			}
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				isScreenOff = true;
			}
		}
	}
}

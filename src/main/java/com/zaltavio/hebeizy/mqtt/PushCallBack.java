/*
 * Builds and posts status-bar notifications for pushed messages. MyMqttService creates one
 * instance per delivered message and calls messageArrived, which posts the raw text under a fixed
 * id and opens MainActivity. The private path notifyClient, setNotification and setLEDNotification
 * handles IM push records. It counts messages per source id in a map taken from
 * IMNotificationHelper, chooses a ChatActivity or MainActivity target and shortens the ticker. It
 * then applies LED, vibration and sound from stored preferences, holding a partial wake lock while
 * posting. The Notification under construction is kept in the mNotification field between these
 * steps.
 */
package com.zaltavio.hebeizy.mqtt;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.IMNotificationHelper;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.main.MainActivity;

import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttClient;

/**
 * Push到达后客户端的操作
 */
public class PushCallBack {

	private static String DEBUG_TAG = "PushCallBack";
	protected PowerManager.WakeLock mWakeLock;

	private Notification mNotification;
	private NotificationManager mNotificationManager;

	private IMNotificationHelper mNotificationHelper;
	/**
	 * Per-source-id message counts; the map comes from IMNotificationHelper, so it is shared with
	 * whatever else that helper gives it to.
	 */
	private Map<String, Integer> mNotificationCount;
	private static int NOTIFY_ID = 0;
	/**
	 * Longest ticker prefix, in characters, before " [...]" is appended.
	 */
	private static final int MAX_TICKER_MSG_LEN = 50;

	private static final String SOURCESYS_IM = "IM";

	private static final String SOURCETYPE_USER = "USER";
	private static final String SOUCETYPE_CLUB = "CLUB";
	private static final String SOUCETYPE_APP = "APP";
	private static final String BUSINESSCODE_IMPUSH = "IMpush";
	private static final String APP_NAME = "smartfront";
	private Context context;
	private Vibrator mVibrator;

	public PushCallBack(Context context) {
		this.context = context;
		final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// A partial wake lock keeps the CPU running, not the screen, while notifyClient posts.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, APP_NAME);
		mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// Must run in the constructor: every posting path uses the manager and count map it
		// fetches.
		addNotificationMGR();
	}


	public void messageArrived(Context context, String topicName, String message,boolean isBackground, MqttClient  client) throws Exception {

		Log.e("xixi3","PushCallBack.java messageArrived " +String.format("MsgReceive [%s]  [%s] [%s]", topicName, message, isBackground));
		Log.d(DEBUG_TAG, String.format("MsgReceive [%s]  [%s] [%s]", topicName, message, isBackground));
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager systemNotificationManager = (NotificationManager) context.getSystemService(ns);
		Notification notification = new Notification();
		notification.icon = R.drawable.logo;
		notification.tickerText = "Notification";
		notification.when = System.currentTimeMillis();
		Intent in = new Intent(context, MainActivity.class);PendingIntent contentIntent = PendingIntent.getActivity(context, 0,in, 0);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			mNotification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.logo)
					.setContentTitle("微门户")
					.setContentText(message)
					.setTicker("")
					.setContentIntent(contentIntent)
					.build();
			mNotification.flags =Notification.FLAG_AUTO_CANCEL;
		}else {
			mNotification = new Notification.Builder(context)
					.setSmallIcon(R.drawable.logo)
					.setContentTitle("微门户")
					.setContentText(message)
					.setTicker("")
					.setContentIntent(contentIntent)
					.build();
			mNotification.flags =Notification.FLAG_AUTO_CANCEL;
		}

		// The fixed id 1 makes each new message replace the previous one instead of stacking.
		mNotificationManager.notify(1, mNotification);
	}

	private void notifyClient(String msgBusiness, String sourceSys, String sourceType, String sourceId,
							  String msgContent) {
		// When the "foregroundService" preference is false, nothing is posted and the wake lock is
		// never taken.
		if (IMPreferencesUtil.getInstance(context).getPreferences().getBoolean("foregroundService", true)) {

		mWakeLock.acquire();
		setNotification(msgBusiness, sourceSys, sourceType, sourceId, msgContent);

		// Order matters: setNotification replaces mNotification, so LED, vibration and sound must
		// be applied after it.
		setLEDNotification();

		int notifyId = mNotificationHelper.addNewNotification(sourceId);
		boolean vibraNotify = IMPreferencesUtil
				.getInstance(context).getPreferences()
				.getBoolean("vibration", false);
		if (vibraNotify) {
			mNotification.defaults |= Notification.DEFAULT_VIBRATE;
		}

		boolean silientNotify = IMPreferencesUtil.getInstance(context).getPreferences().getBoolean("silientnotify", true);
		if (silientNotify) {
			// The "silientnotify" preference, default true, turns sound on rather than off.
			mNotification.defaults |= Notification.DEFAULT_SOUND;
		}

		mNotificationManager.notify(notifyId, mNotification);
		// Released only on the normal path; an exception between acquire and here leaves the lock
		// held.
		mWakeLock.release();
	}
	}

	@SuppressLint("NewApi")
	private void setNotification(String msgBusiness, String sourceSys, String sourceType, String sourceId,
								 String msgStr) {

		int mNotificationCounter = 0;
		if (mNotificationCount.containsKey(sourceId)) {
			mNotificationCounter = mNotificationCount.get(sourceId);
		}
		mNotificationCounter++;
		// Counts start at 1 for a new source id, and each call adds one before the notification is
		// built.
		mNotificationCount.put(sourceId, mNotificationCounter);

		Intent mChatIntent = null;
		if (BUSINESSCODE_IMPUSH.equals(msgBusiness)) {
			// A chat target is chosen only for IM records with all three source parts present.
			// USER maps to Chat, CLUB to GroupChat and APP to AppChat; any other type falls back
			// to MainActivity.
			if (sourceSys != null && sourceType != null && sourceId != null) {
				if (sourceSys.equals(SOURCESYS_IM)) {
					int chatType = -1;

					if (SOURCETYPE_USER.equals(sourceType)) {
						chatType = ChatMessage.ChatType.Chat.getDes();
					} else if (SOUCETYPE_CLUB.equals(sourceType)) {
						chatType = ChatMessage.ChatType.GroupChat.getDes();
					} else if (SOUCETYPE_APP.equals(sourceType)) {
						chatType = ChatMessage.ChatType.AppChat.getDes();
					}

					if (chatType != -1) {
						mChatIntent = new Intent(context, ChatActivity.class);
						mChatIntent.putExtra("oppositeUid", sourceId);
						mChatIntent.putExtra("chatType", chatType);
					}
				}
			}

			if (mChatIntent == null) {
				mChatIntent = new Intent(context, MainActivity.class);
			}
			mChatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		}

		// For any business code other than IMpush no intent is built, and mNotification keeps
		// whatever it held before.
		if (mChatIntent != null) {
			String tickerMsg = null;
			int firstEnterIndex = msgStr.indexOf('\n');
			if (firstEnterIndex < 0) {
				firstEnterIndex = 0;
			}
			// Ticker examples: "hi\nthere" cuts at index 2 to "hi [...]". "short" has no newline
			// and becomes 0, so the full text is used. An 80-character line is capped at 50 and
			// becomes its first 50 characters plus " [...]". A leading newline also gives 0 and
			// the full text.
			if (firstEnterIndex > MAX_TICKER_MSG_LEN || msgStr.length() > MAX_TICKER_MSG_LEN) {
				firstEnterIndex = MAX_TICKER_MSG_LEN;
			}

			if (firstEnterIndex > 0) {
				tickerMsg = msgStr.substring(0, firstEnterIndex) + " [...]";
			} else {
				tickerMsg = msgStr;
			}

			int notifyId = mNotificationHelper.addNewNotification(sourceId);
			// Using notifyId as the request code keeps pending intents for different sources from
			// overwriting each other's extras.
			PendingIntent chatPendIntent = PendingIntent.getActivity(context, notifyId, mChatIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
				mNotification = new Notification.Builder(context)
						.setSmallIcon(R.drawable.logo)
						.setContentTitle("新消息:")
						.setContentText(msgStr)
						.setTicker(tickerMsg)
						.setContentIntent(chatPendIntent)
						.setAutoCancel(true)
						.build();
			}else {
				mNotification = new Notification.Builder(context)
						.setSmallIcon(R.drawable.logo)
						.setContentTitle("新消息:")
						.setContentText(msgStr)
						.setTicker(tickerMsg)
						.setContentIntent(chatPendIntent)
						.setAutoCancel(true)
						.build();
				mNotification.flags =Notification.FLAG_AUTO_CANCEL;
			}

			// The badge number appears only from the second message on; the third message from one
			// source shows 3.
			if (mNotificationCounter > 1) {

				mNotification.number = mNotificationCounter;
			}
		}
	}

	private void addNotificationMGR() {
		mNotificationHelper = IMNotificationHelper.getInstance(context);
		mNotificationManager = mNotificationHelper.getNotificationManager();
		mNotificationCount = mNotificationHelper.getNotificationCountMap();
	}

	private void setLEDNotification() {
		boolean isLEDNotify = IMPreferencesUtil.getInstance(context).getPreferences().getBoolean("led", true);
		if (isLEDNotify) {
			// LED blinks 300 ms on and 1000 ms off unless the "led" preference, default true, is
			// false.
			mNotification.ledARGB = 0xffff00ff;
			mNotification.ledOnMS = 300;
			mNotification.ledOffMS = 1000;
			mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
	}

}

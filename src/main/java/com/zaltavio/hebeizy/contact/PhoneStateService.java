/*
 * Runs as a sticky background service that connects phone call events to the PhoneAlertManager
 * singleton. A receiver registered at runtime handles outgoing-call and phone-state broadcasts: an
 * outgoing call or ringing shows the overlay, and off-hook or idle asks it to close. A call-log
 * observer resyncs the local personal-contact database on each change, and a second observer
 * watches contact data. onDestroy unregisters all three and immediately starts the service again.
 */
package com.zaltavio.hebeizy.contact;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbPersonalContactQueryHelper;

public class PhoneStateService extends Service {
	public static final String TAG = "MyBroadcastReceiver";

	private PhoneAlertManager manager;

	private TelephonyManager telephony;

	private BroadcastReceiver callReceiver;

	private DbPersonalContactQueryHelper mQueryHelper;

	private ContentObserver observer;

	/**
	 * Registered on contact data; its onChange only calls the default implementation.
	 */
	private ContentObserver li;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		manager = PhoneAlertManager.get(this);
		// Uses the writable database, which the call-log resync writes to.
		mQueryHelper = new DbPersonalContactQueryHelper(this, AgentDataDbHelper.get(this).getWritableDatabase());

		// Must run before the receiver is registered, because onReceive reads telephony.
		createPhoneListener();

		IntentFilter filter = new IntentFilter();
		// A priority of -999 places this receiver late among ordered receivers of these
		// broadcasts.
		filter.setPriority(-999);
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		callReceiver = new PhoneCallBroadcastRecevier();
		this.registerReceiver(callReceiver, filter);
		listenCallLogChange();
	}

	private void listenCallLogChange() {
		observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				
				mQueryHelper.syncCallLog();
				
				super.onChange(selfChange);
			}
		};
		// With notifyForDescendants set to false, only changes reported on the call-log URI itself
		// trigger a resync.
		getContentResolver().registerContentObserver(CallLog.CONTENT_URI, false, observer);
		
		li = new ContentObserver(new Handler()) {
			
			@Override
			public void onChange(boolean selfChange) {
				
				super.onChange(selfChange);
			}
		};
		getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, false, li);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	/**
	 * 获取电话管理器；
	 */
	public void createPhoneListener() {
		telephony = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
	}

	/**
	 * 广播监听来通电话和拨出电话
	 */

	class PhoneCallBroadcastRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "[Listener]Action:" + intent.getAction() + ":" + telephony.getSimState());

			String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {

				Log.i(TAG, "[Listener]拨出电话:" + number);
				manager.showView(number,true);
			} else {
				// Phone-state broadcasts carry the caller in "incoming_number", so this overwrites
				// the outgoing-call extra read above.
				number = intent.getStringExtra("incoming_number");
				// The state comes from TelephonyManager at the moment the broadcast is received,
				// not from the intent's state extra.
				switch (telephony.getCallState()) {
					case TelephonyManager.CALL_STATE_RINGING:
						Log.i(TAG, "[Listener]等待接电话:" + number);
						manager.showView(number,false);
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						Log.i(TAG, "[Listener]通话中:" + number);
						if (manager != null) {
							// Passing true keeps the overlay on an answered outgoing call.
							manager.removeView(true);
						}
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						Log.i(TAG, "[Listener]电话挂断:" + number);
						if (manager != null) {
							// Passing false removes the overlay whatever the call direction.
							manager.removeView(false);
						}
						break;
				}
			}
		}
		
	}

	@Override
	public void onDestroy() {
		if(callReceiver != null){
			unregisterReceiver(callReceiver);
		}
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
		}
		if (li != null) {
			getContentResolver().unregisterContentObserver(li);
		}
		super.onDestroy();
		// Restarting here means that stopping the service brings it straight back.
		actionPhoneStateListener(this);
	}

	/**
	 * 启动电话监听服务
	 * 
	 * @param context
	 */
	public static void actionPhoneStateListener(Context context) {
		Intent it = new Intent(context, PhoneStateService.class);
		context.startService(it);
	}
}

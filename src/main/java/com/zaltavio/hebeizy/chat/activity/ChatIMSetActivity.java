/*
 * Settings screen for instant messaging. It shows the logged-in user's avatar and name, the sizes
 * of the IM picture and file caches, and five notification switches backed by the IM preferences.
 * onCreate must call initView before readDate, because readDate needs the views and the dbHelper
 * that initView sets up. Switch changes are saved at once through one shared editor. The two clean
 * buttons empty a cache directory and then refresh its size on the UI thread. The hidden relogin
 * button goes through IMService, which is bound while the window has focus.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatUserInfo;
import com.zaltavio.hebeizy.chat.util.AvatarHelper;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.chat.util.ImageCache;
import com.zaltavio.hebeizy.chat.view.swicher.Switch;

import java.io.IOException;

public class ChatIMSetActivity extends MySecurityInterceptActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private ImageView iv_face;
	private TextView tv_userName;
	private String userName;

	private Button btnBack;
	private Button btnIMRelogin;
	private Button btnCleanPic;
	private Button btnCleanFile;
	private TextView tv_picSpace;
	private TextView tv_fileSpace;
	/**
	 * Set only while the binding is connected and reset to null on disconnect, so every use must
	 * check for null first.
	 */
	private IMService mService;
	private Switch mNotifyRunBackgroundSwitch;
	private Switch mNewMsgSoundSwitch;
	private Switch mNewMsgVibratorSwitch;
	private Switch mNewMsgLedSwitch;
	private Switch mVisiableNewMsgSwitch;
	private ChatDBHelper dbHelper;
	private SharedPreferences.Editor editor;
	/**
	 * The binder is cast to IMService.IMBinder, so this connection expects the service's own local
	 * binder.
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((IMService.IMBinder) service).getService();
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_set);
		initView();
		readDate();

	}
	/**
	 * Finds the views, registers this activity as the listener for every switch and button, and
	 * then hides the relogin button. Its click handler can therefore run only if the button is
	 * made visible again.
	 */
	private void initView()
	{
		tv_userName = (TextView) findViewById(R.id.nick);
		iv_face = (ImageView) findViewById(R.id.face);
		tv_picSpace = (TextView) findViewById(R.id.IM_set_picSpace);
		tv_fileSpace = (TextView) findViewById(R.id.IM_set_fileSpace);
		btnBack = (Button) findViewById(R.id.IM_set_pageback);
		btnIMRelogin = (Button) findViewById(R.id.btn_IM_relogin);
		btnCleanPic = (Button) findViewById(R.id.btn_cleanIMPic);
		btnCleanFile = (Button) findViewById(R.id.btn_cleanIMFile);
		mNotifyRunBackgroundSwitch = (Switch) findViewById(R.id.notify_run_background_switch);
		mNewMsgSoundSwitch = (Switch) findViewById(R.id.new_msg_sound_switch);
		mNewMsgVibratorSwitch = (Switch) findViewById(R.id.new_msg_vibrator_switch);
		mNewMsgLedSwitch = (Switch) findViewById(R.id.new_msg_led_switch);
		mVisiableNewMsgSwitch = (Switch) findViewById(R.id.visiable_new_msg_switch);
		mNotifyRunBackgroundSwitch.setOnCheckedChangeListener(this);
		mNewMsgSoundSwitch.setOnCheckedChangeListener(this);
		mNewMsgVibratorSwitch.setOnCheckedChangeListener(this);
		mNewMsgLedSwitch.setOnCheckedChangeListener(this);
		mVisiableNewMsgSwitch.setOnCheckedChangeListener(this);
		btnBack.setOnClickListener(this);
		btnIMRelogin.setOnClickListener(this);
		btnCleanPic.setOnClickListener(this);
		btnCleanFile.setOnClickListener(this);
		btnIMRelogin.setVisibility(View.GONE);
		// One editor is kept for the activity's lifetime and reused by every switch change.
		editor = IMPreferencesUtil.getInstance(this).getPreferences().edit();
		dbHelper = ChatDBHelper.getInstant(this);
	}
	/**
	 * When a key is absent, the defaults are background service, sound, LED and ticker on, and
	 * vibration off. These keys must match the ones written in onCheckedChanged.
	 */
	private void readDate()
	{
		initAvatar();
		userName = ContextLogonManager.get(this).getLoggedUser()
				.getName();
		tv_userName.setText(userName);
		// Both sizes are read once here and again after each cleanup; FormetFileSize turns the
		// value into display text.
		tv_picSpace.setText(FileUtils.FormetFileSize(IMFileManager.getIMPicSpace()));
		tv_fileSpace.setText(FileUtils.FormetFileSize(IMFileManager.getIMFileSpace()));
		mNotifyRunBackgroundSwitch.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("foregroundService",true));
		mNewMsgSoundSwitch.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("silientnotify",true));
		mNewMsgVibratorSwitch.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("vibration",false));
		mNewMsgLedSwitch.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("led",true));
		mVisiableNewMsgSwitch.setChecked(IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("ticker",true));

	}
	/**
	 * If the avatar id maps to a default avatar pair, this picks index 0 when the user is online
	 * and 1 when offline and shows that asset. Otherwise it shows a custom avatar from storage,
	 * but only if that file exists.
	 */
	private void initAvatar() {
		String uid = ContextLogonManager.get(this).getLoggedUser().getUid();
		ChatUserInfo userInfo = dbHelper.getIMUserInfoByUid(uid);
		// No IM user info is stored for the logged-in uid until the IM server has sent it; the
		// layout's avatar then stays.
		String avatarId = userInfo != null ? userInfo.getAvatarStr() : null;
		if (avatarId != null) {
			String[] defaultAvatars = AvatarHelper
					.getDefaultAvatarArray(avatarId);
			if (defaultAvatars != null) {
				String avatar = null;
				if (userInfo.isOnLine()) {
					avatar = defaultAvatars[0];
				} else {
					avatar = defaultAvatars[1];
				}
				// The first request for an asset name decodes it and caches it under that name, so
				// later calls for the same name skip decoding.
				Bitmap bitmap = ImageCache.getInstance().get(avatar);
				if (bitmap == null) {
					bitmap = AvatarHelper.getAssetsAvatar(this, avatar);
					ImageCache.getInstance().put(avatar, bitmap);
				}
				iv_face.setImageBitmap(bitmap);
			} else if (AvatarHelper
					.checkCustomAvatarExists(avatarId)) {
				iv_face.setImageBitmap(AvatarHelper.getOnlineAvatarFromSd(avatarId));
			}
		}
	}
	private void bindIMService() {
		Intent serviceIntent=new Intent(this, IMService.class);
		bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * unbindService throws IllegalArgumentException for a connection that is not bound. The empty
	 * catch swallows this, so calling it on every focus loss does not crash when no binding
	 * exists.
	 */
	private void unBindIMService() {
		try {
			unbindService(mServiceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// The service is bound every time the window gains focus and unbound when it loses it.
			bindIMService();
		}else{
			unBindIMService();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.IM_set_pageback: // 返回按钮
			finish();
			break;
		// cleanSpace receives a label, a result callback and a ClearHandle that does the deletion.
		// Both result callbacks post to the UI thread with runOnUiThread before touching views or
		// showing a toast.
		case R.id.btn_cleanIMFile: //清除即时通讯文件缓存
			IMFileManager.cleanSpace("即时通讯文件缓存",
					new IMFileOperationCallback() {

						@Override
						public void onSuccess(final String resultMsg) {
							// 清除文件缓存完毕
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The size is read again after deletion rather than set to
									// zero, so anything left behind still shows.
									tv_fileSpace.setText(FileUtils.FormetFileSize(IMFileManager
											.getIMFileSpace()));
									showToast(resultMsg);
								}
							});
						}

						@Override
						public void onProgress(int progress) {

						}

						@Override
						public void onPreExcute() {

						}

						@Override
						public void onError(final String errMsg) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									showToast(errMsg);
								}
							});
						}
					}, new ClearIMFileHandle());
			break;
		case R.id.btn_cleanIMPic:
			IMFileManager.cleanSpace("即时通讯图片缓存",
					new IMFileOperationCallback() {

						@Override
						public void onSuccess(final String resultMsg) {
							// 清除图片缓存完毕
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Same refresh as for files, reading the picture directory's
									// size after cleanup.
									tv_picSpace.setText(FileUtils.FormetFileSize(IMFileManager
											.getIMPicSpace()));
									showToast(resultMsg);
								}
							});
						}

						@Override
						public void onProgress(int progress) {

						}

						@Override
						public void onPreExcute() {

						}

						@Override
						public void onError(final String errMsg) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									showToast(errMsg);
								}
							});
						}
					}, new ClearIMPicHandle());
			break;

		// Credentials come from the stored IM session; if the service is not bound at that moment
		// the tap does nothing.
		case R.id.btn_IM_relogin: // 重新连接
			String uid = IMSessionManager.getIMUid(this);
			String password = IMSessionManager.getIMPasswords(this);

			if (mService != null) {
				mService.imLogin(uid, password);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 清理即时通讯范围文件处理接口实现类
	 */
	private class ClearIMFileHandle implements IMFileManager.ClearHandle {

		@Override
		public void excute() {
			// An IOException from the deletion is printed and swallowed, so excute returns
			// normally and its caller sees no exception.
			try {
				IMFileManager.cleanIMFileDirectory();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Picture counterpart of ClearIMFileHandle, handling IOException the same way.
	 */
	private class ClearIMPicHandle implements IMFileManager.ClearHandle {

		@Override
		public void excute() {
			try {
				IMFileManager.cleanIMPicDirectory();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each switch id maps to exactly one preference key, matching the keys readDate reads
		// back.
		switch (buttonView.getId()) {
		case R.id.notify_run_background_switch:
			editor.putBoolean("foregroundService", isChecked);
			break;
		case R.id.new_msg_sound_switch:
			editor.putBoolean("silientnotify", isChecked);
			break;
		case R.id.new_msg_vibrator_switch:
			editor.putBoolean("vibration", isChecked);
			break;
		case R.id.new_msg_led_switch:
			editor.putBoolean("led", isChecked);
			break;
		case R.id.visiable_new_msg_switch:
			editor.putBoolean("ticker", isChecked);
			break;
		default:
			break;
		}
		// commit runs after every event, even for an unmatched id where nothing was put; it writes
		// synchronously on the calling thread.
		editor.commit();
	}
}

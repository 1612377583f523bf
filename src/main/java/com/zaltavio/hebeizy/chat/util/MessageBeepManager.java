/*
 * Plays the default notification sound and a short vibration for a new message, each only when its
 * flag is set.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

/**
 * 新消息提示：按设置播放系统通知音、振动
 */
public class MessageBeepManager {

	/**
	 * In Vibrator pattern form: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms.
	 */
	private static final long[] VIBRATE_PATTERN = {0, 180, 80, 120};

	private final Context mContext;

	public MessageBeepManager(Context context) {
		mContext = context;
	}

	public void playBeepSoundAndVibrate(boolean playSound, boolean vibrate) {
		if (playSound) {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone ringtone = RingtoneManager.getRingtone(mContext, uri);
			// getRingtone can return null when no ringtone is available, and then no sound is
			// played.
			if (ringtone != null) {
				ringtone.play();
			}
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null && vibrator.hasVibrator()) {
				// A repeat index of -1 plays the pattern once with no looping. Devices without a
				// vibrator are skipped.
				vibrator.vibrate(VIBRATE_PATTERN, -1);
			}
		}
	}
}

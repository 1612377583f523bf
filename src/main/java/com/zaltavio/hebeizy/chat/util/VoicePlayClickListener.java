/*
 * Plays a chat voice message when its bubble is clicked, and downloads the audio first if it is
 * not on disk. onClick picks a local path, then calls either playVoice or downloadVoice. The
 * download runs in VoiceFileAsyncTask, and its listener calls playVoice once the file arrives.
 * Static fields shared by every instance record the playing listener and its message, so a click
 * on any bubble can stop the current playback first. Speaker or earpiece routing comes from a
 * stored preference at play time, and changeAudioType or the proximity callback can switch it
 * later.
 */
package com.zaltavio.hebeizy.chat.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaltavio.android.daemon.TaskStatusPoller;
import com.zaltavio.hebeizy.Events;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VoicePlayClickListener implements View.OnClickListener,
		SensorEventListener {
	private ChatMessage message;
	private ImageView voiceIconView;

	private ImageView iv_read_status;
	private AnimationDrawable voiceAnimation = null;
	private MediaPlayer mediaPlayer = null;
	private BaseAdapter adapter;
	/**
	 * Name of the voice file inside the voice directory; it is both the download target name and
	 * the key in taskMap.
	 */
	private String fileName;
	private int messageChatType;
	private Context context;
	private String userName;
	/**
	 * Shared by all instances: set true just before playback starts and false in stopPlayVoice;
	 * onClick reads it to decide whether something must be stopped first.
	 */
	public static boolean isPlaying = false;
	public static boolean isDownloading = false;
	/**
	 * The instance whose player is running; onClick calls stopPlayVoice on it, and it may belong
	 * to another bubble.
	 */
	public static VoicePlayClickListener currentPlayListener = null;
	/**
	 * Message of the current playback; onClick compares it with its own message to tell a second
	 * click on the same bubble (stop only) from a click on another one (stop, then play).
	 */
	public static ChatMessage currentVoiceMessage = null;
	private String url;
	/**
	 * Shared by all listeners and keyed by file name; entries are added when a download starts and
	 * removed in the download callbacks.
	 */
	private static Map<String, VoiceFileAsyncTask> taskMap = Collections
			.synchronizedMap(new LinkedHashMap<String, VoiceFileAsyncTask>());
	private final String TAG = "VoicePlayClickListener";
	// 距离传感器
	SensorManager _sensorManager = null;
	// 距离
	float f_proximiny;
	// 距离传感器对象
	Sensor mProximiny = null;
	AudioManager audioManager = null;

	public VoicePlayClickListener(ChatMessage message, ImageView v,
			ImageView iv_read_status, BaseAdapter adapter, String fileName,
			String url, Context context) {
		this.message = message;
		this.iv_read_status = iv_read_status;
		this.adapter = adapter;
		this.voiceIconView = v;
		this.fileName = fileName;
		this.messageChatType = message.getChatType();
		this.context = context;

		this.url = url;
	}

	/**
	 * 停止播放录音
	 */
	public void stopPlayVoice() {
		// Requires showAnimation to have run, since voiceAnimation is only assigned there.
		voiceAnimation.stop();
		if (message.getDirect() == ChatMessage.Direct.RECEIVE.getDes()) {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
		}

		// The completion listener releases and nulls the player before calling this, so this check
		// keeps a released player from being stopped again.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;

	}

	/**
	 * 播放录音
	 */
	public void playVoice(final String filePath) {
		// A missing file makes this a silent no-op: no toast and no change of state.
		if (new File(filePath).exists()) {//文件存在
			audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();

			//是否是免提模式 true: 免提  false:听筒播放
			if (IMPreferencesUtil.getInstance(context).getPreferences()
					.getBoolean("openspeak", true)) {
				setSpeakerPhoneOn(true);
			} else {
				setSpeakerPhoneOn(false);
			}
			try {
				Log.e("xixi3", "VoicePlayClickListener.java filePath = "
						+ filePath);
				mediaPlayer.setDataSource(filePath);
				mediaPlayer.prepare();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								mediaPlayer.release();
								mediaPlayer = null;
								stopPlayVoice(); // stop animation
							}
						});
				// Shared state is set before start, so a click that arrives during playback finds
				// this listener to stop.
				isPlaying = true;
				currentPlayListener = this;
				currentVoiceMessage = message;
				mediaPlayer.start();
				showAnimation();

				// 如果是接收的消息
				try {
					if (message.getDirect() == ChatMessage.Direct.RECEIVE.getDes()) {
						if (this.iv_read_status != null
								&& this.iv_read_status.getVisibility() == View.VISIBLE) {
							this.iv_read_status.setVisibility(View.INVISIBLE);
						}
						// Only the first play of an unread received message writes to the
						// database; the in-memory flag is cleared as well, and the adapter refresh
						// redraws the list.
						if (message.isUnread()) {
							// 更新数据库
							ChatDBHelper.getInstant(context)
									.upDateMessageReadStatus(true,
											message.get_id(), false);
							message.setUnread(false);
							adapter.notifyDataSetChanged();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			} catch (Exception e) {
				Toast.makeText(context, "录音播放失败", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}

	// show the voice playing animation
	private void showAnimation() {
		// play voice, and start animation
		if (message.getDirect() == ChatMessage.Direct.RECEIVE.getDes()) {
			voiceIconView.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIconView.setImageResource(R.anim.voice_to_icon);
		}
		// The animated resource is set first so getDrawable returns it; the cast relies on these
		// resources being animation lists.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		// A second click on the playing bubble only stops it; a click on another bubble stops the
		// current one and falls through to play this one.
		if (isPlaying) {
			currentPlayListener.stopPlayVoice();
			if (currentVoiceMessage != null
					&& currentVoiceMessage.hashCode() == message.hashCode()) {
				currentVoiceMessage = null;
				return;
			}
		}
		// 如果为发送

		String path = null;
		// Sent messages keep their local recording path in the remark; when that is null, and for
		// received messages, the path is built from fileName in the voice directory.
		if (message.getDirect() == ChatMessage.Direct.SEND.getDes()) {
			// 如果为自己的消息
			path = message.getRemark();
			if (path == null) {
				path = getVoiceFilePath(fileName);
			}
		} else {
			path = getVoiceFilePath(fileName);
		}
		//语音文件存在
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			playVoice(path);
		}else{
			//语音文件不存在
			downloadVoice(fileName, url);
		}

	}

	/** 下载语音文件 */
	private void downloadVoice(String fileName, String url) {
		// Refuses names that resolve outside the voice directory before any download starts.
		if (!isInVoiceDir(fileName)) {
			Log.d(TAG, "语音文件名无效");
			return;
		}
		// A second click while a download for the same name is pending cancels it; the cancel
		// callback or onCancelled then removes the entry, so a later click starts afresh.
		if (taskMap.containsKey(fileName)) {
			VoiceFileAsyncTask task = taskMap.get(fileName);
			task.cancel(true);
		} else {
			VoiceFileAsyncTask task = new VoiceFileAsyncTask();
			taskMap.put(fileName, task);
			task.execute(url);
		}
	}

	/** 下载文件监听类 */
	private class downloadVoiceListener implements IMFileTaskListener {
		@Override
		public void onRsult(final IMFileTaskResult result) {
			final int resultCode = result.getResultCode();
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					switch (resultCode) {
					case IMFileTaskResult.START_DOWNLOAD_FILE_TASK:
						Log.d(TAG, "语音下载开始");
						break;
					case IMFileTaskResult.COMPLETE_DOWNLOAD_FILE_TASK:
						// 下载完成后播放语音
						Log.d(TAG, "语音下载成功");
						taskMap.remove(fileName);
						playVoice(getVoiceFilePath(fileName));
						break;
					case IMFileTaskResult.ERROR_DOWNLOAD_FILE_TASK:
						Log.d(TAG, "语音下载错误");
						taskMap.remove(fileName);
						break;
					case IMFileTaskResult.CANCEL_DOWNLOAD_FILE_TASK:
						Log.d(TAG, "语音下载取消");
						taskMap.remove(fileName);
						break;

					}
				}
			});
		}

	}

	/**
	 * 异步下载文件
	 * 
	 */
	private class VoiceFileAsyncTask extends
			AsyncTask<String, IMFileTaskResult, IMFileTaskResult> implements
			TaskStatusPoller {
		private IMFileManager fileManager;
		private IMFileTaskListener listener;

		public VoiceFileAsyncTask() {
			this.fileManager = new IMFileManager(context);
		}

		/**
		 * Keeps any listener the file manager already has, otherwise installs a
		 * downloadVoiceListener; it returns null, so every outcome is reported through the
		 * listener.
		 */
		@Override
		protected IMFileTaskResult doInBackground(String... params) {
			String remotePath = params[0];
			listener = fileManager.getListener();
			fileManager.setStatusPoller(this);
			if (listener == null) {
				listener = new downloadVoiceListener();
			}
			fileManager.setListener(listener);
			fileManager.downloadIMVoiceFile(remotePath, fileName);
			return null;
		}

		@Override
		protected void onPostExecute(IMFileTaskResult result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A task cancelled before it ran posts no event, so its entry is removed here.
			if (taskMap.get(fileName) == this) {
				taskMap.remove(fileName);
			}
		}

	}

	/** 获取语音文件路径 */
	public String getVoiceFilePath(String voiceFileName) {
		// Creates the voice directory on first use, so the returned path has an existing parent
		// even though the file may not exist.
		String voiceDir = IMConstants.ALB_IMVOICE_PATH;
		File dir = new File(voiceDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return IMConstants.ALB_IMVOICE_PATH + "/" + voiceFileName;
	}

	/**
	 * Both paths are resolved canonically, which folds .. segments, and the target must lie
	 * strictly under the base: with base /v, a.amr gives /v/a.amr and is accepted, while ../x
	 * gives /x and is refused. An IOException counts as outside.
	 */
	private static boolean isInVoiceDir(String voiceFileName) {
		if (voiceFileName == null) {
			return false;
		}
		try {
			File base = new File(IMConstants.ALB_IMVOICE_PATH).getCanonicalFile();
			File target = new File(base, voiceFileName).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/** 改变语音播放类型 */
	public void changeAudioType() {
		// Relies on playVoice having assigned audioManager. Turning the speaker off posts event 3,
		// and turning it on posts 2.
		if (audioManager.isSpeakerphoneOn()) {
			setSpeakerPhoneOn(false);
			EventBus.getDefault().post(
					new Events.VoiceTypeChangeEvent(3));
		} else {
			setSpeakerPhoneOn(true);
			EventBus.getDefault().post(
					new Events.VoiceTypeChangeEvent(2));
		}
	}

	/**
	 * 指示传感器发生变化
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// 当前数据
		f_proximiny = event.values[0];
		// 达到最大范围视为远距离，否则视为近距离
		if (f_proximiny >= mProximiny.getMaximumRange()) {
			// "远距离"
			setSpeakerPhoneOn(true);
			// Posts 2 for the speaker route and 3 for the earpiece route, the same codes
			// changeAudioType uses.
			EventBus.getDefault().post(
					new Events.VoiceTypeChangeEvent(2));
		} else {
			// "近距离"
			setSpeakerPhoneOn(false);
			EventBus.getDefault().post(
					new Events.VoiceTypeChangeEvent(3));
		}
	}

	/**
	 * 指示传感器的精度
	 * accuracy - 新的精度值
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Speaker routing uses normal mode; earpiece routing uses a call-style mode,
	 * MODE_IN_COMMUNICATION from API 21 and MODE_IN_CALL before that.
	 */
	private void setSpeakerPhoneOn(boolean on) {
		if (on) {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setSpeakerphoneOn(false);
			// 关闭扬声器
			if (Build.VERSION.SDK_INT >= 21) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
		}
	}

	interface OnVoiceStopListener {

		void onStop();

		void onStart();
	}
}

/*
 * Shows the shared files of one club, and lets the user upload pictures or files and download,
 * open or delete them. Each onResume binds IMService. On connection a callback tagged with the
 * club id is registered, and the file list is queried at once or on the next connection. Service
 * callbacks go through runOnUiThread into ChatClubFileAdapter, so they may be called from any
 * thread. An upload is built on a worker thread and counted in sendList until a SUCCESS status
 * moves it into the adapter. onPause removes the callback and unbinds, so updates arrive only
 * while the activity is resumed.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatFile;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.IMConnectListener;
import com.zaltavio.hebeizy.chat.smack.SmackImpl;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.IMFileAsyncTask;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.util.IMFileTaskListener;
import com.zaltavio.hebeizy.chat.util.IMFileTaskResult;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.selectpic.SelectPicActivity;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenu;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuCreator;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuItem;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.math.RandomUtils;

public class ChatClubFilesActivity extends MySecurityInterceptActivity implements View.OnClickListener {

	/**
	 * Intent extra key read in onCreate as the club id. Every service call and the callback's
	 * commid use that id, so a caller that omits it leaves mClubId null.
	 */
	public static final String CLUBID = "com.zaltavio.hebeizy.chat.activity.CLUBID";

	private SwipeMenuListView mListView;

	private String mClubId;// 群id
	private IMService mService;
	/**
	 * Holds uploads that have started but not yet reported SUCCESS. Its size is the number shown
	 * in mNumView, and it is only changed inside runOnUiThread blocks.
	 */
	private List<ChatFile> sendList = new ArrayList<ChatFile>();// 发送消息队列

	private View mTitle;
	private View mMoreOptions;

	/**
	 * Created lazily on the first tap of the add button by setMoreOptions, once the title has been
	 * laid out and has a width.
	 */
	private PopupWindow mOptionsPop;
	private OptionsAdapter mOptionsAdapter;

	/**
	 * Stays null until the first file list arrives or the first upload succeeds. Both callbacks
	 * create it on the UI thread if it is missing.
	 */
	private ChatClubFileAdapter mAdapter;
	/**
	 * Used by the adapter's setFileDownloaded to look up a stored local path for a file id.
	 */
	private ChatDBHelper mDbHelper;

	private TextView mNumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_clubfiles_activity);
		mDbHelper = ChatDBHelper.getInstant(this);
		mClubId = getIntent().getStringExtra(CLUBID);
		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		mTitle = findViewById(R.id.Set_title);
		mMoreOptions = findViewById(R.id.addfile);
		mMoreOptions.setOnClickListener(this);

		mNumView = (TextView) findViewById(R.id.sendfile_num);
		findViewById(R.id.ibtnback).setOnClickListener(this);

		// Uploads still listed in SmackImpl.uploadFileQunee are re-added so the pending counter
		// survives a new activity. onCreate runs on the UI thread, so each addSendFile call runs
		// immediately.
		if (SmackImpl.uploadFileQunee.size() != 0) {
			for (String index : SmackImpl.uploadFileQunee.keySet()) {
				addSendFile(SmackImpl.uploadFileQunee.get(index));
			}
		}
		setListViewOnItemClickListener();
		setSwipeMenu();
	}

	@Override
	protected void onResume() {
		// Binding here and unbinding in onPause means the file list is queried again on every
		// resume.
		bindIMService();
		super.onResume();
	}

	private void setSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(ChatClubFilesActivity.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0x2A, 0xAC, 0xE3)));
				deleteItem.setWidth(MathUtil.dip2px(ChatClubFilesActivity.this, 70));
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);
				deleteItem.setTitle("删除");
				menu.addMenuItem(deleteItem);
			}
		};

		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				ChatFile chatFile = mAdapter.getItem(position);
				// Gives the delete request a random index from 0 to 99998 before it is sent. The
				// outcome comes back through deleteClubFileRet on the callback.
				chatFile.setIndex(RandomUtils.nextInt(99999));
				mService.deleteClubFile(IMSessionManager.getIMUid(ChatClubFilesActivity.this),
						IMSessionManager.getIMSession(ChatClubFilesActivity.this), mClubId, chatFile);
			}
		});
	}

	private void setListViewOnItemClickListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final ChatFile chatFile = mAdapter.getItem(position);
				String fileName = localFileName(chatFile);
				final String fileLocalPath = IMFileManager.getIMFilePath(fileName);
				// download status: 1 downloading, 2 downloaded, 3 failed
				if (ChatFile.DOWNLOADED == chatFile.getDownloadStatus()) {
					// A path on the ChatFile, from an upload or from the database, is preferred.
					// If it is blank or the file is gone, the default IM location built by
					// localFileName is opened instead.
					String remark = chatFile.getPath();
					if (StringUtils.hasText(remark) && new File(remark).exists()) {
						IMFileManager.openFile(ChatClubFilesActivity.this, remark);
					} else {
						IMFileManager.openFile(ChatClubFilesActivity.this, fileLocalPath);
					}
				} else {
					// Any status other than DOWNLOADED, including a failed earlier attempt, starts
					// a new download. Each listener event updates the ChatFile in place and
					// redraws, and notifyDataSetChanged also re-sorts the list.
					String url = IMFileManager.getFileRemoteUrl(chatFile.getFileUid());
					IMFileAsyncTask.postGetFileTask(fileName, url, new IMFileTaskListener() {
						@Override
						public void onRsult(IMFileTaskResult result) {
							int resultCode = result.getResultCode();
							switch (resultCode) {
							case IMFileTaskResult.START_DOWNLOAD_FILE_TASK:
								chatFile.setDownloadStatus(ChatFile.DOWNLOADING);
								mAdapter.notifyDataSetChanged();
								break;
							case IMFileTaskResult.PROGRESS_DOWNLOAD_FILE_TASK:
								long finishLegth = result.getFinishedLength();
								long allLength = result.getCountLength();
								chatFile.setProgress(finishLegth, allLength);
								chatFile.setDownloadStatus(ChatFile.DOWNLOADING);
								mAdapter.notifyDataSetChanged();
								break;
							case IMFileTaskResult.COMPLETE_DOWNLOAD_FILE_TASK:
								chatFile.setDownloadStatus(ChatFile.DOWNLOADED);
								mAdapter.notifyDataSetChanged();
								// The file is opened from the default IM location, which is where
								// postGetFileTask was given fileName. After that the service's
								// getClubFile is called with the file id.
								IMFileManager.openFile(ChatClubFilesActivity.this, fileLocalPath);
								mService.getClubFile(mClubId, IMSessionManager.getIMUid(ChatClubFilesActivity.this),
										IMSessionManager.getIMSession(ChatClubFilesActivity.this), chatFile.getFileId());
								break;
							case IMFileTaskResult.ERROR_DOWNLOAD_FILE_TASK:
								chatFile.setDownloadStatus(ChatFile.DOWNLOAD_ERROR);
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
					}, ChatClubFilesActivity.this);
				}

			}
		});
	}

	/**
	 * Joins the file uid and file name, then keeps only the text after the last '/' or '\\', so
	 * the result never contains a path separator. Example: uid "u1" with name "dir/.." gives
	 * "u1dir/..", then "..", which becomes "_..". A bare "." becomes "_.".
	 */
	private static String localFileName(ChatFile chatFile) {
		String name = chatFile.getFileUid() + chatFile.getFileName();
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
			name = "_" + name;
		}
		return name;
	}

	private void chatFilesArrivedUI(final List<ChatFile> files) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is created on the first list that arrives, unless a finished upload
				// created it first. Later lists replace its data, so the ListView keeps one adapter.
				if (mAdapter == null) {
					mAdapter = new ChatClubFileAdapter(files);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.resetData(files);
				}
			}
		});
	}

	private void chatFileStatusChangeUI(final ChatFile chatFile) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a SUCCESS status moves the file from the pending list into the shown list.
				// Other statuses just refresh the pending counter below.
				if (chatFile.getStatus().getDes() == ChatMessage.Status.SUCCESS.getDes()) {
					sendList.remove(chatFile);
					// The file list may not have arrived yet, so the adapter is created here if
					// needed.
					if (mAdapter == null) {
						mAdapter = new ChatClubFileAdapter(new ArrayList<ChatFile>());
						mListView.setAdapter(mAdapter);
					}
					mAdapter.addData(chatFile);
				}
				int size = sendList.size();
				// The counter badge is hidden when no uploads are pending.
				if (size == 0) {
					mNumView.setVisibility(View.GONE);
				} else {
					mNumView.setVisibility(View.VISIBLE);
					mNumView.setText(String.valueOf(size));
				}
			}
		});
	}

	private void deleteClubFileRetUI(final ChatFile chatFile, final boolean isSuccess, final String resultinfo) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isSuccess) {
					// A delete can only start from a list row, so the adapter already exists when
					// this result arrives.
					mAdapter.removeData(chatFile);
				} else {
					Toast.makeText(ChatClubFilesActivity.this, "删除失败：" + resultinfo, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Posted to the UI thread because uploadFile calls this from its worker thread. sendList and
	 * mNumView must only be touched there.
	 */
	private void addSendFile(final ChatFile chatFile) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendList.add(chatFile);
				mNumView.setVisibility(View.VISIBLE);
				mNumView.setText(String.valueOf(sendList.size()));
			}
		});
	}

	ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder is cast to IMService.IMBinder to reach the service object directly.
			mService = ((IMService.IMBinder) service).getService();
			IMService.SendPacketCallback callback = new IMService.SendPacketCallback() {

				@Override
				public void chatFilesArrive(List<ChatFile> files) {
					chatFilesArrivedUI(files);
				}

				@Override
				public void chatFileSendStatusChange(ChatFile file) {
					chatFileStatusChangeUI(file);
				}

				@Override
				public void deleteClubFileRet(ChatFile file, boolean isSuccess, String resultinfo) {
					deleteClubFileRetUI(file, isSuccess, resultinfo);
				}

			};
			// Tags the callback with the club id before it is registered with the service.
			callback.setCommid(mClubId);
			mService.setClubFilesCallback(callback);
			// The file list is re-queried on every connection, so a dropped connection refreshes
			// the list once it comes back.
			mService.setConnectListener(new IMConnectListener() {

				@Override
				public void onDisConnection() {

				}

				@Override
				public void onConnection() {
					String uid = IMSessionManager.getIMUid(ChatClubFilesActivity.this);
					String sessionId = IMSessionManager.getIMSession(ChatClubFilesActivity.this);
					mService.queryChatFile(mClubId, uid, sessionId);
				}
			});

			// If the service is already connected and authenticated, the query is sent now.
			// Otherwise the onConnection listener above sends it later.
			if (mService.isConnect() && mService.isAuthenticated()) {
				String uid = IMSessionManager.getIMUid(ChatClubFilesActivity.this);
				String sessionId = IMSessionManager.getIMSession(ChatClubFilesActivity.this);
				mService.queryChatFile(mClubId, uid, sessionId);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private void bindIMService() {
		Intent serviceIntent = new Intent(this, IMService.class);
		bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unBindIMService() {
		try {
			// The callback is removed before unbinding so the service stops reporting to this
			// activity. Any exception from either call is ignored.
			mService.removeClubCallback();
			unbindService(mServiceConnection);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		unBindIMService();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 comes from selectFileFromSDcard and returns one Uri. Request 12 comes from
		// SelectPicActivity and returns a list of image paths.
		if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
			// 选取SDcard文件
			Uri uri = data.getData();
			sendFile(uri);

		} else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
			// the code can get the selected image paths
			ArrayList<String> selectedImagePaths = data.getStringArrayListExtra(
					"com.zaltavio.hebeizy.selectpic.SELECTEDIMAGEPATHS");
			// 发送图片
			for (String url : selectedImagePaths) {
				// Picked images go straight to uploadFile and do not pass the 10 MB check that
				// sendFile applies.
				uploadFile(url);
			}
		}
	}

	/**
	 * A content: Uri is turned into a path through its "_data" column, and a file: Uri through its
	 * path. Any other scheme, or a query that fails or finds no row, leaves filePath null and
	 * shows a toast.
	 */
	private void sendFile(Uri uri) {
		String filePath = null;
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			filePath = uri.getPath();
		}

		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file == null || !file.exists()) {
				Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
			} else if (file.length() > 1024 * 1024 * 10) {
				Toast.makeText(getApplicationContext(), "文件不能大于10M", Toast.LENGTH_SHORT).show();
			} else {
				uploadFile(filePath);
			}
		} else {
			Toast.makeText(this, "找不到文件地址！", Toast.LENGTH_SHORT).show();
		}
	}

	private void uploadFile(final String path) {
		// Runs on a new thread because it reads the file size and calls the service. UI updates go
		// back through addSendFile.
		new Thread(new Runnable() {

			@Override
			public void run() {
				long fileSize = FileUtils.sizeOf(new File(path));
				// The size is stored as a decimal string, and the adapter later parses it back
				// with Integer.parseInt.
				String fileSizeStr = Long.toString(fileSize);
				// Keeps the text after the last '/': "/sdcard/a/b.jpg" becomes "b.jpg".
				String fileName = path.substring(path.lastIndexOf("/") + 1);
				// A random UUID is generated for each upload and passed to
				// ChatFile.createChatFile.
				String uuid = UUID.randomUUID().toString();
				ChatFile chatFile = ChatFile.createChatFile(fileName, fileSizeStr, uuid);
				chatFile.setSendUid(IMSessionManager.getIMUid(ChatClubFilesActivity.this));
				chatFile.setSendName(IMSessionManager.getUserName(ChatClubFilesActivity.this));
				chatFile.setSnedDate(DateUtils.toDisplayDateTime(new Date()));
				chatFile.setPath(path);
				addSendFile(chatFile);
				mService.uploadChatFile(mClubId, IMSessionManager.getIMUid(ChatClubFilesActivity.this),
						IMSessionManager.getIMSession(ChatClubFilesActivity.this), chatFile);
			}
		}).start();
	}

	private void selectFileFromSDcard() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, 11);

		LaunchProtectLockRunnable.setStartCountTime(false);
	}

	private void selectPicFromSDcard() {
		if (!FileUtils.isSdAvailable()) {
			Log.d("SD卡", "SD不可用");
			Toast.makeText(this, getString(R.string.sdcard_missed), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(ChatClubFilesActivity.this, SelectPicActivity.class);
			intent.putExtra("com.zaltavio.hebeizy.selectpic.SELECTTYPE", 1);
			startActivityForResult(intent, 12);
		}
	}

	private void setMoreOptions() {
		if (mOptionsAdapter == null) {
			mOptionsAdapter = new OptionsAdapter();
			// The popup is half the title bar wide, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT
			// for its height.
			mOptionsPop = new PopupWindow(mTitle.getWidth() / 2, -2);
			ListView listView = new ListView(this);
			listView.setAdapter(mOptionsAdapter);
			listView.setBackgroundResource(R.drawable.topbar_bg1);
			mOptionsPop.setContentView(listView);
			mOptionsPop.setFocusable(true);
			// A background drawable is set so the focusable popup can be dismissed by touches
			// outside it on older platform versions.
			mOptionsPop.setBackgroundDrawable(new ColorDrawable());
			mOptionsPop.update();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mOptionsPop.dismiss();
					// Positions follow the order of OptionsAdapter.mOptions: 0 uploads pictures, 1
					// uploads files.
					if (position == 0) {
						selectPicFromSDcard();
					} else if (position == 1) {
						selectFileFromSDcard();
					}
				}
			});
		}
	}

	private void showMoreOption() {
		setMoreOptions();
		// The offset lines up the popup's right edge with the add button's right edge. Example: a
		// 720 px title and 100 px button give a 360 px popup shifted by -260, so it ends 100 px
		// right of the button's left edge.
		mOptionsPop.showAsDropDown(mMoreOptions, -mTitle.getWidth() / 2 + mMoreOptions.getWidth(), 0);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ibtnback:
			finish();
			break;
		case R.id.addfile:
			showMoreOption();
			break;
		}
	}

	class OptionsAdapter extends BaseAdapter {
		/**
		 * The order of these entries decides which picker each popup position opens.
		 */
		private String[] mOptions = { "上传图片", "上传文件" };

		@Override
		public int getCount() {
			return mOptions != null ? mOptions.length : 0;
		}

		@Override
		public String getItem(int position) {
			return mOptions[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.moreoptions_list_item, null);
			}
			((TextView) convertView).setText(getItem(position));
			return convertView;
		}
	}

	/**
	 * Keeps the list it is given, not a copy, and sorts it in place by ChatFile's natural order.
	 * Because every notifyDataSetChanged re-sorts, the front insert in addData does not fix where
	 * the row finally appears.
	 */
	class ChatClubFileAdapter extends BaseAdapter {
		private List<ChatFile> chatFiles;
		private ChatDBHelper dbHelper;

		public ChatClubFileAdapter(List<ChatFile> chatFiles) {
			dbHelper = ChatDBHelper.getInstant(ChatClubFilesActivity.this);
			this.chatFiles = chatFiles;
			for (ChatFile chatFile : chatFiles) {
				setFileDownloaded(chatFile);
			}
			Collections.sort(this.chatFiles);
		}

		public void resetData(List<ChatFile> files) {
			chatFiles = files;
			for (ChatFile chatFile : chatFiles) {
				setFileDownloaded(chatFile);
			}
			Collections.sort(chatFiles);
			notifyDataSetChanged();
		}

		public void addData(ChatFile chatFile) {
			if (chatFiles == null) {
				chatFiles = new ArrayList<ChatFile>();
				chatFiles.add(chatFile);
			} else {
				// The new file goes to the front first, but the sort in notifyDataSetChanged then
				// moves it to its ordered place.
				chatFiles.add(0, chatFile);
			}
			setFileDownloaded(chatFile);
			notifyDataSetChanged();
		}

		public void removeData(ChatFile chatFile) {
			if (chatFiles != null) {
				chatFiles.remove(chatFile);
			}
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			// Sorting here means every change path, including the download listener's redraws,
			// shows rows in sorted order.
			Collections.sort(chatFiles);
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return chatFiles != null ? chatFiles.size() : 0;
		}

		@Override
		public ChatFile getItem(int position) {
			return chatFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only ever upgrades a file to DOWNLOADED and never clears that status. If the ChatFile
		 * has no path, the stored path is fetched from the database by file id and cached on the
		 * object. A known path counts only if that file exists; with no path at all, the default
		 * IM location is checked instead.
		 */
		private void setFileDownloaded(ChatFile chatFile) {
			String remark = chatFile.getPath();
			if (!StringUtils.hasText(remark)) {
				remark = mDbHelper.getRemark(chatFile.getFileId());
				chatFile.setPath(remark);
			}
			if (StringUtils.hasText(remark)) {
				File file = new File(remark);
				if (file.exists()) {
					chatFile.setDownloadStatus(ChatFile.DOWNLOADED);
				}
			} else {
				String fileName = localFileName(chatFile);
				String fileLocalPath = IMFileManager.getIMFilePath(fileName);
				File file = new File(fileLocalPath);
				if (file.exists()) {
					chatFile.setDownloadStatus(ChatFile.DOWNLOADED);
				}
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_chat_sharingfiles, null);
				holder = buliderHolder(convertView);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ChatFile chatFile = getItem(position);
			String fileName = chatFile.getFileName();
			if (StringUtils.hasText(fileName)) {
				int category = IMFileManager.getFileCategory(fileName);
				holder.file_avatar.setImageResource(ChatEmHelper.getFileLook(category));
			}
			holder.fileName.setText(fileName);
			String snedDate = chatFile.getSnedDate();
			// Keeps only the text before the first space, so a date-time string shows just its
			// date part.
			if (StringUtils.hasText(snedDate) && (snedDate.indexOf(" ") != -1)) {
				snedDate = snedDate.substring(0, snedDate.indexOf(" "));
			}
			holder.sendtime.setText(snedDate);
			// The size string is parsed as an int and formatted for display.
			String size = FileUtils.FormetFileSize(Integer.parseInt(chatFile.getFileSize()));
			holder.fileSize.setText(size);
			String senderName = chatFile.getSendName();
			// A missing sender name is looked up by uid once and cached on the ChatFile. If no
			// name is found, the uid itself is shown.
			if (!StringUtils.hasText(senderName)) {
				senderName = dbHelper.getNameFromUid(chatFile.getSendUid());
				chatFile.setSendName(senderName);
			}

			if (StringUtils.hasText(senderName)) {
				holder.comefrom.setText(senderName);
			} else {
				holder.comefrom.setText(chatFile.getSendUid());
			}
			// The progress bar shows only while downloading, and the downloaded mark shows only
			// once the file is DOWNLOADED. Both are reset for every row because row views are
			// reused.
			if (chatFile.getDownloadStatus() == ChatFile.DOWNLOADING) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(chatFile.getProgress());
			} else {
				holder.progressBar.setVisibility(View.GONE);
			}
			if (chatFile.getDownloadStatus() == ChatFile.DOWNLOADED) {
				holder.downloadTag.setVisibility(View.VISIBLE);
			} else {
				holder.downloadTag.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * The holder is stored as the view's tag so a reused convertView skips the findViewById
		 * calls.
		 */
		private ViewHolder buliderHolder(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.file_avatar = (ImageView) convertView.findViewById(R.id.iv_filecategory);
			holder.fileName = (TextView) convertView.findViewById(R.id.fileName);
			holder.sendtime = (TextView) convertView.findViewById(R.id.fileMsgTime);
			holder.comefrom = (TextView) convertView.findViewById(R.id.fileComeFrom);
			holder.fileSize = (TextView) convertView.findViewById(R.id.filesize);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			holder.downloadTag = (ImageView) convertView.findViewById(R.id.downloaded_tag);
			convertView.setTag(holder);
			return holder;
		}

	}

	/**
	 * Caches the views of one file row, filled in once by buliderHolder.
	 */
	private class ViewHolder {
		ImageView file_avatar;
		/** 文件名称 */
		TextView fileName;
		/** 发送文件消息的时间 */
		TextView sendtime;
		/** 文件发送人 */
		TextView comefrom;
		TextView fileSize;
		ImageView downloadTag;
		ProgressBar progressBar;
	}

}

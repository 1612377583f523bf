/*
 * Chat screen for one conversation with a user or a group; team chats open as groups. It shows
 * local records through ChatRecordListAdapter, then binds IMService. The connection registers a
 * callback, asks the server for messages newer than the newest local one, and sends any forward
 * passed in the intent. Text, picture, file, voice and location messages are built here and handed
 * to the service. Media messages appear in the list at once and keep their local path in the
 * remark so they can be resent. Server pushes come through ChatCallback and are posted to the main
 * thread.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.adapter.ChatRecordListAdapter;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.clouddisk.CloudDiskMoudle;
import com.zaltavio.hebeizy.clouddisk.SaveCloudActivity;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.group.GroupTeamActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 聊天窗口：与一个用户、一个群或一个应用的会话。先显示本地记录，再向服务器取离线消息；
 * 下拉到顶时向服务器取更早的历史；发送文字、图片、文件、语音、位置消息，转发消息
 */
public class ChatActivity extends MySecurityInterceptActivity implements View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate; start fills all three.
	 */
	public static final String KEY_OPPOSITEUID = "oppositeUid";
	public static final String KEY_OPPOSITENAME = "oppositeName";
	public static final String KEY_CHATTYPE = "chatType";

	/** 转发云盘文件时的消息号，文件路径在 CloudDiskMoudle 中 */
	public static final long FORWARD_CLOUDDISK_FILE = -897L;

	/**
	 * Request codes for onActivityResult. The context menu's result code carries the chosen action
	 * rather than RESULT_OK.
	 */
	public static final int REQUEST_CONTEXT_MENU = 15;
	public static final int REQUEST_PICK_PICTURE = 31;
	public static final int REQUEST_PICK_FILE = 32;
	public static final int REQUEST_LOCATION = 33;
	public static final int REQUEST_FORWARD = 34;

	/** 历史记录请求类型：0 离线消息，1 更早的历史 */
	private static final int REQTYPE_OFFLINE = 0;
	/**
	 * Passed with each history request and handed back in historyMessageArrive, which uses it to
	 * choose between addNewMsgs and addHistoryMsgs.
	 */
	private static final int REQTYPE_HISTORY = 1;

	/** 少于该时长的录音不发送（毫秒） */
	private static final long MIN_VOICE_MILLIS = 1000;

	/**
	 * The most recently created chat screen. onDestroy clears it only if it still points to that
	 * screen, so an older screen closing never wipes a newer one's entry.
	 */
	private static ChatActivity instance;

	private String oppositeUid;
	private String oppositeName;
	private int chatType;
	private String myUid;

	private TextView titleView;
	private ListView listView;
	private EditText inputView;
	private Button voiceButton;
	private ChatRecordListAdapter adapter;
	private ChatDBHelper dbHelper;
	private IMService mService;
	/**
	 * Service callbacks are posted through this handler, so adapter and list changes happen on the
	 * main thread.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	/**
	 * Recorder state exists only between pressing and releasing the voice button. recorder is null
	 * when nothing is recording.
	 */
	private MediaRecorder recorder;
	private String voicePath;
	private long voiceStart;

	/**
	 * Everything that needs the service waits for this connection: the callback setup, the offline
	 * request and the forward.
	 */
	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((IMService.IMBinder) service).getService();
			mService.setBindChatActivity(ChatActivity.this);
			// One object serves as both the send-packet callback and the status callback, tied to
			// this conversation's uid through setCommid.
			ChatCallback callback = new ChatCallback();
			callback.setCommid(oppositeUid);
			mService.setChatSendPacketCallback(callback);
			mService.setMessageStatusChangeCallback(callback);
			requestOfflineMessages();
			// Forward handling happens here rather than in onCreate because it calls mService
			// directly.
			handleForward(getIntent());
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After the connection is lost, sends guarded by checkService refuse with a toast.
			mService = null;
		}
	};

	public static ChatActivity getInstance() {
		return instance;
	}

	/**
	 * chatType is the getDes value of a ChatType.
	 */
	public static void start(Context context, String oppositeUid, String oppositeName, int chatType) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra(KEY_OPPOSITEUID, oppositeUid);
		intent.putExtra(KEY_OPPOSITENAME, oppositeName);
		intent.putExtra(KEY_CHATTYPE, chatType);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		instance = this;
		dbHelper = ChatDBHelper.getInstant(this);
		myUid = IMSessionManager.getIMUid(this);

		Intent intent = getIntent();
		oppositeUid = intent.getStringExtra(KEY_OPPOSITEUID);
		oppositeName = intent.getStringExtra(KEY_OPPOSITENAME);
		// A missing type means a one-to-one chat.
		chatType = intent.getIntExtra(KEY_CHATTYPE, ChatMessage.ChatType.Chat.getDes());
		if (chatType == ChatMessage.ChatType.TeamChat.getDes()) {
			// From here on, team chats are handled as group chats, including the info button and
			// outgoing messages.
			chatType = ChatMessage.ChatType.GroupChat.getDes();
		}
		if (TextUtils.isEmpty(oppositeName)) {
			// The name falls back to the club name for groups, or to the contact name for users,
			// from the chat database.
			oppositeName = chatType == ChatMessage.ChatType.GroupChat.getDes()
					? dbHelper.getClubNameByClubId(oppositeUid) : dbHelper.getNameFromUid(oppositeUid);
		}

		titleView = (TextView) findViewById(R.id.chat_act_title);
		titleView.setText(oppositeName);
		listView = (ListView) findViewById(R.id.chat_act_list);
		inputView = (EditText) findViewById(R.id.chat_act_input);
		voiceButton = (Button) findViewById(R.id.chat_act_voice);
		findViewById(R.id.chat_act_back).setOnClickListener(this);
		findViewById(R.id.chat_act_info).setOnClickListener(this);
		findViewById(R.id.chat_act_send).setOnClickListener(this);
		findViewById(R.id.chat_act_pic).setOnClickListener(this);
		findViewById(R.id.chat_act_file).setOnClickListener(this);
		findViewById(R.id.chat_act_location).setOnClickListener(this);
		voiceButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Pressing starts recording, lifting sends, and a cancelled gesture discards.
				// Returning true keeps the rest of the gesture, including ACTION_UP, coming to
				// this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startVoice();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stopVoice(false);
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopVoice(true);
				}
				return true;
			}
		});

		adapter = new ChatRecordListAdapter(this, oppositeUid, chatType);
		listView.setAdapter(adapter);
		adapter.setOnDataLoadedListener(new ChatRecordListAdapter.OnDataLoadedListener() {
			@Override
			public void completeDataLoad() {
				// After each load the list jumps to the last row.
				listView.setSelection(adapter.getCount() - 1);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling stops with the first row visible, so one pull to the
				// top triggers one load.
				if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
					loadEarlierMessages();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Local records load before the service binds, so the screen has content while the
		// connection is pending.
		adapter.refresh();
		// Opening the chat marks it read. The same happens on close and whenever messages arrive
		// while the screen is shown.
		dbHelper.clearUnreadCount(oppositeUid);

		Intent serviceIntent = new Intent(this, IMService.class);
		// The chat: URI puts the conversation id into the binding intent, so intents for different
		// conversations do not compare as equal.
		serviceIntent.setData(Uri.parse("chat:" + oppositeUid));
		bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// The callbacks are removed first, so the service stops reaching a destroyed screen.
		if (mService != null) {
			mService.removeChatSendPacketCallback();
			mService.removeMessageStatusChangeCallback();
			mService.removeChatActivity();
		}
		try {
			// unbindService throws when the binding never took effect; the error is only logged.
			unbindService(mConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dbHelper.clearUnreadCount(oppositeUid);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public String getOppositeUid() {
		return oppositeUid;
	}

	public int getChatType() {
		return chatType;
	}

	public ChatRecordListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.chat_act_back) {
			finish();
		} else if (id == R.id.chat_act_send) {
			// sendText clears the input only after it hands the message on.
			sendText(inputView.getText().toString());
		} else if (id == R.id.chat_act_info) {
			// Groups open their club details and one-to-one chats open the contact page. Other
			// chat types do nothing.
			if (chatType == ChatMessage.ChatType.GroupChat.getDes()) {
				GroupTeamActivity.openClubDetail(this, oppositeUid, oppositeName, chatType);
			} else if (chatType == ChatMessage.ChatType.Chat.getDes()) {
				Intent intent = new Intent(this, ContactDetail.class);
				intent.putExtra("username", oppositeUid);
				intent.putExtra(ContactDetail.ISCOMEFORMCHAT, true);
				startActivity(intent);
			}
		} else if (id == R.id.chat_act_pic) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The chosen image comes back as a URI and is copied to local storage in
			// onActivityResult.
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_PICTURE);
		} else if (id == R.id.chat_act_file) {
			startActivityForResult(new Intent(this, ChatRecentFileMsgActivity.class), REQUEST_PICK_FILE);
		} else if (id == R.id.chat_act_location) {
			startActivityForResult(new Intent(this, LocationActivity.class), REQUEST_LOCATION);
		}
	}

	/********** 发送 **********/

	private ChatMessage newMessage(String content, String contentType) {
		// Every outgoing message goes through createTxtMsg, and contentType tells the kinds apart.
		ChatMessage msg = ChatMessage.createTxtMsg(IMSessionManager.getIMSession(this), myUid, oppositeUid,
				content, contentType, chatType);
		if (chatType == ChatMessage.ChatType.GroupChat.getDes()) {
			// Group messages also carry the group id, which is the opposite uid.
			msg.setGroupId(oppositeUid);
		}
		return msg;
	}

	private static String contentOf(Content content) {
		List<Content> list = new ArrayList<Content>();
		list.add(content);
		// The content is always a JSON array with one element.
		return JSON.toJSONString(list);
	}

	private boolean checkService() {
		if (mService == null) {
			Toast.makeText(this, "通讯服务未连接", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 发送文字消息，空消息不发送
	 */
	public boolean sendText(String text) {
		// Whitespace-only text is refused, but non-empty text is sent untrimmed.
		if (text == null || text.trim().length() == 0) {
			Toast.makeText(this, "不能发送空消息", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!checkService()) {
			return false;
		}
		Content content = new Content();
		content.title = text;
		ChatMessage msg = newMessage(contentOf(content), ChatMessage.ContentType.TXT);
		mService.imSendMessage(msg);
		// The input is cleared only after a send; refusals keep the typed text.
		inputView.setText("");
		return true;
	}

	/**
	 * 发送图片：先复制到本地图片目录，上传后发出消息
	 */
	public ChatMessage sendPicture(String path) {
		// Returns null when the service is down or the file is missing. Unlike sendFile, it shows
		// no toast for a missing file.
		if (!checkService() || path == null || !new File(path).exists()) {
			return null;
		}
		// A fresh UUID serves as the media id shared by the upload and the message.
		String uuid = UUID.randomUUID().toString();
		Content content = new Content();
		content.media_id = uuid;
		content.title = new File(path).getName();
		ChatMessage msg = newMessage(contentOf(content), ChatMessage.ContentType.IMG);
		// The remark keeps the local path, so a resend can upload the same file again.
		msg.setRemark(path);
		// Added to the list before the upload. Text and location messages skip this step.
		showSending(msg);
		mService.imSendPicMessage(myUid, null, msg, uuid);
		return msg;
	}

	/**
	 * 发送文件：上传后发出消息
	 */
	public ChatMessage sendFile(String path) {
		if (!checkService() || path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			return null;
		}
		String uuid = UUID.randomUUID().toString();
		Content content = new Content();
		content.media_id = uuid;
		content.title = file.getName();
		// Size in bytes, as a string.
		content.size = String.valueOf(file.length());
		ChatMessage msg = newMessage(contentOf(content), ChatMessage.ContentType.FILE);
		msg.setRemark(path);
		showSending(msg);
		mService.imSendFileMessage(myUid, null, msg, uuid);
		return msg;
	}

	/**
	 * 发送语音：与文件相同地上传，内容带上时长（秒）
	 */
	public ChatMessage sendVoice(String path, int seconds) {
		if (!checkService() || path == null || !new File(path).exists()) {
			return null;
		}
		String uuid = UUID.randomUUID().toString();
		Content content = new Content();
		content.media_id = uuid;
		content.title = new File(path).getName();
		// Duration in whole seconds, as a string; reSendFileMessage parses it back.
		content.len = String.valueOf(seconds);
		content.size = String.valueOf(new File(path).length());
		ChatMessage msg = newMessage(contentOf(content), ChatMessage.ContentType.VOICE);
		msg.setRemark(path);
		showSending(msg);
		// Voice goes through the same upload call as files.
		mService.imSendFileMessage(myUid, null, msg, uuid);
		return msg;
	}

	/**
	 * 发送位置：地址与经纬度
	 */
	public boolean sendLocation(String address, double lat, double lon) {
		if (!checkService()) {
			return false;
		}
		Content content = new Content();
		content.title = address;
		content.address = address;
		// Latitude and longitude are stored as decimal strings, and the address also serves as the
		// title.
		content.lat = String.valueOf(lat);
		content.lon = String.valueOf(lon);
		mService.imSendMessage(newMessage(contentOf(content), ChatMessage.ContentType.LOCATION));
		return true;
	}

	/** 上传期间先在列表中显示 */
	private void showSending(ChatMessage msg) {
		adapter.onNewMsgComing(msg);
		adapter.notifyDataSetChanged();
	}

	public void reSendTxTMessage(ChatMessage msg) {
		// The old copy is deleted from the database and the list before a newly built message is
		// sent.
		removeOld(msg);
		// Reuses the old content JSON and type; only the envelope is rebuilt.
		ChatMessage again = newMessage(msg.getContent(), msg.getContentType());
		mService.imSendMessage(again);
	}

	public void reSendImageMessage(ChatMessage msg) {
		removeOld(msg);
		// Uploads again from the local path kept in the remark.
		sendPicture(msg.getRemark());
	}

	public void reSendFileMessage(ChatMessage msg) {
		removeOld(msg);
		if (ChatMessage.ContentType.VOICE.equals(msg.getContentType())) {
			Content c = msg.getsingleContent();
			// The duration comes from the old content. A missing value gives 0, and a non-numeric
			// one throws NumberFormatException.
			sendVoice(msg.getRemark(), c != null && c.len != null ? Integer.parseInt(c.len) : 0);
		} else {
			sendFile(msg.getRemark());
		}
	}

	private void removeOld(ChatMessage msg) {
		// Deletes by the message's string id from storage, then from the shown list.
		dbHelper.delectMessageByMsgId(msg.getMsgId());
		adapter.removeMessage(msg);
		adapter.notifyDataSetChanged();
	}

	/********** 转发 **********/

	/**
	 * 打开时带有转发内容：云盘文件按文件发送，其余按原消息的内容与类型发出（图片、文件已在服务器上，不再上传）
	 */
	private void handleForward(Intent intent) {
		// -1 means no forward. The extra is removed so that a later call with the same intent does
		// not send again.
		long forwardId = intent.getLongExtra("forward_msg_id", -1);
		intent.removeExtra("forward_msg_id");
		if (forwardId == -1) {
			return;
		}
		// For the cloud-disk marker, the file path comes from CloudDiskMoudle's shared instance.
		if (forwardId == FORWARD_CLOUDDISK_FILE) {
			sendFile(CloudDiskMoudle.getInstance().path);
			return;
		}
		// Any other id is a database row id. The stored content and type are sent again unchanged,
		// with no new upload.
		ChatMessage old = dbHelper.getMsgById(forwardId);
		if (old != null) {
			// mService is set at this point because this method runs from onServiceConnected.
			mService.imSendMessage(newMessage(old.getContent(), old.getContentType()));
		}
	}

	/********** 服务器消息 **********/

	/** 打开会话时取本地最新消息之后的离线消息 */
	private void requestOfflineMessages() {
		ChatMessage newest = dbHelper.getMaxMsgByChatter(oppositeUid, chatType);
		// With no local messages the lower bound is 0, which asks for everything the server holds
		// offline.
		String maxId = newest != null ? newest.getMsgId() : "0";
		mService.sendRequestForGetHistoryMsg(myUid, null, oppositeUid, maxId, "0", chatType, REQTYPE_OFFLINE);
	}

	/** 滑到顶时先取本地更早的记录，没有新增的再向服务器取 */
	private void loadEarlierMessages() {
		// Null when the list is empty, so there is nothing to page back from.
		ChatMessage min = adapter.getMinMsgIdInList();
		if (min == null) {
			return;
		}
		int before = adapter.getCount();
		// Comparing the count before and after shows whether local storage had more. For example,
		// 20 rows staying at 20 means it had none, so the server is asked for messages older than
		// the oldest one shown.
		adapter.onHistoryMsgComeInLocal(min);
		adapter.notifyDataSetChanged();
		if (adapter.getCount() == before && mService != null) {
			mService.sendRequestForGetHistoryMsg(myUid, null, oppositeUid, min.getMsgId(), "0", chatType,
					REQTYPE_HISTORY);
		}
	}

	private class ChatCallback extends IMService.SendPacketCallback {
		@Override
		public void newMessageArrive(final ChatMessage message) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					adapter.onNewMsgComing(message);
					adapter.notifyDataSetChanged();
					// Scrolls to the new bottom row and marks the chat read, since the screen is
					// showing it.
					listView.setSelection(adapter.getCount() - 1);
					dbHelper.clearUnreadCount(oppositeUid);
				}
			});
		}

		@Override
		public void historyMessageArrive(final List<ChatMessage> messages, final int reqType) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// reqType echoes the value sent with the request.
					if (reqType == REQTYPE_OFFLINE) {
						adapter.addNewMsgs(messages);
					} else {
						adapter.addHistoryMsgs(messages);
					}
					adapter.notifyDataSetChanged();
					dbHelper.clearUnreadCount(oppositeUid);
				}
			});
		}

		@Override
		public void messageStatusChange(final ChatMessage message) {
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// Updates the matching row's state in the adapter.
					adapter.messageStatusChange(message);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/********** 录音 **********/

	private void startVoice() {
		try {
			File dir = new File(IMConstants.ALB_IMVOICE_PATH);
			dir.mkdirs();
			// Each recording gets its own UUID-named AMR file in the voice folder.
			voicePath = new File(dir, UUID.randomUUID().toString() + ".amr").getPath();
			recorder = new MediaRecorder();
			// MediaRecorder needs this order: source, format, encoder, output file, prepare,
			// start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voicePath);
			recorder.prepare();
			recorder.start();
			// The start time is taken after start(), so the length measures actual recording time.
			voiceStart = System.currentTimeMillis();
			voiceButton.setText("松开 发送");
		} catch (Exception e) {
			e.printStackTrace();
			// A null recorder makes the following stopVoice return early.
			recorder = null;
			Toast.makeText(this, "无法录音", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopVoice(boolean cancel) {
		voiceButton.setText("按住 说话");
		if (recorder == null) {
			return;
		}
		try {
			// stop can throw when almost nothing was recorded; release still runs afterwards.
			recorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
		// The length decides what happens. Under 1000 ms the file is deleted; otherwise the whole
		// seconds are sent, so 2700 ms sends 2.
		long millis = System.currentTimeMillis() - voiceStart;
		if (cancel) {
			new File(voicePath).delete();
		} else if (millis < MIN_VOICE_MILLIS) {
			new File(voicePath).delete();
			Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
		} else {
			sendVoice(voicePath, (int) (millis / 1000));
		}
	}

	/********** 返回结果 **********/

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checked before the OK test because the menu reports its action in resultCode.
		if (requestCode == REQUEST_CONTEXT_MENU) {
			handleContextMenu(resultCode, data);
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_PICK_PICTURE && data.getData() != null) {
			// copyToLocal returns null on failure, and sendPicture refuses a null path.
			sendPicture(copyToLocal(data.getData(), IMConstants.ALB_LOCALPIC_PATH));
		} else if (requestCode == REQUEST_PICK_FILE) {
			// A file chosen from earlier messages is resent by its database id. Otherwise the
			// returned URI's path is uploaded.
			if ("fileMsg".equals(data.getStringExtra("type"))) {
				ChatMessage old = dbHelper.getMsgById(data.getLongExtra("file_msg_id", -1));
				if (old != null && mService != null) {
					mService.imSendMessage(newMessage(old.getContent(), old.getContentType()));
				}
			} else if (data.getData() != null) {
				sendFile(data.getData().getPath());
			}
		} else if (requestCode == REQUEST_LOCATION) {
			sendLocationFromMapUrl(data.getStringExtra("path"));
		}
	}

	/** 位置页返回的是以经纬度为中心的地图地址（center=经度,纬度） */
	private void sendLocationFromMapUrl(String mapUrl) {
		if (mapUrl == null || !mapUrl.contains("center=")) {
			return;
		}
		// 7 is the length of "center=".
		String center = mapUrl.substring(mapUrl.indexOf("center=") + 7);
		if (center.contains("&")) {
			center = center.substring(0, center.indexOf("&"));
		}
		String[] lonLat = center.split(",");
		try {
			// The URL lists longitude first, so the two pieces swap: center=114.5,38.0 sends
			// latitude 38.0 and longitude 114.5. Missing or malformed numbers are caught, and
			// nothing is sent.
			sendLocation("[位置]", Double.parseDouble(lonLat[1]), Double.parseDouble(lonLat[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String copyToLocal(Uri uri, String dirPath) {
		if ("file".equals(uri.getScheme())) {
			// A file URI is used where it is. Any other scheme is copied through the content
			// resolver into a new .png under dirPath.
			return uri.getPath();
		}
		try {
			File dir = new File(dirPath);
			dir.mkdirs();
			File target = new File(dir, UUID.randomUUID().toString() + ".png");
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			return target.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 消息长按菜单（ContextMenu）的结果：20 复制，21 转发，22 重发，23 清空会话，24 删除该条，27 存到云盘
	 */
	private void handleContextMenu(int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		ChatMessage msg = adapter.getItem(data.getIntExtra("position", -1));
		// With no message at that position, nothing happens.
		if (msg == null) {
			return;
		}
		switch (resultCode) {
		case 20: {
			Content c = msg.getsingleContent();
			// Copies the title of the single content, or the raw content JSON when
			// getsingleContent gives null.
			String text = c != null ? c.title : msg.getContent();
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("message", text));
			Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
			break;
		}
		case 21: {
			Intent intent = new Intent(this, ChatForwardSelectActivity.class);
			Content c = msg.getsingleContent();
			intent.putExtra("forward_msg_content", c != null && c.title != null ? c.title : msg.getContent());
			intent.putExtra("forward_msg_type", msg.getContentType());
			intent.putExtra("forward_msg_index", msg.getIndex());
			// This row id is what handleForward later reads as forward_msg_id.
			intent.putExtra("forward_msg_id", dbHelper.getIdByMsgId(msg.getMsgId()));
			startActivityForResult(intent, REQUEST_FORWARD);
			break;
		}
		case 22:
			// Resending follows the content type: images, and files or voice, upload again from
			// their remark, while everything else reuses its content.
			if (ChatMessage.ContentType.IMG.equals(msg.getContentType())) {
				reSendImageMessage(msg);
			} else if (ChatMessage.ContentType.FILE.equals(msg.getContentType())
					|| ChatMessage.ContentType.VOICE.equals(msg.getContentType())) {
				reSendFileMessage(msg);
			} else {
				reSendTxTMessage(msg);
			}
			break;
		case 23:
			// Walks from the last row down, so each removal does not shift the indexes still to be
			// visited.
			for (int i = adapter.getCount() - 1; i >= 0; i--) {
				ChatMessage m = adapter.getItem(i);
				dbHelper.delectMessageByMsgId(m.getMsgId());
				adapter.removeMessage(m);
			}
			adapter.notifyDataSetChanged();
			break;
		case 24:
			removeOld(msg);
			break;
		case 27:
			// Passes on the file's path, URL and name from the menu result.
			startActivity(new Intent(this, SaveCloudActivity.class)
					.putExtra("path", data.getStringExtra("path"))
					.putExtra("url", data.getStringExtra("url"))
					.putExtra("filename", data.getStringExtra("filename")));
			break;
		default:
			break;
		}
	}
}

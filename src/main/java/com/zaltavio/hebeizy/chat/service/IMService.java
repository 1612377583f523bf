/*
 * Runs the instant-messaging connection as an Android service that both starts and binds, driving
 * a shared SmackImpl for connecting, logging in, sending and requesting. Screens bind to it, get
 * the instance through IMBinder, and register one SendPacketCallback per kind of event. SmackImpl
 * then reports results back through the dispatch methods, which forward only to the callback whose
 * conversation id matches. Incoming messages also trigger sound, vibration, status-bar
 * notifications and the meeting screen. On destroy, a disconnect is scheduled after a delay rather
 * than run at once, and reconnecting within that window cancels it.
 */
package com.zaltavio.hebeizy.chat.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.map.geolocation.TencentLocation;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.ClubTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.activity.MeetReceiveActivity;
import com.zaltavio.hebeizy.chat.chatparket.IMLoginParket;
import com.zaltavio.hebeizy.chat.smack.AllUserConfigs;
import com.zaltavio.hebeizy.chat.smack.ChatFile;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.smack.ClubUser;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.chat.smack.DiskFile;
import com.zaltavio.hebeizy.chat.smack.IMBeKickListener;
import com.zaltavio.hebeizy.chat.smack.IMConnectListener;
import com.zaltavio.hebeizy.chat.smack.IMLoginListener;
import com.zaltavio.hebeizy.chat.smack.MyChatException;
import com.zaltavio.hebeizy.chat.smack.SmackImpl;
import com.zaltavio.hebeizy.chat.util.ChatEmHelper;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.chat.util.MessageBeepManager;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.mqtt.MyMqttService;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.PublicMethods;
import com.zaltavio.hebeizy.work.entity.MyFirstEventEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class IMService extends IMBaseService {
	private static final String TAG = "即时通讯服务:";
	public static IMService instance;
	private SmackImpl mSmackable;
	private ActivityManager mActivityManager;
	private String mPackageName;
	private Handler mMainHandler = new Handler();
	private DisconnectRunnable mDisconnectRunnable;
	/**
	 * Grace period in milliseconds (30 s) between onDestroy and the actual disconnect;
	 * connectAndLogin cancels it if the service comes back in time.
	 */
	private long DISCONNECT_DELAYED_TIME = 30 * 1000;
	private SendPacketCallback mChatCallback;
	private SendPacketCallback mRecentCallback;
	private SendPacketCallback mClubUserCallback;
	private IBinder mBinder = new IMBinder();
	/**
	 * Holds the intent data strings of bound clients. As a set it ignores duplicate binds for the
	 * same partner, and one unbind removes the entry even if several clients bound with it.
	 */
	private HashSet<String> isBoundTo = new HashSet<>();// 有哪些界面使用了即时通讯的后台服务
	private ChatActivity curChatActivity;// 绑定聊天窗口
	/**
	 * Creation time of this service object, as text, so callers can tell one service lifetime from
	 * another through getServiceId.
	 */
	private String mSeviceId;// 服务标识，通过时间区分
	private IMConnectListener mConnectListener;
	private SendPacketCallback mMessageStatusChangeCallback;
	private SendPacketCallback mClubFilesCallback;
	private SendPacketCallback mDiskFilesCallback;
	private MessageBeepManager messageBeepManager;// 消息提示管理器
	/**
	 * Every listener here is told when beKick finds the session no longer authenticated.
	 */
	private List<IMBeKickListener> kicklisteners = new ArrayList<>();
	private static final int TELL_TOAST_SHORT = 1;
	private static final int TELL_TOAST_LONG = 2;
	private static final int TELL_TOAST = 3;
	private Thread stopServerThread;
	private boolean isKillActionRun = false;
	private String sessionId;// 当前ima的sessionId

	/**
	 * 监控服务状态，更新当前的notification
	 */
	Runnable monitorStatus = new Runnable() {
		public void run() {
			try {
				Log.i(TAG, "monitorStatus is running... " + mPackageName);
				mMainHandler.removeCallbacks(monitorStatus);
				// 根据app是否在前台更新notification
				if (!isAppOnForeground()) {
					Log.i(TAG, "app run in background...");
					updateServiceNotification("即时通讯正在后台运行");
				} else {
					stopForeground(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	Runnable killservice = new Runnable() {
		public void run() {
			mSmackable.disConnect();
		}
	};

	@Override
	public void onCreate() {
		Log.i(TAG, "oncreat");
		super.onCreate();
		// Records the live service in the static field so code without a binder can reach it.
		if (instance != this) {
			instance = this;
		}
		mSmackable = SmackImpl.getInstance(this);
		mActivityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		mPackageName = this.getPackageName();
		// The disconnect timer is a shared singleton, so a timer scheduled by a destroyed service
		// can still be cancelled by the next one.
		mDisconnectRunnable = DisconnectRunnable.getInstance();
		// When the delay set in onDestroy runs out, the connection is closed; connectAndLogin
		// removes this runnable before that happens if it is called in time.
		mDisconnectRunnable.setTimeUpListener(new DisconnectRunnable.TimeUpRunListener() {
			@Override
			public void run() {
				if (mSmackable != null) {
					mSmackable.disConnect();
				}
			}
		});
		mSeviceId = DateUtils.thisTime();
		messageBeepManager = new MessageBeepManager(getApplicationContext());
	}

	public static IMService getInstance() {
		if (instance == null) {
			instance = new IMService();
		}
		return instance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("xixi3", "IMService.java onBind");
		// Clients put the chat partner id in the intent data; a bind without data still connects
		// but is not tracked in isBoundTo.
		String chatPartner = intent.getDataString();
		if (chatPartner != null) {
			isBoundTo.add(chatPartner);
			Log.e("xixi3", "IMService.java onBind chatPartner = " + chatPartner);
		}
		// Every first bind makes sure the connection is up, so a screen can bind and use the
		// service without starting it first.
		connectAndLogin();
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		Log.i(TAG, "onReBind");
		// Rebinding only records the partner again; it does not call connectAndLogin.
		String chatPartner = intent.getDataString();
		if (chatPartner != null) {
			Log.v("IMService:", "onReBind: " + chatPartner);
			isBoundTo.add(chatPartner);
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {

		String chatPartner = intent.getDataString();
		Log.i(TAG, "onUnbind");
		if (chatPartner != null) {
			Log.v(TAG, "onUnbind: " + chatPartner);
			isBoundTo.remove(chatPartner);
		}
		return super.onUnbind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("xixi3", "IMService.java onStartCommand");
		connectAndLogin();

		// START_NOT_STICKY: if the system kills the process, the service is not restarted on its
		// own and stays down until it is started or bound again.
		return START_NOT_STICKY;
	}

	/**
	 * Does nothing while SmackImpl reports a live connection. Otherwise it first cancels any
	 * disconnect still pending from onDestroy. It then either opens a new connection or, on the
	 * branch where the connection is up but not authenticated, logs in again with the uid and
	 * password stored in IMSessionManager.
	 */
	public void connectAndLogin() {
		Log.e("fjf", "断开连接后重新链接im");
		if (!mSmackable.isConnect()) {// 未连接时取消延时断开并重新连接
			mDisconnectRunnable.removeRunnable();
			if (!isConnect()) {// 初始化状态、尚未连接
				connectIMServer(true);
			} else {
				// 重新登陆
				Log.i(TAG, "登陆状态：" + String.valueOf(isAuthenticated()));
				if (!isAuthenticated()) {
					String uid = IMSessionManager.getIMUid(this);
					String password = IMSessionManager.getIMPasswords(this);
					imLogin(uid, password);
				}
			}
		}
	}

	public void disConnectToServer() {
		Log.e("fjf", "断开连接后主动去断开im");
		if (mSmackable != null) {
			mSmackable.disConnect();
		}
	}

	@Override
	public void onDestroy() {
		Log.v("IMService:", "onDestroy");
		Log.i(TAG, " IMService onDestroy time: " + DateUtils.thisTime());
		// Schedules the disconnect instead of closing now, so a quick restart or rebind reuses the
		// open connection.
		mDisconnectRunnable.startRunnable(DISCONNECT_DELAYED_TIME);// 服务结束时 运行断开连接的延时线程
		super.onDestroy();
	}

	/**
	 * 绑定当前的聊天窗口
	 */
	public void setBindChatActivity(ChatActivity activity) {
		this.curChatActivity = activity;
	}

	/**
	 * 获取绑定的聊天窗口
	 */
	public ChatActivity getBindChatActivity() {
		if (this.curChatActivity != null) {
		} else {
		}
		return curChatActivity;
	}

	public void removeChatActivity() {
		this.curChatActivity = null;
	}

	public boolean isAuthenticated() {
		Log.i(TAG, "mSmackable !=null ：" + String.valueOf(mSmackable != null));
		if (mSmackable != null) {
			Log.i(TAG, " mSmackable.isAuthenticated() ：" + String.valueOf(mSmackable.isAuthenticated()));
			return mSmackable.isAuthenticated();
		} else {
			return false;
		}
	}

	public void modifyTopError(String errorInfo) {
		if (mRecentCallback != null) {
			mRecentCallback.modifyTopError(errorInfo);
		}
	}

	public void unreadMsgCountArrive() {
		if (mRecentCallback != null) {
			mRecentCallback.unreadMsgCountArrive();
		}
	}

	/**
	 * Forwards only when the registered club callback was set up for the same club id. getmCommid
	 * must be non-null, or equals throws.
	 */
	public void clubUsersArrive(List<ClubUser> users, String clubId) {
		if (mClubUserCallback != null) {
			if (mClubUserCallback.getmCommid().equals(clubId)) {
				mClubUserCallback.clubUserArrive(users);
			}
		}
	}

	/**
	 * 历史消息到来前，根据会话标识找回调，并将到来的消息传给调用接口的聊天界面。
	 * 
	 * @param messages
	 *            历史消息集
	 * @param reqType
	 *            历史消息类型（首次、刷新、上翻）
	 */
	public void historyMessageArrive(List<ChatMessage> messages, int reqType, String commid) {
		// Ignored unless the chat screen's callback is registered with the same conversation id;
		// results for other conversations are dropped.
		if (mChatCallback != null) {
			if (mChatCallback.getmCommid().equals(commid))
				mChatCallback.historyMessageArrive(messages, reqType);
		}
	}

	/**
	 * 新消息到来前，找到对于的回调，并通知该回调得到了新消息。
	 */
	public void newMessageArrive(ChatMessage message) {
		Log.e("xixi3", "IMService.java newMessageArrive");
		if (mChatCallback != null) {
			// Matches either the one-to-one partner or the group id. For example, a group message
			// with group id "g1" reaches a callback whose commid is "g1" even though its
			// participant is the sender.
			if (mChatCallback.getmCommid().equals(message.getParticipant())
					|| mChatCallback.getmCommid().equals(message.getGroupId())) {
				mChatCallback.newMessageArrive(message);
			}
		}
	}

	/**
	 * 消息状态发生改变
	 */
	public void messageStatusChange(ChatMessage message) {
		if (mMessageStatusChangeCallback != null) {
			if (mMessageStatusChangeCallback.getmCommid().equals(message.getParticipant())
					|| mMessageStatusChangeCallback.getmCommid().equals(message.getGroupId())) {
				mMessageStatusChangeCallback.messageStatusChange(message);
			}
		}
	}

	/**
	 * 我的团队文件到来
	 */
	public void chatFilesArrive(List<ChatFile> chatFiles, String clubId) {
		if (mClubFilesCallback != null) {
			if (mClubFilesCallback.getmCommid().equals(clubId)) {
				mClubFilesCallback.chatFilesArrive(chatFiles);
			}
		}
	}

	/**
	 * 我的团队文件上传发送状态改变
	 */
	public void chatFileSnedStatusChange(ChatFile chatFile) {
		// Unlike chatFilesArrive, status changes are not filtered by club id; any registered
		// club-files callback gets them.
		if (mClubFilesCallback != null) {
			mClubFilesCallback.chatFileSendStatusChange(chatFile);
		}
	}

	/**
	 * 删除团队文件结果
	 */
	public void deleteClubFileRet(ChatFile chatFile, boolean isSuccess, String resultInfo) {
		if (mClubFilesCallback != null) {
			mClubFilesCallback.deleteClubFileRet(chatFile, isSuccess, resultInfo);
		}
	}

	public void diskFilesArrived(List<DiskFile> diskFiles) {
		if (mDiskFilesCallback != null) {
			mDiskFilesCallback.diskFilesArrived(diskFiles);
		}
	}

	public void diskFileSendStatusChanged(DiskFile diskFile) {
		if (mDiskFilesCallback != null) {
			mDiskFilesCallback.diskFileSendStatusChanged(diskFile);
		}
	}

	public void beKick() {
		// Listeners fire only once SmackImpl reports not authenticated; if the session is still
		// valid, the call does nothing.
		if (!isAuthenticated()) {
			for (IMBeKickListener listener : kicklisteners) {
				listener.beKick();
			}
		}
	}

	/**
	 * 添加被踢监听
	 */
	public void addKickListener(IMBeKickListener listener) {
		if (kicklisteners != null) {
			kicklisteners.add(listener);
		}
	}

	/**
	 * 移除被踢监听
	 */
	public void removeKicklistener(IMBeKickListener listener) {
		if (kicklisteners != null) {
			// Removing a listener that was never added is a no-op.
			if (kicklisteners.contains(listener)) {
				kicklisteners.remove(listener);
			}
		}
	}

	/**
	 * 返回连接状态
	 */
	public boolean isConnect() {
		return mSmackable != null ? mSmackable.isConnect() : false;

	}

	/**
	 * 检测IM服务器连接状态
	 */
	private boolean isIMConnect() {
		// Returns false both when SmackImpl is missing and when it is disconnected; only the
		// missing case shows a toast, posted through uiHandler so it may be called off the main
		// thread.
		boolean isConnect = false;
		if (mSmackable != null) {
			if (mSmackable.isConnect()) {
				isConnect = true;
			}
		} else {
			uiHandler.sendMessage(uiHandler.obtainMessage(TELL_TOAST_SHORT, "通讯服务发生异常"));
		}
		return isConnect;
	}

	/**
	 * 连接IM服务器
	 */
	public void connectIMServer(boolean isdoLogin) {
		if (mSmackable != null) {
			mSmackable.connectToServer(true);
		}
	}

	/**
	 * 设置当前阶段的SessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 获取当前阶段的SessionId
	 */
	public String getSessionId() {
		// Reads the session id saved by IMSessionManager each time it is called; all request
		// methods below send this value to the server.
		String id = IMSessionManager.getIMSession(this);
		return id;
	}

	/**
	 * 登陆im
	 */
	public void imLogin(String uid, String password) {
		try {
			// Device and login details are gathered into a LogoInfo and serialised to JSON, which
			// the server receives alongside the credentials.
			IMLoginParket.LogoInfo logoInfo = new IMLoginParket.LogoInfo(this);
			String logoinfo = JSON.toJSONString(logoInfo);
			Log.e("xixi3", "IMService.java imLogin logoinfo = " + logoinfo);
			// A fresh LoginListener is installed on every attempt, so the heartbeat and connect
			// notification follow whichever login succeeds last.
			mSmackable.setLoginListener(new LoginListener());
			mSmackable.login(uid, password, logoinfo);
		} catch (MyChatException e) {
			e.printStackTrace();
		}
	}

	public void imLogout() {
		if (mSmackable != null) {
			mSmackable.logout(IMSessionManager.getIMUid(this), getSessionId());
		}
	}

	/**
	 * 接收到消息时的处理
	 */
	public void imNewMessage(final ChatMessage message, final int singer) {
		String testContent = message.getContent();
		Log.e("xixi3", "imNewMessage begin testContent = " + testContent);
		// Content that is a single JSON object is wrapped in brackets, turning it into a
		// one-element array, e.g. {"a":1} becomes [{"a":1}]. getContent must not return null here,
		// or startsWith throws.
		if (testContent.startsWith("{")) {
			Log.e("xixi3", "imNewMessage begin testContent----------------");
			message.setContent("[" + testContent + "]");
		}
		if (mSmackable != null) {
			// SmackImpl processes the message before any notifying starts.
			mSmackable.receiveNewMessage(message);
		}
		final int isGroup = message.getChatType();
		final String commId;//这个是通知栏的名称

		//判断是否是群组
		if (isGroup == ChatMessage.ChatType.GroupChat.getDes()) {//群组消息
			commId = message.getGroupId();
			// For group messages, checks whether the group is already stored locally and asks for
			// a group refresh if not.
			is_haveGrope(commId);
		} else if (isGroup == ChatMessage.ChatType.Chat.getDes()) {
			commId = message.getParticipant();
		} else {
			commId = message.getParticipant();
			EventBus.getDefault().post(new MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_OA));
		}
		// Shows the sender's real name from the local employee table. Falls back to the raw
		// participant id when no row matches.
		List<B_EMPLOYEE> employees = DataSupport.where("USERNAME = ?", message.getParticipant()).limit(1).find(B_EMPLOYEE.class);
		String name;
		if (employees != null && employees.size() > 0) {
			name = employees.get(0).REALNAME;
		} else {
			name = message.getParticipant();
		}
		// singer picks which preference pair controls sound and vibration: 1 uses the one-to-one
		// switches, 2 the group switches. Any other value plays nothing. Both switches default to
		// off.
		if (singer == 1) {
			//根据系统设置，决定是否播放声音和震动
			boolean switch_zhengdong = IMPreferencesUtil.getInstance(this).getPreferences().getBoolean(
					"switch_zhengdong", false);
			boolean switch_sy = IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("switch_sy",
					false);
			if (messageBeepManager != null) {
				messageBeepManager.playBeepSoundAndVibrate(switch_sy, switch_zhengdong);
			}
		} else if (singer == 2) {
			boolean switch_qzhengdong = IMPreferencesUtil.getInstance(this).getPreferences().getBoolean(
					"switch_qzhengdong", false);
			boolean switch_qsy = IMPreferencesUtil.getInstance(this).getPreferences().getBoolean(
					"switch_qsy", false);
			if (messageBeepManager != null) {
				messageBeepManager.playBeepSoundAndVibrate(switch_qsy, switch_qzhengdong);
			}
		}
		//根据当前用户设置，决定是否显示通知
		boolean showNotifyBySetting = true;
		// Only non-one-to-one conversations are checked: their per-conversation setting must be
		// exactly "default" to allow a notification. One-to-one chats always pass this step, as do
		// all chats when AllUserConfigs has no instance.
		if (isGroup != ChatMessage.ChatType.Chat.getDes()) {//群组消息
			if (AllUserConfigs.INSTANCE != null) {
				if (!"default".equals(AllUserConfigs.INSTANCE.getSetting(commId))) {
					showNotifyBySetting = false;
				}
			}
		}
		String hacktext = message.getContent();
		Log.e("xixi3", "IMService.java imNewMessage hacktext1 = " + hacktext);
		Content content = message.getsingleContent();
		MyLogUtils.showLog("fjf", "是不是第三方  " + isGroup);
		// Type 2 is the third-party case in the existing comments; its notification text comes
		// from the task name, while other types use the content title. Either way the raw content
		// is kept when getsingleContent returns null.
		if(isGroup==2){
			if(content != null){
				//自定义消息
				hacktext = content.taskName;
				Log.e("fjf", "第三方应用通知栏内容 "+hacktext);
			}
		}else {
			if (content != null) {
				hacktext = content.title;
				Log.e("xixi3", "IMService.java imNewMessage hacktext2 = " + hacktext);
			}
		}

		// File, image, voice, location and meeting messages show a fixed label instead of their
		// content. Plain text passes through the two emoji helpers so the notification shows
		// readable text.
		if (ChatMessage.ContentType.FILE.equals(message.getContentType())) {
			hacktext = "[文件]";
		} else if (ChatMessage.ContentType.IMG.equals(message.getContentType())) {
			hacktext = "[图片]";
		} else if (ChatMessage.ContentType.VOICE.equals(message.getContentType())) {
			hacktext = "[语音]";
		} else if (ChatMessage.ContentType.LOCATION.equals(message.getContentType())) {
			hacktext = "[位置]";
		} else if (ChatMessage.ContentType.MEETING.equals(message.getContentType())) {
			hacktext = "[视频通话]";
		} else {
			hacktext = ChatEmHelper.subFrontSet(hacktext);
			hacktext = ChatEmHelper.convertConverPicStr(hacktext);
		}
		final String text = hacktext;
		Log.e("xixi3", "IMService.java imNewMessage text = " + text);
		//是否为接收消息
		final boolean isRecive = message.getDirect() != ChatMessage.Direct.SEND.getDes() ? true : false;
		//显示通知栏：需要同时满足：1. 应用不在前台 2. 接收消息 3. 根据当前讨论组或用户设置判定
		final boolean isShowNotify = (!isAppOnForeground() || MyMqttService.isScreenOff) && isRecive && showNotifyBySetting;
		// Final copies let the anonymous Runnable below capture these values.
		final String commIdCopy = commId;
		final String nameCopy = name;
		final Content cont = content;
		// The notification is built on the main thread through mMainHandler, so imNewMessage may
		// be called from the connection's thread.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				//显示通知栏
				if (isShowNotify) {
					//第三方应用使用第三方字段
							if(isGroup != 2 || cont == null){
								// Third-party messages with parsed content use the overload that
								// carries item id, system name and task URL; everything else uses
								// the plain one.
								notifyClient(commIdCopy, nameCopy, text, isGroup, isShowNotify);
							}else{
								MyLogUtils.showLog("fjf", "第三方内容  " +
										cont.itemId + "@" + cont.systemName + "@" + cont.taskUrl +"@" +
												text + "@" + isGroup + "@" + isShowNotify);
								notifyClient(cont.itemId, cont.systemName, cont.taskUrl, text, isGroup, isShowNotify);
							}
				}
			}
		});

		// For meeting messages, the parsed title is the meeting id passed on to
		// MeetReceiveActivity.
		String meetingid = content != null ? content.title : null;// 在contentType=Meeting时解析出的title就是meetingId
		if (ChatMessage.ContentType.MEETING.equals(message.getContentType())) {
			SmartFront.changeLockStatus(false);
			// 接收到一个会议，发出intent，弹出MeetReceiveActivity
			Intent chatIntent = new Intent(this, MeetReceiveActivity.class);
			chatIntent.putExtra("oppositeUid", message.getParticipant());
			chatIntent.putExtra("meetingid", meetingid);
			// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
			chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(chatIntent);
		}


	}

	public void imSendMessage(ChatMessage message) {
		// Team chats go out as group chats: the team id held in participant is copied into the
		// group id.
		if (message.getChatType() == ChatMessage.ChatType.TeamChat.getDes()) {
			message.setChatType(ChatMessage.ChatType.GroupChat.getDes());
			message.setGroupId(message.getParticipant());
		}
		if (mSmackable != null) {
			// The send goes ahead whatever checkNet and isIMConnect return; isIMConnect can still
			// show its toast first.
			checkNet();
			isIMConnect();
			mSmackable.sendMessage(message);
		}
	}

	public void imSendPicMessage(String uid, String sessionId, ChatMessage message, String uuid) {
		if (mSmackable != null) {
			checkNet();
			isIMConnect();
			mSmackable.sendPicMessage(uid, getSessionId(), message, uuid);
		}
	}

	public void imSendFileMessage(String uid, String sessionId, ChatMessage message, String uuid) {
		if (mSmackable != null) {
			checkNet();
			isIMConnect();
			mSmackable.sendFileMessage(uid, getSessionId(), message, uuid);
		}
	}

	public void sendRequestForClubList(String uid, String sessionId) {

		// Every request method in this group is skipped silently unless the network is up,
		// SmackImpl is connected and present. The caller gets no result or callback in that case.
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.sendClubListRequest(uid, getSessionId());
		}
	}

	public void sendRequestForUnreadMsgCount(String uid, String sessionId) {

		Log.e("xixi3", "sendRequestForUnreadMsgCount sessionId" + getSessionId());
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.sendUserUnreadMsgCountRequest(uid, getSessionId());
		}
	}

	public void sendRequestForGetHistoryMsg(String uid, String sessionId, String oppsiteId, String maxId,
			String minId, int isGroupChat, int reqType) {
		if (checkNet() && isIMConnect() && mSmackable != null) {
			Log.e("xixi3", "sendRequestForGetHistoryMsg sessionId" + getSessionId());
			mSmackable.sendRequestHistory(uid, getSessionId(), oppsiteId, maxId, minId, isGroupChat, reqType);
		}
	}

	public void sendRequestForClubMemberList(String uid, String sessionId, String clubId) {

		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.sendClubMemberListRequest(uid, getSessionId(), clubId);
		}
	}

	public void sendRequestForUsersInfoList(String uid, String sessionId) {
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.sendUsersInfoRequest(uid, getSessionId());
		}
	}

	/**
	 * 请求用户信息
	 * 
	 * @param oppsiteId
	 */
	public void sendRequsetForUserInfo(String uid, String sessionId, String oppsiteId) {
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.sendUserInfoRequest(uid, getSessionId(), oppsiteId);
		}
	}

	/**
	 * 请求另一端口的登陆地
	 * 
	 * @param oppsiteId
	 */
	public void sendRequestOtherLoginCity(String uid, String sessionId, String oppsiteId) {
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.getOtherLoginCity(uid, getSessionId(), oppsiteId);

		}
	}

	private class LoginListener implements IMLoginListener {

		@Override
		public void afterIMLogonSuccess() {
			// After a successful login the heartbeat starts with the stored uid and session. Only
			// then is the connect listener told, so it sees a logged-in, heartbeating connection.
			sendHeartPackage(IMSessionManager.getIMUid(IMService.this),
					IMSessionManager.getIMSession(IMService.this));
			if (mConnectListener != null) {
				mConnectListener.onConnection();
			}
		}
	}

	public void sendLoginCity(final String uid, final String sessionId) {
		// 请求位置
		SmartFront application = (SmartFront) getApplication();
		// The city arrives asynchronously: the location callback calls the three-argument
		// overload. The broadcast then asks other components to request a location as well.
		application.requestLocation(new SmartFront.LocationChangedListener() {
			@Override
			public void onLocationChanged(TencentLocation location) {
				sendLoginCity(uid, sessionId, location.getCity());
			}
		});
		sendBroadcast(new Intent("com.zaltavio.hebeizy.REQUEST_LOCATION"));
	}

	public void sendLoginCity(String uid, String sessionId, String city) {

		// A null or empty city sends nothing. Every "市" is removed, e.g. "北京市" becomes "北京". This
		// overload uses the sessionId it was given, not getSessionId.
		if (StringUtils.hasText(city)) {
			city = city.replace("市", "");
			if (checkNet() && isIMConnect() && mSmackable != null) {
				mSmackable.sendLoginCity(uid, sessionId, city);
			}
		}
	}

	/**
	 * 修改置顶或消息免打扰等设置
	 * 
	 * @param topType
	 *            置顶/更新等修改标识
	 * @param set
	 */
	public void modifyTop(String uid, String sessionId, String topId, int topType, boolean set) {

		// Unlike the other requests, failure here is reported to the recent-chats callback through
		// modifyTopError.
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.modifyTop(uid, getSessionId(), topId, topType, set);
		} else {
			modifyTopError("服务器无法连接");
		}
	}

	/**
	 * 用户配置，包括是否置顶、是否拒收消息
	 */
	public void getUserConfig(String uid, String sessionId) {
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.getUserConfig(uid, getSessionId());
		}
	}

	/**
	 * 发送心跳包
	 */
	public void sendHeartPackage(String uid, String sessionId) {
		if (checkNet() && isIMConnect() && mSmackable != null) {
			mSmackable.sendHeartPackage(uid, getSessionId());
		}
	}
	
	/***
	 * 停止心跳
	 */
	public void stopHeartPackage() {
		if (mSmackable != null) {
			mSmackable.StopHeartPackage();
		}
	}

	/**
	 * 获取群组文件
	 */
	public void queryChatFile(String clubId, String uid, String sesstionId) {
		if (checkNet() && isIMConnect() && mSmackable != null) {
			// Passes the caller's session id through as given.
			mSmackable.getClunFiles(uid, sesstionId, clubId);
		}
	}

	/**
	 * 上传团队文件
	 */
	public void uploadChatFile(String clubId, String uid, String sessionId, ChatFile chatFile) {
		if (mSmackable != null) {
			checkNet();
			isIMConnect();
			mSmackable.uploadChatClubFile(uid, sessionId, clubId, chatFile);
		}
	}

	/**
	 * 下载团队文件
	 */
	public void getClubFile(String clubId, String uid, String sessionId, String fileId) {
		if (mSmackable != null) {
			checkNet();
			isIMConnect();
			mSmackable.getClubFile(uid, sessionId, clubId, fileId);
		}
	}

	/**
	 * 删除团队文件
	 */
	public void deleteClubFile(String uid, String sessionId, String clubId, ChatFile chatFile) {
		if (mSmackable != null) {
			checkNet();
			isIMConnect();
			mSmackable.deleteClubFile(uid, sessionId, clubId, chatFile);
		}
	}

	/**
	 * 管理个人网盘
	 */
	public void manageMyDisk(String uid, String sessionId, DiskFile diskFile) {
		if (mSmackable != null) {
			checkNet();
			isIMConnect();
			mSmackable.manageMyDisk(uid, sessionId, diskFile);
		}
	}

	public void queryPFile(String sessionId, String uid, String getType, String getId, int pageId, int pageMax,
			String orderBy, String orderType) {

		if (mSmackable != null) {
			checkNet();
			isIMConnect();
			mSmackable.queryPFile(sessionId, uid, getType, getId, pageId, pageMax, orderBy, orderType);
		}
	}

	/********** Notify the UI or service **********/

	public boolean isAppOnForeground() {
		// From 5.0 on the task list holds only this app's own tasks: its process must be in front too.
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(processInfo);
		// A process that is not at foreground importance returns false at once, without consulting
		// the task list.
		if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return false;
		}
		List<ActivityManager.RunningTaskInfo> taskInfos = mActivityManager.getRunningTasks(1);
		if (taskInfos != null && taskInfos.size() > 0) {
			String foregroundActivity = taskInfos.get(0).topActivity.getPackageName();
			String currentPackage = getPackageName();
			if (TextUtils.equals(currentPackage, foregroundActivity)) {
				return true;
			}
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void updateServiceNotification(String message) {
		// Defaults to true: with no saved setting, the service goes to the foreground with an
		// ongoing notification.
		boolean show = IMPreferencesUtil.getInstance(this).getPreferences().getBoolean("foregroundService", true);// 从本地读取配置信息，若无，默认为true，显示前台服务
		if (show) {
			String title = IMPreferencesUtil.getInstance(this).getPreferences().getString("集成平台", "集成平台");
			Intent notificationIntent = new Intent(this, MainActivity.class);

			// Tapping the notification opens MainActivity. FLAG_UPDATE_CURRENT replaces the extras
			// of an existing PendingIntent with the same request code 0.
			Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.hebeizhuomianmenhu_icon)
					.setContentTitle(title).setContentText(message).setTicker(title).setContentIntent(PendingIntent
							.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT))
					.build();

			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Ongoing and no-clear flags keep the user from swiping the notification away while
			// the service runs in the foreground.
			notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
			startForeground(SERVICE_NOTIFICATION, notification);
		}

	}

	private void initStopThread() {
		stopServerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (isAppOnForeground() && !MyMqttService.isScreenOff) {
						if (isKillActionRun) {// 如果在清理动作前台模式时此runnable依旧运行中
							mMainHandler.removeCallbacks(killservice);
							Log.i(TAG, "killServer removeTime:" + DateUtils.thisTime());
							isKillActionRun = false;
						}
					} else {
						if (!isKillActionRun) {// 如果在清理动作非前台模式时此runnable没有运行
							mMainHandler.postDelayed(killservice, 1000 * 60 * 3);
							Log.i(TAG, "killServer startTime:" + DateUtils.thisTime());
							isKillActionRun = true;
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 处理被踢下线的提示信息
	 * 
	 * @param mesagge
	 */
	public void getshowmessage(String mesagge) {
		tellShowToast1(mesagge);
	}

	private boolean checkNet() {
		return NetUtils.isNetworkAlive(this);
	}

	/**
	 * Created while the service is constructed, so it uses the main looper; the tell* methods post
	 * here so toasts and logout run on the UI thread from any caller thread.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TELL_TOAST_SHORT:
				showToast((String) msg.obj);
				break;
			case TELL_TOAST_LONG:
				showLongToast((String) msg.obj);
				break;
			case TELL_TOAST:
				String str_otherinfo;
				String str_modle;
				try {
					str_otherinfo = (String) msg.obj;
					// The kick message is JSON whose MODEL field names the device that took over
					// the session; any parse failure stores "-1" instead.
					JSONObject jsonObject = JSONObject.parseObject(str_otherinfo);
					str_modle = jsonObject.getString("MODEL");

				} catch (Exception e) {
					MyLogUtils.showLog("解析被踢手机异常", e.toString());
					str_modle = "-1";
				}
				MyLogUtils.showLog("fjf", "被踢手机  " + str_modle);

				SharedPreferences.Editor editor = IMPreferencesUtil.getInstance(getApplicationContext())
						.getPreferences().edit();
				// commit writes synchronously, so the kicked flag and device model are saved
				// before logout runs.
				editor.putInt("iskicked", 1);
				editor.putString("mobletype", str_modle);
				editor.commit();

				// A kick always ends in a full app logout after the flags are saved.
				PublicMethods.logout(getApplicationContext());

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * client短提示
	 * 
	 * @param text
	 */
	private void showToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * client长提示
	 * 
	 * @param text
	 */
	private void showLongToast(String text) {
		Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
	}

	public void tellShowLongToast(String text) {
		uiHandler.sendMessage(uiHandler.obtainMessage(TELL_TOAST_LONG, text));
	}

	public void tellShowToast(String text) {
		uiHandler.sendMessage(uiHandler.obtainMessage(TELL_TOAST_SHORT, text));
	}

	public void tellShowToast1(String text) {
		uiHandler.sendMessage(uiHandler.obtainMessage(TELL_TOAST, text));
	}

	public String getServiceId() {
		return mSeviceId;
	}

	/**
	 * 设置聊天界面的回调接口
	 */
	public void setChatSendPacketCallback(SendPacketCallback mCallback) {
		mChatCallback = mCallback;
	}

	/**
	 * 移除聊天界面的回调接口
	 */
	public void removeChatSendPacketCallback() {
		mChatCallback = null;
	}

	public void setRecentCallback(SendPacketCallback callback) {
		this.mRecentCallback = callback;
	}

	public SendPacketCallback getChatCallback() {
		return mChatCallback;
	}

	public SendPacketCallback getRecnetCallback() {
		return mRecentCallback;
	}

	public void removeRencentCallback() {
		mRecentCallback = null;
	}

	public void setClubCallback(SendPacketCallback callback) {
		this.mClubUserCallback = callback;
	}

	public SendPacketCallback getClubCallback() {
		return mClubUserCallback;
	}

	public void removeClubCallback() {
		mClubUserCallback = null;
	}

	public IMConnectListener getConnectListener() {
		return mConnectListener;
	}

	public void setConnectListener(IMConnectListener mConnectListener) {
		this.mConnectListener = mConnectListener;
	}

	public SendPacketCallback getMessageStatusChangeCallback() {
		return mMessageStatusChangeCallback;
	}

	public void setMessageStatusChangeCallback(SendPacketCallback mMessageStatusChangeCallback) {
		this.mMessageStatusChangeCallback = mMessageStatusChangeCallback;
	}

	public void removeMessageStatusChangeCallback() {
		mMessageStatusChangeCallback = null;
	}

	public SendPacketCallback getClubFilesCallback() {
		return mClubFilesCallback;
	}

	public void setClubFilesCallback(SendPacketCallback clubFilesCallback) {
		this.mClubFilesCallback = clubFilesCallback;
	}

	public void removeClubFilesCallback() {
		mClubFilesCallback = null;
	}

	public SendPacketCallback getDiskFilesCallback() {
		return mDiskFilesCallback;
	}

	public void setDiskFilesCallback(SendPacketCallback diskFilesCallback) {
		this.mDiskFilesCallback = diskFilesCallback;

	}

	public void removeDiskFilesCallback() {
		mDiskFilesCallback = null;
	}

	/**
	 * 如果是群组id 判断是否新建群
	 * @param commId
	 */
	private void is_haveGrope(String commId){

		try{

			MyLogUtils.showLog("fjf", "聊天群组id : "+commId);

			// An empty group id is ignored. A group unknown to the local club table triggers the
			// update-group broadcast, so a newly created group gets downloaded. Any exception is
			// only logged, so message handling continues.
			if(!TextUtils.isEmpty(commId) ){

				ClubTable clubTable = LitePalManager.getInstance().queryClubWithClubid(commId);
				if(clubTable == null){
					MyLogUtils.showLog("fjf", "新建群组");
					Intent intent = new Intent("com.zaltavio.hebeizy.broadcastrecevier_updategrrope");
					sendBroadcast(intent);
				}else{
					MyLogUtils.showLog("fjf", "不是新建群组");
				}
			}
		}catch (Exception e){
			MyLogUtils.showLog("如果是新建群组要重新下载群组表异常",e.toString());
		}

	}

	public class IMBinder extends Binder {
		/**
		 * Bound clients in the same process get the service object itself and call its methods
		 * directly.
		 */
		public IMService getService() {
			return IMService.this;
		}
	}

	/******** end notify UI **********/

	public static abstract class SendPacketCallback {
		private String mCommid;

		public void setCommid(String commid) {
			mCommid = commid;
		}

		public String getmCommid() {
			return mCommid;
		}

		public void modifyTopError(String errinfo) {

		}

		public void clubUserArrive(List<ClubUser> users) {

		}

		public void historyMessageArrive(List<ChatMessage> messages, int reqType) {
		}

		public void newMessageArrive(ChatMessage message) {
		}

		public void messageStatusChange(ChatMessage message) {

		}

		public void unreadMsgCountArrive() {
		}

		public void chatFilesArrive(List<ChatFile> chatFiles) {
		}

		public void chatFileSendStatusChange(ChatFile chatFile) {
		}

		public void deleteClubFileRet(ChatFile chatFile, boolean isSuccess, String resultinfo) {
		}

		public void diskFilesArrived(List<DiskFile> diskFiles) {
		}

		public void diskFileSendStatusChanged(DiskFile diskFile) {
		}
	}
}

/*
 * Turns chat, club, file and heartbeat requests into packets on one shared IMConnection, and turns
 * the server's replies into database writes and callbacks on the IMService. Outgoing messages are
 * stored through ChatDBHelper first and then sent; a shared Timer marks them failed if no reply
 * arrives within 6000 ms. The inner ReceiveListener gets every incoming packet and dispatches on
 * its result code and then on its business string. Replies that come in several packets are
 * buffered under a business_index key until the announced packet count has arrived. Pending
 * top-modification, club upload and club delete requests are kept in maps keyed by packet index,
 * and each reply or timeout removes its entry. Connecting, logging in, reconnecting and the
 * three-minute heartbeat run on their own threads and share the isAuthenticated flag and the
 * stored session.
 */
package com.zaltavio.hebeizy.chat.smack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.hebeizy.chat.chatparket.IMChatParket;
import com.zaltavio.hebeizy.chat.chatparket.IMChatRetParket;
import com.zaltavio.hebeizy.chat.chatparket.IMGetClubFileParket;
import com.zaltavio.hebeizy.chat.chatparket.IMGetOtherLoginLocationParket;
import com.zaltavio.hebeizy.chat.chatparket.IMGetUserConfig;
import com.zaltavio.hebeizy.chat.chatparket.IMLoginParket;
import com.zaltavio.hebeizy.chat.chatparket.IMLogoutParket;
import com.zaltavio.hebeizy.chat.chatparket.IMMDelClubFileParket;
import com.zaltavio.hebeizy.chat.chatparket.IMMHeartParket;
import com.zaltavio.hebeizy.chat.chatparket.IMMQueryClubFile;
import com.zaltavio.hebeizy.chat.chatparket.IMMTransClubFileParket;
import com.zaltavio.hebeizy.chat.chatparket.IMMgrPFileParket;
import com.zaltavio.hebeizy.chat.chatparket.IMModifyTopParket;
import com.zaltavio.hebeizy.chat.chatparket.IMParket;
import com.zaltavio.hebeizy.chat.chatparket.IMQueryPFileParket;
import com.zaltavio.hebeizy.chat.chatparket.IMReqClubListParket;
import com.zaltavio.hebeizy.chat.chatparket.IMReqClubMebLsitParket;
import com.zaltavio.hebeizy.chat.chatparket.IMReqHistoryMsgParket;
import com.zaltavio.hebeizy.chat.chatparket.IMReqOffLineRetParket;
import com.zaltavio.hebeizy.chat.chatparket.IMReqOfflineMsgParket;
import com.zaltavio.hebeizy.chat.chatparket.IMReqUnreadMsgCountParket;
import com.zaltavio.hebeizy.chat.chatparket.IMReqUserInfoParket;
import com.zaltavio.hebeizy.chat.chatparket.IMSendLoginLocationParket;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.socket.IMConnection;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMFileManager;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.work.entity.MyFirstEventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.math.RandomUtils;
import org.greenrobot.eventbus.EventBus;

/** 
 * @mainFunction:网络数据处理类
 */  
public class SmackImpl implements Smack {

	/**
	 * Created by the first getInstance call; later calls reuse it and only swap in the newer
	 * service.
	 */
	public static SmackImpl INSTANCE;
	/**
	 * Set to true only by confirmLogin after a successful login reply. disConnect, the relogin
	 * code and the invalid-session code clear it. MConnectionListener reads it on each new
	 * connection to choose between a heartbeat and a fresh login.
	 */
	private boolean isAuthenticated = false;
	/**
	 * Fetched in the constructor together with a ReceiveListener, so replies on this connection
	 * reach ReceiveListener.onReceivePacket.
	 */
	private IMConnection mConnection;
	private Context mContext;
	private IMService mService;
	private ChatDBHelper dbHelper;
	private LocalBroadcastManager localBroadcastManager;

	public static final String STOREKEY_CHAT_SESSIONID = "chat_sessionId";
	private static final String TAG = "SmackImpl";
	private IMLoginListener loginListener;
	private static final int TELL_SHOWTOAST = 1;
	/**
	 * confirmLogin treats any other result code as a failed login.
	 */
	private static final int RESULTSUCCESS = 0;//数据返回Code:登陆，收消息
	/**
	 * Milliseconds before each pending send, top change or club file request is reported as
	 * failed, if its reply has not cleared it by then.
	 */
	private final int SENDTIMEOUT =  6000;
	
	/**
	 * Maps the random index of a history request to its reqType as text. sendRequestHistory fills
	 * it, only when connected. handleHistoryMsgReceive reads and removes it, and treats a missing
	 * index as reqType 0.
	 */
	private Map<String,String> indexMap = new HashMap<String, String>();
	/**
	 * Pending top-modification packets keyed by packet index. Removed by the timeout task in
	 * modifyTop, or at the end of onReceivePacket after handleModifyTopReceive has read it.
	 */
	private Map<String,IMParket> messageQunee = new HashMap<String, IMParket>();
	/**
	 * Club files being uploaded, keyed by ChatFile index. An entry is removed on upload error, on
	 * timeout, by handleTransClubFileRet, or by the cleanup at the end of onReceivePacket.
	 */
	public static Map<String,ChatFile> uploadFileQunee = new HashMap<String, ChatFile>();
	/**
	 * Club files whose delete request is pending. If the entry is still here when the timeout
	 * runs, a timeout failure is reported.
	 */
	public static Map<String,ChatFile> deleteClubFileQunee = new HashMap<String, ChatFile>();
	//存放要上传给服务器的企业网盘文件
	public static Map<String,DiskFile> diskFileQunee = new HashMap<String, DiskFile>();
	/**
	 * A daemon Timer, so its thread does not keep the process alive. Every timeout task in this
	 * class runs in order on its single background thread, never on the main thread.
	 */
	Timer timer = new Timer(true);

	/**
	 * Rebuilt by sendHeartPackage on the caller's thread and read by HeartThread on each loop.
	 * Being volatile, a newer uid or sessionId reaches the running thread without restarting it.
	 */
	private volatile IMMHeartParket immHeartParket = null;
	/**
	 * The current heartbeat thread. It is replaced only when it is null or has been told to stop.
	 */
	HeartThread sendHeartThread ;
	/** Whether a connect thread of connectToServer is still running. */
	private final AtomicBoolean connecting = new AtomicBoolean();

	/**更新UI*/
	@SuppressLint("HandlerLeak")
	Handler uihandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only TELL_SHOWTOAST is handled, and msg.obj must be the String to show. The handler
			// runs on the Looper of the thread that built this instance, because the no-argument
			// Handler constructor binds to the current thread.
			switch (msg.what) {
			case TELL_SHOWTOAST:
				String text = (String) msg.obj;
				showToast(text);
				break;
			default:
				break;
			}
		}
	} ;
	/**
	 * The service is used both as Context and as the callback target. The DB helper, broadcast
	 * manager and connection are all looked up once here and kept for the lifetime of the
	 * singleton.
	 */
	public SmackImpl(IMService service) {
		this.mContext = service;
		this.mService = service;
		dbHelper = ChatDBHelper.getInstant(mContext);
		localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		mConnection = IMConnection.getInstance(mContext,new ReceiveListener());
	}
	
	/**
	 * On the first call it builds the instance with this service. Later calls keep the existing
	 * connection, DB helper and timers and only rebind the service, so callbacks go to the newest
	 * IMService.
	 */
	public static SmackImpl  getInstance(IMService service) {
		if (INSTANCE == null) {
			INSTANCE = new SmackImpl(service);
		} else{
			INSTANCE.setIMService(service);
		}
		return INSTANCE;
	}
	
	public void setIMService(IMService service){
		this.mService = service;
	}

	public void setLoginListener(IMLoginListener loginListener){
		this.loginListener = loginListener;
	}

	/**
	 * Always returns false; the real outcome arrives later in handleLoginReceive. The login packet
	 * is sent only if a connection already exists. Otherwise connectToServer(true) runs, which
	 * logs in with the uid and password stored in IMSessionManager, not with the arguments given
	 * here.
	 */
	@Override
	public boolean login(final String account, String password,String logoinfo) throws MyChatException {
		Log.e("xixi3","SmackImpl.java login account = " + account + ", logoinfo = " + logoinfo);
		IMLoginParket loginPark = new IMLoginParket(account, password,logoinfo);
		if (mConnection.isConnected()) {
			Log.d("xixi3","发送登陆请求");
			mConnection.sendPacket(loginPark);
		} else {
			// The packet built above is not used on this path; the connect listener performs the
			// login once the socket is up.
			connectToServer(true);
		}
		return false;
	}

	/**连接云服务，参数：是否需要进行下一步登录操作*/
	public void connectToServer(final boolean isDoLogin) {
		// With isDoLogin false, whatever listener was installed before stays in place. With true,
		// a new listener captures the stored credentials at this moment.
		if(isDoLogin){
			mConnection.setConnecterListener(
					new MConnectionListener(
							IMSessionManager.getIMUid(mContext),
							IMSessionManager.getIMPasswords(mContext)));
		}
		// One connect thread at a time: the service asks for a connect from both onStartCommand and onBind,
		// and two threads in firstConnect at once replace each other's connector.
		if (!connecting.compareAndSet(false, true)) {
			// A second caller gets here after it has already replaced the listener above, so the
			// running connect attempt reports to the newer listener when it finishes.
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mConnection.firstConnect();
				} finally {
					connecting.set(false);
				}
			}
		}).start();
	}

	/**判断是否连接，便于判断是否登录*/
	public boolean isConnect() {
		// A null connection counts as not connected.
		return mConnection != null ? mConnection.isConnected() : false;
	}

	/**连接断开*/
	public void disConnect() {
		// Clearing the flag makes MConnectionListener.onConnection treat the next connection as
		// needing a full login instead of just a heartbeat.
		isAuthenticated = false;
		mConnection.disconnect();
	}
	
	/** 登录回执处理
	 * @param entity
	 * @throws MyChatException
	 */
	public void confirmLogin(IMRecEntity entity)
			throws MyChatException {
		// A failure carries the server's result info as the exception message; handleLoginReceive
		// catches it and shows it in a long toast.
		if (entity.getResultCode() != RESULTSUCCESS) {
			String msg = entity.getResultInfo();
			throw new MyChatException(msg);
		} else {
			// The session id is written to preferences first, then given to the service, and only
			// then is the client marked authenticated.
			String sessionId = entity.getSessionId();
			saveSessionId(sessionId);
			Log.d("确认登陆状态：","写入sessionId");
			mService.setSessionId(sessionId);
			isAuthenticated = true;
			Log.d("确认登陆状态：","登陆成功");
		}
	}

	@Override
	public boolean logout(String uid,String sessionId) {
		// Sent only while connected and not queued otherwise; the return value is always false.
		IMLogoutParket logoutParket = new IMLogoutParket(uid, sessionId);
		if (mConnection.isConnected()) {
			Log.d(TAG,"发送登陆请求");
			mConnection.sendPacket(logoutParket);
		}
		return false;
	}
	
	@Override
	public boolean isAuthenticated(){
		return isAuthenticated;
		
	}
	/**
	 * Toast must be shown from a thread with a Looper, which uihandler provides.
	 */
	private void showToast(String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 发送消息
	 */
	@Override
	public void sendMessage(ChatMessage message){
		// For group chats the conversation key is the group id, otherwise the participant. The
		// same key is used for lookup, insert and the unread update.
		String to = "";
		/** 如果消息为群组 ,群组ID取值不一样*/
		if(message.getChatType() != ChatMessage.ChatType.GroupChat.getDes()){
			to = message.getParticipant();
		}else{
			to = message.getGroupId();
		}
		// EVENT and FRIENDS messages skip the database and the conversation list; they go straight
		// to the server with _id -1.
		if (!ChatMessage.ContentType.EVENT.equals(message.getContentType())
			&& !ChatMessage.ContentType.FRIENDS.equals(message.getContentType())){
			/** 获取最近会话ID */
			long conversationId = dbHelper.findConversationId(to);
			// -1 from findConversationId means no row exists yet, so one is created with this
			// message's chat type.
			if(conversationId == -1){//第一次对与他人聊天
				conversationId = dbHelper.insertConversation(to,message.getChatType());
			}
			Log.v("文本消息存表时间:", DateUtils.thisTime());
			// Stored with flag 0 and status CREATE before sending. The returned row id is what the
			// timeout task uses to reload the row and what handleSendMsgRetReceive ends up
			// updating.
			long _id = dbHelper.insertMessage(
					message.getMsgId(),
					conversationId,
					message.getDirect(),
					message.getParticipant(),
					message.getGroupId(), 
					message.getChatType(), 
					message.getContent(),
					message.getMsgTime(), 
					message.getContentType(),
					0,
					ChatMessage.Status.CREATE.getDes(), 
					message.getIndex());
			Log.v("文本消息存表结束时间:", DateUtils.thisTime());
			message.set_id(_id);
			// The service hears of the message before the packet is sent, so the listener sees it
			// while its status is still CREATE.
			mService.newMessageArrive(message);
			/** 更新会话列表*/
			upDateConverList(to, conversationId, message);
			// The send comes after the insert, so the 6000 ms timeout always has a row to check.
			sendMessageParketToServer(message, message.getIndex(),message.getMsgId(),_id);
		}
		/**如果为事件类型，不需要存库*/
		else{
			sendMessageParketToServer(message, message.getIndex(),message.getMsgId(),-1);
		}
	}

	/**发送图片消息*/
	public void sendPicMessage(final String uid, final String sessionId,final ChatMessage message,final String uuid) {
		// Order: resolve the conversation, notify the service, store with status CREATE, update
		// the conversation, then upload. The chat packet is sent only from the upload callback. On
		// failure the row and the message are set to FAIL and the service is told.
		String to = "";
		if(message.getChatType() != ChatMessage.ChatType.GroupChat.getDes()){
			to = message.getParticipant();
		}else{
			to = message.getGroupId();
		}
		/** 获取最近会话ID */
		long conversationId = dbHelper.findConversationId(to);
		if(conversationId == -1){//第一次对与他人聊天
			conversationId = dbHelper.insertConversation(to,message.getChatType());
		}
		/** 刷新列表*/
		mService.newMessageArrive(message);
		/** 存数据库*/
		final long _id = dbHelper.insertMessage(message, ChatMessage.Status.CREATE.getDes(), false);
		/** 更新会话列表*/
		upDateConverList(to, conversationId, message);
		/** 设置上传回调*/
		IMFileOperationCallback fileUpLoadCallback = new IMFileOperationCallback(){
			// An upload error fails the message at once; no chat packet is sent and no timeout is
			// scheduled.
			@Override
			public void onError(String errMsg) {
				dbHelper.upDateMessage(message.getMsgId(),ChatMessage.Status.FAIL.getDes(),_id);
				message.setStatus(ChatMessage.Status.FAIL.getDes());
				mService.messageStatusChange(message);
			}
			@Override
			public void onPreExcute() {}
			@Override
			public void onProgress(int progress) {}
			// The 6000 ms send timeout starts only after the upload succeeds, so a slow upload
			// cannot time the message out.
			@Override
			public void onSuccess(String resultMsg) {
				/** 发送消息*/
				sendMessageParketToServer(message, message.getIndex(),message.getMsgId(),_id);
			}
		};
		/** 上传文件*/
		IMFileManager.getInstance(mContext).doHttpUpload(mContext,uuid,message.getRemark(),"03",fileUpLoadCallback);
	}
	

	/**发送文件消息*/
	public void sendFileMessage(final String uid, final String sessionId,final ChatMessage message,final String uuid) {
		// Same flow as sendPicMessage: store, update the conversation, upload the file at
		// message.getRemark(), then send the chat packet from the success callback.
		String to = "";
		if(message.getChatType() != ChatMessage.ChatType.GroupChat.getDes()){
			to = message.getParticipant();
		}else{
			to = message.getGroupId();
		}
		/** 获取最近会话ID */
		long conversationId = dbHelper.findConversationId(to);
		if(conversationId == -1){//第一次对与他人聊天
			conversationId = dbHelper.insertConversation(to,message.getChatType());
		}
		/** 刷新列表*/
		mService.newMessageArrive(message);
		Log.v("文件消息开始存表时间：", DateUtils.thisTime());
		final long _id = dbHelper.insertMessage(message, ChatMessage.Status.CREATE.getDes(), false);
		Log.e("xixi3","SmackImpl.java sendFileMessage _id = " + _id + ", message.getMsgId() = " + message.getMsgId() + ", message.getIndex() = " + message.getIndex() + ", source = " + message.getSource());
		
		upDateConverList(to, conversationId, message);
		Log.v("文件消息开始存表结束时间：", DateUtils.thisTime());
		/** 设置上传回调*/
		IMFileOperationCallback fileUpLoadCallback = new IMFileOperationCallback(){
			@Override
			public void onError(String errMsg) {
				dbHelper.upDateMessage(message.getMsgId(),ChatMessage.Status.FAIL.getDes(),_id);
				message.setStatus(ChatMessage.Status.FAIL.getDes());
				mService.messageStatusChange(message);
			}
			@Override
			public void onPreExcute() {}
			@Override
			public void onProgress(int progress) {}
			@Override
			public void onSuccess(String resultMsg) {
				/**发送消息*/
				sendMessageParketToServer(message, message.getIndex(),message.getMsgId(),_id);
			}
		};
		// The upload uses type code "04" here, while sendPicMessage passes "03".
		Log.v("文件开始上传时间:", DateUtils.thisTime());
		/**上传文件*/
		IMFileManager.getInstance(mContext).doHttpUpload(mContext, uuid,message.getRemark(),"04", fileUpLoadCallback);
	}
	
	/**
	 * 发送一条消息到服务器，6秒内若没有返回成功，则显示发送失败
	 * @param message
	 * @param index
	 * @param msgId
	 * @param _id
	 */
	private void sendMessageParketToServer(final ChatMessage message,final int index,final String msgId,final long _id){
		// Unlike most senders here, this one does not check isConnected; the timeout is scheduled
		// whether or not the packet goes out.
		String sessionId = IMSessionManager.getIMSession(mContext);
		IMChatParket chatParket = new IMChatParket(message,index,sessionId);
		mConnection.sendPacket(chatParket);
		/** 设置6秒超时*/
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread, so the DB read and the service callback happen off the
				// main thread.
				ChatMessage msg = dbHelper.getMsgById(_id);
				if(msg != null && msg.getStatus() != ChatMessage.Status.SUCCESS.getDes()){
					dbHelper.upDateMessage(msgId,ChatMessage.Status.FAIL.getDes(),_id);
					msg.setStatus(ChatMessage.Status.FAIL.getDes());
					mService.messageStatusChange(msg);
				}
			}
		};
		// One task is scheduled for each message sent.
		timer.schedule(task, SENDTIMEOUT);
	}

	/**
	 * 填充收到的消息，并update会话表，或更新当前聊天界面
	 */
	public void receiveNewMessage(ChatMessage message){
		// Handles an incoming message. It is marked SUCCESS with flag 0, its conversation is found
		// and updated unless muted, the message is stored, a receipt goes back to the server, and
		// the service is told only if the open chat belongs to the same conversation.
		long conversationId;
		boolean isSave = true;
		String opposite = "";
		if(message.getChatType() != ChatMessage.ChatType.GroupChat.getDes()){
			opposite = message.getParticipant();
		}else{
			opposite = message.getGroupId();
		}
		message.setStatus(ChatMessage.Status.SUCCESS.getDes());
		message.setFlag(0);
		/**接收到新消息，最近会话表更新*/
		if("FRIENDS".equals(message.getContentType())){
			conversationId = dbHelper.findConversationId(opposite+"FRIENDS");
		}else{
			conversationId = dbHelper.findConversationId(opposite);
		}

		// Only non-Chat types, which are group and app messages, are checked against the user's
		// "noRemind" setting. Private chats are always saved to the conversation list.
		if(message.getChatType() != ChatMessage.ChatType.Chat.getDes()){
			/**群聊 ，根据设置判断是否需要保存，更新会话列表*/
			String commid;
			if(message.getChatType() == ChatMessage.ChatType.GroupChat.getDes()){
				commid = message.getGroupId();
			}else{
				commid = message.getParticipant();
			}
			// A "noRemind" setting skips the conversation update, unless the chat callback's
			// commid ends with this opposite id. For example, a commid of "x12" with opposite "12"
			// passes the endsWith test and the conversation is still updated.
			if(AllUserConfigs.INSTANCE != null 
					&& "noRemind".equals(AllUserConfigs.INSTANCE.getSetting(commid))) {
					isSave = false;
					IMService.SendPacketCallback callback = mService.getChatCallback();
					if (callback != null) {
						String testCommId = opposite;
						if (callback.getmCommid().endsWith(testCommId)) {
							isSave = true;
						}
					}
			}
		}
		// When skipped, conversationId keeps the lookup result, which is -1 for a conversation
		// that has never been stored, and the message is inserted with that value.
		if(isSave){//如果群已经设置为不需要提醒，不需要保存会话表
			conversationId = upDateConverList(opposite, conversationId, message);
		}
		/** 存数据库*/
		dbHelper.insertMessage(
				message.getMsgId(),
				conversationId,
				message.getDirect(),
				message.getParticipant(),
				message.getGroupId(), 
				message.getChatType(), 
				message.getContent(),
				message.getMsgTime(), 
				message.getContentType(),
				message.getFlag(),
				message.getStatus(),
				message.getIndex()
				);
		/**返回消息回执*/
		sendMsgRet(message);
		// newMessageArrive is called only when a chat callback exists and its commid ends with
		// this conversation's id; the message is stored either way.
		IMService.SendPacketCallback callback = mService.getChatCallback();
		if (callback != null) {
			String testCommId = opposite;
			if (callback.getmCommid().endsWith(testCommId)) {
				mService.newMessageArrive(message);
			}
		}
	}

	/**更新回话列表：未读数*/
	private long upDateConverList(String opposite,long conversationId,ChatMessage message){
		// Returns the conversation id from addANewMsgInConversation, which receiveNewMessage uses
		// in place of its earlier lookup.
		return dbHelper.addANewMsgInConversation(conversationId,opposite,message);
	}

	/**消息回执*/
	public void sendMsgRet(ChatMessage message) {
		// The receipt type follows the chat type. GroupChat uses SENDGMSGRET with the group id,
		// Chat uses SENDMSGRET with the participant, and any other type uses SENDTMSGRET with the
		// participant. It is sent only while connected, with no retry.
		String msgBusiness = "";
		String commid = "";
		if(message.getChatType() == ChatMessage.ChatType.GroupChat.getDes()){
			msgBusiness = IMChatRetParket.SENDGMSGRET;
			commid = message.getGroupId();
		}else if(message.getChatType() == ChatMessage.ChatType.Chat.getDes()){
			msgBusiness = IMChatRetParket.SENDMSGRET;
			commid = message.getParticipant();
		}else{
			msgBusiness = IMChatRetParket.SENDTMSGRET;
			commid = message.getParticipant();
		}
		String sessionId = IMSessionManager.getIMSession(mContext);
		String uid = IMSessionManager.getIMUid(mContext);
		IMChatRetParket parket = new IMChatRetParket(msgBusiness,message.getMsgId(),commid,sessionId,uid);
		if (mConnection.isConnected()) {
			mConnection.sendPacket(parket);
		}
	}
	
	/**
	 * commit() writes synchronously under STOREKEY_CHAT_SESSIONID, so the id is on disk before
	 * confirmLogin goes on.
	 */
	private void saveSessionId(String id) {
		SharedPreferences preferences = IMPreferencesUtil.getInstance(mContext).getPreferences();
		SharedPreferences.Editor storageEditor = preferences.edit();
		storageEditor.putString(STOREKEY_CHAT_SESSIONID, id);
		Log.d("sessionId","储存sessionId中");
		storageEditor.commit();
	}

	/**发送获取离线消息条数请求*/
	public void sendUserUnreadMsgCountRequest(String uid,String sessionId) {
		// Sent only while connected; the reply goes to handleUnreadMsgCountReceive.
		IMReqUnreadMsgCountParket reqParket = new IMReqUnreadMsgCountParket(uid,sessionId);
		if(mConnection.isConnected()){
			mConnection.sendPacket(reqParket);
		}
	}
	
	/**
	 * 获取服务器上聊天记录
	 * 
	 * @param uid
	 * @param sessionId
	 * @param oppsiteId
	 * @param maxId
	 * @param minId
	 * @param isGroupChat
	 * @param reqType
	 *            0为离线消息请求，其他为历史记录请求
	 */
	public void sendRequestHistory(String uid,String sessionId,String oppsiteId,String maxId,String minId,int isGroupChat,int reqType){
		// RandomUtils.nextInt(99999) gives 0 to 99998. The same index comes back in every packet
		// of the reply and forms the key that joins those packets.
		String index = String.valueOf(RandomUtils.nextInt(99999));
		IMParket reqParket;
		// reqType 0 asks for offline messages; any other value asks for history.
		if(reqType == 0){
		reqParket = new IMReqOfflineMsgParket(uid,sessionId,isGroupChat,oppsiteId,maxId,minId,index,reqType);
		}else{
			reqParket = new IMReqHistoryMsgParket(uid,sessionId,isGroupChat,oppsiteId,maxId,minId,index,reqType);
		}
		if(mConnection.isConnected()){
			// The index is recorded before sending and only when connected, so the reply can find
			// its reqType.
			indexMap.put(index, String.valueOf(reqType));
			mConnection.sendPacket(reqParket);
		}
	}

	/**发送服务器端离线消息获取确认*/
	public void sendOffLineRet(String msgId,String commid,String msgType) {
		// Called by handleHistoryMsgReceive after offline messages are stored, with the newest
		// message id of that conversation.
		String sessionId = IMSessionManager.getIMSession(mContext);
		String uid = IMSessionManager.getIMUid(mContext);
		IMReqOffLineRetParket parket = new IMReqOffLineRetParket(msgId,commid,sessionId,uid,msgType);
		if (mConnection.isConnected()) {
			mConnection.sendPacket(parket);
		}
	}

	/**发送获取圈子列表请求*/
	public void sendClubListRequest(String uid,String sessionId) {
		// Sent only while connected; the reply is handled by handleClubsListReceive.
		IMReqClubListParket reqParket = new IMReqClubListParket(uid,sessionId);
		if(mConnection.isConnected()){
			mConnection.sendPacket(reqParket);
		}
	}

	/**发送获取圈子成员列表请求*/
	public void sendClubMemberListRequest(String uid,String sessionId,String clubId) {
		// Sent only while connected; the reply goes to handleClubMemberReceive.
		IMReqClubMebLsitParket reqParket = new IMReqClubMebLsitParket(uid,sessionId,clubId);
		if(mConnection.isConnected()){
			mConnection.sendPacket(reqParket);
		}
	}

	/**请求会话对象和本人的用户信息*/
	public void sendUsersInfoRequest(String uid, String sessionId) {
		// Requests every private-chat partner plus the current user in one packet. With 3
		// conversations the array has 4 slots, and slot 3 holds the stored own uid. A null list
		// sends nothing.
		List<ChatConversation> cons = dbHelper.getPersonConversation();
		if(cons != null){
			int size = cons.size();
			String[] uids = new String[size+1];
			for(int i = 0;i<size;i++){
				uids[i] = cons.get(i).getOpposite().getUid();
			}
			uids[size] = IMSessionManager.getIMUid(mContext);
			IMReqUserInfoParket reqParket = new IMReqUserInfoParket(uid,sessionId,uids);
			if(mConnection.isConnected()){
				mConnection.sendPacket(reqParket);
			}
		}
	}

	public void sendUserInfoRequest(String uid,String sessionId,String oppositeId) {
	}

	public void sendLoginCity(String uid,String sessionId,String city) {
		// Sent only while connected.
		IMSendLoginLocationParket parket = new IMSendLoginLocationParket(uid, sessionId, city);
		if(mConnection.isConnected()){
			mConnection.sendPacket(parket);
		}
	}

	public void getOtherLoginCity(String uid, String sessionId,String otherId) {
		// Sent only while connected.
		IMGetOtherLoginLocationParket parket = new IMGetOtherLoginLocationParket(uid, sessionId, otherId);
		if(mConnection.isConnected()){
			mConnection.sendPacket(parket);
		}
	}

	/**修改单个联系人置顶状态*/
	public void modifyTop(String uid, String sessionId, String topId,
			int topIdType, boolean set) {
		// The packet is queued and timed only when connected. If no reply removes it within 6000
		// ms, it is dropped and modifyTopError is called. handleModifyTopReceive needs the queued
		// packet to know which conversation to change.
		final IMModifyTopParket parket = new IMModifyTopParket(topId,topIdType,
				set,uid,sessionId);
		if(mConnection.isConnected()){
			mConnection.sendPacket(parket);
			final String index = String.valueOf(parket.getIndex());
			messageQunee.put(index,parket);
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// A reply that arrived first has already removed the entry, so no error is
					// reported.
					if(messageQunee.containsKey(index)){
						messageQunee.remove(index);
						mService.modifyTopError("连接超时，设置失败");
					}
				}
			};
			timer.schedule(task,SENDTIMEOUT);
		}
	}

	/**获取用户所属所有的群的设置信息*/
	public void getUserConfig(String uid, String sessionId) {
		// The reply goes to handleUserConfigReceive.
		IMGetUserConfig parket = new IMGetUserConfig(uid, sessionId);
		if(mConnection.isConnected()){
			mConnection.sendPacket(parket);
		}
	}

	/**
	 * 心跳 3min
	 */
	public void sendHeartPackage(String uid,String sessionId) {
		// A call while a thread is running only replaces the packet, and that thread sends it on
		// its next loop.
		Log.e("xixi2", "SmackImpl.java sendHeartPackage uid = " + uid);
		// The heartbeat packet is rebuilt on every call so it carries the latest uid and
		// sessionId. A new thread is started if none exists or the previous one was stopped.
		immHeartParket = new IMMHeartParket(uid,sessionId);
		// A stopped thread is replaced, not restarted, because a Java Thread cannot be started
		// twice.
		if ( sendHeartThread == null || sendHeartThread.stopSendHeartThread )
		{
			//开启心跳
			sendHeartThread =  new HeartThread();
			sendHeartThread.start();
		}
	}

	/**
	 * Sends the current heartbeat packet when connected, then sleeps three minutes. The first send
	 * happens as soon as the thread starts. Any exception, including an interrupt during sleep, is
	 * printed and the loop goes on.
	 */
	class HeartThread extends Thread
	{
		/**
		 * Checked only at the top of each loop, so a stop request takes effect after the current
		 * sleep of up to three minutes.
		 */
		private boolean stopSendHeartThread = false;

		public void setStopSendHeartThread(boolean stopSendHeartThread) {
			this.stopSendHeartThread = stopSendHeartThread;
		}

		@Override
		public void run() {
			super.run();
			while (!stopSendHeartThread) {
				try {
					if ( mConnection.isConnected() )
					{
						Log.e("xixi2","SmackImpl.java HeartParket send");
						mConnection.sendPacket(immHeartParket);
					}
					Thread.sleep(3*60*1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 停止发送心跳
	 */
	public void StopHeartPackage() {
		// Only sets the flag; the thread ends after its current sleep. A later sendHeartPackage
		// starts a new thread because the flag is now true.
		if (sendHeartThread != null){
			sendHeartThread.setStopSendHeartThread(true);
		}
	}

	/*************************************圈子****************************************/

	/*
	 * 点击圈子，进入圈子文件界面
	 */
	public void getClunFiles(String uid, String sessionId, String clubId) {
		// The reply goes to handleChatFileReceive.
		IMMQueryClubFile parket = new IMMQueryClubFile(clubId,sessionId,uid);
		if(mConnection.isConnected()){
			mConnection.sendPacket(parket);
		}
	}
	/**2.上传圈子文件*/
	public void uploadChatClubFile(final String uid, final String sessionId, final String clubId,final ChatFile chatFile) {
		// The file is queued before the upload starts, so the error callback and the later server
		// reply can find it by index.
		final String index = String.valueOf(chatFile.getIndex());
		uploadFileQunee.put(index,chatFile);
		/** 设置上传回调*/
		IMFileOperationCallback fileUpLoadCallback = new IMFileOperationCallback(){
			@Override
			public void onError(String errMsg) {
				// An upload error removes the entry and reports FAIL at once; no packet is sent.
				uploadFileQunee.remove(index);
				/**模拟callback，通知上层消息发送结果*/
				chatFile.setStatus(ChatMessage.Status.FAIL);
				mService.chatFileSnedStatusChange(chatFile);
			}
			@Override
			public void onPreExcute() {}
			@Override
			public void onProgress(int progress) {}
			@Override
			public void onSuccess(String resultMsg) {
				/**发送消息*/
				final IMMTransClubFileParket parket = new IMMTransClubFileParket(
						uid,
						sessionId,
						clubId,
						chatFile);
				// The packet goes out only when connected, but the timeout below is scheduled
				// anyway. When offline, the file is reported as FAIL after 6000 ms.
				if (mConnection.isConnected()) {
					mConnection.sendPacket(parket);
				}
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// A reply has already removed the entry through handleTransClubFileRet, so
						// FAIL is reported only when none came back.
						if(uploadFileQunee.containsKey(index)){
							chatFile.setStatus(ChatMessage.Status.FAIL);
							mService.chatFileSnedStatusChange(chatFile);
							uploadFileQunee.remove(index);
						}
					}
				};
				timer.schedule(task,SENDTIMEOUT);
			}
		};
		Log.v("文件开始上传时间:", DateUtils.thisTime());
		/**上传文件*/
		IMFileManager.getInstance(mContext).doHttpUpload(mContext,
				chatFile.getFileUid(),
				chatFile.getPath(),
				"04",
				fileUpLoadCallback);
	}

	/**5.进入文件详情，获取文件详情*/
	public void getClubFile(String uid,String sessionId,String clubId,String fileId) {
		// Sent only while connected.
		IMGetClubFileParket parket = new IMGetClubFileParket(uid, sessionId, clubId, fileId);
		if (mConnection.isConnected()) {
			mConnection.sendPacket(parket);
		}
	}

	/**7.删除圈子文件*/
	public void deleteClubFile(String uid,String sessionId,String clubId,final ChatFile chatFile) {
		// The file is queued, the packet is sent if connected, and a timeout reports failure after
		// 6000 ms. A reply of any result code reaches handleDeleteClubFileRet, and the entry is
		// removed at the end of onReceivePacket.
		final String index = String.valueOf(chatFile.getIndex());
		deleteClubFileQunee.put(index, chatFile);
		IMMDelClubFileParket parket = new IMMDelClubFileParket(
				uid,
				sessionId,
				clubId,
				chatFile
				);
		if (mConnection.isConnected()) {
			mConnection.sendPacket(parket);
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// If the entry is gone, a reply was already handled, so nothing more is reported.
				if(deleteClubFileQunee.containsKey(index)){
					mService.deleteClubFileRet(chatFile,false,"连接超时");
					deleteClubFileQunee.remove(index);
				}
			}
		};
		timer.schedule(task, SENDTIMEOUT);	
	}


	/**************************************我的企业网盘***********************************/
	/*
	 * 9.企业网盘:文件处理 文件夹的操作不做
	 */
	public void manageMyDisk(final String uid, final String sessionId,final DiskFile diskFile){
		// Works like uploadChatClubFile: upload first, then send the manage packet from the
		// success callback, with a 6000 ms timeout. The callbacks and handleTransDiskFileRet look
		// up diskFileQunee by this index.
		final String index = String.valueOf(diskFile.getIndex());
		IMFileOperationCallback fileUpLoadCallback = new IMFileOperationCallback(){
			@Override
			public void onError(String errMsg) {
				diskFileQunee.remove(index);
				/**模拟callback，通知上层消息发送结果*/
				diskFile.setStatus(ChatMessage.Status.FAIL);
				mService.diskFileSendStatusChanged(diskFile);
			}
			@Override
			public void onPreExcute() {}
			@Override
			public void onProgress(int progress) {}
			@Override
			public void onSuccess(String resultMsg) {
				/**发送消息*/
				final IMMgrPFileParket parket = new IMMgrPFileParket(uid, sessionId, diskFile);
				// Sent only while connected; the timeout below is scheduled either way.
				if (mConnection.isConnected()) {
					mConnection.sendPacket(parket);
				}
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						// A matching reply removes the entry in handleTransDiskFileRet, so this
						// branch runs only when none came back.
						if(diskFileQunee.containsKey(index)){
							diskFile.setStatus(ChatMessage.Status.FAIL);
							mService.diskFileSendStatusChanged(diskFile);
							diskFileQunee.remove(index);
						}
					}
				};
				timer.schedule(task,SENDTIMEOUT);
			}
		};
		Log.v("文件开始上传时间:", DateUtils.thisTime());
		/**上传文件*/
		IMFileManager.getInstance(mContext).doHttpUpload(mContext,
				diskFile.getFileId(),
				diskFile.getPath(),
				"04",
				fileUpLoadCallback);
	}
	/* 11.查询个人目录或回收站:
	 * 每次修改过网盘文件后，进入网盘文件夹都需要查询
	 */
	public void queryPFile(String sessionId,String uid, String getType,String getId, int pageId, int pageMax,String orderBy,String orderType) {
		// sessionId comes before uid here, unlike most other senders in this class. The reply goes
		// to handleDiskFileReceive, and an empty result comes back as result code 103.
		IMQueryPFileParket parket = new IMQueryPFileParket(
				sessionId,
				uid, 
				getType,
				getId,
				pageId, 
				pageMax,
				orderBy,
				orderType);
		if (mConnection.isConnected()) {
			mConnection.sendPacket(parket);
		}
	}

	/**
	 * 处理消息业务
	 */
	private class ReceiveListener implements IMReceivePacketListener{

		 /**
		  * Business names of incoming packets; onReceivePacket compares entity.getBusiness()
		  * against them.
		  */
		 public static final String BUSINESS_LOGIN = "MLoginRet";
		 public static final String BUSINESS_MSGSEND = "MSendMsgRet";
		 public static final String BUSINESS_MSGGSEND = "MSendGMsgRet";
		 public static final String BUSINESS_MSGTSEND = "MSendTMsgRet";
		 public static final String BUSINESS_GETUNREADMSGCOUNT = "MGetMsgCountRet";
		 public static final String BUSINESS_GETHISTORYMSG = "MGetMsgARet";
		 public static final String BUSINESS_GETCLUBINFO = "MGetClubInfoRet";
		 public static final String BUSINESS_GETCLUBMEMBERRET = "MGetClubUserRet";

		 public static final String BUSSNESS_FORCELOGOUT = "ForceLogout";
		 public static final String BUSSNESS_MGETUSERINFORET = "MGetUserInfoRet";

		 public static final String BUSINESS_GETMSG = "SendMsg";//收到消息
		 public static final String BUSINESS_GETGMSG = "SendGMsg";//收到群消息
		 public static final String BUSINESS_GETTMSG = "SendTMsg";//收到事件消息

		 /**返回他方客户端已读离线消息*/
		 public static final String BUSSNESS_SENDMSGRET = "SendMsgRet";//服务器返回自己已读消息（私聊）
		 public static final String BUSSNESS_SENDGMSGRET = "SendGMsgRet";//服务器返回自己已读消息（群消息）
		 public static final String BUSSNESS_SENDTMSGRET = "SendTMsgRet";//服务器返回自己已读消息（事件消息）

		 public static final String BUSINESS_GETUNREADMSGCOUNTA = "MGetMsgCountARet";
		 public static final String BUSINESS_GETHISTORYMSGA = "MGetMsgHistoryRet";

		 public static final String BUSSNESS_MMODIFYTOPRET = "MModifyTopRet";//返回更改置顶信息结果

		 public static final String BUSSNESS_MGETUSERCONFIGRET = "MGetUserConfigRet";//获取用户所有圈子or联系人信息

		 public static final String BUSSNESS_SETUSERCONFIG = "SetUserConfig";

		 public static final String BUSSNESS_MQUERYCLUBFILERET = "MQueryClubFileRet";//返回圈子文件列表
		 public static final String BUSSNESS_MTRANSCLUBFILERET = "MTransClubFileRet";//上传圈子文件结果

		 public static final String BUSSNESS_MDELCLUBFILERET = "MDelClubFileRet";//删除圈子文件：

		 public static final String BUSSNESS_MMGPFILERET = "MMgrPFileRet";//返回企业网盘文件处理结果

		 public static final String BUSSNESS_MQUERYPFILERET = "MQueryPFileRet";//返回查询个人目录或回收站响应(返回我的企业网盘中文件列表)

		//公用
		private static final int RESULTCODE_RIGHT = 0;//正确返回
		/**
		 * Result codes that onReceivePacket handles on their own branch; every other code goes to
		 * the default branch.
		 */
		private static final int RESULTCODE_NODATA = 103;//无数据返回
		private static final int RESULTCODE_RELOGIN = 1000;//重新登陆
		private static final int RESULTCODE_TOPMODIFY_ERROR = 116;//置顶设置失败
		private static final int RESULTCODE_INVALID_SESSIONID = -3;//sessionId无效


		private final String TAG = "消息回执:";
		String clubIndex;//圈子集合索引
		/**
		 * Message codes for mutiParksHandler. Each one is the timeout for one kind of multi-packet
		 * reply.
		 */
		private final int TELL_RESETCLUBHANDLE = 1;
		private final int TELL_RESETHISTORYHANDLE = 2;
		private final int TELL_RESETCLUBUSERHANDLE = 3;
		private final int TELL_RESETUSERINFOHANDLE = 4;
		private final int TELL_RESETQUERYCLUBFILEHANDLE = 5;
		private final int TELL_RESETQUERYPFILEHANDLE = 6;

		/**
		 * Each partial reply restarts this 6000 ms timer. If no further packet arrives in time,
		 * the buffered packets are dropped.
		 */
		private final long MULTI_TIMEOUT = 6000;
		/**
		 * Buffers multi-packet replies under "business_index", one inner list per packet in
		 * arrival order. For example, a three-packet history reply with index 512 collects under
		 * "MGetMsgARet_512" until it holds three lists.
		 */
		Map<String,List<List<Object>>> reqReListContainer = new HashMap<String,List<List<Object>>>();

		Set<Object> totalClubs = Collections.synchronizedSet(new HashSet<Object>());

		int curClubsParkNum = 0;

		@SuppressLint("HandlerLeak")
		Handler mutiParksHandler = new Handler(){
			// Runs on the Looper of the thread that built SmackImpl. Each case drops the buffer
			// named by msg.obj. The club case calls resetClubHandle, which ignores the key.
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case TELL_RESETCLUBHANDLE:
					resetClubHandle();
					break;
				case TELL_RESETHISTORYHANDLE:
					String historykey = (String) msg.obj;
					resetMutiParkListHandle(historykey);
					break;
				case TELL_RESETCLUBUSERHANDLE:
					String clubUserkey = (String) msg.obj;
					resetMutiParkListHandle(clubUserkey);
					break;
				case TELL_RESETUSERINFOHANDLE:
					String userIfokey = (String) msg.obj;
					resetUserInfoHandle(userIfokey);
					break;
				case TELL_RESETQUERYCLUBFILEHANDLE:
					String clubFileKey = (String) msg.obj;
					resetMutiParkListHandle(clubFileKey);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};

		/**onReceivePacket:IMRecEntity*/
		@Override
		public void onReceivePacket(IMRecEntity entity) {
			String business = entity.getBusiness();
			int resultCode = entity.getResultCode();
		    Log.e("xixi3","SmackImpl.java onReceivePacket resultCode = " + resultCode);
			String index = entity.getIndex();
			String testContent = entity.getContent();
			Log.e("xixi3", "SmackImpl.java onReceivePacket testContent = " + testContent);
			// A single JSON object is wrapped so it reads as a one-element array. For example,
			// {"a":1} becomes [{"a":1}]. Content that is empty or already starts with "[" is left
			// as it is.
			if ( !TextUtils.isEmpty(testContent) &&  testContent.startsWith("{") )
			{
				entity.setContent("[" + testContent + "]");
				Log.e("xixi3", "SmackImpl.java onReceivePacket ------------ testContent = " + entity.getContent());
			}
			Log.e("xixi3","SmackImpl.java onReceivePacket resultCode = " + resultCode);
			switch (resultCode) {
				case RESULTCODE_RIGHT: {
					if (business.equals(BUSINESS_LOGIN)) {
						Log.e("xixi3", "SmackImpl.java onReceivePacket 1");
						handleLoginReceive(entity);
					} else if (business.equals(BUSINESS_MSGSEND) || business.equals(BUSINESS_MSGGSEND) || business.equals(BUSINESS_MSGTSEND)) {
						Log.e("xixi3", "SmackImpl.java onReceivePacket 2");
						Intent intent = new Intent("sendmsg");
						intent.putExtra("index",entity.getIndex());
						intent.putExtra("content",entity.getContent());
						intent.putExtra("contenttype",entity.getContentType());
						intent.putExtra("touser",entity.getToUser());
						localBroadcastManager.sendBroadcast(intent);
						handleSendMsgRetReceive(entity);
					} else if (business.equals(BUSINESS_GETMSG) || business.equals(BUSINESS_GETTMSG)) {
						Log.e("xixi3", "SmackImpl.java onReceivePacket 3");
						Intent intent = new Intent("sendmsg");
						intent.putExtra("index",entity.getIndex());
						intent.putExtra("content",entity.getContent());
						intent.putExtra("contenttype",entity.getContentType());
						intent.putExtra("touser",entity.getToUser());
						localBroadcastManager.sendBroadcast(intent);
						handleSingleMsgReceive(entity);
					} else if (business.equals(BUSINESS_GETGMSG)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 4");
						handleGroupMsgReceive(entity);
					} else if (business.equals(BUSINESS_GETCLUBINFO)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 5");
						handleClubsListReceive(entity);
					} else if (business.equals(BUSINESS_GETUNREADMSGCOUNT) || business.equals(BUSINESS_GETUNREADMSGCOUNTA)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 6");
						handleUnreadMsgCountReceive(entity);
					} else if (business.equals(BUSINESS_GETHISTORYMSG) || business.equals(BUSINESS_GETHISTORYMSGA)) {
						Log.e("xixi3", "SmackImpl.java onReceivePacket 7");
						handleHistoryMsgReceive(entity, business);
					} else if (business.equals(BUSINESS_GETCLUBMEMBERRET)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 8");
						handleClubMemberReceive(entity, business);
					} else if (business.equals(BUSSNESS_MGETUSERINFORET)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 9");
						handleUserInfoListReceive(entity, business);
					} else if (business.equals(BUSSNESS_MMODIFYTOPRET)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 10");
						handleModifyTopReceive(entity);
					} else if(business.equals(BUSSNESS_SENDMSGRET) || business.equals(BUSSNESS_SENDGMSGRET) || business.equals(BUSSNESS_SENDTMSGRET)){
						Log.e("xixi3","SmackImpl.java onReceivePacket 11");
						handleOtherClientReadedRetReceive(entity);
					} else if(BUSSNESS_MGETUSERCONFIGRET.equals(business)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 12");
						handleUserConfigReceive(entity);
					} else if(BUSSNESS_SETUSERCONFIG.equals(business)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 13");
						handleSingleUserConfig(entity);
					} else if(BUSSNESS_MQUERYCLUBFILERET.equals(business)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 14");
						handleChatFileReceive(entity,business);
					} else if(BUSSNESS_MTRANSCLUBFILERET.equals(business)) {
						Log.e("xixi3","SmackImpl.java onReceivePacket 15");
						handleTransClubFileRet(entity);
					} else if(BUSSNESS_MDELCLUBFILERET.equals(business)){
						Log.e("xixi3","SmackImpl.java onReceivePacket 16");
						handleDeleteClubFileRet(entity);
					} else if(BUSSNESS_MMGPFILERET.equals(business)){
						Log.e("xixi3","SmackImpl.java onReceivePacket 17");
						handleTransDiskFileRet(entity);
					} else if(BUSSNESS_MQUERYPFILERET.equals(business)){
						Log.e("xixi3","SmackImpl.java onReceivePacket 18");
						handleDiskFileReceive(entity,business);
					}else if(BUSSNESS_FORCELOGOUT.equals(business)){
						String str_otherinfo = entity.getOtherInfo();
						mService.getshowmessage(str_otherinfo);	
					}
					break;
				}
				// Only an empty disk-file query is reported, as a null list; other no-data replies
				// are ignored.
				case RESULTCODE_NODATA:{
					if(BUSSNESS_MQUERYPFILERET.equals(business)) {//当查询为空时，显示无数据提醒
						mService.diskFilesArrived(null);
					}
					break;
				}
				// Disconnects without logging in again; a new login must come from elsewhere.
				case RESULTCODE_RELOGIN: {
					disConnect();
					isAuthenticated = false;
					break;
				}
				// Treated like a relogin request: the client is marked unauthenticated and
				// disconnected.
				case RESULTCODE_INVALID_SESSIONID: {
					String username = IMSessionManager.getIMUid(mContext);
					String psw = IMSessionManager.getIMPasswords(mContext);
					Log.e(TAG, "sessionId不对");
					isAuthenticated = false;
					disConnect();
					break;
				}
				case RESULTCODE_TOPMODIFY_ERROR: {
					String errorInfo = entity.getResultInfo();
					mService.modifyTopError(errorInfo);
					break;
				}
				// A failed club-file delete still reaches its handler, so the server's error text
				// is passed on with chatFile.
				default:
					if("MDelClubFileRet".equals(business)){
						handleDeleteClubFileRet(entity);	
					}
					break;
			}
			// 回调完成，去掉队列中个指令
			messageQunee.remove(index);
			// These removals run after the dispatch above, so handleModifyTopReceive and
			// handleDeleteClubFileRet can still read their pending entries. Afterwards the
			// matching timeout tasks find nothing and stay silent.
			uploadFileQunee.remove(index);
			deleteClubFileQunee.remove(index);
		}

		/**1.登陆*/
		private void handleLoginReceive(IMRecEntity entity){
			// On success, loginListener is called with no null check, so setLoginListener must
			// have run before a login reply arrives. A failure shows a long toast instead.
			Log.v("回执结果", entity.getResultInfo());
			try {
				confirmLogin(entity);
				loginListener.afterIMLogonSuccess();
			} catch (MyChatException e) {
				String errMsg = e.getMessage();
				Log.e(TAG, errMsg);
				mService.tellShowLongToast("登陆通讯服务器失败:" + errMsg);
			}
		}
		
		/**2.发送消息回执
		 * 需要完善
		 * 需要完善
		 *  需要完善
		 * 需要完善
		 *  需要完善
		 */
		private void handleSendMsgRetReceive(IMRecEntity entity){
			// The row is found by the packet index the message was sent with. It is given the
			// server's message id and send date and marked SUCCESS, which stops the pending
			// timeout from failing it. The row is then reloaded by the new id for the service.
			dbHelper.upDateMessageByIndex(
					entity.getMsgId(),
					entity.getSendDate(),
					ChatMessage.Status.SUCCESS.getDes(),
					entity.getIndex());
			/**通知上层消息发送结果*/
			ChatMessage msg = dbHelper.getMsgByMsgId(entity.getMsgId());
			if(msg != null){
				mService.messageStatusChange(msg);
			}
		}
		
		/**3.获取点对点消息*/
		private void handleSingleMsgReceive(IMRecEntity entity){
			/**填入ChatMessage*/
			String sender = entity.getUserId();
			String to = entity.getToUser();
			String testContent = entity.getContent();
			if ( testContent.startsWith("{") )
			{
				entity.setContent("[" + testContent + "]");
			}
			String content = entity.getContent();
			String sendTime = entity.getSendDate();
			String msgId = entity.getMsgId();
			String msgType = entity.getContentType();
			String logType = entity.getLogType();
			String my = IMSessionManager.getIMUid(mContext);
			int chatType = ChatMessage.ChatType.Chat.getDes();
			// SendTMsg packets become AppChat messages; SendMsg packets stay as Chat.
			if(entity.getBusiness().equals(BUSINESS_GETTMSG))
				chatType = ChatMessage.ChatType.AppChat.getDes();
			ChatMessage receiveMsg = ChatMessage.creatReceiveMsg(my, msgId, sender, to, content, sendTime, msgType,chatType,logType);
			// The service gets mode 1 for these messages and mode 2 for group messages.
			mService.imNewMessage(receiveMsg,1);
		}
		
		/**4.群聊消息,收到群消息回执
		* 需要完善
		* 需要完善
		* 需要完善
		* 需要完善
		*/
		private void handleGroupMsgReceive(IMRecEntity entity){
			// The group id comes from getToClub and the session id is copied onto the message. The
			// service then gets it with mode 2.
			String sender = entity.getUserId();
			String content = entity.getContent();
			String sendTime = entity.getSendDate();
			String msgId = entity.getMsgId();
			String msgType = entity.getContentType();
			String my = IMSessionManager.getIMUid(mContext);
			ChatMessage receiveMsg = ChatMessage.creatReceiveClubMsg(my, msgId, sender, content, sendTime, msgType);
			receiveMsg.setChatType(ChatMessage.ChatType.GroupChat.getDes());
			receiveMsg.setSessionId(entity.getSessionId());
			receiveMsg.setGroupId(entity.getToClub());
			mService.imNewMessage(receiveMsg,2);
		}

		
		/**5.收到未读消息
		 * 根据集合数量是否为零判断是否存在离线消息，然后处理
		 * 需要完善
		 * 有几点：是否需要结果为0的也生成一条消息
		 * 然后获取离线历史纪录直接写入消息里，位置还是次序
		 * 需要完善
		 */
		@SuppressWarnings("unchecked")
		private void handleUnreadMsgCountReceive(IMRecEntity entity){
			// Writes one conversation row per unread-count entry. Only the last entry uses the
			// notifying insert or update, and earlier ones use the WithOutNotify variants, so a
			// batch of 3 notifies once, at i = 2. FRIENDS entries always record 1 unread, others
			// use the row count. Any exception, such as a null list or a cast failure, is
			// swallowed and unreadMsgCountArrive is skipped.
			String opposite;
			List<Object> unreadMsgCountList = entity.getMulArg();
			try {
				for(int i = 0; i<unreadMsgCountList.size();i++){
					ChatMsgCount msgCountEntity = (ChatMsgCount) unreadMsgCountList.get(i);
					/**取得聊天对象*/
					if(msgCountEntity.getChatType() == ChatMessage.ChatType.Chat.getDes()){
						opposite = msgCountEntity.getSenderId();
					}else if(msgCountEntity.getChatType() == ChatMessage.ChatType.AppChat.getDes()){
						// An event is posted on the default EventBus for each AppChat entry, not
						// once per batch.
						opposite = msgCountEntity.getSenderId();
						EventBus.getDefault().post(new MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_OA));
					}else{
						opposite = msgCountEntity.getCommId();
					}
					if("FRIENDS".equals(msgCountEntity.getNewestContentType())){
						// The suffix is added only if missing, so the key matches the one
						// receiveNewMessage builds.
						if(!opposite.contains("FRIENDS")){
							opposite += "FRIENDS";
						}
						//都需要加到会话列表中
						if(dbHelper.findConversationId(opposite) == -1){
							if(i == unreadMsgCountList.size()-1){
								dbHelper.insertConversation(opposite, msgCountEntity.getChatType(),1,
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}else{
								dbHelper.insertConversationWithOutNotify(opposite, msgCountEntity.getChatType(),1,
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}
						}else{
							if(i == unreadMsgCountList.size()-1){
								dbHelper.updateConversation(opposite,1,
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),false,
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}else{
								dbHelper.updateConversationWithOutNotify(opposite,1,
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),false,
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}
						}
					}else{
						if(dbHelper.findConversationId(opposite) == -1){
							if(i == unreadMsgCountList.size()-1){
								dbHelper.insertConversation(opposite, msgCountEntity.getChatType(),
										msgCountEntity.getRowCount(),
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}else{
								dbHelper.insertConversationWithOutNotify(opposite, msgCountEntity.getChatType(),
										msgCountEntity.getRowCount(),
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}
						}else{
							if(i == unreadMsgCountList.size()-1){
								dbHelper.updateConversation(opposite,
										msgCountEntity.getRowCount(),
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),false,
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}else{
								dbHelper.updateConversationWithOutNotify(opposite,
										msgCountEntity.getRowCount(),
										msgCountEntity.getNewestContent(),
										msgCountEntity.getSenderId(),
										msgCountEntity.getSendDate(),
										msgCountEntity.getMaxId(),false,
										msgCountEntity.getSort(),msgCountEntity.getNewestContentType());
							}
						}
					}
				}
				/**刷新会话列表*/
				mService.unreadMsgCountArrive();
			}catch (Exception e) {
			}
		}

		/**6.获取历史记录(聊天记录)
		 * 业务分类，过多计算还是交给应用层执行，或者新开一条线程
		 * 需要完善
		 * 需要完善
		 * 需要完善
		 * 需要完善
		 * 需要完善
		 */
		private void handleHistoryMsgReceive(IMRecEntity entity,String business){


			// Packets are counted as they arrive and checked against tatParks. Each packet cancels
			// any pending TELL_RESETHISTORYHANDLE and schedules a new one. Because removeMessages
			// works by code, this cancels pending timeouts for every history key.
			int totalParkSize = entity.getTatParks();
			int nowParkNum = entity.getNowParks();
			String index = entity.getIndex();
			String containerKey = business+"_"+index;
			/**如果当前包没有存在于全局变量中，需要解析并放到全局变量中，然后延时执行外面的，*/
			List<Object> mulList = entity.getMulArg();
			if(reqReListContainer.containsKey(containerKey)){
				reqReListContainer.get(containerKey).add(mulList);
				mutiParksHandler.removeMessages(TELL_RESETHISTORYHANDLE);
			}else{
				List<List<Object>> mulLists = new ArrayList<List<Object>>();
				mulLists.add(mulList);
				reqReListContainer.put(containerKey,mulLists);
			}
			mutiParksHandler.sendMessageDelayed(
					mutiParksHandler.obtainMessage(TELL_RESETHISTORYHANDLE, containerKey),
					MULTI_TIMEOUT);
			/**校对总包数，是否完成,并判断是向前查找还是向后查找*/
			List<List<Object>> resultlist = reqReListContainer.get(containerKey);
			// For example, with tatParks 3, nothing happens until the third packet for this key
			// arrives. The lists are then merged in arrival order.
			if(resultlist.size() == totalParkSize){
				int reqType = 0;//默认为0，离线消息
				// A missing index means offline messages (0), and the entry is removed so the map
				// does not grow.
				if(indexMap.containsKey(index)){
					reqType = Integer.valueOf(indexMap.get(index));
					indexMap.remove(index);
				}
				mutiParksHandler.removeMessages(TELL_RESETHISTORYHANDLE);
				List<Object> objList = new ArrayList<Object>();
				for(int i = 0;i<resultlist.size();i++){
					objList.addAll(resultlist.get(i));
				}
				@SuppressWarnings("unchecked")
				List<ChatHistoryMsg> result = (List<ChatHistoryMsg>) (List<?>) objList;
				// An empty result is dropped through the handler, and no acknowledgement is sent.
				if(result.size() == 0){
					mutiParksHandler.sendMessage(
							mutiParksHandler.obtainMessage(TELL_RESETHISTORYHANDLE,containerKey));
				}else{
					// ChatHistoryMsg must be Comparable. After sorting, the last element is the
					// one acknowledged for offline replies.
					Collections.sort(result);
					/**存表并刷新*/
					String uid = IMSessionManager.getIMUid(mContext);
					String commId = entity.getCommId();
					String chatType = entity.getMsgType();
					int chatTypeInt;
					// Message types: "PMSG" means Chat and "CMSG" means GroupChat; anything else
					// is treated as AppChat.
					if(chatType.equals("PMSG")){
						chatTypeInt = ChatMessage.ChatType.Chat.getDes();
					}else if(chatType.equals("CMSG")){
						chatTypeInt = ChatMessage.ChatType.GroupChat.getDes();
					}else{
						chatTypeInt = ChatMessage.ChatType.AppChat.getDes();
					}
					long conversationId = dbHelper.findConversationId(commId);
					if(conversationId  == -1){//第一次对与他人聊天
						conversationId = dbHelper.insertConversation(commId, chatTypeInt);
					}
					List<ChatMessage> chatMsgs = new ArrayList<ChatMessage>();
					for(int i = 0; i<result.size();i++){
						ChatHistoryMsg historyMsg = result.get(i);
						String msgType = historyMsg.getContentType();
						ChatMessage msg = ChatMessage.creatHistoryMsg(
								uid,
								conversationId,
								historyMsg.getMsgId(),
								historyMsg.getSenderId(),
								historyMsg.getCommid(),
								historyMsg.getChatType(),
								historyMsg.getContent(),
								historyMsg.getMsgTime(),
								historyMsg.getFlag(),
								msgType,
								historyMsg.getLogType());// 最近会话
						chatMsgs.add(msg);
						dbHelper.insertHistroyMsg(msg);// 入库，需要注意，要以MessageId建立索引
					}
					//reqType:0.向后查找（离线消息） 1.向前查找（右滑消息）
					mService.historyMessageArrive(chatMsgs,reqType,commId);
					/**向服务器发送回执*/
					if(reqType == 0){// 离线消息，已收到的消息回执(消息ID是当前会话最新消息)
						// Only offline replies are acknowledged, using the id of the last sorted
						// message.
						String serverMaxMsgId = result.get(result.size() - 1).getMsgId();
						sendOffLineRet(serverMaxMsgId, commId,chatType);
					}
					resetMutiParkListHandle(containerKey);
				}
			}
		}
		/**7.获取群成员*/
		@SuppressWarnings("unchecked")
		private void handleClubMemberReceive(IMRecEntity entity,String business){
			// Same buffering as history replies. When all packets are in, the merged member list
			// goes to the service with the club id and the buffer is dropped.
			int totalParkSize = entity.getTatParks();
			String index = entity.getIndex();
			String containerKey = business+"_"+index;
			/**如果当前包没有存在于全局变量中，需要解析并放到全局变量中，然后延时执行外面的，*/
			List<Object> mulList = entity.getMulArg();
			if(reqReListContainer.containsKey(containerKey)){
				reqReListContainer.get(containerKey).add(mulList);
				mutiParksHandler.removeMessages(TELL_RESETCLUBUSERHANDLE);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETCLUBUSERHANDLE,containerKey)
						,MULTI_TIMEOUT);
			}else{
				List<List<Object>> mulLists = new ArrayList<List<Object>>();
				mulLists.add(mulList);
				reqReListContainer.put(containerKey,mulLists);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETCLUBUSERHANDLE,containerKey),
						MULTI_TIMEOUT);
			}
			/**校对总包数，是否完成*/
			List<List<Object>> resultlist = reqReListContainer.get(containerKey);
			if(resultlist.size() == totalParkSize){
				mutiParksHandler.removeMessages(TELL_RESETCLUBUSERHANDLE);
				List<Object> objList = new ArrayList<Object>();
				for(int i = 0;i<resultlist.size();i++){
					objList.addAll(resultlist.get(i));
				}
				List<ClubUser> result = (List<ClubUser>) (List<?>) objList;
				if(result.size() == 0){
					mutiParksHandler.sendMessage(
							mutiParksHandler.obtainMessage(TELL_RESETCLUBUSERHANDLE,containerKey));
				}else{
					mService.clubUsersArrive(result, entity.getClubId());
					resetMutiParkListHandle(containerKey);
				}
			}
		}

		/**8.获取圈子列表*/
		@SuppressWarnings("unchecked")
		private synchronized void handleClubsListReceive(IMRecEntity entity){
			// When every packet is in, all stored clubs are deleted without notifying and the new
			// list is inserted. Only the last insert notifies, so observers refresh once. An empty
			// list leaves the stored clubs unchanged.
			int totalParkSize = entity.getTatParks();
			String index = entity.getIndex();
			String containerKey = entity.getBusiness()+"_"+index;
			/**如果当前包没有存在于全局变量中，需要解析并放到全局变量中，然后延时执行外面的，*/
			List<Object> mulList = entity.getMulArg();
			if(reqReListContainer.containsKey(containerKey)){
				reqReListContainer.get(containerKey).add(mulList);
				mutiParksHandler.removeMessages(TELL_RESETCLUBHANDLE);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETCLUBHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}else{
				List<List<Object>> mulLists = new ArrayList<List<Object>>();
				mulLists.add(mulList);
				reqReListContainer.put(containerKey,mulLists);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETCLUBHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}
			/**校对总包数，是否完成*/
			List<List<Object>> resultlist = reqReListContainer.get(containerKey);
			if(resultlist.size() == totalParkSize){
				List<Object> objList = new ArrayList<Object>();
				for(int i = 0;i<resultlist.size();i++){
					objList.addAll(resultlist.get(i));
				}
				List<ChatClub> result = (List<ChatClub>) (List<?>) objList;
				int size = result.size();
				if(size == 0){
					resetClubHandle();
				}else{
					dbHelper.delectAllClubWithoutNotify();
					for (int i = 0; i < size; i++) {
						final ChatClub club = result.get(i);
						if( i == size-1){
							dbHelper.insertClubToTable(club);
						}else{
							dbHelper.insertClubToTableWithoutNotify(club);
						}
					}
				}
			}
		}

		/**获取用户信息*/
		@SuppressWarnings("unchecked")
		private synchronized void handleUserInfoListReceive(IMRecEntity entity,String business){
			// Each user is marked isMe when its uid equals the stored own uid, then merged into
			// the table through checkIMUserInfoConfilct.
			int totalParkSize = entity.getTatParks();
			String index = entity.getIndex();
			String containerKey = business+"_"+index;
			/**如果当前包没有存在于全局变量中，需要解析并放到全局变量中，然后延时执行外面的，*/
			List<Object> mulList = entity.getMulArg();
			if(reqReListContainer.containsKey(containerKey)){
				reqReListContainer.get(containerKey).add(mulList);
				mutiParksHandler.removeMessages(TELL_RESETUSERINFOHANDLE);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETUSERINFOHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}else{
				List<List<Object>> mulLists = new ArrayList<List<Object>>();
				mulLists.add(mulList);
				reqReListContainer.put(containerKey,mulLists);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETUSERINFOHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}
			/**校对总包数，是否完成*/
			List<List<Object>> resultlist = reqReListContainer.get(containerKey);
			if(resultlist.size() == totalParkSize){
				List<Object> objList = new ArrayList<Object>();
				for(int i = 0;i<resultlist.size();i++){
					objList.addAll(resultlist.get(i));
				}
				List<ChatUserInfo> result = (List<ChatUserInfo>) (List<?>) objList;
				if(result.size() == 0){
					mutiParksHandler.sendMessage(
							mutiParksHandler.obtainMessage(TELL_RESETUSERINFOHANDLE, containerKey));
				}else{
					for (int i = 0; i < result.size(); i++) {
						ChatUserInfo info = result.get(i);
						if(info.getUid().equals(
								IMSessionManager.getIMUid(mContext))){
							info.setIsMe(1);
						}else{
							info.setIsMe(0);
						}
						dbHelper.checkIMUserInfoConfilct(info);//存表
					}
					resetMutiParkListHandle(containerKey);
				}
			}
		}

		/**他方客户端已读，清除未读数*/
		private void handleOtherClientReadedRetReceive(IMRecEntity entity) {
			// Unread counts are cleared only for conversations that already exist; an unknown
			// commid is ignored.
			String commid = entity.getCommId();
			if(dbHelper.findConversationId(commid) != -1){
				dbHelper.clearUnreadCount(commid);
			}
		}
		/**9.修改置顶列表 */
		private void handleModifyTopReceive(IMRecEntity entity) {
			// The top id and the set flag come from the original request, since the reply carries
			// only the index and a date. That date is stored as the stick time.
			String index = entity.getIndex();
			IMModifyTopParket parket = (IMModifyTopParket) messageQunee.get(index);
			if (parket == null) {
				// 请求已超时被移除
				return;
			}
			dbHelper.changeConversationStick(
					parket.getTopId(), 
					parket.isSet(), 
					entity.getSendDate());
		}
		
		/**10.获取用户配置*/
		private void handleUserConfigReceive(IMRecEntity entity){
			// A fresh settings object is built from the full list. Each conversation's receive
			// flag is then set to false when its setting is "noRemind" and true for any other
			// value.
			AllUserConfigs allUserConfigs = new AllUserConfigs();
			List<Object> userConfigs = entity.getMulArg();
			if(userConfigs != null){
				for(int i=0;i< userConfigs.size();i++){
					UserConfig userConfig = (UserConfig) userConfigs.get(i);
					allUserConfigs.setSetting(
							userConfig.getConfigId(), 
							userConfig.getConfigs());
				}
			}
			/**更新数据库，通知界面setting变化*/
			Map<String,String> settingMap = allUserConfigs.getSettings();
			for (Map.Entry<String, String> entry : settingMap.entrySet()) {
				String id = entry.getKey();
				String setting = entry.getValue();
				dbHelper.setConversationReceiveMsg(id,!("noRemind".equals(setting)));
			}
		}
		private void handleSingleUserConfig(IMRecEntity entity){
			// A single setting is merged into the shared settings when they exist, otherwise into
			// a new object. The database is not updated here.
			UserConfig userConfig = (UserConfig) entity.getSingleArg();
			if(userConfig != null){
				AllUserConfigs allUserConfigs = AllUserConfigs.INSTANCE;
				if(allUserConfigs == null){
					allUserConfigs = new AllUserConfigs();
				}
				allUserConfigs.setSetting(userConfig.getConfigId(), userConfig.getConfigs());
			}
		}

		
		/*---------------圈子文件begin----------------*/
		
		/*返回圈子文件列表*/
		@SuppressWarnings("unchecked")
		private void handleChatFileReceive(IMRecEntity entity,String business){
			// Same buffering as history replies. The merged list goes to the service with the club
			// id.
			int totalParkSize = entity.getTatParks();
			String index = entity.getIndex();
			String containerKey = business+"_"+index;
			/**如果当前包没有存在于全局变量中，需要解析并放到全局变量中，然后延时执行外面的，*/
			List<Object> mulList = entity.getMulArg();
			if(reqReListContainer.containsKey(containerKey)){
				reqReListContainer.get(containerKey).add(mulList);
				mutiParksHandler.removeMessages(TELL_RESETQUERYCLUBFILEHANDLE);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETQUERYCLUBFILEHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}else{
				List<List<Object>> mulLists = new ArrayList<List<Object>>();
				mulLists.add(mulList);
				reqReListContainer.put(containerKey,mulLists);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETQUERYCLUBFILEHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}
			/**校对总包数，是否完成*/
			List<List<Object>> resultlist = reqReListContainer.get(containerKey);
			if(resultlist.size() == totalParkSize){
				mutiParksHandler.removeMessages(TELL_RESETQUERYCLUBFILEHANDLE);
				List<Object> objList = new ArrayList<Object>();
				for(int i = 0;i<resultlist.size();i++){
					objList.addAll(resultlist.get(i));
				}
				List<ChatFile> result = (List<ChatFile>) (List<?>) objList;
				if(result.size() == 0){
					mutiParksHandler.sendMessage(
							mutiParksHandler.obtainMessage(TELL_RESETQUERYCLUBFILEHANDLE, containerKey));
				}else{
					mService.chatFilesArrive(result,entity.getClubId());
					resetMutiParkListHandle(containerKey);
				}
			}
		}
		/**返回上传圈子文件结果*/
		private void handleTransClubFileRet(IMRecEntity entity){
			// remove() returns null when the timeout already failed this upload, so a late reply
			// is ignored. Otherwise the server file id is copied onto the file, the service is
			// told and the file is stored.
			String index = entity.getIndex();
			ChatFile chatFile = uploadFileQunee.remove(index);
			if(chatFile != null){
				chatFile.setStatus(ChatMessage.Status.SUCCESS);
				chatFile.setFileId(entity.getFileId());
				mService.chatFileSnedStatusChange(chatFile);
				dbHelper.insertClubFile(chatFile);
			}
		}
		
		/**返回删除圈子文件
		 * 需要完善
		 * 需要完善
		 * 需要完善
		 * 需要完善*/
		private void handleDeleteClubFileRet(IMRecEntity entity){
			// chatFile is null when the timeout already removed the entry, and it is passed on as
			// null. Result code 0 means the delete succeeded.
			ChatFile chatFile = deleteClubFileQunee.get(entity.getIndex());
			int resultCode = entity.getResultCode();
			if(resultCode == 0){
				mService.deleteClubFileRet(chatFile,true,"删除成功");
			}else{
				mService.deleteClubFileRet(chatFile,false,entity.getResultInfo());
			}
		}
		
		/**返回企业网盘文件处理结果*/
		private void handleTransDiskFileRet(IMRecEntity entity){
			// A late reply after the timeout finds no entry and is ignored. Otherwise the server
			// id becomes the file's real id and the file is stored.
			DiskFile file = diskFileQunee.remove(entity.getIndex());
			if(file != null){
				file.setStatus(ChatMessage.Status.SUCCESS);
				file.setRealId(entity.getFileId());
				mService.diskFileSendStatusChanged(file);
				dbHelper.insertDiskFile(file);
			}
		}
		
		/**返回查询个人目录或回收站响应
		 * 需要完善
		 */
		@SuppressWarnings("unchecked")
		private void handleDiskFileReceive(IMRecEntity entity,String business){
			// Same buffering as the other list replies. The merged list goes to diskFilesArrived,
			// which gets a null list for an empty query through the result-code-103 branch.
			int totalParkSize = entity.getTatParks();
			String index = entity.getIndex();
			String containerKey = business+"_"+index;
			/**如果当前包没有存在于全局变量中，需要解析并放到全局变量中，然后延时执行外面的，*/
			List<Object> mulList = entity.getMulArg();
			if(reqReListContainer.containsKey(containerKey)){
				reqReListContainer.get(containerKey).add(mulList);
				mutiParksHandler.removeMessages(TELL_RESETQUERYPFILEHANDLE);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETQUERYPFILEHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}else{
				List<List<Object>> mulLists = new ArrayList<List<Object>>();
				mulLists.add(mulList);
				reqReListContainer.put(containerKey,mulLists);
				mutiParksHandler.sendMessageDelayed(
						mutiParksHandler.obtainMessage(TELL_RESETQUERYPFILEHANDLE, containerKey), 
						MULTI_TIMEOUT);
			}
			/**校对总包数，是否完成*/
			List<List<Object>> resultlist = reqReListContainer.get(containerKey);
			if(resultlist.size() == totalParkSize){
				mutiParksHandler.removeMessages(TELL_RESETQUERYPFILEHANDLE);
				List<Object> objList = new ArrayList<Object>();
				for(int i = 0;i<resultlist.size();i++){
					objList.addAll(resultlist.get(i));
				}
				List<DiskFile> result = (List<DiskFile>) (List<?>) objList;
				if(result.size() == 0){
					mutiParksHandler.sendMessage(
							mutiParksHandler.obtainMessage(TELL_RESETQUERYPFILEHANDLE, containerKey));
				}else{
					mService.diskFilesArrived(result);
					resetMutiParkListHandle(containerKey);
				}
			}
		}
		
		/**
		 * 当显示错误消息时,直接显示在这里，应该显示到相应的地方
		 */
		@Override
		public void onReceiveString(String showcontent) {
			// Text from the connection is passed straight to the service to show.
			mService.getshowmessage(showcontent);
		}

		/**重置圈子相关handle和集合*/
		private void resetClubHandle(){
			// Clears the club counters only when clubIndex is set. It does not touch
			// reqReListContainer.
			if(clubIndex != null){
				curClubsParkNum = 0;
				totalClubs.clear();
				clubIndex = null;
			}
		}

		/**重置统一获取包列表的handle和集合*/
		private void resetMutiParkListHandle(String key){
			// Drops one reply's buffered packets, so a later reply with the same key starts from
			// an empty list.
			if(reqReListContainer.containsKey(key)){
				reqReListContainer.remove(key);
			}
		}
		/**重置统一获取用户信息handle和集合*/
		private void resetUserInfoHandle(String key) {
			// Drops the buffered user-info packets for this key.
			if(reqReListContainer.containsKey(key)){
				reqReListContainer.remove(key);
			}
		}
	}



	/**连接监听器，判断是否需要重连获取是带来未读消息和会话列表*/
	private class MConnectionListener implements IMConnectListener {
		/**
		 * Credentials captured when connectToServer(true) built the listener. They are used only
		 * if the connection comes up while unauthenticated.
		 */
		private String account;
		private String password;
		public MConnectionListener(String account,String password) {
			this.account = account;
			this.password = password;
		}
		@Override
		public void onDisConnection() {
		}
		@Override
		public void onConnection() {
			// After a successful login, a reconnect only sends a heartbeat with the stored uid and
			// session and notifies the service's connect listener. Without one, the service is
			// asked to log in with the captured credentials.
			if(SmackImpl.this.isAuthenticated) {// 已经登录了，重连
				String uid = IMSessionManager.getIMUid(mService);
				String sessionId = IMSessionManager.getIMSession(mService);
				mConnection.sendPacket(new IMMHeartParket(uid,sessionId));// 心跳让服务器在新连接上认出本会话
				if (mService.getConnectListener() != null){
					mService.getConnectListener().onConnection();
				}
			} else{//登陆业务：id密码登陆
				mService.imLogin(account, password);
			}
		}
	}
}

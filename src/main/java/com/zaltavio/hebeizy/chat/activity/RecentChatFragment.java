/*
 * Shows the recent-conversation list, keeps it in step with the chat content provider, and drives
 * refreshes through a bound IM service. onCreate registers two content observers and a local
 * broadcast receiver, then wires the pull-to-refresh list, row taps and a two-item swipe menu.
 * Each onResume checks the network, re-registers the connect/disconnect receiver and binds the
 * service when a logged-in uid exists. Once bound, the connection installs callbacks that post to
 * the handler and, when connected and authenticated, requests user config, users, clubs and unread
 * counts and fetches the own avatar. Tapping a friend-request row asks a server for its status
 * before opening the verification screen; other rows open the chat screen, and onDestroy undoes
 * the registrations.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.adapter.ConverListAdapter;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatContact;
import com.zaltavio.hebeizy.chat.smack.ChatConversation;
import com.zaltavio.hebeizy.chat.smack.ChatUserInfo;
import com.zaltavio.hebeizy.chat.smack.IMConnectListener;
import com.zaltavio.hebeizy.chat.smack.IMEventListener;
import com.zaltavio.hebeizy.chat.smack.IMEventReceiver;
import com.zaltavio.hebeizy.chat.util.AvatarHelper;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.ChatProvider;
import com.zaltavio.hebeizy.chat.util.IMAvatarDownloaderTask;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.group.entities.ClubEntity;
import com.zaltavio.hebeizy.group.entities.ClubListEntity;
import com.zaltavio.hebeizy.main.bean.RequestAddFriendBean;
import com.zaltavio.hebeizy.main.bean.RequestFriendStatus;
import com.zaltavio.hebeizy.qrcodescan.CaptureActivity;
import com.zaltavio.hebeizy.utils.DialogUtils;
import com.zaltavio.hebeizy.view.pullrefreshview.PullRefreshHeaderSwipeListView;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.swipelistview.HeaderSwipeListView;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenu;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuCreator;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuItem;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * 最近会话列表界面
 *
 */
public class RecentChatFragment extends MySecurityInterceptActivity {

	/**
	 * Tag for the Log calls in onResume and ConnectingListener.
	 */
	private static final String TAG = "RecentChatFragment: ";
	
	private static ArrayList<ClubEntity> clubEntities;
	private PullRefreshHeaderSwipeListView converList;
	private TextView noRecentView;
	private TextView tv_warn;
	private LinearLayout ll_warn;
	private ImageView imRichscan;
	private ConverListAdapter adapter;
    private HeaderSwipeListView mListView;
	
	private ImageView btnBack;
	private IMService mService;
	private LocalBroadcastManager localBroadcastManager;
	private IntentFilter intentFilter;
	private BroadcastReceiver localReceiver;

	/**
	 * Both observers are created and registered in onCreate and unregistered in onDestroy; each
	 * one calls adapter.refresh on change.
	 */
	private ContentObserver mChatObserver;
	private ContentObserver mChatClubObserver;
	private ContentResolver mContentResolver;
	/**
	 * Milliseconds a pull-down spinner may run before the handler stops it, so 6000 gives the
	 * unread-count callback six seconds to arrive.
	 */
	private static final long PULLDOWNTIMEOUT = 6000L;


	/**
	 * Receiver for the IM_onconnect and IM_disconnect broadcasts; replaced on every onResume and
	 * set to null in onDestroy.
	 */
	private IMEventReceiver imEventReceiver;

	/**
	 * Codes for the handler field below; ERRORMESSAGE_RECEIVED carries the error text in msg.obj.
	 */
	private static final int ERRORMESSAGE_RECEIVED = 0;
	private static final int TELL_STOPREFRESH = 1;
	private static final int NOTIFYDATACHANGED = 2;
	
	/**
	 * Used only by uiHandler, so sharing the value 1 with TELL_STOPREFRESH causes no clash.
	 */
	private final int SHOW_WARNPANE = 1;
	/**
	 * Shows the warning bar, not clickable, and only when it is currently hidden.
	 */
	private Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_WARNPANE:
					if(ll_warn.getVisibility()==View.GONE){
						ll_warn.setVisibility(View.VISIBLE);
						ll_warn.setClickable(false);
					}
					break;
			}
		}
	};
	/**
	 * Assigned in onCreate before ChatConverObserver is built, because that observer's constructor
	 * reads it.
	 */
	private Handler mainHandler;
	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_recent_chat);
		// The resolver and mainHandler are set up before the observers, since ChatConverObserver
		// captures mainHandler when constructed.
		mContentResolver = getContentResolver();
		mainHandler = new Handler();
		mChatObserver = new ChatConverObserver();
		mChatClubObserver = new ChatClubObserver();
		// With notifyForDescendants true, a change to any URI under the conversation or club URI
		// triggers a refresh.
		mContentResolver.registerContentObserver(
				ChatProvider.CONTENT_CONV_URI, true, mChatObserver);
		mContentResolver.registerContentObserver(
				ChatProvider.CONTENT_CLUB_URI, true, mChatClubObserver);
		broadCast();
	
		ll_warn = (LinearLayout) findViewById(R.id.ll_warn);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		noRecentView = (TextView) findViewById(R.id.recent_empty);
		imRichscan=(ImageView) findViewById(R.id.im_richscan);
		btnBack = (ImageView) findViewById(R.id.btn_back);

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                finish();
			}
		});
		imRichscan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecentChatFragment.this, CaptureActivity.class);
				intent.putExtra("work", "yes");
				startActivity(intent);
			}
		});
		// Only pull-down refresh is used; the pull-up handler below is empty.
		converList = (PullRefreshHeaderSwipeListView) findViewById(R.id.list_conversation);
		converList.setPullRefreshEnabled(true);
		converList.setLastUpdatedLabel("");
		converList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderSwipeListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<HeaderSwipeListView> refreshView) {
				// With a bound service, a pull asks for config and unread counts and arms a
				// timeout; the spinner stops on unreadMsgCountArrive or after PULLDOWNTIMEOUT.
				if(mService!=null){
					String myuid = IMSessionManager.getIMUid(RecentChatFragment.this);
					String sessionId = IMSessionManager.getIMSession(RecentChatFragment.this);
					mService.getUserConfig(myuid, sessionId);
					//查询离线消息
					mService.sendRequestForUnreadMsgCount(myuid, sessionId);
					// Removing a pending stop first restarts the six-second window, so an earlier
					// pull's timer does not stop this pull early.
					handler.removeMessages(TELL_STOPREFRESH);
					handler.sendEmptyMessageDelayed(TELL_STOPREFRESH, PULLDOWNTIMEOUT);
				}else{
					// With no bound service nothing will answer, so the spinner is stopped at
					// once.
					converList.onPullDownRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<HeaderSwipeListView> refreshView) {

			}
		});
		// The inner HeaderSwipeListView, not the pull-to-refresh wrapper, receives the adapter,
		// the click listener and the swipe menu.
		mListView = converList.getRefreshableView();
		adapter = new ConverListAdapter(this);
        mListView.setAdapter(adapter);
		mListView.setScrollingCacheEnabled(false);
        // Fills the list once at start; the content observers call refresh again after later
        // changes.
        adapter.refresh();
		
		//取消阴影效果（下拉到头）
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Log.e("xixi3", "RecentChatFragment.java onItemClick begin");
				ChatConversation conversation = adapter.getItem(position);
				// Header rows are section titles, so tapping them does nothing.
				if (!conversation.isHeader()) {
					int chatType = conversation.getOpposite().getChatType();
					if (conversation != null) {
						ChatContact contact = conversation
								.getOpposite();
						Intent intent = new Intent(RecentChatFragment.this, ChatActivity.class);
						intent.putExtra("oppositeUid",contact.getUid());
						// Friend-request conversations carry the suffix FRIENDS on the uid; for
						// example u100FRIENDS becomes u100, which is then used as USERNAME to load
						// at most one B_EMPLOYEE row.
						String tmpuid = contact.getUid();
						if(tmpuid.contains("FRIENDS")){
							tmpuid=tmpuid.substring(0, tmpuid.indexOf("FRIENDS"));
						}
						List<B_EMPLOYEE> emps = DataSupport.select("USERNAME", "REALNAME","SEX","USERID","PICTUREPATH")
								.where("USERNAME = ?", tmpuid)
								.limit(1)
								.find(B_EMPLOYEE.class);
						// The content of a friend request is JSON; a single object such as {"a":1}
						// is wrapped to [{"a":1}] and written back with setNewestMsgContent before
						// parsing.
						if("FRIENDS".equals(conversation.getContentType())){
							Gson gson=new Gson();
							JsonParser jsonParser=new JsonParser();
							String aaacontent=conversation.getContent();
							if(aaacontent.startsWith("{")){
								aaacontent="["+aaacontent+"]";
								conversation.setNewestMsgContent(aaacontent);
							}
							JsonElement  jsonElement=jsonParser.parse(conversation.getContent());
							JsonArray jsonArray=null;
							if(jsonElement.isJsonArray()){
								jsonArray=jsonElement.getAsJsonArray();
							}
							RequestAddFriendBean friendBean =null;
							// Only the first array element is mapped to RequestAddFriendBean; an
							// empty or non-array value leaves the bean null, and then no
							// randomcode is passed on.
							if(jsonArray!=null&&jsonArray.size()!=0){
								JsonElement   json=jsonArray.get(0);
								friendBean=gson.fromJson(json, RequestAddFriendBean.class);
							}
							// Without a matching employee row the tap on a friend request does
							// nothing.
							if(emps.size()!=0){
								friendcode(contact.getUid(), emps.get(0), friendBean,position);
							}
												
						}else{
							// Ordinary conversations open ChatActivity with the uid and chat type,
							// and with the real name only when the employee row was found.
							String tmpname = "";
							if(emps.size()!=0){
								tmpname=emps.get(0).REALNAME;
								intent.putExtra("oppositeName", tmpname);
							}
							intent.putExtra("chatType", chatType);
							startActivity(intent);
						}
					}
				}
			}
		});

		// Builds each row's menu; item order matters because onMenuItemClick switches on index, 0
		// being stick/unstick and 1 being delete.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				ChatConversation chatConversation = adapter.getItem(menu.getPosition());
				if (chatConversation.isHeader()) {
					
				}
				SwipeMenuItem stickItem = new SwipeMenuItem(RecentChatFragment.this);
				stickItem.setBackground(new ColorDrawable(Color.rgb(221, 221, 221)));
				// Widths are given in dp, 90 for stick and 70 for delete, and converted to pixels
				// for the device density.
				stickItem.setWidth(MathUtil.dip2px(RecentChatFragment.this, 90));
				// The title follows the row's current stick state, so the same item reads as stick
				// or unstick.
				if (chatConversation.isStick()) {
					stickItem.setTitle("取消置顶");
				}else{
					stickItem.setTitle("置顶");
				}
				
				stickItem.setTitleColor(Color.WHITE);
				stickItem.setTitleSize(16);
				stickItem.setId(65537);
				menu.addMenuItem(stickItem);
				
				SwipeMenuItem deleteItem = new SwipeMenuItem(RecentChatFragment.this);
				deleteItem.setBackground(new ColorDrawable(Color.rgb(33, 170, 131)));
				deleteItem.setWidth(MathUtil.dip2px(RecentChatFragment.this, 70));
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);
				deleteItem.setTitle("删除");
				menu.addMenuItem(deleteItem);
			}
		};

		mListView.setMenuChangeable(true);
		mListView.setMenuCreator(creator);
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// Flips the stored stick flag for this uid and records the current time in
						// milliseconds as its timestamp.
						ChatConversation conversation = adapter.getItem(position);
						String chatId = conversation.getOpposite().getUid();
						ChatDBHelper.getInstant(RecentChatFragment.this).changeConversationStick(chatId, !conversation.isStick(), String.valueOf(System.currentTimeMillis()));
						break;
					case 1:
						// Delete only marks the conversation disabled in the database rather than
						// removing its row.
						String uid = adapter.getItem(position).getOpposite().getUid();
						ChatDBHelper.getInstant(RecentChatFragment.this).setConversationEnabled(uid, false);
						break;
				}

			}


		});

		// Opens the system network settings; checkNetWarn makes the bar clickable only while
		// offline.
		ll_warn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NetUtils.launchNetworkSetup(RecentChatFragment.this);
			}
		});
	}

	/**
	 * 首先，使用集合构建一个对应对应于展示在ListView中的实体的集合，即目录结构list
	 */
	private ArrayList<ClubEntity> buildDataList(ClubListEntity clubListEntity) {

		// Returns a flat list: a group header, the groups, a team header, then the teams; with
		// null input it holds just the two headers, whose second setHeader argument tells them
		// apart.
		ArrayList<ClubEntity> dataList = new ArrayList<ClubEntity>();
		ClubEntity groupEntity = new ClubEntity();
		groupEntity.setHeader(getString(R.string.group_my_group), true);
		dataList.add(groupEntity);
		if(clubListEntity != null) {
			dataList.addAll(clubListEntity.getGroupList());
		}

		ClubEntity teamEntity = new ClubEntity();
		teamEntity.setHeader(getString(R.string.mass_my_mass), false);
		dataList.add(teamEntity);
		if(clubListEntity != null) {
			dataList.addAll(clubListEntity.getTeamList());
		}
		return dataList;
	}

	/**
	 * Registers a local receiver for the sendmsg action that reads the index, content, contenttype
	 * and touser extras and logs them; onDestroy unregisters it.
	 */
	private void broadCast(){
		localBroadcastManager=LocalBroadcastManager.getInstance(this);
		intentFilter=new IntentFilter();
		intentFilter.addAction("sendmsg");
		localReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String index=intent.getStringExtra("index");
				String content=intent.getStringExtra("content");
				String contenttype=intent.getStringExtra("contenttype");
				String touser=intent.getStringExtra("touser");
				Log.e("xixi3", "RecentChatFragment.java onReceive index = "+index+", content= "+content+", contenttype = "+contenttype+", touser = "+touser);
				if("FRIENDS".equals(contenttype)){
					
				}
				
			}
		};

		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	@Override
	public String toString() {
		return "RecentChatFragment";
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.e("xixi2", "RecentChatFragment.java onServiceConnected");
			// Casting to IMService.IMBinder works only for a binder returned by the service in
			// this same process.
			mService = ((IMService.IMBinder) service).getService();
			// Errors are posted through the handler so the toast is shown from the main looper.
			mService.setRecentCallback(new IMService.SendPacketCallback() {

				@Override
				public void modifyTopError(String errinfo) {
					handler.sendMessage(handler.obtainMessage(ERRORMESSAGE_RECEIVED, errinfo));
				}

				@Override
				public void unreadMsgCountArrive() {
					converList.onPullDownRefreshComplete();
				}
			});
			Log.e("xixi2", "RecentChatFragment.java IMService is bind: "+mService.getServiceId());
			// onConnection repeats the same start-up requests for the case where the service is
			// not yet connected or authenticated when binding completes.
			mService.setConnectListener(new IMConnectListener() {
				@Override
				public void onDisConnection() {
					Log.e("xixi2", "RecentChatFragment.java onDisConnection()");
				}
				@Override
				public void onConnection() {
					Log.e("xixi2", "RecentChatFragment.java onConnection()");
					String myuid = IMSessionManager.getIMUid(RecentChatFragment.this);
					String sessionId = IMSessionManager.getIMSession(RecentChatFragment.this);
					mService.getUserConfig(myuid, sessionId);
					//获取用户列表
					mService.sendRequestForUsersInfoList(myuid, sessionId);
					//获取群列表
					mService.sendRequestForClubList(myuid, sessionId);
					//查询离线消息
					mService.sendRequestForUnreadMsgCount(myuid, sessionId);
					getMyhead();
				}
			});
			// When already connected and authenticated, the requests go out at once instead of
			// waiting for a later onConnection.
			if (mService.isConnect() && mService.isAuthenticated()) {
				String myuid = IMSessionManager.getIMUid(RecentChatFragment.this);
				String sessionId = IMSessionManager.getIMSession(RecentChatFragment.this);
				mService.getUserConfig(myuid, sessionId);
				//获取用户列表
				mService.sendRequestForUsersInfoList(myuid, sessionId);
				//获取群列表
				mService.sendRequestForClubList(myuid, sessionId);
				//查询离线消息
				mService.sendRequestForUnreadMsgCount(myuid, sessionId);
				getMyhead();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.e("xixi3", "RecentChatFragment.java onServiceDisconnected()");
			// With mService null, a pull-down stops right away and unBindIMService skips its work.
			mService = null;
		}
	};




	/**
	 * Binding is skipped while the activity is finishing.
	 */
	private void bindIMService() {
		Log.e("xixi3", "RecentChatFragment.java bindIMService() getActivity() = "+this+", isfinishing() = "+isFinishing());
		if (!isFinishing()) {
			Intent serviceIntent = new Intent(this, IMService.class);
			// BIND_AUTO_CREATE makes binding start the service if it is
			// not running. onResume calls this on every resume while a user is logged in.
			bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Only detaches the recent callback from the service; the actual unbindService call is made in
	 * onDestroy, and any exception here is printed and swallowed.
	 */
	private void unBindIMService() {
		Log.e("xixi3", "RecentChatFragment.java unBindIMService()");
		if (mService != null) {
			try {
				mService.removeRencentCallback();
				Log.e("xixi3", "RecentChatFragment.java unBindIMService() getActivity().unbindService(mServiceConnection)");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Shows a loading dialog and posts the own IM uid as frienduser and the requester as
	 * requestuser; both the error and the response callback close the dialog.
	 */
	private void friendcode(String friendid, final B_EMPLOYEE emp, final RequestAddFriendBean bean, final int position){
		DialogUtils.showLoadingDialog(this, "", true);
		String url = "http://app.example:8090/middleware/appinterface/friends/sure/status";
		String aaa = "";
		// Strips the FRIENDS suffix the same way as in onItemClick, for example u100FRIENDS
		// becomes u100.
		if(friendid.contains("FRIENDS")){
			aaa = friendid.substring(0, friendid.indexOf("FRIENDS"));
		}else{
			aaa = friendid;
		}
		OkHttpUtils.post()
				.url(url)
				.addParams("frienduser", IMSessionManager.getIMUid(this))
				.addParams("requestuser", aaa)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						DialogUtils.closeLoadingDialog();
						Toast.makeText(RecentChatFragment.this, e.getMessage(), Toast.LENGTH_SHORT).show();
						Log.e("xixi2", "friendcode() onError e = "+ e.getMessage());
					}

					@SuppressWarnings("static-access")
					@Override
					public void onResponse(String response, int id) {
						DialogUtils.closeLoadingDialog();
						Log.e("xixi2", "friendcode() onResponse response = "+ response);
						Gson gson = new Gson();
						// Updates the FRIENDS unread count for the tapped row before the response
						// is parsed and the screen opens.
						adapter.setFriendUnreadCount(position, "FRIENDS");
						// The response is parsed into RequestFriendStatus and its status is passed
						// to VerificationChatActivity with the employee's name, sex, username and
						// picture path.
						RequestFriendStatus friendStatus = gson.fromJson(response, RequestFriendStatus.class);
						Intent intent = new Intent(RecentChatFragment.this, VerificationChatActivity.class);
						intent.putExtra("name", emp.REALNAME);
						intent.putExtra("sex", emp.SEX);
						intent.putExtra("username", emp.USERNAME);
						intent.putExtra("status", friendStatus.status);
						intent.putExtra("headurl", emp.PICTUREPATH);
						if(bean!=null)intent.putExtra("randomcode", bean.randomcode);
						// The department is taken from the B_EMP_DEPT row for the employee's
						// USERID and is passed only when such a row exists.
						List<B_EMP_DEPT> depts = DataSupport.select("RELATION", "USERID")
								.where("USERID = ?", emp.USERID)
								.limit(1)
								.find(B_EMP_DEPT.class);
						if(depts.size()!=0)intent.putExtra("department", depts.get(0).RELATION);
						startActivity(intent);
					}
				});
	}

	/**
	 * Created on the thread that builds the activity, so its messages, including service callbacks
	 * and the refresh timeout, run there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ERRORMESSAGE_RECEIVED:
					Toast.makeText(RecentChatFragment.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case TELL_STOPREFRESH:
					converList.onPullDownRefreshComplete();
					break;
				case NOTIFYDATACHANGED:
					adapter.refresh();
					break;
			}
		}
	};


	/**
	 * Downloads the own avatar only when the user record has an avatar string that is not a
	 * default avatar and its file is not already on disk; the result is only logged.
	 */
	private void getMyhead() {
		String myUid = ContextLogonManager.get(this).getLoggedUser().getUid();
		ChatUserInfo user = ChatDBHelper.getInstant(this).getIMUserInfoByUid(myUid);
		if (user != null) {
			String avastars = user.getAvatarStr();
			if (avastars != null) {
				// A null result from getDefaultAvatarArray marks a custom avatar that may need
				// downloading.
				String[] urls = AvatarHelper.getDefaultAvatarArray(avastars);
				if (null == urls) {
					boolean fileisexist = AvatarHelper.checkCustomAvatarExists(avastars);
					if (!fileisexist) {
						String urll = AvatarHelper.getAvatarRemotePath(avastars);
						IMFileOperationCallback callback = new IMFileOperationCallback() {
							@Override
							public void onSuccess(String resultMsg) {
								Log.d("会话列表", "自己的头像下载成功");
							}

							@Override
							public void onProgress(int progress) {

							}

							@Override
							public void onPreExcute() {

							}

							@Override
							public void onError(String errMsg) {
								Log.d("会话列表", "自己的头像下载失败");
							}
						};
						IMAvatarDownloaderTask downloadTask = new IMAvatarDownloaderTask(this, urll, avastars);
						downloadTask.setOperationListener(callback);
						downloadTask.execute();

					}
				}
			}
		}
	}

	private void setNoRecnetView(){
		// The list is shown when the adapter has rows and hidden when it has none.
		int lenth = adapter.getCount();
		if(lenth > 0){
			converList.setVisibility(View.VISIBLE);
		}else{
			converList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The bar is hidden first, then checkNetWarn shows it again only when the network is down.
		ll_warn.setVisibility(View.GONE);
		checkNetWarn();
		// Re-registered on every resume; registerBoradcastReceiver drops any earlier receiver
		// first.
		registerBoradcastReceiver();
		
		Log.d(TAG, "onResume");
		// Binding happens only when the logged-in user has a non-empty uid.
		if(!TextUtils.isEmpty(ContextLogonManager.get(this).getLoggedUser().getUid())){
			bindIMService();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Observers and both receivers are removed before unbinding, so no callback can reach the
		// destroyed activity's views.
		mContentResolver.unregisterContentObserver(mChatObserver);
		mContentResolver.unregisterContentObserver(mChatClubObserver);
		localBroadcastManager.unregisterReceiver(localReceiver);
		if(null != imEventReceiver){
			unregisterReceiver(imEventReceiver);
			imEventReceiver = null;
		}
		Log.e("xixi3", "RecentChatFragment.java onPause() unBindIMService()");
		unBindIMService();
		try{
			if (null!=mServiceConnection) {
				unbindService(mServiceConnection);
			}
		}catch (Throwable r){
			//若没有绑定，直接ubbind会导致程序闪退
		}
	}
	
	@Override
	protected void onStop() {
		
		
		super.onStop();
	}
	
	/**
	 * Its Handler is created in onCreate, so change callbacks run on that thread.
	 */
	private class ChatClubObserver extends ContentObserver {

		public ChatClubObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			adapter.refresh();
		}
	}

	/**
	 * Passes mainHandler to ContentObserver, so it must be constructed only after onCreate has
	 * assigned that field.
	 */
	private class ChatConverObserver extends ContentObserver {

		public ChatConverObserver() {
			super(mainHandler);
		}

		@Override
		public void onChange(boolean selfChange) {
			adapter.refresh();
			Log.d("chatobserver", "selfChange" + selfChange);
		}
	}
	
	/**
	 * On connect the warning bar is hidden; on disconnect it is shown with a server message only
	 * if it was hidden, so an offline message already on screen is not replaced.
	 */
	private class ConnectingListener implements IMEventListener {
		@Override
		public void onIMConnect() {
			Log.i(TAG, "连接上服务器");
			if(ll_warn.getVisibility()==View.VISIBLE){
				ll_warn.setVisibility(View.GONE);
			}
		}

		@Override
		public void onIMDisconnect() {
			Log.i(TAG, "断开服务器");
			if(ll_warn.getVisibility()==View.GONE){
				ll_warn.setVisibility(View.VISIBLE);
				tv_warn.setText("服务器距离太远，无法连接");
			}
		}
	}
	
	private void registerBoradcastReceiver(){
		// a receiver from an earlier onResume would otherwise stay registered
		if(null != imEventReceiver){
			unregisterReceiver(imEventReceiver);
		}
		IntentFilter filter = new IntentFilter();
		// Both actions go to one IMEventReceiver wrapping a fresh ConnectingListener.
		filter.addAction("IM_onconnect");
		filter.addAction("IM_disconnect");
		imEventReceiver = new IMEventReceiver(new ConnectingListener());
		registerReceiver(imEventReceiver, filter);
	}
	
	/**
	 * Offline shows a clickable bar leading to network settings; online hides it and makes it
	 * unclickable.
	 */
	private void checkNetWarn(){
		if(!NetUtils.isNetworkAlive(this)){
			tv_warn.setText("世界上最遥远的距离是没有网，点击进入网络设置");
			ll_warn.setVisibility(View.VISIBLE);
			ll_warn.setClickable(true);
		}else{
			ll_warn.setVisibility(View.GONE);
			ll_warn.setClickable(false);
		}
	}
}

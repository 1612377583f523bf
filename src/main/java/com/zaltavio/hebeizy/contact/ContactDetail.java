/*
 * Shows a contact card for one employee read from the local B_EMPLOYEE table and offers call, SMS,
 * email, chat, favourite, save-to-phone and add or remove friend actions. onCreate works out the
 * user id from either a username extra or a serialized Employee, loads the matching row into
 * `user`, then setupView wires the widgets and loads the photo, and setupData fills the text rows
 * and shows or hides them by user type. A number picked for calling or texting is kept in tepTemp,
 * so that when a runtime permission must be requested first, the permission listener can resume
 * the same action by request code (100 call, 101 SMS, 102 write contacts). The IM service is bound
 * between onStart and onStop, and friend requests are sent through it.
 */
package com.zaltavio.hebeizy.contact;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.AppProtectLockSecurityActivity;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.DBBean.B_SHOUCANG;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.ImageActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.contact.adapter.DetailAdapter;
import com.zaltavio.hebeizy.email.MessageCompose;
import com.zaltavio.hebeizy.main.bean.RequestAddFriendBean;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.utils.PermisionQueryUtil;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * Activity behind the contact card; it is also the click listener for most rows and buttons, and
 * the item listener for the call or save action sheet.
 */
public class ContactDetail extends AppProtectLockSecurityActivity implements View.OnClickListener, OnItemClickListener {
	private final String TAG = ContactDetail.class.getSimpleName();
	//添加收藏
	private Button page_help;

	private MyCircleImageView photo;
	protected User getLoggedUser() {
		return ContextLogonManager.get(this).getLoggedUser();
	}
	public static final String EMPLOYEE_KEY = "employee";
	private static final String KEY_USERNAME = "username";
	private String emailaddress;
	private TextView mName;
	private TextView mDept;
	private TextView tvMorenDeptName;
	private TextView mPosition;
	private TextView mMobile;
	private TextView mTelephone;
	private TextView bgdhphone;
	private TextView mShortNumber;
	private TextView mEmail;
	private TextView loginWay;
	private LinearLayout emailView;
	private LinearLayout dept_station_Container;
	private LinearLayout mobileView;
	private LinearLayout telephoneView;
	private LinearLayout shortNumberView;
	private LinearLayout contact_position_view;
	private View contact_position_view_line;
	private LinearLayout contact_loginway;
	private Button shortCall;
	private Button shortSMS;
	private Button shortEmail;
	private LinearLayout bgdhView;
	private Button shortChat;
	private String tepTemp;
	private AlertView alertView_bddh;
	private Button page_back;
	private TextView page_title;
	/**
	 * Set in onCreate when a FriendsTable row's friendname equals userid; it picks the add-friend
	 * button label and whether a click sends an add request or a delete request.
	 */
	private boolean isFriend = false;

	private IMService mService;
	/**
	 * mService stays null until the bind completes, so code that uses it must check for null; on
	 * connect the IM connection is started if the service is not already connected.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((IMService.IMBinder) service).getService();
			if (!mService.isConnect()) {
				mService.connectIMServer(false);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
	/**
	 * Index of the most recent friend-request ChatMessage, kept so that "sendmsg" broadcasts can
	 * be matched against it by their "index" extra.
	 */
	private String addFriendIndex;
	private boolean isComingFromChatActivity = false;
	private boolean isComingFromSingleChat = false;

	private void bindIMService() {
		Intent serviceIntent = new Intent(this, IMService.class);
		bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private void unBindIMService() {
		// unbindService throws if this connection is not currently bound; catching it keeps onStop
		// from crashing in that case.
		try {
			unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private LocalBroadcastManager localBroadcastManager;
	private IntentFilter intentFilter;
	private BroadcastReceiver localReceiver;
	public Button savaContactNumber;
	public Button addFriend;
	public DetailAdapter dAdapter;
	private String userid;
	/**
	 * Back navigation reports RESULT_OK to the caller only when these two values differ.
	 */
	private int originalTag = 0;
	private int lastTag = 0;
	/**
	 * Source list for getData; each Employee in it adds one department/title entry.
	 */
	private List<Employee> moredp = new ArrayList<Employee>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail);
		// Two-item action sheet; onItemClick maps position 0 to calling and position 1 to saving
		// the contact into the phone's contacts.
		alertView_bddh = new AlertView("请选择", null, "取消", null,
				new String[] { "拨打电话", "添加到手机" }, this, AlertView.Style.ActionSheet, this).setCancelable(true);
		// All friend rows are loaded up front and scanned below, once userid is known.
		List<FriendsTable> friendsTables = DataSupport.findAll(FriendsTable.class);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		intentFilter = new IntentFilter();
		intentFilter.addAction("sendmsg");
		// Listens for local "sendmsg" broadcasts, compares their index with addFriendIndex, and
		// stays registered until onDestroy.
		localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String index = intent.getStringExtra("index");
				Log.e("xixi3", "ContactDetail.java onReceive index = "+index);
				if(index.equals(addFriendIndex)){

				}
			}
		};
		localBroadcastManager.registerReceiver(localReceiver,intentFilter);
		// start() supplies a username, while handAction supplies only a serialized Employee, so in
		// that case this is null or empty and the next line takes the uid from the Employee
		// instead.
		userid = getIntent().getExtras().getString(KEY_USERNAME);
		if (TextUtils.isEmpty(userid) && getIntent().hasExtra(EMPLOYEE_KEY))
			userid = ((Employee) getIntent().getSerializableExtra(EMPLOYEE_KEY)).getUid();
		// Linear scan over all friends; any matching row sets isFriend, and duplicate rows make no
		// difference.
		for(int i = 0;i<friendsTables.size();i++){
			if(friendsTables.get(i).friendname.equals(userid)){
				isFriend = true;
			}
		}
		Log.e("xixi3", "ContactDetail.java onCreate userid = "+userid);
		List<B_EMPLOYEE> employees = new ArrayList<B_EMPLOYEE>();
		// With an empty userid no query runs, employees stays empty and user stays null, and
		// setupData then disables the call and SMS controls.
		if(!TextUtils.isEmpty(userid)){
			employees = DataSupport.where("USERNAME = ?",userid).find(B_EMPLOYEE.class);
		}
		// Only the first matching employee row is used.
		if(employees.size()!=0)
			user = employees.get(0);
		// These flags must be read before setupView, which hides the friend button when the card
		// was opened from a single chat.
		isComingFromChatActivity = getIntent().getBooleanExtra(ISCOMEFORMCHAT, false);
		isComingFromSingleChat = getIntent().getBooleanExtra(ISCOMEFORMSINGLECHAT, false);
		setupView();
		setupData();
	}

	private void setupView() {
		page_back = (Button) findViewById(R.id.page_back);
		page_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tells the caller started through startActivityForResult that something changed,
				// then closes with a reversed slide animation.
				if(originalTag != lastTag) {
					setResult(RESULT_OK);
				}
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
		page_title = (TextView) findViewById(R.id.page_title);
		page_title.setText("名  片");
		//添加收藏
		page_help = (Button) findViewById(R.id.page_help);
		page_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favourite toggle keyed by user.USERID in B_SHOUCANG, where isShoucang "1" means
				// favourited; the icon is swapped first, then the row is updated or a new row is
				// inserted. It dereferences user, so it relies on user being set.
				List<B_SHOUCANG> shoucangs = DataSupport.where("USERID = ?",user.USERID).limit(1).find(B_SHOUCANG.class);
				B_SHOUCANG shoucang = null;
				if(shoucangs.size() != 0)
					shoucang = shoucangs.get(0);
				if(shoucang != null &&"1".equals(shoucang.isShoucang)) {
					//移除收藏
					page_help.setBackgroundResource(R.drawable.shoucang_icon);
					if(shoucang == null){
						shoucang = new B_SHOUCANG();
						shoucang.USERID = user.USERID;
						shoucang.isShoucang = "0";
						shoucang.save();
					}else{
						ContentValues values = new ContentValues();
						values.put("isShoucang","0");
						DataSupport.updateAll(B_SHOUCANG.class, values, "USERID" + " =?", user.USERID);
					}
					Toast.makeText(ContactDetail.this,"取消收藏",Toast.LENGTH_SHORT).show();
				}else {
					//添加收藏
					page_help.setBackgroundResource(R.drawable.yijingshoucang_icon);
					if (shoucang == null) {
						shoucang = new B_SHOUCANG();
						shoucang.USERID = user.USERID;
						shoucang.isShoucang = "1";
						shoucang.save();
					} else {
						ContentValues values = new ContentValues();
						values.put("isShoucang","1");
						DataSupport.updateAll(B_SHOUCANG.class, values, "USERID" + " =?", user.USERID);
					}
					Toast.makeText(ContactDetail.this, "已经收藏", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dept_station_Container = (LinearLayout) findViewById(R.id.ll_deptContainer);
		mobileView = (LinearLayout) findViewById(R.id.contact_mobile_view);
		shortNumberView = (LinearLayout) findViewById(R.id.contact_shortnumber_view);
		telephoneView = (LinearLayout) findViewById(R.id.contact_telephone_view);
		bgdhView = (LinearLayout) findViewById(R.id.contact_bgdh_view);
		emailView = (LinearLayout) findViewById(R.id.contact_email_view);
		mName = (TextView) findViewById(R.id.contact_name);
		tvMorenDeptName = (TextView) findViewById(R.id.contact_morendeptname);
		mPosition = (TextView) findViewById(R.id.contact_position);
		contact_position_view = (LinearLayout) findViewById(R.id.contact_position_view);
		contact_position_view_line = (View) findViewById(R.id.contact_position_view_line);
		mMobile = (TextView) findViewById(R.id.contact_mobile);
		loginWay=(TextView)findViewById(R.id.contact_loginway_tv);
		contact_loginway=(LinearLayout) findViewById(R.id.contact_loginway);

		mEmail = (TextView) findViewById(R.id.contact_email);
		mTelephone = (TextView) findViewById(R.id.contact_telephone);
		bgdhphone = (TextView) findViewById(R.id.contact_bgdh);
		mShortNumber = (TextView) findViewById(R.id.contact_shortnumber);
		mDept = (TextView) findViewById(R.id.contact_deptname);
		shortCall = (Button) findViewById(R.id.contact_shortcut_call);
		shortSMS = (Button) findViewById(R.id.contact_shortcut_sms);
		shortEmail = (Button) findViewById(R.id.contact_shortcut_email);
		shortChat = (Button) findViewById(R.id.contact_shortcut_chat);
		savaContactNumber = (Button) findViewById(R.id.contact_favour_tag);
		addFriend = (Button) findViewById(R.id.contact_addfriend);
		findViewById(R.id.add_layout);
		if(isFriend){
			addFriend.setText("删除好友");
		}else{
			addFriend.setText("添加好友");
		}
		// The friend button is hidden when viewing your own card or when the card was opened from
		// a single chat.
		String selfUid = ContextLogonManager.get(ContactDetail.this).getLoggedUser().getUid();
		if(isComingFromSingleChat || selfUid.equals(userid)){
			addFriend.setVisibility(View.GONE);
		}
		shortCall.setOnClickListener(this);
		shortSMS.setOnClickListener(this);
		shortEmail.setOnClickListener(this);
		shortChat.setOnClickListener(this);
		mobileView.setOnClickListener(this);
		shortNumberView.setOnClickListener(this);
		telephoneView.setOnClickListener(this);
		savaContactNumber.setOnClickListener(this);
		addFriend.setOnClickListener(this);
		photo=(MyCircleImageView)findViewById(R.id.contact_Man_photo);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full-size photo only when a picture path exists, passing the server
				// base joined with PICTUREPATH and the user's SEX.
				if(user!=null && user.PICTUREPATH!=null){
					String wmhUrl = "http://portal.example:8090/hbmiddleware/";
					String path=wmhUrl+ user.PICTUREPATH;
					Intent go=new Intent(ContactDetail.this,ImageActivity.class);
					go.putExtra("path",path);
					go.putExtra("sex",user.SEX);
					startActivity(go);
				}
			}
		});
		// Avatar choice: SEX "2" uses the female placeholder, except for the named assistant
		// account, which gets a fixed icon; every other value uses the male placeholder. The
		// remote image is loaded with Glide only when SHOWPICTURE is "1", with the placeholder
		// shown on a load error. Prefixing "" lets the check work whether SHOWPICTURE is a number
		// or a string; for example 1 becomes "1" and matches, while null becomes "null" and does
		// not.
		if(null!=user){
			String wmhUrl = "http://portal.example:8090/hbmiddleware/";
			String url = wmhUrl + user.PICTUREPATH;
			MyLogUtils.showLog("fjf", "图片  " + url);
			if ("2".equals(user.SEX)) {
				if ("微门户小秘书".equals(user.REALNAME)) {
					photo.setImageResource(R.drawable.xiaomishu_icon3);
				} else {
					if ("1" .equals(""+user.SHOWPICTURE))  {
						Glide.with(this).load(url).error(R.drawable.nvsheng_icon96).into(photo);
					} else {
						photo.setImageResource(R.drawable.nvsheng_icon96);
					}
				}
			} else {
				if ("1" .equals(""+user.SHOWPICTURE)) {
					Glide.with(this).load(url).error(R.drawable.nansheng_icon96).into(photo);
				} else {
					photo.setImageResource(R.drawable.nansheng_icon96);
				}
			}
		}
	}

	private void setupData() {
		// With no employee row, only the call, SMS and phone-number rows are disabled; chat,
		// email, favourite and save stay clickable.
		if (user == null) {
			shortCall.setEnabled(false);
			shortSMS.setEnabled(false);
			mobileView.setEnabled(false);
			shortNumberView.setEnabled(false);
			telephoneView.setEnabled(false);
			return;
		}
		boolean isLingshouhu = false;
		// USERTYPE 2 switches the card to the store layout: the store name replaces the
		// department, and the position, login-way and email rows are hidden.
		if (2 ==user.USERTYPE) {
			isLingshouhu = true;
		}
		String name = user.REALNAME;
		mName.setText(name);
		mName.getPaint().setFakeBoldText(true);
		if (!isLingshouhu) {
			// Sets the favourite icon from the stored flag, so that it matches the state the
			// toggle in setupView will flip.
			List<B_SHOUCANG> shoucangs = DataSupport.where("USERID = ?",user.USERID).limit(1).find(B_SHOUCANG.class);
			B_SHOUCANG shoucang = null;
			if(shoucangs.size() != 0)
				shoucang = shoucangs.get(0);
			//添加收藏
			page_help.setVisibility(View.VISIBLE);
			if(shoucang != null && "1".equals(shoucang.isShoucang))
				page_help.setBackgroundResource(R.drawable.yijingshoucang_icon);
			else
				page_help.setBackgroundResource(R.drawable.shoucang_icon);

			// Only the first B_EMP_DEPT row for this user is read, and only three columns are
			// selected; its RELATION is shown as the default department when it has text.
			List<B_EMP_DEPT> emp_depts = DataSupport.select("RELATION","TYPE","USERID").where("USERID = ?",user.USERID).limit(1).find(B_EMP_DEPT.class);
			String bumeng = null;
			if(emp_depts.size() != 0)
				bumeng = emp_depts.get(0).RELATION;

			if(StringUtils.hasText(bumeng)){
				tvMorenDeptName.setVisibility(View.VISIBLE);
				tvMorenDeptName.setText(bumeng);
			}
			contact_loginway.setVisibility(View.VISIBLE);
			String loginWayText="";
			// IDET "COMMON" shows the ordinary-user label; any other value, including null, shows
			// the CA-user label.
			if("COMMON".equals(user.IDET)){
				loginWayText="普通用户";
			}else{
				loginWayText="CA用户";
			}
			loginWay.setText(loginWayText);
			contact_position_view.setVisibility(View.VISIBLE);
			contact_position_view_line.setVisibility(View.VISIBLE);

			mPosition.setText(user.POSITIONNAME);
			emailView.setVisibility(View.VISIBLE);
			mEmail.setText(user.EMAIL);
			shortEmail.setVisibility(View.VISIBLE);
		} else {
			contact_position_view.setVisibility(View.GONE);
			contact_position_view_line.setVisibility(View.GONE);
			contact_loginway.setVisibility(View.GONE);
			if(StringUtils.hasText(user.STORENAME)){
				tvMorenDeptName.setVisibility(View.VISIBLE);
				tvMorenDeptName.setText(user.STORENAME);
			}

			emailView.setVisibility(View.GONE);
			shortEmail.setVisibility(View.GONE);

		}

		// The mobile number is displayed only when PermisionQueryUtil allows it for this
		// POSITIONID; the call and SMS actions read user.MOBILE directly, not this view.
		if (PermisionQueryUtil.checkPosisionPermision(this, user.POSITIONID)) {
			mMobile.setText(user.MOBILE);
		}
		if (!TextUtils.isEmpty(user.TELEPHONE)) {
			mTelephone.setText(user.TELEPHONE);
		}
		// SHORTCODE is shown unless it is empty or the literal two-quote string "''".
		if(!TextUtils.isEmpty(user.SHORTCODE) && !"''".equals(user.SHORTCODE)) {
			bgdhphone.setText(user.SHORTCODE);
		}

		if (!StringUtils.hasText(user.MOBILE)) {
		}
		if (!StringUtils.hasText(user.TELEPHONE)) {
		}
		// Only the short-number row is disabled for a missing value; that row dials whatever text
		// mShortNumber holds.
		if (!StringUtils.hasText(user.SHORTCODE)) {
			shortNumberView.setEnabled(false);
		}
	}
	/**
	 * Employee row shown on the card; it is null when no B_EMPLOYEE row matched the user id.
	 */
	private B_EMPLOYEE user;
	public static final String ISCOMEFORMCHAT = "isComeFromChat";
	public static final String ISCOMEFORMSINGLECHAT = "isComingFromSingleChat";

	@Override
	protected void onStart(){
		// Binding in onStart pairs with unbinding in onStop, so the service is held only while the
		// card is visible.
		bindIMService();
		super.onStart();
	}

	@Override
	protected void onStop(){
		unBindIMService();
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		// Matches the registration made in onCreate.
		localBroadcastManager.unregisterReceiver(localReceiver);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.contact_shortcut_call:
				// Needs at least one of mobile or telephone; callPhone then prefers the mobile
				// number.
				if(TextUtils.isEmpty(user.MOBILE) && TextUtils.isEmpty(user.TELEPHONE)) {
					MyLogUtils.showToas(SmartFront.applicationContext,"此用户没有联系方式!");
				} else {
					callPhone();
				}
				break;
			case R.id.contact_shortcut_sms:
				// SMS always uses MOBILE; it is kept in tepTemp so that request 101 can resume
				// with the same number after the permission is granted.
				tepTemp = user.MOBILE;
				if(AndPermission.hasPermission(this, Manifest.permission.SEND_SMS)){
					startSMSAction(tepTemp,ContactDetail.this);
				} else {
					AndPermission.with(this)
							.requestCode(101)
							.permission(Manifest.permission.SEND_SMS)
							.send();
				}
				break;
			case R.id.contact_shortcut_chat:
				// Opens a one-to-one chat with userid; the display name is null when no employee
				// row was found.
				Intent chatIntent = new Intent(this,ChatActivity.class);
				chatIntent.putExtra("oppositeUid", userid);
				Log.e("xixi3", "ContactDetail.java case R.id.contact_shortcut_chat userid = "+userid);
				chatIntent.putExtra("oppositeName", user != null ? user.REALNAME : null);
				chatIntent.putExtra("chatType", ChatMessage.ChatType.Chat.getDes());
				if(isComingFromChatActivity)
					startActivity(chatIntent);
				else
					startActivity(chatIntent);
				break;
			case R.id.contact_shortcut_email:
				// Email needs the contact's EMAIL and also the logged-in user's stored mail
				// address and password, then opens the in-app composer through startEmailAction.
				if(user == null || user.EMAIL == null){
					Toast.makeText(ContactDetail.this, "对不起，对方没有设置邮箱地址！", Toast.LENGTH_SHORT).show();
				}else{
					String address = ContextLogonManager.get(this).getEmailaddress();
					String password = ContextLogonManager.get(this).getEmailpassword();
					if(!TextUtils.isEmpty(address) && !TextUtils.isEmpty(password)){
						String email = user.EMAIL;
						startEmailAction(email, user.REALNAME, this);
					}else{
						Toast.makeText(CacheUtil.context, "请先在OA注册邮箱", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.contact_mobile_view:
				// Each phone row confirms before dialing; tepTemp is read only when "确定" is
				// pressed, and it is reused if CALL_PHONE must be requested first (request 100).
				tepTemp = user.MOBILE;
				if(TextUtils.isEmpty(StringUtils.trim(tepTemp))){
					Toast.makeText(CacheUtil.context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
					return;
				}
				new AlertDialog.Builder(this).setMessage("确定拨打此电话吗？").setNegativeButton("取消",
						null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(AndPermission.hasPermission(ContactDetail.this, Manifest.permission.CALL_PHONE)){
							startCallAction(tepTemp,ContactDetail.this);
						} else {
							AndPermission.with(ContactDetail.this)
									.requestCode(100)
									.permission(Manifest.permission.CALL_PHONE)
									.send();
						}
					}
				}).show();
				break;
			case R.id.contact_shortnumber_view:
				// The short-number row dials the displayed text, trimmed, rather than a field of
				// user.
				tepTemp = mShortNumber.getText().toString();
				tepTemp = StringUtils.trim(tepTemp);
				if(TextUtils.isEmpty(StringUtils.trim(tepTemp))){
					Toast.makeText(CacheUtil.context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
					return;
				}
				new AlertDialog.Builder(this).setMessage("确定拨打此电话吗？").setNegativeButton("取消",
						null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(AndPermission.hasPermission(ContactDetail.this, Manifest.permission.CALL_PHONE)){
							startCallAction(tepTemp,ContactDetail.this);
						} else {
							AndPermission.with(ContactDetail.this)
									.requestCode(100)
									.permission(Manifest.permission.CALL_PHONE)
									.send();
						}
					}
				}).show();

				break;
			case R.id.contact_telephone_view:
				tepTemp = user.TELEPHONE;
				if(TextUtils.isEmpty(StringUtils.trim(tepTemp))){
					Toast.makeText(CacheUtil.context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
					return;
				}
				new AlertDialog.Builder(this).setMessage("确定拨打此电话吗？").setNegativeButton("取消",
						null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(AndPermission.hasPermission(ContactDetail.this, Manifest.permission.CALL_PHONE)){
							startCallAction(tepTemp,ContactDetail.this);
						} else {
							AndPermission.with(ContactDetail.this)
									.requestCode(100)
									.permission(Manifest.permission.CALL_PHONE)
									.send();
						}
					}
				}).show();

				break;
			case R.id.contact_favour_tag:
				// Saving to the phone's contacts needs WRITE_CONTACTS; without it, request 102 is
				// sent and the listener resumes the save once the permission is granted.
				if(AndPermission.hasPermission(this, Manifest.permission.WRITE_CONTACTS)){
					savePhoneToLocal(ContactDetail.this, user);
				} else {
					AndPermission.with(this)
							.requestCode(102)
							.permission(Manifest.permission.WRITE_CONTACTS)
							.send();
				}
				break;
			case R.id.contact_addfriend:
				// The same button adds or removes the friend, depending on isFriend.
				if(!isFriend)
					sendAddFriend();
				else
					sendDelFriend();
				break;
			default:
				break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Routes the system callback into listener by checking the permissions again, not by
		// reading grantResults, so the listener sees success only if every requested permission is
		// now held.
		if (AndPermission.hasPermission(this, permissions)) listener.onSucceed(requestCode, Arrays.asList(permissions)); else listener.onFailed(requestCode, Arrays.asList(permissions));
	}

	private PermissionListener listener = new PermissionListener() {
		@Override
		public void onSucceed(int requestCode, List<String> grantedPermissions) {
			// Resumes the action that triggered the request, using the number already stored in
			// tepTemp by the click that asked for it.
			if (requestCode == 100) {
				startCallAction(tepTemp,ContactDetail.this);
			} else if (requestCode == 101) {
				startSMSAction(tepTemp,ContactDetail.this);
			} else if (requestCode == 102) {
				savePhoneToLocal(ContactDetail.this, user);
			}
		}
		@Override
		public void onFailed(int requestCode, List<String> deniedPermissions) {
			// The settings dialog appears only when the user has denied permanently; an ordinary
			// denial does nothing.
			if (AndPermission.hasAlwaysDeniedPermission(ContactDetail.this, deniedPermissions)) {
				AndPermission.defaultSettingDialog(ContactDetail.this, 300).show();
			}
		}
	};


	private void sendDelFriend() {
		// Posts requestuser and frienduser to the server. On any response, whatever its body, the
		// local FriendsTable rows for userid are deleted and the button label is reset; on an
		// error only a log line is written and local state is left as it was.
		String URL = "http://portal.example:8090/hbmiddleware/appinterface/friends/del";
		OkHttpUtils.post().url(URL).addParams("requestuser",ContextLogonManager.get(this).getLoggedUser().getUid()).
				addParams("frienduser",userid).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Log.e("xixi3", "sendDelFriend onError e = "+e.getMessage());
			}

			@Override
			public void onResponse(String response, int id) {
				Log.e("xixi3", "sendDelFriend onResponse response = "+response);
				DataSupport.deleteAll(FriendsTable.class,"friendname = ?",userid);
				Toast.makeText(ContactDetail.this,"删除成功",Toast.LENGTH_SHORT).show();
				isFriend = false;
				if(isFriend){
					addFriend.setText("删除好友");
				}else{
					addFriend.setText("添加好友");
				}
			}
		});
	}
	private void sendAddFriend() {
		// Sends the friend request as IM message type "5" whose body is JSON with both uids and a
		// fresh random UUID as randomcode. The message index is kept for the broadcast receiver.
		// If the service is not bound yet, nothing is sent and no toast is shown; isFriend is not
		// changed here.
		Gson gson = new Gson();
		RequestAddFriendBean friendBean = new RequestAddFriendBean();
		friendBean.frienduser = userid;
		friendBean.requestuser = ContextLogonManager.get(this).getLoggedUser().getUid();
		friendBean.randomcode = UUID.randomUUID().toString();
		Log.e("xixi3", "IMChatParket.java requestFriendJson = "+gson.toJson(friendBean));
		ChatMessage chatMessage = ChatMessage.createTxtMsg(IMSessionManager.getIMSession(this), ContextLogonManager.get(this).getLoggedUser().getUid(), userid,
				gson.toJson(friendBean), "5", 0);
		addFriendIndex = String.valueOf(chatMessage.getIndex());
		if (mService != null) {
			mService.imSendMessage(chatMessage);
			Toast.makeText(this,"好友请求已发送",Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Dials directly with ACTION_CALL, so callers must hold CALL_PHONE first; an empty number
	 * shows a toast, and a failure to start the call activity shows a no-call-feature toast.
	 */
	public static void startCallAction(String tel,Context context){
		if(TextUtils.isEmpty(tel)){
			Toast.makeText(context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent callIntent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		try {
			context.startActivity(callIntent);
		} catch (Exception e) {
			Toast.makeText(context, "该设备没有通话功能", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the ItemChoseDialog started by phoneOptions: SOURCEID 0 dials the displayed
		// mobile and any other id saves the contact; a missing extra defaults to 0, which dials.
		if(resultCode == RESULT_OK) {
			if(data != null) {
				int id = data.getIntExtra(ItemChoseDialog.SOURCEID, 0);
				if(id == 0) {
					startCallAction(StringUtils.trim(mMobile.getText().toString()),this);
				} else {
					savePhoneToLocal(getApplicationContext(),user);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	private void phoneOptions() {
		// Passes the resource id of the telephone options array for the dialog to list.
		Intent intent = new Intent(this,ItemChoseDialog.class);
		intent.putExtra(ItemChoseDialog.SOURCEID, R.array.telephone_options);
		startActivityForResult(intent, 1);
	}
	public void savePhoneToLocal(Context context,B_EMPLOYEE employee) {
		// Needs a mobile or a telephone number. Any existing phone contact with the same display
		// name is deleted first, so saving twice does not create duplicates; then a raw contact,
		// its structured name, a mobile row (TYPE_MOBILE) and a telephone row (TYPE_WORK) are
		// inserted. Each phone row is added only when the matching field of user is non-null.
		if(TextUtils.isEmpty(employee.MOBILE) && TextUtils.isEmpty(employee.TELEPHONE)){
			MyLogUtils.showToas(SmartFront.applicationContext,"此用户没有联系方式!");
		} else {
			try {
			testDelete(employee.REALNAME);
			// 插入手机联系人
			ContentValues values = new ContentValues();
			// Inserting empty values creates a raw contact in the default account; its id from
			// parseId links every data row inserted below.
			Uri rawContactUri = context.getContentResolver().insert(RawContacts.CONTENT_URI, values);
			long rawContactId = ContentUris.parseId(rawContactUri);
			values.clear();
			values.put(StructuredName.RAW_CONTACT_ID, rawContactId);
			values.put(StructuredName.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
			values.put(StructuredName.GIVEN_NAME, employee.REALNAME);
			context.getContentResolver().insert(Data.CONTENT_URI, values);
			if(user.MOBILE!=null){
				values.clear();
				values.put(Data.RAW_CONTACT_ID,rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, employee.MOBILE);
				values.put(Phone.TYPE, Phone.TYPE_MOBILE);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			if(user.TELEPHONE!=null){
				values.clear();
				values.put(Data.RAW_CONTACT_ID,rawContactId);
				values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
				values.put(Phone.NUMBER, employee.TELEPHONE);
				values.put(Phone.TYPE, Phone.TYPE_WORK);
				context.getContentResolver().insert(Data.CONTENT_URI, values);
			}
			Toast.makeText(context, "保存联系人到本地成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "保存联系人到本地失败", Toast.LENGTH_SHORT).show();
		}
		}
	}
	/**
	 * ACTION_SENDTO with an smsto: URI only opens a composer addressed to the number; nothing is
	 * sent without the user.
	 */
	public static void startSMSAction(String tel, Context context) {
		if(TextUtils.isEmpty(tel)){
			Toast.makeText(context, "该用户没有录入电话号码，无法发送短信", Toast.LENGTH_SHORT).show();
		} else {
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
			try {
				context.startActivity(smsIntent);
			} catch (Exception e) {
				Toast.makeText(context, "该设备没有短信功能", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public static void startEmailAction(String email ,String name ,Context context) {
		// Builds a mailto with a display name, for example name N and email E give mailto:"N" <E>;
		// the explicit MessageCompose component means only the in-app composer handles it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + "\"" + name + "\" <" + email + ">"), context, MessageCompose.class);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "该设备没有邮件功能", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * context must be an Activity, because it is cast. It starts with request code 0 so the caller
	 * gets RESULT_OK when the card reports a change. When the caller is hosted in a TabActivity,
	 * the slide transition is set on that parent instead.
	 */
	public static void handAction(Context context,Employee employee) {
		Intent intent = new Intent(context,ContactDetail.class);
		Bundle otData = new Bundle();
		otData.putSerializable(EMPLOYEE_KEY, employee);
		intent.putExtras(otData);
		((Activity) context).startActivityForResult(intent, 0);
		Activity parent = ((Activity) context).getParent();
		if (parent==null||!(parent instanceof TabActivity)) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			parent.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	/**
	 * Same as the two-argument form, and it also passes the chat-origin flags read in onCreate.
	 */
	public static void handAction(Context context,Employee employee,boolean isComefromChat, boolean isComefromSingleChat){
		Intent intent = new Intent(context,ContactDetail.class);
		Bundle otData = new Bundle();
		otData.putSerializable(EMPLOYEE_KEY, employee);
		intent.putExtras(otData);
		intent.putExtra(ISCOMEFORMCHAT, isComefromChat);
		intent.putExtra(ISCOMEFORMSINGLECHAT, isComefromSingleChat);
		((Activity) context).startActivityForResult(intent, 0);
		Activity parent = ((Activity) context).getParent();
		if (parent==null||!(parent instanceof TabActivity)) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} else {
			parent.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * Opens by username, with no result code and no custom transition.
	 */
	public static void start(Context context, String username) {
		Intent starter = new Intent(context, ContactDetail.class);
		starter.putExtra(KEY_USERNAME, username);
		context.startActivity(starter);
	}


	/**
	 * Builds one row map per moredp entry, holding the position icon and a label. The label
	 * accumulates "dept/title," across entries, and an entry with an empty title replaces it with
	 * just its department: entries (A,X) then (B,"") give "A/X," and then "B".
	 */
	public List<Map<String,Object>> getData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String dname = user.REALNAME;
		String strName = "";
		for(int i=0;i<moredp.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			Employee emp = moredp.get(i);
			String dpName = emp.getDpName();
			String tName = emp.gettName();
			if(!tName.equals("")){
				strName = strName + dpName + "/" + tName + ",";
			} else {
				strName = dpName;
			}
			map.put("position_pic", R.drawable.contact_position);
			map.put("contact_morework", strName);
			list.add(map);
		}
		return list;
	}


	@Override
	public void onItemClick(Object o, int position) {
		// Positions follow the order of the action-sheet items built in onCreate.
		if(position == 0) {
			callPhone();
		} else if(position == 1) {
			if(AndPermission.hasPermission(this, Manifest.permission.WRITE_CONTACTS)){
				savePhoneToLocal(ContactDetail.this, user);
			} else {
				AndPermission.with(this)
						.requestCode(102)
						.permission(Manifest.permission.WRITE_CONTACTS)
						.send();
			}
		}
	}

	private void callPhone() {
		// Prefers MOBILE and falls back to TELEPHONE only when the mobile is empty; when both are
		// empty nothing happens.
		if(!TextUtils.isEmpty(user.MOBILE)){
		tepTemp = user.MOBILE;
		if(TextUtils.isEmpty(StringUtils.trim(tepTemp))){
			Toast.makeText(CacheUtil.context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this).setMessage("确定拨打此电话吗？").setNegativeButton("取消",
				null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(AndPermission.hasPermission(ContactDetail.this, Manifest.permission.CALL_PHONE)){
					startCallAction(tepTemp,ContactDetail.this);
				} else {
					AndPermission.with(ContactDetail.this)
							.requestCode(100)
							.permission(Manifest.permission.CALL_PHONE)
							.send();
				}
			}
		}).show();
	} else if(!TextUtils.isEmpty(user.TELEPHONE)){
			tepTemp = user.TELEPHONE;
			if(TextUtils.isEmpty(StringUtils.trim(tepTemp))){
				Toast.makeText(CacheUtil.context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
				return;
			}
			new AlertDialog.Builder(this).setMessage("确定拨打此电话吗？").setNegativeButton("取消",
					null).setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(AndPermission.hasPermission(ContactDetail.this, Manifest.permission.CALL_PHONE)){
						startCallAction(tepTemp,ContactDetail.this);
					} else {
						AndPermission.with(ContactDetail.this)
								.requestCode(100)
								.permission(Manifest.permission.CALL_PHONE)
								.send();
					}
				}
			}).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets RESULT_OK before any other handling so that a changed state is reported even when
		// the key is passed on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK && originalTag != lastTag) {
			setResult(RESULT_OK);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// A showing action sheet is dismissed instead of leaving the screen, and super is not
			// called for that press.
			if (alertView_bddh != null && alertView_bddh.isShowing()) {
				alertView_bddh.dismiss();
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



	/**
	 * Looks up raw contacts by display_name through CacheUtil.context's resolver. When any exist,
	 * all raw contacts with that name are deleted, but data rows are deleted only for the first id
	 * found.
	 */
	public void testDelete(String name) throws Exception {
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver =CacheUtil.context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { "_id" }, "display_name=?", new String[] { name }, null);
		if (cursor.moveToFirst()) {
			int id=cursor.getInt(0);
			resolver.delete(uri, "display_name=?", new String[] { name });
			uri=Uri.parse("content://com.android.contacts/data");
			resolver.delete(uri,"raw_contact_id=?",new String[]{""+id});
		}
	}
}

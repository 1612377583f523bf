/*
 * Builds one level of an organization contact tree as a scrolling list. A company level shows
 * staff from its default departments, then its top-level departments. A department level shows its
 * staff sorted by SORT, then its child departments. getInstance records the target in static
 * fields and the arguments bundle; onCreate reads them back and runs inCompany or inDepartment,
 * which query LitePal tables, fill viewDatas and install an adapter. Department taps push a deeper
 * MyFragment onto the back stack; user taps open personal or contact screens, and a long-press
 * opens a ChooseDialog for calling, texting, chatting or changing friendship.
 */
package com.zaltavio.hebeizy.contact.CombView;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_DEPARTMENT;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.app.ChangePersonalInfo;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.main.bean.RequestAddFriendBean;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.utils.PermisionQueryUtil;
import com.zaltavio.hebeizy.view.ChooseDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;
import com.zaltavio.hebeizy.view.MyCircleImageView;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class MyFragment extends ListFragment {
	
	private ChooseDialog chooseDialog;
	/**
	 * Static, so every instance shares it. The long-press handler sets it while scanning
	 * FriendsTable, passes it to ChooseDialog, then resets it to false.
	 */
	private static boolean isFriend = false;
	/**
	 * Static so that a department level built later by getInstance still sees the company id set
	 * when the company level was built. inDepartment filters by both incompanyid and
	 * indepartmentid.
	 */
	private static String incompanyid;
	private static String incompanyname;
	private static String indepartmentid;
	private static String indepartmentname;
	/**
	 * Either "company" or "department" picks the loader in onCreate. Any other value loads
	 * nothing, leaving the list without an adapter.
	 */
	private static String intype;
	private FragmentManager mFragmentManager;
	/**
	 * Employees gathered by inDepartment before sorting. onCreate creates or clears it, so
	 * inDepartment must run once per onCreate to avoid repeated rows.
	 */
	private List<B_EMPLOYEE> sortEmployee;
	/**
	 * Filled from the KEY_LEVEL argument, which callers set to the clicked row position; defaults
	 * to 1 when there are no arguments.
	 */
	private int mLevel;

    private static final String KEY_LEVEL = "level";
    
    /**
     * Row models behind both adapters. Each map has "id", "type" ("user" or "department") and
     * "name", and user rows add contact fields. onListItemClick indexes it by position, so its
     * order must match the adapter.
     */
    private List<Map<String, String>> viewDatas = new ArrayList<Map<String, String>>();
    public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE_ADD = 2;
	public static final int RESULT_CODE_DELETE = 3;
	
	/**
	 * Department rows cycle through these five icons by position % 5. For example, row 7 uses
	 * index 2.
	 */
	private int[] departmentImage = new int[] { R.drawable.gongsitubiao_icon,
			R.drawable.guanlizhongxin_icon, R.drawable.jishuzhongxin_icon,
			R.drawable.shangwuzhongxin_icon, R.drawable.caigouzhongxin_icon };
	
	
    /**
     * A "company" call updates only the company pair and a "department" call only the department
     * pair, so the other pair keeps its value from earlier calls. All five values are then copied
     * into the bundle. For example, after a company call with C1, getInstance(3, "department",
     * "D1", "Sales") gives arguments with incompanyid C1 and indepartmentid D1.
     */
    public static MyFragment getInstance(int level,String type,String id,String name) {
    	
        MyFragment frag = new MyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LEVEL, level);
        frag.setArguments(bundle);
        if ("company".equals(type)) {
        	incompanyid=id;
        	incompanyname=name;
        }
        if ("department".equals(type)) {
        	indepartmentid=id;
        	indepartmentname=name;
        }
        intype=type;
        // These puts run after setArguments but go into the same Bundle object the fragment holds,
        // so onCreate still sees them.
        bundle.putString("incompanyid", incompanyid);
        bundle.putString("incompanyname", incompanyname);
        bundle.putString("indepartmentid", indepartmentid);
        bundle.putString("indepartmentname", indepartmentname);
        bundle.putString("intype", intype);
        Log.e("xixi3", "MyFragment.java"+" id = " +id+", name = "+name+", type = "+type);
        return frag;
    }
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the host activity, so a level change replaces frag_container in the
        // activity's own fragment manager.
        mFragmentManager=getActivity().getSupportFragmentManager();
        if(null==sortEmployee)sortEmployee = new ArrayList<>();
        else sortEmployee.clear();
        mLevel = 1;
        // Each key falls back to the current static value when absent. When the bundle holds a
        // key, its value wins, even over statics since overwritten by another level.
        if (getArguments() != null) {
            mLevel = getArguments().getInt(KEY_LEVEL, 1);
            incompanyid = getArguments().getString("incompanyid", incompanyid);
            incompanyname = getArguments().getString("incompanyname", incompanyname);
            indepartmentid = getArguments().getString("indepartmentid", indepartmentid);
            indepartmentname = getArguments().getString("indepartmentname", indepartmentname);
            intype = getArguments().getString("intype", intype);
        }
        // 显示列表内容
        if("company".equals(intype))inCompany();
        // Only one loader runs. Each one clears viewDatas before refilling it and sets a fresh
        // list adapter.
        if("department".equals(intype))inDepartment();
    }
    /**
     * Top-level departments of incompanyid (PARENTID null) are split by ISDEFAULT. Those with "1"
     * contribute their linked staff as user rows; those with "0" appear as department rows after
     * all users. Both sets are ordered by SORT.
     */
    private void inCompany() {
    	List<B_DEPARTMENT> departmentList = DataSupport.select("COMPANYID", "PARENTID", "DEPARTMENTNAME", "DEPARTMENTID").where("COMPANYID = ? and PARENTID IS NULL and ISDEFAULT = ?", incompanyid, "0").order("SORT asc").find(B_DEPARTMENT.class);
		List<B_DEPARTMENT> defaultDPList = DataSupport.select("COMPANYID", "PARENTID", "DEPARTMENTNAME", "DEPARTMENTID").where("COMPANYID = ? and PARENTID IS NULL and ISDEFAULT = ?", incompanyid, "1").order("SORT asc").find(B_DEPARTMENT.class);
		// Declared outside both loops, so a user row carries the last RELATION seen for TYPE "0"
		// or "1" among all links walked so far. That link may belong to an earlier user.
		String defaultdepartment = "";
		String parttimedepartment = "";
		viewDatas.clear();	
			for (int i = 0; i < defaultDPList.size(); i++) {
				B_DEPARTMENT department = defaultDPList.get(i);
				// Every employee link of this default department; each link leads to one
				// B_EMPLOYEE lookup.
				List<B_EMP_DEPT> emp_depts = DataSupport.select("USERID", "TYPE", "RELATION").where("DEPARTMENTID = ?", department.DEPARTMENTID).find(B_EMP_DEPT.class);
				for (int j = 0; j < emp_depts.size(); j++) {
					B_EMP_DEPT emp_dept = emp_depts.get(j);
					if("0".equals(emp_dept.TYPE))defaultdepartment = emp_dept.RELATION;
					if("1".equals(emp_dept.TYPE))parttimedepartment = emp_dept.RELATION;
					List<B_EMPLOYEE> defaultusers = DataSupport.where("USERID = ?", emp_dept.USERID).limit(1).find(B_EMPLOYEE.class);
					// A link whose USERID has no B_EMPLOYEE row produces no list row.
					if (defaultusers.size() == 0)
						continue;
					B_EMPLOYEE employee = defaultusers.get(0);
					Map<String, String> usermap = new HashMap<String, String>();
					usermap.put("id", employee.USERID);
					usermap.put("type", "user");
					usermap.put("name", employee.REALNAME);
					usermap.put("username", employee.USERNAME);
					usermap.put("positionId", employee.POSITIONID);
					// SHOWPICTURE is stored as text so getView can compare it with "1".
					usermap.put("SHOWPICTURE", Integer.toString(employee.SHOWPICTURE));
					usermap.put("headurl", employee.PICTUREPATH);
					usermap.put("sex", employee.SEX);
					usermap.put("telephone", employee.TELEPHONE);
					usermap.put("mobile", employee.MOBILE);
					usermap.put("email", employee.EMAIL);
					usermap.put("positionname", employee.POSITIONNAME);
					usermap.put("state", employee.STATE);
					usermap.put("defaultdepartment", defaultdepartment);
					usermap.put("parttimedepartment", parttimedepartment);
					viewDatas.add(usermap);
				}
			}
		// Department rows are appended after every user row, so users are listed first.
		for (int i = 0; i < departmentList.size(); i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", departmentList.get(i).DEPARTMENTID);
			map.put("type", "department");
			map.put("name", departmentList.get(i).DEPARTMENTNAME);
			viewDatas.add(map);
		}
		// super.getView inflates contact_personnel_list and fills personnel_name with the map's
		// toString. tv.setText then replaces that text with the name.
		ArrayAdapter<Map<String, String>> arrayAdapter = new ArrayAdapter<Map<String, String>>(
				getActivity(), R.layout.contact_personnel_list,
				R.id.personnel_name, viewDatas) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final Map<String, String> map = getItem(position);
				getActivity().getPackageManager();
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view
						.findViewById(R.id.personnel_name);
				ImageView depIcon = (ImageView) view
						.findViewById(R.id.icon);
				final String name = map.get("name");
				final String type = map.get("type");
				final String idxx = map.get("id");
				tv.setText(name);
				final String userName = map.get("username");
				final String mobile = map.get("mobile");
				MyCircleImageView imageView = (MyCircleImageView) view
						.findViewById(R.id.personnel_icon);
				// Cancels any Glide load still pending on a recycled view, so a previous row's
				// avatar cannot land on this row.
				Glide.clear(imageView);
				LinearLayout linlayout = (LinearLayout) view
						.findViewById(R.id.linlayout);
				// For a user row, a username equal to the logged-in uid opens ChangePersonalInfo,
				// and any other user opens ContactDetail. Any other row pushes a deeper MyFragment
				// with the row name as breadcrumb.
				linlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if ("user".equals(type)) {
							if (userName.equals(ContextLogonManager.get(
									getContext()).getLoggedUser().getUid())) {
								// 跳转到我的界面
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										ChangePersonalInfo.class);
								getActivity().startActivity(intent);
							} else 
							{
								ContactDetail.start(getActivity(), userName);
							}
						} else {
							FragmentTransaction ft=mFragmentManager.beginTransaction();
							ft.setBreadCrumbTitle(name);
			        		// Passing the row's type and id makes the new level run inDepartment
			        		// with idxx as the parent department. incompanyid keeps the value
			        		// stored at the company level.
			        		ft.replace(R.id.frag_container,MyFragment.getInstance(position,type,idxx,name));
			        		ft.addToBackStack(null);
			        		// commitAllowingStateLoss lets the replacement proceed even after the
			        		// activity has saved its state. The change may then be missing after a
			        		// restore.
			        		ft.commitAllowingStateLoss();
						}

					}
				});
				TextView telphone = (TextView) view
						.findViewById(R.id.personnel_telp);
				// Tapping the number checks the position permission first, then the CALL_PHONE
				// runtime permission. Without CALL_PHONE, only a request with code 100 is sent and
				// no call starts on this tap.
				telphone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						if (!PermisionQueryUtil.checkPosisionPermision(
								getActivity(), map.get("positionId"))) {
							Toast.makeText(getActivity(),
									"对不起，您没权限！", Toast.LENGTH_SHORT)
									.show();
						} else {
								if (AndPermission.hasPermission(getActivity(),
										Manifest.permission.CALL_PHONE)) {
									// 有权限，直接拨打
									ContactDetail.startCallAction(
											StringUtils.trim(mobile),
											getActivity());
								} else {
									// 申请权限。
									AndPermission.with(getActivity())
											.requestCode(100)
											.permission(
													Manifest.permission.CALL_PHONE)
											.send();
								}
							}

					}
				});
				TextView personnelPosition = (TextView) view
						.findViewById(R.id.personnel_position);
				// User rows show the round avatar and hide the department icon, and department
				// rows do the reverse. Both states are set explicitly because recycled views may
				// carry either.
				if ("user".equals(map.get("type"))) {
					depIcon.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					// Joins the server base with PICTUREPATH. If Glide cannot load it, the error
					// drawable for the row's sex is shown.
					String headurl = "http://portal.example:8090/hbmiddleware/"
							+ map.get("headurl");
					// With sex "2", the fixed name string gets xiaomishu_icon3; other users try
					// the remote picture when SHOWPICTURE is "1" and otherwise get nvsheng_icon96.
					// Any other sex uses nansheng_icon96 the same way.
					if ("2".equals(map.get("sex"))) {
						if ("微门户小秘书".equals(map.get("name"))) {
							imageView
									.setImageResource(R.drawable.xiaomishu_icon3);
						} else if ("1".equals(map.get("SHOWPICTURE"))) {
							// 显示头像地址
							Glide.with(getActivity()).load(headurl)
									.error(R.drawable.nvsheng_icon96)
									.into(imageView);
						} else {
							imageView
									.setImageResource(R.drawable.nvsheng_icon96);
						}
					} else {
						if ("1".equals(map.get("SHOWPICTURE"))) {
							// 显示头像地址
							Glide.with(getActivity()).load(headurl)
									.error(R.drawable.nansheng_icon96)
									.into(imageView);
						} else {
							imageView
									.setImageResource(R.drawable.nansheng_icon96);
						}
					}

					// The mobile number is shown only when the position check for this row's
					// positionId passes; otherwise the view is hidden.
					if (PermisionQueryUtil.checkPosisionPermision(
							getActivity(), map.get("positionId"))) {
						telphone.setText(map.get("mobile"));
						telphone.setVisibility(View.VISIBLE);
					} else {
						telphone.setVisibility(View.GONE);
					}
					// Captured from the view after binding; the dialog's call and SMS actions use
					// this text rather than the map.
					final String telphoneText = telphone.getText().toString();
					personnelPosition.setText(map.get("positionname"));
					linlayout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Scans every FriendsTable row for a friendname equal to this
							// username. A match sets the shared isFriend, which tells ChooseDialog
							// whether to offer adding or deleting.
							List<FriendsTable> friendsTables = DataSupport
									.findAll(FriendsTable.class);
							for (int i = 0; i < friendsTables.size(); i++) {
								if (friendsTables.get(i).friendname
										.equals(userName)) {
									isFriend = true;
								}
							}
							chooseDialog = new ChooseDialog(getActivity(),
									name, isFriend,
									new MessageDialogListener() {

										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											// Calling requires the position check, a non-blank
											// number and a confirmation. The CALL_PHONE check runs
											// only when the user confirms.
											case R.id.tv_call:
												// 拨打电话
												if (!PermisionQueryUtil
														.checkPosisionPermision(
																getActivity(),
																map.get("positionId"))) {
													Toast.makeText(
															getActivity(),
															"对不起，您没权限！",
															Toast.LENGTH_SHORT)
															.show();
												} else if (TextUtils
														.isEmpty(StringUtils
																.trim(telphoneText))) {
													Toast.makeText(
															CacheUtil.context,
															"该用户没有录入电话号码，无法拨打电话",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													new AlertDialog.Builder(getActivity())
															.setMessage("确定拨打此电话吗？")
															.setNegativeButton("取消", null)
															.setPositiveButton("确定",
																	new DialogInterface.OnClickListener() {
																		@Override
																		public void onClick(
																				DialogInterface dialog,
																				int which) {
																			if (AndPermission
																					.hasPermission(
																							getActivity(),
																							Manifest.permission.CALL_PHONE)) {
																				// 有权限，直接拨打
																				ContactDetail
																						.startCallAction(
																								StringUtils
																										.trim(telphoneText),
																								getActivity());
																			} else {
																				// 申请权限。
																				AndPermission
																						.with(getActivity())
																						.requestCode(100)
																						.permission(
																								Manifest.permission.CALL_PHONE)
																						.send();
																			}
																		}
																	}).show();
													// The choice dialog hides once the confirmation
													// appears. In the no-permission and no-number cases
													// it stays open.
													chooseDialog.hide();
												}
												break;
											// SMS repeats the position check and asks for SEND_SMS
											// with request code 101 when it is missing.
											case R.id.tv_sendmessage:
												// 发送短信
												if (!PermisionQueryUtil
														.checkPosisionPermision(
																getActivity(),
																map.get("positionId"))) {
													Toast.makeText(
															getActivity(),
															"对不起，您没权限！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													if (AndPermission
															.hasPermission(
																	getActivity(),
																	Manifest.permission.SEND_SMS)) {
														// 有权限，直接发送
														ContactDetail
																.startSMSAction(
																		StringUtils
																				.trim(telphoneText),
																		getActivity());
													} else {
														// 申请权限。
														AndPermission
																.with(getActivity())
																.requestCode(101)
																.permission(
																		Manifest.permission.SEND_SMS)
																.send();
													}
													chooseDialog.hide();
												}
												break;
											case R.id.tv_lookdetail:
												// 查看详情
												ContactDetail.start(
														getActivity(),
														userName);
												chooseDialog.hide();
												break;
											// Opens ChatActivity with the username as the peer
											// uid, the display name, and the one-to-one Chat type.
											case R.id.tv_send_chatmessage:
												// 发送聊天消息
												Intent chatIntent = new Intent(
														getActivity(),
														ChatActivity.class);
												chatIntent.putExtra(
														"oppositeUid",
														userName);
												chatIntent.putExtra(
														"oppositeName", name);
												chatIntent
														.putExtra(
																"chatType",
																ChatMessage.ChatType.Chat
																		.getDes());
												startActivity(chatIntent);
												chooseDialog.hide();
												break;
											// Reads the flag the dialog got at construction, so
											// the choice reflects FriendsTable as scanned at
											// long-press time.
											case R.id.tv_addordelete:
												// 添加删除好友
												if (chooseDialog.isFriend()) {
													// 删除
													sendDelFriend(userName);
												} else {
													// 添加
													sendAddFriend(userName);
												}
												chooseDialog.hide();
												break;
											default:
												break;
											}
										}
									});
							chooseDialog.show();
							// Reset after the dialog has taken the value, so the next long-press
							// starts from false.
							isFriend = false;
							// Returning true consumes the long-press, so the row's click listener
							// does not also fire.
							return true;
						}
					});
				} else {
					imageView.setVisibility(View.GONE);
					telphone.setVisibility(View.GONE);
					// Removes a long-press handler a recycled user view may still carry, so
					// department rows open no menu.
					linlayout.setOnLongClickListener(null);
					depIcon.setVisibility(View.VISIBLE);
					if ("微门户小秘书".equals(getItem(position).get("name"))) {
						depIcon.setImageResource(R.drawable.xiaomishu_icon3);
					} else {
						// Same position % 5 cycle as the departmentImage field.
						depIcon.setImageResource(departmentImage[position % 5]);
					}
				}
				return view;
			}
		};
		setListAdapter(arrayAdapter);
		
	}
    /**
     * Posts requestuser (the logged-in uid) and frienduser to the delete endpoint. Any response
     * body deletes the matching local FriendsTable rows, whatever the server said. A failed
     * request is only logged, leaving the table unchanged.
     */
    private void sendDelFriend(final String userid) {
    			String url = "http://portal.example:8090/hbmiddleware/appinterface/friends/del";
    			OkHttpUtils.post()
    			.url(url)
    			.addParams("requestuser", ContextLogonManager.get(getActivity()).getLoggedUser().getUid())
    			.addParams("frienduser", userid)
    			.build()
    			.execute(new StringCallback() {
    				@Override
    				public void onError(Call call, Exception e, int id) {
    					Log.e("xixi3", "sendDelFriend onError e = "+e.getMessage());
    				}

    				@Override
    				public void onResponse(String response, int id) {
    					Log.e("xixi3", "sendDelFriend onResponse response = "+response);
    					DataSupport.deleteAll(FriendsTable.class,"friendname = ?",userid);
						// The callback may arrive after the fragment has detached, so the toast
						// shows only while an activity is attached.
						if (getActivity() != null)
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
    				}
    			});	
	}
    /**
     * Adding goes through IM rather than HTTP. A RequestAddFriendBean with both uids and a fresh
     * UUID is serialized to JSON and sent as a text message of kind "5" to the target user. The
     * toast reports only that it was sent, and FriendsTable is not changed here.
     */
    private void sendAddFriend(String userid) {
    	Gson gson = new Gson();
		RequestAddFriendBean friendBean = new RequestAddFriendBean();
		friendBean.frienduser = userid;
		friendBean.requestuser = ContextLogonManager.get(getActivity())
				.getLoggedUser().getUid();
		// A new random UUID per call, so repeated requests to the same user carry different codes.
		friendBean.randomcode = UUID.randomUUID().toString();
		ChatMessage chatMessage = ChatMessage.createTxtMsg(
				IMSessionManager.getIMSession(getActivity()),
				ContextLogonManager.get(getActivity()).getLoggedUser().getUid(),
				userid, gson.toJson(friendBean), "5", 0);
		IMService.getInstance().imSendMessage(chatMessage);		
		Toast.makeText(getActivity(), "好友请求已发送",
				Toast.LENGTH_SHORT).show();
	}
	/**
	 * Loads employees linked to indepartmentid within incompanyid, sorted by SORT, and then child
	 * departments whose PARENTID is indepartmentid, ordered by SORT.
	 */
	private void inDepartment() {
		List<B_DEPARTMENT> departmentList = DataSupport.select("COMPANYID", "PARENTID", "DEPARTMENTNAME", "DEPARTMENTID").where("COMPANYID = ? and PARENTID = ?", incompanyid, indepartmentid).order("SORT asc").find(B_DEPARTMENT.class);
		List<B_EMP_DEPT> emp_deptList = DataSupport.where("COMPANYID = ? and DEPARTMENTID = ?", incompanyid, indepartmentid).find(B_EMP_DEPT.class);
		viewDatas.clear();
    	for (int i = 0; i < emp_deptList.size(); i++) {
    		String userid = emp_deptList.get(i).USERID;
    		// Reset for each user and defaulting to a single space. Among that user's links, the
    		// last TYPE "0" and the last TYPE "1" RELATION win.
    		String defaultdepartment = " ";
    		String parttimedepartment = " ";
    		// Filters only by USERID, so it walks the user's links in every department and
    		// company, not just this one.
    		List<B_EMP_DEPT> emp_depts = DataSupport.select("COMPANYID", "TYPE", "RELATION").where("USERID = ?", userid).find(B_EMP_DEPT.class);
    		if(emp_depts.size() !=0){
    			for(int j=0;j<emp_depts.size();j++){
    				B_EMP_DEPT emp_dept = emp_depts.get(j);
    				if("0".equals(emp_dept.TYPE))defaultdepartment = emp_dept.RELATION;
    				if("1".equals(emp_dept.TYPE))parttimedepartment = emp_dept.RELATION;
    			}
    		}
			List<B_EMPLOYEE> employees = DataSupport.limit(1).where("USERID = ?", userid).find(B_EMPLOYEE.class);
			if(employees.size() !=0 )
			{
				// Kept on the loaded entity so the values survive sorting and reach the row maps.
				employees.get(0).DEFAULTDEP = defaultdepartment;
				employees.get(0).PARTTIMEDEP = parttimedepartment;
				sortEmployee.add(employees.get(0));
			}
		}
		
    	// Sorts ascending by SORT, with equal values comparing as 0. Collections.sort is stable,
    	// so ties keep link order: SORT 5, 2, 5 becomes 2, 5, 5.
    	Collections.sort(sortEmployee, new Comparator<B_EMPLOYEE>() {

			@Override
			public int compare(B_EMPLOYEE o1, B_EMPLOYEE o2) {
				return (o1.SORT>o2.SORT)?1:((o1.SORT<o2.SORT)?-1:0);
			}
		});
		for (int i = 0; i < sortEmployee.size(); i++) {
			B_EMPLOYEE employee = sortEmployee.get(i);
			Map<String, String> usermap = new HashMap<String, String>();
			usermap.put("id", employee.USERID);
			usermap.put("type", "user");
			usermap.put("name", employee.REALNAME);
			usermap.put("username", employee.USERNAME);
			usermap.put("sex", employee.SEX);
			usermap.put("positionId", employee.POSITIONID);
			usermap.put("telephone", employee.TELEPHONE);
			usermap.put("mobile", employee.MOBILE);
			usermap.put("email", employee.EMAIL);
			usermap.put("positionname", employee.POSITIONNAME);
			usermap.put("state", employee.STATE);
			usermap.put("headurl", employee.PICTUREPATH);
			usermap.put("SHOWPICTURE", Integer.toString(employee.SHOWPICTURE));
			usermap.put("defaultdepartment", employee.DEFAULTDEP);
			usermap.put("parttimedepartment", employee.PARTTIMEDEP);
			viewDatas.add(usermap);
		}
		// Child departments are appended after all staff, matching the company level's layout.
		for (int i = 0; i < departmentList.size(); i++) {
			Map<String, String> departmentmap = new HashMap<String, String>();
			departmentmap.put("id", departmentList.get(i).DEPARTMENTID);
			departmentmap.put("type", "department");
			departmentmap.put("name", departmentList.get(i).DEPARTMENTNAME);
			viewDatas.add(departmentmap);
		}
		// Binds rows like the company adapter, except for the number tap and the dialog's call
		// action.
		ArrayAdapter<Map<String, String>> arrayAdapter = new ArrayAdapter<Map<String, String>>(
				getActivity(), R.layout.contact_personnel_list,
				R.id.personnel_name, viewDatas) {
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				final Map<String, String> map = getItem(position);
				getActivity().getPackageManager();
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view
						.findViewById(R.id.personnel_name);
				ImageView depIcon = (ImageView) view
						.findViewById(R.id.icon);
				final String name = map.get("name");
				final String type = map.get("type");
				final String idxx = map.get("id");
				tv.setText(name);
				final String userName = map.get("username");
				final String mobile = map.get("mobile");
				MyCircleImageView imageView = (MyCircleImageView) view
						.findViewById(R.id.personnel_icon);
				Glide.clear(imageView);
				LinearLayout linlayout = (LinearLayout) view
						.findViewById(R.id.linlayout);
				linlayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if ("user".equals(type)) {
							if (userName.equals(ContextLogonManager.get(
									getContext()).getLoggedUser().getUid())) {
								// 跳转到我的界面
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										ChangePersonalInfo.class);
								getActivity().startActivity(intent);
							} else 
							{
								ContactDetail.start(getActivity(), userName);
							}
						} else {
							FragmentTransaction ft=mFragmentManager.beginTransaction();
							ft.setBreadCrumbTitle(name);
			        		ft.replace(R.id.frag_container,MyFragment.getInstance(position,type,idxx,name));
			        		ft.addToBackStack(null);
			        		ft.commitAllowingStateLoss();
						}

					}
				});
				TextView telphone = (TextView) view
						.findViewById(R.id.personnel_telp);
				// Unlike the company level, tapping the number here rejects a blank mobile and
				// asks for confirmation before checking CALL_PHONE.
				telphone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!PermisionQueryUtil.checkPosisionPermision(
								getActivity(), map.get("positionId"))) {
							Toast.makeText(getActivity(),
									"对不起，您没权限！", Toast.LENGTH_SHORT)
									.show();
						} else {
							// StringUtils.trim runs first, so a number that is only spaces counts
							// as missing.
							if (TextUtils
									.isEmpty(StringUtils.trim(mobile))) {
								Toast.makeText(CacheUtil.context,
										"该用户没有录入电话号码，无法拨打电话",
										Toast.LENGTH_SHORT).show();
							} else {
								new AlertDialog.Builder(getActivity())
										.setMessage("确定拨打此电话吗？")
										.setNegativeButton("取消", null)
										.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														if (AndPermission
																.hasPermission(
																		getActivity(),
																		Manifest.permission.CALL_PHONE)) {
															// 有权限，直接拨打
															ContactDetail
																	.startCallAction(
																			StringUtils
																					.trim(mobile),
																			getActivity());
														} else {
															// 申请权限。
															AndPermission
																	.with(getActivity())
																	.requestCode(100)
																	.permission(
																			Manifest.permission.CALL_PHONE)
																	.send();
														}
													}
												}).show();
							}
						}

					}
				});
				TextView personnelPosition = (TextView) view
						.findViewById(R.id.personnel_position);
				if ("user".equals(map.get("type"))) {
					depIcon.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					String headurl = "http://portal.example:8090/hbmiddleware/"
							+ map.get("headurl");
					if ("2".equals(map.get("sex"))) {
						if ("微门户小秘书".equals(map.get("name"))) {
							imageView
									.setImageResource(R.drawable.xiaomishu_icon3);
						} else if ("1".equals(map.get("SHOWPICTURE"))) {
							// 显示头像地址
							Glide.with(getActivity()).load(headurl)
									.error(R.drawable.nvsheng_icon96)
									.into(imageView);
						} else {
							imageView
									.setImageResource(R.drawable.nvsheng_icon96);
						}
					} else {
						if ("1".equals(map.get("SHOWPICTURE"))) {
							// 显示头像地址
							Glide.with(getActivity()).load(headurl)
									.error(R.drawable.nansheng_icon96)
									.into(imageView);
						} else {
							imageView
									.setImageResource(R.drawable.nansheng_icon96);
						}
					}

					if (PermisionQueryUtil.checkPosisionPermision(
							getActivity(), map.get("positionId"))) {
						telphone.setText(map.get("mobile"));
						telphone.setVisibility(View.VISIBLE);
					} else {
						telphone.setVisibility(View.GONE);
					}
					final String telphoneText = telphone.getText().toString();
					personnelPosition.setText(map.get("positionname"));
					linlayout.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							List<FriendsTable> friendsTables = DataSupport
									.findAll(FriendsTable.class);
							for (int i = 0; i < friendsTables.size(); i++) {
								if (friendsTables.get(i).friendname
										.equals(userName)) {
									isFriend = true;
								}
							}
							chooseDialog = new ChooseDialog(getActivity(),
									name, isFriend,
									new MessageDialogListener() {

										@Override
										public void onClick(View v) {
											switch (v.getId()) {
											// At this level, the dialog's call option checks only
											// the position permission and CALL_PHONE. It dials
											// telphoneText without a confirmation.
											case R.id.tv_call:
												// 拨打电话
												if (!PermisionQueryUtil
														.checkPosisionPermision(
																getActivity(),
																map.get("positionId"))) {
													Toast.makeText(
															getActivity(),
															"对不起，您没权限！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													if (AndPermission
															.hasPermission(
																	getActivity(),
																	Manifest.permission.CALL_PHONE)) {
														// 有权限，直接拨打
														ContactDetail
																.startCallAction(
																		StringUtils
																				.trim(telphoneText),
																		getActivity());
													} else {
														// 申请权限。
														AndPermission
																.with(getActivity())
																.requestCode(100)
																.permission(
																		Manifest.permission.CALL_PHONE)
																.send();
													}
													chooseDialog.hide();
												}
												break;
											case R.id.tv_sendmessage:
												// 发送短信
												if (!PermisionQueryUtil
														.checkPosisionPermision(
																getActivity(),
																map.get("positionId"))) {
													Toast.makeText(
															getActivity(),
															"对不起，您没权限！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													if (AndPermission
															.hasPermission(
																	getActivity(),
																	Manifest.permission.SEND_SMS)) {
														// 有权限，直接发送
														ContactDetail
																.startSMSAction(
																		StringUtils
																				.trim(telphoneText),
																		getActivity());
													} else {
														// 申请权限。
														AndPermission
																.with(getActivity())
																.requestCode(101)
																.permission(
																		Manifest.permission.SEND_SMS)
																.send();
													}
													chooseDialog.hide();
												}
												break;
											case R.id.tv_lookdetail:
												// 查看详情
												ContactDetail.start(
														getActivity(),
														userName);
												chooseDialog.hide();
												break;
											case R.id.tv_send_chatmessage:
												// 发送聊天消息
												Intent chatIntent = new Intent(
														getActivity(),
														ChatActivity.class);
												chatIntent.putExtra(
														"oppositeUid",
														userName);
												chatIntent.putExtra(
														"oppositeName", name);
												chatIntent
														.putExtra(
																"chatType",
																ChatMessage.ChatType.Chat
																		.getDes());
												startActivity(chatIntent);
												chooseDialog.hide();
												break;
											// Same add-or-delete branch as the company level,
											// driven by the dialog's isFriend flag.
											case R.id.tv_addordelete:
												// 添加删除好友
												if (chooseDialog.isFriend()) {
													// 删除
													sendDelFriend(userName);
												} else {
													// 添加
													sendAddFriend(userName);
												}
												chooseDialog.hide();
												break;
											default:
												break;
											}
										}
									});
							chooseDialog.show();
							isFriend = false;
							return true;
						}
					});
				} else {
					imageView.setVisibility(View.GONE);
					telphone.setVisibility(View.GONE);
					linlayout.setOnLongClickListener(null);
					depIcon.setVisibility(View.VISIBLE);
					if ("微门户小秘书".equals(getItem(position).get("name"))) {
						depIcon.setImageResource(R.drawable.xiaomishu_icon3);
					} else {
						depIcon.setImageResource(departmentImage[position % 5]);
					}
				}
				return view;
			}
		};
		setListAdapter(arrayAdapter);
	}
    
    
    /**
     * Handles clicks the ListView itself delivers. A non-user row pushes a deeper level as the row
     * listener does. A user row opens ContactDetail with username, department and sex extras only
     * for the fixed name string; other users do nothing here.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes viewDatas directly, relying on it holding the same order as the
        // adapter.
        Map<String,String> map=viewDatas.get(position);
        String idxx=map.get("id");
        String type=map.get("type");
        String name=map.get("name");
        String username=map.get("username");
        String sex=map.get("sex");
        String defaultdepartment=map.get("defaultdepartment");
        String parttimedepartment=map.get("parttimedepartment");
        ImageView view=(ImageView) v.findViewById(android.R.id.icon);
        Log.e("xixi3", "onListItemClick position = "+position+", name = "+name+", type = "+type+", id = "+idxx);
        // Any type other than "user", including null, is treated as a department and navigated
        // into.
        if(!"user".equals(type)){
        	FragmentTransaction ft=mFragmentManager.beginTransaction();
        	ft.setBreadCrumbTitle(name);
    		ft.replace(R.id.frag_container,getInstance(position,type,idxx,name));
    		ft.addToBackStack(null);
    		ft.commitAllowingStateLoss();
        }else if ("user".equals(type)){
        	if ("微门户小秘书".equals(name)) {
        		Intent intent = new Intent(getActivity(), ContactDetail.class);
        		intent.putExtra("username", username);
        	    intent.putExtra("defaultdepartment", defaultdepartment);
        	    intent.putExtra("parttimedepartment", parttimedepartment);
                intent.putExtra("sex", sex);
        		getActivity().startActivity(intent);
			}
        }
    }
    

}

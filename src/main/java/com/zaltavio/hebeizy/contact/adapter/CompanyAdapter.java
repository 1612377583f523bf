/*
 * Binds a list of string maps to four row layouts, choosing the layout from each map's "view_type"
 * entry. Function, group and favourite rows show a name and an icon taken from a local resource or
 * a server image path, and header rows show only a name. Person rows look up the employee's
 * position in the local LitePal database to decide whether the mobile number is shown, then attach
 * tap, long-press and number-tap handlers. Those handlers open contact details, or first fetch and
 * store a missing employee record from the server. They can also start a chat, send an SMS or
 * place a call after a position and runtime permission check, or ask the server to remove a
 * friend, then delete the local row and broadcast the change.
 */
package com.zaltavio.hebeizy.contact.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.main.retailscontact.UserResultBean;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.utils.PermisionQueryUtil;
import com.zaltavio.hebeizy.view.ChooseDialog;
import com.zaltavio.hebeizy.view.MessageDialogListener;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

public class CompanyAdapter extends BaseAdapter{
	private List<Map<String,String>> mList;
	private Activity mContext;
	private HeaderIconClickListener mIconClickListener;
	/**
	 * BaseAdapter requires every getItemViewType result to lie in 0 to count minus one, so this
	 * must stay above the largest VIEWTYPE_ constant (4).
	 */
	private int viewTypeCount = 5;
	/**
	 * Holds the employee found for the person row bound most recently. Each row's handlers capture
	 * their own copy in rowEmployee, so later binds of other rows do not change what an earlier
	 * row's dialog checks.
	 */
	private B_EMPLOYEE b_employee;
	private ChooseDialog chooseDialog;
	/**
	 * These values must match the decimal strings the caller puts under "view_type" in each row
	 * map.
	 */
	public static int VIEWTYPE_HEADER = 0; // group头布局
	public static int VIEWTYPE_DATA_COMPANY = 1; // 常用功能布局
	public static int VIEWTYPE_DATA_FRIEND = 2; // 常用人员布局
	public static int VIEWTYPE_DATA_GROUP = 3; // 群组布局
	public static int VIEWTYPE_DATA_SHOUCANG = 4; // 收藏

	/**
	 * The list is kept by reference, so the caller owns it and must call notifyDataSetChanged
	 * after changing it.
	 */
	public CompanyAdapter(Activity context, List<Map<String,String>> list) {
		this.mList = list;
		this.mContext = context;
	}
	
	@Override
	public int getCount() {
		return mList!=null ? mList.size() : 0;
	}
	
	@Override
	public Map getItem(int position) {
		return mList!=null ? mList.get(position) : null;
	}
	
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every map must carry "view_type" as a decimal string from 0 to 4. A missing or
		// non-numeric entry makes parseInt throw a NumberFormatException while the list is laid
		// out.
		return Integer.parseInt(mList.get(position).get("view_type"));
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int viewType = getItemViewType(position);
		// The list recycles views only within one view type, so a convertView arriving here was
		// built by this same branch and its tag is a holder with name and icon set.
		if (viewType == VIEWTYPE_DATA_COMPANY || viewType == VIEWTYPE_DATA_GROUP || viewType == VIEWTYPE_DATA_SHOUCANG) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_home, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.id_num);
				holder.icon = (ImageView) convertView.findViewById(R.id.company_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String,String> map = getItem(position);
			if (map != null) {
				holder.name.setText(map.get("name"));
				// A nonzero "res_id" wins. If it is absent or "0", the row falls through to
				// "iconPath", and if that is null too, the default news icon is shown.
				int resId = 0;
				if (map.containsKey("res_id")) {
					resId = Integer.parseInt(map.get("res_id"));
				}
				if(resId != 0) {
					holder.icon.setImageResource(resId);
				} else {
					if (map.get("iconPath") != null) {
						// "iconPath" is treated as relative and appended to the server base; Glide
						// shows the default icon while loading and if the load fails.
						String imagePath = "http://middleware.example:8090/hbmiddleware/"+map.get("iconPath");
						Glide.with(mContext).load(imagePath).crossFade(100).placeholder(R.drawable.gongsixinwen_icon).error(R.drawable.gongsixinwen_icon).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.icon);
					} else {
						holder.icon.setImageResource(R.drawable.gongsixinwen_icon);
					}
				}
			}
		} else if ( viewType == VIEWTYPE_DATA_FRIEND) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.contact_personnel_list, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.personnel_icon);
				holder.linlayout = (LinearLayout) convertView.findViewById(R.id.linlayout);
				holder.name = (TextView) convertView.findViewById(R.id.personnel_name);
				holder.mobile = (TextView) convertView.findViewById(R.id.personnel_telp);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String,String> hashMap = new HashMap<String, String>();
			hashMap = getItem(position);
			if (hashMap != null) {
				final String userName = hashMap.get("username");
				final String mobile = hashMap.get("mobile");
				final String name = hashMap.get("name");
				// Only the POSITIONID column is selected, so the other fields of this employee
				// object stay unset. The record is used only for the permission check.
				List<B_EMPLOYEE> b_employees = DataSupport.select("POSITIONID").where("USERNAME = ?",userName).limit(1).find(B_EMPLOYEE.class);
				b_employee = b_employees.size() != 0 ? b_employees.get(0) : null;
				final B_EMPLOYEE rowEmployee = b_employee;
				holder.name.setText(hashMap.get("name"));
				// If "picturepath" is missing, Java concatenation appends the text "null". That
				// load then fails and the gender placeholder below stays in place.
				String headurl = "http://middleware.example:8090/hbmiddleware/" +hashMap.get("picturepath");
				// Only sex "2" picks the female placeholder, with one named assistant account
				// getting its own icon. Any other value, including null, gets the male
				// placeholder.
				if ("2".equals(hashMap.get("sex"))) {
					if ("微门户小秘书".equals(hashMap.get("name"))) {
						Glide.with(mContext).load(headurl).crossFade(100).placeholder(R.drawable.xiaomishu_icon3).error(R.drawable.xiaomishu_icon3).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.icon);
					} else {
						Glide.with(mContext).load(headurl).crossFade(100).placeholder(R.drawable.nvsheng_icon96).error(R.drawable.nvsheng_icon96).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.icon);
					}
				} else {
					Glide.with(mContext).load(headurl).crossFade(100).placeholder(R.drawable.nansheng_icon96).error(R.drawable.nansheng_icon96).bitmapTransform(new CropCircleTransformation(mContext)).into(holder.icon);
				}
				// Visibility and text are reset on every bind because a recycled row may still be
				// hidden or show the previous person's number.
				holder.mobile.setVisibility(View.VISIBLE);
				holder.mobile.setText("");
				// With no local employee record, the number view stays visible but empty. With a
				// record whose position fails the check, it is hidden.
				if (b_employee != null) {
					if (PermisionQueryUtil.checkPosisionPermision(mContext,b_employee.POSITIONID)) {
						holder.mobile.setText(hashMap.get("mobile"));
					}else {
						holder.mobile.setVisibility(View.GONE);
					}
				}
				// The long-press SMS and call actions use the displayed text, so they see ""
				// whenever the number was not shown for this position.
				final String mobileNum =holder.mobile.getText().toString();

				holder.linlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The network is checked before both branches because the fallback in
						// getUserInformation needs the server.
						if (!NetUtils.isNetworkAlive(mContext)) {
							Toast.makeText(mContext, "网络连接不可用，请检查网络", Toast.LENGTH_LONG).show();
						} else {
							Boolean isHasUser = false;
							List<B_EMPLOYEE> employeelist = new ArrayList<>();
							// A full local record is queried only to test existence. If one
							// exists, details open at once; otherwise getUserInformation fetches
							// and saves it and then opens details itself.
							employeelist = DataSupport.where("USERNAME = ?", userName).find(B_EMPLOYEE.class);
							if (employeelist.size()>0) {
								isHasUser = true;
							}

							if (isHasUser) {
								ContactDetail.start(mContext, userName);
							} else {
								getUserInformation(userName);
							}
						}
					}
				});
				holder.linlayout.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// A new dialog is built on each long-press and stored in the field so the
						// inner listener can hide it after an action.
						chooseDialog = new ChooseDialog(mContext, name, true, new MessageDialogListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
									case R.id.tv_sendmessage:  //发送短信
										// This is the same position check that decides whether the
										// number is shown, so a row without a local employee
										// record always gets the refusal toast.
										if (rowEmployee == null || !PermisionQueryUtil.checkPosisionPermision(mContext, rowEmployee.POSITIONID)) {
											Toast.makeText(mContext, "对不起，您没权限！", Toast.LENGTH_SHORT).show();
										} else {
											if (AndPermission.hasPermission(mContext, Manifest.permission.SEND_SMS)) {
												ContactDetail.startSMSAction(StringUtils.trim(mobileNum), mContext);
											} else {
												// When the permission is missing, only the request
												// is sent (code 101 here, 100 for calls). The SMS is
												// not retried here, so the user must choose the
												// action again.
												AndPermission.with(mContext).requestCode(101).permission(Manifest.permission.SEND_SMS).send();
											}
											chooseDialog.hide();
										}
										break;
									case R.id.tv_call:  //打电话
										if (rowEmployee == null || !PermisionQueryUtil.checkPosisionPermision(mContext, rowEmployee.POSITIONID)) {
											Toast.makeText(mContext, "对不起，您没权限！", Toast.LENGTH_SHORT).show();
										} else {
											if (TextUtils.isEmpty(StringUtils.trim(mobileNum))) {
												Toast.makeText(CacheUtil.context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
											} else {
												// The choice dialog is hidden right after the
												// confirmation appears, not after the user confirms.
												// Cancelling the confirmation therefore leaves
												// neither dialog open.
												new AlertDialog.Builder(mContext)
													.setMessage("确定拨打此电话吗？")
													.setNegativeButton("取消", null)
													.setPositiveButton("确定", new DialogInterface.OnClickListener() {


														@Override
														public void onClick(DialogInterface dialog, int which) {
															if (AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
																ContactDetail.startCallAction(StringUtils.trim(mobileNum), mContext);
															} else {
																// 申请权限。
																AndPermission.with(mContext).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
															}
														}
													}).show();
												chooseDialog.hide();
											}
										}
										break;
									case R.id.tv_send_chatmessage: //发送留言
										Intent chatIntent = new Intent(mContext, ChatActivity.class);
										chatIntent.putExtra("oppositeUid",userName);
										chatIntent.putExtra("oppositeName",name);
										chatIntent.putExtra("chatType", ChatMessage.ChatType.Chat.getDes());
										mContext.startActivity(chatIntent);
										chooseDialog.hide();
										break;
									case R.id.tv_addordelete: //删除好友
										//发送消息给服务器，告知其删除某人
										sendDelFriend(userName);
										chooseDialog.hide();
										break;
									case R.id.tv_lookdetail: //查看详细信息
										ContactDetail.start(mContext,userName);
										chooseDialog.hide();
										break;
								}
							}
						});
						chooseDialog.show();
						return true;
					}
				});
				// Tapping the number uses the raw "mobile" value from the map rather than the
				// displayed text, guarded by the same position check.
				holder.mobile.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (rowEmployee == null || !PermisionQueryUtil.checkPosisionPermision(mContext, rowEmployee.POSITIONID)) {
							Toast.makeText(mContext, "对不起，您没权限！", Toast.LENGTH_SHORT).show();
						} else {
							if (TextUtils.isEmpty(StringUtils.trim(mobile))) {
								Toast.makeText(CacheUtil.context, "该用户没有录入电话号码，无法拨打电话", Toast.LENGTH_SHORT).show();
							} else {
								new AlertDialog.Builder(mContext)
										.setMessage("确定拨打此电话吗？")
										.setNegativeButton("取消", null)
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {


											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (AndPermission.hasPermission(mContext, Manifest.permission.CALL_PHONE)) {
													ContactDetail.startCallAction(StringUtils.trim(mobile), mContext);
												} else {
													// 申请权限。
													AndPermission.with(mContext).requestCode(100).permission(Manifest.permission.CALL_PHONE).send();
												}
											}
										}).show();
							}
						}
					}
				});

			}
		} else if ( viewType == VIEWTYPE_HEADER) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.group_header_item, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.group_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String,String> map = getItem(position);
			if (map != null) {
				holder.name.setText(map.get("name"));
			}
		}

		return convertView;
	}

	/**
	 * Posts the logged-in user's uid and the friend's user name to the server. Any successful
	 * response, whose body is only logged, deletes the matching FriendsTable rows and broadcasts
	 * "hbzy_schy" so listeners can reload. A failed request is only logged and leaves local data
	 * untouched.
	 */
	private void sendDelFriend(final String userid) {
		String url = "http://middleware.example:8090/hbmiddleware/appinterface/friends/del";
		OkHttpUtils.post()
				.url(url)
				.addParams("requestuser",ContextLogonManager.get(mContext).getLoggedUser().getUid())
				.addParams("frienduser", userid)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("xixi3","sendDelFriend onError e = "+e.getMessage());
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e("xixi3","sendDelFriend onResponse response = "+response);
						//从数据库中删除
						DataSupport.deleteAll(FriendsTable.class,"friendname = ?",userid);
						Intent intent = new Intent("hbzy_schy");
						mContext.sendBroadcast(intent);
						Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Caches the child views of one row. mobile and linlayout are filled only for person rows, and
	 * header rows fill only name.
	 */
	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView mobile;
		LinearLayout linlayout;
	}

	/**
	 * Callback that receives the map of a row.
	 */
	public interface HeaderIconClickListener {
	
		public void onClick(Map<String,String> groupType);
	
	}

	/**
	 * Posts the user name to the server and parses the JSON reply into a UserResultBean. Every
	 * info field is copied into a new B_EMPLOYEE, with numeric ids, sex, state and enabled turned
	 * into strings through String.valueOf. The record is saved and the detail screen opened, while
	 * a failed request only shows a server-unavailable toast.
	 */
	private void getUserInformation(final String userName){
		String url = "http://middleware.example:8090/hbmiddleware/appinterface//user/info";
		OkHttpUtils.post()
				.url(url)
				.addParams("userName", userName)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(mContext,"服务器不可用！",Toast.LENGTH_LONG).show();
					}

					@Override
					public void onResponse(String response, int id) {
						Log.e("xiaoliang","onResponse");
						Gson gson = new Gson();
						UserResultBean resultBean = gson.fromJson(response,UserResultBean.class);
						B_EMPLOYEE employee = new B_EMPLOYEE();
						employee.USERID = String.valueOf(resultBean.getInfo().getUserId());
						employee.USERNAME = resultBean.getInfo().getUserName();
						employee.PASSWORD = resultBean.getInfo().getPassword();
						employee.REALNAME = resultBean.getInfo().getRealName();
						employee.SEX = String.valueOf(resultBean.getInfo().getSex());
						employee.MOBILE = resultBean.getInfo().getMobile();
						employee.SHORTCODE = resultBean.getInfo().getShortCode();
						employee.TELEPHONE = resultBean.getInfo().getTelephone();
						employee.EMAIL = resultBean.getInfo().getEmail();
						employee.POSITIONID = resultBean.getInfo().getPositionId();
						employee.POSITIONNAME = resultBean.getInfo().getPositionName();
						employee.STATE = String.valueOf(resultBean.getInfo().getState());
						employee.ENABLED = String.valueOf(resultBean.getInfo().getEnabled());
						employee.CREATETIME = resultBean.getInfo().getCreateTime();
						employee.UPDATETIME = resultBean.getInfo().getUpdateTime();
						employee.IDET = resultBean.getInfo().getIdet();
						employee.SHOWPICTURE = resultBean.getInfo().getShowPicture();
						employee.PICTUREPATH = resultBean.getInfo().getPicturePath();
						employee.SORT = resultBean.getInfo().getSort();
						employee.STORENAME = resultBean.getInfo().getStoreName();
						employee.LICENSENO = resultBean.getInfo().getLicenseNo();
						employee.USERTYPE = resultBean.getInfo().getUserType();
						employee.RELATION = resultBean.getInfo().getRelation();
						// Saving the record means the next tap on this contact finds it in the
						// local query above and skips the server request.
						employee.save();
						ContactDetail.start(mContext,userName);
					}
				});
	}

}

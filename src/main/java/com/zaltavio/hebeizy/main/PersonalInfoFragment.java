package com.zaltavio.hebeizy.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.HttpAgentHelper;
import com.zaltavio.android.agents.JsonMessageEntity;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.InstalledApp;
import com.zaltavio.android.utils.NetUtils;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartLogoutBroadcastReciver;
import com.zaltavio.hebeizy.app.About;
import com.zaltavio.hebeizy.app.AppSetting;
import com.zaltavio.hebeizy.app.ChangePassword;
import com.zaltavio.hebeizy.app.ChangePersonalInfo;
import com.zaltavio.hebeizy.app.HelpPage;
import com.zaltavio.hebeizy.app.MaintainPage;
import com.zaltavio.hebeizy.app.OtherApp;
import com.zaltavio.hebeizy.app.adapter.OtherAppListAdapter;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.main.adapter.MenuAdapter;
import com.zaltavio.hebeizy.mqtt.MyMqttService;
import com.zaltavio.hebeizy.utils.MyLogUtils;
import com.zaltavio.hebeizy.work.PublicMethods;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 我的: the user's name, company and avatar, the personal menu (info, password, settings,
 * maintenance, apps, help, feedback), about, CA info and logout.
 */
public class PersonalInfoFragment extends Fragment {
	/** What the user's QR code starts with, followed by the user name: "hbzyuser:zhangsan". */
	public static final String QRCODE = "hbzyuser:";
	public static final String LOGOUT_ACTION = "com.surekam.mobdit.logout.broadcast_intent";

	private ImageView mAvatar;
	private TextView mName;
	private TextView mCompany;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_info, container, false);
		mAvatar = (ImageView) view.findViewById(R.id.personal_avatar);
		mName = (TextView) view.findViewById(R.id.personal_name);
		mCompany = (TextView) view.findViewById(R.id.personal_company);
		ListView menu = (ListView) view.findViewById(R.id.personal_menu);
		menu.setAdapter(new MenuAdapter(getActivity()));
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onMenuClick(position);
			}
		});
		view.findViewById(R.id.personal_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ChangePersonalInfo.class));
			}
		});
		view.findViewById(R.id.personal_about).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				About.handleAction(getActivity());
			}
		});
		view.findViewById(R.id.personal_about_us).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AboutOurActivity.class));
			}
		});
		view.findViewById(R.id.personal_ca).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), CAInfoActivity.class));
			}
		});
		view.findViewById(R.id.personal_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout(getActivity());
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	/** Name and avatar from the contacts (B_EMPLOYEE), company through the user's department. */
	private void showUser() {
		User user = ContextLogonManager.get(getActivity()).getLoggedUser();
		String uid = user.getUid();
		String name = user.getName();
		String company = null;
		B_EMPLOYEE employee = TextUtils.isEmpty(uid) ? null : LitePalManager.getInstance().queryUserWithUsername(uid);
		if (employee != null) {
			if (!TextUtils.isEmpty(employee.REALNAME)) {
				name = employee.REALNAME;
			}
			B_EMP_DEPT empDept = DataSupport.where("USERID = ?", employee.USERID).findFirst(B_EMP_DEPT.class);
			if (empDept != null) {
				B_COMPANY b_company = DataSupport.where("COMPANYID = ?", empDept.COMPANYID).findFirst(B_COMPANY.class);
				if (b_company != null) {
					company = b_company.COMPANYNAME;
				}
			}
		}
		mName.setText(TextUtils.isEmpty(name) ? uid : name);
		mCompany.setText(company != null ? company : user.getDepartmentName());
		int defaultIcon = employee != null && "2".equals(employee.SEX) ? R.drawable.nvsheng_icon96 : R.drawable.nansheng_icon96;
		if (employee != null && !TextUtils.isEmpty(employee.PICTUREPATH)) {
			Glide.with(this).load("http://portal.example:8090/hbmiddleware/" + employee.PICTUREPATH)
					.placeholder(defaultIcon).error(defaultIcon)
					.bitmapTransform(new CropCircleTransformation(getActivity())).into(mAvatar);
		} else {
			mAvatar.setImageResource(defaultIcon);
		}
	}

	/** In the order of MenuAdapter's entries. */
	private void onMenuClick(int position) {
		switch (position) {
			case 0:
				startActivity(new Intent(getActivity(), ChangePersonalInfo.class));
				break;
			case 1:
				ChangePassword.handActionLeftIn(getActivity());
				break;
			case 2:
				AppSetting.handAction(getActivity());
				break;
			case 3:
				MaintainPage.handAction(getActivity());
				break;
			case 4:
				showOtherApps(getActivity());
				break;
			case 5:
				HelpPage.handAction(getActivity(), R.drawable.help_page_bg);
				break;
			default:
				MyLogUtils.showToas(getActivity(), "暂无此功能！");
				break;
		}
	}

	/**
	 * 应用安装: the other apps this account may use (its client apps of type ANDROIDAPP), as the
	 * server describes them, in a list where one not yet installed or downloading is downloaded.
	 */
	private static void showOtherApps(final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<OtherApp> apps = new ArrayList<OtherApp>();
				String error = null;
				try {
					StringBuilder codes = new StringBuilder();
					for (InstalledApp app : new DbDataQueryHelper(AgentDataDbHelper.get(activity).getReadableDatabase())
							.getInstalledAppsFromClientApp()) {
						codes.append(codes.length() > 0 ? "," : "").append(app.getCode());
					}
					if (codes.length() > 0) {
						MobDitsConfig config = MobDitsConfig.get(activity);
						String url = StringUtils.buildURL(config.agentSchema, config.agentHost, config.agentPort,
								config.agentDataProviderPrefix) + "/commons/app/" + codes + "/item";
						JsonMessageEntity entity = NetUtils.getRemoteDataMessage(activity,
								HttpAgentHelper.get(activity).getHttpClient(), url);
						DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
						for (int i = 0; i < entity.getDataCount(); i++) {
							JSONObject item = entity.getDataItem(i);
							JSONObject detail = entity.getDetialItem(i) != null ? entity.getDetialItem(i) : item;
							OtherApp app = new OtherApp(item.optString("LOGO"), detail.optString("CNAME"),
									item.optString("IDENTIFIER"), detail.optString("FNAME"), detail.optString("ALOC"),
									detail.optString("SVER"), downloadManager, activity);
							app.setAppSize(detail.optString("SIZE"));
							apps.add(app);
						}
					}
				} catch (Exception e) {
					error = "获取应用列表失败：" + e.getMessage();
				}
				final String message = error;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (message != null) {
							MyLogUtils.showToas(activity, message);
						} else if (apps.isEmpty()) {
							MyLogUtils.showToas(activity, "没有可安装的应用");
						} else {
							final OtherAppListAdapter adapter = new OtherAppListAdapter(activity, apps);
							ListView list = new ListView(activity);
							list.setAdapter(adapter);
							list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									MyLogUtils.showToas(activity, adapter.getItem(position).beDownload());
									adapter.notifyDataSetChanged();
								}
							});
							new AlertDialog.Builder(activity).setTitle(R.string.install).setView(list)
									.setNegativeButton("关闭", null).show();
						}
					}
				});
			}
		}).start();
	}

	/** Ends the session: the IM connection is closed, the services stop and the login screen shows. */
	public static void logout(Context context) {
		Intent logoutIntent = new Intent(LOGOUT_ACTION);
		logoutIntent.setClass(context, SmartLogoutBroadcastReciver.class);
		context.sendBroadcast(logoutIntent);
		context.stopService(new Intent(context, IMService.class));
		context.stopService(new Intent(context, MyMqttService.class));
		ContextLogonManager.get(context).setIsLogin(false);
		PublicMethods.logout(context);
	}
}

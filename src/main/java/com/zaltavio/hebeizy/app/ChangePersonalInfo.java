/*
 * Edits the logged-in user's mobile, telephone and email. The fields are filled from the local
 * employee row found by the login uid, or from the login session when no row exists. Saving
 * requires a mobile number and posts the three values with the uid to the server. Only a reply
 * whose result is "1" writes them into the local employee table and the session's mobile, then
 * closes the screen. Any other reply, or a network error, shows a toast and leaves local data
 * unchanged.
 */
package com.zaltavio.hebeizy.app;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.LitePalManager;
import com.zaltavio.hebeizy.view.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

/**
 * 个人信息: the logged user's contact details (from the contacts), changed on the server
 * (appinterface/user/info/modify) and then in the local contacts.
 */
public class ChangePersonalInfo extends MySecurityInterceptActivity {
	private EditText mMobile;
	private EditText mTelephone;
	private EditText mEmail;
	private TextView mMobileMsg;
	private String mUid;

	/**
	 * Shows a hint (the field has focus: grey) or an error (it has lost focus: red) under a field.
	 */
	public static void showMsg(String msg, boolean hasFocus, TextView view, Context context) {
		// The colour shows the state: grey while the field has focus, red otherwise.
		view.setVisibility(View.VISIBLE);
		view.setTextColor(hasFocus ? Color.GRAY : Color.RED);
		view.setText(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_personal_info);
		TopBar topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setPageTitle("个人信息");
		topBar.setTopBarListener(new TopBar.TopBarListener() {
			@Override
			public void onPageHelpClick() {
			}

			@Override
			public void onPageBackClick() {
				finish();
			}
		});
		// The uid is the key for both the local look-up and the later update.
		mUid = ContextLogonManager.get(this).getLoggedUser().getUid();
		TextView name = (TextView) findViewById(R.id.info_name);
		mMobile = (EditText) findViewById(R.id.info_mobile);
		mTelephone = (EditText) findViewById(R.id.info_telephone);
		mEmail = (EditText) findViewById(R.id.info_email);
		mMobileMsg = (TextView) findViewById(R.id.info_mobile_msg);
		// A null uid skips the database look-up and falls through to the session values.
		B_EMPLOYEE employee = mUid == null ? null : LitePalManager.getInstance().queryUserWithUsername(mUid);
		if (employee != null) {
			name.setText(employee.REALNAME);
			mMobile.setText(employee.MOBILE);
			mTelephone.setText(employee.TELEPHONE);
			mEmail.setText(employee.EMAIL);
		} else {
			// Without a local row, only the name and mobile can be shown. Telephone and email stay
			// empty.
			name.setText(ContextLogonManager.get(this).getLoggedUser().getName());
			mMobile.setText(ContextLogonManager.get(this).getLoggedUser().getMobile());
		}
		mMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows the hint. Leaving with text hides the message, and leaving
				// empty shows the required-field error.
				if (hasFocus) {
					showMsg(getString(R.string.Warming, "手机号"), hasFocus, mMobileMsg, ChangePersonalInfo.this);
				} else if (StringUtils.hasText(mMobile.getText().toString())) {
					mMobileMsg.setText(null);
					mMobileMsg.setVisibility(View.GONE);
				} else {
					showMsg(getString(R.string.Notnull, "手机号"), hasFocus, mMobileMsg, ChangePersonalInfo.this);
				}
			}
		});
		findViewById(R.id.info_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// Values are trimmed, so a mobile made of spaces counts as empty.
		final String mobile = mMobile.getText().toString().trim();
		final String telephone = mTelephone.getText().toString().trim();
		final String email = mEmail.getText().toString().trim();
		if (!StringUtils.hasText(mobile)) {
			// Shows the same red message as leaving the field empty, and nothing is sent.
			showMsg(getString(R.string.Notnull, "手机号"), false, mMobileMsg, this);
			return;
		}
		String url = "http://middleware.example:8090/hbmiddleware/appinterface/user/info/modify";
		// Telephone and email are sent even when they are empty.
		OkHttpUtils.post().url(url)
				.addParams("userName", mUid)
				.addParams("mobile", mobile)
				.addParams("telephone", telephone)
				.addParams("email", email)
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Toast.makeText(ChangePersonalInfo.this, "修改失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {
						// Gson reads the reply as a raw map, where JSON numbers become doubles.
						// The result therefore matches only when the server sends it as the string
						// "1", not the number 1.
						Map<String, String> map = new Gson().fromJson(response, Map.class);
						if ("1".equals(map.get("result"))) {
							ContentValues values = new ContentValues();
							values.put("MOBILE", mobile);
							values.put("TELEPHONE", telephone);
							values.put("EMAIL", email);
							// Updates every employee row whose USERNAME equals the uid, the same
							// key used to load the screen.
							DataSupport.updateAll(B_EMPLOYEE.class, values, "USERNAME = ?", mUid);
							// Keeps the session's mobile in step, so code that reads the session
							// sees the new number.
							ContextLogonManager.get(ChangePersonalInfo.this).getLoggedUser().setMobile(mobile);
							Toast.makeText(ChangePersonalInfo.this, "修改成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ChangePersonalInfo.this, "修改失败：" + map.get("errormsg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}

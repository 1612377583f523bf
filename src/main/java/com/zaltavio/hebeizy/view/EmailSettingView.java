/*
 * Binds a spinner and two check boxes to stored settings: the default mail account's display count
 * and auto-refresh flag, and the logged-in user's ask-without-wifi flag. init must be called after
 * the layout's children exist, and it loads current values into the widgets before attaching
 * listeners. Each listener changes the in-memory object and saves it. If the save reports failure,
 * it restores the previous value.
 */
package com.zaltavio.hebeizy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.PreferenceUtils;
import com.zaltavio.hebeizy.R;

public class EmailSettingView extends LinearLayout {

	public EmailSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmailSettingView(Context context) {
		super(context);
	}

	public void init() {

		// The user is used without a null check, so a logged-in user must exist; the account may
		// be null, in which case the account controls keep their defaults and never save.
		final User user = ContextLogonManager.get(getContext()).getLoggedUser();
		final Account mailAccount = Preferences.getPreferences(getContext()).getDefaultAccount();

		final Spinner spinner = (Spinner) findViewById(R.id.spinner_email_number);
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.email_number));

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		if (mailAccount != null) {
			// Assumes the email_number and email_number_int arrays list the same counts in the
			// same order, so an index found in one selects the matching label in the other.
			int selectIndex = getPosition(mailAccount.getDisplayCount());
			spinner.setSelection(selectIndex);
		}

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (mailAccount != null) {
					int tempCount = mailAccount.getDisplayCount();
					// The label is parsed back into the count, so each email_number entry must be
					// a plain integer or parseInt throws.
					mailAccount.setDisplayCount(Integer.parseInt(adapter.getItem(position)));
					boolean isSuccess = mailAccount.save(Preferences.getPreferences(getContext()));
					if (!isSuccess) {
						Toast.makeText(getContext(), "设置失败", Toast.LENGTH_SHORT).show();
						mailAccount.setDisplayCount(tempCount);
					}
					
				}
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		CheckBox autoSWitch = (CheckBox) findViewById(R.id.auto_switch);
		// Set before the listener is attached, so loading the stored state triggers no save or
		// toast.
		if (mailAccount != null && mailAccount.isAutoRefreshMail()) {
			autoSWitch.setChecked(true);
		}
		
		autoSWitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Stays the failure text when the account is null or the save fails.
				String text = "设置失败";
				if (mailAccount != null) {
					boolean tempAuto = mailAccount.isAutoRefreshMail();
					mailAccount.setAutoRefreshMail(isChecked);
					boolean isSuccess = mailAccount.save(Preferences.getPreferences(getContext()));
					if (!isSuccess) {
						mailAccount.setAutoRefreshMail(tempAuto);
					} else {
						if (!isChecked) {
							text = "自动收取邮件已关闭";
						} else {
							text = "自动收取邮件已开启";
						}
					}
				}
				
				
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
		
		CheckBox askSWitch = (CheckBox) findViewById(R.id.ask_switch);
		if (user.isAskWithoutWifi()) {
			askSWitch.setChecked(true);
		}
		
		askSWitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String text = "设置失败";
				
					boolean tempAuto = user.isAskWithoutWifi();
					user.setAskWithoutWifi(isChecked);
					// Saved into PreferenceUtils' store, not the mail account's.
					boolean isSuccess = user.save(PreferenceUtils.getPreferences(getContext()));
					if (!isSuccess) {
						user.setAskWithoutWifi(tempAuto);
					} else {
						if (!isChecked) {
							text = "询问已关闭";
						} else {
							text = "询问已开启";
						}
					}
				
				
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns the index of number in email_number_int, or 0 when it is absent; with {10, 25, 50}
	 * and 25 it returns 1.
	 */
	private int getPosition(int number) {
		
		int[] array = getResources().getIntArray(R.array.email_number_int);
		for (int i = 0; i < array.length; i++) {
			if (number == array[i]) {
				return i;
			}
		}
		return 0;
	}
}

/*
 * Opens the message list on the default account's drafts folder. Before the parent onCreate runs,
 * it fills the launch intent's account and folder extras, creating an intent if none was given.
 */
package com.zaltavio.hebeizy.email;

import android.content.Intent;
import android.os.Bundle;

import com.melletix.k9.Preferences;
import com.zaltavio.hebeizy.R;

/**
 * 邮件草稿箱
 * 
 */
public class EmailDraft extends EmailMessageList {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
			setIntent(intent);
		}
		intent.putExtra("account", Preferences.getPreferences(EmailDraft.this).getDefaultAccount().getUuid());
		intent.putExtra("folder", getString(R.string.special_mailbox_name_drafts));
		super.onCreate(savedInstanceState);

	}
}

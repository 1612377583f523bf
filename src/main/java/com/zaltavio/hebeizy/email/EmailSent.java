/*
 * Opens the message list on the default account's sent folder. It writes the account uuid and the
 * folder name from resources into the launch intent, creating one if absent, before the parent
 * onCreate reads them.
 */
package com.zaltavio.hebeizy.email;

import android.content.Intent;
import android.os.Bundle;

import com.melletix.k9.Preferences;
import com.zaltavio.hebeizy.R;

/**
 * 已发邮件
 * 
 */
public class EmailSent extends EmailMessageList {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        intent.putExtra("account", Preferences.getPreferences(EmailSent.this)
                                               .getDefaultAccount().getUuid());
        intent.putExtra("folder", getString(R.string.special_mailbox_name_sent));
        super.onCreate(savedInstanceState);
    }
}

/*
 * Opens the message list on the default account's outbox. It puts the account uuid and the fixed
 * internal outbox folder name into the launch intent, creating one if absent, before the parent
 * onCreate reads them.
 */
package com.zaltavio.hebeizy.email;

import android.content.Intent;
import android.os.Bundle;

import com.melletix.k9.Preferences;

/**
 * 发件箱OutBox，其实是MessageList控件
 */

public class EmailOutBox extends EmailMessageList {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        intent.putExtra("account", Preferences.getPreferences(EmailOutBox.this)
                .getDefaultAccount().getUuid());
        intent.putExtra("folder", "K9MAIL_INTERNAL_OUTBOX");
        super.onCreate(savedInstanceState);
    }

}

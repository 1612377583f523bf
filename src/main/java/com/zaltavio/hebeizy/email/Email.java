/*
 * Opens the message list on the default account's inbox by writing the account and folder extras
 * into the launch Intent before EmailMessageList.onCreate reads them, then shows the folder bar
 * and sends each of its five buttons to the matching screen.
 */
package com.zaltavio.hebeizy.email;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.zaltavio.hebeizy.R;

/**
 * 邮件首页：默认账户的收件箱，以及写邮件、草稿箱、发件箱、已发送、回收站的入口
 */
public class Email extends EmailMessageList {

    @Override
    public void onCreate(Bundle icicle) {
        Intent intent = getIntent();
        // Makes sure there is an Intent to put extras into.
        if (intent == null) {
            intent = new Intent();
            setIntent(intent);
        }
        Account account = Preferences.getPreferences(this).getDefaultAccount();
        // With no default account the extras stay unset; the parent then finds no account and
        // finishes.
        if (account != null) {
            intent.putExtra("account", account.getUuid());
            intent.putExtra("folder", account.getInboxFolderName());
        }
        // Must run after the extras are in place, since the parent reads them here.
        super.onCreate(icicle);
        // The parent has already finished for lack of an account; stop before touching views.
        if (isFinishing()) {
            return;
        }
        findViewById(R.id.email_folder_bar).setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.email_compose) {
                    // mAccount was set by the parent's onCreate.
                    MessageCompose.actionCompose(Email.this, mAccount, false);
                } else if (id == R.id.email_drafts) {
                    startActivity(new Intent(Email.this, EmailDraft.class));
                } else if (id == R.id.email_outbox) {
                    startActivity(new Intent(Email.this, EmailOutBox.class));
                } else if (id == R.id.email_sent) {
                    startActivity(new Intent(Email.this, EmailSent.class));
                } else if (id == R.id.email_trash) {
                    startActivity(new Intent(Email.this, EmailTrash.class));
                }
            }
        };
        for (int id : new int[]{R.id.email_compose, R.id.email_drafts, R.id.email_outbox, R.id.email_sent, R.id.email_trash}) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}

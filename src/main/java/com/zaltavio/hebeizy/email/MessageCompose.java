/*
 * Lets the user write a mail message and then send it or save it as a draft. onCreate looks up the
 * account and closes the screen if there is none. It then sets up the address fields and buttons,
 * and fills in a mailto: address or a cloud disk file given when the screen opens. Picker results
 * come back through onActivityResult, keyed by the REQUEST_ codes. Attachments collect in
 * mAttachments, with one label each in mAttachmentsView. send and saveDraft both parse the three
 * address fields and call buildMessage. They do the store work on a background thread and report
 * through finishWith on the UI thread.
 */
package com.zaltavio.hebeizy.email;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.store.LocalStore;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.clouddisk.CloudDiskMoudle;
import com.zaltavio.hebeizy.email.adapter.AutoEmailAddressAdapter;
import com.zaltavio.hebeizy.view.TopBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 写邮件：收件人、抄送、密送（可输入，或从通讯录选择），主题、正文、附件；发送或存为草稿。
 * 发送失败的邮件放入发件箱。从联系人（mailto:）和云盘文件（CloudDiskMoudle 中的文件）打开时预先填好。
 */
public class MessageCompose extends K9ProtectLockActivity {

    /**
     * Only the account's uuid travels in the intent. onCreate turns it back into an Account, and
     * falls back to the default account when the extra is absent.
     */
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_FROM_CLOUD_DISK = "fromCloudDisk";
    /**
     * onActivityResult uses these codes to tell which picker answered, so the four values must
     * stay distinct.
     */
    private static final int REQUEST_TO = 1;
    private static final int REQUEST_CC = 2;
    private static final int REQUEST_BCC = 3;
    private static final int REQUEST_ATTACHMENT = 4;

    private Account mAccount;
    private TopBar mTopBar;
    private MultiAutoCompleteTextView mTo, mCc, mBcc;
    private EditText mSubject, mContent;
    private LinearLayout mAttachmentsView;
    private ProgressBar mProgress;
    /**
     * Every buildMessage call adds all of these, in the order they were added, so send and
     * saveDraft both carry the full list. The label list in mAttachmentsView only grows when an
     * add here succeeds.
     */
    private final List<Message.Attachment> mAttachments = new ArrayList<Message.Attachment>();

    /**
     * 打开写邮件页面；account 为空时用默认账户，fromCloudDisk 时把 CloudDiskMoudle 中的文件作为附件。
     */
    public static void actionCompose(Context context, Account account, boolean fromCloudDisk) {
        Intent intent = new Intent(context, MessageCompose.class);
        if (account != null) {
            intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
        }
        intent.putExtra(EXTRA_FROM_CLOUD_DISK, fromCloudDisk);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.message_compose);
        String uuid = getIntent().getStringExtra(EXTRA_ACCOUNT);
        // Either lookup may give null, which the next check handles.
        mAccount = uuid != null ? Preferences.getPreferences(this).getAccount(uuid)
                : Preferences.getPreferences(this).getDefaultAccount();
        // With no account, buildMessage and both stores have nothing to work with, so the screen
        // closes before any view is set up.
        if (mAccount == null) {
            Toast.makeText(this, "没有邮件账户", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setPageTitle("写邮件");
        // The top bar's help button serves as the send button. send disables it and finishWith
        // enables it again.
        mTopBar.mPageHelp.setText("发送");
        mTopBar.setPageHelpVisible(View.VISIBLE);
        mTopBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                finish();
            }

            @Override
            public void onPageHelpClick() {
                send();
            }
        });
        // Each field gets autocomplete and an Rfc822Tokenizer, so several comma-separated
        // addresses can be completed one at a time.
        mTo = setupAddressField(R.id.to);
        mCc = setupAddressField(R.id.cc);
        mBcc = setupAddressField(R.id.bcc);
        mSubject = (EditText) findViewById(R.id.subject);
        mContent = (EditText) findViewById(R.id.message_content);
        mAttachmentsView = (LinearLayout) findViewById(R.id.attachments);
        mProgress = (ProgressBar) findViewById(R.id.compose_progress);

        findViewById(R.id.add_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageCompose.this, EmailAddressMultiChoseActivity.class);
                // The current To addresses go to the picker as two parallel arrays, so it opens
                // with them already chosen. A personal name may be null.
                Address[] chosen = parseQuietly(mTo);
                String[] emails = new String[chosen.length];
                String[] names = new String[chosen.length];
                for (int i = 0; i < chosen.length; i++) {
                    emails[i] = chosen[i].getAddress();
                    names[i] = chosen[i].getPersonal();
                }
                intent.putExtra(EmailAddressMultiChoseActivity.EMAIL_ADDRESS, emails);
                intent.putExtra(EmailAddressMultiChoseActivity.EMAIL_PERSON_NAME, names);
                startActivityForResult(intent, REQUEST_TO);
            }
        });
        findViewById(R.id.add_cc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Cc picker is opened through another helper but answers with the same two
                // array extras, so onActivityResult handles it with REQUEST_TO.
                startActivityForResult(EmailAddressMultiChoseActivity1.handleAddressChoseAction(MessageCompose.this,
                        parseQuietly(mCc)), REQUEST_CC);
            }
        });
        findViewById(R.id.add_bcc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This picker gives back a single address, which onActivityResult appends to Bcc
                // instead of replacing the field.
                startActivityForResult(EmailAddressChose.handleAddressChoseAction(MessageCompose.this,
                        EmailAddressChose.CHOSE_TYPE_EMAIL), REQUEST_BCC);
            }
        });
        findViewById(R.id.add_attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GET_CONTENT with any type and the openable category, so addAttachment can open
                // the uri it gets back as a stream.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_ATTACHMENT);
            }
        });
        findViewById(R.id.save_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });

        Intent intent = getIntent();
        if (Intent.ACTION_SENDTO.equals(intent.getAction()) && intent.getData() != null
                && "mailto".equals(intent.getData().getScheme())) {
            mTo.setText(intent.getData().getSchemeSpecificPart() + ", ");
        }
        // The uri is shared through a singleton and used once. Clearing it keeps a later compose
        // screen from attaching the same file again.
        if (intent.getBooleanExtra(EXTRA_FROM_CLOUD_DISK, false) && CloudDiskMoudle.getInstance().uri != null) {
            addAttachment(CloudDiskMoudle.getInstance().uri);
            CloudDiskMoudle.getInstance().uri = null;
        }
    }

    private MultiAutoCompleteTextView setupAddressField(int id) {
        MultiAutoCompleteTextView field = (MultiAutoCompleteTextView) findViewById(id);
        field.setAdapter(new AutoEmailAddressAdapter(this));
        field.setTokenizer(new Rfc822Tokenizer());
        return field;
    }

    /**
     * Bad address text gives an empty array here, so a picker opens with nothing chosen. send and
     * saveDraft parse strictly instead and stop on an error.
     */
    private static Address[] parseQuietly(TextView field) {
        try {
            return Address.parse(field.getText().toString());
        } catch (MessagingException e) {
            return new Address[0];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves every field as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TO || requestCode == REQUEST_CC) {
            // 多选页面带回全部已选的人（含打开时已填的），替换原有内容
            String[] emails = data.getStringArrayExtra(EmailAddressMultiChoseActivity.EMAIL_ADDRESS);
            String[] names = data.getStringArrayExtra(EmailAddressMultiChoseActivity.EMAIL_PERSON_NAME);
            StringBuilder text = new StringBuilder();
            // The picker answers with the whole selection, so the field is rebuilt from it. A null
            // array clears the field. The names array is read at the same indexes as the emails.
            for (int i = 0; emails != null && i < emails.length; i++) {
                text.append(new Address(emails[i], names[i]).toString()).append(", ");
            }
            (requestCode == REQUEST_TO ? mTo : mCc).setText(text.toString());
        } else if (requestCode == REQUEST_BCC) {
            String email = data.getStringExtra(EmailAddressChose.EMAIL_ADDRESS);
            if (!TextUtils.isEmpty(email)) {
                // An empty address adds nothing. Otherwise the address and ", " go after what is
                // already typed.
                mBcc.append(new Address(email, data.getStringExtra(EmailAddressChose.EMAIL_PERSON_NAME)).toString() + ", ");
            }
        } else if (requestCode == REQUEST_ATTACHMENT && data.getData() != null) {
            addAttachment(data.getData());
        }
    }

    /**
     * 把一个文件（file: 或 content:）作为附件加入。
     */
    private void addAttachment(Uri uri) {
        // The last path segment is the fallback name, and is what the failure toast shows if no
        // better name was found.
        String name = uri.getLastPathSegment();
        try {
            // A file: uri is attached as a File reference. Any other uri is read whole into memory
            // below.
            if ("file".equals(uri.getScheme())) {
                File file = new File(uri.getPath());
                mAttachments.add(new Message.Attachment(file.getName(), file));
                name = file.getName();
            } else {
                Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    // The provider's display name is preferred over the last path segment when it
                    // has one.
                    if (cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
                    cursor.close();
                }
                InputStream in = getContentResolver().openInputStream(uri);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns 0 or -1. The whole content ends up
                // in one byte array.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                in.close();
                mAttachments.add(new Message.Attachment(name, out.toByteArray()));
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "无法添加附件：" + name, Toast.LENGTH_SHORT).show();
            return;
        }
        TextView item = new TextView(this);
        item.setText(name);
        mAttachmentsView.addView(item);
    }

    private Message buildMessage(Address[] to, Address[] cc, Address[] bcc) {
        Message message = new Message();
        // The sender is always the account's own address and name.
        message.setFrom(new Address(mAccount.getEmail(), mAccount.getName()));
        message.setRecipients(Message.RecipientType.TO, to);
        message.setRecipients(Message.RecipientType.CC, cc);
        message.setRecipients(Message.RecipientType.BCC, bcc);
        message.setSubject(mSubject.getText().toString());
        message.setBody(mContent.getText().toString());
        // The date is stamped when the message is built, that is, when send or save is pressed.
        message.setSentDate(new Date());
        for (Message.Attachment attachment : mAttachments) {
            message.addAttachment(attachment);
        }
        return message;
    }

    private void send() {
        final Address[] to, cc, bcc;
        try {
            // The parse is strict here: one bad field stops everything with a toast, and nothing
            // is sent.
            to = Address.parse(mTo.getText().toString());
            cc = Address.parse(mCc.getText().toString());
            bcc = Address.parse(mBcc.getText().toString());
        } catch (MessagingException e) {
            Toast.makeText(this, "邮件地址有误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // One recipient in any of the three fields is enough. A message addressed only in Bcc
        // passes this check.
        if (to.length + cc.length + bcc.length == 0) {
            Toast.makeText(this, "请填写收件人", Toast.LENGTH_SHORT).show();
            return;
        }
        final Message message = buildMessage(to, cc, bcc);
        // Disabled so a second tap cannot start another send while the thread runs. finishWith
        // enables it again.
        mTopBar.mPageHelp.setEnabled(false);
        mProgress.setVisibility(View.VISIBLE);
        // Sending runs off the UI thread, and the thread only touches views through finishWith.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EmailMessageList.sendMessage(mAccount, message);
                    finishWith("发送成功", true);
                } catch (MessagingException e) {
                    try {
                        // If sending fails, the message is added to the local outbox and the
                        // screen closes as if the work were done. Only when storing also fails
                        // does the screen stay open.
                        LocalStore.LocalFolder outbox = mAccount.getLocalStore().getFolder(EmailMessageList.OUTBOX);
                        outbox.open(Folder.OpenMode.READ_WRITE);
                        outbox.appendMessages(new Message[]{message});
                        finishWith("发送失败，邮件已放入发件箱：" + e.getMessage(), true);
                    } catch (MessagingException stored) {
                        // The toast shows the original send error, not the error from storing.
                        finishWith("发送失败：" + e.getMessage(), false);
                    }
                }
            }
        }).start();
    }

    private void saveDraft() {
        final Address[] to, cc, bcc;
        try {
            // Parsing is the same as in send, but with no recipient check, so a draft without
            // recipients can be saved.
            to = Address.parse(mTo.getText().toString());
            cc = Address.parse(mCc.getText().toString());
            bcc = Address.parse(mBcc.getText().toString());
        } catch (MessagingException e) {
            Toast.makeText(this, "邮件地址有误：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        final Message message = buildMessage(to, cc, bcc);
        mProgress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Drafts go to the drafts folder of the remote store. The finally block closes
                    // the folder even when the append throws.
                    Folder drafts = mAccount.getRemoteStore().getFolder(mAccount.getDraftsFolderName());
                    drafts.open(Folder.OpenMode.READ_WRITE);
                    try {
                        drafts.appendMessages(new Message[]{message});
                    } finally {
                        drafts.close();
                    }
                    finishWith("已保存到草稿箱", true);
                } catch (MessagingException e) {
                    finishWith("保存草稿失败：" + e.getMessage(), false);
                }
            }
        }).start();
    }

    /**
     * 提示结果；done 时关闭页面（已发出，或已存入发件箱、草稿箱）。
     */
    private void finishWith(final String result, final boolean done) {
        // Called from the worker threads, so all view changes are moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.GONE);
                // Re-enables the send button even after saveDraft, which never disabled it.
                mTopBar.mPageHelp.setEnabled(true);
                Toast.makeText(MessageCompose.this, result, Toast.LENGTH_LONG).show();
                if (done) {
                    finish();
                }
            }
        });
    }
}

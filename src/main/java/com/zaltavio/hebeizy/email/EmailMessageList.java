/*
 * Shows one mail folder. onCreate resolves the account and folder from extras and calls refresh,
 * which works against the stores on a background thread and posts the result to the UI thread,
 * where mMessages and the adapter are updated. The same layout holds the list and a message pane:
 * openMessage swaps the list for the pane, and closeMessage or back swaps it back. Deleting runs
 * on its own thread and ends with another refresh. Subclasses read mAccount, mFolderName and
 * mTopBar after super.onCreate and must check isFinishing, because onCreate can finish early.
 */
package com.zaltavio.hebeizy.email;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.melletix.k9.mail.Address;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Transport;
import com.melletix.k9.mail.store.LocalStore;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.daemon.DataDaemonTaskHelper;
import com.zaltavio.android.daemon.DataDaemonTaskListener;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.AttachmentView;
import com.zaltavio.hebeizy.view.TopBar;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 邮件列表：列出账户（extra "account"）一个文件夹（extra "folder"）的邮件。
 * 服务器上的邮件先同步到本地，再从本地列出；发件箱只在本地，刷新时重发其中的邮件。
 * 点开一封显示正文和附件，删除则移到回收箱（回收箱、发件箱中直接删除）。
 */
public class EmailMessageList extends K9ProtectLockActivity {

    /**
     * Name of the local-only outbox; refresh and deleteMessage skip the server when mFolderName
     * equals it.
     */
    public static final String OUTBOX = "K9MAIL_INTERNAL_OUTBOX";

    protected Account mAccount;
    protected String mFolderName;
    protected TopBar mTopBar;
    private ListView mListView;
    private TextView mEmptyView;
    private ProgressBar mProgress;
    private View mMessageView;
    /**
     * Written only on the UI thread; background threads hand arrays to runOnUiThread instead.
     */
    private final List<Message> mMessages = new ArrayList<Message>();
    private MessageAdapter mAdapter;
    /**
     * The message in the pane, or null while the list shows; deleteMessage ignores null.
     */
    private Message mOpenedMessage;
    /**
     * Created on the first attachment shown, then reused.
     */
    private DataDaemonTaskHelper mTaskHelper;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.email_message_list);
        mAccount = Preferences.getPreferences(this).getAccount(getIntent().getStringExtra("account"));
        mFolderName = getIntent().getStringExtra("folder");
        // A missing extra or an unknown account finishes the screen before any view is wired, so
        // the fields below stay null.
        if (mAccount == null || mFolderName == null) {
            Toast.makeText(this, "没有邮件账户", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mTopBar = (TopBar) findViewById(R.id.top_bar);
        mTopBar.setPageTitle(folderTitle());
        // The top bar's help button is relabelled and used as refresh.
        mTopBar.mPageHelp.setText("刷新");
        mTopBar.setPageHelpVisible(View.VISIBLE);
        mTopBar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                onBackPressed();
            }

            @Override
            public void onPageHelpClick() {
                refresh();
            }
        });
        mProgress = (ProgressBar) findViewById(R.id.email_progress);
        mEmptyView = (TextView) findViewById(R.id.email_empty);
        mMessageView = findViewById(R.id.message_view);
        mListView = (ListView) findViewById(R.id.email_list);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mMessages, which the adapter reads directly.
                openMessage(mMessages.get(position));
            }
        });
        findViewById(R.id.message_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(mOpenedMessage);
            }
        });
        // The first load starts here, so the list fills after the screen appears.
        refresh();
    }

    private String folderTitle() {
        // Checked in this order; a folder matching none shows its own name.
        if (mFolderName.equals(mAccount.getInboxFolderName())) return "收件箱";
        if (mFolderName.equals(mAccount.getDraftsFolderName())) return "草稿箱";
        if (mFolderName.equals(OUTBOX)) return "发件箱";
        if (mFolderName.equals(mAccount.getSentFolderName())) return "已发送";
        if (mFolderName.equals(mAccount.getTrashFolderName())) return "回收站";
        return mFolderName;
    }

    /**
     * 同步并重新列出本文件夹的邮件；连不上服务器时列出本地已有的邮件并提示。
     */
    protected void refresh() {
        // Stays visible until the UI runnable below hides it.
        mProgress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                // Starts empty, so a failure before the local read still shows an empty list.
                Message[] messages = new Message[0];
                try {
                    LocalStore.LocalFolder local = mAccount.getLocalStore().getFolder(mFolderName);
                    // Read-write because sending deletes from the outbox and synchronize writes
                    // into the folder.
                    local.open(Folder.OpenMode.READ_WRITE);
                    try {
                        if (OUTBOX.equals(mFolderName)) {
                            // Each message is deleted locally only after its send returns; a send
                            // that throws jumps to the catch, leaving it and the ones after it for
                            // the next refresh.
                            for (Message pending : local.getMessages(0)) {
                                sendMessage(mAccount, pending);
                                local.deleteMessages(new Message[]{pending});
                            }
                        } else {
                            Folder remote = mAccount.getRemoteStore().getFolder(mFolderName);
                            remote.open(Folder.OpenMode.READ_ONLY);
                            try {
                                // Pulls up to getDisplayCount messages from the server into the
                                // local folder; the remote folder is closed even if this throws.
                                local.synchronize(remote.getMessages(mAccount.getDisplayCount()));
                            } finally {
                                remote.close();
                            }
                        }
                    } catch (MessagingException e) {
                        // A send or sync failure is recorded, but the local read below still runs,
                        // so stored messages still show.
                        error = e.getMessage();
                    }
                    // The list always comes from the local store, never straight from the server.
                    messages = local.getMessages(mAccount.getDisplayCount());
                } catch (MessagingException e) {
                    // The local folder failed to open: messages stays empty.
                    error = e.getMessage();
                }
                // Copied into finals for the UI runnable.
                final Message[] shown = messages;
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.setVisibility(View.GONE);
                        mMessages.clear();
                        for (Message message : shown) mMessages.add(message);
                        mAdapter.notifyDataSetChanged();
                        mEmptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
                        if (failure != null) {
                            // The wording follows the folder: outbox failures are sends, others
                            // are fetches.
                            Toast.makeText(EmailMessageList.this, (OUTBOX.equals(mFolderName) ? "发送失败：" : "收取邮件失败：") + failure,
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 发送一封邮件，并在服务器的已发送文件夹中存一份。
     */
    public static void sendMessage(Account account, Message message) throws MessagingException {
        // If this throws, the exception reaches the caller and nothing is copied.
        Transport.getInstance(account).sendMessage(message);
        // Copying into the server's sent folder is best effort: a failure is only logged and the
        // method returns normally, since the mail has already gone.
        try {
            Folder sent = account.getRemoteStore().getFolder(account.getSentFolderName());
            sent.open(Folder.OpenMode.READ_WRITE);
            try {
                sent.appendMessages(new Message[]{message});
            } finally {
                sent.close();
            }
        } catch (MessagingException e) {
            Log.w("email", "sent, but not copied to the sent folder", e);
        }
    }

    private void openMessage(Message message) {
        mOpenedMessage = message;
        ((TextView) findViewById(R.id.message_subject)).setText(message.getSubject());
        ((TextView) findViewById(R.id.message_from)).setText(joinAddresses(message.getFrom()));
        ((TextView) findViewById(R.id.message_to)).setText(joinAddresses(message.getRecipients(Message.RecipientType.TO)));
        ((TextView) findViewById(R.id.message_date)).setText(formatDate(message));
        ((TextView) findViewById(R.id.message_body)).setText(message.getBody());
        LinearLayout attachmentsView = (LinearLayout) findViewById(R.id.message_attachments);
        attachmentsView.removeAllViews();
        if (!message.getAttachments().isEmpty()) {
            // 附件存到当前登录用户数据目录下的邮件目录（email/邮件ID/附件名），由附件控件打开或删除
            AttachmentsDirectoryHelper helper = new AttachmentsDirectoryHelper(this, LocalDataMeta.Email);
            // Requires a LocalStore.LocalMessage, as refresh lists them from the local store; its
            // local id names the attachment directory.
            String messageId = String.valueOf(((LocalStore.LocalMessage) message).getId());
            for (Message.Attachment attachment : message.getAttachments()) {
                try {
                    File file = helper.getAttachmentFile(messageId, attachment.name);
                    // An existing file is kept, so reopening a message writes each attachment only
                    // once.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        Files.write(file.toPath(), attachment.getData());
                    }
                } catch (IOException e) {
                    // A failed write is reported, but the attachment view below is still added.
                    Toast.makeText(this, getString(R.string.save_attachment_error, e.getMessage()), Toast.LENGTH_SHORT).show();
                }
                AttachmentView attachmentView = new AttachmentView(this);
                // The view gets the message id, name and helper rather than the file, and all
                // views share one task helper.
                attachmentView.populateView(messageId, attachment.name, helper, getTaskHelper(), LocalDataMeta.Email);
                attachmentsView.addView(attachmentView);
            }
        }
        mListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.VISIBLE);
    }

    private DataDaemonTaskHelper getTaskHelper() {
        if (mTaskHelper == null) {
            // Task results are ignored.
            mTaskHelper = new DataDaemonTaskHelper(this, new LocalDataMeta[]{LocalDataMeta.Email}, new DataDaemonTaskListener() {
                @Override
                public void onResult(DataDaemonTaskResult result) {
                }
            });
        }
        return mTaskHelper;
    }

    private void closeMessage() {
        mOpenedMessage = null;
        mMessageView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        // The empty text shows only when there are no messages.
        mEmptyView.setVisibility(mMessages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除邮件：回收站和发件箱中的直接删除，其余移到回收站。
     */
    private void deleteMessage(final Message message) {
        if (message == null) return;
        // The pane closes at once; the list updates when the delete thread's refresh ends.
        closeMessage();
        mProgress.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // Outbox messages exist only locally, so only the local copy is removed.
                    if (!OUTBOX.equals(mFolderName)) {
                        Folder remote = mAccount.getRemoteStore().getFolder(mFolderName);
                        remote.open(Folder.OpenMode.READ_WRITE);
                        try {
                            // In the trash the message is deleted for good; elsewhere it is moved
                            // to the trash on the server. The remote folder is closed even if this
                            // throws.
                            if (mFolderName.equals(mAccount.getTrashFolderName())) {
                                remote.deleteMessages(new Message[]{message});
                            } else {
                                remote.moveMessages(new Message[]{message}, mAccount.getTrashFolderName());
                            }
                        } finally {
                            remote.close();
                        }
                    }
                    // Reached only after the server step succeeds; a server failure skips it, so
                    // the message is still listed after the refresh.
                    LocalStore.LocalFolder local = mAccount.getLocalStore().getFolder(mFolderName);
                    local.deleteMessages(new Message[]{message});
                } catch (MessagingException e) {
                    error = e.getMessage();
                }
                final String failure = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EmailMessageList.this, failure == null ? "删除成功" : "删除失败：" + failure,
                                Toast.LENGTH_SHORT).show();
                        // Refreshes whether or not deleting failed, so the list matches the
                        // stores.
                        refresh();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open message first and leaves the screen only from the list; mMessageView
        // is null when onCreate finished early.
        if (mMessageView != null && mMessageView.getVisibility() == View.VISIBLE) {
            closeMessage();
        } else {
            super.onBackPressed();
        }
    }

    static String joinAddresses(Address[] addresses) {
        StringBuilder text = new StringBuilder();
        // Comma-separated in array order; an empty array gives an empty string. E.g. addresses a
        // and b give "a, b".
        for (Address address : addresses) {
            if (text.length() > 0) text.append(", ");
            text.append(address.toString());
        }
        return text.toString();
    }

    private static String formatDate(Message message) {
        // A null sent date shows as empty text; otherwise minute precision, 24-hour clock.
        return message.getSentDate() == null ? ""
                : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(message.getSentDate());
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Message getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(EmailMessageList.this, R.layout.email_message_item, null);
            }
            Message message = getItem(position);
            // Inbox and trash rows show the senders, other folders the To recipients.
            Address[] people = mFolderName.equals(mAccount.getInboxFolderName()) || mFolderName.equals(mAccount.getTrashFolderName())
                    ? message.getFrom() : message.getRecipients(Message.RecipientType.TO);
            ((TextView) convertView.findViewById(R.id.email_item_from)).setText(joinAddresses(people));
            ((TextView) convertView.findViewById(R.id.email_item_subject)).setText(message.getSubject());
            ((TextView) convertView.findViewById(R.id.email_item_date)).setText(formatDate(message));
            // Set on every bind because rows are recycled; the marker shows only for messages with
            // attachments.
            convertView.findViewById(R.id.email_item_attachment)
                    .setVisibility(message.getAttachments().isEmpty() ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}

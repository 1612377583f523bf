/*
 * Checks the mail folders: deleting from the inbox moves a mail to the trash and deleting there
 * removes it for good, sending and saving from compose fill the sent and draft lists, and a send
 * the server refuses leaves the mail in the outbox. Each test starts from a fresh process, an
 * empty server with mailboxes for ME and LISI, and a logged-in directory user. listed and
 * subjectAt read a folder's list once its background load is done, and compose opens and fills a
 * compose screen without sending it.
 */
package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.view.TopBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubs.StandIns;
import stubs.mail.MailServer;

/** Job 3: drafts, outbox, sent and trash each list their folder; delete moves a mail to the trash. */
@RunWith(RobolectricTestRunner.class)
public class EmailFoldersTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        Shell.newProcess();
        MailServer.greenMail().purgeEmailFromAllMailboxes();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Mailbox.user(Mailbox.ME);
        Mailbox.user(Mailbox.LISI);
    }

    private static ListView listed(Activity box, int count) {
        final ListView list = box.findViewById(R.id.email_list);
        // The count alone is not enough: a count of 0 already holds before loading starts, so the
        // hidden progress view marks the end of the load.
        Mailbox.waitFor(() -> list.getAdapter().getCount() == count
                && box.findViewById(R.id.email_progress).getVisibility() == View.GONE);
        return list;
    }

    private static String subjectAt(ListView list, int position) {
        // Builds the row through the adapter with no view to reuse, so the subject is read from a
        // fresh view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.email_item_subject)).getText().toString();
    }

    /**
     * Opens compose from the inbox and fills recipient, subject and body; callers choose whether
     * to send or save.
     */
    private static MessageCompose compose(Email inbox, String to, String subject) {
        inbox.findViewById(R.id.email_compose).performClick();
        MessageCompose compose = Mailbox.next(inbox, MessageCompose.class).get();
        ((EditText) compose.findViewById(R.id.to)).setText(to);
        ((EditText) compose.findViewById(R.id.subject)).setText(subject);
        ((EditText) compose.findViewById(R.id.message_content)).setText("正文");
        return compose;
    }

    @Test
    public void deleteMovesAMailToTheTrashAndTheTrashDeletesForGood() throws Exception {
        Mailbox.fromTile(Mailbox.PASSWORD);
        Mailbox.deliver(Mailbox.ME, "报销单", "请审批。", new Date(), null, null);
        Email inbox = Robolectric.buildActivity(Email.class).setup().get();
        ListView list = listed(inbox, 1);
        list.performItemClick(null, 0, 0);
        inbox.findViewById(R.id.message_delete).performClick();
        // The inbox list empties after the delete, and the server's inbox is checked as well, so
        // the delete reached the server.
        listed(inbox, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Mailbox.inboxSubjects(Mailbox.ME).size());

        inbox.findViewById(R.id.email_trash).performClick();
        EmailTrash trash = Mailbox.next(inbox, EmailTrash.class).get();
        assertEquals("回收站", ((TextView) trash.findViewById(R.id.page_title)).getText().toString());
        ListView trashed = listed(trash, 1);
        assertEquals("报销单", subjectAt(trashed, 0));
        trashed.performItemClick(null, 0, 0);
        trash.findViewById(R.id.message_delete).performClick();
        listed(trash, 0);
        // A newly built trash screen must also list nothing, so the delete did not just drop the
        // row from the adapter.
        listed(Robolectric.buildActivity(EmailTrash.class).setup().get(), 0);
    }

    @Test
    public void sentAndDraftsListWhatComposeSentAndSaved() throws Exception {
        Mailbox.fromTile(Mailbox.PASSWORD);
        Email inbox = Robolectric.buildActivity(Email.class).setup().get();
        listed(inbox, 0);

        MessageCompose compose = compose(inbox, Mailbox.LISI, "月报");
        ((TopBar) compose.findViewById(R.id.top_bar)).mPageHelp.performClick();
        // Sending runs in the background, and the screen finishes when it is done.
        Mailbox.waitFor(compose::isFinishing);
        compose = compose(inbox, Mailbox.LISI, "未写完的请示");
        compose.findViewById(R.id.save_draft).performClick();
        // Saving a draft also finishes the screen; the toast is checked only after that.
        Mailbox.waitFor(compose::isFinishing);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());

        inbox.findViewById(R.id.email_sent).performClick();
        // Each folder screen is started from the inbox and must list exactly the one mail that
        // went there.
        assertEquals("月报", subjectAt(listed(Mailbox.next(inbox, EmailSent.class).get(), 1), 0));
        inbox.findViewById(R.id.email_drafts).performClick();
        assertEquals("未写完的请示", subjectAt(listed(Mailbox.next(inbox, EmailDraft.class).get(), 1), 0));
    }

    @Test
    public void aMailTheServerRefusedWaitsInTheOutbox() throws Exception {
        // With the wrong password both the inbox fetch and the send fail.
        Mailbox.fromTile("wrong-password");
        Email inbox = Robolectric.buildActivity(Email.class).setup().get();
        // the inbox's own fetch fails first (its toast must not hide the one of the send)
        Mailbox.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("收取邮件失败"));
        MessageCompose compose = compose(inbox, Mailbox.LISI, "加班申请");
        ((TopBar) compose.findViewById(R.id.top_bar)).mPageHelp.performClick();
        Mailbox.waitFor(compose::isFinishing);
        // Only the start of the toast is fixed, so it is also the assertion's message, showing the
        // full text when it differs.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("发送失败，邮件已放入发件箱"));
        // The refused mail must not have reached the recipient.
        assertEquals(0, Mailbox.inboxSubjects(Mailbox.LISI).size());

        inbox.findViewById(R.id.email_outbox).performClick();
        EmailOutBox outbox = Mailbox.next(inbox, EmailOutBox.class).get();
        assertEquals("加班申请", subjectAt(listed(outbox, 1), 0));
        // Opening the outbox ends with a send-failure toast of its own, after it lists the waiting
        // mail.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发送失败："));
    }
}

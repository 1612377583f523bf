/*
 * Checks the inbox as reached from the public cloud screen's 邮件 tile: it lists the server's mail,
 * opens one with its attachment and goes back, sends to several chosen recipients, and refuses an
 * empty or wrong password. Each test starts from a fresh process, an empty server, a logged-in
 * user with no saved mail password, and mounted external storage. openFromPublicCloud enters a
 * password in the tile's dialog and returns the Email screen that the tile starts.
 */
package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.publiccloud.PublicCloudActivity;
import com.zaltavio.hebeizy.view.AttachmentView;
import com.zaltavio.hebeizy.view.TopBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;

import stubs.StandIns;
import stubs.mail.MailServer;

/** Job 2: the inbox, opened from the public cloud screen, lists the server's mail; a mail opens with its attachment; mail sent from it arrives. */
@RunWith(RobolectricTestRunner.class)
public class EmailInboxTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        Shell.newProcess();
        MailServer.greenMail().purgeEmailFromAllMailboxes();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        // Clearing the saved mail password makes each test enter it through the tile's dialog.
        ContextLogonManager.get(RuntimeEnvironment.getApplication()).getLoggedUser().setMailPassword(null);
        // Code that checks the external storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private Email openFromPublicCloud(String password) {
        // Mailbox.next asserts that the cloud screen started Email and builds it with that intent.
        return Mailbox.next(Mailbox.fromTile(password), Email.class).get();
    }

    @Test
    public void inboxListsTheServersMailAndOpensOneWithItsAttachment() throws Exception {
        MailServer.addUser(Mailbox.ME, Mailbox.PASSWORD);
        Mailbox.deliver(Mailbox.ME, "周例会纪要", "请查收本周例会纪要。", new Date(), "纪要.txt",
                "一、进度\n二、计划".getBytes(StandardCharsets.UTF_8));
        // Sent an hour earlier, so the mail with the attachment is the one expected at position 0.
        Mailbox.deliver(Mailbox.ME, "值班安排", "下周值班见表。", new Date(System.currentTimeMillis() - 3600_000), null, null);

        final Email inbox = openFromPublicCloud(Mailbox.PASSWORD);
        final ListView list = inbox.findViewById(R.id.email_list);
        Mailbox.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("周例会纪要", ((TextView) first.findViewById(R.id.email_item_subject)).getText().toString());
        // The row shows an attachment marker only for the mail that has one.
        assertEquals(View.VISIBLE, first.findViewById(R.id.email_item_attachment).getVisibility());

        // Clicking a row swaps the list for the message view in the same activity.
        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.message_view).getVisibility());
        assertEquals("请查收本周例会纪要。", ((TextView) inbox.findViewById(R.id.message_body)).getText().toString());
        LinearLayout attachments = inbox.findViewById(R.id.message_attachments);
        assertEquals(1, attachments.getChildCount());
        AttachmentView attachment = (AttachmentView) attachments.getChildAt(0);
        assertEquals("纪要.txt", ((TextView) attachment.findViewById(R.id.attachment_name)).getText().toString());
        attachment.findViewById(R.id.openfile_view).performClick();
        // Opening the .txt attachment starts a viewer with the text/plain type.
        assertEquals("text/plain", shadowOf(inbox).getNextStartedActivity().getType());

        inbox.onBackPressed();
        // Back from the message view shows the list again rather than leaving the screen.
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void fromTheTileAMailToTwoArrivesInBothMailboxesAndInSent() throws Exception {
        String wangwu = "wangwu@corp.example";
        Mailbox.user(Mailbox.ME);
        Mailbox.user(Mailbox.LISI);
        Mailbox.user(wangwu);
        Mailbox.deliver(Mailbox.ME, "值班安排", "下周值班见表。", new Date(), null, null);
        // An empty password is refused in the dialog: a toast appears and nothing is started.
        PublicCloudActivity cloud = Mailbox.fromTile("");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cloud).getNextStartedActivity());

        Email inbox = openFromPublicCloud(Mailbox.PASSWORD);
        final ListView list = inbox.findViewById(R.id.email_list);
        Mailbox.waitFor(() -> list.getAdapter().getCount() == 1);
        inbox.findViewById(R.id.email_compose).performClick();
        MessageCompose compose = Mailbox.next(inbox, MessageCompose.class).get();
        ((EditText) compose.findViewById(R.id.to)).setText(Mailbox.LISI);
        // add_to opens the address chooser for a result.
        compose.findViewById(R.id.add_to).performClick();
        // the chooser opens with the typed address checked and gives back all that are checked
        Intent chooser = shadowOf(compose).getNextStartedActivityForResult().intent;
        // The address already typed is handed to the chooser as the first entry.
        assertEquals(Mailbox.LISI, chooser.getStringArrayExtra(EmailAddressMultiChoseActivity.EMAIL_ADDRESS)[0]);
        // Addresses and names come back as parallel arrays; a null name is allowed.
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, new Intent()
                .putExtra(EmailAddressMultiChoseActivity.EMAIL_ADDRESS, new String[]{Mailbox.LISI, wangwu})
                .putExtra(EmailAddressMultiChoseActivity.EMAIL_PERSON_NAME, new String[]{null, "王五"}));
        ((EditText) compose.findViewById(R.id.subject)).setText("周五例会");
        ((TopBar) compose.findViewById(R.id.top_bar)).mPageHelp.performClick();
        Mailbox.waitFor(compose::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // Each recipient's server inbox holds exactly the one mail.
        assertEquals(Collections.singletonList("周五例会"), Mailbox.inboxSubjects(Mailbox.LISI));
        assertEquals(Collections.singletonList("周五例会"), Mailbox.inboxSubjects(wangwu));

        inbox.findViewById(R.id.email_sent).performClick();
        ListView sent = Mailbox.next(inbox, EmailSent.class).get().findViewById(R.id.email_list);
        // The sent folder lists it once.
        Mailbox.waitFor(() -> sent.getAdapter().getCount() == 1);
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() throws Exception {
        MailServer.addUser(Mailbox.ME, Mailbox.PASSWORD);
        Email inbox = openFromPublicCloud("not-the-password");
        final ListView list = inbox.findViewById(R.id.email_list);
        // The fetch has ended once the progress view is hidden and a toast has appeared.
        Mailbox.waitFor(() -> inbox.findViewById(R.id.email_progress).getVisibility() == View.GONE
                && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("收取邮件失败"));
        // A failed fetch leaves the list empty and shows the empty view.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.email_empty).getVisibility());
    }
}

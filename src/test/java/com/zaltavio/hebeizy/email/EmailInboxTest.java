package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.publiccloud.PublicCloudActivity;
import com.zaltavio.hebeizy.view.AttachmentView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import stubs.StandIns;
import stubs.mail.MailServer;

/** Job 2: the inbox, opened from the public cloud screen, lists the server's mail; a mail opens with its attachment. */
@RunWith(RobolectricTestRunner.class)
public class EmailInboxTest {
    private static final String DEMO = "demo1@corp-portal.example";

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        Shell.newProcess();
        MailServer.greenMail().purgeEmailFromAllMailboxes();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        ContextLogonManager.get(RuntimeEnvironment.getApplication()).getLoggedUser().setMailPassword(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private Email openFromPublicCloud(String password) {
        PublicCloudActivity cloud = Robolectric.buildActivity(PublicCloudActivity.class).setup().get();
        GridView grid = cloud.findViewById(R.id.gv_container);
        grid.performItemClick(null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etPassWord)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return Mailbox.next(cloud, Email.class).get();
    }

    @Test
    public void inboxListsTheServersMailAndOpensOneWithItsAttachment() throws Exception {
        MailServer.addUser(DEMO, Mailbox.PASSWORD);
        Mailbox.deliver(DEMO, "周例会纪要", "请查收本周例会纪要。", new Date(), "纪要.txt",
                "一、进度\n二、计划".getBytes(StandardCharsets.UTF_8));
        Mailbox.deliver(DEMO, "值班安排", "下周值班见表。", new Date(System.currentTimeMillis() - 3600_000), null, null);

        final Email inbox = openFromPublicCloud(Mailbox.PASSWORD);
        final ListView list = inbox.findViewById(R.id.email_list);
        Mailbox.waitFor(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("周例会纪要", ((TextView) first.findViewById(R.id.email_item_subject)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.email_item_attachment).getVisibility());

        list.performItemClick(first, 0, 0);
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.message_view).getVisibility());
        assertEquals("请查收本周例会纪要。", ((TextView) inbox.findViewById(R.id.message_body)).getText().toString());
        LinearLayout attachments = inbox.findViewById(R.id.message_attachments);
        assertEquals(1, attachments.getChildCount());
        AttachmentView attachment = (AttachmentView) attachments.getChildAt(0);
        assertEquals("纪要.txt", ((TextView) attachment.findViewById(R.id.attachment_name)).getText().toString());
        attachment.findViewById(R.id.openfile_view).performClick();
        assertEquals("text/plain", shadowOf(inbox).getNextStartedActivity().getType());

        inbox.onBackPressed();
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aWrongPasswordIsRefusedByTheServer() throws Exception {
        MailServer.addUser(DEMO, Mailbox.PASSWORD);
        Email inbox = openFromPublicCloud("not-the-password");
        final ListView list = inbox.findViewById(R.id.email_list);
        Mailbox.waitFor(() -> inbox.findViewById(R.id.email_progress).getVisibility() == View.GONE
                && ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("收取邮件失败"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.email_empty).getVisibility());
    }
}

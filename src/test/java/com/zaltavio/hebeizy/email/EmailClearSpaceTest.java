/*
 * Checks that clearing mail space through MaintainHelper deletes the locally saved attachments of
 * mail older than 30 days and leaves newer ones, and that a clear with no mail account still
 * reports its end. The first test fills the server, lets the inbox fetch and open the old mail,
 * then registers an EmailClearSpaceHandle and compares its sizes before and after the clear.
 * clearEmail turns MaintainHelper's asynchronous listener into a boolean by polling the main
 * looper.
 */
package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import stubs.StandIns;
import stubs.mail.MailServer;

/** Job 5: clearing mail space removes the local copies of the attachments of mail older than 30 days. */
@RunWith(RobolectricTestRunner.class)
public class EmailClearSpaceTest {

    @BeforeClass
    public static void standIns() {
        // Runs once for the class, before any test's Shell.newProcess.
        StandIns.start();
    }

    @Before
    public void newProcess() throws Exception {
        Shell.newProcess();
    }

    @Test
    public void theAttachmentsOfOldMailAreRemovedAndTheSizeShownAgain() throws Exception {
        // Emptying every mailbox first keeps the later count of 2 exact, since the server outlives
        // each test.
        MailServer.greenMail().purgeEmailFromAllMailboxes();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Mailbox.user(Mailbox.ME);
        Mailbox.fromTile(Mailbox.PASSWORD);
        // The 24L makes the product a long: 40 * day is 3,456,000,000 ms, which is more than an
        // int can hold.
        long day = 24L * 3600 * 1000;
        // Forty days back is past the 30-day limit, so this 3000-byte attachment is what the clear
        // must delete.
        Mailbox.deliver(Mailbox.ME, "去年的合同", "附合同。", new Date(System.currentTimeMillis() - 40 * day), "合同.bin", new byte[3000]);
        // One day old, so its 500-byte attachment must survive the clear.
        Mailbox.deliver(Mailbox.ME, "本周报表", "附报表。", new Date(System.currentTimeMillis() - day), "报表.bin", new byte[500]);

        Email inbox = Robolectric.buildActivity(Email.class).setup().get();
        final ListView list = inbox.findViewById(R.id.email_list);
        // The inbox fetches on background threads, so the list is polled until both mails are in.
        Mailbox.waitFor(() -> list.getAdapter().getCount() == 2);
        // Opening the old mail saves its attachment once more, which is why its 3000 bytes are
        // counted twice below.
        list.performItemClick(null, 1, 1);   // the old one, opened: its attachment saved for viewing
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.message_view).getVisibility());

        EmailClearSpaceHandle handle = new EmailClearSpaceHandle(RuntimeEnvironment.getApplication());
        // Registered under EmailClearSpaceHandle.Email, the key clearSpace uses to find the
        // handle.
        MaintainHelper.addHandle(EmailClearSpaceHandle.Email, handle);
        // Total 6500: both fetched attachments plus the second copy of the old one made by opening
        // it; the deletable 6000 is the two copies of the old mail.
        assertEquals(3000 + 500 + 3000, handle.getSize());
        assertEquals(3000 + 3000, handle.getDeleteSize());

        assertTrue(clearEmail());
        // After the clear only the recent mail's 500 bytes remain and nothing is left to delete.
        assertEquals(500, handle.getSize());
        assertEquals(0, handle.getDeleteSize());
    }

    @Test
    public void withNoMailAccountTheClearStillEnds() throws Exception {
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        // No fromTile call, so no mail account exists; the test passes as long as endClear arrives
        // within waitFor's 20 s, and the result is ignored.
        MaintainHelper.addHandle(EmailClearSpaceHandle.Email, new EmailClearSpaceHandle(RuntimeEnvironment.getApplication()));
        clearEmail();
    }

    /** Clears the e-mail space through MaintainHelper, waits for its end and says whether it succeeded. */
    private static boolean clearEmail() throws Exception {
        // Index 0 records that endClear was called and index 1 holds its flag; an array because
        // the anonymous listener can only capture effectively final locals.
        final boolean[] ended = new boolean[2];
        MaintainHelper.clearSpace(EmailClearSpaceHandle.Email, new MaintainHelper.MaintainListener() {
            @Override
            public void clear(String name, long newSize) {
            }

            @Override
            public void endClear(boolean isSuccess) {
                ended[0] = true;
                ended[1] = isSuccess;
            }
        });
        // endClear may come from a background thread, so this polls until it has been called.
        Mailbox.waitFor(() -> ended[0]);
        return ended[1];
    }
}

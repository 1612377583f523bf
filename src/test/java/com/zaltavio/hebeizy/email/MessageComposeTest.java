/*
 * Tests mail compose and the address choosers against a GreenMail server. Before each test the
 * process is reset, every mailbox is emptied, the user logs in as Directory.ME, mailboxes are made
 * for Mailbox.ME and Mailbox.LISI, and the account is made through the 邮件 tile. The chooser tests
 * first call directoryWithZhaoliuIn, which puts 赵六 in a given unit and runs the organisation
 * screen's sync. send clicks the top bar's mPageHelp, and lisisOnlyMail reads back the single
 * message in 李四's inbox. tearDown releases the bound services and the organisation screen after
 * every test.
 */
package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.clouddisk.CloudDiskMoudle;
import com.zaltavio.hebeizy.contact.ContactDetail;
import com.zaltavio.hebeizy.contact.ContactUi;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.contact.LegacyDirectory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.publiccloud.OfficeNetwork;
import com.zaltavio.hebeizy.view.TopBar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import stubs.StandIns;
import stubs.mail.MailServer;
import stubs.server.contacts.ContactRoutes;

/** Job 4: compose and send; the mail arrives in the recipient's inbox on the server; no recipient is refused. */
@RunWith(RobolectricTestRunner.class)
public class MessageComposeTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        Shell.newProcess();
        // lisisOnlyMail demands exactly one message, so each test starts with emptied inboxes.
        MailServer.greenMail().purgeEmailFromAllMailboxes();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Mailbox.user(Mailbox.ME);
        Mailbox.user(Mailbox.LISI);
        Mailbox.fromTile(Mailbox.PASSWORD);
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so the services and screen opened by
        // directoryWithZhaoliuIn do not carry into the next test; LegacyDirectory.close does
        // nothing when no screen is open.
        Directory.closeServices();
        LegacyDirectory.close();
    }

    /** The directory, with 赵六 in the unit given, synced as the organisation screen does, 赵六 logged on. */
    private static void directoryWithZhaoliuIn(String unit) {
        Directory.seed();
        ContactRoutes.addDepartment("0", "集团", "D0", null, "1", "3", "1", "1", "0", "2020-01-01", "2020-01-01");
        // the cc chooser's head unit, in company 2: a top department's parent is its company, which must not be the unit itself
        if ("1".equals(unit)) ContactRoutes.addDepartment("1", "本部", "D1", null, "2", "3", "1", "1", "0", "2020-01-01", "2020-01-01");
        // 文书组 (13) sits under 11, which in turn sits under top unit 10, so a user in 13 is three
        // levels down.
        ContactRoutes.addDepartment("13", "文书组", "D13", "11", "1", "1", "1", "1", "0", "2020-01-01", "2020-01-01");
        ContactRoutes.addEmployee("u4", "zhaoliu", "x", "赵六", "1", "13700000004", "604", "0311-5550004", "zhaoliu@corp.example",
                "8", "文书", "1", "1", "2020-01-01", "2020-01-01", "COMMON", "0", null, "4");
        // This link puts 赵六 in the unit passed in, which is the one thing the chooser tests vary.
        ContactRoutes.addEmpDept("4", "u4", unit, "0", "", "1");
        Directory.bindServices(RuntimeEnvironment.getApplication());
        // Logon comes before the organisation screen opens because the older sync keeps its
        // session alive with the password.
        LegacyDirectory.logon(RuntimeEnvironment.getApplication(), "zhaoliu");
        // The organisation screen syncs only on Wi-Fi, so the network is set before it opens.
        OfficeNetwork.onWifi("office");
        // openOrganisation returns only after the rows are in and the sync has released its lock,
        // so the screen can be closed right away.
        LegacyDirectory.openOrganisation(RuntimeEnvironment.getApplication());
        LegacyDirectory.close();
    }

    /**
     * Reads the text of the i-th child of txt_org_name; at three levels deep, child 0 is the back
     * arrow and child 1 is the current unit.
     */
    private static String crumb(EmailAddressMultiChoseActivity chooser, int i) {
        return ((TextView) ((LinearLayout) chooser.findViewById(R.id.txt_org_name)).getChildAt(i)).getText().toString();
    }

    @Test
    public void theChooserOpensAtTheUsersOwnUnitThreeLevelsDownAndGoesBackUp() {
        directoryWithZhaoliuIn("13");
        EmailAddressMultiChoseActivity chooser = Robolectric.buildActivity(EmailAddressMultiChoseActivity.class).setup().get();
        // three levels: the back arrow and the current unit
        assertEquals("文书组", crumb(chooser, 1));
        // Back moves up one unit, and at that level the crumbs show the units 办公室 and 秘书科 instead
        // of an arrow.
        chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("办公室", crumb(chooser, 0));
        assertEquals("秘书科", crumb(chooser, 1));
    }

    @Test
    public void theChooserOpensForAUserOfTheTopUnit() {
        directoryWithZhaoliuIn("0");
        EmailAddressMultiChoseActivity chooser = Robolectric.buildActivity(EmailAddressMultiChoseActivity.class).setup().get();
        // A user in the top unit has no parent to show, so the position row is hidden.
        assertEquals(View.GONE, chooser.findViewById(R.id.org_position_info).getVisibility());
    }

    @Test
    public void theCcChooserOpensForAUserOfTheHeadUnit() {
        // Unit 1 exists only for this case, as a head unit in company 2.
        directoryWithZhaoliuIn("1");
        EmailAddressMultiChoseActivity1 chooser = Robolectric.buildActivity(EmailAddressMultiChoseActivity1.class).setup().get();
        LinearLayout crumbs = chooser.findViewById(R.id.txt_org_name);
        // The cc chooser fills its crumbs later, so the test waits for the first child before
        // reading it.
        Mailbox.waitFor(() -> crumbs.getChildCount() > 0);
        assertEquals("示例单位", ((TextView) crumbs.getChildAt(0)).getText().toString());
    }

    @Test
    public void aQueryThatChangesAsTheChooserOpensIsSearched() {
        directoryWithZhaoliuIn("13");
        // the search thread starts as the chooser opens, so a query that changes at once (as a restored one does)
        // may come before the thread is ready: tried a few times
        ActivityController<EmailAddressMultiChoseActivity> chooser = null;
        // Each round destroys the previous chooser, then creates a new one and sets the query at
        // once; only the last one, left open, is checked for a result.
        for (int i = 0; i < 30; i++) {
            if (chooser != null) chooser.destroy();
            chooser = Robolectric.buildActivity(EmailAddressMultiChoseActivity.class).create();
            chooser.get().searchView.setQuery("137", false);
        }
        ListView matches = chooser.get().findViewById(R.id.email_query_list);
        // "137" begins 赵六's mobile number 13700000004, so a search that ran lists him.
        Mailbox.waitFor(() -> ContactUi.rows(matches).toString().contains("赵六"));
    }

    @Test
    public void aClosedChooserLeavesNoSearchThreadBehind() {
        directoryWithZhaoliuIn("13");
        // A snapshot of the live threads, so the SearchThread this chooser starts can be told
        // apart from older ones.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<EmailAddressMultiChoseActivity> chooser = Robolectric.buildActivity(EmailAddressMultiChoseActivity.class).setup();
        chooser.get().searchView.setQuery("137", false);
        // get() fails the test if no new SearchThread is running after setQuery.
        Thread search = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getClass().getSimpleName().equals("SearchThread")).findFirst().get();
        chooser.pause().stop().destroy();
        // The thread must end within waitFor's 20-second limit once the activity is destroyed.
        Mailbox.waitFor(() -> !search.isAlive());
    }

    private static void send(MessageCompose compose) {
        ((TopBar) compose.findViewById(R.id.top_bar)).mPageHelp.performClick();
    }

    private static MimeMessage lisisOnlyMail() throws Exception {
        GreenMailUser lisi = MailServer.greenMail().getUserManager().getUser(Mailbox.LISI);
        List<StoredMessage> inbox = MailServer.greenMail().getManagers().getImapHostManager().getInbox(lisi).getMessages();
        // Exactly one: a second message would mean a duplicate send or mail left over from another
        // test.
        assertEquals(1, inbox.size());
        return inbox.get(0).getMimeMessage();
    }

    @Test
    public void aMailFromAContactsDetailArrivesInTheirInbox() throws Exception {
        Activity contact = Robolectric.buildActivity(Activity.class).setup().get();
        // The contact's e-mail action starts MessageCompose with that recipient filled in.
        ContactDetail.startEmailAction(Mailbox.LISI, "李四", contact);
        MessageCompose compose = Mailbox.next(contact, MessageCompose.class).get();
        EditText to = compose.findViewById(R.id.to);
        // The To field holds the quoted name and address followed by ", ", ready for another
        // recipient.
        assertEquals("\"李四\" <lisi@corp.example>, ", to.getText().toString());
        ((EditText) compose.findViewById(R.id.subject)).setText("会议通知");
        ((EditText) compose.findViewById(R.id.message_content)).setText("明天九点三楼会议室。");
        send(compose);
        // Sending runs in the background, and the activity finishes once the send succeeds, so the
        // toast can be checked afterwards.
        Mailbox.waitFor(compose::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        MimeMessage arrived = lisisOnlyMail();
        assertEquals("会议通知", arrived.getSubject());
        assertEquals(Mailbox.ME, ((javax.mail.internet.InternetAddress) arrived.getFrom()[0]).getAddress());
        // trim removes any line ending the body picks up on the way through the server.
        assertEquals("明天九点三楼会议室。", String.valueOf(arrived.getContent()).trim());
    }

    @Test
    public void withNoRecipientNothingIsSent() throws Exception {
        // Built with no intent, so the To field starts empty.
        MessageCompose compose = Robolectric.buildActivity(MessageCompose.class).setup().get();
        ((EditText) compose.findViewById(R.id.subject)).setText("无人收");
        send(compose);
        // An empty To is refused with a toast, and the screen stays open.
        assertEquals("请填写收件人", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());

        ((EditText) compose.findViewById(R.id.to)).setText("lisi at corp");
        send(compose);
        // An address without '@' is refused too, and 李四's inbox stays empty.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("邮件地址有误"));
        assertEquals(0, Mailbox.inboxSubjects(Mailbox.LISI).size());
    }

    @Test
    public void aCloudDiskFileGoesAsAnAttachmentToChosenRecipients() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "预算表.csv");
        Files.write(file.toPath(), "项目,金额\n差旅,1200\n".getBytes(StandardCharsets.UTF_8));
        // The shared CloudDiskMoudle instance hands the file's URI to compose; actionCompose with
        // true as its last argument opens compose with that file listed as its first attachment.
        CloudDiskMoudle.getInstance().uri = Uri.fromFile(file);
        Activity disk = Robolectric.buildActivity(Activity.class).setup().get();
        MessageCompose.actionCompose(disk, null, true);
        MessageCompose compose = Mailbox.next(disk, MessageCompose.class).get();
        LinearLayout attachments = compose.findViewById(R.id.attachments);
        assertEquals("预算表.csv", ((TextView) attachments.getChildAt(0)).getText().toString());

        // recipients chosen from the directory come back from the chooser
        compose.findViewById(R.id.add_to).performClick();
        // add_to starts the chooser for a result; the test answers with parallel arrays of
        // addresses and names instead of using the chooser screen.
        Intent chooser = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(EmailAddressMultiChoseActivity.class.getName(), chooser.getComponent().getClassName());
        Intent chosen = new Intent()
                .putExtra(EmailAddressMultiChoseActivity.EMAIL_ADDRESS, new String[]{Mailbox.LISI})
                .putExtra(EmailAddressMultiChoseActivity.EMAIL_PERSON_NAME, new String[]{"李四"});
        shadowOf(compose).receiveResult(chooser, Activity.RESULT_OK, chosen);
        assertEquals("\"李四\" <lisi@corp.example>, ", ((EditText) compose.findViewById(R.id.to)).getText().toString());

        ((EditText) compose.findViewById(R.id.subject)).setText("预算");
        send(compose);
        Mailbox.waitFor(compose::isFinishing);
        Multipart parts = (Multipart) lisisOnlyMail().getContent();
        // Two parts: the text body and the CSV file. The file name arrives MIME-encoded, so it is
        // decoded before comparing.
        assertEquals(2, parts.getCount());
        assertEquals("预算表.csv", javax.mail.internet.MimeUtility.decodeText(parts.getBodyPart(1).getFileName()));
    }
}

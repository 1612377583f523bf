/*
 * Checks downloading, and what can be done with a downloaded disk file. setUp seeds one PDF at the
 * root, deletes any local copy, opens the disk, taps the row, and waits until the file exists in
 * the local folder and exactly one LitePal record has downloadStatus 1. Every test therefore
 * starts from that downloaded state. downloads() switches to the transport tab and returns the
 * download list, from which the tests open, mail, forward or delete the file.
 */
package com.zaltavio.hebeizy.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_CLOUDDISK_LOCALFILE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatForwardSelectActivity;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.email.MessageCompose;
import com.zaltavio.hebeizy.utils.SDCardUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import stubs.StandIns;
import stubs.server.clouddisk.CloudDiskRoutes;

/** Jobs 4 and 8: a file downloaded into the local folder, then opened, mailed or sent to a chat; the transport page's records. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The seeded content, compared byte for byte with the local copy after download.
     */
    private static final byte[] PLAN = "实施方案 v2".getBytes(StandardCharsets.UTF_8);
    private CloudDiskRoutes.Node file;
    private CloudDiskActivity activity;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() throws Exception {
        Shell.newProcess();
        CloudDiskRoutes.clear();
        Directory.login(RuntimeEnvironment.getApplication(), Disk.ME);
        DataSupport.deleteAll(B_CLOUDDISK_LOCALFILE.class);
        file = CloudDiskRoutes.put(Disk.ME, null, "方案.pdf", PLAN);
        // Removing any local copy first means the wait below proves a fresh download rather than a
        // leftover file.
        SDCardUtils.deleteFile(file.id, file.name);
        activity = Robolectric.buildActivity(CloudDiskActivity.class).setup().get();
        ListView list = Disk.list(activity);
        Disk.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Waits for both the file on disk and exactly one record with downloadStatus 1, so the
        // tests can rely on both.
        Disk.waitFor(() -> SDCardUtils.cloudFileExist(file.id, file.name)
                && DataSupport.where("downloadStatus = 1").count(B_CLOUDDISK_LOCALFILE.class) == 1);
    }

    /**
     * Checking the transport tab and then idling attaches its fragments. The DownloadListFragment
     * is then found by type, and the test fails if it is absent.
     */
    private ListView downloads() {
        ((RadioButton) activity.findViewById(R.id.tab_transport)).setChecked(true);
        ShadowLooper.idleMainLooper();
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadListFragment) return fragment.getView().findViewById(R.id.listview);
        }
        throw new AssertionError("no download list");
    }

    @Test
    public void aTappedFileIsDownloadedIntoTheLocalFolderAndOpened() throws Exception {
        assertTrue(Arrays.equals(PLAN, Files.readAllBytes(SDCardUtils.getCloudDiskFile(file.id, file.name).toPath())));
        // The tap in setUp also opened the file, as a VIEW intent with the PDF MIME type.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals("已下载", ((TextView) Disk.row(Disk.list(activity), "方案.pdf").findViewById(R.id.downloaded_tag)).getText());
        assertEquals(Collections.singletonList("方案.pdf"), Disk.names(downloads()));
    }

    @Test
    public void aDownloadedFileIsMailedOrSentToAChat() {
        ListView downloads = downloads();
        Disk.row(downloads, "方案.pdf").findViewById(R.id.send_email).performClick();
        // With no mail account set, send_email shows an alert instead of composing.
        AlertDialog noMail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("没有获取到您的邮件地址，请先在OA申请邮箱！", shadowOf(noMail).getMessage().toString());

        // The address and password are set on the logon manager and passed to setMailAccount. The
        // second click then starts MessageCompose.
        ContextLogonManager logon = ContextLogonManager.get(activity);
        logon.setEmailaddress("zhangsan@corp.example");
        logon.setEmailpassword("mail-secret");
        activity.setMailAccount(logon.getEmailaddress(), logon.getEmailpassword(), activity);
        Disk.row(downloads, "方案.pdf").findViewById(R.id.send_email).performClick();
        MessageCompose compose = Disk.next(activity, MessageCompose.class).get();
        LinearLayout attachments = compose.findViewById(R.id.attachments);
        // The first attachment row shows the local copy's file name.
        assertEquals(SDCardUtils.getCloudDiskFile(file.id, file.name).getName(), ((TextView) attachments.getChildAt(0)).getText().toString());

        Disk.row(downloads, "方案.pdf").findViewById(R.id.send_msg).performClick();
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatForwardSelectActivity.class.getName(), forward.getComponent().getClassName());
        // Forwarding carries the disk name and the type FILE as extras. The local path is passed
        // through the path field of the CloudDiskMoudle singleton instead.
        assertEquals("方案.pdf", forward.getStringExtra("forward_msg_content"));
        assertEquals("FILE", forward.getStringExtra("forward_msg_type"));
        assertEquals(SDCardUtils.getCloudDiskFile(file.id, file.name).getAbsolutePath(), CloudDiskMoudle.getInstance().path);
    }

    @Test
    public void aDownloadRecordIsDeletedWithItsLocalFile() {
        ListView downloads = downloads();
        Disk.row(downloads, "方案.pdf").findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        // No wait is needed: the adapter, the records and the local file are all checked straight
        // after the confirm.
        assertEquals(0, downloads.getAdapter().getCount());
        assertEquals(0, DataSupport.count(B_CLOUDDISK_LOCALFILE.class));
        // The local copy lives under CLOUD_DISK_DIR, named as id, underscore, name.
        assertFalse(new File(SDCardUtils.CLOUD_DISK_DIR, file.id + "_" + file.name).exists());
    }
}

/*
 * Tests the upgrade manager end to end against the test framework server. The server publishes one
 * app record: version code 2 produces a notification, the upgrade screen shows the record's name,
 * version and forced-update text, and a click downloads the package into the app's attachments
 * folder. Version code 1 produces no prompt, and the upgrade screen closes itself. The check and
 * the download finish asynchronously, so the tests poll while running the main looper until the
 * manager reports done. setUp logs a user on, binds the data sync daemon and reports a connected
 * Wi-Fi network before any check starts.
 */
package com.zaltavio.android.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.surekam.android.R;
import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.AttachmentsDirectoryHelper;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.android.uis.UpgradeActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.StandIns;
import stubs.server.framework.FrameworkRoutes;

/** Job 5: the upgrade check finds the server's newer version, shows it and downloads the package. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private Application app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** Leaves no singleton of this test's application behind for the next test. */
    @After
    public void tearDown() throws Exception {
        FrameworkTestSupport.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        FrameworkTestSupport.newProcess();
        FrameworkRoutes.clear();
        FrameworkRoutes.addUser("zhaoliu", "pw-6", "赵六", "财务部", "D06", "13800000006");
        app = RuntimeEnvironment.getApplication();
        // A freshly created daemon service has its binder registered with the application, as a
        // bind by the system would provide.
        FrameworkTestSupport.bind(app, DataSyncDaemonTaskService.class,
                FrameworkTestSupport.service(DataSyncDaemonTaskService.class, null).get().onBind(null));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one for the code under test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ContextLogonManager.get(app).logonAgent("zhaoliu", "pw-6", true);
    }

    /**
     * Publishes the single app record under commons/android-app, keyed by AID. The screen's title
     * shows CNAME plus SVER with NVER in brackets; for example, 2 and "2.0" give "2.0(r2)". A
     * FORCEDUP of "1" makes the screen show the must-update text.
     */
    private static void serverVersion(int code, String name) {
        Map<String, String> app = new LinkedHashMap<>();
        app.put("AID", "ANDROID");
        app.put("CNAME", "移动办公 " + name);
        app.put("SVER", name);
        app.put("NVER", String.valueOf(code));
        app.put("UPTM", "2026-12-01 10:00:00");
        app.put("PAGEURL", "");
        app.put("FORCEDUP", "1");
        FrameworkRoutes.putItem("commons", "android-app", "APPS", "AID", app);
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), running queued main-looper tasks each
     * round so results posted from background work are delivered. One last idle runs whatever the
     * final round left queued. A timeout returns quietly, so callers assert the condition
     * themselves.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newerVersionIsShownAndDownloaded() throws Exception {
        serverVersion(2, "2.0");
        byte[] apk = "PK-new-package".getBytes(StandardCharsets.UTF_8);
        // The package bytes are served as the attachment update.apk in the downloads folder; the
        // final assertion compares the saved file with them byte for byte.
        FrameworkRoutes.putAttachment("commons", "android-app", "update.apk", "downloads", apk);

        UpgradeManager manager = UpgradeManager.get(app);
        manager.checkUpgrade();
        waitFor(manager::ifCanDownloadApp);
        assertTrue("a newer version is found", manager.ifCanDownloadApp());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected: the upgrade prompt.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        // the notification opens the upgrade screen
        Intent open = new Intent(app, UpgradeActivity.class).putExtra(Constants.ARG_NOTIFICATION, Constants.NCT_UPGRADE_ID);
        // The screen is opened the way the notification opens it, with the upgrade notification id
        // as the extra.
        UpgradeActivity screen = Robolectric.buildActivity(UpgradeActivity.class, open).setup().get();
        String title = ((TextView) screen.findViewById(R.id.title)).getText().toString();
        assertTrue(title, title.startsWith("移动办公 2.0"));
        assertTrue(title, title.contains("最新软件版本号：2.0(r2)"));
        assertTrue(((TextView) screen.findViewById(R.id.forceUp)).getText().toString().contains("必须更新"));

        // Clicking download closes the screen at once, while the download goes on in the manager
        // and is polled for below.
        screen.findViewById(R.id.download).performClick();
        assertTrue(screen.isFinishing());
        waitFor(manager::isFinishedDown);
        assertTrue("the package is downloaded", manager.isFinishedDown());
        // The downloaded package is stored in the SelfApp attachments folder, under the same
        // folder and file name it was published with.
        File file = AttachmentsDirectoryHelper.get(app, LocalDataMeta.SelfApp).getAttachmentFile("downloads", "update.apk");
        assertArrayEquals(apk, FileUtils.readFileToByteArray(file));
    }

    @Test
    public void noNewerVersionNoPrompt() throws Exception {
        serverVersion(1, "1.0");
        UpgradeManager manager = UpgradeManager.get(app);
        manager.checkUpgrade();
        // A negative result gives no signal to wait for. The test therefore waits until the
        // version-range request has reached the server, then idles ten more rounds (about half a
        // second) so the reply is handled before asserting that nothing was offered.
        waitFor(() -> FrameworkRoutes.requests().stream().anyMatch(r -> r.contains("android-app/vrange")));
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertFalse(manager.ifCanDownloadApp());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        Intent open = new Intent(app, UpgradeActivity.class).putExtra(Constants.ARG_NOTIFICATION, Constants.NCT_UPGRADE_ID);
        // With no newer version to offer, the upgrade screen finishes while it is being created.
        assertTrue(Robolectric.buildActivity(UpgradeActivity.class, open).create().get().isFinishing());
    }
}

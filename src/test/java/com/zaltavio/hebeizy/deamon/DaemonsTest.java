/*
 * Covers the background work around a crash and a boot. setUp resets the framework process,
 * registers user wangwu in FrameworkRoutes, and binds in-process OASyncDeamonTaskService and
 * DataSyncDaemonTaskService binders to the application. crash kills a worker thread so the
 * application's handler stores a row in T_CLIENTLOG, which clientLogRows counts. A connectivity
 * broadcast on Wi-Fi must move that row to the server and delete it locally, while on mobile it
 * must stay. A boot broadcast must start DefaultDeamonService with the saved session restored.
 */
package com.zaltavio.hebeizy.deamon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.apps.UpgradeManager;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.android.db.AgentDataDbHelper;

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

import java.io.IOException;
import java.util.List;

import stubs.StandIns;
import stubs.server.framework.FrameworkRoutes;

/** Job 4: the crash handler keeps a crash, the network receiver uploads it on Wi-Fi, boot starts the daemon. */
@RunWith(RobolectricTestRunner.class)
public class DaemonsTest {
    private Application app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** Leaves no singleton of this test's application behind for the next test. */
    @After
    public void tearDown() throws Exception {
        // The process is reset after each test as well as before it, so singletons built for this
        // application don't outlive the test.
        FrameworkTestSupport.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        FrameworkTestSupport.newProcess();
        // Clearing drops whatever earlier tests registered, so wangwu is set up fresh and the
        // upload checks start from nothing.
        FrameworkRoutes.clear();
        FrameworkRoutes.addUser("wangwu", "pw-5", "王五", "销售部", "D05", "13800000005");
        app = RuntimeEnvironment.getApplication();
        // Each service is created through FrameworkTestSupport and its binder registered directly,
        // so the app's binds to these services get in-process binders.
        OASyncDeamonTaskService service = FrameworkTestSupport.service(OASyncDeamonTaskService.class, null).get();
        FrameworkTestSupport.bind(app, OASyncDeamonTaskService.class, service.onBind(null));
        FrameworkTestSupport.bind(app, DataSyncDaemonTaskService.class,
                FrameworkTestSupport.service(DataSyncDaemonTaskService.class, null).get().onBind(null));
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the network type varies here; the state is always CONNECTED and available, so the
        // tests differ by Wi-Fi versus mobile alone.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private int clientLogRows() {
        // The rows are counted straight from the agent database, so the assertions see what is
        // stored rather than what app code reports.
        Cursor c = AgentDataDbHelper.get(app).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM T_CLIENTLOG", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /** A worker of the running app dies: the handler the application installed keeps the crash. */
    private void crash() throws InterruptedException {
        UpgradeManager.get(app); // made on the main thread, as the main screen (BaseFrontMain) does
        // The cause's message is what the uploaded log must contain. join returns only after the
        // thread has died, and an uncaught exception handler runs on the dying thread, so the
        // crash is handled before crash() returns.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("sync failed", new IOException("disk full"));
        }, "worker");
        worker.start();
        worker.join();
    }

    @Test
    public void crashIsKeptAndUploadedWhenWifiComesUp() throws Exception {
        ContextLogonManager.get(app).logonAgent("wangwu", "pw-5", true);
        network(ConnectivityManager.TYPE_WIFI);
        crash();
        // Exactly one row: the crash is stored but not uploaded, even though Wi-Fi is already
        // active, because no connectivity broadcast has been sent yet.
        assertEquals(1, clientLogRows());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Polls at most 200 × 50 ms, about 10 s, until the server holds a log and the local table
        // is empty. On timeout the loop exits quietly and the assertions below report what is
        // missing.
        for (int i = 0; i < 200 && (FrameworkRoutes.clientLogs().isEmpty() || clientLogRows() > 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        List<String> logs = FrameworkRoutes.clientLogs();
        // The message prints every request the server received, to show what was sent if the count
        // is wrong.
        assertEquals(FrameworkRoutes.requests().toString(), 1, logs.size());
        assertTrue(logs.get(0), logs.get(0).contains("disk full"));
        assertTrue(logs.get(0), logs.get(0).contains("wangwu"));
        assertEquals("uploaded logs leave the phone", 0, clientLogRows());
    }

    @Test
    public void noUploadAwayFromWifi() throws Exception {
        ContextLogonManager.get(app).logonAgent("wangwu", "pw-5", true);
        network(ConnectivityManager.TYPE_MOBILE);
        crash();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // There is no state to wait for, so it idles 20 times over about a second before checking
        // that nothing was uploaded.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(FrameworkRoutes.clientLogs().isEmpty());
        assertEquals(1, clientLogRows());
    }

    @Test
    public void bootStartsTheDaemonAndRestoresTheSession() throws Exception {
        ContextLogonManager.get(app).logonAgent("wangwu", "pw-5", true);
        // The new process drops the in-memory session, so isUserLogged below can only hold if the
        // boot path restored it.
        FrameworkTestSupport.newProcess();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // The shadow application records the service start without running it; the last line then
        // drives the service through its lifecycle.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DefaultDeamonService.class.getName(), started.getComponent().getClassName());
        assertTrue(ContextLogonManager.get(app).isUserLogged());
        assertEquals("wangwu", ContextLogonManager.get(app).getLoggedUser().getUid());
        // the daemon itself starts as Android starts a service: created, then started
        Robolectric.buildService(DefaultDeamonService.class, started).create().startCommand(0, 1).destroy();
    }
}

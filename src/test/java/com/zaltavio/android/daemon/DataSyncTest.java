package com.zaltavio.android.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.agents.AgentServiceURLs;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.android.utils.GetContactGzip;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import stubs.StandIns;
import stubs.server.StubHttpServer;
import stubs.server.framework.FrameworkRoutes;

/** Job 3: the data sync daemon stores what the server sends and tells the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {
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
        FrameworkRoutes.addUser("lisi", "pw-9", "李四", "信息中心", "D02", "13800000002");
        app = RuntimeEnvironment.getApplication();
        // the host binds the daemon service as Android would
        DataSyncDaemonTaskService service = FrameworkTestSupport.service(DataSyncDaemonTaskService.class, null).get();
        FrameworkTestSupport.bind(app, DataSyncDaemonTaskService.class, service.onBind(null));
    }

    private static Map<String, String> remind(String aid, String title) {
        Map<String, String> item = new LinkedHashMap<>();
        item.put("AID", aid);
        item.put("UID", "lisi");
        item.put("TITL", title);
        item.put("TFRM", "OA");
        return item;
    }

    private DataDaemonTaskResult syncReminds(List<DataDaemonTaskResult> results) throws Exception {
        // results::add records every result the helper delivers, including any that arrive before
        // the final code.
        DataDaemonTaskHelper helper = new DataDaemonTaskHelper(app, LocalDataMeta.Remind, results::add);
        helper.postDataSyncTask();
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds, idling the main looper so
        // posted results are delivered; returns the first complete or error result, or null on
        // timeout.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            for (DataDaemonTaskResult r : results) {
                if (r.getResultCode() == DataDaemonTaskResult.CompleteSynchronization
                        || r.getResultCode() == DataDaemonTaskResult.ErrorSynchronization) return r;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void syncStoresTheServersRemindsAndTellsTheListener() throws Exception {
        FrameworkRoutes.putItem("users/lisi", "remind", "REMIND", "AID", remind("R1", "请审批采购单"));
        FrameworkRoutes.putItem("users/lisi", "remind", "REMIND", "AID", remind("R2", "会议通知"));
        // The items are put on the server before logging on; the sync fetches only for the logged
        // user.
        ContextLogonManager.get(app).logonAgent("lisi", "pw-9", true);

        List<DataDaemonTaskResult> results = new ArrayList<>();
        DataDaemonTaskResult done = syncReminds(results);
        assertNotNull("no result reached the listener: " + results, done);
        assertEquals(DataDaemonTaskResult.CompleteSynchronization, done.getResultCode());
        // Two items were put on the server, so the completion must count two.
        assertEquals(2, done.getCompleteCount());

        SQLiteDatabase db = AgentDataDbHelper.get(app).getReadableDatabase();
        // Ordering by AID puts R1's title before R2's, so the list comparison below is
        // deterministic.
        Cursor c = db.rawQuery("SELECT TITL FROM T_REMINDS WHERE OWUID = ? ORDER BY AID", new String[]{"lisi"});
        List<String> titles = new ArrayList<>();
        while (c.moveToNext()) titles.add(c.getString(0));
        c.close();
        assertEquals(List.of("请审批采购单", "会议通知"), titles);
    }

    @Test
    public void theNextUsersAttachmentsGoIntoTheirOwnFolder() throws Exception {
        FrameworkRoutes.addUser("wangwu", "pw-5", "王五", "信息中心", "D02", "13800000005");
        ContextLogonManager.get(app).logonAgent("lisi", "pw-9", true);
        // A file is first asked for while the first user is logged on, so any folder worked out
        // then must not carry over to the next user.
        AttachmentsDirectoryHelper.get(app, LocalDataMeta.Remind).getAttachmentFile("R1", "纪要.doc");
        ContextLogonManager.get(app).userLogout();
        ContextLogonManager.get(app).logonAgent("wangwu", "pw-5", true);
        File file = AttachmentsDirectoryHelper.get(app, LocalDataMeta.Remind).getAttachmentFile("R1", "纪要.doc");
        // The path must begin with the second user's data directory followed by a separator, so a
        // sibling directory whose name merely starts the same cannot pass.
        assertTrue(file.getPath(), file.getPath().startsWith(FileUtils.getUserDataDirectory("wangwu").getPath() + File.separator));
    }

    @Test
    public void aPostedMetaIsFoundAgainAfterItsQueryTimeChanges() {
        LocalDataMeta doc = new LocalDataMeta("ecmDataInfo", "ECMDATAINFO", "T_CHANNELINFO", "CHANNELCODE", 0, 5);
        Set<LocalDataMeta> posted = new HashSet<>(List.of(doc));
        // The time is changed after the meta is in the set; contains still finding it requires
        // equals and hashCode to ignore that time.
        doc.setDateTime(System.currentTimeMillis());
        assertTrue(posted.contains(doc));
    }

    @Test
    public void aDirectoryDownloadBrokenOffGivesNoFileToRead() throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            // Any content works here: only its gzip bytes are needed, and only half of them will
            // be sent.
            out.write("INSERT INTO B_UNIT (UNIT_ID,CNAME) VALUES\n('10','办公室');\n('11','信息中心');\n".getBytes("UTF-8"));
        }
        byte[] body = gz.toByteArray();
        StubHttpServer.start().route("/broken/company/download", exchange -> {
            exchange.getResponseHeaders().set("Content-disposition", "attachment;filename=\"company_1.gz\"");
            // A length of 0 makes the JDK HTTP server send a chunked body, so the client gets no
            // length that would reveal the missing half.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body, 0, body.length / 2);
        });
        // The truncated gzip must make getGzip return null rather than a partial file.
        assertNull(new GetContactGzip().getGzip(AgentServiceURLs.HEBEI_HOSTurl + "broken/company/download", app));
    }

    @Test
    public void syncWithoutALoggedUserReportsTheError() throws Exception {
        // The item exists on the server, but with no one logged on the sync must end in error
        // without ever asking for reminds.
        FrameworkRoutes.putItem("users/lisi", "remind", "REMIND", "AID", remind("R1", "请审批采购单"));
        List<DataDaemonTaskResult> results = new ArrayList<>();
        DataDaemonTaskResult done = syncReminds(results);
        assertNotNull(done);
        assertEquals(DataDaemonTaskResult.ErrorSynchronization, done.getResultCode());
        assertTrue(FrameworkRoutes.requests().stream().noneMatch(r -> r.contains("remind")));
    }
}

/*
 * Checks two clear-space handles through MaintainHelper: sizes before clearing, the amount a clear
 * would free, the clear itself, and what survives. Each test writes zero-filled attachment files
 * into per-item directories, inserts rows whose dates decide their age, loads the owning app's
 * config, then queries and clears the handle. endClear waits on the listener's callback, since the
 * clear reports back asynchronously.
 */
package com.zaltavio.hebeizy.cms.help;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;
import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.oa.OAApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import stubs.StandIns;

/** Job 8: the maintain page's clear-space handles of news and OA attachments: what is old goes, what is new stays. */
@RunWith(RobolectricTestRunner.class)
public class ClearSpaceTest {
    /**
     * One day in milliseconds, as a long, so days * DAY is computed in long: 40 days is
     * 3,456,000,000 ms, beyond the int range.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private SQLiteDatabase db;

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentsTestSupport.logon();
        db = AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // the database outlives a test: start from none of these rows
        db.delete("T_NEWS", null, null);
        db.delete("T_REMINDS", null, null);
    }

    private static String daysAgo(int days) {
        return DateUtils.toDateTime(new Date(System.currentTimeMillis() - days * DAY));
    }

    /**
     * Writes a zero-filled file of the given size and returns the directory, not the file, so the
     * existence checks test each item's directory.
     */
    private static File attachment(File dir, String name, int bytes) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileUtils.writeByteArrayToFile(f, new byte[bytes]);
        return dir;
    }

    /**
     * Only TID, TITL and CRTM are set; TID names the item's attachment directory and CRTM gives
     * the age that clearing goes by.
     */
    private void news(String tid, int daysOld) {
        ContentValues v = new ContentValues();
        v.put("TID", tid);
        v.put("TITL", "新闻" + tid);
        v.put("CRTM", daysAgo(daysOld));
        db.insert("T_NEWS", null, v);
    }

    /**
     * freed stays null until endClear fires, which is what waitFor polls for. The per-handle clear
     * callback is ignored. The result is unboxed on return.
     */
    private static boolean endClear(String handle) throws Exception {
        AtomicReference<Boolean> freed = new AtomicReference<>();
        MaintainHelper.clearSpace(handle, new MaintainHelper.MaintainListener() {
            @Override
            public void clear(String handleName, long size) {
            }

            @Override
            public void endClear(boolean cleared) {
                freed.set(cleared);
            }
        });
        waitFor("the clear of " + handle, () -> freed.get() != null);
        return freed.get();
    }

    @Test
    public void oldNewsAttachmentsAndRowsAreCleared() throws Exception {
        // News attachments sit in the commons data directory, one subdirectory per row TID.
        File news = new File(FileUtils.getCommonsDataDirectory(), LocalDataMeta.News.getDataCode());
        File old = attachment(new File(news, "n-old"), "a.pdf", 1000);
        File mid = attachment(new File(news, "n-mid"), "b.pdf", 500);
        File fresh = attachment(new File(news, "n-new"), "c.pdf", 300);
        news("n-old", 40);
        news("n-mid", 10);
        news("n-new", 1);
        new NewsApp().loadConfig(RuntimeEnvironment.getApplication());

        String handle = NewsClearSpaceHandle.NEWS;
        // Three directories: 1000 + 500 + 300 = 1800 bytes.
        assertEquals(1800, MaintainHelper.getSize(handle));
        // Only the 40- and 10-day items are past the file age: 1000 + 500 = 1500. The 1-day item's
        // 300 bytes stay.
        assertEquals(1500, MaintainHelper.getDeleteSize(handle));
        assertTrue(endClear(handle));
        assertFalse(old.exists());
        assertFalse(mid.exists());
        assertTrue(fresh.exists());
        // Only the fresh item's 300 bytes remain after the clear.
        assertEquals(300, MaintainHelper.getSize(handle));
        // rows are kept 30 days, files 7
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(db, "T_NEWS"));
    }

    @Test
    public void oaAttachmentsOfHandledItemsAreClearedAndPendingOnesKept() throws Exception {
        // OA attachments live under the user's data directory, one subdirectory per
        // FLOWINSTANCEID.
        File remind = new File(FileUtils.getUserDataDirectory(DocumentsTestSupport.UID), LocalDataMeta.Remind.getDataCode());
        File done = attachment(new File(remind, "F1"), "合同.doc", 700);
        File pending = attachment(new File(remind, "F2"), "预算.xls", 200);
        // Both rows are 10 days old, so only STATUS tells them apart: the item with 1 is cleared
        // and the one with -1 is kept.
        remindRow("F1", 10, 1);
        remindRow("F2", 10, -1);
        new OAApp().loadConfig(RuntimeEnvironment.getApplication());

        // 700 + 200 = 900 bytes before clearing.
        assertEquals(900, MaintainHelper.getSize(com.zaltavio.hebeizy.oa.OAClearSpaceHandle.REMIND));
        assertTrue(endClear(com.zaltavio.hebeizy.oa.OAClearSpaceHandle.REMIND));
        assertFalse(done.exists());
        assertTrue(pending.exists());
    }

    /**
     * The insert's row id is asserted positive, since db.insert returns -1 on failure; a bad seed
     * then fails here rather than as a wrong size later.
     */
    private void remindRow(String flowInstanceId, int daysOld, int status) {
        ContentValues v = new ContentValues();
        v.put("AID", "a-" + flowInstanceId);
        v.put("UID", DocumentsTestSupport.UID);
        v.put("TFRM", "oa1");
        v.put("FLOWINSTANCEID", flowInstanceId);
        v.put("FNTM", daysAgo(daysOld));
        v.put("STATUS", status);
        assertTrue(db.insert("T_REMINDS", null, v) > 0);
    }
}

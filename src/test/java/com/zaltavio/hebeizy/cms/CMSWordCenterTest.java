package com.zaltavio.hebeizy.cms;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.texts;
import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.Channel;
import com.zaltavio.hebeizy.newCms.NewCmsDocActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.Map;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;
import stubs.server.framework.FrameworkRoutes;

/**
 * Job 1: the CMS word centre, opened with an empty local store, shows its placeholder, then the client apps and
 * channels the stand-in holds; a channel opens its documents.
 */
@RunWith(RobolectricTestRunner.class)
public class CMSWordCenterTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        // The route store is static and outlives a test, so earlier tests' documents are dropped
        // before seeding.
        DocumentRoutes.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentsTestSupport.logon();
        // The screen binds the sync service as it starts, so the binder has to be registered
        // before any activity is built.
        DocumentsTestSupport.bindable(DataSyncDaemonTaskService.class);
        SQLiteDatabase db = AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The database outlives a test; emptying both tables makes every screen start from the
        // empty store whose placeholder the first test asserts.
        db.delete("T_CLIENTAPP", null, null);
        db.delete("T_CHANNEL", null, null);
        // the user's client app and its channels, on the stand-in only
        clientApp("1");
        channel("news12", "公司新闻", "12");
        channel("notice13", "通知公告", "13");
    }

    /**
     * hasPms becomes the item's HASPMS: "1" during setup, and "0" when the second test withdraws
     * the app.
     */
    private static void clientApp(String hasPms) {
        // Map.of takes at most ten key-value pairs (channel already uses all ten), so a further
        // field needs Map.ofEntries.
        FrameworkRoutes.putItem("users/" + DocumentsTestSupport.UID, "clientapp", "CLIENTAPP", "CODE", Map.of("CODE", "ecm",
                "NAME", "公文中心", "DEPARTMENT", "D01", "APPTYPE", "ECM", "HASPMS", hasPms, "ENABLED", "1"));
    }

    /**
     * code is the item's key and what the opened Channel extra carries; fid fills both CURRENTID
     * and FIDLIST, and every seeded channel gets PARENTID "0" and LEVL "1".
     */
    private static void channel(String code, String name, String fid) {
        FrameworkRoutes.putItem("commons", "ecm/channel", "CHANNEL", "CODE", Map.of("CURRENTID", fid, "PARENTID", "0",
                "CODE", code, "NAME", name, "OWNERAPP", "ecm", "TYPELABLE", "news", "FIDLIST", fid, "HASSUBTYPE", "0",
                "ENABLED", "1", "LEVL", "1"));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given one, or null.
     * contentEquals compares against the CharSequence getText returns, which need not be a String.
     */
    static View labelled(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = labelled(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theChannelsAreShownAndOneOpensItsDocuments() throws Exception {
        CMSWordCenter screen = Robolectric.buildActivity(CMSWordCenter.class).setup().get();
        // Asserted right after setup, before any looper run, so it sees the screen built from the
        // emptied store, before the sync has answered.
        assertTrue(texts(screen).contains("[空]"));
        waitFor("the channels", () -> texts(screen).contains("[公司新闻]") && texts(screen).contains("[通知公告]"));
        View icon = labelled(screen.getWindow().getDecorView(), "通知公告");
        ((View) icon.getParent()).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // read only once.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewCmsDocActivity.class.getName(), opened.getComponent().getClassName());
        Channel channel = opened.getParcelableExtra("CHANNEL");
        assertEquals("notice13", channel.getCode());
        assertTrue(texts(screen).contains("[公文中心]"));
    }

    @Test
    public void anAppTheServerNoLongerPermitsIsGoneAtTheNextOpen() throws Exception {
        CMSWordCenter first = Robolectric.buildActivity(CMSWordCenter.class).setup().get();
        waitFor("the channels", () -> texts(first).contains("[公司新闻]"));
        clientApp("0");
        // This open asks the server again. Its answer reaches the store in the background, which
        // is why the next step polls getClientAppList(true) rather than asserting at once.
        Robolectric.buildActivity(CMSWordCenter.class).setup();
        DbDataQueryHelper local = new DbDataQueryHelper(AgentDataDbHelper.get(first).getReadableDatabase());
        waitFor("the permissions asked again", () -> local.getClientAppList(true).isEmpty());
        // A third open reads the store only after it has been updated, so the app's name must be
        // gone.
        CMSWordCenter next = Robolectric.buildActivity(CMSWordCenter.class).setup().get();
        assertFalse(texts(next).contains("[公文中心]"));
    }
}

package com.zaltavio.hebeizy.cms;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.texts;
import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.android.db.AgentDataDbHelper;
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

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 1: the CMS word centre shows the channels the client apps hold; a channel opens its documents. */
@RunWith(RobolectricTestRunner.class)
public class CMSWordCenterTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        DocumentRoutes.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentsTestSupport.logon();
        DocumentsTestSupport.bindable(DataSyncDaemonTaskService.class);
        // what an earlier sync of the client apps and their channels left in the local database
        SQLiteDatabase db = AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.delete("T_CLIENTAPP", null, null);
        db.delete("T_CHANNEL", null, null);
        ContentValues app = new ContentValues();
        app.put("CODE", "ecm");
        app.put("NAME", "公文中心");
        app.put("DEPARTMENT", "D01");
        app.put("APPTYPE", "ECM");
        app.put("HASPMS", 1);
        app.put("ENABLED", 1);
        db.insert("T_CLIENTAPP", null, app);
        channel(db, "news12", "公司新闻", "12");
        channel(db, "notice13", "通知公告", "13");
    }

    private static void channel(SQLiteDatabase db, String code, String name, String fid) {
        ContentValues c = new ContentValues();
        c.put("CURRENTID", fid);
        c.put("PARENTID", "0");
        c.put("CODE", code);
        c.put("NAME", name);
        c.put("OWNERAPP", "ecm");
        c.put("TYPELABLE", "news");
        c.put("FIDLIST", fid);
        c.put("HASSUBTYPE", 0);
        c.put("ENABLED", 1);
        c.put("LEVL", 1);
        db.insert("T_CHANNEL", null, c);
    }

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
        waitFor("the channels", () -> texts(screen).contains("[公司新闻]") && texts(screen).contains("[通知公告]"));
        View icon = labelled(screen.getWindow().getDecorView(), "通知公告");
        ((View) icon.getParent()).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewCmsDocActivity.class.getName(), opened.getComponent().getClassName());
        Channel channel = opened.getParcelableExtra("CHANNEL");
        assertEquals("notice13", channel.getCode());
        assertTrue(texts(screen).contains("[公文中心]"));
    }
}

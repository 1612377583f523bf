/*
 * Seeds three third-party app records into DocumentRoutes before each test, with one of them
 * marked invisible, then starts EnterprisepublicnumberActivity. The test waits until the
 * activity's local database holds exactly two apps and the screen shows the "fin" entry's name. It
 * then finds the list in the view tree, looks up the row whose PublicNumber has appId "hr", and
 * clicks it. The check is that MomentsActivity was started with hr's RECEIVE_URL as its ARGUS
 * extra. The seed clears the routes first, so the counts never include records left over from an
 * earlier test.
 */
package com.zaltavio.hebeizy.publicnumber;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.texts;
import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 6: the enterprise public numbers synced and stored, listed, one opened. */
@RunWith(RobolectricTestRunner.class)
public class EnterprisepublicnumberActivityTest {

    @BeforeClass
    public static void standIns() {
        // Runs once for the whole class, before any @Before seed method, so the routes filled
        // below are already served when the activity first asks for them.
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        // Clearing first leaves THIRD_APPS with exactly the three records added below, so the
        // index 2 used further down always means "old" and the expected count of two holds.
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
        // Registered before the test builds the activity, because setup() runs the activity's
        // start at once and the service must already be in place then.
        DocumentsTestSupport.bindable(DataSyncDaemonTaskService.class);
        app("hr", "人事服务", "0", "http://app.example/hr/index", "1");
        // "fin" has access mode "1" and an empty receive URL; it is never clicked, but the wait in
        // the test needs its name on screen.
        app("fin", "财务报销", "1", "", "2");
        app("old", "停用应用", "0", "http://app.example/old", "3");
        // Index 2 is "old", the third record added; overwriting the "1" that app() wrote leaves it
        // invisible, and the test expects only the two visible records to be stored locally.
        DocumentRoutes.THIRD_APPS.get(2).put("VISIBLE", "0");
    }

    /**
     * Adds one record with every field the sync reads; KEY and LOGO are derived from the id, so
     * app("hr", …) yields KEY "key-hr" and LOGO "hr.png".
     */
    private static void app(String id, String name, String accessMode, String url, String order) {
        // fastjson's ordered constructor keeps the fields in the order they are put.
        JSONObject a = new JSONObject(true);
        a.put("APP_ID", id);
        a.put("APP_NAME", name);
        a.put("KEY", "key-" + id);
        a.put("LOGO", id + ".png");
        a.put("RECEIVE_URL", url);
        a.put("ACCESS_MODE", accessMode);
        a.put("BELONG", "集团");
        a.put("ORDER_NUM", order);
        a.put("VISIBLE", "1");
        a.put("ENABLED", "1");
        DocumentRoutes.THIRD_APPS.add(a);
    }

    @Test
    public void thePublicNumbersAreSyncedListedAndOneOpens() throws Exception {
        EnterprisepublicnumberActivity screen = Robolectric.buildActivity(EnterprisepublicnumberActivity.class).setup().get();
        DbDataQueryHelper local = new DbDataQueryHelper(AgentDataDbHelper.get(screen).getReadableDatabase());
        // Both conditions are polled together: the stored count proves the sync finished, and the
        // on-screen text proves the list was drawn from it.
        waitFor("the public numbers", () -> local.getThirdApps().size() == 2 && texts(screen).contains("[财务报销]"));
        // The search starts at the decor view because the list sits inside the pull-to-refresh
        // view rather than being reachable by a known id.
        ListView list = TongyidbLists.listOf(screen.getWindow().getDecorView());
        // The position is looked up by appId instead of being fixed, so the test does not depend
        // on how the adapter orders or pads its rows; it stays -1 when no row matches.
        int hr = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Adapter items that are not PublicNumber objects are skipped.
            if (item instanceof com.zaltavio.android.myentity.PublicNumber
                    && "hr".equals(((com.zaltavio.android.myentity.PublicNumber) item).appId)) hr = i;
        }
        // Only the position is passed, with no row view and an id of 0; the intent the click
        // starts is read afterwards from the activity's shadow.
        list.performItemClick(null, hr, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MomentsActivity.class.getName(), opened.getComponent().getClassName());
        // The extra must equal the RECEIVE_URL seeded for "hr", which shows the click handler
        // passes the app's address on unchanged.
        assertEquals("http://app.example/hr/index", opened.getStringExtra(MomentsActivity.ARGUS));
    }

    /** The list inside the pull-to-refresh view. */
    static final class TongyidbLists {
        /**
         * The search is depth-first in child order, checks the root itself first, and returns the
         * first ListView found, or null when the tree holds none.
         */
        static ListView listOf(android.view.View root) {
            if (root instanceof ListView) return (ListView) root;
            if (root instanceof android.view.ViewGroup) {
                android.view.ViewGroup group = (android.view.ViewGroup) root;
                for (int i = 0; i < group.getChildCount(); i++) {
                    ListView found = listOf(group.getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }
    }
}

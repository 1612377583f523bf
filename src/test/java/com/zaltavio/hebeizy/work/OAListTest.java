/*
 * Seeds DocumentRoutes.TASKS with two to-do items on different platforms and opens OAActivity with
 * flatName "OA". It checks that only the OA item is listed and that tapping it opens its taskUrl
 * in MyWebViewActivity. It also checks that the server-side item's status moves from 1 to 2.
 */
package com.zaltavio.hebeizy.work;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 5: one OA platform's to-do list (WithRecycleview); a new item opened is marked seen on the server. */
@RunWith(RobolectricTestRunner.class)
public class OAListTest {

    @BeforeClass
    public static void standIns() {
        // StandIns.start() runs once for the class, before any test.
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        // The routes are cleared and the user logged on before every test, so tasks from earlier
        // tests are not seen.
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
        task("t1", "出差审批", "OA", 1);
        task("t2", "报修单", "后勤", 1);
    }

    /**
     * JSONObject(true) keeps keys in insertion order. receiverAccount is set to the logged-on UID
     * so the tasks belong to this user, and status is the value the test later expects to change.
     */
    private static void task(String tId, String name, String flat, int status) {
        JSONObject t = new JSONObject(true);
        t.put("tId", tId);
        t.put("itemId", "i-" + tId);
        t.put("taskName", name);
        t.put("taskType", "1");
        t.put("state", "UNDID");
        t.put("status", status);
        t.put("flatName", flat);
        t.put("createTime", "2026-12-14 09:00");
        t.put("taskUrl", "http://oa.example:8090/oa/flow?tId=" + tId);
        t.put("receiverAccount", DocumentsTestSupport.UID);
        DocumentRoutes.TASKS.add(t);
    }

    @Test
    public void aPlatformsItemsAreListedAndOneOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAActivity.class);
        intent.putExtra("flatName", "OA");
        // With flatName "OA", only t1 qualifies, because t2 belongs to the other platform; the
        // wait below therefore expects exactly 1 item.
        OAActivity screen = Robolectric.buildActivity(OAActivity.class, intent).setup().get();
        waitFor("the list", () -> {
            RecyclerView list = screen.findViewById(R.id.withrecl_recl);
            return list != null && list.getAdapter().getItemCount() == 1;
        });
        RecyclerView list = screen.findViewById(R.id.withrecl_recl);
        // measure(0, 0) passes unspecified size specs, and the explicit layout then creates a view
        // holder for position 0 so it can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://oa.example:8090/oa/flow?tId=t1", opened.getStringExtra("h5"));
        // The mark-seen request completes asynchronously, so the test polls until TASKS.get(0),
        // which is t1, has status 2.
        waitFor("the item marked seen", () -> Integer.valueOf(2).equals(DocumentRoutes.TASKS.get(0).getInteger("status")));
    }
}

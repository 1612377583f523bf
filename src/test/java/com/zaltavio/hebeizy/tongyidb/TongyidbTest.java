/*
 * Seeds four tasks for the logged-in user: t1 and t2 with state UNDID, t3 with state UNREAD and
 * task type "2", and t4 with state DID, each carrying a status of 1 or 2. The first test opens
 * TongyidbActivity and waits for the to-do fragment's list and the static NO_DAISHENP count. It
 * opens the first row in WebviewAty_oalccl, waits for t1's status to change, and then feeds the
 * page's "handled" result back to the list, expecting the count and the rows to drop by one. The
 * second test switches to the done tab and opens its single row, t4.
 */
package com.zaltavio.hebeizy.tongyidb;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;
import com.zaltavio.hebeizy.work.WebviewAty_oalccl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 5: the to-do and done lists with their unread counts, one opened in the OA web page. */
@RunWith(RobolectricTestRunner.class)
public class TongyidbTest {

    @BeforeClass
    public static void standIns() {
        // Runs once per class, before any seeding.
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        // Clearing first keeps TASKS to exactly the four seeded records, so the indexes and counts
        // below are fixed.
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
        task("t1", "i1", "出差审批", "1", "UNDID", 1);
        task("t2", "i2", "用车申请", "1", "UNDID", 2);
        // t3 is the only UNREAD record with task type "2", and the first test expects NO_DAICHAY
        // to equal 1.
        task("t3", "i3", "会议纪要", "2", "UNREAD", 1);
        task("t4", "i4", "采购审批", "1", "DID", 2);
    }

    private static void task(String tId, String itemId, String name, String taskType, String state, int status) {
        JSONObject t = new JSONObject(true);
        t.put("tId", tId);
        t.put("itemId", itemId);
        t.put("taskName", name);
        t.put("taskType", taskType);
        t.put("state", state);
        t.put("status", status);
        t.put("flatName", "OA");
        t.put("createTime", "2026-12-14 09:00");
        // The item id is appended to the task URL, so the "h5" extra of an opened page shows which
        // task was clicked: i1 for the first to-do row and i4 for the done row.
        t.put("taskUrl", "http://oa.example:8090/oa/flow?itemId=" + itemId);
        t.put("receiverAccount", DocumentsTestSupport.UID);
        DocumentRoutes.TASKS.add(t);
    }

    /**
     * The search is depth-first from the given root and returns the first ListView found, or null
     * when there is none.
     */
    static ListView listOf(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listOf(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theToDoListShowsItsCountsAndOpensAnItemInTheOaPage() throws Exception {
        TongyidbActivity screen = Robolectric.buildActivity(TongyidbActivity.class).setup().get();
        // Fragment 0 is the to-do page; the done page is added only after its tab is clicked.
        DaishenpFrg toDo = (DaishenpFrg) screen.getSupportFragmentManager().getFragments().get(0);
        ListView list = listOf(toDo.getView());
        // The adapter count also includes any header and footer rows, hence the use of at least
        // two; NO_DAISHENP is a static value set by the activity and is polled along with the
        // count.
        waitFor("the to-do list", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2
                && TongyidbActivity.NO_DAISHENP == 2);
        assertEquals(1, TongyidbActivity.NO_DAICHAY);

        // The first data row sits after the header rows, so the header count is passed as both the
        // position and the id.
        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewAty_oalccl.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://oa.example:8090/oa/flow?itemId=i1", opened.getStringExtra("h5"));
        // TASKS.get(0) is t1, and opening it must move its status from 1 to 2 at the server.
        waitFor("the item marked seen", () -> Integer.valueOf(2).equals(DocumentRoutes.TASKS.get(0).getInteger("status")));

        // the OA page reports the item handled; back on the list it is gone and the count drops
        WebviewAty_oalccl page = Robolectric.buildActivity(WebviewAty_oalccl.class, opened).setup().get();
        // The page is built from the intent the list started; handled() followed by the back press
        // sets the result that receiveResult then hands back to the list as the outcome of that
        // request.
        page.handled("i1");
        page.onBackPressed();
        shadowOf(screen).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        waitFor("the item removed", () -> TongyidbActivity.NO_DAISHENP == 1);
        // Data rows are the adapter count minus headers and footers; two to-dos minus the handled
        // one leaves one.
        assertTrue(list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
    }

    @Test
    public void theDoneListShowsWhatWasApprovedAndOpensIt() throws Exception {
        TongyidbActivity screen = Robolectric.buildActivity(TongyidbActivity.class).setup().get();
        screen.findViewById(com.zaltavio.hebeizy.R.id.fdsp_tv_yb).performClick();
        // Clicking the done tab adds a second fragment, so the test waits until there are two.
        waitFor("the done page", () -> screen.getSupportFragmentManager().getFragments().size() == 2);
        DaichayFrg done = (DaichayFrg) screen.getSupportFragmentManager().getFragments().get(1);
        // The view is looked up again on every poll because it may not exist yet; exactly one data
        // row is expected, t4, the only DID task.
        waitFor("the done list", () -> done.getView() != null && listOf(done.getView()).getAdapter() != null
                && listOf(done.getView()).getAdapter().getCount() - listOf(done.getView()).getHeaderViewsCount()
                - listOf(done.getView()).getFooterViewsCount() == 1);
        ListView list = listOf(done.getView());
        int first = list.getHeaderViewsCount();
        // Reading the item at the first data position confirms it is the ListBean built from t4.
        assertEquals("采购审批", ((TongyidbEntity.ListBean) list.getAdapter().getItem(first)).getTaskName());
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewAty_oalccl.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://oa.example:8090/oa/flow?itemId=i4", opened.getStringExtra("h5"));
    }
}

/*
 * Exercises NcmsQueryActivity's search against a stub paper list. Each test seeds 25 titles with
 * 安全生产 in channel 12, one unrelated title in channel 12 whose body holds 无事故, and one matching
 * title in channel 13. A title search in channel 12 must therefore yield exactly 25 rows: 20 on
 * the first page and 5 after the footer is tapped. The tests cover paging, a double footer tap, a
 * full-text search and an empty query. firstPage and rows are shared helpers for the searches and
 * the row counts.
 */
package com.zaltavio.hebeizy.newCms;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.android.myentity.Channel;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 2: a channel's documents searched by title or full text, 20 a page; an empty search is refused. */
@RunWith(RobolectricTestRunner.class)
public class NcmsQueryActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
        // p1 to p25 all match the title search, so the result set is larger than one page of 20.
        for (int n = 1; n <= 25; n++) {
            paper("p" + n, "12", "安全生产通知" + n);
        }
        paper("p99", "12", "年度工作总结");
        // Same words in the title but channel 13; it must never appear, since the screen's channel
        // covers only fid 12.
        paper("p98", "13", "安全生产通知（其他频道）");
        // Only p99 has a body, so a full-text search for 无事故 has exactly one hit.
        DocumentRoutes.PAPER_DETAILS.put("p99", "<doc><title>年度工作总结</title><body><content id='b' type='text/html'>全年安全生产无事故</content></body></doc>");
    }

    private static void paper(String id, String channel, String title) {
        // fastjson's ordered JSONObject keeps the keys in insertion order.
        JSONObject p = new JSONObject(true);
        p.put("paperid", id);
        p.put("channelid", channel);
        p.put("title", title);
        p.put("time", "2026-12-01 10:00:00");
        p.put("url", "http://tam.example/ecmapp/tecmeai/content/paper/" + id);
        DocumentRoutes.PAPERS.add(p);
    }

    private static NcmsQueryActivity open() {
        // The channel's fid list "12" is what restricts every search on this screen to channel 12.
        Channel channel = new Channel("通知公告", "ecm");
        channel.setFidList("12");
        channel.setTypeLable("notice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NcmsQueryActivity.class);
        intent.putExtra("channel", channel);
        return Robolectric.buildActivity(NcmsQueryActivity.class, intent).setup().get();
    }

    /** Searches titles for 安全生产 and waits for the first page of 20 rows. */
    private static ListView firstPage(NcmsQueryActivity screen) throws Exception {
        ((EditText) screen.findViewById(R.id.edt_search_input)).setText("安全生产");
        screen.findViewById(R.id.btn_search_view).performClick();
        ListView results = screen.findViewById(R.id.searchResultList);
        // Waits for exactly 20 data rows, one full page; the footer is not counted.
        waitFor("the first page", () -> rows(results) == 20);
        return results;
    }

    /**
     * Returns -1 before any adapter is set, so a wait for a count never passes early; otherwise
     * the footer rows are removed from the count, e.g. 20 rows plus the "more" footer gives 21 - 1
     * = 20.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void aTitleSearchListsTwentyAPageAndTheNextPageFollows() throws Exception {
        NcmsQueryActivity screen = open();
        ListView results = firstPage(screen);

        // The last adapter position is the footer; tapping it loads the second page, and 20 + 5 =
        // 25.
        results.performItemClick(results.getAdapter().getView(results.getAdapter().getCount() - 1, null, results),
                results.getAdapter().getCount() - 1, 0);
        waitFor("the next page", () -> rows(results) == 25);

        // Position 0 with a null view is the first result, which must open p1's details.
        results.performItemClick(null, 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("p1", opened.getStringArrayExtra(DocumentDetailsActivity.IDS)[0]);
    }

    @Test
    public void aSecondTapOnTheFooterWhileThePageLoadsAddsItOnce() throws Exception {
        NcmsQueryActivity screen = open();
        ListView results = firstPage(screen);

        int footer = results.getAdapter().getCount() - 1;
        // Two taps before the first load finishes; if each added a page, the list would end at 30
        // rows rather than 25.
        results.performItemClick(results.getAdapter().getView(footer, null, results), footer, 0);
        results.performItemClick(results.getAdapter().getView(footer, null, results), footer, 0);
        waitFor("the next page", () -> rows(results) >= 25);
        // The extra second gives a duplicate load time to land before the exact count is checked.
        Thread.sleep(1000);
        waitFor("the screen settled", () -> true);
        assertEquals(25, rows(results));
    }

    @Test
    public void aFullTextSearchFindsWordsInTheBody() throws Exception {
        NcmsQueryActivity screen = open();
        ((RadioButton) screen.findViewById(R.id.btnQuanwen)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edt_search_input)).setText("无事故");
        screen.findViewById(R.id.btn_search_view).performClick();
        ListView results = screen.findViewById(R.id.searchResultList);
        waitFor("the result", () -> rows(results) == 1);
    }

    @Test
    public void anEmptySearchIsRefused() {
        NcmsQueryActivity screen = open();
        screen.findViewById(R.id.btn_search_view).performClick();
        assertEquals("请输入查询条件", ShadowToast.getTextOfLatestToast());
        // No adapter means no search was started at all.
        assertNull(((ListView) screen.findViewById(R.id.searchResultList)).getAdapter());
    }
}

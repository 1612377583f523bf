/*
 * Robolectric tests for the market screen of the sales analysis, plus the helpers draw, name, open
 * and openMarket, which SaleSearchTest also uses. setUp seeds two city rows under the request code
 * "4,130000;5,000000". The province list the tests assert, 河北省 then 山西省, is not added in this
 * file. The tests tap rows and tab buttons, then check what is listed and which "code" the latest
 * entry in AnalysisRoutes.calls carries. Cache use is checked by counting requests.
 */
package com.zalvalio.mobile.hbzylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_market;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.analysis.AnalysisRoutes;

/** Job 3: a market's figures; a row opens its next level, back returns to the level before. */
@RunWith(RobolectricTestRunner.class)
public class SaleMarketTest {

    @Before
    public void setUp() {
        // Clears earlier test state before rows are added, so only this file's rows and whatever
        // reset leaves are served.
        SaleTestSupport.reset();
        // The first argument is the code a request must carry to get this row, as the later checks
        // on the "code" of the latest call show. It is followed by the row's own code, its name,
        // thirteen figures and a date.
        AnalysisRoutes.addSaleRow("4,130000;5,000000", null, null, "130100", "石家庄市",
                "40", "38", "5", "42", "500", "480", "4", "520", "300", "600", "100", "0.7", "225", "2026-11-30");
        AnalysisRoutes.addSaleRow("4,130000;5,000000", null, null, "130600", "保定市",
                "30", "31", "-3", "29", "400", "410", "-2", "390", "250", "500", "90", "0.8", "220", "2026-11-30");
    }

    /**
     * A ListView creates child views only once it has been measured and laid out. Without this
     * step getChildAt returns null. The fixed 1080x1920 size leaves room for every row these tests
     * use.
     */
    static void draw(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * The list is laid out again on each call so the children reflect the adapter's current data.
     * With the list scrolled to the top, child index equals row position.
     */
    static String name(ListView list, int row) {
        draw(list);
        return ((TextView) list.getChildAt(row).findViewById(R.id.c1)).getText().toString();
    }

    /** A tap selects a row, a second tap on it opens its next level. */
    static void open(ListView list, int row) {
        // The list is laid out before each of the two clicks because the first click may change
        // the rows on screen.
        for (int i = 0; i < 2; i++) {
            draw(list);
            list.performItemClick(list.getChildAt(row), row, row);
        }
    }

    /** From the main screen, the market tab opens the market screen with its provinces. */
    static SaleAnaylse_market openMarket() {
        // This is the same path as the first test, ending once the market screen's list has its
        // adapter.
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        SaleAnaylse_Main main = SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
        SaleTestSupport.await(() -> ((ListView) main.findViewById(R.id.listView_sale)).getAdapter() != null);
        main.findViewById(R.id.rb_market).performClick();
        SaleAnaylse_market market = SaleTestSupport.start(SaleAnaylse_market.class, shadowOf(main).getNextStartedActivity()).get();
        SaleTestSupport.await(() -> ((ListView) market.findViewById(R.id.listView_sale)).getAdapter() != null);
        return market;
    }

    @Test
    public void rowOpensItsCitiesAndBackReturns() {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        SaleAnaylse_Main main = SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
        SaleTestSupport.await(() -> ((ListView) main.findViewById(R.id.listView_sale)).getAdapter() != null);

        main.findViewById(R.id.rb_market).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleAnaylse_market.class.getName(), next.getComponent().getClassName());
        SaleAnaylse_market market = SaleTestSupport.start(SaleAnaylse_market.class, next).get();
        ListView list = market.findViewById(R.id.listView_sale);
        // The market screen loads its provinces after it is built. The wait ends only when both
        // are listed.
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("河北省", name(list, 0));

        open(list, 0);
        // The cities arrive after the second tap, so the test polls until the first row is 石家庄市.
        SaleTestSupport.await(() -> "石家庄市".equals(name(list, 0)));
        assertEquals("保定市", name(list, 1));
        // Opening 河北省 sends its code 130000 at level 4, followed by "5,000000".
        assertEquals("4,130000;5,000000", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("code"));

        market.findViewById(R.id.sale_back).performClick();
        // Checked without waiting, so the province list is back by the time the back click
        // returns.
        assertEquals("河北省", name(list, 0));
        assertEquals("山西省", name(list, 1));
    }

    /** Opening a province the server has no cities for shows an empty list, and the loading dialog closes. */
    @Test
    public void provinceWithoutCitiesShowsAnEmptyListAndClosesTheDialog() {
        SaleAnaylse_market market = openMarket();
        ListView list = market.findViewById(R.id.listView_sale);
        assertEquals("山西省", name(list, 1));

        open(list, 1);
        // The loading dialog is up as soon as the province is opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SaleTestSupport.await(() -> list.getAdapter().getCount() == 0);
        // 山西省's request carries 140000. No city row is seeded for that code, so the reply is empty
        // and the dialog must still close.
        assertEquals("4,140000;5,000000", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("code"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A province's brands, opened again on a market screen opened again, show from the cache. */
    @Test
    public void provinceBrandsOpenedAgainShowFromTheCache() {
        AnalysisRoutes.addSaleRow("4,130000;2,000000", null, null, "6901028", "玉溪",
                "60", "55", "9", "66", "700", "650", "8", "720", "420", "800", "150", "0.6", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("4,130000;2,000000", null, null, "6901030", "红塔山",
                "50", "52", "-4", "48", "600", "610", "-2", "590", "380", "700", "120", "0.7", "120", "2026-11-30");
        // A new market screen is built on each pass. One tap selects 河北省 and the brand tab asks
        // for its brands.
        for (int i = 0; i < 2; i++) {
            SaleAnaylse_market market = openMarket();
            ListView list = market.findViewById(R.id.listView_sale);
            draw(list);
            list.performItemClick(list.getChildAt(0), 0, 0);
            market.findViewById(R.id.rb_m_pinpai).performClick();
            SaleTestSupport.await(() -> "玉溪".equals(name(list, 0)));
        }
        // Only one brand request was made across both screens, so the second screen showed the
        // brands from a cache that outlives the screen.
        assertEquals(1, AnalysisRoutes.calls.stream().filter(c -> "4,130000;2,000000".equals(c.get("code"))).count());
    }

    /** Back from a province's brands, the province chosen again and brand tapped show its brands again. */
    @Test
    public void provinceBrandsOpenAgainAfterBack() {
        AnalysisRoutes.addSaleRow("4,130000;2,000000", null, null, "6901028", "玉溪",
                "60", "55", "9", "66", "700", "650", "8", "720", "420", "800", "150", "0.6", "230", "2026-11-30");
        SaleAnaylse_market market = openMarket();
        ListView list = market.findViewById(R.id.listView_sale);
        // Both passes use the same screen, with back in between. This checks the brand tab works
        // again after returning to the provinces.
        for (int i = 0; i < 2; i++) {
            draw(list);
            list.performItemClick(list.getChildAt(0), 0, 0);
            market.findViewById(R.id.rb_m_pinpai).performClick();
            SaleTestSupport.await(() -> "玉溪".equals(name(list, 0)));
            market.findViewById(R.id.sale_back).performClick();
            assertEquals("河北省", name(list, 0));
        }
    }

    /** Industry pressed before a province is chosen asks for one; once a province is tapped, industry shows its makers. */
    @Test
    public void industryBeforeChoosingPromptsThenOpensTheChosenProvince() {
        AnalysisRoutes.addSaleRow("4,130000;1,000000", null, null, "20130001", "河北中烟",
                "70", "66", "6", "72", "800", "760", "5", "820", "500", "900", "150", "0.8", "228", "2026-11-30");
        AnalysisRoutes.addSaleRow("4,130000;1,000000", null, null, "20530001", "云南中烟",
                "50", "54", "-7", "58", "700", "640", "9", "680", "400", "800", "120", "0.9", "240", "2026-11-30");
        SaleAnaylse_market market = openMarket();
        ListView list = market.findViewById(R.id.listView_sale);

        market.findViewById(R.id.rb_m_gongye).performClick();
        // No province is selected yet, so the industry tab only shows a toast.
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

        draw(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        market.findViewById(R.id.rb_m_gongye).performClick();
        // The count stays at 1, so the second press, made after a selection, showed no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        SaleTestSupport.await(() -> "河北中烟".equals(name(list, 0)));
        assertEquals("云南中烟", name(list, 1));
        // The makers were asked for with the province code followed by "1,000000".
        assertEquals("4,130000;1,000000", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("code"));
    }
}

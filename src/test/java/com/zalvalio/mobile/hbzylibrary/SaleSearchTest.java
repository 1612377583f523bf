/*
 * Robolectric tests for the search page of the sales analysis and the result screens it opens. It
 * reuses SaleMarketTest's draw, name and openMarket. setUp seeds two district rows for the code
 * "0,000000" and range "9,1;1,130100". On the search page, typing filters the names list, a range
 * button sets the cigarette range, and a double tap on a name opens a result screen with that
 * name's code as "second_code". On the result screens, a tab pressed before a row is chosen shows
 * "请先选择". After a choice, the tab requests a code built from the chosen rows, which the tests read
 * from the latest entry in AnalysisRoutes.calls.
 */
package com.zalvalio.mobile.hbzylibrary;

import static com.zalvalio.mobile.hbzylibrary.SaleMarketTest.draw;
import static com.zalvalio.mobile.hbzylibrary.SaleMarketTest.name;
import static com.zalvalio.mobile.hbzylibrary.SaleMarketTest.openMarket;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylseSearch;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylseSearchResult_market;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylseSearchResult_pinpai;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_pinpai;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_market;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.analysis.AnalysisRoutes;

/** Job 5: search a business name, pick a cigarette range, list the results. */
@RunWith(RobolectricTestRunner.class)
public class SaleSearchTest {

    @Before
    public void setUp() {
        // Rows from other tests are cleared first. The two districts below are what the result
        // screen should list.
        SaleTestSupport.reset();
        AnalysisRoutes.addSaleRow("0,000000", "9,1;1,130100", null, "130102", "长安区",
                "12", "11", "9", "13", "150", "140", "7", "160", "90", "180", "30", "0.8", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("0,000000", "9,1;1,130100", null, "130104", "桥西区",
                "10", "12", "-17", "11", "130", "135", "-4", "140", "80", "160", "28", "0.9", "230", "2026-11-30");
    }

    private SaleAnaylseSearch openSearch() {
        return openSearch(openMarket());
    }

    /**
     * The search button on the market screen marks where it came from: "search_back" is
     * "shichang".
     */
    private SaleAnaylseSearch openSearch(SaleAnaylse_market market) {
        market.findViewById(R.id.sale_search).performClick();
        Intent next = shadowOf(market).getNextStartedActivity();
        assertEquals("shichang", next.getStringExtra("search_back"));
        return SaleTestSupport.start(SaleAnaylseSearch.class, next).get();
    }

    @Test
    public void nameAndRangeListTheResults() {
        SaleAnaylseSearch search = openSearch();
        ListView names = search.findViewById(R.id.list_search_sale);
        ((EditText) search.findViewById(R.id.search_toba)).setText("石家");
        // Filtering happens as the text is set: the names list is visible with one match for "石家"
        // straight away.
        assertEquals(View.VISIBLE, names.getVisibility());
        assertEquals(1, names.getAdapter().getCount());

        // The range button must be pressed before the name is opened. Without it the page asks for
        // a cigarette type instead, as nameWithoutARangeAsksForOne shows.
        search.findViewById(R.id.tobarange_yly).performClick();
        for (int i = 0; i < 2; i++) {
            draw(names);
            names.performItemClick(names.getChildAt(0), 0, 0);
        }
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SaleAnaylseSearchResult_market.class.getName(), next.getComponent().getClassName());
        // The matched name carries code 130100 at level 1. The request below joins the range part
        // "9,1" and this code with ";", giving "9,1;1,130100".
        assertEquals("1,130100", next.getStringExtra("second_code"));

        SaleAnaylseSearchResult_market result = SaleTestSupport.start(SaleAnaylseSearchResult_market.class, next).get();
        ListView list = result.findViewById(R.id.listView_sale);
        // The districts load after the screen is built, so the test waits for both.
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("长安区", name(list, 0));
        assertEquals("桥西区", name(list, 1));
        assertEquals("9,1;1,130100", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("tobaRange"));
    }

    /** The search opened on the market's provinces, 石家庄 in the first range: its two districts. */
    private SaleAnaylseSearchResult_market openDistricts() {
        // The steps are the same as nameAndRangeListTheResults, without its checks. The method
        // returns only once both districts are listed.
        SaleAnaylseSearch search = openSearch();
        ListView names = search.findViewById(R.id.list_search_sale);
        ((EditText) search.findViewById(R.id.search_toba)).setText("石家");
        search.findViewById(R.id.tobarange_yly).performClick();
        for (int i = 0; i < 2; i++) {
            draw(names);
            names.performItemClick(names.getChildAt(0), 0, 0);
        }
        SaleAnaylseSearchResult_market result = SaleTestSupport.start(SaleAnaylseSearchResult_market.class, shadowOf(search).getNextStartedActivity()).get();
        ListView list = result.findViewById(R.id.listView_sale);
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return result;
    }

    /**
     * A single tap only selects the row. Unlike SaleMarketTest.open, it does not open the next
     * level.
     */
    private static void choose(ListView list, int row) {
        draw(list);
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /**
     * Only the latest call is checked, so the wait ends as soon as the newest request carries this
     * code.
     */
    private static void awaitCall(String code) {
        SaleTestSupport.await(() -> code.equals(AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("code")));
    }

    /** On a search's districts, a chosen district and industry ask for that district's makers. */
    @Test
    public void industryOnSearchedDistrictsOpensTheChosenOne() {
        SaleAnaylseSearchResult_market result = openDistricts();
        choose(result.findViewById(R.id.listView_sale), 0);
        result.findViewById(R.id.rb_m_gongye).performClick();
        // The request code is the search's "0,000000", then the chosen district 130102 at level 0,
        // then "1,000000" for every maker.
        awaitCall("0,000000;0,130102;1,000000");
    }

    /** Industry pressed before a district is chosen asks for one, and opens the district chosen after. */
    @Test
    public void industryBeforeChoosingOnSearchedDistrictsStillOpensTheChosenOne() {
        SaleAnaylseSearchResult_market result = openDistricts();
        result.findViewById(R.id.rb_m_gongye).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        choose(result.findViewById(R.id.listView_sale), 1);
        result.findViewById(R.id.rb_m_gongye).performClick();
        // The press made before any choice still works once row 1 is chosen: 130104 is sent in
        // place of 130102.
        awaitCall("0,000000;0,130104;1,000000");
    }

    /** On a district's makers, brand pressed before a maker is chosen asks for one, and opens the maker chosen after. */
    @Test
    public void brandBeforeChoosingOnADistrictsMakersStillOpensTheChosenOne() {
        // Makers are seeded under the code that the industry tab sends for 长安区, so the district's
        // maker list has two rows.
        AnalysisRoutes.addSaleRow("0,000000;0,130102;1,000000", "9,1;1,130100", null, "20130001", "河北中烟",
                "7", "6", "6", "7", "80", "76", "5", "82", "50", "90", "15", "0.8", "228", "2026-11-30");
        AnalysisRoutes.addSaleRow("0,000000;0,130102;1,000000", "9,1;1,130100", null, "20530001", "云南中烟",
                "5", "5", "-7", "5", "70", "64", "9", "68", "40", "80", "12", "0.9", "240", "2026-11-30");
        SaleAnaylseSearchResult_market result = openDistricts();
        ListView list = result.findViewById(R.id.listView_sale);
        choose(list, 0);
        result.findViewById(R.id.rb_m_gongye).performClick();
        SaleTestSupport.await(() -> "河北中烟".equals(name(list, 0)));

        result.findViewById(R.id.rb_m_pinpai).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        choose(list, 1);
        result.findViewById(R.id.rb_m_pinpai).performClick();
        // Row 1 is 云南中烟. Its code 20530001 takes level 1 in the path, and "2,000000" asks for
        // every brand.
        awaitCall("0,000000;0,130102;1,20530001;2,000000");
    }

    /** On a search's districts, brand pressed before a district is chosen asks for one, and opens the district chosen after. */
    @Test
    public void brandBeforeChoosingOnSearchedDistrictsStillOpensTheChosenOne() {
        SaleAnaylseSearchResult_market result = openDistricts();
        result.findViewById(R.id.rb_m_pinpai).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        choose(result.findViewById(R.id.listView_sale), 0);
        result.findViewById(R.id.rb_m_pinpai).performClick();
        // Going from a district straight to brands adds "2,000000" after the district's
        // "0,130102", with no maker level in between.
        awaitCall("0,000000;0,130102;2,000000");
    }

    /** The brand list's search, 玉溪 in every range: its two specifications. */
    private SaleAnaylseSearchResult_pinpai openSpecifications() {
        // Two kinds of rows are seeded. Brand rows have code "1,000000" and range "0", and are
        // listed on the brand screen. Specification rows have range "9,0;2,6901028", and are what
        // a search for 玉溪 over every range should return.
        AnalysisRoutes.addSaleRow("1,000000", "0", null, "6901028", "玉溪",
                "60", "55", "9", "66", "700", "650", "8", "720", "420", "800", "150", "0.6", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("1,000000", "0", null, "6901030", "红塔山",
                "50", "52", "-4", "48", "600", "610", "-2", "590", "380", "700", "120", "0.7", "120", "2026-11-30");
        AnalysisRoutes.addSaleRow("1,000000", "9,0;2,6901028", null, "690102801", "玉溪(软)",
                "35", "30", "17", "38", "400", "360", "11", "420", "240", "460", "80", "0.5", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("1,000000", "9,0;2,6901028", null, "690102802", "玉溪(硬)",
                "25", "25", "0", "28", "300", "290", "3", "300", "180", "340", "70", "0.6", "240", "2026-11-30");
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        SaleAnaylse_Main main = SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
        SaleTestSupport.await(() -> ((ListView) main.findViewById(R.id.listView_sale)).getAdapter() != null);
        // This search is opened from the brand screen, not the market screen, so its result goes
        // to the brand result screen.
        main.findViewById(R.id.rb_pinpai).performClick();
        SaleAnaylse_pinpai brand = SaleTestSupport.start(SaleAnaylse_pinpai.class, shadowOf(main).getNextStartedActivity()).get();
        SaleTestSupport.await(() -> ((ListView) brand.findViewById(R.id.listView_sale)).getAdapter() != null);
        brand.findViewById(R.id.sale_search).performClick();
        SaleAnaylseSearch search = SaleTestSupport.start(SaleAnaylseSearch.class, shadowOf(brand).getNextStartedActivity()).get();

        ListView names = search.findViewById(R.id.list_search_sale);
        ((EditText) search.findViewById(R.id.search_toba)).setText("玉溪");
        search.findViewById(R.id.tobarange_quanbu).performClick();
        for (int i = 0; i < 2; i++) {
            draw(names);
            names.performItemClick(names.getChildAt(0), 0, 0);
        }
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SaleAnaylseSearchResult_pinpai.class.getName(), next.getComponent().getClassName());
        // The chosen name's code is 6901028 at level 2. Joined after the range part "9,0", it
        // gives the tobaRange that brandSearchListsTheBrandsResults checks.
        assertEquals("2,6901028", next.getStringExtra("second_code"));
        SaleAnaylseSearchResult_pinpai result = SaleTestSupport.start(SaleAnaylseSearchResult_pinpai.class, next).get();
        ListView list = result.findViewById(R.id.listView_sale);
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return result;
    }

    /** On a search's specifications, market pressed before one is chosen asks for one, and opens the one chosen after. */
    @Test
    public void marketBeforeChoosingOnSearchedSpecificationsStillOpensTheChosenOne() {
        SaleAnaylseSearchResult_pinpai result = openSpecifications();
        result.findViewById(R.id.rb_p_market).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        choose(result.findViewById(R.id.listView_sale), 0);
        result.findViewById(R.id.rb_p_market).performClick();
        // Row 0 is 玉溪(软), so the request carries its code 690102801 followed by "4,000000" for the
        // market level.
        awaitCall("1,690102801;4,000000");
    }

    /** Structure pressed before a specification is chosen asks for one, and leaves market open for the one chosen after. */
    @Test
    public void structureBeforeChoosingOnSearchedSpecificationsLeavesMarketOpen() {
        SaleAnaylseSearchResult_pinpai result = openSpecifications();
        result.findViewById(R.id.rb_p_jiegou).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());
        choose(result.findViewById(R.id.listView_sale), 0);
        result.findViewById(R.id.rb_p_market).performClick();
        // The structure press made before a choice does not block the market tab once a
        // specification is chosen.
        awaitCall("1,690102801;4,000000");
    }

    @Test
    public void brandSearchListsTheBrandsResults() {
        ListView list = openSpecifications().findViewById(R.id.listView_sale);
        assertEquals("玉溪(软)", name(list, 0));
        // The specification list shows the soft pack first, fetched with the range "9,0" joined to
        // the brand code.
        assertEquals("9,0;2,6901028", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("tobaRange"));
    }

    @Test
    public void textMatchingNoNameSaysSo() {
        SaleAnaylseSearch search = openSearch();
        ((EditText) search.findViewById(R.id.search_toba)).setText("不存在");
        // With no match, the names list is emptied and a toast explains why.
        assertEquals(0, ((ListView) search.findViewById(R.id.list_search_sale)).getAdapter().getCount());
        assertEquals("没有符合条件的业态", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameWithoutARangeAsksForOne() {
        SaleAnaylseSearch search = openSearch();
        ListView names = search.findViewById(R.id.list_search_sale);
        ((EditText) search.findViewById(R.id.search_toba)).setText("YX");
        // No range button was pressed before the double tap, so the page asks for a cigarette type
        // and opens nothing.
        for (int i = 0; i < 2; i++) {
            draw(names);
            names.performItemClick(names.getChildAt(0), 0, 0);
        }
        assertEquals("请选择卷烟类型", ShadowToast.getTextOfLatestToast());
    }

    /** Back from the search page opened on a province's structure, the market screen lists the provinces again. */
    @Test
    public void backFromSearchOnAStructureListLoadsTheProvinces() {
        // Structure rows for 河北省 carry "1" in the third argument, and the structure tab lists
        // them.
        AnalysisRoutes.addSaleRow("4,130000", null, "1", "1", "一类烟",
                "20", "18", "11", "21", "250", "240", "4", "260", "150", "300", "50", "0.7", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("4,130000", null, "1", "2", "二类烟",
                "15", "16", "-6", "14", "200", "205", "-2", "190", "120", "240", "40", "0.8", "230", "2026-11-30");
        SaleAnaylse_market market = openMarket();
        ListView rows = market.findViewById(R.id.listView_sale);
        draw(rows);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // With 河北省 selected, the structure tab replaces the province list with its structure rows.
        market.findViewById(R.id.rb_m_jiegou).performClick();
        SaleTestSupport.await(() -> "一类烟".equals(name(rows, 0)));

        SaleAnaylseSearch search = openSearch(market);
        search.findViewById(R.id.sale_search_back).performClick();
        // Back from the search starts a new market screen instead of only finishing. It carries
        // the province's first code "4,130000".
        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals("4,130000", back.getStringExtra("first_code"));
        ListView list = SaleTestSupport.start(SaleAnaylse_market.class, back).get().findViewById(R.id.listView_sale);
        // Even though the search was opened on the structure rows, the rebuilt screen lists the
        // provinces again.
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("河北省", name(list, 0));
        assertEquals("山西省", name(list, 1));
    }
}

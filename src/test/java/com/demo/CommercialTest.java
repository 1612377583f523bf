/*
 * Tests the commercial module for one region. setUp seeds province and city rows, per-region rows
 * for one cigarette code, and the province and city lists the region picker shows. The first test
 * picks a city through two chained dialogs, then the cumulative label, and checks that the tile's
 * sum follows each choice. The second test replaces the unit and rows to produce a line chart over
 * two months and reads the chart script the tile loaded into its WebView.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.view.ListPieChartItemView2;
import com.demo.view.prov.ProvsListView;
import com.demo.view.prov.ProvsListView2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.statistics.StatisticsRoutes;

/** Job 5: commercial tiles for one region; another region and period are picked. */
@RunWith(RobolectricTestRunner.class)
public class CommercialTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserModule",
                new JSONArray().put(StatTestSupport.module("MODULE0003", "商业", "1")));
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserUnit",
                new JSONArray().put(StatTestSupport.unit("MODULE0003", "UNIT0201", "卷烟销量")));
        // "130000" is the province and "130600" is the city. The City table links the city to the
        // province through prov_code.
        StatisticsRoutes.putDataTable("MStatInCity", new JSONArray()
                .put(city("130000", "5000", "4000", "52000", "50000"))
                .put(city("130600", "800", "1000", "9000", "9500")));
        StatisticsRoutes.putDataTable("MStatInCityCig", new JSONArray()
                .put(cig("130000", "1000", "10400")).put(cig("130600", "200", "1800")));
        StatisticsRoutes.putDataTable("Prov", new JSONArray()
                .put(new JSONObject().put("prov_code", "130000").put("prov_name", "河北省").put("num", "1")));
        StatisticsRoutes.putDataTable("City", new JSONArray()
                .put(new JSONObject().put("city_code", "130600").put("city_name", "保定市").put("num", "1").put("prov_code", "130000")));
    }

    /**
     * Builds one month's row for a region from its four quantity columns.
     */
    static JSONObject city(String code, String qty, String qtyL, String qtyYA, String qtyYAL) throws Exception {
        return new JSONObject().put("y", "2026").put("m", "11").put("city_code", code).put("com_sal_qty", qty)
                .put("com_sal_qty_l", qtyL).put("com_sal_qty_y_a", qtyYA).put("com_sal_qty_y_a_l", qtyYAL);
    }

    /**
     * Builds a row for the single cigarette code "1178" in a region.
     */
    static JSONObject cig(String city, String qty, String qtyYA) throws Exception {
        return new JSONObject().put("y", "2026").put("m", "11").put("city_code", city).put("cig_code", "1178")
                .put("com_sal_qty", qty).put("com_sal_qty_y_a", qtyYA);
    }

    static String sum(View tile) {
        return ((TextView) tile.findViewById(R.id.OrderOneSum)).getText().toString();
    }

    @Test
    public void regionAndPeriodPicked() {
        MainActivity main = StatTestSupport.openMain(ListPieChartItemView2.class);
        View root = main.getWindow().getDecorView();
        ListPieChartItemView2 tile = StatTestSupport.views(root, ListPieChartItemView2.class).get(0);
        // This tile shows the sum without a decimal part, while the second figure is formatted as
        // "1000.0".
        assertEquals("5000", sum(tile));
        assertEquals("1000.0", ((TextView) tile.findViewById(R.id.orderOneDataTextOne)).getText().toString());

        TextView region = StatTestSupport.views(root, TextView.class).stream()
                .filter(v -> "河北省".contentEquals(v.getText())).findFirst().get();
        region.performClick();
        ProvsListView provs = StatTestSupport.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ProvsListView.class).get(0);
        ListView provList = StatTestSupport.views(provs, ListView.class).get(0);
        // Picking the province does not close the choice; it opens a second dialog listing that
        // province's cities.
        provList.performItemClick(null, 0, 0);
        Dialog cityDialog = ShadowDialog.getLatestDialog();
        ListView cities = cityDialog.getWindow().getDecorView().findViewById(R.id.country_lvcountry);
        assertEquals(2, cities.getAdapter().getCount());
        // Position 1 picks the city. The region label becomes the city's name and the sum its
        // current quantity, 800.
        cities.performItemClick(null, 1, 1);
        assertEquals("保定市", region.getText().toString());
        assertEquals("800", sum(tile));

        TextView total = StatTestSupport.views(root, TextView.class).stream()
                .filter(v -> "累计".contentEquals(v.getText())).findFirst().get();
        total.performClick();
        // The cumulative label switches to the year-to-date column: 9000 for the city.
        assertEquals("9000", sum(tile));
    }

    @Test
    public void aRegionWithTwoMonthsOfFiguresIsCharted() throws Exception {
        // Replacing the units leaves a single unit, whose tile is a line chart.
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserUnit",
                new JSONArray().put(StatTestSupport.unit("MODULE0003", "UNIT0205", "存销比")));
        // Two monthly rows for one region, months 9 and 10. Only the newer row carries the stock
        // columns, and the tile's big figure 700 comes from it.
        StatisticsRoutes.putDataTable("MStatInCity", new JSONArray()
                .put(city("130000", "5000", "4000", "52000", "50000").put("m", "9").put("com_rat", "1.2"))
                .put(city("130000", "5200", "4100", "57200", "55000").put("m", "10").put("com_rat", "1.4")
                        .put("com_stk_qty", "700").put("com_stk_qty_l", "560")));
        MainActivity main = StatTestSupport.openMain(com.demo.view.ListLineChartItemView.class);
        View tile = StatTestSupport.views(main.getWindow().getDecorView(), com.demo.view.ListLineChartItemView.class).get(0);
        assertEquals("700", ((TextView) tile.findViewById(R.id.bigData)).getText().toString());
        // Reads the HTML the tile last passed to loadDataWithBaseURL; the chart's x labels are
        // inside it.
        String chart = shadowOf((android.webkit.WebView) tile.findViewById(R.id.chartView)).getLastLoadDataWithBaseURL().data;
        // the three months with no row labelled by BaseTools.setDate from their newer neighbour
        assertTrue(chart, chart.contains("var x=['12','11','10','9','10月',"));
    }
}

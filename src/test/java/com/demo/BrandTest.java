/*
 * Tests the brand module's tiles for one cigarette code. setUp seeds the statistics server with
 * one module, one sales-amount unit and monthly rows per cigarette code, plus a two-entry filter
 * list that feeds the picker dialog. Each test opens the main screen on a tile type, reads figures
 * from the tile, and may tap the cigarette name or the cumulative label. Tests that need other
 * data overwrite the seeded tables before opening the main screen, since the screen reads them
 * when it opens.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.demo.view.ListChartItemView;
import com.demo.view.ListPieChartItemView2;
import com.demo.view.prov.ProvsListViewBrand;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.statistics.StatisticsRoutes;

/** Job 6: statistics for one cigarette code, picked by name; current or cumulative. */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserModule",
                new JSONArray().put(StatTestSupport.module("MODULE0004", "品牌", "1")));
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserUnit",
                new JSONArray().put(StatTestSupport.unit("MODULE0004", "UNIT0302", "卷烟销售额")));
        // The "0000" row sits beside the two cigarettes. The tile first shows 300.0, the first
        // cigarette's current amount, not this row's 900.
        StatisticsRoutes.putDataTable("MStatInCigCig", new JSONArray()
                .put(cig("1178", "钻石", "300", "280", "3300", "3000"))
                .put(cig("1201", "荷花", "120", "150", "1400", "1500"))
                .put(cig("0000", "重点品牌", "900", "850", "9800", "9000")));
        // Only two codes are listed here, so the picker's list has exactly two rows.
        StatisticsRoutes.putDataTable("CigFilter", new JSONArray()
                .put(new JSONObject().put("cig_code", "1178").put("cig_name", "钻石").put("num", "1"))
                .put(new JSONObject().put("cig_code", "1201").put("cig_name", "荷花").put("num", "2")));
    }

    /**
     * Builds one month's row. The four amount columns come from the arguments, and every quantity
     * column is fixed at "1".
     */
    static JSONObject cig(String code, String name, String amt, String amtL, String amtYA, String amtYAL) throws Exception {
        return new JSONObject().put("y", "2026").put("m", "11").put("cig_code", code).put("cig_name", name)
                .put("com_sal_amt", amt).put("com_sal_amt_l", amtL).put("com_sal_amt_y_a", amtYA)
                .put("com_sal_amt_y_a_l", amtYAL).put("com_sal_qty", "1").put("com_sal_qty_l", "1")
                .put("com_sal_qty_y_a", "1").put("com_sal_qty_y_a_l", "1");
    }

    /**
     * Reads the big sum text of a tile.
     */
    static String sum(View tile) {
        return ((TextView) tile.findViewById(R.id.OrderOneSum)).getText().toString();
    }

    @Test
    public void cigarettePickedByNameAndPeriod() {
        MainActivity main = StatTestSupport.openMain(ListPieChartItemView2.class);
        View root = main.getWindow().getDecorView();
        ListPieChartItemView2 tile = StatTestSupport.views(root, ListPieChartItemView2.class).get(0);
        assertEquals("300.0", sum(tile));

        TextView name = StatTestSupport.views(root, TextView.class).stream()
                .filter(v -> "钻石".contentEquals(v.getText())).findFirst().get();
        name.performClick();
        ProvsListViewBrand picker = StatTestSupport.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                ProvsListViewBrand.class).get(0);
        ListView cigs = StatTestSupport.views(picker, ListView.class).get(0);
        assertEquals(2, cigs.getAdapter().getCount());
        // Position 1 is the second row, the second cigarette in the filter table.
        cigs.performItemClick(null, 1, 1);
        assertEquals("荷花", name.getText().toString());
        assertEquals("120.0", sum(tile));
        // The second figure is the current amount minus the first last-period column: 120 - 150 =
        // -30.0.
        assertEquals("-30.0", ((TextView) tile.findViewById(R.id.orderOneDataTextOne)).getText().toString());

        StatTestSupport.views(root, TextView.class).stream()
                .filter(v -> "累计".contentEquals(v.getText())).findFirst().get().performClick();
        // The cumulative label switches the tile to the year-to-date column, which is 1400 for the
        // second cigarette.
        assertEquals("1400.0", sum(tile));
    }

    @Test
    public void aCigaretteWithNoSlimRowsStillShowsItsOtherTiles() throws Exception {
        // The first unit has no data in the seeded tables. The test only needs some tile to still
        // show 300.0, so an empty unit must not stop the next one from rendering.
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserUnit", new JSONArray()
                .put(StatTestSupport.unit("MODULE0004", "UNIT0306", "细支烟"))
                .put(StatTestSupport.unit("MODULE0004", "UNIT0302", "卷烟销售额")));
        MainActivity main = StatTestSupport.openMain(ListPieChartItemView2.class);
        assertTrue(StatTestSupport.views(main.getWindow().getDecorView(), ListPieChartItemView2.class).stream()
                .anyMatch(t -> "300.0".equals(sum(t))));
    }

    @Test
    public void aCigaretteWithNoSalesLastYearShowsThisYears() throws Exception {
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserUnit",
                new JSONArray().put(StatTestSupport.unit("MODULE0004", "UNIT0305", "单箱销售额")));
        // Every last-year column of the first cigarette is zero, so any comparison with last year
        // has a zero base. The test checks only that this year's 300 still appears.
        StatisticsRoutes.putDataTable("MStatInCigCig", new JSONArray()
                .put(cig("1178", "钻石", "300", "0", "3300", "0").put("com_sal_qty_l", "0")
                        .put("com_unit_stru", "25000").put("com_unit_stru_l", "0"))
                .put(cig("0000", "重点品牌", "900", "850", "9800", "9000")));
        MainActivity main = StatTestSupport.openMain(ListChartItemView.class);
        ListChartItemView tile = StatTestSupport.views(main.getWindow().getDecorView(), ListChartItemView.class).get(0);
        // This tile type shows the amount without a decimal part, unlike the "300.0" of the pie
        // tile.
        assertTrue(StatTestSupport.views(tile, TextView.class).stream().anyMatch(v -> "300".contentEquals(v.getText())));
    }
}

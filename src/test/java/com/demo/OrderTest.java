/*
 * Tests the retail-order module's demand-by-price-class tile. setUp seeds six price classes for
 * one week. The tile's bar chart lists the five numbered classes, while the popup also shows the
 * sixth class in its second slot. Other tests replace the class rows to check plain-digit
 * formatting of a large demand, and chart arrays when only the lower classes have rows. openPopup
 * opens a fresh main screen each time it is called, so table changes made before it take effect.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.demo.view.ListBarChartItemView;
import com.demo.view.PopOrderThreeView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import stubs.server.statistics.StatisticsRoutes;

/** Job 7: retail orders, the demand by price class and its popup. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserModule",
                new JSONArray().put(StatTestSupport.module("MODULE0005", "订单", "1")));
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserUnit",
                new JSONArray().put(StatTestSupport.unit("MODULE0005", "UNIT0304", "分类备货需求")));
        JSONArray classes = new JSONArray();
        // Six classes, one of them outside the numbered ones. The tile chart leaves that class
        // out, and the popup shows it separately.
        String[][] rows = {{"一类", "520", "500"}, {"高端", "300", "280"}, {"二类", "410", "430"}, {"三类", "390", "380"},
                {"四类", "260", "250"}, {"五类", "120", "130"}};
        for (String[] r : rows) {
            classes.put(new JSONObject().put("y", "2026").put("w", "48").put("update_date", "2026-12-03")
                    .put("price_class", r[0]).put("demand_qty_y_a", r[1]).put("demand_qty_y_a_l", r[2])
                    .put("demand_qty_y_a_gq", "1.5").put("demand_qty_y_a_prop", "25"));
        }
        StatisticsRoutes.putDataTable("MOrderPriceClass", classes);
    }

    @Test
    public void demandByPriceClassAndItsPopup() {
        MainActivity main = StatTestSupport.openMain(ListBarChartItemView.class);
        ListBarChartItemView tile = StatTestSupport.views(main.getWindow().getDecorView(), ListBarChartItemView.class).get(0);
        String chart = shadowOf(tile.getChartView()).getLastLoadDataWithBaseURL().data;
        // The x axis lists the five numbered classes in fixed order, not row order. The values
        // follow the same order as decimals.
        assertTrue(chart.contains("'一类','二类','三类','四类','五类'"));
        assertTrue(chart.contains("520.0,410.0,390.0,260.0,120.0"));

        tile.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<PopOrderThreeView> popups = StatTestSupport.views(dialog.getWindow().getDecorView(), PopOrderThreeView.class);
        assertEquals(1, popups.size());
        // The popup's second name and quantity slots hold the class the tile chart omitted: 300
        // shown as "300.0".
        assertEquals("高端", ((TextView) popups.get(0).findViewById(R.id.pOdThreeNameTwo)).getText().toString());
        assertEquals("300.0", ((TextView) popups.get(0).findViewById(R.id.pOdThreeQtyTwo)).getText().toString());
    }

    @Test
    public void aDemandOfTenMillionShowsInPlainDigits() throws Exception {
        JSONArray classes = new JSONArray().put(priceClass("高端", "12345678", "25"));
        for (String c : new String[]{"一类", "二类", "三类", "四类", "五类"}) classes.put(priceClass(c, "300", "15"));
        StatisticsRoutes.putDataTable("MOrderPriceClass", classes);
        // Java's Double.toString would print this value as 1.2345678E7. The popup must show
        // "12345678.0" instead.
        assertEquals("12345678.0", ((TextView) openPopup().findViewById(R.id.pOdThreeQtyTwo)).getText().toString());
    }

    @Test
    public void popupChartShowsWhenOnlyTheLowerClassesHaveDemand() throws Exception {
        StatisticsRoutes.putDataTable("MOrderPriceClass", new JSONArray().put(priceClass("三类", "390", "30"))
                .put(priceClass("四类", "260", "20")).put(priceClass("五类", "120", "10")));
        ShadowWebView.LoadDataWithBaseURL chart = shadowOf((WebView) openPopup().findViewById(R.id.pOdThreeChartWV))
                .getLastLoadDataWithBaseURL();
        assertNotNull(chart);
        // With no rows for the first two classes, their slots are filled with 'null' in both
        // arrays. The y array carries the prop values 30, 20 and 10.
        assertTrue(chart.data.contains("x=['null','null','三类','四类','五类'"));
        assertTrue(chart.data.contains("y=['null','null','30.0','20.0','10.0'"));
    }

    @Test
    public void tileChartShowsWhenOnlyTheLowerClassesHaveDemand() throws Exception {
        StatisticsRoutes.putDataTable("MOrderPriceClass", new JSONArray().put(priceClass("三类", "390", "30"))
                .put(priceClass("四类", "260", "20")).put(priceClass("五类", "120", "10")));
        MainActivity main = StatTestSupport.openMain(ListBarChartItemView.class);
        ListBarChartItemView tile = StatTestSupport.views(main.getWindow().getDecorView(), ListBarChartItemView.class).get(0);
        ShadowWebView.LoadDataWithBaseURL chart = shadowOf(tile.getChartView()).getLastLoadDataWithBaseURL();
        assertNotNull(chart);
        assertTrue(chart.data.contains("'null','null','三类','四类','五类'"));
    }

    /**
     * Opens a new main screen, taps its first bar tile, and returns the popup from the latest
     * dialog.
     */
    private static PopOrderThreeView openPopup() {
        MainActivity main = StatTestSupport.openMain(ListBarChartItemView.class);
        StatTestSupport.views(main.getWindow().getDecorView(), ListBarChartItemView.class).get(0).performClick();
        return StatTestSupport.views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), PopOrderThreeView.class).get(0);
    }

    /**
     * Builds a class row whose current and previous demand are the same value, with the given
     * proportion.
     */
    private static JSONObject priceClass(String name, String qty, String prop) throws Exception {
        return new JSONObject().put("y", "2026").put("w", "48").put("update_date", "2026-12-03").put("price_class", name)
                .put("demand_qty_y_a", qty).put("demand_qty_y_a_l", qty).put("demand_qty_y_a_prop", prop);
    }
}

/*
 * Tests the industry module. setUp seeds one unit and two factories' monthly production rows. The
 * tile's bar chart is read from the HTML its chart WebView last loaded. The test checks the
 * current values, then the cumulative ones after the cumulative label is tapped. Tapping the tile
 * opens a dialog whose pie popup carries the unit's title and both factories.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.demo.view.ListBarChartItemView;
import com.demo.view.PopICPieChartView2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubs.server.statistics.StatisticsRoutes;

/** Job 4: industry tiles with current or cumulative figures, each opening its detail popup. */
@RunWith(RobolectricTestRunner.class)
public class IndustryTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserModule",
                new JSONArray().put(StatTestSupport.module("MODULE0002", "工业", "1")));
        StatisticsRoutes.putConfigTable(StatTestSupport.CONFIG, "UserUnit",
                new JSONArray().put(StatTestSupport.unit("MODULE0002", "UNIT0101", "工业企业产量")));
        // The chart lists values in row order, so the first factory's figure comes first:
        // "820,610".
        StatisticsRoutes.putDataTable("MStatInFact", new JSONArray()
                .put(fact("石家庄卷烟厂", "820", "800", "9100", "8800"))
                .put(fact("张家口卷烟厂", "610", "640", "7000", "7200")));
    }

    /**
     * Builds one factory's month row from its four production columns.
     */
    static JSONObject fact(String name, String qty, String qtyL, String qtyYA, String qtyYAL) throws Exception {
        return new JSONObject().put("y", "2026").put("m", "11").put("fact_name", name).put("ins_prod_qty", qty)
                .put("ins_prod_qty_l", qtyL).put("ins_prod_qty_y_a", qtyYA).put("ins_prod_qty_y_a_l", qtyYAL);
    }

    /**
     * Returns the chart HTML from the tile's WebView; the tile must have loaded a chart before
     * this is called.
     */
    static String chart(View tile) {
        return shadowOf(((ListBarChartItemView) tile).getChartView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void factoriesByPeriodAndTheirPopup() {
        MainActivity main = StatTestSupport.openMain(ListBarChartItemView.class);
        ListBarChartItemView tile = StatTestSupport.views(main.getWindow().getDecorView(), ListBarChartItemView.class).get(0);
        // Factory names appear in the script as quoted strings.
        assertTrue(chart(tile).contains("'石家庄卷烟厂'"));
        assertTrue(chart(tile).contains("820,610"));

        TextView total = StatTestSupport.views(main.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> "累计".contentEquals(v.getText())).findFirst().get();
        total.performClick();
        // After the cumulative tap the chart is reloaded with the year-to-date values, 9100 and
        // 7000.
        assertTrue(chart(tile).contains("9100,7000"));

        tile.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<PopICPieChartView2> popups = StatTestSupport.views(dialog.getWindow().getDecorView(), PopICPieChartView2.class);
        assertEquals(1, popups.size());
        assertEquals("工业企业产量", ((TextView) popups.get(0).findViewById(R.id.title)).getText().toString());
        // The popup's pie is a separate WebView, and its HTML holds both factories, including the
        // second.
        String pie = shadowOf((android.webkit.WebView) popups.get(0).findViewById(R.id.popICPieChartWV)).getLastLoadDataWithBaseURL().data;
        assertTrue(pie.contains("张家口卷烟厂"));
    }
}

/*
 * Tests the home page with the default data left by StatTestSupport.reset. Two unit line-chart
 * tiles appear, the first with the commercial-sales title. Tapping a tile opens a dialog holding
 * exactly one popup chart with the same title.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.demo.view.ListLineChartItemView;
import com.demo.view.PopupLineChartView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 3: the home page's line chart per unit; a tap opens the monthly history. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
    }

    @Test
    public void unitChartsShowTheLatestDayAndOpenTheMonths() {
        // openMain without a tile type opens the main screen on its default content.
        MainActivity main = StatTestSupport.openMain();
        List<ListLineChartItemView> charts = StatTestSupport.views(main.getWindow().getDecorView(), ListLineChartItemView.class);
        assertEquals(2, charts.size());
        ListLineChartItemView qty = charts.get(0);
        assertEquals("商业销量", ((TextView) qty.findViewById(R.id.title)).getText().toString());

        // A tap on the tile shows the monthly popup as the latest dialog.
        qty.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<PopupLineChartView> popups = StatTestSupport.views(dialog.getWindow().getDecorView(), PopupLineChartView.class);
        assertEquals(1, popups.size());
        assertEquals("商业销量", ((TextView) popups.get(0).findViewById(R.id.title)).getText().toString());
    }
}

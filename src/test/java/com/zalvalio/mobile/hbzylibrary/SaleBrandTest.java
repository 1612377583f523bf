/*
 * Tests the brand screen, reached from the main sales list through the brand tab, against rows
 * registered in the stub. setUp adds two brand rows and two specification rows for the first
 * brand. Each row is a query code, an item code, a name and a fixed run of figure columns. The
 * tests read the c1 name column and the c2 figure column after forcing a layout. They check year
 * figures by default and month figures after the settings popup. They also check that opening a
 * brand queries its specifications with a combined code, and that back restores the brands.
 */
package com.zalvalio.mobile.hbzylibrary;

import static com.zalvalio.mobile.hbzylibrary.SaleMarketTest.draw;
import static com.zalvalio.mobile.hbzylibrary.SaleMarketTest.name;
import static com.zalvalio.mobile.hbzylibrary.SaleMarketTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_pinpai;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.analysis.AnalysisRoutes;

/** Job 4: the brand list, its month and year figures, a brand opening its specifications. */
@RunWith(RobolectricTestRunner.class)
public class SaleBrandTest {

    @Before
    public void setUp() {
        SaleTestSupport.reset();
        // Reading this row, c2 shows the fifth figure in year mode and the first figure in month
        // mode.
        AnalysisRoutes.addSaleRow("1,000000", null, null, "6901028", "玉溪",
                "60", "55", "9", "66", "700", "650", "8", "720", "420", "800", "150", "0.6", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("1,000000", null, null, "6901030", "红塔山",
                "50", "52", "-4", "48", "600", "610", "-2", "590", "380", "700", "120", "0.7", "120", "2026-11-30");
        // The specification rows are keyed by the code the screen is shown to send when the first
        // brand is opened.
        AnalysisRoutes.addSaleRow("1,6901028;2,000000", null, null, "690102801", "玉溪(软)",
                "35", "30", "17", "38", "400", "360", "11", "420", "240", "460", "80", "0.5", "230", "2026-11-30");
        AnalysisRoutes.addSaleRow("1,6901028;2,000000", null, null, "690102802", "玉溪(硬)",
                "25", "25", "0", "28", "300", "290", "3", "300", "180", "340", "70", "0.6", "240", "2026-11-30");
    }

    /**
     * The list is laid out first because ListView creates child rows only during layout. row is a
     * child index, so it matches the adapter position only while the list is unscrolled and every
     * row fits.
     */
    static String column(ListView list, int row, int id) {
        draw(list);
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** From the main screen, the brand tab opens the brand list with its two brands. */
    private SaleAnaylse_pinpai openBrands() {
        // A plain Activity launches the main screen. The intent jumpToSaleMain starts is taken
        // from its shadow and run through SaleTestSupport.start.
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        SaleAnaylse_Main main = SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
        // The main list must have loaded before the brand tab is pressed.
        SaleTestSupport.await(() -> ((ListView) main.findViewById(R.id.listView_sale)).getAdapter() != null);

        main.findViewById(R.id.rb_pinpai).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleAnaylse_pinpai.class.getName(), next.getComponent().getClassName());
        SaleAnaylse_pinpai brand = SaleTestSupport.start(SaleAnaylse_pinpai.class, next).get();
        ListView list = brand.findViewById(R.id.listView_sale);
        // Only the two brand rows appear at this level; the specification rows are not listed
        // until a brand is opened.
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return brand;
    }

    @Test
    public void brandsByYearAndMonthAndABrandsSpecifications() {
        SaleAnaylse_pinpai brand = openBrands();
        ListView list = brand.findViewById(R.id.listView_sale);
        assertEquals("玉溪", name(list, 0));
        // In the default year mode, row 0's c2 holds the fifth figure, 700.
        assertEquals("700", column(list, 0, R.id.c2));

        brand.findViewById(R.id.sale_setting).performClick();
        // The popup is found through the application shadow, which records the latest popup shown.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.sale_set_Radio_m).performClick();
        assertEquals(true, ((RadioButton) popup.getContentView().findViewById(R.id.sale_set_Radio_m)).isChecked());
        // The same row switches to its first figure, 60, as soon as the month radio is clicked,
        // with no wait.
        assertEquals("60", column(list, 0, R.id.c2));

        open(list, 0);
        SaleTestSupport.await(() -> "玉溪(软)".equals(name(list, 0)));
        // The last recorded call carries the combined code for the opened brand.
        assertEquals("1,6901028;2,000000", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("code"));
        assertEquals("35", column(list, 0, R.id.c2));

        // Back is checked without waiting, so the brand rows are in place right after the click.
        brand.findViewById(R.id.sale_back).performClick();
        assertEquals("红塔山", name(list, 1));
    }

    /** Opening a brand that has a single specification lists that one specification. */
    @Test
    public void brandWithOneSpecificationListsIt() {
        // Registers one specification for the second brand so that opening it lists exactly one
        // row.
        AnalysisRoutes.addSaleRow("1,6901030;2,000000", null, null, "690103001", "红塔山(经典)",
                "50", "52", "-4", "48", "600", "610", "-2", "590", "380", "700", "120", "0.7", "120", "2026-11-30");
        SaleAnaylse_pinpai brand = openBrands();
        ListView list = brand.findViewById(R.id.listView_sale);
        assertEquals("红塔山", name(list, 1));

        open(list, 1);
        SaleTestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("1,6901030;2,000000", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("code"));
        assertEquals("红塔山(经典)", name(list, 0));
        // A fresh screen starts in year mode again, so c2 shows the fifth figure, 600.
        assertEquals("600", column(list, 0, R.id.c2));
    }
}

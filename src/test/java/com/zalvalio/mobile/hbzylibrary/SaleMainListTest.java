/*
 * Tests the main sales screen and the reply parsing behind it. The default list comes from
 * busGetSaleAnaylse and shows a name and a year figure per row, plus the last data date.
 * SoapResult turns XML rows into JSON objects that each hold only their own elements. Scrolling
 * the header sideways drags every row's scroller after it. A volume key is left unhandled, while
 * Back finishes the screen and reopens the caller with CLEAR_TOP.
 */
package com.zalvalio.mobile.hbzylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.sales.soap.client.SoapResult;
import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.analysis.AnalysisRoutes;

/** Job 2: the main sales list, synced from the server into the local table. */
@RunWith(RobolectricTestRunner.class)
public class SaleMainListTest {

    @Before
    public void setUp() {
        SaleTestSupport.reset();
    }

    @Test
    public void mainListShowsTheServersSalesByYear() {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        Intent intent = shadowOf(work).getNextStartedActivity();
        assertEquals(SaleAnaylse_Main.class.getName(), intent.getComponent().getClassName());

        SaleAnaylse_Main main = SaleTestSupport.start(SaleAnaylse_Main.class, intent).get();
        ListView list = main.findViewById(R.id.listView_sale);
        // setUp adds no rows, so these two rows are whatever the stub answers after reset.
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // A spec of 0 means UNSPECIFIED with size 0; the layout call that follows creates the
        // child rows read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(0).findViewById(R.id.c1);
        assertNotNull(name);
        assertEquals("河北省", name.getText().toString());
        assertEquals("1500", ((TextView) list.getChildAt(0).findViewById(R.id.c2)).getText().toString());
        assertEquals("2026-11-30", ((TextView) main.findViewById(R.id.p_lastDate)).getText().toString());
        // The most recent recorded call is checked, so any earlier calls do not matter.
        assertEquals("busGetSaleAnaylse", AnalysisRoutes.calls.get(AnalysisRoutes.calls.size() - 1).get("method"));
    }

    @Test
    public void eachRowOfAReplyHoldsOnlyItsOwnFields() throws Exception {
        // The second row has only a c element. Its JSON must be exactly {"c":"1301"}, without the
        // n or m1 values of the first row.
        SoapResult result = new SoapResult("busGetSaleAnaylse",
                "<root><row><c>13</c><n>河北省</n><m1>1500</m1></row><row><c>1301</c></row></root>",
                RuntimeEnvironment.getApplication());
        assertEquals(2, result.getResults().length());
        assertEquals("{\"c\":\"1301\"}", result.getResults().getJSONObject(1).toString());
    }

    @Test
    public void tableBodyScrollsWithItsHeader() {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        SaleAnaylse_Main main = SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
        ListView list = main.findViewById(R.id.listView_sale);
        SaleTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The list is 300 wide and the header 200 wide from x 100, so the table content is wider
        // than the view and can scroll sideways.
        int narrow = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        list.measure(narrow, View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
        View header = main.findViewById(R.id.horizontalScrollView1);
        header.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), any);
        header.layout(100, 0, 300, header.getMeasuredHeight());

        // The header scrolls by 100 pixels, and the rows are expected to end at the same offset.
        header.scrollTo(100, 0);
        // the rows follow with a smooth scroll: let its time pass and draw it
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Row 1 is checked rather than row 0, which shows the scroll reaches rows beyond the
        // first; computeScroll advances the row's scroller to its final position.
        View row = list.getChildAt(1).findViewById(R.id.listHorizontalScrol);
        row.computeScroll();
        assertEquals(100, row.getScrollX());
    }

    /** A volume key on the main analysis screen is left to the system; Back still returns to the screen that opened it. */
    @Test
    public void volumeKeyIsLeftToTheSystemWhileBackStillLeaves() {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        SaleAnaylse_Main main = SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
        SaleTestSupport.await(() -> ((ListView) main.findViewById(R.id.listView_sale)).getAdapter() != null);

        // false means the key was not consumed, so the system handles it and the screen stays
        // open.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(main.isFinishing());

        // Back is consumed, finishes the screen and restarts the launching activity's class. The
        // mask check allows other flags besides CLEAR_TOP.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}

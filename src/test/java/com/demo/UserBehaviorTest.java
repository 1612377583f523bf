/*
 * Checks that using the main screen records actions locally and that leaving it sends those
 * records to the statistics server. The test opens the second channel and presses back. It then
 * waits until the server holds records and the local table is empty.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.demo.dao.UserBehaviorDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.statistics.StatisticsRoutes;

/** Job 10: what the user opens is recorded and posted to the server on leaving. */
@RunWith(RobolectricTestRunner.class)
public class UserBehaviorTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
    }

    @Test
    public void actionsArePostedWhenTheUserLeaves() {
        MainActivity main = StatTestSupport.openMain();
        ((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
        main.findViewById(R.id.ibtn_back).performClick();
        assertTrue(main.isFinishing());

        // Both conditions are needed, because an empty local table alone would also hold before
        // anything was recorded.
        StatTestSupport.await(() -> !StatisticsRoutes.behaviours.isEmpty()
                && new UserBehaviorDao(main).queryAll().isEmpty());
        JSONObject first = StatisticsRoutes.behaviours.get(0);
        assertEquals("打开应用程序", first.optString("operation_content"));
        assertEquals(StatTestSupport.USER, first.optString("user_id"));
        // The device id comes from the UserDevice row seeded by reset, not from the account.
        assertEquals("DEV-01", first.optString("devi_id"));
        assertEquals("C", first.optString("operation_type"));
    }
}

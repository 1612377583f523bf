package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.tool.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.statistics.StatisticsRoutes;

/** Jobs 1 and 2: welcome downloads and loads the user's data, then the main screen shows its channels. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
    }

    @Test
    public void firstStartDownloadsDataAndOpensTheChannels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Welcome.class).putExtra("account", StatTestSupport.USER);
        Welcome welcome = Robolectric.buildActivity(Welcome.class, intent).setup().get();

        StatTestSupport.await(welcome::isFinishing);
        assertTrue(new File(Constants.SDPATH + "files/dcma.txt").exists());
        assertTrue(new File(Constants.CONFIG_PATH).exists());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2026-12-03 06:00:00",
                welcome.getSharedPreferences("date", 0).getString("updateDate", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StatTestSupport.await(() -> ((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildCount() == 2);
        LinearLayout tabs = main.findViewById(R.id.mRadioGroup_content);
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("资讯", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertTrue(StatisticsRoutes.requests.contains("dataZip/data_20261203.zip"));
    }
}

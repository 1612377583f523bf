/*
 * Covers the start screen's outcomes against the statistics server. These are a first start that
 * downloads configuration and data and opens the main screen, and a later start that fetches a
 * newer data version. They also include refusals for a cancelled user, an unregistered device and
 * a missing account. Each test resets the server and files, builds Welcome with an account extra
 * and waits for it to finish. It then reads the intent started, the toast or dialog, the saved
 * preferences, and the files and requests left behind.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.demo.dao.DStatDao;
import com.demo.tool.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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

        // The download and load run off the main thread, and Welcome finishing marks the end of
        // its start.
        StatTestSupport.await(welcome::isFinishing);
        assertTrue(new File(Constants.SDPATH + "files/dcma.txt").exists());
        assertTrue(new File(Constants.CONFIG_PATH).exists());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The saved update time joins the date and the time of the version that reset published.
        assertEquals("2026-12-03 06:00:00",
                welcome.getSharedPreferences("date", 0).getString("updateDate", ""));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Channels are added only after the main screen's own loading, so the test waits for both
        // tabs before reading their titles.
        StatTestSupport.await(() -> ((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildCount() == 2);
        LinearLayout tabs = main.findViewById(R.id.mRadioGroup_content);
        assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("资讯", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Shows the data file was requested under the file name given with the version.
        assertTrue(StatisticsRoutes.requests.contains("dataZip/data_20261203.zip"));
    }

    @Test
    public void laterStartFetchesANewerDataVersion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Welcome.class).putExtra("account", StatTestSupport.USER);
        Welcome first = Robolectric.buildActivity(Welcome.class, intent).setup().get();
        StatTestSupport.await(first::isFinishing);
        // Replacing DStat and publishing a newer version makes the server report an update on the
        // next start.
        StatisticsRoutes.putDataTable("DStat", new org.json.JSONArray().put(new org.json.JSONObject()
                .put("y", "2026").put("m", "12").put("date", "2026-12-04").put("com_sal_qty", "140")));
        StatisticsRoutes.setDataVersion("2026-12-04", "06:00:00", "data_20261204.zip");
        // The first start may have set reloadData; clearing it lets the loop below see the second
        // start's download set it.
        Constants.reloadData = false;

        Welcome later = Robolectric.buildActivity(Welcome.class, intent).setup().get();
        // The download is let finish before the main looper runs the start's next step, so that
        // step always finds the new data marked and loads it (else the order is up to the threads).
        long end = System.currentTimeMillis() + 30000;
        while (!Constants.reloadData && System.currentTimeMillis() < end) Thread.sleep(50);
        StatTestSupport.await(later::isFinishing);
        assertTrue(new File(Constants.SDPATH + "data_20261204.zip").exists());
        // The check sends the version the first start stored, so the server can tell that a newer
        // one exists.
        assertTrue(StatisticsRoutes.requests.contains("CheckDataServlet?date=2026-12-03&time=06:00:00"));
        // The device check sends the account both as the user id and as the device id.
        assertTrue(StatisticsRoutes.requests.contains("CheckUserDeviServlet?userId=zhangsan&deviId=zhangsan"));
        String data = new String(java.nio.file.Files.readAllBytes(new File(Constants.DATA_PATH).toPath()), "UTF-8");
        assertTrue(data.contains("2026-12-04"));
        assertEquals("2026-12-04 06:00:00", later.getSharedPreferences("date", 0).getString("updateDate", ""));
        // The new day must reach the local database, not only the data file.
        assertTrue(new DStatDao(later).queryAll().stream().anyMatch(item -> "2026-12-04".equals(item.getDate())));
    }

    @Test
    public void aCancelledUserIsNotLetInOnALaterStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Welcome.class).putExtra("account", StatTestSupport.USER);
        Welcome first = Robolectric.buildActivity(Welcome.class, intent).setup().get();
        StatTestSupport.await(first::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // From here on, the server answers this account's device check with Cancel.
        StatisticsRoutes.setDeviceCheck(StatTestSupport.USER, "Cancel");

        Welcome later = Robolectric.buildActivity(Welcome.class, intent).setup().get();
        StatTestSupport.await(later::isFinishing);
        assertEquals("用户已注销", ShadowToast.getTextOfLatestToast());
        // Gives a delayed start up to 3 seconds to appear; if one does, the wait ends early and
        // the assertion below fails.
        long end = System.currentTimeMillis() + 3000;
        StatTestSupport.await(() -> System.currentTimeMillis() > end || shadowOf(later).peekNextStartedActivity() != null);
        assertEquals(null, shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void unknownDeviceIsRefusedWithTheServersMessage() {
        // This account was never added as a device, so the server refuses it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Welcome.class).putExtra("account", "lisi");
        Welcome welcome = Robolectric.buildActivity(Welcome.class, intent).setup().get();

        // The dialog carries the server's own message text.
        StatTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该设备未注册，请联系管理员", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Welcome finishes only through the dialog's button, and no screen is started after it.
        assertTrue(welcome.isFinishing());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void noAccountIsRefusedAtOnce() {
        // Without the account extra, Welcome finishes during setup before any thread starts, so
        // nothing needs to wait here.
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertTrue(welcome.isFinishing());
        assertEquals(welcome.getString(R.string.message_deveice_id_error), ShadowToast.getTextOfLatestToast());
        // Not a single request reached the server.
        assertTrue(StatisticsRoutes.requests.isEmpty());
    }
}

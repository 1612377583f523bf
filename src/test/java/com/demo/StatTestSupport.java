/*
 * Prepares the local test servers and the app's files for statistics tests, and drives the app's
 * start the way a user would. reset must run before each test. It clears the server's routes, the
 * app's files and its static flags, then seeds one registered device, its module and unit
 * configuration, three daily and three monthly rows, and a data version. openMain runs Welcome
 * until it finishes, then starts MainActivity with the intent Welcome sent. await pumps the main
 * looper while the app's own threads download and load, and views finds widgets for the
 * assertions.
 */
package com.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.demo.tool.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.StandIns;
import stubs.server.statistics.StatisticsRoutes;

/** The dcma stand-in seeded with one user's configuration and a few days of figures. */
public final class StatTestSupport {
    /**
     * The account passed to Welcome; it is also the user_id of every configuration row, so the
     * app's queries for this account find those rows.
     */
    public static final String USER = "zhangsan";
    /**
     * Links the device entry to the configuration tables below, since both addDevice and
     * putConfigTable key on it.
     */
    public static final String CONFIG = "zhangsan_config.zip";

    private StatTestSupport() {
    }

    public static void reset() throws Exception {
        StandIns.start();
        StatisticsRoutes.clear();
        // The app's files under SDPATH outlive a test, so they are removed and the app must
        // download them again; reloadData, load and progress are static and would otherwise carry
        // the last test's start into this one.
        delete(new File(Constants.SDPATH));
        Constants.reloadData = false;
        MainActivity.load = false;
        MainActivity.progress = 0;
        StatisticsRoutes.addDevice(USER, CONFIG);
        // These two modules become the main screen's two channels, and the tests expect them in
        // this num order.
        StatisticsRoutes.putConfigTable(CONFIG, "UserModule", new JSONArray()
                .put(module("MODULE0001", "首页", "1"))
                .put(module("MODULE0006", "资讯", "2")));
        StatisticsRoutes.putConfigTable(CONFIG, "UserUnit", new JSONArray()
                .put(unit("MODULE0001", "UNIT0502", "商业销量"))
                .put(unit("MODULE0001", "UNIT0504", "商业销售额")));
        StatisticsRoutes.putConfigTable(CONFIG, "UserDevice", new JSONArray()
                .put(new JSONObject().put("user_id", USER).put("devi_id", "DEV-01").put("devi_type", "phone")
                        .put("devi_name", "测试机").put("is_logout", "F")));
        // Each day d from 1 to 3 gets figures that grow with d; for example, d = 2 gives
        // com_sal_qty 120 and com_sal_qty_l 110. The day string appends d to a fixed prefix, so it
        // stays two digits only for d up to 9.
        JSONArray days = new JSONArray();
        for (int d = 1; d <= 3; d++) {
            days.put(new JSONObject().put("y", "2026").put("m", "12").put("date", "2026-12-0" + d)
                    .put("com_sal_qty", String.valueOf(100 + d * 10)).put("com_sal_qty_l", String.valueOf(90 + d * 10))
                    .put("com_sal_qty_m_a", String.valueOf(300 + d)).put("com_sal_qty_y_a", String.valueOf(5000 + d))
                    .put("com_sal_qty_y_a_gr", "5.5").put("com_sal_qty_gq", "1.2").put("com_sal_qty_m_a_gq", "2.1")
                    .put("com_sal_qty_y_a_gq", "3.4").put("com_sal_sche", "80")
                    .put("com_sal_amt", String.valueOf(40 + d)).put("com_sal_amt_l", String.valueOf(38 + d))
                    .put("com_sal_amt_m_a", "120").put("com_sal_amt_y_a", "2100").put("com_sal_amt_y_a_gr", "-1.5")
                    .put("com_sal_amt_gq", "0.5").put("com_sal_amt_m_a_gq", "0.7").put("com_sal_amt_y_a_gq", "0.9"));
        }
        StatisticsRoutes.putDataTable("DStat", days);
        JSONArray months = new JSONArray();
        // Months 9 to 11 give com_sal_qty 3900, 4000 and 4100, each 100 above its com_sal_qty_l.
        for (int m = 9; m <= 11; m++) {
            months.put(new JSONObject().put("y", "2026").put("m", String.valueOf(m))
                    .put("com_sal_qty", String.valueOf(3000 + m * 100)).put("com_sal_qty_l", String.valueOf(2900 + m * 100))
                    .put("com_sal_amt", String.valueOf(1200 + m * 10)).put("com_sal_amt_l", String.valueOf(1100 + m * 10)));
        }
        StatisticsRoutes.putDataTable("MStat", months);
        // The version the app compares its stored one with; WelcomeTest expects the first two
        // values joined by a space as the saved update time, and the third as the name of the file
        // fetched.
        StatisticsRoutes.setDataVersion("2026-12-03", "06:00:00", "data_20261203.zip");
    }

    /** Opens the module as the work tab does (Welcome with the user's account) and returns its main screen. */
    public static MainActivity openMain() {
        // Uses ListLineChartItemView as the view whose appearance marks the first page as shown.
        return openMain(com.demo.view.ListLineChartItemView.class);
    }

    /** The same, waiting until the first page shows a view of that type. */
    public static MainActivity openMain(Class<? extends android.view.View> shown) {
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                Welcome.class).putExtra("account", USER);
        // setup() runs create, start and resume, but the start's work continues on other threads,
        // so the intent is read only after Welcome finishes.
        Welcome welcome = org.robolectric.Robolectric.buildActivity(Welcome.class, intent).setup().get();
        await(welcome::isFinishing);
        android.content.Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The wait also ends when MainActivity finishes, so a refused start stops at once instead
        // of running into the time limit.
        await(() -> !views(main.getWindow().getDecorView(), shown).isEmpty()
                || main.isFinishing());
        return main;
    }

    /** The views of that type under root, in layout order. */
    public static <T extends android.view.View> java.util.List<T> views(android.view.View root, Class<T> type) {
        java.util.List<T> list = new java.util.ArrayList<>();
        // Pre-order walk: the root comes before its children, and each child's whole subtree comes
        // before the next child, which gives layout order.
        if (type.isInstance(root)) list.add(type.cast(root));
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) list.addAll(views(g.getChildAt(i), type));
        }
        return list;
    }

    static JSONObject module(String id, String name, String num) throws Exception {
        return new JSONObject().put("user_id", USER).put("module_id", id).put("module_name", name)
                .put("is_alte", "F").put("num", num);
    }

    static JSONObject unit(String module, String unit, String title) throws Exception {
        return new JSONObject().put("user_id", USER).put("module_id", module).put("unit_id", unit)
                .put("unit_name", title).put("unit_display_name", title).put("unit_title", title)
                .put("is_display", "T").put("is_display_local", "T").put("assist_col_name", "万支")
                .put("data_source", "下行统计数据");
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        // Children go first because File.delete fails on a directory that is not empty; listFiles
        // returns null for a plain or missing file, which ends the recursion, and a failed delete
        // is ignored.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** Runs the main looper until the condition holds (downloads and timers run on their own threads). */
    public static void await(BooleanSupplier done) {
        // The 30-second limit turns a hang into a failed test.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // Each pass runs what other threads posted to the main looper, then sleeps 50 ms so
            // those threads can make progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs anything posted just as the condition became true, such as the screen
        // update that follows a finished load.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

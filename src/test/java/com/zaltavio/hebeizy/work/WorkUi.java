/*
 * Shared helpers for the work tests. logIn starts StandIns, resets the process state and logs the
 * user on by certificate, and func builds the function JSON that WorkRoutes.grant takes. until
 * pumps the main looper while the server answers arrive on other threads. rows, row and texts lay
 * out a view tree and read it as "|"-joined strings, so tests compare plain string lists. Call
 * logIn before building any screen, since the screens read the logged-on user when they are
 * created.
 */
package com.zaltavio.hebeizy.work;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StandIns;

/** The logged user, the apps the server gives, and reading and tapping the work screens. */
public final class WorkUi {
    /**
     * A holder of static helpers only; it is never instantiated.
     */
    private WorkUi() {
    }

    /** The stand-ins up and user logged (by certificate, as the app's CA logon does). */
    public static void logIn(String user) {
        StandIns.start();
        try {
            // Any checked failure here becomes an AssertionError, so the test fails at the log-in
            // call.
            com.zaltavio.hebeizy.login.Shell.newProcess();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ContextLogonManager.get(RuntimeEnvironment.getApplication()).caLogonAgent(user).setPassword("pw-" + user);
    }

    /**
     * JSONObject(true) keeps keys in insertion order. The logo path comes from the code, so "OA01"
     * gives "logo/OA01.png". type and htmlUrl may be null and are stored as null values.
     */
    public static JSONObject func(String code, String name, String type, String htmlUrl) {
        JSONObject f = new JSONObject(true);
        f.put("funcCode", code);
        f.put("funcName", name);
        f.put("funcType", type);
        f.put("funcLogo", "logo/" + code + ".png");
        f.put("htmlUrl", htmlUrl);
        return f;
    }

    /** The work tab of a new main screen, once its grid shows that many tiles (扫一扫 and the user's apps). */
    public static RecyclerView workTab(int tiles) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_work).performClick();
        until("work tab", () -> main.findViewById(R.id.fwork_rlv_grid) != null);
        RecyclerView grid = main.findViewById(R.id.fwork_rlv_grid);
        until("tiles", () -> rows(grid).size() == tiles);
        return grid;
    }

    /** Runs the main looper until condition holds (the stand-ins answer on other threads). */
    public static void until(String what, BooleanSupplier condition) {
        // Polls for up to 20 seconds, idling the looper and sleeping 20 ms between checks. A last
        // idle runs work posted just before the deadline, and the assert then fails with the
        // message what.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue(what, condition.getAsBoolean());
    }

    /** The texts of a recycler view's rows, laid out. */
    public static List<String> rows(RecyclerView list) {
        // The exact 1080x4000 layout makes the RecyclerView create children for every row that
        // fits. Only laid-out children are counted, so rows beyond 4000 pixels are missing from
        // the result.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) texts.add(texts(list.getChildAt(i)));
        return texts;
    }

    /** The row of list whose texts start with text. */
    public static View row(RecyclerView list, String text) {
        // Lays the list out first, then returns the first row whose text starts with text, so
        // "统一待办" matches "统一待办|2". If none matches, it throws with the current row texts in the
        // message.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The visible texts of view and its children, joined by "|". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Every piece starts with '|', so substring(1) drops only the leading one; a tree with no
        // text gives "".
        return out.length() == 0 ? "" : out.substring(1);
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view skips its whole subtree, and empty TextViews add nothing, so
        // the result never contains "||".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}

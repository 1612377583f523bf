/*
 * Helpers shared by the disk tests, which read the disk screens the way a user sees them and wait
 * for answers that come on other threads. list, names, row and position bind rows through the
 * adapter's getView, so rows off screen count as well. waitFor pumps the Robolectric main looper
 * until a condition holds or 15 seconds pass. answered waits on OkHttp's dispatcher for calls
 * whose answers change nothing visible. next builds the activity most recently started.
 */
package com.zaltavio.hebeizy.clouddisk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The disk screens as a user sees them: the list's rows, the wait for the disk stand-in's answers. */
final class Disk {
    static final String ME = "zhangsan";

    private Disk() {
    }

    /** The disk's list (inside the pull-to-refresh view) on the disk page of this activity. */
    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pull_listView)).getRefreshableView();
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each call binds a new row with no recycled view, so the text read reflects the
            // adapter's current data.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The row of that name, bound, with its operate bar opened as a tap on "···" does. */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                // Clicking the operation toggle changes the row's state in the adapter. The row is
                // then bound again, so the returned view shows the opened bar.
                row.findViewById(R.id.operation).performClick();
                return list.getAdapter().getView(i, null, list);
            }
        }
        // The failure message lists the names actually shown, which makes a wrong name easy to
        // spot.
        throw new AssertionError(name + " not listed in " + names(list));
    }

    static int position(ListView list, String name) {
        int at = names(list).indexOf(name);
        assertTrue(name + " not listed", at >= 0);
        return at;
    }

    /** The activity the given one started last, built and shown. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a later call sees the intent started
        // after this one.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Runs the main looper until the condition holds (the disk calls answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall time. Each pass idles the looper so posted callbacks
        // run, then sleeps 20 ms so background threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs anything posted together with the change that satisfied the condition.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the disk calls sent so far are answered (some answers change nothing on screen). */
    static void answered() {
        // Both the running and queued counts must be zero. This dispatcher belongs to the client
        // OkHttpUtils holds, so it counts only calls made through that client.
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
    }
}

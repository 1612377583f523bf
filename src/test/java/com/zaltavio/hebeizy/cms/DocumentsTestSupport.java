package com.zaltavio.hebeizy.cms;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import stubs.server.framework.FrameworkRoutes;
import java.util.function.BooleanSupplier;

/** What the documents part's tests share: a logged user on the stand-in, waiting for the app's background work. */
public final class DocumentsTestSupport {
    private DocumentsTestSupport() {
    }

    public static final String UID = "wangfang";
    public static final String PASSWORD = "wf-2026";

    /** Logs the test's user on through the app's own logon against the stand-in, which keeps the user. */
    public static void logon() throws Exception {
        FrameworkRoutes.addUser(UID, PASSWORD, "王芳", "办公室", "D01", "13800000001");
        ContextLogonManager.get(RuntimeEnvironment.getApplication()).logonAgent(UID, PASSWORD);
    }

    /**
     * Robolectric does not start services on bindService: the service the app binds is created here
     * and handed to the binding, as the system would.
     */
    public static void bindable(Class<? extends android.app.Service> serviceClass) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service is created and its onBind binder is registered for this component name, so
        // every later bindService to the class receives that binder.
        android.app.Service service = com.zaltavio.android.FrameworkTestSupport.service(serviceClass, null).get();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, serviceClass), service.onBind(new android.content.Intent(app, serviceClass)));
    }

    /**
     * Runs the main looper until the condition holds (the app's HTTP calls answer on other threads).
     * The clock moves on a frame at a time, so views that re-post themselves while they scroll end.
     */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
        // A wall-clock deadline of 15 s, independent of the virtual clock moved below.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // At most 500 tasks per round, so a looper that keeps re-posting cannot keep the
            // condition from being checked.
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (condition.getAsBoolean()) return;
            // Each round moves the virtual clock 20 ms so delayed posts come due, and sleeps 10 ms
            // of real time so background threads can answer; over 15 s that is at most about 1500
            // rounds, or roughly 30 s of virtual time.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** All the texts the screen shows, in order. */
    public static String texts(Activity activity) {
        // Every visible non-empty text is wrapped in brackets in depth-first order. A check such
        // as contains("[ab]") therefore matches a whole text only: "[abc]" does not contain it.
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}

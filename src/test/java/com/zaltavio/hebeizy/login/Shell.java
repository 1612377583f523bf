/*
 * Holds the helpers the login, gesture and main-screen tests share. Test setup calls them in this
 * order: newProcess resets the app's static state and binds the daemon services, seedUser
 * registers the account with the routes, seedContacts writes the matching local contact rows, and
 * logon signs in. waitFor pumps the main looper until a condition holds. The gesture helpers turn
 * grid points into touch sequences on the pattern view.
 */
package com.zaltavio.hebeizy.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.hebeizy.deamon.OASyncDeamonTaskService;
import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;

import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.shell.ShellRoutes;

/** What the shell's tests share: a user in the stand-in and in the contacts, logging on, waiting, drawing gestures. */
public final class Shell {
    /**
     * The account every test uses. seedUser registers it with this password, and logon and the
     * login tests submit the same pair.
     */
    public static final String UID = "zhangsan";
    public static final String PASSWORD = "Abc12345!";

    private Shell() {
    }

    /**
     * A fresh process: the app's singletons forgotten, and the daemon services the screens bind created
     * and handed to their bindings (Robolectric does not start them).
     */
    public static void newProcess() throws Exception {
        FrameworkTestSupport.newProcess();
        // Drops the cached chat database helper, so the next getInstant builds one for the fresh
        // process.
        ChatDBHelper._INSTANT = null;
        // the lock state of the old process: the app may lock, and it is not locked (screens of earlier tests that
        // open the camera or a file picker stop the lock's timing, and nothing starts it again in that process)
        SmartFront.changeLockStatus(false);
        // Turns the lock's time counting back on; the absence test in GestureTest relies on it to
        // bring up the lock screen.
        LaunchProtectLockRunnable.setStartCountTime(true);
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> service : Arrays.asList(DataSyncDaemonTaskService.class, OASyncDeamonTaskService.class)) {
            // Each service is created, its binder taken from onBind, and that binder registered
            // for the application, so a screen that binds to the service receives it.
            FrameworkTestSupport.bind(app, service, FrameworkTestSupport.service(service, null).get().onBind(new Intent(app, service)));
        }
    }

    /** The user in the stand-in (logon and user services) with his password reset. */
    public static void seedUser() {
        ShellRoutes.addUser(UID, PASSWORD, "张三", "办公室", "13800000001");
    }

    /** The user, his department's company and their link in the local contacts. */
    public static void seedContacts() {
        // All three tables are emptied first, so seeding again in the same process never leaves
        // duplicate rows.
        DataSupport.deleteAll(B_EMPLOYEE.class);
        DataSupport.deleteAll(B_EMP_DEPT.class);
        DataSupport.deleteAll(B_COMPANY.class);
        B_EMPLOYEE me = new B_EMPLOYEE();
        me.USERID = "u1";
        me.USERNAME = UID;
        me.REALNAME = "张三";
        me.SEX = "1";
        me.MOBILE = "13800000001";
        me.save();
        // The link row joins employee "u1" to company "1" and department "10". The company row
        // below carries the same COMPANYID, which ties the user to the company name.
        B_EMP_DEPT empDept = new B_EMP_DEPT();
        empDept.USERID = "u1";
        empDept.COMPANYID = "1";
        empDept.DEPARTMENTID = "10";
        empDept.save();
        B_COMPANY company = new B_COMPANY();
        company.COMPANYID = "1";
        company.COMPANYNAME = "河北中烟";
        company.save();
    }

    /** Logs the user on through the app's logon manager, against the stand-in. */
    public static void logon(Context context) throws Exception {
        ContextLogonManager.get(context).logonAgent(UID, PASSWORD);
    }

    public static void logout(Context context) {
        // userLogout runs only when a user is logged, so calling this with no session does
        // nothing.
        if (ContextLogonManager.get(context).isUserLogged()) {
            ContextLogonManager.get(context).userLogout();
        }
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, ten seconds from now. Once it passes, the assertion
        // fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each pass runs whatever background threads have posted, then sleeps 20 ms so those
            // threads can make progress.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs anything posted together with the change
        // that satisfied it.
        ShadowLooper.idleMainLooper();
    }

    /** The activity that {@code from} started (it must be of the given class), created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Both checks put the class names in their message, so a missing or wrong screen is
        // reported by name.
        assertTrue(from.getClass().getSimpleName() + " started nothing", intent != null);
        assertTrue("started " + intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Draws a gesture through the given points (0..8, row by row) on the pattern view. */
    public static void draw(LocusPassWordView view, int... points) {
        touches(view, points);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Draws a gesture and gives the text of the toast its screen showed for it (null for none): the screen
     * shows it as it takes the gesture, so it is not one that something else showed on the main looper after.
     */
    public static String drawForToast(LocusPassWordView view, int... points) {
        // The toast count taken before touching marks where this gesture's toasts begin. The list
        // is read before the looper idles, so toasts posted afterwards are not counted.
        int mark = FrameworkTestSupport.toasts();
        touches(view, points);
        List<String> answer = FrameworkTestSupport.toastsSince(mark);
        ShadowLooper.idleMainLooper();
        return answer.isEmpty() ? null : answer.get(answer.size() - 1);
    }

    private static void touches(LocusPassWordView view, int... points) {
        // The grid is taken as a centred square of the view's smaller side, cut into 3 by 3 cells.
        // For example, a 300 by 400 view gives a 300 side, 100-pixel cells, left 0 and top 50, so
        // point 5 (column 2, row 1) is touched at (250, 200).
        float size = Math.min(view.getWidth(), view.getHeight());
        float cell = size / 3, left = (view.getWidth() - size) / 2, top = (view.getHeight() - size) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = left + cell * (points[i] % 3) + cell / 2, y = top + cell * (points[i] / 3) + cell / 2;
            // Only the first point starts the gesture and the rest move through their cells, each
            // event 1 ms after the last.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        // The up event closes the gesture at (0, 0) rather than at the last point.
        touch(view, MotionEvent.obtain(t, t + points.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static void touch(View view, MotionEvent event) {
        view.dispatchTouchEvent(event);
        // Events from MotionEvent.obtain go back to the pool once the view has handled them.
        event.recycle();
    }
}

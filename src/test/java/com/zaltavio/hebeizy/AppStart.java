/*
 * Drives the launch path the way a user would. Logo runs, then the introduction is paged to its
 * last page and launched, then the main screen asks for the login through a request for a result.
 * The login screen is filled in and submitted, its result is handed back to the main screen, and
 * every tab is clicked. Android would bind some services itself; here they are created by hand and
 * registered with the application before the screens that use them. The class uses Robolectric's
 * native graphics mode so that drawing a view produces real pixels for the saved images.
 */
package com.zaltavio.hebeizy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.deamon.OASyncDeamonTaskService;
import com.zaltavio.hebeizy.login.LoginActivity;
import com.zaltavio.hebeizy.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.server.contacts.ContactRoutes;
import stubs.server.shell.ShellRoutes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavio.hebeizy.login.IntroduceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.StandIns;

/**
 * The app's start: the manifest's launcher activity under Robolectric, with the stand-ins up, walked as a user would
 * to the main screen. Prints what each screen shows and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * These credentials are registered on the server and typed into the login screen, so the logon
     * only succeeds while the two agree.
     */
    private static final String UID = "zhangsan", PASSWORD = "Abc12345!";


    @BeforeClass
    public static void standIns() {
        StandIns.start();
        // a user of the company, made on the stand-in (logon, users and the contacts he downloads)
        ShellRoutes.addUser(UID, PASSWORD, "张三", "办公室", "13800000001");
        // The contacts rows share ids. Employee u1 has the same uid as the shell user, and the
        // employee-department row links u1 to department 10, so the contacts downloaded after
        // logon include this user in that department.
        ContactRoutes.addCompany("1", "河北中烟", "0", "C1", "1", "1", "2020-01-01", "2020-01-01", null);
        ContactRoutes.addDepartment("10", "办公室", "D10", null, "1", "1", "1", "1", "0", "2020-01-01", "2020-01-01");
        ContactRoutes.addEmployee("u1", UID, "x", "张三", "1", "13800000001", "601", "0311-5550001", "zhangsan@corp.example",
                "5", "主任", "1", "1", "2020-01-01", "2020-01-01", "COMMON", "0", null, "1");
        ContactRoutes.addEmpDept("1", "u1", "10", "0", "办公室", "1");
    }

    @Test
    public void startWalksFromTheSplashToTheMainScreen() throws Exception {
        // the host's part: the daemon services that the main screen binds are created and handed to it
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> service : Arrays.asList(DataSyncDaemonTaskService.class, OASyncDeamonTaskService.class)) {
            bind(app, service);
        }
        Activity logo = Robolectric.buildActivity(Logo.class).setup().get();
        show(logo);
        // Two seconds of main-looper time let Logo's delayed hand-over to the next screen run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Activity intro = next(logo, IntroduceActivity.class);
        ViewPager pager = intro.findViewById(R.id.pager);
        // Jumps straight to the last page of the introduction before its launch button is clicked.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        show(intro);
        intro.findViewById(R.id.launchButton).performClick();
        Activity main = next(intro, MainActivity.class);

        // no one is logged in: the main screen asks for the login
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The login screen is built from the exact intent the main screen asked with, and is given
        // the main screen as its caller, so the result it sets belongs to that request.
        Activity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        shadowOf(login).setCallingActivity(main.getComponentName());
        ((EditText) login.findViewById(R.id.login_username)).setText(UID);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        show(login);
        login.findViewById(R.id.login_button).performClick();
        // The logon completes in the background; waiting until the login screen finishes ensures
        // its result code and intent are set before they are read.
        waitFor(login::isFinishing);
        bind(app, IMService.class); // the IM service that the main screen starts once logged
        // Robolectric does not carry results between activities built separately, so the login's
        // result is handed to the main screen by hand.
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        // Clicks every tab in turn and saves each state as MainActivity-0, MainActivity-1 and so
        // on; the news pager is then looked up in the main screen's view tree.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            show(main, "MainActivity-" + i);
        }
        assertNotNull(main.findViewById(R.id.home_news_pager));
    }

    private static void bind(Application app, Class<? extends Service> service) {
        // Creates the service through Robolectric and registers its binder for that class, as a
        // bind by the system would provide.
        FrameworkTestSupport.bind(app, service, Robolectric.buildService(service).create().get().onBind(new Intent(app, service)));
    }

    /**
     * Idles the main looper every 20 ms for up to 15 seconds of wall time, and fails with "timed
     * out" if the condition is still false after that.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The activity that {@code from} started, created and shown; it must be of the given class. */
    static Activity next(Activity from, Class<? extends Activity> expected) {
        // Reading the next started intent removes it from the shadow's queue, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the target from the very intent that was started, so its extras arrive, and runs
        // it through setup until it is resumed and visible.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Prints the screen's texts and saves it as a PNG. */
    static void show(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
    }

    static void show(Activity activity, String name) throws Exception {
        // First lets half a second of main-looper time pass, so pending layout and posted work are
        // done before the texts are read and the view is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + ":" + texts);
        // A view that is not yet laid out has width or height 0, which createBitmap rejects, so
        // each is raised to at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder is relative to the working directory; a second save under the same name
        // overwrites the earlier image.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with its
     * whole subtree. Every TextView with a non-empty text, including buttons and edit fields, adds
     * its text in brackets; a label reading OK adds " [OK]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}

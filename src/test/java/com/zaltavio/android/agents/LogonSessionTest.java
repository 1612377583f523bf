package com.zaltavio.android.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.OtherAppVerify;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import stubs.StandIns;
import stubs.server.framework.FrameworkRoutes;

/** Job 1: the logon session is saved, restored on the next start and cleared on logout. */
@RunWith(RobolectricTestRunner.class)
public class LogonSessionTest {
    private Application app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** Leaves no singleton of this test's application behind for the next test. */
    @After
    public void tearDown() throws Exception {
        FrameworkTestSupport.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        // The new process comes before the route reset, so no manager left over from an earlier
        // test can reach the routes once they are cleared and reseeded.
        FrameworkTestSupport.newProcess();
        FrameworkRoutes.clear();
        FrameworkRoutes.addUser("zhangsan", "pw-123", "张三", "办公室", "D01", "13800000001");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loggedUserIsSavedRestoredAndClearedOnLogout() throws Exception {
        // The third argument asks for the session to be remembered; the restore after the next
        // newProcess depends on it.
        User user = ContextLogonManager.get(app).logonAgent("zhangsan", "pw-123", true);
        assertEquals("张三", user.getName());
        assertNotNull(user.getAuthCode());

        // next start: a new process restores the remembered session from the local database
        FrameworkTestSupport.newProcess();
        ContextLogonManager manager = ContextLogonManager.get(app);
        // Right after newProcess the manager holds no user; it becomes logged only once the
        // intercept screen is created, so restoring happens during that screen's create and not in
        // get.
        assertFalse(manager.isUserLogged());
        ActivityController<MySecurityInterceptActivity> screen =
                Robolectric.buildActivity(MySecurityInterceptActivity.class).create();
        assertTrue(manager.isUserLogged());
        assertEquals("zhangsan", manager.getLoggedUser().getUid());
        assertEquals("办公室", manager.getLoggedUser().getDepartmentName());
        // No next activity means the intercept screen accepted the restored session instead of
        // redirecting to the login screen.
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());

        // Logout must also clear the stored session, so the explicit restore in the next process
        // finds nothing to load.
        manager.userLogout();
        FrameworkTestSupport.newProcess();
        ContextLogonManager.get(app).restoreRememberedLoggedSession();
        assertFalse(ContextLogonManager.get(app).isUserLogged());
    }

    /** Another app, signed with the given key (the app's own is "0a0b"), asks OtherAppVerify for the logged user. */
    private OtherAppVerify askedByAppSignedWith(String key) throws Exception {
        ContextLogonManager.get(app).logonAgent("zhangsan", "pw-123", true);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Gives the app itself the signature "0a0b" in the shadow package manager, so
        // OtherAppVerify has a key to compare the caller's against.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo caller = new PackageInfo();
        caller.packageName = "com.example.caller";
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = caller.packageName;
        caller.signatures = new Signature[]{new Signature(key)};
        packages.installPackage(caller);
        ActivityController<OtherAppVerify> controller = Robolectric.buildActivity(OtherAppVerify.class,
                new Intent().putExtra("PACKAGE_NAME", "com.example.caller"));
        // OtherAppVerify reads the calling package, so the shadow must report the caller installed
        // above.
        shadowOf(controller.get()).setCallingPackage("com.example.caller");
        OtherAppVerify screen = controller.setup().get();
        // The answer may arrive from another thread; the loop idles the main looper every 20 ms
        // for at most 5 seconds until the screen finishes, and the assert after it fails the test
        // on timeout.
        for (long end = System.currentTimeMillis() + 5000; !screen.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void anAppSignedWithTheSameKeyGetsTheLoggedUser() throws Exception {
        // The key matches the app's own, so the result carries the logged user's id and password
        // as extras.
        Intent result = shadowOf(askedByAppSignedWith("0a0b")).getResultIntent();
        assertEquals("zhangsan", result.getStringExtra("UID"));
        assertEquals("pw-123", result.getStringExtra("PASSWORD"));
    }

    @Test
    public void anAppSignedWithAnotherKeyGetsNoCredentials() throws Exception {
        // With a different key the screen finishes without setting any result intent.
        assertEquals(null, shadowOf(askedByAppSignedWith("0c0d")).getResultIntent());
    }

    @Test
    public void screenWithNoSessionOpensTheLoginScreen() {
        // The fresh process has no session, so creating the screen immediately starts the login
        // activity.
        MySecurityInterceptActivity screen = Robolectric.buildActivity(MySecurityInterceptActivity.class).create().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.zaltavio.hebeizy.login.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsRemembered() throws Exception {
        try {
            ContextLogonManager.get(app).logonAgent("zhangsan", "wrong", true);
            fail("a wrong password must not log on");
        } catch (AgentSecurityException e) {
            assertEquals("zhangsan", e.getUid());
            assertEquals("用户名或密码错误", e.getMessage());
        }
        // A refused logon leaves the user logged out in this process and, after a restart, with
        // nothing to restore.
        assertFalse(ContextLogonManager.get(app).isUserLogged());
        FrameworkTestSupport.newProcess();
        ContextLogonManager.get(app).restoreRememberedLoggedSession();
        assertFalse(ContextLogonManager.get(app).isUserLogged());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAsking() throws Exception {
        try {
            ContextLogonManager.get(app).logonAgent("zhangsan", "", true);
            fail("an empty password must not log on");
        } catch (AgentSecurityException e) {
            assertEquals("用户名或密码不能为空", e.getMessage());
        }
        assertFalse(FrameworkRoutes.requests().contains("POST logon"));
    }
}

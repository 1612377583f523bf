/*
 * Runs LoginActivity against the routes started by StandIns. Each test starts from a fresh process
 * with the seeded user logged out, then fills the two fields and presses the login button through
 * login(). Logging in finishes on background threads, so results are awaited with Shell.waitFor
 * before checking the session kept by ContextLogonManager, the services and activities started, or
 * the toast shown. The last test follows the whole round trip from a main screen that asks for the
 * login to that screen receiving the result.
 */
package com.zaltavio.hebeizy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.mqtt.MyMqttService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void user() throws Exception {
        Shell.newProcess();
        Shell.seedUser();
        // Logs out only if a session survived the fresh process, so every test meets the login
        // screen with nobody logged on.
        Shell.logout(RuntimeEnvironment.getApplication());
    }

    private LoginActivity login(String uid, String password) {
        // setup() takes the activity through create, start and resume, so the fields exist before
        // they are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(uid);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void loginKeepsTheSessionRefreshesTheContactsStartsTheServicesAndOpensTheMainScreen() {
        Directory.seed();
        // The local contacts are emptied after Directory.seed(). The count of three awaited below
        // can then only come from the refresh the login triggers.
        DataSupport.deleteAll(B_EMPLOYEE.class);
        LoginActivity activity = login(Shell.UID, Shell.PASSWORD);
        Shell.waitFor(activity::isFinishing);
        Shell.waitFor(() -> DataSupport.count(B_EMPLOYEE.class) == 3);
        ContextLogonManager manager = ContextLogonManager.get(activity);
        assertTrue(manager.isUserLogged());
        assertEquals("张三", manager.getLoggedUser().getName());
        // the session is kept: restored as the next start restores it
        manager.getLoggedUser().setLogged(false);
        manager.restoreRememberedLoggedSession();
        assertTrue(manager.isUserLogged());
        // The restored user is matched by uid, the same value typed into the form.
        assertEquals(Shell.UID, manager.getLoggedUser().getUid());

        List<String> services = new ArrayList<>();
        // Drains every service the activity started, so the checks below do not depend on the
        // order in which IMService and MyMqttService were started.
        for (Intent s; (s = shadowOf(activity).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(IMService.class.getName()));
        assertTrue(services.toString(), services.contains(MyMqttService.class.getName()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefused() {
        // A wrong password shows its toast, keeps the screen open and logs nobody on.
        LoginActivity activity = login(Shell.UID, "wrong1!");
        Shell.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(ContextLogonManager.get(activity).isUserLogged());
    }

    @Test
    public void anEmptyPasswordIsRefused() {
        // An empty password is refused with a different toast from the wrong-password case, and
        // nobody is logged on.
        LoginActivity activity = login(Shell.UID, "");
        Shell.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ContextLogonManager.get(activity).isUserLogged());
    }

    @Test
    public void theMainScreenThatAskedForTheLoginShowsItsTabsOnceLogged() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged on, MainActivity starts LoginActivity for a result instead of
        // building its tabs, so the home pager is not in the layout yet.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertNull(main.findViewById(R.id.home_news_pager));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
        // Sets the main screen as the caller, as a launch for result would, before the login is
        // submitted.
        shadowOf(login).setCallingActivity(main.getComponentName());
        ((EditText) login.findViewById(R.id.login_username)).setText(Shell.UID);
        ((EditText) login.findViewById(R.id.login_password)).setText(Shell.PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        Shell.waitFor(login::isFinishing);
        // The login finishes with RESULT_OK once the background logon completes.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Hands the OK result back to the main screen by hand. After the looper runs, the tabs are
        // built and the home pager exists.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertNotNull(main.findViewById(R.id.home_news_pager));
    }
}

package com.zaltavio.hebeizy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.login.Shell;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;
import stubs.server.shell.ShellRoutes;

/** Changing the password against the stand-in: old one checked, new one stored, a mismatch refused. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    /**
     * Used as both the new and the repeated password whenever a pair is meant to match.
     */
    private static final String NEW = "Xyz98765#";

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void logged() throws Exception {
        Shell.newProcess();
        Shell.seedUser();
        Shell.logon(RuntimeEnvironment.getApplication());
    }

    private static ChangePassword change(String old, String newPassword, String again) {
        // setup runs create, start and resume, so the fields exist before their text is set.
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.re_new_password)).setText(again);
        screen.findViewById(R.id.ok).performClick();
        return screen;
    }

    @Test
    public void theNewPasswordIsStoredAndTakesTheNextLogon() throws Exception {
        ChangePassword screen = change(Shell.PASSWORD, NEW, NEW);
        // The change goes to the server asynchronously; waitFor polls until the screen finishes
        // before the results are read.
        Shell.waitFor(screen::isFinishing);
        assertEquals(ChangePasswordSucActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NEW, ShellRoutes.USERS.get(Shell.UID).password);
        Shell.logout(screen);
        ContextLogonManager.get(screen).logonAgent(Shell.UID, NEW);
    }

    @Test
    public void theKeptPasswordIsTheNewOneAsTyped() throws Exception {
        ChangePassword screen = change(Shell.PASSWORD, NEW, NEW);
        Shell.waitFor(screen::isFinishing);
        assertEquals(NEW, ContextLogonManager.get(screen).getLoggedUser().getPassword());
    }

    @Test
    public void aWrongOldPasswordIsRefusedByTheServer() {
        ChangePassword screen = change("Wrong123!", NEW, NEW);
        // The refusal arrives from the server asynchronously, so the test waits for any toast
        // before checking its text.
        Shell.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码修改失败：旧密码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The server still holds the seeded password after the refusal.
        assertEquals(Shell.PASSWORD, ShellRoutes.USERS.get(Shell.UID).password);
    }

    @Test
    public void twoDifferentNewPasswordsAreRefused() {
        ChangePassword screen = change(Shell.PASSWORD, NEW, "Other123!");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // The new password field is cleared, and this is checked right after the click with no
        // waiting, so the mismatch is caught on the device.
        assertEquals("", ((EditText) screen.findViewById(R.id.new_password)).getText().toString());
        assertEquals(Shell.PASSWORD, ShellRoutes.USERS.get(Shell.UID).password);
    }
}

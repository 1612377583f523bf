/*
 * Exercises the gesture lock end to end. Each test starts from a fresh process with the user
 * logged on and no gesture stored, draws gestures through Shell onto the pattern view, and reads
 * the outcome from toasts, the stored pattern, the lock screen's error text and the activities
 * started. Points are cells 0 to 8 of the 3 by 3 grid, numbered row by row, so 0, 1, 2, 5, 8 runs
 * along the top row and down the right column and is verified as "01258". Tests that need a stored
 * gesture set one first through setGesture.
 */
package com.zaltavio.hebeizy.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.StandIns;

/** The gesture password: set twice on SetPasswordActivity, then the lock screen (ReLoginActivity) takes it. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void loggedWithoutGesture() throws Exception {
        Shell.newProcess();
        Shell.seedUser();
        Shell.logon(RuntimeEnvironment.getApplication());
        // Resetting with null clears any gesture a previous test left, so every test begins with
        // the pattern empty.
        new LocusPassWordView(RuntimeEnvironment.getApplication()).resetPassWord(null);
    }

    private static LocusPassWordView pattern(android.app.Activity activity) {
        return (LocusPassWordView) activity.findViewById(R.id.mLocusPassWordView);
    }

    private static SetPasswordActivity setGesture(int... points) {
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // The first drawing only records the pattern. The second, identical drawing must produce
        // the success toast, otherwise the helper fails the calling test.
        Shell.draw(pattern(set), points);
        assertEquals("保护密码设置成功,请记住新的保护密码", Shell.drawForToast(pattern(set), points));
        return set;
    }

    @Test
    public void aGestureDrawnTwiceIsStored() {
        SetPasswordActivity set = setGesture(0, 1, 2, 5, 8);
        assertTrue(set.isFinishing());
        assertTrue(pattern(set).verifyPassword("01258"));
    }

    @Test
    public void aShortOrADifferentSecondGestureIsRefused() {
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Three points are below the accepted length, so this first try is refused before anything
        // is recorded.
        assertEquals("保护密码太短,请重新输入", Shell.drawForToast(pattern(set), 0, 1, 2));
        Shell.draw(pattern(set), 0, 1, 2, 5, 8);
        // A second drawing that differs from the first is refused with its own toast and leaves no
        // gesture stored.
        assertEquals("两次密码输入不一致，请重新输入", Shell.drawForToast(pattern(set), 6, 7, 8, 5, 2));
        assertTrue(pattern(set).isPasswordEmpty());
    }

    @Test
    public void theLockScreenRefusesAWrongGestureAndOpensOnTheRightOne() throws Exception {
        setGesture(0, 1, 2, 5, 8);
        // Marks the app as locked before the lock screen opens, so the screen expects the gesture.
        SmartFront.changeLockStatus(true);
        ReLoginActivity lock = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
        Shell.draw(pattern(lock), 0, 3, 6, 7, 8);
        TextView remain = (TextView) lock.findViewById(R.id.error_remain_times);
        assertEquals(View.VISIBLE, remain.getVisibility());
        // One wrong gesture leaves four tries, shown in the error text while the lock screen stays
        // open.
        assertEquals("密码错误，还可以再试4次", remain.getText().toString());
        assertFalse(lock.isFinishing());

        Thread.sleep(1000); // the wrong gesture stays shown a moment before the pattern takes input again
        ShadowLooper.idleMainLooper();
        Shell.draw(pattern(lock), 0, 1, 2, 5, 8);
        Shell.waitFor(lock::isFinishing);
        // The right gesture finishes the lock screen and leaves SmartFront.isProtectLockBySleep
        // false.
        assertFalse(SmartFront.isProtectLockBySleep);
    }

    @Test
    public void afterTheAppHasBeenAwayTheLockScreenShows() {
        setGesture(0, 1, 2, 5, 8);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // Advances the main looper's clock by 21 seconds while the main screen is stopped. On
        // restart, the main screen starts ReLoginActivity.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        main.restart().start();
        assertEquals(ReLoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgottenGestureEndsTheSessionForALoginWithThePassword() {
        setGesture(0, 1, 2, 5, 8);
        ReLoginActivity lock = Robolectric.buildActivity(ReLoginActivity.class).setup().get();
        lock.findViewById(R.id.losePassword).performClick();
        // Confirms the dialog that the forgotten-gesture link opens. The idle then runs its posted
        // work before the session, the stored gesture and the next activity are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ContextLogonManager.get(lock).isUserLogged());
        assertTrue(pattern(lock).isPasswordEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}

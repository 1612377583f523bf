/*
 * Checks that the mail screen asks for re-login after the app has been in the background for more
 * than 20 s and not after 10 s. The first test turns the lock off and starts counting time, then
 * stops and restarts an Email screen with a short and a long gap on the main looper clock. The
 * second gives the ActivityManager a task list holding only the app's own task and a cached
 * process, and the lock must still arm.
 */
package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaltavio.hebeizy.LaunchProtectLockRunnable;
import com.zaltavio.hebeizy.SmartFront;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.login.ReLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubs.StandIns;
import stubs.mail.MailServer;

/** Job 6: the mail screens lock after the app has been away 20 s; coming back shows the re-login screen first. */
@RunWith(RobolectricTestRunner.class)
public class K9ProtectLockTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void newProcess() throws Exception {
        Shell.newProcess();
    }

    @Test
    public void afterTwentySecondsAwayTheReLoginScreenComesFirst() throws Exception {
        MailServer.greenMail().purgeEmailFromAllMailboxes();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Mailbox.user(Mailbox.ME);
        Mailbox.fromTile(Mailbox.PASSWORD);
        // The lock starts off and time counting is on, so only the time away can bring up the
        // re-login screen.
        SmartFront.changeLockStatus(false);
        LaunchProtectLockRunnable.setStartCountTime(true);

        ActivityController<Email> mail = Robolectric.buildActivity(Email.class).setup();
        // Drops activities started during setup so the later checks see only what resume starts.
        shadowOf(mail.get()).clearNextStartedActivities();
        mail.pause().stop();                                  // the app goes to the background
        // Advances the main looper's clock by 10 s, under the 20 s limit.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        mail.restart().resume();                      // back within 20 s: no lock
        assertNull(shadowOf(mail.get()).getNextStartedActivity());

        mail.pause().stop();
        // 21 s is past the limit, so resume must start ReLoginActivity before anything else.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        mail.restart().resume();
        Intent first = shadowOf(mail.get()).getNextStartedActivity();
        assertEquals(ReLoginActivity.class.getName(), first.getComponent().getClassName());
        // The lock came from time away, not from sleep.
        assertFalse(SmartFront.isProtectLockBySleep);
    }

    @Test
    public void theLockArmsWhereAndroidListsOnlyTheAppsOwnTask() throws Exception {
        MailServer.greenMail().purgeEmailFromAllMailboxes();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Mailbox.user(Mailbox.ME);
        Mailbox.fromTile(Mailbox.PASSWORD);
        // The task list names only this app's Email screen, so the app can't tell it is away from
        // the tasks alone.
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo(); // what Android 5+ answers
        own.topActivity = own.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), Email.class);
        ActivityManager.RunningAppProcessInfo away = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.os.Process.myPid(), null);
        // The process importance is the sign that the app is away.
        away.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED; // the app's process once it is away
        ShadowActivityManager am = shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(Collections.singletonList(own));
        am.setProcesses(Collections.singletonList(away));

        ActivityController<Email> mail = Robolectric.buildActivity(Email.class).setup();
        shadowOf(mail.get()).clearNextStartedActivities();
        mail.pause().stop();
        // More than 20 s away, so the lock must arm from the process state.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        mail.restart().resume();
        assertEquals(ReLoginActivity.class.getName(), shadowOf(mail.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

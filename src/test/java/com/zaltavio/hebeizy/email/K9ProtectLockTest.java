package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowLooper;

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
        SmartFront.changeLockStatus(false);
        LaunchProtectLockRunnable.setStartCountTime(true);

        ActivityController<Email> mail = Robolectric.buildActivity(Email.class).setup();
        shadowOf(mail.get()).clearNextStartedActivities();
        mail.pause().stop();                                  // the app goes to the background
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        mail.restart().resume();                      // back within 20 s: no lock
        assertNull(shadowOf(mail.get()).getNextStartedActivity());

        mail.pause().stop();
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        mail.restart().resume();
        Intent first = shadowOf(mail.get()).getNextStartedActivity();
        assertEquals(ReLoginActivity.class.getName(), first.getComponent().getClassName());
        assertFalse(SmartFront.isProtectLockBySleep);
    }
}

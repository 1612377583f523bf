/*
 * Checks the start path one step at a time with the Shell helpers, against the test servers
 * started by StandIns. Before every test a new process is simulated and any user is logged out, so
 * each test begins with nobody logged. The main screen's login request is read from the for-result
 * queue. The skip-intro case is set up with a stored preference. The ad case needs a logged main
 * screen to fetch the file first, after which a fresh Logo shows it.
 */
package com.zaltavio.hebeizy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.hebeizy.login.IntroduceActivity;
import com.zaltavio.hebeizy.login.LoginActivity;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.work.MyString;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import stubs.StandIns;
import stubs.server.shell.ShellRoutes;

/** The start: Logo (its ad), the introduction on the first run only, then the main screen or the login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void nobodyLogged() throws Exception {
        Shell.newProcess();
        Shell.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFirstRunShowsTheIntroductionThenTheMainScreenWhichAsksForTheLogin() {
        Activity logo = Robolectric.buildActivity(Logo.class).setup().get();
        // Two seconds of main-looper time let Logo's delayed hand-over to the introduction run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        IntroduceActivity intro = Shell.next(logo, IntroduceActivity.class);
        intro.findViewById(R.id.launchButton).performClick();
        Activity main = Shell.next(intro, MainActivity.class);
        // The main screen asks for the login with a request for a result, so the intent is taken
        // from that queue and not from the plain started ones.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void afterTheFirstRunTheIntroductionGoesStraightOn() {
        // With FIRST_RUN stored as false in the preferences, the introduction finishes during
        // setup and forwards to the main screen.
        SpUtil.writeBoolean(RuntimeEnvironment.getApplication(), IntroduceActivity.FIRST_RUN, false);
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCompanysAdIsFetchedByTheMainScreenAndShownWithACountdownThatCanBeSkipped() throws Exception {
        // The ad is fetched only for a logged user whose company has one. So the user and contacts
        // are seeded, a 4×4 PNG is published as company 1's ad, and a main screen is set up to
        // fetch it.
        Shell.seedUser();
        Shell.seedContacts();
        ShellRoutes.setCompanyAd("1", "ad1.png", png());
        Shell.logon(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The fetch counts as done once the preference under GUANGGAO_NAME_SPF holds the ad's file
        // name; the file in Logo.GUANGGAO_DIR must then be non-empty.
        Shell.waitFor(() -> "ad1.png".equals(SpUtil.readString(RuntimeEnvironment.getApplication(), MyString.GUANGGAO_NAME_SPF, "")));
        assertTrue(new File(Logo.GUANGGAO_DIR, "ad1.png").length() > 0);

        Activity logo = Robolectric.buildActivity(Logo.class).setup().get();
        // After 1.5 seconds of looper time Logo shows the ad layout. The countdown label is then
        // awaited until it ends in "s跳过", and clicking it moves on to the introduction.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, logo.findViewById(R.id.rl_show_ad).getVisibility());
        Shell.waitFor(() -> ((TextView) logo.findViewById(R.id.pass_tv)).getText().toString().endsWith("s跳过"));
        logo.findViewById(R.id.pass_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(IntroduceActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Encodes a 4×4 bitmap as PNG bytes to serve as the ad image.
     */
    private static byte[] png() throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}

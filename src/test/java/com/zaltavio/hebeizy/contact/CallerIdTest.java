/*
 * Drives the app's incoming-call handling end to end. setUp seeds and logs on both directories and
 * binds services. The test starts PhoneStateService, then sends ringing broadcasts for an unknown
 * and a known number, and finds the caller overlay by looking for a window-manager view that holds
 * R.id.name. Setting the call state back to idle must remove that overlay.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.OfficeNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import stubs.StandIns;

/** Job 8: an incoming call from a number in the directory shows who calls; an unknown one shows none. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        Directory.seed();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Directory.bindServices(RuntimeEnvironment.getApplication());
        LegacyDirectory.logon(RuntimeEnvironment.getApplication(), Directory.ME);
        OfficeNetwork.onWifi("office");
    }

    @After
    public void tearDown() {
        // Undoes what setUp opened, so the next test binds and logs on again from scratch.
        Directory.closeServices();
        LegacyDirectory.close();
    }

    /**
     * Overlays are views added through the WindowManager; Robolectric's shadow keeps the list of
     * them.
     */
    private static List<View> overlays(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews();
    }

    private static void ring(Context context, String number) {
        // The call state is set before the broadcast, so a receiver that also queries
        // TelephonyManager sees ringing too.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra("incoming_number", number));
    }

    @Test
    public void aKnownCallerIsShownAndAnUnknownOneIsNot() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LegacyDirectory.openOrganisation(app);
        // Starts the service directly, with flags 0 and start id 1.
        com.zaltavio.android.FrameworkTestSupport.service(PhoneStateService.class, null).startCommand(0, 1);

        ring(app, "+8613999999999");
        // An absence cannot be waited for, so the unknown number's lookup is given a second plus a
        // drain before checking that no name overlay appeared.
        Thread.sleep(1000);
        Directory.waitFor(() -> true);
        assertTrue("nobody is shown for an unknown number", overlays(app).stream().noneMatch(v -> v.findViewById(R.id.name) != null));

        ring(app, "+8613900000003");
        Directory.waitFor(() -> overlays(app).stream().anyMatch(v -> v.findViewById(R.id.name) != null));
        View overlay = overlays(app).stream().filter(v -> v.findViewById(R.id.name) != null).findFirst().get();
        // The overlay shows the caller's name followed by the position in parentheses.
        assertEquals("王五(总经理)", ((TextView) overlay.findViewById(R.id.name)).getText().toString());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the call state becomes idle; this broadcast carries no EXTRA_STATE, and the overlay
        // must still go away.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("incoming_number", "+8613900000003"));
        Directory.waitFor(() -> overlays(app).stream().noneMatch(v -> v.findViewById(R.id.name) != null));
    }
}

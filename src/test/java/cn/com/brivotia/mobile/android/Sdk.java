/*
 * Shared test set-up for the security SDK. init starts StandIns, gives the Robolectric phone a
 * fixed device id and initialises IMSSdk. await turns a callback-style SDK call into a returned
 * Message by pumping the main looper. signUp registers a user and signs them up, leaving the SDK
 * acting for that user.
 */
package cn.com.brivotia.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import cn.com.brivotia.mobile.android.user.UserManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Consumer;

import stubs.StandIns;
import stubs.server.security.SecurityRoutes;

/** The security SDK as the app sets it up (MomentsActivity, ReLoginActivity), and waiting for its callbacks. */
public final class Sdk {
    public static final String HOST = "portal.example:8091";
    public static final String APP = "attestationplatform_new";
    public static final String IMEI = "860000000000042";

    private Sdk() {
    }

    /** The stand-ins up, a phone with an IMEI, and the SDK initialised as the app does. */
    public static Context init() {
        StandIns.start();
        Context app = RuntimeEnvironment.getApplication();
        // Certificates issued afterwards carry this device id in their subject CN.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        IMSSdk.initialization(app, HOST, APP, null);
        return app;
    }

    /** Runs call with a callback and waits (running the main looper) for the message it gets. */
    public static Message await(Consumer<Handler.Callback> call) {
        // A one-element array lets the lambda hand the Message back out.
        final Message[] got = new Message[1];
        call.accept(msg -> {
            // Message.obtain copies the message, because the Handler may recycle the original once
            // the callback returns.
            got[0] = Message.obtain(msg);
            return true;
        });
        // Waits up to 30 s, running queued main-looper work every 20 ms so callbacks posted there
        // get delivered; on timeout the assert below fails with "no callback".
        long end = System.currentTimeMillis() + 30000;
        while (got[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertNotNull("no callback", got[0]);
        return got[0];
    }

    /** The user signed up with the registration code the OA gave: the SDK now acts for that user. */
    public static void signUp(String user) {
        String code = SecurityRoutes.register(user);
        Message msg = await(cb -> UserManager.signUp(user, code, 0, cb));
        assertEquals(String.valueOf(msg.obj), 1111, msg.arg1);
        // Sign-up records the user under the "userName" preference, and SignTest's qrLogin test
        // changes that preference to switch users.
        assertEquals(user, PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).getString("userName", null));
    }
}

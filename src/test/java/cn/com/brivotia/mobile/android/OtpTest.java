/*
 * Tests the InfosecOTP token against SecurityRoutes. A signed-up user requests a PIN-protected
 * seed and generates six-digit values that the server side checks. The tests also cover PIN
 * checks, a PIN change, a reseed and clearing the token.
 */
package cn.com.brivotia.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.os.SystemClock;

import cn.com.brivotia.mobile.android.otp.InfosecOTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.security.SecurityRoutes;

/** The OTP token: seed from the server, PIN, values the server accepts. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {
    private final InfosecOTP otp = new InfosecOTP();

    @Before
    public void setUp() {
        Sdk.init();
    }

    @Test
    public void seededTokenMakesValuesTheServerAccepts() throws Exception {
        Sdk.signUp("xuming");
        // checkSeed is false until a seed has been stored on the device.
        assertFalse(otp.checkSeed());
        Message msg = Sdk.await(cb -> otp.requestSeed("246810", cb));
        assertEquals(String.valueOf(msg.obj), 1111, msg.arg1);
        assertTrue(otp.checkSeed());
        // syncStatus answers with obj 1 for a freshly seeded token.
        assertEquals(1, Sdk.await(otp::syncStatus).obj);

        // the phone's clock set from the network, as the server's (Robolectric's own starts elsewhere)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        String value = otp.genOTP("246810");
        assertEquals(6, value.length());
        assertTrue(SecurityRoutes.acceptOtp("xuming", value));
        // Picks a value guaranteed to differ from the real one, so the server must refuse it.
        assertFalse(SecurityRoutes.acceptOtp("xuming", value.equals("000000") ? "000001" : "000000"));

        // After updateSeed, the token still produces values the server accepts.
        assertEquals(1111, Sdk.await(cb -> otp.updateSeed("246810", cb)).arg1);
        assertTrue(SecurityRoutes.acceptOtp("xuming", otp.genOTP("246810")));
    }

    @Test
    public void pinIsCheckedAndChanged() {
        Sdk.signUp("maqing");
        assertEquals(1111, Sdk.await(cb -> otp.requestSeed("111111", cb)).arg1);
        // genOTP returns null for a wrong PIN, and the verifyPIN that follows reports 4 tries left
        // rather than the 5 of a first miss.
        assertNull(otp.genOTP("222222"));
        assertEquals(4, otp.verifyPIN("222222"));
        assertEquals(10000, otp.verifyPIN("111111"));
        assertFalse(otp.changePIN("", "222222"));
        assertEquals(2003, IMSSdk.RESULT_CODE);
        assertTrue(otp.changePIN("111111", "222222"));
        assertEquals(6, otp.genOTP("222222").length());
        // getOTP with these arguments returns null with code 2003, even though genOTP works with
        // the same PIN.
        assertNull(otp.getOTP("222222", "OATH", 0, null, 6, 60));
        assertEquals(2003, IMSSdk.RESULT_CODE);
        assertTrue(otp.clearData());
        assertFalse(otp.checkSeed());
    }

    @Test
    public void seedIsRefusedToAUserNotSignedUp() {
        Message msg = Sdk.await(cb -> otp.requestSeed("111111", cb));
        // Without a sign-up the seed request is refused with 2006, just as certificate requests
        // are.
        assertEquals(2006, msg.arg1);
    }
}

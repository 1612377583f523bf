package stubs.brivotia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** InfosecOTP's native methods, done by stubs.brivotia.OtpEngine. */
@Implements(className = "cn.com.brivotia.mobile.android.otp.InfosecOTP", isInAndroidSdk = false)
public class ShadowInfosecOTP {

    private static OtpEngine engine() {
        return new OtpEngine(RuntimeEnvironment.getApplication());
    }

    @Implementation
    protected boolean clearDataNative() {
        return engine().clearData();
    }

    @Implementation
    protected int verifyPINNative(String pin) {
        return engine().verifyPIN(pin);
    }

    @Implementation
    protected boolean changePINNative(String oldPin, String newPin) {
        return engine().changePIN(oldPin, newPin);
    }

    @Implementation
    protected boolean writeSeedNative(String seed) {
        return engine().writeSeed(seed);
    }

    @Implementation
    protected String getOTPNative(String pin, String dynamicMode, long counter, String challenge, int digest, int digit) {
        return engine().getOTP(pin, dynamicMode, counter, challenge, digest, digit);
    }

    @Implementation
    protected String getPubKeyNative(String pin) {
        return engine().getPubKey(pin);
    }

    @Implementation
    protected boolean checkSeedNative() {
        return engine().checkSeed();
    }
}

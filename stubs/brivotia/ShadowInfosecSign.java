package stubs.brivotia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** InfosecSign's native method, done by stubs.brivotia.CertEngine. */
@Implements(className = "cn.com.brivotia.mobile.android.sign.InfosecSign", isInAndroidSdk = false)
public class ShadowInfosecSign {

    @Implementation
    protected String signNative(byte[] input, String keyName, String pin, int type) {
        return ShadowInfosecCert.engine().sign(input, keyName, pin, type);
    }
}

package stubs.brivotia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** InfosecSSL's native methods, done by stubs.brivotia.SslEngine. */
@Implements(className = "cn.com.brivotia.mobile.android.net.InfosecSSL", isInAndroidSdk = false)
public class ShadowInfosecSSL {

    @Implementation
    protected static int setClientGMCertNative(String privatePem1, String certPem1, String privatePem2, String certPem2, String cachain) {
        return SslEngine.setClientGMCert(privatePem1, certPem1, privatePem2, certPem2, cachain);
    }

    @Implementation
    protected static int setClientCertNative(String p12Base64, String p12Pass, String capem) {
        return SslEngine.setClientCert(p12Base64, p12Pass, capem);
    }

    @Implementation
    protected static int setHeaderNative(boolean oneLine) {
        return SslEngine.setHeader(oneLine);
    }

    @Implementation
    protected static int setCACertNative(String certBase64) {
        return SslEngine.setCACert(certBase64);
    }

    @Implementation
    protected static int setURLNative(String url, int mode) {
        return SslEngine.setURL(url, mode);
    }

    @Implementation
    protected static String performGetNative() {
        return SslEngine.performGet();
    }

    @Implementation
    protected static String performPostNative(String params) {
        return SslEngine.performPost(params);
    }

    @Implementation
    protected static int releaseConnectNative() {
        return SslEngine.releaseConnect();
    }
}

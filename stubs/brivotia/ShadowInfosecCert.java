package stubs.brivotia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** InfosecCert's native methods, done by stubs.brivotia.CertEngine. */
@Implements(className = "cn.com.brivotia.mobile.android.cert.InfosecCert", isInAndroidSdk = false)
public class ShadowInfosecCert {

    static CertEngine engine() {
        return new CertEngine(RuntimeEnvironment.getApplication());
    }

    @Implementation
    protected boolean changePINNative(String userName, String oldPin, String newPin) {
        return engine().changePIN(userName, oldPin, newPin);
    }

    @Implementation
    protected boolean checkCertExistNative(String alias) {
        return engine().checkCertExist(alias);
    }

    @Implementation
    protected int checkPINNative(String userName, String pin) {
        return engine().checkPIN(userName, pin);
    }

    @Implementation
    protected boolean clearDataNative(String userName) {
        return engine().clearData(userName);
    }

    @Implementation
    protected String createP10Native(String subject, String pin, String algorithm, int keyLength) {
        return engine().createP10(subject, pin, algorithm, keyLength);
    }

    @Implementation
    protected boolean deleteCertNative(String userName) {
        return engine().deleteCert(userName);
    }

    @Implementation
    protected String[] getAliasNative() {
        return engine().getAlias();
    }

    @Implementation
    protected String[] getCertNative(String alias, int dataType) {
        return engine().getCert(alias, dataType);
    }

    @Implementation
    protected String[] getCertsNative() {
        return engine().getCerts();
    }

    @Implementation
    protected String getCertInfoNative(String alias, int dataType) {
        return engine().getCertInfo(alias, dataType);
    }

    @Implementation
    protected String getPublicKeyNative(String alias) {
        return engine().getPublicKey(alias);
    }

    @Implementation
    protected String getStatusNative(String alias) {
        return engine().getStatus(alias);
    }

    @Implementation
    protected boolean importCertNative(String p7b, String alias) {
        return engine().importCert(p7b, alias);
    }
}

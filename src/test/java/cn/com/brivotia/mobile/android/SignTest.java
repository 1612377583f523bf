/*
 * Exercises InfosecSign with a certificate requested for each user. Attached, detached and raw
 * signatures made on the device are verified by SecurityRoutes, bad input is checked through
 * IMSSdk.RESULT_CODE, and QR-code login signs the scanned code. Signing calls return strings and
 * set the result code, while verifications and logins answer through a callback awaited with
 * Sdk.await.
 */
package cn.com.brivotia.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Message;
import android.util.Base64;

import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.result.ResultID;
import cn.com.brivotia.mobile.android.sign.InfosecSign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubs.server.security.SecurityRoutes;

/** Signatures made with the user's key, verified by the stand-in server; QR-code login. */
@RunWith(RobolectricTestRunner.class)
public class SignTest {
    private final InfosecCert cert = new InfosecCert();
    private final InfosecSign sign = new InfosecSign();
    /**
     * Fixed UTF-8 bytes that every signature in these tests is made over.
     */
    private final byte[] text = "同意付款 1200 元".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() {
        Sdk.init();
    }

    private void certify(String user) {
        Sdk.signUp(user);
        assertEquals(1111, Sdk.await(cb -> cert.requestCert(user, "111111", "SHA1WithRS", 2048, cb)).arg1);
    }

    private String content() {
        // The verifier takes the content as Base64 without line breaks, matching the bytes of
        // text.
        return Base64.encodeToString(text, Base64.NO_WRAP);
    }

    @Test
    public void attachedAndDetachedSignaturesVerifyAtTheServer() {
        certify("chenjing");
        String attached = sign.attachSign(text, "chenjing", "111111");
        assertEquals(ResultID.OPERATION_SUCCEED, IMSSdk.RESULT_CODE);
        Message msg = Sdk.await(cb -> sign.verifyAttachSign(attached, cb));
        assertEquals(String.valueOf(msg.obj), ResultID.OPERATION_SUCCEED, msg.arg1);

        String detached = sign.detachSign(text, "chenjing", "111111");
        // A detached signature needs the content passed in separately.
        msg = Sdk.await(cb -> sign.verifyDetachSign(detached, content(), cb));
        assertEquals(ResultID.OPERATION_SUCCEED, msg.arg1);

        String other = Base64.encodeToString("同意付款 9900 元".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // The same signature checked against different content is denied with BAD_SIGNATURE.
        msg = Sdk.await(cb -> sign.verifyDetachSign(detached, other, cb));
        assertEquals(ResultID.DENIAL_OF_SERVICE, msg.arg1);
        assertEquals(SecurityRoutes.BAD_SIGNATURE, msg.obj);
    }

    @Test
    public void rawSignatureVerifiesAgainstTheCertificate() throws Exception {
        certify("yangmin");
        String raw = sign.rawSign(text, "yangmin", "111111");
        assertNotNull(raw);
        File certFile = new File(IMSSdk.mContext.getFilesDir(), "yangmin.cer");
        // Writes the user's certificate in its encoded form to a .cer file, since verifyRawSign
        // takes a file path.
        try (FileOutputStream out = new FileOutputStream(certFile)) {
            out.write(cert.getCert("yangmin").getEncoded());
        }
        Message msg = Sdk.await(cb -> sign.verifyRawSign(raw, content(), certFile.getPath(), cb));
        assertEquals(ResultID.OPERATION_SUCCEED, msg.arg1);

        // A raw signature over other bytes, checked against this content, is denied.
        String forged = sign.rawSign("别的内容".getBytes(StandardCharsets.UTF_8), "yangmin", "111111");
        msg = Sdk.await(cb -> sign.verifyRawSign(forged, content(), certFile.getPath(), cb));
        assertEquals(ResultID.DENIAL_OF_SERVICE, msg.arg1);
    }

    @Test
    public void aMissingCertificateFileIsReportedOnce() throws Exception {
        List<Message> got = new ArrayList<>();
        String missing = new File(IMSSdk.mContext.getFilesDir(), "nobody.cer").getPath();
        // Uses a plain list instead of Sdk.await so that every callback is collected, not only
        // one.
        sign.verifyRawSign(content(), content(), missing, msg -> got.add(Message.obtain(msg)));
        // Runs the looper for about 2 s (100 × 20 ms) so that any second callback would arrive
        // before the count is checked.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(1, got.size());
        assertEquals(ResultID.EXCEPTION_OCCURED, got.get(0).arg1);
    }

    @Test
    public void emptyInputKeyNameOrPinIsRefusedAndAWrongPinFails() {
        certify("huangli");
        // Empty input, an empty key name and a null PIN each return null with INVALID_PARAMETER.
        assertNull(sign.rawSign(new byte[0], "huangli", "111111"));
        assertEquals(ResultID.INVALID_PARAMETER, IMSSdk.RESULT_CODE);
        assertNull(sign.attachSign(text, "", "111111"));
        assertEquals(ResultID.INVALID_PARAMETER, IMSSdk.RESULT_CODE);
        assertNull(sign.detachSign(text, "huangli", null));
        assertEquals(ResultID.INVALID_PARAMETER, IMSSdk.RESULT_CODE);
        assertNull(sign.rawSign(text, "huangli", "123456"));
        assertEquals(ResultID.SIGN_FAILED, IMSSdk.RESULT_CODE);
        // The wrong PIN passed to rawSign counted as a try, so checkPIN reports 4 left, not 5.
        assertEquals(4, cert.checkPIN("huangli", "123456"));
    }

    @Test
    public void qrLoginWithTheUsersKeyIsAcceptedAndWithAnothersRefused() {
        certify("zhouqiang");
        String qr = SecurityRoutes.newQrCode("hbzy");
        Message msg = Sdk.await(cb -> sign.qrLogin(qr, "zhouqiang", "111111", cb));
        assertEquals(String.valueOf(msg.obj), ResultID.OPERATION_SUCCEED, msg.arg1);
        // The server records the login under the code's second "|"-separated field.
        assertEquals("zhouqiang", SecurityRoutes.qrLogins.get(qr.split("\\|")[1]).username);

        // A well-formed code the server never issued is refused with UNKNOWN_QRCODE, and text
        // without "|" fields is refused with INVALID_PARAMETER.
        assertEquals(SecurityRoutes.UNKNOWN_QRCODE, Sdk.await(cb -> sign.qrLogin("hbzy|forged|1", "zhouqiang", "111111", cb)).obj);
        assertEquals(ResultID.INVALID_PARAMETER, Sdk.await(cb -> sign.qrLogin("hbzy-no-fields", "zhouqiang", "111111", cb)).arg1);

        certify("wujun");
        String second = SecurityRoutes.newQrCode("hbzy");
        // Pointing userName at the first user while signing with the second user's key makes the
        // server deny the login with BAD_SIGNATURE.
        android.preference.PreferenceManager.getDefaultSharedPreferences(IMSSdk.mContext).edit()
                .putString("userName", "zhouqiang").commit();
        msg = Sdk.await(cb -> sign.qrLogin(second, "wujun", "111111", cb));
        assertEquals(ResultID.DENIAL_OF_SERVICE, msg.arg1);
        assertEquals(SecurityRoutes.BAD_SIGNATURE, msg.obj);
    }
}

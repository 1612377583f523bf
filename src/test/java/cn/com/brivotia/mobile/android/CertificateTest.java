/*
 * Runs InfosecCert under Robolectric against SecurityRoutes. Each test signs a user up and
 * requests a certificate, then checks listing, certificate fields, PIN counting and lock-out,
 * deletion, server status and renewal. Asynchronous calls go through Sdk.await, which returns the
 * callback's Message. Synchronous calls report their code in the static IMSSdk.RESULT_CODE, which
 * the tests read right after the call.
 */
package cn.com.brivotia.mobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import cn.com.brivotia.mobile.android.cert.InfosecCert;
import cn.com.brivotia.mobile.android.user.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.cert.X509Certificate;
import java.time.Duration;

import stubs.server.security.SecurityRoutes;

/** Certificates of the security SDK: request, PIN, status, renewal; against the stand-in CA. */
@RunWith(RobolectricTestRunner.class)
public class CertificateTest {
    private final InfosecCert cert = new InfosecCert();

    @Before
    public void setUp() {
        Sdk.init();
    }

    private void request(String user, String pin) {
        Sdk.signUp(user);
        Message msg = Sdk.await(cb -> cert.requestCert(user, pin, "SHA1WithRS", 2048, cb));
        // msg.obj is the failure message, so a refused request shows the server's reason.
        assertEquals(String.valueOf(msg.obj), 1111, msg.arg1);
    }

    @Test
    public void requestedCertificateIsIssuedImportedAndListed() {
        request("zhangwei", "111111");
        assertArrayEquals(new String[]{"zhangwei"}, cert.getAlias());
        assertTrue(cert.checkCertExist("zhangwei"));
        X509Certificate[] certs = cert.getCerts();
        assertEquals(1, certs.length);
        // The subject CN joins the user name with the device id that Sdk.init gave the phone.
        assertEquals("CN=zhangwei@" + Sdk.IMEI, certs[0].getSubjectX500Principal().getName());
        assertEquals(certs[0], cert.getCert("zhangwei"));
        // getCertInfo works by index: 0 gives the subject, 1 the serial as upper-case hex, 2 a
        // string holding the issuer, and 5 the key size.
        assertEquals("CN=zhangwei@" + Sdk.IMEI, cert.getCertInfo("zhangwei", 0));
        assertTrue(cert.getCertInfo("zhangwei", 2).contains("CN=Stand-in CA"));
        assertEquals("2048", cert.getCertInfo("zhangwei", 5));
        assertEquals(certs[0].getSerialNumber().toString(16).toUpperCase(), cert.getCertInfo("zhangwei", 1));
        // A newly issued certificate reports status "3"; the renewal test expects "4" once the
        // certificate has expired.
        assertEquals("3", cert.getStatus("zhangwei"));
        assertEquals(SecurityRoutes.certs.get("zhangwei").cert, certs[0]);
    }

    @Test
    public void requestBeforeSignUpOrWithBadInputIsRefused() {
        Message msg = Sdk.await(cb -> cert.requestCert("nobody", "111111", "SHA1WithRSA", 2048, cb));
        // A user who never signed up is refused with 2006.
        assertEquals(2006, msg.arg1);
        Sdk.signUp("lina");
        msg = Sdk.await(cb -> cert.requestCert("lina", "111111", "SHA1WithRSA", 512, cb));
        // A 512-bit key size is refused with 2007, even for a signed-up user.
        assertEquals(2007, msg.arg1);
        assertEquals(2003, IMSSdk.RESULT_CODE);
        // getAlias gives null, not an empty array, when no certificate is stored, and it sets
        // RESULT_CODE to 2011.
        assertNull(cert.getAlias());
        assertEquals(2011, IMSSdk.RESULT_CODE);
    }

    @Test
    public void signUpWithAWrongRegistrationCodeIsRefused() {
        SecurityRoutes.register("wangfang");
        Message msg = Sdk.await(cb -> UserManager.signUp("wangfang", "not-the-code", 0, cb));
        assertEquals(2014, msg.arg1);
        // The user is registered, so the refusal comes from the wrong code alone.
        assertEquals(SecurityRoutes.NOT_REGISTERED, msg.obj);
    }

    @Test
    public void pinIsCheckedCountedChangedAndGuardsDeletion() {
        request("liuyang", "111111");
        // checkPIN returns 10000 for the right PIN and the number of tries left for a wrong one: 5
        // after the first miss and 4 after the second.
        assertEquals(10000, cert.checkPIN("liuyang", "111111"));
        assertEquals(5, cert.checkPIN("liuyang", "999999"));
        assertEquals(4, cert.checkPIN("liuyang", "999999"));
        // A right PIN resets the count, so the empty PIN after it is again a first miss and
        // returns 5.
        assertEquals(10000, cert.checkPIN("liuyang", "111111"));
        assertEquals(5, cert.checkPIN("liuyang", ""));

        assertFalse(cert.changePIN("liuyang", "000000", "222222"));
        assertTrue(cert.changePIN("liuyang", "111111", "222222"));
        assertNotEquals(10000, cert.checkPIN("liuyang", "111111"));
        assertEquals(10000, cert.checkPIN("liuyang", "222222"));
        assertFalse(cert.changePIN("liuyang", "", "333333"));
        assertEquals(2003, IMSSdk.RESULT_CODE);

        // Deletion needs the current PIN; the old PIN fails with 2003 and leaves the certificate
        // in place.
        assertFalse(cert.deleteCert("liuyang", "111111"));
        assertEquals(2003, IMSSdk.RESULT_CODE);
        assertTrue(cert.checkCertExist("liuyang"));
        assertTrue(cert.deleteCert("liuyang", "222222"));
        assertFalse(cert.checkCertExist("liuyang"));
    }

    @Test
    public void pinLocksAfterSixWrongTries() {
        request("zhaolei", "111111");
        // Six misses count the tries down 5, 4, 3, 2, 1, 0; after that, even the right PIN returns
        // 0.
        for (int left = 5; left >= 0; left--) assertEquals(left, cert.checkPIN("zhaolei", "000000"));
        assertEquals(0, cert.checkPIN("zhaolei", "111111"));
        // clearData removes the locked certificate, after which checkPIN returns -1 because the
        // user has none.
        assertTrue(cert.clearData("zhaolei"));
        assertFalse(cert.checkCertExist("zhaolei"));
        assertEquals(-1, cert.checkPIN("zhaolei", "111111"));
    }

    @Test
    public void statusIsReadFromTheServerAndAnExpiringCertificateRenewed() {
        Duration usual = SecurityRoutes.validity;
        // Only this request gets the 2-second validity; the finally block restores the usual
        // validity for later requests.
        SecurityRoutes.validity = Duration.ofSeconds(2);
        try {
            request("sunli", "111111");
        } finally {
            SecurityRoutes.validity = usual;
        }
        Message msg = Sdk.await(cb -> cert.syncStatus("sunli", cb));
        assertEquals(1111, msg.arg1);
        assertEquals(SecurityRoutes.VALID, msg.obj);
        X509Certificate old = cert.getCert("sunli");

        try {
            // 2.5 s outlasts the 2-second validity, so the certificate has expired by the next
            // check.
            Thread.sleep(2500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        assertEquals("4", cert.getStatus("sunli"));
        assertEquals(SecurityRoutes.EXPIRED, Sdk.await(cb -> cert.syncStatus("sunli", cb)).obj);

        msg = Sdk.await(cb -> cert.updateCert("sunli", "111111", cb));
        assertEquals(String.valueOf(msg.obj), 1111, msg.arg1);
        X509Certificate renewed = cert.getCert("sunli");
        // Renewal issues a new serial for the same subject, and the server marks the old
        // certificate REPLACED in its issued list.
        assertNotEquals(old.getSerialNumber(), renewed.getSerialNumber());
        assertEquals(old.getSubjectX500Principal(), renewed.getSubjectX500Principal());
        assertEquals("3", cert.getStatus("sunli"));
        assertEquals(SecurityRoutes.VALID, Sdk.await(cb -> cert.syncStatus("sunli", cb)).obj);
        assertEquals(SecurityRoutes.REPLACED, SecurityRoutes.issued.stream()
                .filter(i -> i.cert.equals(old)).findFirst().get().state);

        // Renewing a name that has no certificate is refused with 2011.
        assertEquals(2011, Sdk.await(cb -> cert.updateCert("nosuchcert", "111111", cb)).arg1);
    }
}

/*
 * Checks the TLS client against the test server's echo route. Each test builds an InfosecSSL that
 * trusts the server's CA certificate and loads a PKCS#12 client certificate, then calls execute.
 * The reply echoes the method, the path, the certificate's common name and the form body. After
 * releaseConnection, the server's own log in SecurityRoutes.tlsRequests is checked too. setUp
 * calls Sdk.init before every test and rebuilds the URL from the server's TLS port and app prefix.
 */
package cn.com.brivotia.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.brivotia.mobile.android.net.InfosecSSL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.server.security.SecurityRoutes;

/** The TLS client: GET and POST to the stand-in with a client certificate. */
@RunWith(RobolectricTestRunner.class)
public class SslTest {
    private String url;

    @Before
    public void setUp() {
        Sdk.init();
        url = "https://portal.example:" + SecurityRoutes.TLS_PORT + SecurityRoutes.APP + "/ssl/echo";
    }

    @Test
    public void getAndPostGoOverTlsWithTheClientCertificate() throws Exception {
        InfosecSSL ssl = new InfosecSSL(SecurityRoutes.caCertBase64());
        assertTrue(ssl.setRSAClientCert(SecurityRoutes.clientP12("gaofeng", "p12pass"), "p12pass", null));
        // An empty map sends a GET, so the echo ends with the common name, one space and no body.
        assertEquals("GET " + SecurityRoutes.APP + "/ssl/echo CN=gaofeng ",
                ssl.execute(url, Collections.<String, String>emptyMap()));
        Map<String, String> form = new LinkedHashMap<>();
        form.put("amount", "1200");
        // A non-empty form makes the request a POST. Each name=value pair is followed by '&', so
        // one field gives "amount=1200&".
        assertEquals("POST " + SecurityRoutes.APP + "/ssl/echo CN=gaofeng amount=1200&", ssl.execute(url, form));
        ssl.releaseConnection();
        // This checks the server-side record, not only the client's return value. It shows the
        // request actually arrived with the certificate's common name.
        assertTrue(SecurityRoutes.tlsRequests.contains("POST " + SecurityRoutes.APP + "/ssl/echo CN=gaofeng amount=1200&"));
    }

    @Test
    public void aValueWithAnAmpersandArrivesAsOneField() throws Exception {
        InfosecSSL ssl = new InfosecSSL(SecurityRoutes.caCertBase64());
        assertTrue(ssl.setRSAClientCert(SecurityRoutes.clientP12("gaofeng", "p12pass"), "p12pass", null));
        // The value is form-encoded: "&" becomes %26 and the space becomes "+". That is why it
        // arrives as one memo field instead of being split into two.
        assertEquals("POST " + SecurityRoutes.APP + "/ssl/echo CN=gaofeng memo=R%26D+1200&",
                ssl.execute(url, Collections.singletonMap("memo", "R&D 1200")));
        ssl.releaseConnection();
    }

    @Test
    public void wrongPasswordOrNoClientCertificateGetsNothing() throws Exception {
        InfosecSSL ssl = new InfosecSSL(SecurityRoutes.caCertBase64());
        // With the wrong password the certificate does not load, and execute then returns null
        // instead of a reply.
        assertFalse(ssl.setRSAClientCert(SecurityRoutes.clientP12("gaofeng", "p12pass"), "wrong", null));
        assertNull(ssl.execute(url, Collections.<String, String>emptyMap()));
        assertFalse(ssl.setSMClientCert("k1", "c1", "k2", "c2", "chain"));
    }
}

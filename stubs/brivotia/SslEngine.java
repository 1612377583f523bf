/*
 * Replacement for the vendor's native TLS client behind InfosecSSL (cn.com.brivotia), which cannot be had: one
 * connection set up at a time (as the static native methods imply), done with the JDK's HttpsURLConnection.
 * The CA certificate (Base64 or PEM) is the only trust anchor; the client certificate comes from a PKCS#12.
 * The Chinese national (GM, SM2 dual certificate) TLS of setClientGMCertNative is not in the JDK: it answers
 * -1. Answers 0 for success as the vendor library does.
 */
package stubs.brivotia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class SslEngine {
    private static boolean withHeader;
    private static KeyStore trust;
    private static KeyStore client;
    private static char[] clientPass;
    private static URL url;

    /** Whether answers start with the response's header lines (as curl's CURLOPT_HEADER). */
    public static synchronized int setHeader(boolean header) {
        withHeader = header;
        return 0;
    }

    public static synchronized int setCACert(String cert) {
        try {
            trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            trust.setCertificateEntry("ca", CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(der(cert))));
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            trust = null;
            return -1;
        }
    }

    public static synchronized int setClientCert(String p12Base64, String p12Pass, String caPem) {
        try {
            client = KeyStore.getInstance("PKCS12");
            client.load(new ByteArrayInputStream(CertEngine.b64(p12Base64)), p12Pass.toCharArray());
            clientPass = p12Pass.toCharArray();
            return caPem == null || caPem.isEmpty() ? 0 : setCACert(caPem);
        } catch (Exception e) {
            e.printStackTrace();
            client = null;
            return -1;
        }
    }

    public static int setClientGMCert(String privatePem1, String certPem1, String privatePem2, String certPem2, String caChain) {
        return -1;
    }

    public static synchronized int setURL(String address, int mode) {
        try {
            url = new URL(address);
            return "https".equals(url.getProtocol()) || "http".equals(url.getProtocol()) ? 0 : -1;
        } catch (Exception e) {
            url = null;
            return -1;
        }
    }

    public static synchronized String performGet() {
        return perform(null);
    }

    public static synchronized String performPost(String params) {
        return perform(params);
    }

    public static synchronized int releaseConnect() {
        url = null;
        return 0;
    }

    private static String perform(String body) {
        if (url == null) return null;
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                KeyManagerFactory kmf = null;
                if (client != null) {
                    kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(client, clientPass);
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trust);
                context.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
                ((HttpsURLConnection) connection).setSSLSocketFactory(context.getSocketFactory());
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) in.transferTo(data);
            StringBuilder answer = new StringBuilder();
            if (withHeader) {
                for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                    answer.append(header.getKey() == null ? "" : header.getKey() + ": ")
                            .append(String.join(", ", header.getValue())).append("\r\n");
                }
                answer.append("\r\n");
            }
            return answer.append(data.toString(StandardCharsets.UTF_8.name())).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] der(String cert) {
        return CertEngine.b64(cert.replaceAll("-----[A-Z ]+-----", "").trim());
    }
}

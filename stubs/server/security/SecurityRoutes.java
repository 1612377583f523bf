/*
 * Stand-in for the security SDK's server (attestationplatform: user registration, certificate authority, signature
 * verification, QR-code login, OTP tokens), which cannot be had. It keeps its store in memory: the registration
 * codes the OA hands out (register), the users signed up, the certificates it issued (signed by its own CA, made
 * at start) and their states, the QR-code logins it offered (newQrCode) and the OTP seeds. It also serves a TLS
 * endpoint that asks for a client certificate issued by its CA (on port stub.port + 1000), for InfosecSSL.
 */
package stubs.server.security;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

import stubs.server.StubHttpServer;

public class SecurityRoutes {
    public static final String APP = "/attestationplatform_new";
    public static final int TLS_PORT = StubHttpServer.PORT + 1000;
    /** Result codes: success, and the refusals this stand-in gives. */
    public static final String OK = "000000", NOT_REGISTERED = "RS0010", NOT_SIGNED_UP = "RS0011",
            BAD_REQUEST = "RS0012", NO_CERT = "RS0021", BAD_SIGNATURE = "RS0031", UNKNOWN_QRCODE = "RS0032",
            LOCKED = "RS0041", CERT_EXISTS = "RS0047";
    /** Certificate states (getCertState): in force, frozen (lockUser), expired, replaced by a renewal. */
    public static final int VALID = 3, FROZEN = 4, EXPIRED = 5, REPLACED = 6;

    static final Provider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** How long the certificates issued from now on are valid. */
    public static volatile Duration validity = Duration.ofDays(365);

    public static final Map<String, String> registrationCodes = new ConcurrentHashMap<>();
    public static final Map<String, String> signedUp = new ConcurrentHashMap<>();
    public static final Map<String, Issued> certs = new ConcurrentHashMap<>();
    public static final List<Issued> issued = new CopyOnWriteArrayList<>();
    public static final Map<String, QrLogin> qrLogins = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> otpSeeds = new ConcurrentHashMap<>();
    public static final List<String> tlsRequests = new CopyOnWriteArrayList<>();

    private static KeyPair caKey;
    private static X509Certificate caCert;
    private static HttpsServer tls;

    public static class Issued {
        public final String username;
        public final X509Certificate cert;
        public final String signatureAlgorithm;
        public volatile int state = VALID;

        Issued(String username, X509Certificate cert, String signatureAlgorithm) {
            this.username = username;
            this.cert = cert;
            this.signatureAlgorithm = signatureAlgorithm;
        }

        public int currentState() {
            return state == VALID && new Date().after(cert.getNotAfter()) ? EXPIRED : state;
        }
    }

    public static class QrLogin {
        public final String business, random, time;
        public volatile String username;

        QrLogin(String business, String random, String time) {
            this.business = business;
            this.random = random;
            this.time = time;
        }
    }

    public static void install(StubHttpServer server) throws Exception {
        ca();
        on(server, APP + "/userinfo/getUserInfo.action", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            String user = p.get("username");
            if (user == null || !String.valueOf(p.get("tattedcode")).equals(registrationCodes.get(user))) {
                reply(ex, NOT_REGISTERED);
            } else {
                signedUp.put(user, String.valueOf(p.get("imei")));
                reply(ex, OK, "username", user, "usertype", p.get("usertype"));
            }
        });
        on(server, APP + "/userinfo/lockUser.action", ex -> setState(ex, FROZEN));
        on(server, APP + "/userinfo/unlockUser.action", ex -> setState(ex, VALID));
        on(server, APP + "/cert/requestCert.action", ex -> issue(ex, false));
        on(server, APP + "/cert/updateCert.action", ex -> issue(ex, true));
        on(server, APP + "/cert/getCertState.action", ex -> {
            Issued cert = certs.get(String.valueOf(StubHttpServer.params(ex).get("username")));
            if (cert == null) reply(ex, NO_CERT);
            else reply(ex, OK, "certstate", cert.currentState());
        });
        on(server, APP + "/business/loginByQRCode.action", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            QrLogin login = qrLogins.get(String.valueOf(p.get("random")));
            Issued cert = certs.get(String.valueOf(p.get("username")));
            if (login == null || !login.business.equals(p.get("business"))) {
                reply(ex, UNKNOWN_QRCODE);
            } else if (cert == null || cert.currentState() != VALID) {
                reply(ex, NO_CERT);
            } else if (!rawValid(cert.cert.getPublicKey(), cert.signatureAlgorithm,
                    login.random.getBytes(StandardCharsets.UTF_8), p.get("signedData"))) {
                reply(ex, BAD_SIGNATURE);
            } else {
                login.username = cert.username;
                reply(ex, OK);
            }
        });
        on(server, APP + "/business/attachedVerify.action", ex ->
                reply(ex, cmsValid(StubHttpServer.params(ex).get("signedText"), null) ? OK : BAD_SIGNATURE));
        on(server, APP + "/business/detachedVerify.action", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            reply(ex, cmsValid(p.get("signedText"), b64(p.get("plainText"))) ? OK : BAD_SIGNATURE);
        });
        on(server, APP + "/business/rawVerify.action", ex -> {
            Map<String, String> p = StubHttpServer.params(ex);
            Issued cert = issuedFor(p.get("cert"));
            reply(ex, cert != null && cert.currentState() == VALID && rawValid(cert.cert.getPublicKey(),
                    cert.signatureAlgorithm, b64(p.get("plainText")), p.get("signedText")) ? OK : BAD_SIGNATURE);
        });
        on(server, APP + "/dynamicpw/getOptKey.action", ex -> seed(ex, "sm2pubkey"));
        on(server, APP + "/dynamicpw/updateOptKey.action", ex -> seed(ex, "pubkey"));
        on(server, APP + "/dynamicpw/getTokenState.action", ex ->
                reply(ex, OK, "tokenstate", otpSeeds.containsKey(String.valueOf(StubHttpServer.params(ex).get("username"))) ? 1 : 0));
        startTls();
    }

    private interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    private static void on(StubHttpServer server, String path, Handler handler) {
        server.route(path, ex -> {
            try {
                handler.handle(ex);
            } catch (java.io.IOException e) {
                throw e;
            } catch (Exception e) {
                throw new java.io.IOException(e);
            }
        });
    }

    // ---- what tests and the OA side hand out ----

    /** The registration code the OA shows in its QR code for user ("user,code"). */
    public static String register(String user) {
        String code = Long.toHexString(RANDOM.nextLong());
        registrationCodes.put(user, code);
        return code;
    }

    /** A QR code a web page offers for logging in: "business|random|time". */
    public static String newQrCode(String business) {
        QrLogin login = new QrLogin(business, Long.toHexString(RANDOM.nextLong()), String.valueOf(System.currentTimeMillis()));
        qrLogins.put(login.random, login);
        return login.business + "|" + login.random + "|" + login.time;
    }

    public static String caCertBase64() throws Exception {
        return Base64.getEncoder().encodeToString(ca().getEncoded());
    }

    /** A PKCS#12 (Base64) holding a new key and a certificate for user, for TLS client authentication. */
    public static String clientP12(String user, String password) throws Exception {
        KeyPair pair = rsa();
        X509Certificate cert = sign(new X500Name("CN=" + user), SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()), null);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("client", pair.getPrivate(), password.toCharArray(), new Certificate[]{cert, caCert});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, password.toCharArray());
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** Whether otp is the user's current time-based value (6 digits, 60 s steps, one step either way). */
    public static boolean acceptOtp(String user, String otp) throws Exception {
        byte[] seed = otpSeeds.get(user);
        if (seed == null) return false;
        long step = System.currentTimeMillis() / 1000 / 60;
        for (long s = step - 1; s <= step + 1; s++) if (otp(seed, s).equals(otp)) return true;
        return false;
    }

    // ---- handlers ----

    private static void issue(HttpExchange ex, boolean renewal) throws Exception {
        Map<String, String> p = StubHttpServer.params(ex);
        String user = p.get("username");
        Issued current = user == null ? null : certs.get(user);
        if (user == null || !signedUp.containsKey(user)) {
            reply(ex, NOT_SIGNED_UP);
            return;
        }
        if (renewal ? current == null : current != null && current.currentState() == VALID) {
            reply(ex, renewal ? NO_CERT : CERT_EXISTS);
            return;
        }
        if (current != null && current.state == FROZEN) {
            reply(ex, LOCKED);
            return;
        }
        PKCS10CertificationRequest request;
        try {
            request = new PKCS10CertificationRequest(b64(p.get("p10")));
            if (!request.isSignatureValid(new JcaContentVerifierProviderBuilder().setProvider(BC)
                    .build(request.getSubjectPublicKeyInfo()))) throw new IllegalArgumentException("P10 signature");
        } catch (Exception e) {
            reply(ex, BAD_REQUEST);
            return;
        }
        X509Certificate cert = sign(request.getSubject(), request.getSubjectPublicKeyInfo(), null);
        String algorithm = new org.bouncycastle.operator.DefaultAlgorithmNameFinder()
                .getAlgorithmName(request.getSignatureAlgorithm());
        Issued record = new Issued(user, cert, algorithm);
        if (current != null) current.state = REPLACED;
        certs.put(user, record);
        issued.add(record);
        CMSSignedDataGenerator p7b = new CMSSignedDataGenerator();
        p7b.addCertificates(new JcaCertStore(Arrays.asList(cert, caCert)));
        reply(ex, OK, "p7b", Base64.getEncoder().encodeToString(p7b.generate(new CMSAbsentContent()).getEncoded()));
    }

    private static void setState(HttpExchange ex, int state) throws Exception {
        Issued cert = certs.get(String.valueOf(StubHttpServer.params(ex).get("username")));
        if (cert == null) {
            reply(ex, NO_CERT);
        } else {
            cert.state = state;
            reply(ex, OK);
        }
    }

    private static void seed(HttpExchange ex, String keyParam) throws Exception {
        Map<String, String> p = StubHttpServer.params(ex);
        String user = p.get("username");
        if (user == null || !signedUp.containsKey(user)) {
            reply(ex, NOT_SIGNED_UP);
            return;
        }
        byte[] seed = new byte[20];
        RANDOM.nextBytes(seed);
        PublicKey key;
        try {
            key = KeyFactory.getInstance("EC", BC).generatePublic(new X509EncodedKeySpec(b64(p.get(keyParam))));
        } catch (Exception e) {
            reply(ex, BAD_REQUEST);
            return;
        }
        Cipher cipher = Cipher.getInstance("SM2", BC);
        cipher.init(Cipher.ENCRYPT_MODE, key, RANDOM);
        otpSeeds.put(user, seed);
        reply(ex, OK, "seed", Base64.getEncoder().encodeToString(cipher.doFinal(seed)));
    }

    // ---- checks ----

    private static boolean rawValid(PublicKey key, String algorithm, byte[] content, String signature) {
        try {
            Signature verifier = Signature.getInstance(algorithm, BC);
            verifier.initVerify(key);
            verifier.update(content);
            return verifier.verify(b64(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** A CMS signature by a certificate this CA issued and still in force (content given when detached). */
    private static boolean cmsValid(String signed, byte[] content) {
        try {
            CMSSignedData data = content == null ? new CMSSignedData(b64(signed))
                    : new CMSSignedData(new CMSProcessableByteArray(content), b64(signed));
            for (SignerInformation signer : data.getSignerInfos().getSigners()) {
                @SuppressWarnings("unchecked")
                Collection<X509CertificateHolder> holders = data.getCertificates().getMatches(signer.getSID());
                for (X509CertificateHolder holder : holders) {
                    Issued cert = issuedFor(Base64.getEncoder().encodeToString(holder.getEncoded()));
                    if (cert == null || cert.currentState() != VALID) return false;
                    if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(BC).build(holder))) return false;
                }
            }
            return !data.getSignerInfos().getSigners().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private static Issued issuedFor(String certBase64) {
        if (certBase64 == null) return null;
        byte[] der = b64(certBase64);
        for (Issued record : issued) {
            try {
                if (Arrays.equals(record.cert.getEncoded(), der)) return record;
            } catch (Exception ignored) {
                // a certificate that cannot be encoded matches nothing
            }
        }
        return null;
    }

    // ---- CA ----

    private static synchronized X509Certificate ca() throws Exception {
        if (caCert == null) {
            caKey = rsa();
            X500Name name = new X500Name("CN=Stand-in CA,O=attestationplatform");
            Date now = new Date();
            X509v3CertificateBuilder builder = new X509v3CertificateBuilder(name, BigInteger.ONE,
                    new Date(now.getTime() - 60000), new Date(now.getTime() + Duration.ofDays(3650).toMillis()), name,
                    SubjectPublicKeyInfo.getInstance(caKey.getPublic().getEncoded()));
            builder.addExtension(Extension.basicConstraints, true, new org.bouncycastle.asn1.x509.BasicConstraints(true));
            caCert = new JcaX509CertificateConverter().setProvider(BC).getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(caKey.getPrivate())));
        }
        return caCert;
    }

    private static X509Certificate sign(X500Name subject, SubjectPublicKeyInfo key, GeneralNames names) throws Exception {
        Date now = new Date();
        X509v3CertificateBuilder builder = new X509v3CertificateBuilder(X500Name.getInstance(ca().getSubjectX500Principal().getEncoded()),
                new BigInteger(64, RANDOM), new Date(now.getTime() - 60000), new Date(now.getTime() + validity.toMillis()),
                subject, key);
        if (names != null) builder.addExtension(Extension.subjectAlternativeName, false, names);
        return new JcaX509CertificateConverter().setProvider(BC).getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider(BC).build(caKey.getPrivate())));
    }

    private static KeyPair rsa() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048, RANDOM);
        return generator.generateKeyPair();
    }

    /** The TLS endpoint: echoes the method, the client certificate's subject and the body; keeps each request. */
    private static synchronized void startTls() throws Exception {
        if (tls != null) return;
        KeyPair pair = rsa();
        X509Certificate cert = sign(new X500Name("CN=portal.example"), SubjectPublicKeyInfo.getInstance(pair.getPublic().getEncoded()),
                new GeneralNames(new GeneralName[]{new GeneralName(GeneralName.dNSName, "portal.example"),
                        new GeneralName(GeneralName.dNSName, "localhost"), new GeneralName(GeneralName.iPAddress, "127.0.0.1")}));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(null, null);
        keys.setKeyEntry("server", pair.getPrivate(), new char[0], new Certificate[]{cert, caCert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, new char[0]);
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("ca", caCert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), RANDOM);
        tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(context) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters parameters = context.getDefaultSSLParameters();
                parameters.setNeedClientAuth(true);
                params.setSSLParameters(parameters);
            }
        });
        tls.createContext(APP + "/ssl/", ex -> {
            try {
                String client = ((X509Certificate) ((com.sun.net.httpserver.HttpsExchange) ex).getSSLSession()
                        .getPeerCertificates()[0]).getSubjectX500Principal().getName();
                String line = ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + client + " "
                        + new String(StubHttpServer.body(ex), StandardCharsets.UTF_8);
                tlsRequests.add(line);
                StubHttpServer.send(ex, 200, line);
            } catch (Exception e) {
                StubHttpServer.send(ex, 500, String.valueOf(e));
            } finally {
                ex.close();
            }
        });
        tls.start();
    }

    // ---- helpers ----

    private static String otp(byte[] seed, long factor) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(seed, "HmacSHA1"));
        byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(factor).array());
        int offset = h[h.length - 1] & 0xf;
        int binary = ((h[offset] & 0x7f) << 24) | ((h[offset + 1] & 0xff) << 16) | ((h[offset + 2] & 0xff) << 8) | (h[offset + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }

    private static byte[] b64(String text) {
        return Base64.getMimeDecoder().decode(text == null ? "" : text);
    }

    /** Answers {"resultcode": code, key: value, ...}. */
    private static void reply(HttpExchange ex, String code, Object... pairs) throws java.io.IOException {
        List<String> fields = new ArrayList<>();
        fields.add("\"resultcode\":\"" + code + "\"");
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            fields.add("\"" + pairs[i] + "\":" + (value instanceof Number ? value.toString()
                    : "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
        }
        StubHttpServer.sendJson(ex, "{" + String.join(",", fields) + "}");
    }
}

/*
 * Replacement for the vendor's native library behind InfosecCert and InfosecSign (cn.com.brivotia), which cannot
 * be had. A PIN-protected store of keys and certificates in the app's files (files/infosec): per user a PIN
 * (salted hash, wrong tries counted, locked after MAX_TRIES), the private key encrypted under the PIN, and the
 * certificates imported for it under their aliases. P10 requests, raw and CMS (attached/detached) signatures
 * are made with the JDK and BouncyCastle. Failures set IMSSdk.RESULT_CODE as the vendor library does.
 * Hooked to the classes' native methods for every Robolectric run (stubs/brivotia/NativeShadowProvider).
 */
package stubs.brivotia;

import android.content.Context;
import android.preference.PreferenceManager;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.result.ResultID;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps a PIN record per user and a certificate record per alias as Properties files under
 * files/infosec, each named by the hex of the user name or alias. A PIN is stored as a salted
 * SHA-256 hash with a wrong-try count, and checkPIN refuses once the count reaches MAX_TRIES.
 * Private keys are AES-GCM encrypted under a PBKDF2 key derived from the PIN, so changePIN
 * re-encrypts them. createP10 makes a pending key pair and request; importCert promotes that pair
 * once a certificate carrying its public key arrives and files the certificate under the alias;
 * sign then opens the key with the PIN.
 */
public final class CertEngine {
    /** checkPIN's answer for the right PIN; a wrong one answers the tries left (0: locked). */
    public static final int PIN_OK = 10000;
    public static final int MAX_TRIES = 6;
    static final Provider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Context context;
    private final File dir;

    public CertEngine(Context context) {
        this.context = context;
        this.dir = new File(context.getFilesDir(), "infosec");
        dir.mkdirs();
    }

    // ---- PIN ----

    public synchronized int checkPIN(String user, String pin) {
        Properties u = load(userFile(user));
        if (u.getProperty("pinHash") == null) {
            IMSSdk.RESULT_CODE = ResultID.NO_CERT_EXIST;
            return -1;
        }
        int wrong = Integer.parseInt(u.getProperty("wrong", "0"));
        if (wrong >= MAX_TRIES) {
            IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
            return 0;
        }
        if (pin != null && Arrays.equals(hash(pin, u.getProperty("salt")), b64(u.getProperty("pinHash")))) {
            u.setProperty("wrong", "0");
            save(userFile(user), u);
            return PIN_OK;
        }
        wrong++;
        u.setProperty("wrong", String.valueOf(wrong));
        save(userFile(user), u);
        IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
        return MAX_TRIES - wrong;
    }

    public synchronized boolean changePIN(String user, String oldPin, String newPin) {
        if (checkPIN(user, oldPin) != PIN_OK) return false;
        Properties u = load(userFile(user));
        byte[] priv = u.getProperty("priv") == null ? null : decrypt(u.getProperty("priv"), oldPin, u);
        byte[] pending = u.getProperty("pendingpriv") == null ? null : decrypt(u.getProperty("pendingpriv"), oldPin, u);
        setPin(u, newPin);
        if (priv != null) u.setProperty("priv", encrypt(priv, newPin, u));
        if (pending != null) u.setProperty("pendingpriv", encrypt(pending, newPin, u));
        save(userFile(user), u);
        return true;
    }

    public synchronized boolean clearData(String user) {
        deleteCertsOf(user);
        userFile(user).delete();
        return true;
    }

    public synchronized boolean deleteCert(String user) {
        Properties u = load(userFile(user));
        for (String key : new String[]{"priv", "pub", "pendingpriv", "pendingpub"}) u.remove(key);
        save(userFile(user), u);
        deleteCertsOf(user);
        return true;
    }

    // ---- keys and requests ----

    public synchronized String createP10(String subject, String pin, String algorithm, int keyLength) {
        String user = currentUser();
        if (user == null) {
            IMSSdk.RESULT_CODE = ResultID.NOT_SIGNUP;
            return null;
        }
        Properties u = load(userFile(user));
        if (u.getProperty("pinHash") == null) {
            setPin(u, pin);
        } else if (checkPIN(user, pin) != PIN_OK) {
            return null;
        } else {
            u = load(userFile(user));
        }
        try {
            boolean sm2 = algorithm.toUpperCase().contains("SM2");
            KeyPairGenerator generator;
            String sigAlg;
            if (sm2) {
                generator = KeyPairGenerator.getInstance("EC", BC);
                generator.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
                sigAlg = "SM3withSM2";
            } else {
                generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(keyLength, RANDOM);
                sigAlg = algorithm.toUpperCase().startsWith("SHA256") ? "SHA256withRSA" : "SHA1withRSA";
            }
            KeyPair pair = generator.generateKeyPair();
            X500Name name = new X500Name(subject.contains("=") ? subject : "CN=" + subject);
            ContentSigner signer = new JcaContentSignerBuilder(sigAlg).setProvider(BC).build(pair.getPrivate());
            byte[] p10 = new JcaPKCS10CertificationRequestBuilder(name, pair.getPublic()).build(signer).getEncoded();
            u.setProperty("pendingpriv", encrypt(pair.getPrivate().getEncoded(), pin, u));
            u.setProperty("pendingpub", b64(pair.getPublic().getEncoded()));
            u.setProperty("pendingalg", sm2 ? "EC" : "RSA");
            u.setProperty("pendingsig", sigAlg);
            save(userFile(user), u);
            return b64(p10);
        } catch (Exception e) {
            e.printStackTrace();
            IMSSdk.RESULT_CODE = ResultID.CREATE_P10_FAILED;
            return null;
        }
    }

    /** Stores the certificate of p7b (PKCS#7 certificates or one certificate) whose key is the user's. */
    public synchronized boolean importCert(String p7b, String alias) {
        String user = currentUser();
        try {
            Properties u = load(userFile(user));
            List<X509Certificate> certs = parseCerts(b64(p7b));
            for (X509Certificate cert : certs) {
                String pub = b64(cert.getPublicKey().getEncoded());
                boolean pending = pub.equals(u.getProperty("pendingpub"));
                if (!pending && !pub.equals(u.getProperty("pub"))) continue;
                if (pending) {
                    for (String key : new String[]{"priv", "pub", "alg", "sig"}) {
                        u.setProperty(key, u.getProperty("pending" + key));
                        u.remove("pending" + key);
                    }
                    save(userFile(user), u);
                }
                Properties c = new Properties();
                c.setProperty("user", user);
                c.setProperty("cert", b64(cert.getEncoded()));
                StringBuilder chain = new StringBuilder();
                for (X509Certificate other : certs) {
                    if (other != cert) chain.append(chain.length() == 0 ? "" : ",").append(b64(other.getEncoded()));
                }
                c.setProperty("chain", chain.toString());
                save(certFile(alias), c);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        IMSSdk.RESULT_CODE = ResultID.IMPORT_CERT_FAILED;
        return false;
    }

    // ---- certificates ----

    public synchronized boolean checkCertExist(String alias) {
        return alias != null && certFile(alias).exists();
    }

    public synchronized String[] getAlias() {
        List<String> aliases = new ArrayList<>();
        for (File f : certFiles()) aliases.add(unhex(f.getName().substring(5, f.getName().length() - 11)));
        return aliases.toArray(new String[0]);
    }

    public synchronized String[] getCerts() {
        List<String> pems = new ArrayList<>();
        for (File f : certFiles()) pems.add(pem(load(f).getProperty("cert")));
        return pems.toArray(new String[0]);
    }

    /** dataType 0: the certificate, Base64 DER; 1: it and its chain, PEM. */
    public synchronized String[] getCert(String alias, int dataType) {
        Properties c = load(certFile(alias));
        if (c.getProperty("cert") == null) {
            IMSSdk.RESULT_CODE = ResultID.NO_CERT_EXIST;
            return new String[0];
        }
        if (dataType == 0) return new String[]{c.getProperty("cert")};
        List<String> pems = new ArrayList<>();
        pems.add(pem(c.getProperty("cert")));
        for (String other : c.getProperty("chain", "").split(",")) if (!other.isEmpty()) pems.add(pem(other));
        return pems.toArray(new String[0]);
    }

    /**
     * 0 subject, 1 serial number (hex), 2 issuer, 3 key type, 4 public key, 5 key length, 6 valid from, 7 valid
     * to, 8 signature algorithm, 9 version.
     */
    public synchronized String getCertInfo(String alias, int type) {
        X509Certificate cert = cert(alias);
        if (cert == null) return null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        PublicKey key = cert.getPublicKey();
        switch (type) {
            case 0: return cert.getSubjectX500Principal().getName();
            case 1: return cert.getSerialNumber().toString(16).toUpperCase();
            case 2: return cert.getIssuerX500Principal().getName();
            case 3: return key instanceof RSAPublicKey ? "RSA" : "SM2";
            case 4: return b64(key.getEncoded());
            case 5: return String.valueOf(key instanceof RSAPublicKey ? ((RSAPublicKey) key).getModulus().bitLength() : 256);
            case 6: return format.format(cert.getNotBefore());
            case 7: return format.format(cert.getNotAfter());
            case 8: return cert.getSigAlgName();
            case 9: return "V" + cert.getVersion();
            default:
                IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
                return null;
        }
    }

    public synchronized String getPublicKey(String alias) {
        X509Certificate cert = cert(alias);
        return cert == null ? "" : b64(cert.getPublicKey().getEncoded());
    }

    /** "3" while the certificate is within its validity, "4" outside it. */
    public synchronized String getStatus(String alias) {
        X509Certificate cert = cert(alias);
        if (cert == null) return null;
        Date now = new Date();
        return now.before(cert.getNotBefore()) || now.after(cert.getNotAfter()) ? "4" : "3";
    }

    // ---- signing ----

    /** type 0: raw signature; 1: CMS with the content; 2: CMS without it. Base64. */
    public synchronized String sign(byte[] input, String keyName, String pin, int type) {
        Properties c = load(certFile(keyName));
        if (c.getProperty("user") == null) {
            IMSSdk.RESULT_CODE = ResultID.NO_CERT_EXIST;
            return null;
        }
        String user = c.getProperty("user");
        if (checkPIN(user, pin) != PIN_OK) {
            IMSSdk.RESULT_CODE = ResultID.SIGN_FAILED;
            return null;
        }
        Properties u = load(userFile(user));
        try {
            PrivateKey key = KeyFactory.getInstance(u.getProperty("alg"), BC)
                    .generatePrivate(new PKCS8EncodedKeySpec(decrypt(u.getProperty("priv"), pin, u)));
            String sigAlg = u.getProperty("sig");
            if (type == 0) {
                Signature signature = Signature.getInstance(sigAlg, BC);
                signature.initSign(key);
                signature.update(input);
                return b64(signature.sign());
            }
            X509Certificate cert = cert(keyName);
            CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
            generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                    new JcaDigestCalculatorProviderBuilder().setProvider(BC).build())
                    .build(new JcaContentSignerBuilder(sigAlg).setProvider(BC).build(key), cert));
            generator.addCertificates(new JcaCertStore(Arrays.asList(cert)));
            return b64(generator.generate(new CMSProcessableByteArray(input), type == 1).getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            IMSSdk.RESULT_CODE = ResultID.SIGN_FAILED;
            return null;
        }
    }

    // ---- helpers ----

    /** The user the SDK was registered for (UserManager.signUp stores it). */
    private String currentUser() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("userName", null);
    }

    static List<X509Certificate> parseCerts(byte[] data) throws Exception {
        JcaX509CertificateConverter converter = new JcaX509CertificateConverter().setProvider(BC);
        List<X509Certificate> certs = new ArrayList<>();
        try {
            @SuppressWarnings("unchecked")
            Collection<X509CertificateHolder> holders = new CMSSignedData(data).getCertificates().getMatches(null);
            for (X509CertificateHolder holder : holders) certs.add(converter.getCertificate(holder));
        } catch (Exception notPkcs7) {
            certs.add(converter.getCertificate(new X509CertificateHolder(data)));
        }
        return certs;
    }

    private X509Certificate cert(String alias) {
        Properties c = load(certFile(alias));
        if (c.getProperty("cert") == null) {
            IMSSdk.RESULT_CODE = ResultID.NO_CERT_EXIST;
            return null;
        }
        try {
            return parseCerts(b64(c.getProperty("cert"))).get(0);
        } catch (Exception e) {
            IMSSdk.RESULT_CODE = ResultID.CERT_TRANSFORM_FAILED;
            return null;
        }
    }

    private void deleteCertsOf(String user) {
        for (File f : certFiles()) if (String.valueOf(user).equals(load(f).getProperty("user"))) f.delete();
    }

    private void setPin(Properties u, String pin) {
        u.setProperty("salt", b64(randomBytes(16)));
        u.setProperty("keysalt", b64(randomBytes(16)));
        u.setProperty("pinHash", b64(hash(pin, u.getProperty("salt"))));
        u.setProperty("wrong", "0");
    }

    static byte[] hash(String pin, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(b64(salt));
            return digest.digest(pin.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static SecretKeySpec pinKey(String pin, Properties u) throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(pin.toCharArray(), b64(u.getProperty("keysalt")), 10000, 256)).getEncoded();
        return new SecretKeySpec(key, "AES");
    }

    static String encrypt(byte[] data, String pin, Properties u) {
        try {
            byte[] iv = randomBytes(12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, pinKey(pin, u), new GCMParameterSpec(128, iv));
            return b64(iv) + ":" + b64(cipher.doFinal(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] decrypt(String data, String pin, Properties u) {
        try {
            String[] parts = data.split(":");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, pinKey(pin, u), new GCMParameterSpec(128, b64(parts[0])));
            return cipher.doFinal(b64(parts[1]));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    static String b64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    static byte[] b64(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    static String pem(String b64Der) {
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(b64(b64Der))
                + "\n-----END CERTIFICATE-----\n";
    }

    private File userFile(String user) {
        return new File(dir, "user_" + hex(String.valueOf(user)) + ".properties");
    }

    private File certFile(String alias) {
        return new File(dir, "cert_" + hex(String.valueOf(alias)) + ".properties");
    }

    private File[] certFiles() {
        File[] files = dir.listFiles((d, name) -> name.startsWith("cert_"));
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static String hex(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) out.append(String.format("%02x", b));
        return out.toString();
    }

    private static String unhex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static Properties load(File f) {
        Properties p = new Properties();
        if (f.exists()) {
            try (FileInputStream in = new FileInputStream(f)) {
                p.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return p;
    }

    static void save(File f, Properties p) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

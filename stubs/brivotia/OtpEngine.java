/*
 * Replacement for the vendor's native library behind InfosecOTP (cn.com.brivotia), which cannot be had: a
 * software OTP token in the app's files (files/infosec/otp.properties). getPubKey makes the token's SM2 key pair,
 * its private key encrypted under the token PIN; the server sends the seed encrypted to that public key
 * (writeSeed keeps it so); getOTP opens the key with the PIN, decrypts the seed and computes an RFC 4226/6238
 * value (HMAC-SHA1, dynamic truncation). Wrong PINs are counted as for certificates (CertEngine).
 */
package stubs.brivotia;

import android.content.Context;

import cn.com.brivotia.mobile.android.IMSSdk;
import cn.com.brivotia.mobile.android.result.ResultID;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class OtpEngine {
    private final File file;

    public OtpEngine(Context context) {
        File dir = new File(context.getFilesDir(), "infosec");
        dir.mkdirs();
        file = new File(dir, "otp.properties");
    }

    public synchronized int verifyPIN(String pin) {
        Properties t = CertEngine.load(file);
        if (t.getProperty("pinHash") == null) {
            IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
            return -1;
        }
        int wrong = Integer.parseInt(t.getProperty("wrong", "0"));
        if (wrong >= CertEngine.MAX_TRIES) return 0;
        if (pin != null && Arrays.equals(CertEngine.hash(pin, t.getProperty("salt")), CertEngine.b64(t.getProperty("pinHash")))) {
            t.setProperty("wrong", "0");
            CertEngine.save(file, t);
            return CertEngine.PIN_OK;
        }
        t.setProperty("wrong", String.valueOf(++wrong));
        CertEngine.save(file, t);
        IMSSdk.RESULT_CODE = ResultID.INVALID_PARAMETER;
        return CertEngine.MAX_TRIES - wrong;
    }

    public synchronized boolean changePIN(String oldPin, String newPin) {
        if (verifyPIN(oldPin) != CertEngine.PIN_OK) return false;
        Properties t = CertEngine.load(file);
        byte[] priv = t.getProperty("priv") == null ? null : CertEngine.decrypt(t.getProperty("priv"), oldPin, t);
        setPin(t, newPin);
        if (priv != null) t.setProperty("priv", CertEngine.encrypt(priv, newPin, t));
        CertEngine.save(file, t);
        return true;
    }

    public synchronized boolean clearData() {
        file.delete();
        return true;
    }

    /** The token's public key (Base64 X.509); the first call sets the PIN and makes the key pair. */
    public synchronized String getPubKey(String pin) {
        Properties t = CertEngine.load(file);
        if (t.getProperty("pinHash") == null) {
            setPin(t, pin);
        } else if (verifyPIN(pin) != CertEngine.PIN_OK) {
            return null;
        } else {
            t = CertEngine.load(file);
        }
        try {
            if (t.getProperty("pub") == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", CertEngine.BC);
                generator.initialize(new ECGenParameterSpec("sm2p256v1"));
                KeyPair pair = generator.generateKeyPair();
                t.setProperty("pub", CertEngine.b64(pair.getPublic().getEncoded()));
                t.setProperty("priv", CertEngine.encrypt(pair.getPrivate().getEncoded(), pin, t));
            }
            CertEngine.save(file, t);
            return t.getProperty("pub");
        } catch (Exception e) {
            e.printStackTrace();
            IMSSdk.RESULT_CODE = ResultID.KEY_TRANSFORM_FAILED;
            return null;
        }
    }

    /** Keeps the seed as sent: Base64 of the seed encrypted to the token's public key. */
    public synchronized boolean writeSeed(String seed) {
        Properties t = CertEngine.load(file);
        if (t.getProperty("pub") == null) {
            IMSSdk.RESULT_CODE = ResultID.WRITE_SEED_FAILED;
            return false;
        }
        t.setProperty("seed", seed);
        CertEngine.save(file, t);
        return true;
    }

    public synchronized boolean checkSeed() {
        return CertEngine.load(file).getProperty("seed") != null;
    }

    /**
     * mode "OATH": time based, counter the time in milliseconds, digest the number of digits and digit the time
     * step in seconds (genOTP passes 6 and 60); any other mode: counter based, counter the moving factor and
     * digest the number of digits. A challenge, when given, is hashed after the moving factor.
     */
    public synchronized String getOTP(String pin, String mode, long counter, String challenge, int digest, int digit) {
        if (verifyPIN(pin) != CertEngine.PIN_OK) return null;
        Properties t = CertEngine.load(file);
        if (t.getProperty("seed") == null) {
            IMSSdk.RESULT_CODE = ResultID.NO_SEED_FIELD;
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("SM2", CertEngine.BC);
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("EC", CertEngine.BC)
                    .generatePrivate(new PKCS8EncodedKeySpec(CertEngine.decrypt(t.getProperty("priv"), pin, t))));
            byte[] seed = cipher.doFinal(CertEngine.b64(t.getProperty("seed")));
            long factor = "OATH".equals(mode) ? counter / 1000 / digit : counter;
            return otp(seed, factor, challenge, digest);
        } catch (Exception e) {
            e.printStackTrace();
            IMSSdk.RESULT_CODE = ResultID.EXCEPTION_OCCURED;
            return null;
        }
    }

    /** RFC 4226: HMAC-SHA1 over the moving factor (and challenge), dynamically truncated to digits. */
    public static String otp(byte[] seed, long factor, String challenge, int digits) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(seed, "HmacSHA1"));
        mac.update(ByteBuffer.allocate(8).putLong(factor).array());
        if (challenge != null) mac.update(challenge.getBytes(StandardCharsets.UTF_8));
        byte[] h = mac.doFinal();
        int offset = h[h.length - 1] & 0xf;
        int binary = ((h[offset] & 0x7f) << 24) | ((h[offset + 1] & 0xff) << 16) | ((h[offset + 2] & 0xff) << 8) | (h[offset + 3] & 0xff);
        String value = String.valueOf(binary % (int) Math.pow(10, digits));
        while (value.length() < digits) value = "0" + value;
        return value;
    }

    private static void setPin(Properties t, String pin) {
        t.setProperty("salt", CertEngine.b64(CertEngine.randomBytes(16)));
        t.setProperty("keysalt", CertEngine.b64(CertEngine.randomBytes(16)));
        t.setProperty("pinHash", CertEngine.b64(CertEngine.hash(pin, t.getProperty("salt"))));
        t.setProperty("wrong", "0");
    }
}

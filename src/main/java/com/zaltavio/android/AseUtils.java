/*
 * Holds AES string and file helpers. Only decryptAES does any cryptography: it decodes URL-safe
 * Base64 and runs AES/CBC/PKCS5Padding with the key from getKey and the fixed IV_STRING.
 * encryptAES and both decryptAESFile overloads hand their input back unchanged, and the File
 * overload routes through the String overload.
 */
package com.zaltavio.android;

import android.util.Base64;

import java.io.File;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具类
 */
public abstract class AseUtils {
    public static final String CHARSET_UTF8 = "UTF-8";
    private static final String IV_STRING = "16-Bytes--String";

    /**
     * 加密字符串
     */
    public static String encryptAES(final String in) {
        // No cipher is applied; the same reference comes back.
        return in;
    }

    /**
     * 解密字符串
     */
    public static String decryptAES(final String in) {
        // Stays null when any step throws, so callers get null instead of an exception for bad
        // Base64, padding or key material.
        String result = null;
        try {
            final String key = getKey();
            // URL_SAFE expects '-' and '_' where standard Base64 uses '+' and '/'.
            final byte[] encryptedBytes = Base64.decode(in, Base64.URL_SAFE);
            // Key and IV bytes use the platform default charset, while the plaintext is decoded
            // explicitly as UTF-8.
            byte[] enCodeFormat = key.getBytes();
            SecretKeySpec secretKey = new SecretKeySpec(enCodeFormat, "AES");
            byte[] initParam = IV_STRING.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
            byte[] result_byte = cipher.doFinal(encryptedBytes);
            result = new String(result_byte, CHARSET_UTF8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * 不支持AES方式加密，原样返回路径
     */
    public static String decryptAESFile(final String encryptPath) {
        return encryptPath;
    }

    public static File decryptAESFile(final File file) {
        final String destFile = decryptAESFile(file.getAbsolutePath());
        // A non-null file yields a new File for its absolute path; a null file throws
        // NullPointerException at getAbsolutePath.
        return destFile == null ? null : new File(destFile);
    }

    private static String getKey() {
        return "";
    }
}

/*
 * Adds text helpers on top of commons-lang StringUtils: blank checks, URL assembly from parts,
 * repeated prefix and suffix stripping, white HTML text, and MD5 hex digests of strings and files.
 * buildURL relies on hasText and trimLeft, and the MD5 methods report failure by returning the
 * input or null rather than throwing.
 */
package com.zaltavio.android.utils;

import android.text.Html;
import android.text.Spanned;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class StringUtils extends org.apache.commons.lang.StringUtils {

    public static boolean hasText(String name) {
        // Null, "" and whitespace-only strings such as "  " give false; any non-space character
        // gives true.
        return name != null && name.trim().length() > 0;
    }

    public static String buildURL(String schema, String host, int port,
                                  String path) {
        boolean hasPath = StringUtils.hasText(path);
        String pathRecover = StringUtils.hasText(path) ? path.trim() : "";
        // A trimmed path containing "://" anywhere is returned as it is, ignoring schema, host and
        // port; a blank path yields only scheme, host and any port, with no trailing slash.
        String result = pathRecover;

        // 路径本身已是完整URL时直接返回
        if (pathRecover.indexOf("://") == -1) {
            StringBuilder strBuilder = new StringBuilder(schema).append("://")
                    .append(host);

            // The port is left out only for the scheme's default: http with 80 or https with 443
            // adds nothing, http with 8080 adds ":8080", and any other scheme always gets ":" and
            // the port.
            if ("http".equalsIgnoreCase(schema) && port != 80) {
                strBuilder.append(":").append(port);
            } else if ("https".equalsIgnoreCase(schema) && port != 443) {
                strBuilder.append(":").append(port);
            }

            if (hasPath) {
                // Leading slashes are stripped first so exactly one joins host and path, e.g.
                // "//a/b" is appended as "/a/b".
                strBuilder.append("/").append(trimLeft(pathRecover, "/"));
            }

            result = strBuilder.toString();
        }

        return result;
    }

    public static String trimLeft(String sourceStr, String trimStr) {
        String result = StringUtils.trim(sourceStr);

        // The empty-trimStr guard matters, since startsWith("") is always true and the loop would
        // never end; a null source gives null from commons-lang trim.
        if (StringUtils.hasText(sourceStr) && StringUtils.hasText(trimStr)) {
            while (result.startsWith(trimStr)) {
                result = result.substring(trimStr.length());
            }
        }
        return result;
    }

    public static String trimRigth(String sourceStr, String trimStr) {
        String result = StringUtils.trim(sourceStr);

        if (StringUtils.hasText(sourceStr) && StringUtils.hasText(trimStr)) {
            // Removes every trailing copy, e.g. ("a//", "/") gives "a"; as in trimLeft, outer
            // whitespace is trimmed first.
            while (result.endsWith(trimStr)) {
                result = result.substring(0, result.length()
                        - trimStr.length());
            }
        }
        return result;
    }


    public static Spanned getSpanned(String text) {
        // text is inserted unescaped, so any markup inside it is parsed too; the font tag makes
        // the text white.
        return Html.fromHtml("<font color=#fff>" + text + "</font>");
    }

    /**
     * 生成字符串的MD5值
     *
     * @param sourceString
     *            源字符串
     * @return 十六进制MD5字符串，算法不可用时返回源字符串
     */
    public static String getMD5String(String sourceString) {
        MessageDigest digest = null;
        // Uses the platform default charset, so non-ASCII input can hash differently under another
        // charset.
        byte[] buf = sourceString.getBytes();
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(buf);
            buf = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : buf) {
                // Each byte is written as two hex digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            sourceString = sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return sourceString;
    }

    /**
     * 获取File的MD5码的静态方法,返回小写十六进制的MD5码.
     *
     * @param file
     *            文件
     * @return 小写十六进制MD5码，出错时返回null
     */
    public static String getMD5ByFIle(File file) {
        FileInputStream in = null;
        FileChannel ch = null;
        String md5 = null;
        try {
            in = new FileInputStream(file);
            ch = in.getChannel();
            // The whole file is mapped read-only from offset 0 and fed to the digest in one update
            // call.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md2 = MessageDigest.getInstance("MD5");
            md2.update(byteBuffer);
            // Signum 1 keeps the number non-negative, so toString(16) gives lowercase hex without
            // a minus sign.
            md5 = new BigInteger(1, md2.digest()).toString(16);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }
}

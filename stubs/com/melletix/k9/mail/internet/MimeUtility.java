/*
 * Stand-in for K9 mail's MimeUtility (com.melletix.k9.mail.internet.MimeUtility, not to be had): the
 * MIME type of a file name, from the JDK's table of extensions.
 */
package com.melletix.k9.mail.internet;

import java.net.URLConnection;

public class MimeUtility {
    public static String getMimeTypeByExtension(String filename) {
        // JDK table here, not K9 mail's own list.
        String type = filename == null ? null : URLConnection.getFileNameMap().getContentTypeFor(filename.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }
}

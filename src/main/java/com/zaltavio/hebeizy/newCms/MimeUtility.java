/*
 * Maps a file name to a MIME type by its extension. The platform's MimeTypeMap is asked first,
 * then the local table, and application/octet-stream is the fallback. The extension is whatever
 * follows the last dot, lower-cased with the US locale so that matching does not depend on the
 * device's language.
 */
package com.zaltavio.hebeizy.newCms;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Guesses a file's MIME type from its name's extension, for opening attachments with a viewer.
 */
public class MimeUtility {
    public static final String DEFAULT_ATTACHMENT_MIME_TYPE = "application/octet-stream";

    /**
     * Pairs of extension and type, searched in order and consulted only when MimeTypeMap returns
     * nothing for the extension.
     */
    private static final String[][] MIME_TYPE_BY_EXTENSION_MAP = {
            {"doc", "application/msword"},
            {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {"xls", "application/vnd.ms-excel"},
            {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {"ppt", "application/vnd.ms-powerpoint"},
            {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {"pdf", "application/pdf"},
            {"txt", "text/plain"},
            {"htm", "text/html"},
            {"html", "text/html"},
            {"xml", "text/xml"},
            {"jpg", "image/jpeg"},
            {"jpeg", "image/jpeg"},
            {"png", "image/png"},
            {"gif", "image/gif"},
            {"bmp", "image/bmp"},
            {"mp3", "audio/mpeg"},
            {"amr", "audio/amr"},
            {"wav", "audio/x-wav"},
            {"mp4", "video/mp4"},
            {"3gp", "video/3gpp"},
            {"zip", "application/zip"},
            {"rar", "application/x-rar-compressed"},
            {"apk", "application/vnd.android.package-archive"},
    };

    public static String getMimeTypeByExtension(String filename) {
        String returnedType = null;
        String extension = null;
        // A null name, or a name with no dot, yields no extension and goes straight to the
        // default.
        if (filename != null && filename.lastIndexOf('.') != -1) {
            // "Report.Final.DOCX" gives "docx"; a trailing dot, as in "file.", gives an empty
            // extension, which matches no table entry.
            extension = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            returnedType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (returnedType != null) {
            return returnedType;
        }
        if (extension != null) {
            for (String[] contentTypeMapEntry : MIME_TYPE_BY_EXTENSION_MAP) {
                if (contentTypeMapEntry[0].equals(extension)) {
                    return contentTypeMapEntry[1];
                }
            }
        }
        return DEFAULT_ATTACHMENT_MIME_TYPE;
    }
}

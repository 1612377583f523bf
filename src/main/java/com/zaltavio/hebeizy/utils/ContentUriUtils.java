/*
 * Maps a URI to a path by its scheme. File URIs give their path part, content URIs are queried for
 * the DATA column through the application context kept in CacheUtil, and any other scheme falls
 * back to the path part.
 */
package com.zaltavio.hebeizy.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The local file path behind a file:// or content:// URI (through the app's context in CacheUtil).
 */
public class ContentUriUtils {

	/** The file's path, or null when the URI names no local file. */
	public static String getPath(Uri uri) {
		if (uri == null) return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			ContentResolver resolver = CacheUtil.context.getContentResolver();
			Cursor cursor = null;
			try {
				// Only the DATA column is queried, and only the first row is used.
				cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (index >= 0) return cursor.getString(index);
				}
			} catch (Exception e) {
				MyLogUtils.showLog("ContentUriUtils", String.valueOf(e));
			} finally {
				// Closed on every path, including after an exception.
				if (cursor != null) cursor.close();
			}
			// No row, no DATA column or a failed query all give null.
			return null;
		}
		return uri.getPath();
	}
}

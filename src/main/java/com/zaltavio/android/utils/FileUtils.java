/*
 * File helpers built on commons-io FileUtils for the app's folder on external storage. The folder
 * getters create whatever is missing on each call, nesting commons and users/uid under the app
 * folder. The class also sizes and formats byte counts, takes extensions, wipes the app's data,
 * and opens a file in another app by its MIME type.
 */
package com.zaltavio.android.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * File helpers of the app (its data folders on the SD card) on top of commons-io's.
 */
public class FileUtils extends org.apache.commons.io.FileUtils {

	/** The app's folder on the SD card. */
	public static final String APP_DIR = "hebeizy";

	public static boolean isSdAvailable() {
		// Only the mounted read-write state counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getAppDataDirectory() {
		// No mount check is made here, and a failed mkdirs is not reported, so the returned folder
		// may not exist.
		File dir = new File(Environment.getExternalStorageDirectory(), APP_DIR);
		if (!dir.exists()) dir.mkdirs();
		return dir;
	}

	/** Data shared by every user. */
	public static File getCommonsDataDirectory() {
		File dir = new File(getAppDataDirectory(), "commons");
		if (!dir.exists()) dir.mkdirs();
		return dir;
	}

	/** Data of one user. @throws IOException when the folder cannot be made */
	public static File getUserDataDirectory(String uid) throws IOException {
		// A uid without text is rejected with IllegalArgumentException before any path is built.
		Assert.hasText(uid);
		File dir = new File(new File(getAppDataDirectory(), "users"), uid);
		// Unlike the other getters, forceMkdir throws IOException when the folder cannot be made
		// or a plain file is in the way.
		forceMkdir(dir);
		return dir;
	}

	/** Bytes of a file, or of all files under a folder; 0 when it is not there. */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) return 0;
		// sizeOfDirectory adds up all the files below the folder.
		if (file.isDirectory()) return sizeOfDirectory(file);
		return file.length();
	}

	/** e.g. 1536 gives "1.50KB". */
	public static String FormetFileSize(long size) {
		// The pattern always prints two decimals. For example, 1536 / 1024 = 1.5 prints as 1.50KB,
		// and 500 prints as 500.00B.
		DecimalFormat df = new DecimalFormat("#.00");
		// Zero and negative sizes skip the formatting.
		if (size <= 0) return "0B";
		if (size < 1024) return df.format((double) size) + "B";
		if (size < 1048576) return df.format((double) size / 1024) + "KB";
		if (size < 1073741824) return df.format((double) size / 1048576) + "MB";
		return df.format((double) size / 1073741824) + "GB";
	}

	/** The name's extension with its dot (".doc"), or "" when it has none. */
	public static String getSuffix(String fileName) {
		if (fileName == null) return "";
		int dot = fileName.lastIndexOf('.');
		// lastIndexOf takes the final dot, so archive.tar.gz gives .gz, and a dot-file such as
		// .nomedia gives its whole name.
		return dot < 0 ? "" : fileName.substring(dot);
	}

	/**
	 * Wipes the app's local data (a lost phone): its folder on the SD card and its databases.
	 */
	public static void clean(Context context) {
		// Removes the whole app folder only when storage is mounted, then every database of the
		// app. Failures are ignored.
		if (isSdAvailable()) deleteQuietly(new File(Environment.getExternalStorageDirectory(), APP_DIR));
		for (String db : context.databaseList()) context.deleteDatabase(db);
	}

	/** Opens the file with an app that views its type. */
	public static void externLaunchFile(Context context, File file) {
		String ext = getSuffix(file.getName());
		// The dot is stripped and the extension is lower-cased for the MIME lookup. A name with no
		// extension, or with only a trailing dot, gets no type.
		String type = ext.length() > 1 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1).toLowerCase()) : null;
		// apk files are forced to the package-archive type.
		if ("apk".equalsIgnoreCase(ext.length() > 1 ? ext.substring(1) : "")) type = "application/vnd.android.package-archive";
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The flag is needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// An unknown type falls back to a wildcard, so any viewer may be offered.
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app can open the file, the error is only logged and the user is told
			// nothing.
			LogUtils.error(e.getMessage(), e);
		}
	}
}

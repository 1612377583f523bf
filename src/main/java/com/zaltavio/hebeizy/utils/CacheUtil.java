/*
 * Every call maps a group name to a folder and a key to a file in it, then writes or reads the
 * object with Java serialization. "forever" goes under getFilesDir, any other group under
 * getCacheDir, in a folder named "cacheutil_" plus the group. Failures are logged and returned as
 * false or null.
 */
package com.zaltavio.hebeizy.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in files: "forever" ones in the app's files, the interfaces' answers in
 * its cache (which the system may clear). {@link #context} is the application's, set when it starts.
 */
public class CacheUtil {
	/**
	 * Must be set before any call, because dir dereferences it.
	 */
	public static Context context;

	private static File dir(String name) {
		File base = "forever".equals(name) ? context.getFilesDir() : context.getCacheDir();
		File dir = new File(base, "cacheutil_" + name);
		// Created on first use, so a missing folder never stops a save.
		if (!dir.exists()) dir.mkdirs();
		return dir;
	}

	private static boolean save(String dir, String key, Object value) {
		File file = new File(dir(dir), key);
		// A null value removes the entry; the result says whether a file was deleted, so it is
		// false when there was none.
		if (value == null) return file.delete();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(value);
			return true;
		} catch (Exception e) {
			MyLogUtils.showLog("CacheUtil", "cannot save " + key + ": " + e);
			// A half-written file is removed, so a later read finds nothing rather than a broken
			// object.
			file.delete();
			return false;
		}
	}

	private static Object read(String dir, String key) {
		File file = new File(dir(dir), key);
		if (!file.exists()) return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// The caller must cast the result to the type it saved.
			return in.readObject();
		} catch (Exception e) {
			MyLogUtils.showLog("CacheUtil", "cannot read " + key + ": " + e);
			// A corrupt file or a changed class reads as absent; the file itself is left in place.
			return null;
		}
	}

	public static boolean saveForeverObject(String key, Object value) {
		return save("forever", key, value);
	}

	/** The object saved under key, or null. */
	public static Object getForeverObject(String key) {
		return read("forever", key);
	}

	public static boolean saveInterfaceObject(String key, Object value) {
		return save("interface", key, value);
	}

	/** The object saved under key, or null. */
	public static Object getInterfaceObject(String key) {
		return read("interface", key);
	}
}

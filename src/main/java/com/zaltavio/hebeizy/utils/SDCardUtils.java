/*
 * Builds paths on external storage; cloud disk files live in one folder, each named by its id and
 * name joined with "_".
 */
package com.zaltavio.hebeizy.utils;

import android.os.Environment;

import java.io.File;

/**
 * Paths on the SD card: its root, and the folder of files downloaded from the cloud disk, each kept as
 * "id_name".
 */
public class SDCardUtils {
	/** The cloud disk's download folder. */
	public static final String CLOUD_DISK_DIR = getSDCardPath() + "hebeizy" + File.separator + "clouddisk";

	public static boolean isSDCardEnable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The SD card's root, ending with a separator. */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static File getCloudDiskFile(String id, String name) {
		// Slashes and backslashes become "_", so a name cannot point into another folder: id "7"
		// with "a/b.txt" gives "7_a_b.txt".
		return new File(CLOUD_DISK_DIR, (id + "_" + name).replace('/', '_').replace('\\', '_'));
	}

	public static boolean cloudFileExist(String id, String name) {
		return getCloudDiskFile(id, name).exists();
	}

	public static boolean deleteFile(String id, String name) {
		// Returns false when the file is missing or cannot be removed.
		return getCloudDiskFile(id, name).delete();
	}
}

/*
 * Maps a logo name to a PNG file in a logos folder of the common data directory; reading, checking
 * and writing all go through that one mapping.
 */
package com.zaltavio.android.smart.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltavio.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The channels' logos, kept on the SD card under the channel's name.
 */
public class LogoUtils {

	public static File getLogoFile(String name) {
		File dir = new File(FileUtils.getCommonsDataDirectory(), "logos");
		// The folder is created on first use, so callers can write straight to the returned file.
		if (!dir.exists()) dir.mkdirs();
		// String.valueOf turns a null name into "null.png"; slashes become underscores so a name
		// never opens a subfolder, e.g. "a/b" gives "a_b.png".
		return new File(dir, String.valueOf(name).replace('/', '_') + ".png");
	}

	public static boolean isLogoExists(String name) {
		return getLogoFile(name).exists();
	}

	/** The saved logo, or null when it cannot be read. */
	public static Bitmap getLogoFromSdcd(String name) {
		return BitmapFactory.decodeFile(getLogoFile(name).getPath());
	}

	public static boolean saveLogoToSdcd(String name, Bitmap bitmap) {
		try (FileOutputStream out = new FileOutputStream(getLogoFile(name))) {
			// PNG is lossless, so the quality 100 is ignored; try-with-resources closes the stream
			// on every path.
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}

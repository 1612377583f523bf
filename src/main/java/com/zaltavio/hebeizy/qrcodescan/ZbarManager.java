/*
 * Loads the native zbar library when the class loads and declares its native frame decode call.
 */
package com.zaltavio.hebeizy.qrcodescan;

/**
 * Wrapper around the native ZBar decoder.
 */
public class ZbarManager {
	static {
		System.loadLibrary("zbar");
	}

	public native String decode(byte[] data, int width, int height,
			boolean isCrop, int x, int y, int cwidth, int cheight);
}

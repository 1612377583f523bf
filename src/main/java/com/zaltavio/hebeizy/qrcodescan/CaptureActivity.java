/*
 * Opens the scanner screen and reads a QR code from a stored picture. scanningImage decodes the
 * file into pixels, turns each pixel into one grey byte and hands the whole grey image to
 * ZbarManager.decode, returning null for an empty answer.
 */
package com.zaltavio.hebeizy.qrcodescan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The QR code scanner opened from chats and moments; it scans and acts on the result as
 * MineScanAty does.
 */
public class CaptureActivity extends MineScanAty {

    /**
     * Starts the screen from the given context with a plain intent and no extras.
     */
    public static void handAction(Context context) {
        Intent intent = new Intent(context, CaptureActivity.class);
        context.startActivity(intent);
    }

    /**
     * The text of the QR code in the picture at path, or null when it holds none. The picture's
     * grey levels go to the zbar decoder.
     */
    public static String scanningImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A file that is missing or is not a picture gives a null bitmap, so there is nothing to
        // scan.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] grey = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Grey level is weighted 299/587/114 per thousand for red, green and blue; a white
            // pixel gives 255000/1000 = 255, stored as byte -1, and black gives 0.
            grey[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        // The region passed covers the whole picture, from (0,0) with full width and height.
        String result = new ZbarManager().decode(grey, width, height, false, 0, 0, width, height);
        return result == null || result.length() == 0 ? null : result;
    }
}

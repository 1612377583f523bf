/*
 * Replacement for the zbar native library behind qrcodescan.ZbarManager.decode, which cannot be had: decodes the
 * grey (Y) plane given, or the part of it the crop names, with ZXing. Answers the code's text, or "" when there
 * is none. Hooked to the native method for every Robolectric run (stubs/brivotia/NativeShadowProvider).
 */
package stubs.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public final class ZbarDecoder {
    private ZbarDecoder() {
    }

    public static String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cwidth, int cheight) {
        PlanarYUVLuminanceSource source = isCrop
                ? new PlanarYUVLuminanceSource(data, width, height, x, y, cwidth, cheight, false)
                : new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }
}

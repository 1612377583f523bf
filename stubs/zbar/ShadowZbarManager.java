/*
 * Skips the class's static initializer; decode goes to ZbarDecoder instead.
 */
package stubs.zbar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** ZbarManager: no libzbar.so to load; its decode done by stubs.zbar.ZbarDecoder. */
@Implements(className = "com.zaltavio.hebeizy.qrcodescan.ZbarManager", isInAndroidSdk = false)
public class ShadowZbarManager {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cwidth, int cheight) {
        return ZbarDecoder.decode(data, width, height, isCrop, x, y, cwidth, cheight);
    }
}

/*
 * Robolectric shadow that answers WebIconDatabase.getInstance with one shared instance whose every
 * method does nothing. Code that opens the favicon database, or requests, retains or releases
 * icons, gets no icons and no listener callbacks.
 */
package cn.com.brivotia.mobile.android.natives;

import android.content.ContentResolver;
import android.webkit.WebIconDatabase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The web view's favicon database (MomentsActivity opens it), which Robolectric's WebView does not provide: an
 * empty one that keeps no icons, like a web view that has none yet.
 */
@Implements(WebIconDatabase.class)
public class ShadowWebIconDatabase {
    /**
     * There is one static instance for the whole run. It keeps no state, so every caller sees the
     * same empty database.
     */
    private static final WebIconDatabase EMPTY = new WebIconDatabase() {
        @Override
        public void open(String path) {
        }

        @Override
        public void close() {
        }

        @Override
        public void removeAllIcons() {
        }

        @Override
        public void requestIconForPageUrl(String url, IconListener listener) {
        }

        @Override
        public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
        }

        @Override
        public void retainIconForPageUrl(String url) {
        }

        @Override
        public void releaseIconForPageUrl(String url) {
        }
    };

    @Implementation
    protected static WebIconDatabase getInstance() {
        return EMPTY;
    }
}

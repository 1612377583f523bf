/*
 * Builds log tags from a class's simple name, e.g. LogUtil gives "xmpp-client_LogUtil".
 */
package com.zaltavio.android.xmpp;

public class LogUtil {
    public static String makeLogTag(Class cls) {
        return "xmpp-client_" + cls.getSimpleName();
    }
}

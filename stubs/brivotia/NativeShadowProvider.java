package stubs.brivotia;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import stubs.zbar.ShadowZbarManager;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * Registers, for every Robolectric run (tests and the start), the replacements of the native libraries the app's
 * classes declare and the vendors' .so files cannot be had for: the security SDK's (stubs/brivotia) and zbar's
 * (stubs/zbar). Those classes are instrumented so that their native methods call the shadows below.
 */
public class NativeShadowProvider implements ShadowProvider {
    private static final String[][] SHADOWS = {
            {"cn.com.brivotia.mobile.android.cert.InfosecCert", ShadowInfosecCert.class.getName()},
            {"cn.com.brivotia.mobile.android.sign.InfosecSign", ShadowInfosecSign.class.getName()},
            {"cn.com.brivotia.mobile.android.otp.InfosecOTP", ShadowInfosecOTP.class.getName()},
            {"cn.com.brivotia.mobile.android.net.InfosecSSL", ShadowInfosecSSL.class.getName()},
            {"com.zaltavio.hebeizy.qrcodescan.ZbarManager", ShadowZbarManager.class.getName()}};

    /**
     * Nothing is reset between tests here, unlike Robolectric's own shadow providers, which clear
     * their shadows' static state in reset.
     */
    @Override
    public void reset(ClassTracker classTracker) {
    }

    @Override
    public String[] getProvidedPackageNames() {
        return Arrays.stream(SHADOWS).map(s -> s[0]).toArray(String[]::new);
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Arrays.stream(SHADOWS).map(s -> (Map.Entry<String, String>) new AbstractMap.SimpleEntry<>(s[0], s[1]))
                .toList();
    }
}

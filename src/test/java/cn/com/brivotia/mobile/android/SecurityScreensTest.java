/*
 * Drives the app's screens rather than the SDK directly. A scanned QR text reaches MomentsActivity
 * as intent extras, and each step is judged by the toast it shows and by what SecurityRoutes
 * recorded. The CA info and login tests register first, because they need the certificate that
 * registration downloads.
 */
package cn.com.brivotia.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import cn.com.brivotia.mobile.android.cert.InfosecCert;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.main.CAInfoActivity;
import com.zaltavio.hebeizy.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.security.SecurityRoutes;

/** The screens on the security SDK: registration and QR-code login from a scan (MomentsActivity), CA info. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScreensTest {
    private Context app;

    @Before
    public void setUp() {
        app = Sdk.init();
    }

    private static void toast(String text) {
        // Polls for up to 30 s, running the main looper every 20 ms, until the latest toast equals
        // the text; a different or missing toast then fails the assert.
        long end = System.currentTimeMillis() + 30000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void scanned(String qr) {
        // FROM_QRSCANE marks the intent as coming from a scan, and ARGUS carries the scanned text.
        Intent intent = new Intent().putExtra(MomentsActivity.ARGUS, qr).putExtra(MomentsActivity.FROM, MomentsActivity.FROM_QRSCANE)
                .putExtra("work", "yes");
        Robolectric.buildActivity(MomentsActivity.class, intent).setup();
    }

    /** The user registers by scanning the OA's code: signed up, certificate downloaded, kept as the CA name. */
    private void register(String user) {
        // Logs the agent in as the user first, since the scanned registration code must belong to
        // that same user.
        ContextLogonManager.get(app).caLogonAgent(user);
        // Sets MainActivity.mainActivity to a created but not started activity before the scan.
        MainActivity.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        // A registration QR holds the user name and the registration code, separated by a comma.
        scanned(user + "," + SecurityRoutes.register(user));
        toast("注册成功！");
        assertEquals(user, PreferenceManager.getDefaultSharedPreferences(app).getString("caname", ""));
    }

    @Test
    public void scanningTheRegistrationCodeDownloadsTheCertificateThatCaInfoShows() {
        register("songtao");
        assertTrue(new InfosecCert().checkCertExist("songtao"));
        CAInfoActivity info = Robolectric.buildActivity(CAInfoActivity.class).setup().get();
        // The CA info screen shows the subject, version V3, the serial as upper-case hex and
        // status 3.
        assertEquals("CN=songtao@" + Sdk.IMEI, ((TextView) info.findViewById(R.id.tv_zhengshuDN)).getText().toString());
        assertEquals("V3", ((TextView) info.findViewById(R.id.tv_banben)).getText().toString());
        assertEquals(SecurityRoutes.certs.get("songtao").cert.getSerialNumber().toString(16).toUpperCase(),
                ((TextView) info.findViewById(R.id.tv_zhengshuSN)).getText().toString());
        assertEquals("3", ((TextView) info.findViewById(R.id.tv_zhuangtai)).getText().toString());
    }

    @Test
    public void anotherUsersRegistrationCodeIsRefused() {
        ContextLogonManager.get(app).caLogonAgent("songtao");
        // The logged-on user differs from the user in the code, so registration is refused.
        scanned("lihua," + SecurityRoutes.register("lihua"));
        toast("请扫描自己的注册二维码");
    }

    @Test
    public void scanningALoginCodeLogsTheDesktopInWithTheCertificate() {
        register("yuqing");
        String qr = SecurityRoutes.newQrCode("hbzy");
        scanned(qr);
        toast("扫码登录成功");
        // The login QR's fields are separated by "|", and the second field is the key under which
        // the server records who logged in.
        assertEquals("yuqing", SecurityRoutes.qrLogins.get(qr.split("\\|")[1]).username);

        // A code the server never offered ends in the failure toast.
        scanned("hbzy|not-offered|1");
        toast("扫码登录失败，请联系管理员");
    }
}

/*
 * Covers the public-cloud grid and the sign-in screen. setUp stores one office Wi-Fi with its
 * place name on the server and logs in. signInScreen sets the phone's Wi-Fi through OfficeNetwork,
 * builds SigninActivity and calls checkConnType; signIn then presses the button and confirms the
 * two-a-day dialog. The tests check what the server stored: the place and remark at the office
 * Wi-Fi, an abnormal place elsewhere after an extra question, and a third sign-in on one day
 * refused.
 */
package com.zaltavio.hebeizy.publiccloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ContactUi;
import com.zaltavio.hebeizy.contact.Directory;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.StandIns;
import stubs.server.attendance.AttendanceRoutes;

/** Jobs 1 and 2: the public cloud's services, and signing in at the office Wi-Fi or elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        AttendanceRoutes.clear();
        AttendanceRoutes.addWifi("\"office\"", "河北中烟大厦");
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
    }

    @Test
    public void publicCloudListsItsServicesAndOpensSignIn() {
        PublicCloudActivity cloud = Robolectric.buildActivity(PublicCloudActivity.class).setup().get();
        GridView grid = cloud.findViewById(R.id.gv_container);
        // The grid holds two services: index 0 opens mail, index 1 opens sign-in.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("邮件", ContactUi.texts(grid.getAdapter().getView(0, null, grid)));
        assertEquals("打卡", ContactUi.texts(grid.getAdapter().getView(1, null, grid)));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        ContactUi.next(cloud, SigninActivity.class);

        // mail asks for the mailbox password first, and refuses an empty one
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入邮箱密码", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cloud).getNextStartedActivity());
    }

    private static SigninActivity signInScreen(String ssid) {
        // The network is set before the activity is built, and checkConnType is called again
        // afterwards so the screen reads the network just set.
        OfficeNetwork.onWifi(ssid);
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        signin.checkConnType();
        return signin;
    }

    private static void signIn(SigninActivity signin) {
        signin.findViewById(R.id.btn_sigin).performClick();
        // Every sign-in first asks for confirmation; only confirming sends it.
        assertEquals("确定打卡吗(一天只能打卡两次)？", OfficeNetwork.dialogText());
        OfficeNetwork.confirm();
    }

    @Test
    public void atTheOfficeWifiTheSignInIsStoredWithItsPlace() {
        SigninActivity signin = signInScreen("office");
        TextView place = signin.findViewById(R.id.tv_location);
        Directory.waitFor(() -> "河北中烟大厦".equals(place.getText().toString()));
        ((TextView) signin.findViewById(R.id.et_remark)).setText("早班");
        // The toast count is taken first, so toastsSince sees only toasts from this sign-in.
        int mark = FrameworkTestSupport.toasts();
        signIn(signin);
        Directory.waitFor(() -> AttendanceRoutes.checks().size() == 1);
        AttendanceRoutes.Check check = AttendanceRoutes.checks().get(0);
        assertEquals(Directory.ME, check.userName);
        assertEquals("河北中烟大厦", check.address);
        assertEquals("早班", check.remark);
        Directory.waitFor(() -> FrameworkTestSupport.toastsSince(mark).contains("打卡成功！"));
    }

    @Test
    public void elsewhereTheUserIsAskedAndTheSignInMarkedAbnormal() {
        SigninActivity signin = signInScreen("cafe");
        signIn(signin);
        // An unknown network brings a second question, and confirming it stores the sign-in with
        // the address 异常.
        assertEquals("当前连接网络不在后台数据库，继续打卡？", OfficeNetwork.dialogText());
        OfficeNetwork.confirm();
        Directory.waitFor(() -> AttendanceRoutes.checks().size() == 1);
        assertEquals("异常", AttendanceRoutes.checks().get(0).address);
    }

    @Test
    public void aThirdSignInADayIsRefused() {
        SigninActivity signin = signInScreen("office");
        Directory.waitFor(() -> "河北中烟大厦".equals(((TextView) signin.findViewById(R.id.tv_location)).getText().toString()));
        for (int i = 1; i <= 2; i++) {
            int mark = FrameworkTestSupport.toasts();
            signIn(signin);
            final int n = i;
            // the screen's answer too: a 「打卡成功！」 still on its way would come after the third sign-in's answer
            Directory.waitFor(() -> AttendanceRoutes.checks().size() == n && FrameworkTestSupport.toastsSince(mark).contains("打卡成功！"));
        }
        int mark = FrameworkTestSupport.toasts();
        signIn(signin);
        // The third sign-in is answered with 今天已打卡两次, and the server still holds only the first
        // two.
        Directory.waitFor(() -> FrameworkTestSupport.toastsSince(mark).contains("今天已打卡两次"));
        List<AttendanceRoutes.Check> checks = AttendanceRoutes.checks();
        assertTrue(checks.toString(), checks.size() == 2);
    }
}

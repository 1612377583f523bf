/*
 * Checks YingyongAty and ApplySureAty against the systems that WorkRoutes grants to the logged-in
 * user. Each test logs a user in with WorkUi.logIn and grants systems with their functions. It
 * then builds the screens with Robolectric and reads row visibility, toasts, started intents and
 * recycler rows. The last test overwrites the user's power with an empty JSON object to cover a
 * user who has no systems at all.
 */
package com.zaltavio.hebeizy.work;

import static com.zaltavio.hebeizy.work.WorkUi.func;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.RedactAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.work.WorkRoutes;

/** The app centre and the app request screen (the systems the work tab's user/power answer gave the user). */
@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {

    @Test
    public void theUsersSystemsAndAppsAreShownAndTheMarketingCentreOpens() {
        // Logs in before granting, since the grants are keyed by the same account.
        WorkUi.logIn("fangyu");
        WorkRoutes.grant("fangyu", "YXZX", "营销中心", func("YXFX", "营销分析", "02", null));
        WorkRoutes.grant("fangyu", "OA", "OA系统", func("OA01", "公文", "01", "http://oa.example/doc"));
        // Waits until the work grid shows three tiles, the scan tile plus YXZX and OA, so the
        // granted systems have reached the client before the centre is built.
        WorkUi.workTab(3);
        YingyongAty centre = Robolectric.buildActivity(YingyongAty.class).setup().get();
        assertEquals("应用中心", ((TextView) centre.findViewById(R.id.page_title)).getText().toString());
        // The rows of granted systems are visible, while the datedown row, whose system was not
        // granted here, stays gone.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.aty_pubc_rl_yxsys).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.aty_pubc_rl_oasys).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.aty_pubc_rl_datedown).getVisibility());

        // The OA row only toasts its system name, while the marketing row starts BuycenterAty.
        centre.findViewById(R.id.aty_pubc_rl_oasys).performClick();
        assertEquals("OA系统", ShadowToast.getTextOfLatestToast());
        centre.findViewById(R.id.aty_pubc_rl_yxsys).performClick();
        assertEquals(BuycenterAty.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        ApplySureAty apply = Robolectric.buildActivity(ApplySureAty.class).setup().get();
        // The request screen lists the functions of every granted system, in the order they were
        // granted.
        assertEquals(Arrays.asList("营销分析", "公文"), WorkUi.rows((RecyclerView) apply.findViewById(R.id.atyappsu_rlv_wdz)));
    }

    @Test
    public void theAppRequestAndAppEditScreensOpen() {
        WorkUi.logIn("fangyu");
        ApplySureAty screen = Robolectric.buildActivity(ApplySureAty.class).setup().get();
        assertEquals("应用定制", ((TextView) screen.findViewById(R.id.page_title)).getText().toString());
        // A freshly logged-in user has no rows in the ydz list.
        assertEquals(0, WorkUi.rows((RecyclerView) screen.findViewById(R.id.atyappsu_rlv_ydz)).size());
        screen.findViewById(R.id.page_back).performClick();
        assertEquals(true, screen.isFinishing());

        RedactAppActivity edit = Robolectric.buildActivity(RedactAppActivity.class).setup().get();
        assertEquals("应用定制", ((TextView) edit.findViewById(R.id.page_title)).getText().toString());
        edit.findViewById(R.id.page_back).performClick();
        assertEquals(true, edit.isFinishing());
    }

    @Test
    public void aUserWithNoSystemsSeesNoAppsInsteadOfACrash() {
        WorkUi.logIn("fangyu");
        // Replacing the stored power with "{}" leaves the user with no systems. Both screens must
        // still build, with the OA row gone and the wdz list empty.
        ContextLogonManager.get(RuntimeEnvironment.getApplication()).setPower("{}");
        YingyongAty centre = Robolectric.buildActivity(YingyongAty.class).setup().get();
        assertEquals(View.GONE, centre.findViewById(R.id.aty_pubc_rl_oasys).getVisibility());
        ApplySureAty apply = Robolectric.buildActivity(ApplySureAty.class).setup().get();
        assertEquals(0, WorkUi.rows((RecyclerView) apply.findViewById(R.id.atyappsu_rlv_wdz)).size());
    }
}

/*
 * Tests how the main sales screen handles failures, reusing the same launch path as the other
 * sales tests. When the server replies with an error, the screen finishes, errorActivity starts
 * and the server's message is toasted. With no active network, a re-login dialog appears; its
 * positive button finishes the screen and starts the login screen.
 */
package com.zalvalio.mobile.hbzylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalvalio.mobile.hbzylibrary.domain.JumpToSaleMainUtils;
import com.zalvalio.mobile.hbzylibrary.pre.LoginActivity;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;
import com.zalvalio.mobile.hbzylibrary.webview.errorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.analysis.AnalysisRoutes;

/** Job 6: a failed load opens the error page; a lost session asks to log in again. */
@RunWith(RobolectricTestRunner.class)
public class SaleErrorTest {

    @Before
    public void setUp() {
        SaleTestSupport.reset();
    }

    /**
     * Starts the main screen the way the work screen does: a plain Activity calls jumpToSaleMain,
     * and the intent it started is replayed.
     */
    private SaleAnaylse_Main openMain() {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        return SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
    }

    @Test
    public void serverFailureOpensTheErrorPage() throws Exception {
        // The stub answers the sales query with an error that carries this message.
        AnalysisRoutes.failSales("数据库连接失败");
        SaleAnaylse_Main main = openMain();

        SaleTestSupport.await(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(errorActivity.class.getName(), next.getComponent().getClassName());
        // The error text reaches the toast unchanged.
        assertEquals("数据库连接失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostNetworkAsksToLogInAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how ConnectivityManager reports that no connection is
        // available.
        shadowOf(cm).setActiveNetworkInfo(null);
        SaleAnaylse_Main main = openMain();

        // ProgressDialog is an AlertDialog too, so the loading dialog is skipped.
        SaleTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the button click run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // The login start is read from the application shadow, which records activity starts made
        // from any context.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}

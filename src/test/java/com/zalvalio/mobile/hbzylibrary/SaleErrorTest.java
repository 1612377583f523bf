/*
 * Robolectric tests for the failure paths of the sales analysis main screen. Each test resets
 * state with SaleTestSupport.reset. It then opens the main screen the way a host app would: a
 * plain activity calls JumpToSaleMainUtils.jumpToSaleMain, and SaleTestSupport.start builds the
 * screen from the intent that call started. The tests check three outcomes. A server error closes
 * the screen and opens errorActivity with the server's text as a toast. A reply row with only a
 * code and a name closes the loading dialog and opens errorActivity. With no active network, a
 * dialog asks the user to log in again and leads to LoginActivity.
 */
package com.zalvalio.mobile.hbzylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.widget.ListView;

import com.mobile.sales.soap.client.SoapResult;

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
import org.robolectric.shadows.ShadowDialog;

import stubs.server.analysis.AnalysisRoutes;

/** Job 6: a failed load opens the error page; a lost session asks to log in again. */
@RunWith(RobolectricTestRunner.class)
public class SaleErrorTest {

    @Before
    public void setUp() {
        SaleTestSupport.reset();
    }

    /**
     * The plain activity only captures the launch intent, which is then replayed into
     * SaleTestSupport.start to build the sales main screen.
     */
    private SaleAnaylse_Main openMain() {
        Activity work = Robolectric.buildActivity(Activity.class).setup().get();
        JumpToSaleMainUtils.jumpToSaleMain(work);
        return SaleTestSupport.start(SaleAnaylse_Main.class, shadowOf(work).getNextStartedActivity()).get();
    }

    @Test
    public void serverFailureOpensTheErrorPage() throws Exception {
        // The failure text set here is expected to come back unchanged as the toast.
        AnalysisRoutes.failSales("数据库连接失败");
        SaleAnaylse_Main main = openMain();

        // The load runs after the screen is built, so the test waits until the screen starts
        // finishing before reading the next intent.
        SaleTestSupport.await(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(errorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("数据库连接失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A sales reply with a row missing its figures closes the loading dialog and opens the error page, not an empty list. */
    @Test
    public void unreadableSalesRowOpensTheErrorPage() throws Exception {
        SaleAnaylse_Main main = openMain();
        // Waits for the normal first load so that the reply injected next is the only one still to
        // be handled.
        SaleTestSupport.await(() -> ((ListView) main.findViewById(R.id.listView_sale)).getAdapter() != null);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The latest dialog is shown again so the test can check that handling the bad reply
        // dismisses it.
        loading.show();
        // The private handler is reached by reflection. Message 102 carries a sales reply whose
        // only row has a code and a name but no figures, and it is queued on the main looper.
        java.lang.reflect.Field field = SaleAnaylse_Main.class.getDeclaredField("callbackHandler");
        field.setAccessible(true);
        ((Handler) field.get(main)).obtainMessage(102, new SoapResult("busGetSaleAnaylse",
                "<root><row><c>130000</c><n>河北省</n></row></root>", main)).sendToTarget();
        // Runs the queued message so its effects can be asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        assertTrue(main.isFinishing());
        assertEquals(errorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lostNetworkAsksToLogInAgain() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric reports that there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        SaleAnaylse_Main main = openMain();

        // ProgressDialog is itself an AlertDialog, so the loading dialog is skipped until a
        // different alert is the latest one.
        SaleTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // The login screen is looked for among activities started through the application, not
        // through the main screen.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}

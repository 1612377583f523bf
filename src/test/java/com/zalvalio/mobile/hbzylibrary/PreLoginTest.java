/*
 * Runs the login screen against the stubbed analysis server. The device id is seeded in
 * preferences; the screen sends a bind call first and a login call second. Three cases are
 * checked: a bound device with a known user, whose settings are kept and which opens the sales
 * list; a bound device with no matching user, which gets the server's message; and an unbound
 * device, which stops after the bind call.
 */
package com.zalvalio.mobile.hbzylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.mobile.sales.soap.client.AppConfig2;
import com.zalvalio.mobile.hbzylibrary.pre.LoginActivity;
import com.zalvalio.mobile.hbzylibrary.saleanalysis.SaleAnaylse_Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.analysis.AnalysisRoutes;

/** Job 1: the device is bound, the user logged in, the returned settings kept. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginTest {

    @Before
    public void setUp() {
        // The support state is reset first so recorded calls and stub data from other tests do not
        // leak in.
        SaleTestSupport.reset();
        // The seeded id equals the one each test passes to addDevice, so the bind call can match.
        // commit writes it synchronously, before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("zlhn", 0).edit()
                .putString("userId", "860000000000001").putString("channelId", "860000000000001").commit();
    }

    @Test
    public void boundDeviceLogsInAndOpensTheSalesList() {
        AnalysisRoutes.addDevice("860000000000001");
        AnalysisRoutes.addUser("test", "PASSWORD_PLACEHOLDER", "P0042", "张明");
        LoginActivity login = SaleTestSupport.start(LoginActivity.class, new Intent()).get();

        // The screen finishes itself only after a successful login; await polls until then.
        SaleTestSupport.await(login::isFinishing);
        // The returned settings end up in three places: personid in the zlreturn preferences,
        // personName in AppConfig2.settingMap, and loginCode in the zlperson preferences.
        assertEquals("P0042", login.getSharedPreferences("zlreturn", Context.MODE_PRIVATE).getString("personid", null));
        assertEquals("张明", AppConfig2.settingMap.get("personName"));
        assertEquals("test", login.getSharedPreferences("zlperson", 0).getString("loginCode", null));
        // Calls are recorded in order: the bind request comes before the login request.
        assertEquals("userBind", AnalysisRoutes.calls.get(0).get("method"));
        assertEquals("mobileUserLogin", AnalysisRoutes.calls.get(1).get("method"));
        assertEquals(SaleAnaylse_Main.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServersMessage() {
        // The device is known but no user was added, so the bind succeeds and the login is
        // refused; the message is toasted and no screen is started.
        AnalysisRoutes.addDevice("860000000000001");
        LoginActivity login = SaleTestSupport.start(LoginActivity.class, new Intent()).get();

        SaleTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownDeviceIsToldWhy() {
        // No device is added, so the bind itself fails.
        SaleTestSupport.start(LoginActivity.class, new Intent());

        // ProgressDialog extends AlertDialog, so the loading dialog has to be excluded to reach
        // the message dialog.
        SaleTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该设备未绑定，请联系管理员", shadowOf(dialog).getMessage().toString());
        // Exactly one recorded call shows the login request is never sent after a failed bind.
        assertEquals(1, AnalysisRoutes.calls.size());
    }
}

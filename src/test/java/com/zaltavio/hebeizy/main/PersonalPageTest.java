/*
 * Covers the personal tab of the main screen with a logged user and seeded contacts. It checks the
 * name and company shown, the screens the menu and buttons open, editing personal info on the
 * server and in the local contacts, and logging out. It also checks the other-apps list with its
 * download and installed states, and the maintain page's storage listing and clearing. The helpers
 * open the tab, read the next started activity, offer an app both on the routes and in
 * T_CLIENTAPP, and find list rows by title. Menu positions are fixed: 2 opens settings, 3 the
 * maintain page, 4 the other-apps dialog.
 */
package com.zaltavio.hebeizy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.DateUtils;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.app.About;
import com.zaltavio.hebeizy.app.AppSetting;
import com.zaltavio.hebeizy.app.ChangePersonalInfo;
import com.zaltavio.hebeizy.app.MaintainPage;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.login.LoginActivity;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.mqtt.MyMqttService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.StandIns;
import stubs.server.shell.ShellRoutes;

/** The personal page: who the user is, the screens it opens, changing the personal info, logging out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void logged() throws Exception {
        Shell.newProcess();
        Shell.seedUser();
        Shell.seedContacts();
        Shell.logon(RuntimeEnvironment.getApplication());
    }

    private static MainActivity personalPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The idle lets the tab switch run before callers look for the personal views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String next(Activity from) {
        // Each call consumes one started intent, so successive calls read the activities in the
        // order they were started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void itShowsTheUsersNameAndCompanyAndOpensSettingsAboutAndCaInfo() {
        MainActivity main = personalPage();
        // Both the name and the company match what seedUser and seedContacts stored for the logged
        // user.
        assertEquals("张三", ((TextView) main.findViewById(R.id.personal_name)).getText().toString());
        assertEquals("河北中烟", ((TextView) main.findViewById(R.id.personal_company)).getText().toString());
        ListView menu = (ListView) main.findViewById(R.id.personal_menu);
        // performItemClick with a null view clicks by position only. Position 2 opens the settings
        // screen.
        menu.performItemClick(null, 2, 2);
        assertEquals(AppSetting.class.getName(), next(main));
        main.findViewById(R.id.personal_about).performClick();
        assertEquals(About.class.getName(), next(main));
        main.findViewById(R.id.personal_ca).performClick();
        assertEquals(CAInfoActivity.class.getName(), next(main));
        main.findViewById(R.id.personal_info).performClick();
        assertEquals(ChangePersonalInfo.class.getName(), next(main));
    }

    @Test
    public void thePersonalInfoIsChangedOnTheServerAndInTheContacts() {
        ChangePersonalInfo info = Robolectric.buildActivity(ChangePersonalInfo.class).setup().get();
        // The form starts with the mobile number that seedUser stored on the routes.
        assertEquals("13800000001", ((EditText) info.findViewById(R.id.info_mobile)).getText().toString());
        ((EditText) info.findViewById(R.id.info_mobile)).setText("13911112222");
        ((EditText) info.findViewById(R.id.info_email)).setText("zhangsan@corp.example");
        info.findViewById(R.id.info_save).performClick();
        // The screen finishes only after the save has gone through, so the test waits for that
        // before reading the server record.
        Shell.waitFor(info::isFinishing);
        assertEquals("13911112222", ShellRoutes.USERS.get(Shell.UID).mobile);
        assertEquals("zhangsan@corp.example", ShellRoutes.USERS.get(Shell.UID).email);
        // The local contact row found by username holds the new mobile as well, not just the
        // server record.
        B_EMPLOYEE me = LitePalManager.getInstance().queryUserWithUsername(Shell.UID);
        assertEquals("13911112222", me.MOBILE);
    }

    @Test
    public void anEmptyMobileIsRefused() {
        ChangePersonalInfo info = Robolectric.buildActivity(ChangePersonalInfo.class).setup().get();
        ((EditText) info.findViewById(R.id.info_mobile)).setText("");
        info.findViewById(R.id.info_save).performClick();
        // The message appears beside the field, the screen stays open, and the server keeps the
        // old number.
        assertEquals("手机号不能为空", ((TextView) info.findViewById(R.id.info_mobile_msg)).getText().toString());
        assertFalse(info.isFinishing());
        assertEquals("13800000001", ShellRoutes.USERS.get(Shell.UID).mobile);
    }

    @Test
    public void logoutEndsTheSessionStopsTheServicesAndShowsTheLogin() {
        MainActivity main = personalPage();
        main.findViewById(R.id.personal_logout).performClick();
        assertFalse(ContextLogonManager.get(main).isUserLogged());
        // At least one broadcast with PersonalInfoFragment.LOGOUT_ACTION must have been sent
        // through the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> PersonalInfoFragment.LOGOUT_ACTION.equals(i.getAction())));
        List<String> stopped = new ArrayList<>();
        // Drains every stopped service, so IMService and MyMqttService are found whatever the
        // order they were stopped in.
        for (Intent s; (s = shadowOf(main).getNextStoppedService()) != null; ) {
            stopped.add(s.getComponent().getClassName());
        }
        assertTrue(stopped.toString(), stopped.contains(IMService.class.getName()) && stopped.contains(MyMqttService.class.getName()));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen must be started with FLAG_ACTIVITY_CLEAR_TASK among its flags, which is
        // checked by masking.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void theAppsListTheOtherAppsTheServerOffersAndDownloadsOne() {
        // Offers code "HNZYDC" with size "12M". Its download URL is built from the code, and the
        // size label below reads that size.
        offerApp("HNZYDC", "a1", "com.tobacco.hnzydc", "数据中心", "12M");

        MainActivity main = personalPage();
        ListView apps = otherApps(main);
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("数据中心", ((TextView) row.findViewById(R.id.applist_name)).getText().toString());
        assertEquals("大小:12M", ((TextView) row.findViewById(R.id.applist_size)).getText().toString());
        apps.performItemClick(row, 0, 0);
        // External storage is not mounted at first, so the first click only shows the first toast
        // checked. Mounting storage lets the second click start the download.
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        apps.performItemClick(row, 0, 0);
        assertEquals("下载任务启动中...", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The page keeps the download id in the "downloadcomplete" preferences. The request under
        // that id must carry the URL that offerApp gave the routes.
        long id = main.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        assertEquals("http://portal.example:8090/hbmiddleware/upload/HNZYDC_setup.apk",
                shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        // The row is built again after the click. It now shows the downloading label, and position
        // 0 is disabled so it cannot be clicked twice.
        row = apps.getAdapter().getView(0, null, apps);
        assertEquals("下载中", ((TextView) row.findViewById(R.id.applist_btnDownload)).getText().toString());
        assertFalse(apps.getAdapter().isEnabled(0));
    }

    @Test
    public void anOfferedAppThatIsInstalledShowsAsInstalled() {
        offerApp("OAKQ", "a2", "com.example.kaoqin", "考勤", "3M");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.kaoqin";
        // Registers the offered package as installed, so its row shows the installed label instead
        // of a download button.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

        ListView apps = otherApps(personalPage());
        View row = apps.getAdapter().getView(0, null, apps);
        assertEquals("考勤", ((TextView) row.findViewById(R.id.applist_name)).getText().toString());
        assertEquals("已安装", ((TextView) row.findViewById(R.id.applist_btnDownload)).getText().toString());
    }

    @Test
    public void theMaintainPageListsTheAppsTheMainScreenLoadedAndClearsOldNews() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 2048-byte file under the news directory for "n-old", the TID of the T_NEWS row
        // inserted below.
        File old = new File(FileUtils.getCommonsDataDirectory(), "news/n-old/a.pdf");
        FileUtils.writeByteArrayToFile(old, new byte[2048]);
        ContentValues news = new ContentValues();
        news.put("TID", "n-old");
        news.put("TITL", "旧新闻");
        // CRTM is set 40 days back (40 × 24 × 3600 × 1000 ms), so the page counts this news file
        // as removable.
        news.put("CRTM", DateUtils.toDateTime(new Date(System.currentTimeMillis() - 40L * 24 * 3600 * 1000)));
        AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("T_NEWS", null, news);

        MainActivity main = personalPage();
        ((ListView) main.findViewById(R.id.personal_menu)).performItemClick(null, 3, 3);
        MaintainPage page = Shell.next(main, MaintainPage.class);
        ListView list = (ListView) page.findViewById(R.id.appinstall_list);
        // 2048 bytes read as 2.00KB, and all of it is removable, hence "2.00KB(2.00KB)". Mail and
        // OA have nothing stored.
        Shell.waitFor(() -> "2.00KB(2.00KB)".equals(space(list, "新闻")));
        assertEquals("0B(0B)", space(list, "邮件"));
        assertEquals("0B(0B)", space(list, "OA办公"));
        row(list, "新闻").findViewById(R.id.clean).performClick();
        // Clean asks for dialog id 2, and the test builds that dialog by hand below.
        assertEquals(Integer.valueOf(2), shadowOf(page).getLastShownDialogId());
        // Robolectric's showDialog asks onCreateDialog(id) only; the page makes it in onCreateDialog(id, args), as Android asks
        AlertDialog confirm = ReflectionHelpers.callInstanceMethod(page, "onCreateDialog",
                ClassParameter.from(int.class, 2), ClassParameter.from(Bundle.class, null));
        confirm.show();
        // Confirming removes the old news: the listing drops to "0B(0B)" and the file is deleted.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shell.waitFor(() -> "0B(0B)".equals(space(list, "新闻")));
        assertFalse(old.exists());
    }

    /** Offers an Android app on the stand-in and lists it among the user's client apps. */
    private static void offerApp(String code, String id, String packageName, String name, String size) {
        // The route entry records the package, display name, download URL, file name, size and
        // version for the code.
        ShellRoutes.addOtherApp(code, id, packageName, name,
                "http://portal.example:8090/hbmiddleware/upload/" + code + "_setup.apk", code + "_setup.1.0(r1).apk", size, "1.0");
        // The T_CLIENTAPP row carries the same code as the route entry, with type ANDROIDAPP and
        // both HASPMS and ENABLED set to 1.
        ContentValues clientApp = new ContentValues();
        clientApp.put("CODE", code);
        clientApp.put("NAME", name);
        clientApp.put("APPTYPE", "ANDROIDAPP");
        clientApp.put("HASPMS", 1);
        clientApp.put("ENABLED", 1);
        AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("T_CLIENTAPP", null, clientApp);
    }

    /** Opens the other-apps dialog from the personal page's menu and returns its list. */
    private static ListView otherApps(MainActivity main) {
        ((ListView) main.findViewById(R.id.personal_menu)).performItemClick(null, 4, 4);
        // The dialog appears only after menu position 4 has been handled, so the test waits for it
        // to exist.
        Shell.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The list sits somewhere inside the dialog's window, so a depth-first search of the decor
        // view finds it.
        return listIn(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    private static View row(ListView list, String title) {
        // Scans every position, building a fresh row each time and comparing its app_title text.
        // Returns null when no row has the title.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (title.contentEquals(((TextView) v.findViewById(R.id.app_title)).getText())) return v;
        }
        return null;
    }

    /** The row's "space(removable)", or null when the maintain page does not list the app. */
    private static String space(ListView list, String title) {
        View row = row(list, title);
        // A null from row is passed on, and the callers compare the literal with equals, so a
        // missing row just keeps waitFor looping.
        return row == null ? null : ((TextView) row.findViewById(R.id.app_space)).getText().toString();
    }

    private static ListView listIn(View view) {
        // Returns the first ListView met depth-first, checking the view itself before its
        // children, and null when the tree has none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Robolectric tests of the settings, about, help and maintenance screens, each run in a new
 * process with the shell user seeded and logged on. Switches set on one AppSetting instance must
 * be seen by a new one; the shortcut action opens AppSetting; About and AboutOurActivity show the
 * version, and the latter reacts once WorkRoutes offers a newer one. The maintenance tests put
 * files in the IM folder or register ECM apps whose ClearSpaceHandle blocks in getSize until a
 * latch opens, so the page's size scan can be observed both before and after it counts.
 */
package com.zaltavio.hebeizy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;
import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.main.AboutOurActivity;
import com.zaltavio.hebeizy.view.MainShortCut;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import stubs.StandIns;
import stubs.server.work.WorkRoutes;

/** Settings, about, help and the maintenance page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void logged() throws Exception {
        Shell.newProcess();
        Shell.seedUser();
        Shell.logon(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSwitchesAreSavedAndReadBack() {
        AppSetting setting = Robolectric.buildActivity(AppSetting.class).setup().get();
        ((Switch) setting.findViewById(R.id.switch_zhengdong)).setChecked(true);
        ((Switch) setting.findViewById(R.id.switch_qsy)).setChecked(true);
        // The first screen is finished before a second one reads the switches, so what it shows
        // comes from storage rather than from the first instance.
        setting.finish();
        AppSetting again = Robolectric.buildActivity(AppSetting.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.switch_zhengdong)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.switch_qsy)).isChecked());
        // The switch left untouched stays off, so the two checks above are not just every switch
        // reading on.
        assertFalse(((Switch) again.findViewById(R.id.switch_sy)).isChecked());
    }

    @Test
    public void theShortcutSettingsOpenOnTheSettingsScreen() {
        // With checkActivities on, starting an activity missing from the manifest fails, so the
        // shortcut's target must resolve.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MainShortCut.handleAction(from);
        assertEquals(AppSetting.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndAboutUsOffersTheServersNewerVersion() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("当前版本：1.0(r1)", ((TextView) about.findViewById(R.id.versionName)).getText().toString());

        JSONObject version = new JSONObject();
        version.put("versionNo", "V2.0");
        version.put("url", "http://portal.example:8090/hbmiddleware/upload/app.apk");
        version.put("hardUpdate", 0);
        // appVersion is a static field of the route; the finally block resets it so later tests
        // get no newer version.
        WorkRoutes.appVersion = version;
        try {
            AboutOurActivity us = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
            assertEquals("当前版本:V1.0", ((TextView) us.findViewById(R.id.tv_version)).getText().toString());
            // atyat_tv_fx becomes visible only after the version fetch answers, so the test waits
            // instead of asserting at once.
            Shell.waitFor(() -> us.findViewById(R.id.atyat_tv_fx).getVisibility() == View.VISIBLE);
        } finally {
            WorkRoutes.appVersion = null;
        }
    }

    @Test
    public void theHelpPageClosesOnATouch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpPage.class);
        HelpPage help = Robolectric.buildActivity(HelpPage.class, intent).setup().get();
        help.findViewById(R.id.rootView).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void theMaintenancePageClearsTheImFilesItLists() throws Exception {
        File dir = new File(IMConstants.ALB_IMFILE_PATH);
        dir.mkdirs();
        // the folder is the same for all tests of the JVM (IMConstants keeps its path): only this file in it
        for (File left : dir.listFiles()) FileUtils.forceDelete(left);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "report.doc"))) {
            // 2048 zero bytes shows as 2.00KB for both the used and the removable size.
            out.write(new byte[2048]);
        }
        MaintainPage page = Robolectric.buildActivity(MaintainPage.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.appinstall_list);
        View row = null;
        // Each row is built with no view to reuse, and the one whose title matches the IM files
        // label is kept.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if ("即时通讯文件".equals(((TextView) v.findViewById(R.id.app_title)).getText().toString())) row = v;
        }
        assertTrue("the IM files are listed", row != null);
        assertEquals("2.00KB(2.00KB)", ((TextView) row.findViewById(R.id.app_space)).getText().toString());
        row.findViewById(R.id.clean).performClick();
        Shell.waitFor(() -> "即时通讯文件删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(dir, "report.doc").exists());
    }

    @Test
    public void theMaintenancePageShowsTheEcmSizesAsTheScanCountsThem() {
        CountDownLatch counted = new CountDownLatch(1);
        ecmApp("ECM-GW", "公文管理", 4096, counted);
        MaintainPage page = Robolectric.buildActivity(MaintainPage.class).setup().get();
        ListView ecm = (ListView) page.findViewById(R.id.ecmApp_list);
        // The handle is still blocked in getSize, so the row shows zero for both sizes.
        assertEquals("0B(0B)", shown(ecm, 0));
        counted.countDown();
        // Once the latch opens, 4096 bytes shows as 4.00KB and getDeleteSize's half as 2.00KB.
        Shell.waitFor(() -> "4.00KB(2.00KB)".equals(shown(ecm, 0)));
    }

    @Test
    public void theMaintenancePageLeftDuringTheScanCountsTheRestOnReturn() {
        CountDownLatch counted = new CountDownLatch(1);
        ecmApp("ECM-DA", "档案管理", 4096, counted);
        ecmApp("ECM-HY", "会议管理", 8192, counted);
        ActivityController<MaintainPage> page = Robolectric.buildActivity(MaintainPage.class).setup();
        // The page is left and resumed while the scan is still blocked; after the latch opens, the
        // second app in row 1 must still show 8192 as 8.00KB with 4.00KB removable.
        page.pause().stop().restart().resume();
        counted.countDown();
        ListView ecm = (ListView) page.get().findViewById(R.id.ecmApp_list);
        Shell.waitFor(() -> "8.00KB(4.00KB)".equals(((TextView) ecm.getAdapter().getView(1, null, ecm)
                .findViewById(R.id.app_space)).getText().toString()));
    }

    /** An ECM app of the user's, whose size the maintenance page's scan gets only once {@code counted} is open. */
    private static void ecmApp(String code, String name, long size, CountDownLatch counted) {
        ContentValues app = new ContentValues();
        app.put("CODE", code);
        app.put("NAME", name);
        app.put("APPTYPE", "ECM");
        app.put("HASPMS", 1);
        app.put("ENABLED", 1);
        // The app row is written to T_CLIENTAPP with type ECM and HASPMS and ENABLED set to 1,
        // then its handle is registered under the same code.
        AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("T_CLIENTAPP", null, app);
        MaintainHelper.addHandle(code, new ClearSpaceHandle() {
            @Override
            public long getSize() {
                while (counted.getCount() > 0) Thread.yield();
                return size;
            }

            @Override
            public long getDeleteSize() {
                // The removable size is always half the size, giving the bracketed figure the page
                // shows.
                return size / 2;
            }

            @Override
            public void excute() {
            }
        });
    }

    /** The "space(removable)" that the list's row shows on screen. */
    private static String shown(ListView list, int row) {
        // getChildAt reads the row as laid out in the list, so the text is what the screen
        // currently shows, not a freshly built adapter view.
        return ((TextView) list.getChildAt(row).findViewById(R.id.app_space)).getText().toString();
    }
}

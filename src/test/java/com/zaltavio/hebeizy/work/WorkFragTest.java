/*
 * Builds MainActivity, switches to the work tab, and checks its tile grid against WorkRoutes
 * grants and DocumentRoutes tasks. The tiles and the unread badge arrive in separate answers, so
 * the test waits with WorkUi.until until the whole row list matches. Each tile is then clicked,
 * and the result is checked by the function's type and code: the started screen, the tokenised web
 * URL, the bundled web-app page or the download alert. A second test covers a user with no apps,
 * who is left with only the scan tile and a toast.
 */
package com.zaltavio.hebeizy.work;

import static com.zaltavio.hebeizy.work.WorkUi.func;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.demo.Welcome;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.hbuider.SDK_WebApp;
import com.zaltavio.hebeizy.main.MainActivity;
import com.zaltavio.hebeizy.publiccloud.SigninActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import stubs.server.documents.DocumentRoutes;
import stubs.server.work.WorkRoutes;

/** The work tab (of the main screen): the user's apps from the server as tiles, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkFragTest {

    /**
     * The tId joins user, flat, state and the current list size, so two tasks with the same
     * arguments still get different ids. Only the fields the unread count reads are set.
     */
    private static void task(String user, String flat, String state) {
        JSONObject t = new JSONObject(true);
        t.put("tId", user + flat + state + DocumentRoutes.TASKS.size());
        t.put("receiverAccount", user);
        t.put("flatName", flat);
        t.put("state", state);
        DocumentRoutes.TASKS.add(t);
    }

    @Test
    public void tilesShowTheUsersAppsWithTheUnreadCountAndOpenTheirScreens() throws Exception {
        WorkUi.logIn("lixia");
        WorkRoutes.grant("lixia", "OA", "OA系统", func("OA01", "公文", "01", "http://oa.example/doc"));
        WorkRoutes.grant("lixia", "YXZX", "营销中心", func("YXFX", "营销分析", "02", null));
        WorkRoutes.grant("lixia", "PT", "平台", func("SJXX", "销售统计", "02", null));
        WorkRoutes.grant("lixia", "PT", "平台", func("TYDB", "统一待办", "03", null));
        WorkRoutes.grant("lixia", "PT", "平台", func("KQDK", "考勤打卡", null, null));
        WorkRoutes.grant("lixia", "PT", "平台", func("BXSQ", "报销申请", "01", "http://app.example/bx?type="));
        WorkRoutes.grant("lixia", "PT", "平台", func("XZHYX", "营销助手", "02", null));
        // The car function carries a third-party Android app entry with a package and a download
        // address. That package is not installed under Robolectric, so its tile shows the download
        // alert.
        JSONObject car = func("YDCL", "用车", "04", null);
        JSONObject carApp = new JSONObject();
        carApp.put("mType", "andriod");
        carApp.put("loginAddress", "com.example.cars");
        carApp.put("downloadUrl", "http://files.example:8090/apps/cars.apk");
        car.put("systemThirdFuncList", Arrays.asList(carApp));
        WorkRoutes.grant("lixia", "PT", "平台", car);
        // Two UNREAD tasks on different platforms and one UNDID task give the 统一待办 badge "2", so
        // the count covers every platform and leaves UNDID tasks out.
        task("lixia", "OA", "UNREAD");
        task("lixia", "HR", "UNREAD");
        task("lixia", "OA", "UNDID");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_work).performClick();
        WorkUi.until("work tab", () -> activity.findViewById(R.id.fwork_rlv_grid) != null);
        RecyclerView grid = activity.findViewById(R.id.fwork_rlv_grid);
        // Expected order: scan first, then OA and YXZX as one tile each, then each PT function as
        // its own tile. "统一待办|2" is the tile name and its badge joined by rows().
        List<String> tiles = Arrays.asList("扫一扫", "OA系统", "营销中心", "销售统计", "统一待办|2", "考勤打卡", "报销申请", "营销助手", "用车");
        // the tiles and the unread count come in answers of their own
        WorkUi.until("tiles with the unread count", () -> WorkUi.rows(grid).equals(tiles));
        assertEquals(tiles, WorkUi.rows(grid));

        // A type "02" function without a URL starts Welcome with the account extra, and the click
        // is logged on the server as "user code".
        WorkUi.row(grid, "销售统计").performClick();
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());
        assertEquals("lixia", welcome.getStringExtra("account"));
        WorkUi.until("click logged", () -> WorkRoutes.CLICKS.contains("lixia SJXX"));

        // A function with a null type opens SigninActivity.
        WorkUi.row(grid, "考勤打卡").performClick();
        assertEquals(SigninActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        WorkUi.row(grid, "报销申请").performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        String token = PublicMethods.encodeUserName("lixia");
        // The htmlUrl already has a query, so the token is inserted first: "...bx?type=" becomes
        // "...bx?token=<token>&type=". startsWith allows anything that follows.
        assertTrue(web.getStringExtra("h5"), web.getStringExtra("h5").startsWith("http://app.example/bx?token=" + token + "&type="));

        WorkUi.row(grid, "营销助手").performClick();
        Intent webApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDK_WebApp.class.getName(), webApp.getComponent().getClassName());
        SDK_WebApp page = Robolectric.buildActivity(SDK_WebApp.class, webApp).setup().get();
        // The first child of the content view is the WebView, and its last loaded URL points into
        // the app's assets. The prefix is stripped so the same file can be opened through
        // AssetManager and checked as the page for XZHYX.
        String url = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        String html = new String(page.getAssets().open(url.replace("file:///android_asset/", "")).readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("The marketing web app (XZHYX)"));

        WorkUi.row(grid, "用车").performClick();
        assertEquals("您的手机还没有安装此APP,点击下载！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The toggle shows the list view, which must hold the same nine entries.
        activity.findViewById(R.id.fwork_iv_qh).performClick();
        RecyclerView list = activity.findViewById(R.id.fwork_rlv);
        assertEquals(9, WorkUi.rows(list).size());
    }

    @Test
    public void aUserWithoutAppsIsToldSo() {
        WorkUi.logIn("nobody");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_work).performClick();
        WorkUi.until("work tab", () -> activity.findViewById(R.id.fwork_rlv_grid) != null);
        RecyclerView grid = activity.findViewById(R.id.fwork_rlv_grid);
        WorkUi.until("told", () -> "用户没有可用的应用".equals(ShadowToast.getTextOfLatestToast()));
        // With no grants, the grid keeps only the fixed scan tile.
        assertEquals(Arrays.asList("扫一扫"), WorkUi.rows(grid));
    }
}

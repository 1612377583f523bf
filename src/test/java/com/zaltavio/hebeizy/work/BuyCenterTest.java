/*
 * Follows the marketing-centre tile from MainActivity's work tab into BuycenterAty and then into
 * its apps. Two YXZX functions and one OA function are granted, so the grid must reach three
 * tiles: scan plus the two systems. The intent the tile starts is passed to buildActivity, so the
 * centre is created from exactly what the tile sent. Its own grid must list only the YXZX
 * functions.
 */
package com.zaltavio.hebeizy.work;

import static com.zaltavio.hebeizy.work.WorkUi.func;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.work.WorkRoutes;

/** The marketing centre: opened from its tile on the work tab, its own apps, opened the same way. */
@RunWith(RobolectricTestRunner.class)
public class BuyCenterTest {

    @Test
    public void marketingCentreListsItsAppsAndOpensThem() {
        WorkUi.logIn("qianhui");
        WorkRoutes.grant("qianhui", "YXZX", "营销中心", func("KHGL", "客户管理", "01", "http://app.example/khgl"));
        WorkRoutes.grant("qianhui", "YXZX", "营销中心", func("YXHD", "营销活动", "05", null));
        WorkRoutes.grant("qianhui", "OA", "OA系统", func("GW", "公文", "01", "http://oa.example/gw"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_work).performClick();
        // The work tab's views appear asynchronously, so the test pumps the looper until the grid
        // exists.
        WorkUi.until("work tab", () -> main.findViewById(R.id.fwork_rlv_grid) != null);
        RecyclerView tiles = main.findViewById(R.id.fwork_rlv_grid);
        WorkUi.until("tiles", () -> WorkUi.rows(tiles).size() == 3);
        WorkUi.row(tiles, "营销中心").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BuycenterAty.class.getName(), open.getComponent().getClassName());

        // The centre is built from the intent the tile started, so it sees the tile's extras.
        BuycenterAty centre = Robolectric.buildActivity(BuycenterAty.class, open).setup().get();
        assertEquals("营销中心", ((TextView) centre.findViewById(R.id.page_title)).getText().toString());
        RecyclerView apps = centre.findViewById(R.id.fbuyc_rlv_grid);
        WorkUi.until("apps", () -> WorkUi.rows(apps).size() == 2);
        assertEquals(Arrays.asList("客户管理", "营销活动"), WorkUi.rows(apps));

        WorkUi.row(apps, "客户管理").performClick();
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        // With an htmlUrl that has no query, the h5 extra is that URL followed by "?token=" and
        // the encoded account name.
        assertEquals("http://app.example/khgl?token=" + PublicMethods.encodeUserName("qianhui"), web.getStringExtra("h5"));

        WorkUi.row(apps, "营销活动").performClick();
        // A function with a null htmlUrl and type "05" shows a toast instead of opening a page.
        assertEquals("暂无此功能！", ShadowToast.getTextOfLatestToast());
    }
}

package com.zaltavio.hebeizy.work;

import static com.zaltavio.hebeizy.work.WorkUi.func;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.utils.CacheUtil;
import com.zaltavio.hebeizy.work.entity.HomeZdyEntity;
import com.zaltavio.hebeizy.work.entity.MyWorkEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.server.work.WorkRoutes;

/** Choosing and ordering the home page's apps: moved, saved to the server, shown so next time. */
@RunWith(RobolectricTestRunner.class)
public class ZdyWorkTest {

    /** What the home page keeps of the user's apps (user/power) for this screen. */
    private static void homePageCache(String user) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://portal.example:8090/hbmiddleware/appinterface/user/power?username=" + user).openConnection();
        try (InputStream in = c.getInputStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            CacheUtil.saveInterfaceObject(MyString.HOMEOFPROJECT, JSON.parseObject(json, MyWorkEntity.class));
        }
    }

    @Test
    public void appsAreMovedOrderedAndTheChoiceSavedAndShownAgain() throws Exception {
        WorkUi.logIn("duanmei");
        WorkRoutes.grant("duanmei", "PT", "平台", func("SJXX", "销售统计", "02", null));
        WorkRoutes.grant("duanmei", "PT", "平台", func("TYDB", "统一待办", "03", null));
        WorkRoutes.grant("duanmei", "PT", "平台", func("KQDK", "考勤打卡", null, null));
        homePageCache("duanmei");

        ActivityController<ZdyWorkAty> controller = Robolectric.buildActivity(ZdyWorkAty.class).setup();
        ZdyWorkAty screen = controller.get();
        RecyclerView shown = screen.findViewById(R.id.atyzdy_rlv_ydz);
        RecyclerView hidden = screen.findViewById(R.id.atyzdy_rlv_wdz);
        assertEquals(Arrays.asList("销售统计", "统一待办", "考勤打卡"), WorkUi.rows(shown));
        assertEquals(0, WorkUi.rows(hidden).size());

        WorkUi.row(shown, "统一待办").findViewById(R.id.zdywork_iv_do).performClick();
        WorkUi.until("moved", () -> WorkUi.rows(hidden).size() == 1);
        assertEquals(Arrays.asList("销售统计", "考勤打卡"), WorkUi.rows(shown));
        assertEquals(Arrays.asList("统一待办"), WorkUi.rows(hidden));

        screen.findViewById(R.id.page_help).performClick();
        WorkUi.until("saved", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        HomeZdyEntity saved = JSON.parseObject(WorkRoutes.FUNC_SORT.get("duanmei"), HomeZdyEntity.class);
        assertEquals(Arrays.asList("SJXX", "KQDK"), saved.getShowCode());
        assertEquals(Arrays.asList("TYDB"), saved.getDeleteCode());
        controller.destroy();

        homePageCache("duanmei");
        ZdyWorkAty again = Robolectric.buildActivity(ZdyWorkAty.class).setup().get();
        assertEquals(Arrays.asList("销售统计", "考勤打卡"), WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_ydz)));
        assertEquals(Arrays.asList("统一待办"), WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_wdz)));

        WorkUi.row(again.findViewById(R.id.atyzdy_rlv_wdz), "统一待办").findViewById(R.id.zdywork_iv_do).performClick();
        WorkUi.until("back", () -> WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_ydz)).size() == 3);
        assertEquals(Arrays.asList("销售统计", "考勤打卡", "统一待办"), WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_ydz)));
    }
}

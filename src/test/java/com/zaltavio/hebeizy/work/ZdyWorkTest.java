/*
 * Drives the app-ordering screen end to end against the stubbed work routes. Three functions are
 * granted, and the screen starts with all of them in the shown list. One app is moved to the
 * hidden list, and the split is submitted and read back from what the server stored. A fourth
 * function is then granted and the work tab is told to reload. A fresh screen must keep the saved
 * split, add the new app to the shown list, and let the hidden app move back. The steps must run
 * in this order: the choice is saved before the tab reloads, and the tab has reloaded before the
 * second screen opens.
 */
package com.zaltavio.hebeizy.work;

import static com.zaltavio.hebeizy.work.WorkUi.func;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.work.entity.HomeZdyEntity;
import com.zaltavio.hebeizy.work.entity.MyFirstEventEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.server.work.WorkRoutes;

/** Choosing and ordering the home page's apps (as the work tab last had them): moved, saved to the server, shown so next time. */
@RunWith(RobolectricTestRunner.class)
public class ZdyWorkTest {

    @Test
    public void appsAreMovedOrderedAndTheChoiceSavedAndShownAgain() throws Exception {
        WorkUi.logIn("duanmei");
        WorkRoutes.grant("duanmei", "PT", "平台", func("SJXX", "销售统计", "02", null));
        WorkRoutes.grant("duanmei", "PT", "平台", func("TYDB", "统一待办", "03", null));
        WorkRoutes.grant("duanmei", "PT", "平台", func("KQDK", "考勤打卡", null, null));
        // The tab's tile list is kept so the test can later wait for the reload to reach it.
        RecyclerView tiles = WorkUi.workTab(4);

        ActivityController<ZdyWorkAty> controller = Robolectric.buildActivity(ZdyWorkAty.class).setup();
        ZdyWorkAty screen = controller.get();
        RecyclerView shown = screen.findViewById(R.id.atyzdy_rlv_ydz);
        RecyclerView hidden = screen.findViewById(R.id.atyzdy_rlv_wdz);
        // No order has been saved yet, so every granted app starts in the shown list in grant
        // order.
        assertEquals(Arrays.asList("销售统计", "统一待办", "考勤打卡"), WorkUi.rows(shown));
        assertEquals(0, WorkUi.rows(hidden).size());

        // The action icon on a shown row moves that row to the other list; the wait is needed
        // because the move is not seen at once.
        WorkUi.row(shown, "统一待办").findViewById(R.id.zdywork_iv_do).performClick();
        WorkUi.until("moved", () -> WorkUi.rows(hidden).size() == 1);
        assertEquals(Arrays.asList("销售统计", "考勤打卡"), WorkUi.rows(shown));
        assertEquals(Arrays.asList("统一待办"), WorkUi.rows(hidden));

        // page_help is the submit control here: it posts the choice, shows the success toast and
        // finishes the screen.
        screen.findViewById(R.id.page_help).performClick();
        WorkUi.until("saved", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // FUNC_SORT holds the body the stub received for this user. Parsing it shows the shown
        // codes in their new order (the moved code gone from between them) and the moved code
        // listed as deleted.
        HomeZdyEntity saved = JSON.parseObject(WorkRoutes.FUNC_SORT.get("duanmei"), HomeZdyEntity.class);
        assertEquals(Arrays.asList("SJXX", "KQDK"), saved.getShowCode());
        assertEquals(Arrays.asList("TYDB"), saved.getDeleteCode());
        // The first screen is destroyed before a second instance is built.
        controller.destroy();

        WorkRoutes.grant("duanmei", "PT", "平台", func("HYTZ", "会议通知", "03", null));
        // This event makes the work tab ask the server again; five tiles appear only once that
        // reply includes the new grant.
        EventBus.getDefault().post(new MyFirstEventEntity(MyFirstEventEntity.WHICH_EVENT_WORKFRAG));
        WorkUi.until("asked again", () -> WorkUi.rows(tiles).size() == 5);
        ZdyWorkAty again = Robolectric.buildActivity(ZdyWorkAty.class).setup().get();
        // The new app is in neither saved list, so it goes after the saved shown apps, and the
        // saved hidden app stays hidden.
        assertEquals(Arrays.asList("销售统计", "考勤打卡", "会议通知"), WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_ydz)));
        assertEquals(Arrays.asList("统一待办"), WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_wdz)));

        // Moving a hidden app back appends it to the end of the shown list, so the shown list
        // grows from three to four.
        WorkUi.row(again.findViewById(R.id.atyzdy_rlv_wdz), "统一待办").findViewById(R.id.zdywork_iv_do).performClick();
        WorkUi.until("back", () -> WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_ydz)).size() == 4);
        assertEquals(Arrays.asList("销售统计", "考勤打卡", "会议通知", "统一待办"), WorkUi.rows(again.findViewById(R.id.atyzdy_rlv_ydz)));
    }
}

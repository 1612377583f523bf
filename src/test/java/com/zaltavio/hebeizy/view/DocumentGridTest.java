/*
 * Places a MainApplication grid in a bare activity, with FrameworkTestSupport.newProcess run both
 * before and after each test. The test stores a location for each of three channels and calls
 * initt with two ClientApps. It expects one page per app: "oa" holds two channels and "sales"
 * holds one, and getAppCode follows the current page. After measuring and laying out the grid, a
 * long press on the first icon and a tap on the second swap them, and the new place of c1 is
 * written to T_ICONLOCATION. A final tap on the first cell opens NewCmsDocActivity for c2.
 */
package com.zaltavio.hebeizy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.android.db.DbDataQueryHelper;
import com.zaltavio.android.myentity.Channel;
import com.zaltavio.android.myentity.ClientApp;
import com.zaltavio.android.myentity.MyIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The document center's paged icon grid: a page per client app, paging, opening a channel, moving an icon. */
@RunWith(RobolectricTestRunner.class)
public class DocumentGridTest {
    private Activity activity;
    private MainApplication grid;

    @Before
    public void setUp() throws Exception {
        // Also called in tearDown, so each test starts and ends in a fresh process state.
        FrameworkTestSupport.newProcess();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new MainApplication(activity);
        activity.setContentView(grid);
    }

    @After
    public void tearDown() throws Exception {
        FrameworkTestSupport.newProcess();
    }

    /**
     * The app name is set to the code, so a page can be matched to its app code directly.
     */
    private static ClientApp app(String code) {
        ClientApp a = new ClientApp();
        a.setAppCode(code);
        a.setAppName(code);
        return a;
    }

    /**
     * The owner passed here matches an app code, and the test shows that it decides the page an
     * icon lands on: "oa" channels on page 0 and "sales" on page 1.
     */
    private static Channel channel(String code, String name, String owner, int location) {
        Channel c = new Channel(name, owner);
        c.setCode(code);
        c.setIconType("channel");
        c.setLocation(location);
        return c;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        // Names are collected in view order, which is how the swap is detected below.
        collect((ViewGroup) grid.gridView.getGrid(), names);
        return names;
    }

    private static void collect(ViewGroup group, List<String> names) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Only TextViews with the ItemText id are taken; any other TextView is skipped, and
            // any other group is searched recursively.
            if (v instanceof TextView && v.getId() == com.zaltavio.hebeizy.R.id.ItemText) names.add(((TextView) v).getText().toString());
            else if (v instanceof ViewGroup) collect((ViewGroup) v, names);
        }
    }

    @Test
    public void pagesFollowTheClientAppsAndAnIconCanBeMovedAndOpened() {
        DbDataQueryHelper query = new DbDataQueryHelper(AgentDataDbHelper.get(activity).getWritableDatabase());
        List<MyIcon> icons = new ArrayList<>(Arrays.asList(channel("c1", "通知公告", "oa", 1),
                channel("c2", "规章制度", "oa", 2), channel("c3", "销售日报", "sales", 3)));
        for (MyIcon icon : icons) query.initIconLocation(icon.getCode(), icon.getName(), icon.getLocation());
        grid.initt(activity, icons, Arrays.asList(app("oa"), app("sales")));

        // Two pages for two client apps.
        assertEquals(2, grid.gridView.getAdapter().pageCount());
        assertEquals(Arrays.asList("通知公告", "规章制度"), names());
        assertEquals("oa", grid.getAppCode());

        // Moving right to page 1 shows only the "sales" channel; scrolling back left makes row 0
        // belong to the "oa" page again before the drag.
        grid.gridView.scrollRight();
        assertEquals(1, grid.gridView.currentPage());
        assertEquals(Arrays.asList("销售日报"), names());
        assertEquals("sales", grid.getAppCode());
        grid.gridView.scrollLeft();

        // a long press picks 通知公告, a tap on 规章制度 drops it there
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without a measure and layout every child would sit at zero size, so the centre point
        // computed below would hit nothing.
        grid.layout(0, 0, 480, 800);
        ViewGroup row = (ViewGroup) ((ViewGroup) grid.gridView.getGrid()).getChildAt(0);
        // The long press picks up the first icon; the tap that follows drops it onto the second.
        row.getChildAt(0).performLongClick();
        View target = row.getChildAt(1);
        long t = SystemClock.uptimeMillis();
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        // A DOWN and an UP at the same point, 50 ms apart, make up the tap on the target.
        grid.gridView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.gridView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(Arrays.asList("规章制度", "通知公告"), names());
        Cursor c = AgentDataDbHelper.get(activity).getReadableDatabase()
                .rawQuery("SELECT LOCATION FROM T_ICONLOCATION WHERE CODE = ?", new String[]{"c1"});
        c.moveToFirst();
        // c1 started at location 1 and now holds "2", read as a string from the cursor.
        assertEquals("the new place is kept", "2", c.getString(0));
        c.close();

        // a tap opens the channel's documents
        ((ViewGroup) ((ViewGroup) grid.gridView.getGrid()).getChildAt(0)).getChildAt(0).performClick();
        // After the swap the first cell is c2, so the tap must open that channel's documents.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("com.zaltavio.hebeizy.newCms.NewCmsDocActivity", open.getComponent().getClassName());
        assertEquals("c2", ((Channel) open.getParcelableExtra("CHANNEL")).getCode());
    }
}

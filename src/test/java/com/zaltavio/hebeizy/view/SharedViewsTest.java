/*
 * Tests the app's reusable widgets inside a plain Robolectric activity whose content is a single
 * 480x800 FrameLayout. Each test adds one widget to that root and calls layout() so the widget
 * gets a real size and posted work runs. It then drives the widget with synthetic touches from
 * touch() or with performClick, and records each listener callback in a local list so the order of
 * calls can be asserted. The tests cover the pull list's refresh, ignored short pull and load-more
 * paths, per-row swipe menus and their click callback, and the TopBar, MessageDialog and
 * CircleView widgets.
 */
package com.zaltavio.hebeizy.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenu;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuItem;
import com.zaltavio.hebeizy.view.swipelistview.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 6: the shared views (pull-to-refresh and swipe-menu lists, top bar, dialogs, badges) work in a screen. */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    /**
     * A fresh activity is built for every test by setUp, and root is the container each test adds
     * its widget to.
     */
    private Activity activity;
    private FrameLayout root;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so setContentView attaches
        // root to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root, new ViewGroup.LayoutParams(480, 800));
    }

    /**
     * Measures and lays root out at exactly 480x800, because a widget that never had a layout pass
     * reports zero sizes and its list has no child rows. The idle then runs posted work such as
     * scroll or animation steps before the asserts read state.
     */
    private void layout() {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Every event gets its own down time and event time of now and meta state 0, so the view tells
     * the gesture apart only by the order of actions. Dispatching goes through dispatchTouchEvent
     * so the view's own interception runs. The event comes from a pool and is recycled after use.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullingTheListDownRefreshesAndTheFooterLoadsMore() {
        final List<String> calls = new ArrayList<>();
        PullToRefreshListView pull = new PullToRefreshListView(activity);
        root.addView(pull, new FrameLayout.LayoutParams(480, 800));
        pull.setPullRefreshEnabled(true);
        pull.setPullLoadEnabled(true);
        ListView list = pull.getRefreshableView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("待办一", "待办二")));
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        layout();

        // The finger moves 400 pixels down in two steps, from y=100 to 200 and then to 500. The
        // listener must see exactly one "down", and the view stays refreshing until
        // onPullDownRefreshComplete is called.
        touch(pull, MotionEvent.ACTION_DOWN, 240, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 240, 200);
        touch(pull, MotionEvent.ACTION_MOVE, 240, 500);
        touch(pull, MotionEvent.ACTION_UP, 240, 500);
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(pull.isPullRefreshing());
        pull.onPullDownRefreshComplete();
        assertFalse(pull.isPullRefreshing());

        // a short pull does not refresh
        touch(pull, MotionEvent.ACTION_DOWN, 240, 100);
        // This pull moves only 30 pixels, against 400 above, so calls must still hold one entry.
        touch(pull, MotionEvent.ACTION_MOVE, 240, 130);
        touch(pull, MotionEvent.ACTION_UP, 240, 130);
        assertEquals(1, calls.size());

        // the whole list is on screen, so its end shows "load more"
        layout();
        // Index 2 of the pull view's children is taken to be the footer TextView; if the child
        // order changes, this cast fails.
        TextView footer = (TextView) pull.getChildAt(2);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer click must reach onPullUpToRefresh, which appends "up" after the earlier
        // "down".
        footer.performClick();
        assertEquals(Arrays.asList("down", "up"), calls);
        // Ends the load-more state before the programmatic refresh below.
        pull.onPullUpRefreshComplete();

        // A refresh with a delay of 0 is requested, and the idle runs anything it posts, which
        // gives a second "down".
        pull.doPullRefreshing(true, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("down", "up", "down"), calls);
    }

    @Test
    public void swipingARowLeftShowsItsMenuAndTheButtonTellsRowAndIndex() {
        final List<String> clicks = new ArrayList<>();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        // The creator runs once per row, with menu.getPosition() choosing the first title: row 0
        // gets "取消置顶" and every other row gets "置顶". The two items are 90 and 70 pixels wide, 160
        // in total.
        list.setMenuCreator(menu -> {
            SwipeMenuItem top = new SwipeMenuItem(activity);
            top.setTitle(menu.getPosition() == 0 ? "取消置顶" : "置顶");
            top.setWidth(90);
            top.setTitleColor(Color.WHITE);
            menu.addMenuItem(top);
            SwipeMenuItem delete = new SwipeMenuItem(activity);
            delete.setTitle("删除");
            delete.setWidth(70);
            menu.addMenuItem(delete);
        });
        // Records "position:index:title", so tapping the second item of row 1 yields "1:1:删除".
        list.setOnMenuItemClickListener((int position, SwipeMenu menu, int index) ->
                clicks.add(position + ":" + index + ":" + menu.getMenuItem(index).getTitle()));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("会话甲", "会话乙", "会话丙")));
        layout();

        // y is the vertical centre of the second visible row, so all four events land on that row.
        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // The finger moves 200 pixels left, from x=400 to 200, which is more than the 160 pixels
        // of menu width.
        touch(list, MotionEvent.ACTION_DOWN, 400, y);
        touch(list, MotionEvent.ACTION_MOVE, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 200, y);
        touch(list, MotionEvent.ACTION_UP, 200, y);
        // A second layout pass lets the opened menu settle before its views are read.
        layout();

        // The search goes through the row's view tree because the menu views are added by the
        // list, not by the ArrayAdapter.
        TextView delete = findText((ViewGroup) list.getChildAt(1), "删除");
        assertNotNull(delete);
        assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
        // Row 0 has its own menu with the other first title, which shows the creator was called
        // per position.
        assertNotNull("each row gets its own menu", findText((ViewGroup) list.getChildAt(0), "取消置顶"));
        delete.performClick();
        assertEquals(Arrays.asList("1:1:删除"), clicks);
        // After the click, the menu container is invisible again.
        assertEquals(View.INVISIBLE, ((View) delete.getParent()).getVisibility());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null if there
     * is none. contentEquals compares against any CharSequence, including styled text.
     */
    private static TextView findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof TextView && text.contentEquals(((TextView) c).getText())) return (TextView) c;
            if (c instanceof ViewGroup) {
                TextView found = findText((ViewGroup) c, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void topBarTellsItsButtonsAndTheDialogItsAnswer() {
        // The bar is assembled by hand with children carrying the ids that init() looks up, so
        // init() must come after the addView calls.
        TopBar bar = new TopBar(activity);
        Button back = new Button(activity);
        back.setId(R.id.page_back);
        TextView title = new TextView(activity);
        title.setId(R.id.page_title);
        Button help = new Button(activity);
        help.setId(R.id.page_help);
        bar.addView(back);
        bar.addView(title);
        bar.addView(help);
        bar.init();
        final List<String> taps = new ArrayList<>();
        bar.setTopBarListener(new TopBar.TopBarListener() {
            @Override
            public void onPageBackClick() {
                taps.add("back");
            }

            @Override
            public void onPageHelpClick() {
                taps.add("help");
            }
        });
        bar.setPageTitle("审批详情");
        assertEquals("审批详情", title.getText().toString());
        back.performClick();
        help.performClick();
        assertEquals(Arrays.asList("back", "help"), taps);

        // The listener maps a click on btn_right to "ok" and any other view to "cancel". taps
        // already holds "back" and "help", so the dialog's answer lands at index 2.
        MessageDialog dialog = new MessageDialog(activity, "提示", "您是否确定删除？", false, "", "取消", "确定",
                v -> taps.add(v.getId() == R.id.btn_right ? "ok" : "cancel"));
        dialog.showDialog(activity);
        ShadowLooper.idleMainLooper();
        // The identity check makes sure the dialog just shown is the latest one, not another
        // dialog left over.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        assertEquals("您是否确定删除？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("ok", taps.get(2));

        CircleView badge = new CircleView(activity);
        // A count of 120 is shown as "99+", and a count of 0 clears the text.
        badge.setNotifiText(120);
        assertEquals("99+", badge.getText().toString());
        badge.setNotifiText(0);
        assertEquals("", badge.getText().toString());
    }
}

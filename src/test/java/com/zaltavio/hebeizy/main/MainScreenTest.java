/*
 * Robolectric tests that drive the app's main activity after a logon: switching its four tabs, the
 * unread chat badge and its shortcut, and the home page's news list. StandIns.start runs once for
 * the class. The steps in logged() run before each test, in a fixed order: a new shell process,
 * the seeded user and contacts, then the logon against the application context. Each test builds
 * its own MainActivity through main(). The news tests empty ChatRoutes.NEWS and add a single item
 * before the screen is built, then poll with Shell.waitFor because the list fills after the
 * activity is up.
 */
package com.zaltavio.hebeizy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.RecentChatFragment;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.work.WebviewAty_news;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;
import stubs.server.chat.ChatRoutes;

/** The main screen: its tabs, the unread chat count, the home page's news. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Runs once, before any per-test setup, so whatever StandIns.start brings up is shared by
     * every test in the class.
     */
    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    /**
     * Runs before every test. The process is renewed first, then the user and contacts are seeded,
     * and the logon comes last.
     */
    @Before
    public void logged() throws Exception {
        Shell.newProcess();
        Shell.seedUser();
        Shell.seedContacts();
        Shell.logon(RuntimeEnvironment.getApplication());
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are
     * attached and isShown() gives a meaningful answer.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theTabsSwitchBetweenTheirScreens() {
        MainActivity main = main();
        assertTrue(main.findViewById(R.id.home_news_pager).isShown());
        main.findViewById(R.id.tab_work).performClick();
        // Runs the work the tab click posted to the main looper, so the new screen is in place
        // before its visibility is checked. The same step follows each tab click below.
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.fwork_rlv_grid).isShown());
        main.findViewById(R.id.tab_contact).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.pull_listView).isShown());
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.personal_menu).isShown());
        // Showing another tab must also hide the home pager, not just cover it.
        assertFalse(main.findViewById(R.id.home_news_pager).isShown());
        main.findViewById(R.id.tab_home).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.home_news_pager).isShown());
    }

    @Test
    public void theHomePageShowsTheUnreadChatCountAndOpensTheRecentChats() {
        ChatDBHelper chat = ChatDBHelper.getInstant(RuntimeEnvironment.getApplication());
        // The database may already hold unread messages, so the badge is checked against this
        // starting count. The two inserts add 2 and 1 (their third arguments), so the badge should
        // read before + 3.
        int before = chat.countAllUnreadCount();
        chat.insertConversationWithOutNotify("lisi", 0, 2, "你好", "lisi", "2026-12-01 10:00:00", "m1", 0, "text");
        chat.insertConversationWithOutNotify("wangwu", 0, 1, "在吗", "wangwu", "2026-12-01 10:01:00", "m2", 0, "text");
        MainActivity main = main();
        assertEquals(String.valueOf(before + 3), ((TextView) main.findViewById(R.id.home_unread)).getText().toString());
        main.findViewById(R.id.home_message).performClick();
        // The message shortcut is expected to start RecentChatFragment by class name, read from
        // the intent Robolectric recorded.
        assertEquals(RecentChatFragment.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomePageListsTheNewsAndOpensOne() {
        // The shared news list is cleared while holding the ChatRoutes class lock. This keeps the
        // clear from interleaving with any other code that locks on that class.
        synchronized (ChatRoutes.class) {
            ChatRoutes.NEWS.clear();
        }
        ChatRoutes.addNews("41", "公司召开年度工作会议", "2026-12-01", "");
        MainActivity main = main();
        // News arrives after the activity is built, so the test waits until the list has at least
        // one row.
        Shell.waitFor(() -> ((ListView) main.findViewById(R.id.noscrolllv)).getCount() > 0);
        ListView news = (ListView) main.findViewById(R.id.noscrolllv);
        // Asking the adapter for a row with no view to reuse builds it directly, without the list
        // having been laid out.
        View row = news.getAdapter().getView(0, null, news);
        assertEquals("公司召开年度工作会议", ((TextView) row.findViewById(R.id.new_title)).getText().toString());
        news.performItemClick(row, 0, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewAty_news.class.getName(), page.getComponent().getClassName());
        // The URL itself is the failure message, so a mismatch shows what was actually sent. Only
        // the ending is fixed: the detail path with the id given to addNews.
        assertTrue(page.getStringExtra("h5"), page.getStringExtra("h5").endsWith("news/detail?id=41"));
    }

    @Test
    public void theHomePageListsTheNewsAgainWhenTheScreenIsMadeAgain() {
        synchronized (ChatRoutes.class) {
            ChatRoutes.NEWS.clear();
        }
        ChatRoutes.addNews("42", "春节放假通知", "2026-12-02", "");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys the screen and builds it again. No assertion follows, so the test
        // relies on waitFor returning once the rebuilt list has rows.
        MainActivity main = screen.recreate().get();
        Shell.waitFor(() -> ((ListView) main.findViewById(R.id.noscrolllv)).getCount() > 0);
    }
}

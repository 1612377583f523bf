/*
 * Checks the recent-conversations screen. Two messages are queued on ImServer from PEER to ME
 * before startIm runs, and the test then waits until the later one shows in the list. It then
 * finds the row carrying that message, checks its unread badge and peer name, and clicks the row's
 * delete action, waiting until the row is gone. list and find are small view helpers, and text
 * collection is borrowed from ChatActivityTest.texts.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.RecentChatFragment;
import com.zaltavio.hebeizy.view.pullrefreshview.PullRefreshHeaderSwipeListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.im.ImServer;

/** Job 2: recent conversations with the last message and the unread count; delete one by swipe. */
@RunWith(RobolectricTestRunner.class)
public class RecentChatTest {

    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
    }

    static ListView list(RecentChatFragment recent) {
        // The ListView is wrapped by the pull-refresh view, so the adapter is reached through
        // getRefreshableView.
        return ((PullRefreshHeaderSwipeListView) recent.findViewById(R.id.list_conversation)).getRefreshableView();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * Returns null when nothing in the tree matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsWhatCameWhileAwayWithItsUnreadCountAndDeletesBySwipe() {
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"在吗\"}]", "TXT");
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"下午开会\"}]", "TXT");
        // Both messages are sent before startIm, so they are already waiting when the client comes
        // online.
        ChatWorld.startIm();
        RecentChatFragment recent = Robolectric.buildActivity(RecentChatFragment.class).setup().get();
        ListView list = list(recent);
        ChatWorld.waitFor(() -> ChatActivityTest.texts(list).contains("下午开会"));
        View row = null;
        // Rows are bound fresh through the adapter's getView rather than read from the screen, so
        // rows outside the visible area are also searched. row stays null if no row has the text.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (ChatActivityTest.texts(v).contains("下午开会")) row = v;
        }
        // The two messages from the same peer share one conversation row, and its badge counts
        // both, giving 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.unreadmsgcount)).getText().toString());
        assertTrue(ChatActivityTest.texts(row).contains(ChatWorld.PEER));

        // The delete action is located by its visible label inside the row, then clicked directly.
        View delete = find(row, "删除");
        delete.performClick();
        ChatWorld.waitFor(() -> !ChatActivityTest.texts(list).contains("下午开会"));
    }
}

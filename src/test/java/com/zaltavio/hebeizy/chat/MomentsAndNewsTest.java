/*
 * Tests the moments web page activity, the share screen, friend-request verification and the news
 * list against route helpers that record what was posted. For the moments page, the tests check
 * the loaded URL, whether a JavaScript interface named "hx" is attached, and whether the user id
 * shows up in the user agent or in later loaded URLs. The outcome depends on the FROM extra and on
 * which site a navigation goes to. The bridge methods are invoked by reflection because the shadow
 * hands the interface back as a plain Object.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.activity.NewsListActivity;
import com.zaltavio.hebeizy.chat.activity.ToBaccoMomentsActivity;
import com.zaltavio.hebeizy.chat.activity.VerificationChatActivity;
import stubs.server.contacts.ContactRoutes;
import android.widget.EditText;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;
import com.zaltavio.hebeizy.work.WebviewAty_news;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stubs.server.chat.ChatRoutes;

/** Job 8: the moments page and the calls its JavaScript makes into the app; the news list. */
@RunWith(RobolectricTestRunner.class)
public class MomentsAndNewsTest {

    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        // Login is needed because the moments page is given the logged-in user's id, and the share
        // and friend tests post as that user.
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
    }

    @Test
    public void thePageAsksTheAppForTheUserAndClosesIt() throws Exception {
        // An address on the moments host opened with FROM_WORKGROUP. That combination is what the
        // second test shows gets the bridge and the user id.
        String url = "http://moments.example/InfoMG/services/workgroup/mobile/msginfo";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class)
                .putExtra(MomentsActivity.ARGUS, url).putExtra(MomentsActivity.FROM, MomentsActivity.FROM_WORKGROUP);
        MomentsActivity moments = Robolectric.buildActivity(MomentsActivity.class, intent).setup().get();
        WebView web = (WebView) moments.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Methods are looked up by name on the runtime class. setAccessible lets the call go
        // through even when that class is not public.
        Object hx = shadowOf(web).getJavascriptInterface("hx");
        Method getUserid = hx.getClass().getMethod("getUseridNative");
        getUserid.setAccessible(true);
        assertEquals(ChatWorld.ME, getUserid.invoke(hx));
        // The bridge answers asynchronously by loading a URL that names the success callback. The
        // test therefore waits for the last loaded URL to change and then checks that it carries
        // the user id.
        ChatWorld.waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("hx.getUserid.success"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains(ChatWorld.ME));

        Method close = hx.getClass().getMethod("closeCurrentWindowNative");
        close.setAccessible(true);
        // The close call has to finish the activity, and isFinishing confirms it.
        close.invoke(hx);
        assertTrue(moments.isFinishing());
    }

    @Test
    public void aScannedPageOrALinkToAnotherSiteGetsNoBridgeNorTheUser() {
        // Opened as a scanned page from another host, the view gets no "hx" interface and no user
        // id in the user agent. Finishing the page load must not load a URL that carries the id
        // either.
        String page = "http://elsewhere.example/page";
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class)
                .putExtra(MomentsActivity.ARGUS, page).putExtra(MomentsActivity.FROM, MomentsActivity.FROM_QRSCANE);
        WebView web = (WebView) Robolectric.buildActivity(MomentsActivity.class, scanned).setup().get().findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("hx"));
        assertFalse(String.valueOf(web.getSettings().getUserAgentString()).contains(ChatWorld.ME));
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        assertFalse(shadowOf(web).getLastLoadedUrl().contains(ChatWorld.ME));

        // the work group's page keeps the bridge on its own site, not on a link elsewhere
        String own = "http://moments.example/InfoMG/services/workgroup/mobile/msginfo";
        Intent workGroup = new Intent(RuntimeEnvironment.getApplication(), MomentsActivity.class)
                .putExtra(MomentsActivity.ARGUS, own).putExtra(MomentsActivity.FROM, MomentsActivity.FROM_WORKGROUP);
        WebView group = (WebView) Robolectric.buildActivity(MomentsActivity.class, workGroup).setup().get().findViewById(R.id.webview);
        assertTrue(group.getSettings().getUserAgentString().contains(ChatWorld.ME));
        // Following a link to another host removes the interface. Going back to the own site with
        // a different query restores it, so the check is by site, not by the exact starting URL.
        shadowOf(group).getWebViewClient().shouldOverrideUrlLoading(group, page);
        assertNull(shadowOf(group).getJavascriptInterface("hx"));
        shadowOf(group).getWebViewClient().shouldOverrideUrlLoading(group, own + "?page=2");
        assertNotNull(shadowOf(group).getJavascriptInterface("hx"));
    }

    @Test
    public void sharesAPageToTheWorkGroup() {
        // These extras describe the page being shared. The last posted share must contain the user
        // id as "uid", the typed comment and the news link.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToBaccoMomentsActivity.class)
                .putExtra("WebTitle", "年度工作会议").putExtra("WebIconNull", false)
                .putExtra("WebContent", "会议纪要").putExtra("mUrl", "http://news.example:8090/hbmiddleware/appinterface/news/detail?id=7");
        ToBaccoMomentsActivity share = Robolectric.buildActivity(ToBaccoMomentsActivity.class, intent).setup().get();
        ((EditText) share.findViewById(R.id.et_comments)).setText("值得一看");
        share.findViewById(R.id.tv_share).performClick();
        ChatWorld.waitFor(() -> !ChatRoutes.SHARES.isEmpty());
        // The route records each posted body in order, and the newest entry is the one this tap
        // produced.
        String posted = ChatRoutes.SHARES.get(ChatRoutes.SHARES.size() - 1);
        assertTrue(posted, posted.contains("\"uid\":\"" + ChatWorld.ME + "\"") && posted.contains("值得一看")
                && posted.contains("news/detail?id=7"));
    }

    @Test
    public void agreesToAFriendRequest() {
        // A pending request is stored under code "rc-1". The extras open the verification screen
        // for that same code, with status "0".
        ChatRoutes.addFriendRequest("rc-1", ChatWorld.PEER, ChatWorld.ME);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationChatActivity.class)
                .putExtra("randomcode", "rc-1").putExtra("username", ChatWorld.PEER).putExtra("name", "李四")
                .putExtra("status", "0").putExtra("headurl", "");
        VerificationChatActivity verify = Robolectric.buildActivity(VerificationChatActivity.class, intent).setup().get();
        verify.findViewById(R.id.agree_addfriend).performClick();
        // The test waits for index 2 of the stored request array to read "1"; after that the peer
        // must also appear in the user's friend list on the contact routes.
        ChatWorld.waitFor(() -> "1".equals(ChatRoutes.FRIEND_REQUESTS.get("rc-1")[2]));
        assertTrue(ContactRoutes.friendsOf(ChatWorld.ME).contains(ChatWorld.PEER));
    }

    @Test
    public void listsTheNewsAndOpensOne() {
        // NEWS is cleared while holding the ChatRoutes class monitor, which leaves only the single
        // item added next for the list to show.
        synchronized (ChatRoutes.class) {
            ChatRoutes.NEWS.clear();
        }
        ChatRoutes.addNews("7", "集团召开年度工作会议", "2026-12-01", "");
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) news.findViewById(R.id.pull_listView)).getRefreshableView();
        ChatWorld.waitFor(() -> ChatActivityTest.texts(list).contains("集团召开年度工作会议"));
        // ListView counts header views as positions, so the first data row sits at the header
        // count. Passing that value as both position and id taps it.
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
        Intent open = shadowOf(news).getNextStartedActivity();
        // The tap must open WebviewAty_news, with an "h5" extra ending in the detail path built
        // from the item's id "7".
        assertEquals(WebviewAty_news.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("h5").endsWith("news/detail?id=7"));
    }
}

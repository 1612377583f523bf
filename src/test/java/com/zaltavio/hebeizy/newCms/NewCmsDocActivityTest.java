/*
 * Tests NewCmsDocActivity's channel list against a stub that serves documents by channel code.
 * Each test begins from empty local document and channel tables with documents 11 to 60 of channel
 * 12 on the server. The first test expects all 50 listed, then one newer document after a
 * pull-down and ten older ones after the footer is tapped, and opens the newest. The second seeds
 * a sub-channel, picks it in NcmsChoseDialog and expects the list narrowed to its one document.
 * children counts document rows across all groups of the list.
 */
package com.zaltavio.hebeizy.newCms;

import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.texts;
import static com.zaltavio.hebeizy.cms.DocumentsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.android.myentity.Channel;
import com.zaltavio.hebeizy.cms.DocumentsTestSupport;
import com.zaltavio.hebeizy.cms.HeardExpandableListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.StandIns;
import stubs.server.documents.DocumentRoutes;

/** Job 2: a channel's documents synced from the server and listed, the next older page fetched, one opened. */
@RunWith(RobolectricTestRunner.class)
public class NewCmsDocActivityTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void seed() throws Exception {
        DocumentRoutes.clear();
        DocumentsTestSupport.logon();
        DocumentsTestSupport.bindable(DataSyncDaemonTaskService.class);
        // a phone that has not synced this channel yet (the database outlives a test)
        android.database.sqlite.SQLiteDatabase db = com.zaltavio.android.db.AgentDataDbHelper
                .get(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // All four tables are cleared so the channel looks never synced; a leftover update time or
        // document would change what is fetched and counted.
        for (String table : new String[]{"T_DOCUMENTS", "T_DOCUPDATETIME", "T_CHANNELINFO", "T_CHANNEL"}) {
            db.delete(table, null, null);
        }
        // 50 documents, the count the first sync must list.
        for (int n = 11; n <= 60; n++) {
            document(n);
        }
    }

    /** Document n of the channel, the higher n the newer. */
    private static void document(int n) {
            JSONObject d = new JSONObject(true);
            // Maps n to a valid date with days 1 to 28: n=11 gives 2026-01-11, n=29 gives
            // (28/28)+1 = February, day 28%28+1 = 1, and n=60 gives month 3, day 59%28+1 = 4; a
            // larger n is always a later date for n up to 336.
            String time = String.format("2026-%02d-%02dT09:00:00.000", 1 + (n - 1) / 28, 1 + (n - 1) % 28);
            d.put("AID", "a" + n);
            d.put("PAPERID", "p" + n);
            d.put("CHANNELID", "12");
            d.put("TITL", "公司新闻" + n);
            d.put("TFRM", "宣传部");
            d.put("URL", "http://tam.example/ecmapp/tecmeai/content/paper/p" + n);
            d.put("CRTM", time);
            d.put("UPTM", time);
            d.put("ENABLED", "1");
            // Documents are served under the channel code news12; computeIfAbsent makes the list
            // on the first document after DocumentRoutes.clear().
            DocumentRoutes.ECM_DOCS.computeIfAbsent("news12", k -> new ArrayList<>()).add(d);
    }

    /**
     * Adds up the children of every group, so group header rows are not counted.
     */
    private static int children(ExpandableListView list) {
        int n = 0;
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            n += list.getExpandableListAdapter().getChildrenCount(g);
        }
        return n;
    }

    @Test
    public void aChannelsDocumentsAreSyncedListedAndOpened() throws Exception {
        Channel channel = new Channel("公司新闻", "ecm");
        // The code news12 must match the key under which the documents were seeded.
        channel.setCode("news12");
        channel.setFidList("12");
        channel.setTypeLable("news");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCmsDocActivity.class);
        intent.putExtra("CHANNEL", channel);
        NewCmsDocActivity screen = Robolectric.buildActivity(NewCmsDocActivity.class, intent).setup().get();
        HeardExpandableListView list = findList(screen.getWindow().getDecorView());
        // Waits for the background sync started by the screen to list all 50.
        waitFor("the synced documents", () -> children(list) == 50);
        assertTrue(texts(screen).contains("[公司新闻]"));

        // pulled down: what is new on the server comes
        document(61);
        ((com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshBase<?>) screen.findViewById(com.zaltavio.hebeizy.R.id.ncms_doc_pullview))
                .doPullRefreshing(true, 0);
        waitFor("the newer document", () -> children(list) == 51);

        // "more" at the foot: the older ones
        for (int n = 1; n <= 10; n++) document(n);
        int footer = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
        waitFor("the older documents", () -> children(list) == 61);

        // Flat position 1 must be the newest document, p61, since its URL is what the details
        // screen receives.
        list.performItemClick(null, 1, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DocumentDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://tam.example/ecmapp/tecmeai/content/paper/p61", opened.getStringArrayExtra(DocumentDetailsActivity.URLS)[0]);
    }

    /**
     * Depth-first search for the first HeardExpandableListView; null if the screen has none.
     */
    static HeardExpandableListView findList(android.view.View root) {
        if (root instanceof HeardExpandableListView) return (HeardExpandableListView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                HeardExpandableListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aSubChannelIsPickedAndOnlyItsDocumentsShown() throws Exception {
        // the channel has a sub-channel (as an earlier channel sync left it)
        android.content.ContentValues sub = new android.content.ContentValues();
        // A level-2 channel 13 whose parent is 12, stored directly as a channel sync would have
        // left it.
        sub.put("CURRENTID", "13");
        sub.put("PARENTID", "12");
        sub.put("CODE", "news13");
        sub.put("NAME", "基层动态");
        sub.put("OWNERAPP", "ecm");
        sub.put("FIDLIST", "13");
        sub.put("HASSUBTYPE", 0);
        sub.put("ENABLED", 1);
        sub.put("LEVL", 2);
        com.zaltavio.android.db.AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert("T_CHANNEL", null, sub);
        JSONObject d = new JSONObject(true);
        d.put("AID", "s1");
        d.put("PAPERID", "s1");
        d.put("CHANNELID", "13");
        d.put("TITL", "基层动态1");
        d.put("URL", "http://tam.example/ecmapp/tecmeai/content/paper/s1");
        d.put("CRTM", "2026-12-01T09:00:00.000");
        d.put("UPTM", "2026-12-01T09:00:00.000");
        d.put("ENABLED", "1");
        // The sub-channel's document is served in the parent's list, so the unfiltered screen
        // shows 51 rows.
        DocumentRoutes.ECM_DOCS.get("news12").add(d);

        Channel channel = new Channel("公司新闻", "ecm");
        channel.setCode("news12");
        channel.setCurrentId("12");
        channel.setFidList("12");
        channel.setTypeLable("news");
        // With hasSubType set, the more-options button offers the sub-channels.
        channel.setHasSubType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCmsDocActivity.class);
        intent.putExtra("CHANNEL", channel);
        NewCmsDocActivity screen = Robolectric.buildActivity(NewCmsDocActivity.class, intent).setup().get();
        HeardExpandableListView list = findList(screen.getWindow().getDecorView());
        waitFor("the synced documents", () -> children(list) == 51);

        screen.findViewById(com.zaltavio.hebeizy.R.id.moreoptions).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chooser receives channel names; index 1 holds the sub-channel.
        assertEquals("基层动态", choose.getStringArrayExtra(NcmsChoseDialog.PARAMNAMES)[1]);
        NcmsChoseDialog dialog = Robolectric.buildActivity(NcmsChoseDialog.class, choose).setup().get();
        // Clicks the option view with id 1, which picks 基层动态 here.
        dialog.findViewById(1).performClick();
        // The chooser's result is passed back by hand because the two activities are not linked by
        // the test runner.
        shadowOf(screen).receiveResult(choose, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        // Checked without waiting: after the pick only the one channel-13 document remains listed.
        assertEquals(1, children(list));
        assertTrue(texts(screen).contains("[基层动态]"));
    }
}

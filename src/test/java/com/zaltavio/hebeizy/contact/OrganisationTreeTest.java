/*
 * Walks the contacts tab's organisation list and one company's drill-down, with the seeded
 * directory downloaded before each test. Rows are read through ContactUi. Tapping the company
 * opens CrumbViewActivity, and tapDepartment goes down a level; after each step list rereads the
 * current fragment's list. Each level checks the breadcrumb text and that members come before
 * departments, and the test ends by going back one level.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.MobDits;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.StandIns;

/** Job 2: the contacts tab's organisations, one company's tree, down and back up a level. */
@RunWith(RobolectricTestRunner.class)
public class OrganisationTreeTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        Directory.seed();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Directory.download(Directory.ME);
        MobDits.myID = "-1";
    }

    @Test
    public void browseCompanyDepartmentsAndMembersThenBackUp() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactAndChatGroup tab = new ContactAndChatGroup();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The test waits for the tab's view instead of reading getView once, in case the view only
        // exists after looper work.
        Directory.waitFor(() -> tab.getView() != null);
        // The PullToRefreshListView wraps the real ListView, so rows are read from
        // getRefreshableView.
        ListView organisations = ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_listView)).getRefreshableView();
        List<String> rows = ContactUi.rows(organisations);
        // my organisation (found through my own department), the partner, clubs, favourites, my friend
        assertTrue(rows.toString(), rows.indexOf("我的组织") < rows.indexOf("河北中烟"));
        assertTrue(rows.toString(), rows.indexOf("其他组织") < rows.indexOf("合作公司"));
        assertTrue(rows.toString(), rows.contains("我的收藏"));
        assertTrue(rows.toString(), ContactUi.row(organisations, "李四") > rows.indexOf("好友"));

        ContactUi.tapRow(organisations, "河北中烟");
        // peek leaves the intent queued. Its id extra is company 1's id from seed.
        Intent open = shadowOf(host).peekNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));
        CrumbViewActivity company = ContactUi.next(host, CrumbViewActivity.class);
        TextView crumbs = company.findViewById(R.id.tv_crumbs);
        assertEquals("河北中烟", crumbs.getText().toString());
        ListView level = list(company);
        // the leaders' (default) department lists its members directly, then the departments
        assertTrue(ContactUi.rows(level).toString(), ContactUi.row(level, "王五") < ContactUi.row(level, "办公室"));

        tapDepartment(company, level, "办公室");
        level = list(company);
        assertEquals("河北中烟 > 办公室", crumbs.getText().toString());
        assertTrue(ContactUi.rows(level).toString(), ContactUi.row(level, "张三") < ContactUi.row(level, "秘书科"));

        tapDepartment(company, level, "秘书科");
        level = list(company);
        assertTrue(ContactUi.rows(level).toString(), ContactUi.rows(level).get(0).contains("李四"));

        // Back pops one level, and executePendingTransactions applies the pop before the
        // breadcrumb is read.
        company.onBackPressed();
        company.getSupportFragmentManager().executePendingTransactions();
        assertEquals("河北中烟 > 办公室", crumbs.getText().toString());
        ContactUi.row(list(company), "秘书科");
    }

    private static ListView list(CrumbViewActivity activity) {
        // Pending transactions run first, so frag_container holds the level just opened rather
        // than the one before it.
        activity.getSupportFragmentManager().executePendingTransactions();
        return ((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frag_container)).getListView();
    }

    /** A department row opens on a tap of its line (the row's own click handler). */
    private static void tapDepartment(CrumbViewActivity activity, ListView list, String name) {
        int i = ContactUi.row(list, name);
        // A row view is built from the adapter and its R.id.linlayout child clicked, because the
        // department opens from that child's handler, not from a list item click.
        list.getAdapter().getView(i, null, list).findViewById(R.id.linlayout).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
    }
}

/*
 * Tests the dial plate and the organisation tree of ContactOrganizationFragment through the
 * Directory and LegacyDirectory helpers. Services are bound before each test and closed after it.
 * Digit buttons build a query shown on the plate, and the match list shows contacts whose numbers
 * start with it. The sync tests report finished syncs to the fragment while a write transaction
 * holds the agent database. They check that the user's path is built once and that closing the
 * screen during the wait, or before a late result, raises no uncaught exception.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.daemon.DataDaemonTaskResult;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.publiccloud.OfficeNetwork;
import com.zaltavio.hebeizy.view.pullrefreshview.PullRefreshHeaderSwipeListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StandIns;
import stubs.server.contacts.ContactRoutes;

/** Job 7: the dial plate: typed digits list the contacts whose numbers start with them. */
@RunWith(RobolectricTestRunner.class)
public class DialPlateTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        // Seeds directory data, logs in, binds services, opens the legacy session and puts the
        // device on the office Wi-Fi. tearDown undoes the binding and the session, so each test
        // binds afresh.
        Directory.seed();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Directory.bindServices(RuntimeEnvironment.getApplication());
        LegacyDirectory.logon(RuntimeEnvironment.getApplication(), Directory.ME);
        OfficeNetwork.onWifi("office");
    }

    @After
    public void tearDown() {
        Directory.closeServices();
        LegacyDirectory.close();
    }

    /**
     * Clicks the given button ids in order on the plate.
     */
    private static void dial(View plate, int... buttons) {
        for (int id : buttons) plate.findViewById(id).performClick();
    }

    @Test
    public void typedDigitsListTheMatchingContacts() {
        ContactOrganizationFragment organisation = LegacyDirectory.openOrganisation(RuntimeEnvironment.getApplication());
        View view = organisation.getView();
        View plate = view.findViewById(R.id.dialPlate);
        ListView matches = view.findViewById(R.id.query_list);

        // The prefix 138 matches two contacts. Seven zeros and a 2 then narrow it to one. Deleting
        // the last digit and typing 9 leaves no match.
        dial(plate, R.id.dialButton1, R.id.dialButton3, R.id.dialButton8);
        assertEquals("138", ((TextView) plate.findViewById(R.id.query_condition)).getText().toString());
        assertEquals(View.VISIBLE, matches.getVisibility());
        List<String> rows = ContactUi.rows(matches);
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.toString().contains("张三") && rows.toString().contains("李四"));

        dial(plate, R.id.dialButton0, R.id.dialButton0, R.id.dialButton0, R.id.dialButton0, R.id.dialButton0, R.id.dialButton0,
                R.id.dialButton0, R.id.dialButton2);
        rows = ContactUi.rows(matches);
        assertEquals(rows.toString(), 1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("李四"));

        plate.findViewById(R.id.dialButtonDel).performClick();
        plate.findViewById(R.id.dialButton9);
        dial(plate, R.id.dialButton9);
        assertEquals(0, ContactUi.rows(matches).size());
    }

    @Test
    public void aUserOfTheTopUnitSeesThatUnitsMembers() {
        // A department with a null parent, plus an employee attached only to it. Logged in as that
        // employee, the organisation list must show them.
        ContactRoutes.addDepartment("0", "集团", "D0", null, "1", "3", "1", "1", "0", "2020-01-01", "2020-01-01");
        ContactRoutes.addEmployee("u4", "zhaoliu", "x", "赵六", "1", "13700000004", "604", "0311-5550004", "zhaoliu@corp.example",
                "8", "董事长", "1", "1", "2020-01-01", "2020-01-01", "COMMON", "0", null, "4");
        ContactRoutes.addEmpDept("4", "u4", "0", "0", "集团", "1");
        LegacyDirectory.logon(RuntimeEnvironment.getApplication(), "zhaoliu");
        ContactOrganizationFragment organisation = LegacyDirectory.openOrganisation(RuntimeEnvironment.getApplication());
        ListView units = ((PullRefreshHeaderSwipeListView) organisation.getView().findViewById(R.id.organization_swipe_list)).getRefreshableView();
        Directory.waitFor(() -> ContactUi.rows(units).toString().contains("赵六"));
    }

    @Test
    public void aMatchOpensThatPersonsCardAndCallsThem() {
        Directory.download(Directory.ME);
        // CALL_PHONE is granted so that confirming the dialog starts an activity whose data is the
        // card's number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactOrganizationFragment organisation = LegacyDirectory.openOrganisation(RuntimeEnvironment.getApplication());
        dial(organisation.getView().findViewById(R.id.dialPlate), R.id.dialButton1, R.id.dialButton3, R.id.dialButton9);
        // Typing 139 lists the contact, and tapping the row opens their card with name and default
        // department filled in.
        ContactUi.tapRow(organisation.getView().findViewById(R.id.query_list), "王五");
        ContactDetail card = ContactUi.next(organisation.getActivity(), ContactDetail.class);
        assertEquals("王五", ((TextView) card.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("公司领导", ((TextView) card.findViewById(R.id.contact_morendeptname)).getText().toString());

        card.findViewById(R.id.contact_shortcut_call).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("tel:13900000003", shadowOf(card).getNextStartedActivity().getDataString());
    }

    /**
     * Waits at least the given milliseconds of wall-clock time by polling the clock through
     * Directory.waitFor.
     */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        Directory.waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * When the screen's own sync is over: at the top level the sync reports the kinds given finished while a write holds
     * the directory tables a moment, so the loads that the reports start wait on them; meanwhile runs while they wait.
     */
    private static void syncsFinishAtTheTopWhileTheTablesAreBusy(ContactOrganizationFragment organisation, Runnable meanwhile, LocalDataMeta... kinds) {
        // Three seconds lets the screen's own sync end, and the back click returns it to the top
        // level before the results are reported.
        settle(3000);
        organisation.getView().findViewById(R.id.btn_org_back).performClick();
        SQLiteDatabase db = AgentDataDbHelper.get(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // endTransaction without setTransactionSuccessful rolls back, so nothing is written. The
        // transaction only holds the tables for the 300 ms sleep.
        db.beginTransaction();
        // One finished-sync result per kind, delivered straight to the fragment's listener on the
        // test thread while the transaction is open.
        for (LocalDataMeta kind : kinds) organisation.onListenDeamonResult(new DataDaemonTaskResult(kind).setCompleteSynchronization(1, 0));
        meanwhile.run();
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of carrying on early.
            throw new AssertionError(e);
        }
        db.endTransaction();
        // One more second lets the loads that were waiting on the tables complete before the
        // caller asserts.
        settle(1000);
    }

    @Test
    public void syncsFinishingTogetherAtTheTopLevelBuildTheUsersPathOnce() {
        // The user sits in department 13 under parent 11. Four kinds finishing together must still
        // leave a single path on screen.
        ContactRoutes.addDepartment("13", "文书组", "D13", "11", "1", "1", "1", "1", "0", "2020-01-01", "2020-01-01");
        ContactRoutes.addEmployee("u4", "zhaoliu", "x", "赵六", "1", "13700000004", "604", "0311-5550004", "zhaoliu@corp.example",
                "8", "文书", "1", "1", "2020-01-01", "2020-01-01", "COMMON", "0", null, "4");
        ContactRoutes.addEmpDept("4", "u4", "13", "0", "", "1");
        LegacyDirectory.logon(RuntimeEnvironment.getApplication(), "zhaoliu");
        ContactOrganizationFragment organisation = LegacyDirectory.openOrganisation(RuntimeEnvironment.getApplication());
        syncsFinishAtTheTopWhileTheTablesAreBusy(organisation, () -> { },
                LocalDataMeta.Organizational, LocalDataMeta.Unit, LocalDataMeta.Employee, LocalDataMeta.B_Position);
        // three levels: the back arrow and the current unit
        LinearLayout crumbs = organisation.getView().findViewById(R.id.txt_org_all);
        // Exactly two children means the four results did not add duplicate crumbs.
        assertEquals(2, crumbs.getChildCount());
        assertEquals("文书组", ((TextView) crumbs.getChildAt(1)).getText().toString());
        // Tapping the back arrow moves up one level, so the crumbs then show the two units above.
        crumbs.getChildAt(0).performClick();
        assertEquals("办公室", ((TextView) crumbs.getChildAt(0)).getText().toString());
        assertEquals("秘书科", ((TextView) crumbs.getChildAt(1)).getText().toString());
    }

    @Test
    public void leavingTheScreenWhileItLoadsDoesNotCrash() {
        ContactOrganizationFragment organisation = LegacyDirectory.openOrganisation(RuntimeEnvironment.getApplication());
        // A CopyOnWriteArrayList, because the handler may add from background threads while the
        // test thread reads the list afterwards.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is replaced only for this run and restored in finally, so later
        // tests get the previous handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // LegacyDirectory::close runs while the loads wait on the tables, so they complete
            // after the screen is already closed.
            syncsFinishAtTheTopWhileTheTablesAreBusy(organisation, LegacyDirectory::close, LocalDataMeta.Employee);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void aSyncResultThatComesJustAfterTheUserLeftDoesNotCrash() {
        ContactOrganizationFragment organisation = LegacyDirectory.openOrganisation(RuntimeEnvironment.getApplication());
        // The screen is closed first and the result delivered afterwards; the test passes if
        // onListenDeamonResult returns without throwing.
        LegacyDirectory.close();
        // sent by the sync just before the screen stopped listening, delivered after it was closed
        organisation.onListenDeamonResult(new DataDaemonTaskResult(LocalDataMeta.Employee).setCompleteSynchronization(1, 0));
    }
}

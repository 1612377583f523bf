/*
 * Drives the leave-approval screens under Robolectric against the local HTTP server on
 * StubHttpServer.PORT. Before each test the leave store is emptied and one request from
 * Directory.ME to the approver's account is posted straight to the applyApproval route, with one
 * picture attached. The approver opens the waiting tab of AskLeaveListActivity and reads the
 * request in ShenpIDetialActivity. The approver then refuses it with a comment, and the same list
 * screen, opened as the requester, shows it as refused. The list() helper is shared by every test
 * that reads a tab and waits for that tab's first page before returning.
 */
package com.zaltavio.hebeizy.publiccloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ContactUi;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.view.myphotoview.ImagePagerActivity;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import stubs.StandIns;
import stubs.server.StubHttpServer;
import stubs.server.attendance.AttendanceRoutes;

/** Job 5: the requests waiting for me, with their pictures, refused with a comment (none refused without); the requester sees it. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {

    @BeforeClass
    public static void standIns() {
        // Runs once, before any setUp of this class, whose HTTP call needs the server on
        // StubHttpServer.PORT to answer.
        StandIns.start();
    }

    /** zhangsan's request to wangwu, sent as the app's request screen sends it. */
    @Before
    public void setUp() throws Exception {
        // Emptying the store first makes leaves().get(0) in every test this setUp's request and
        // lets the row counts start from one.
        AttendanceRoutes.clear();
        Directory.seed();
        // Logs in as the approver, because the waiting tab lists only requests whose checkuser is
        // the logged-in account.
        Directory.login(RuntimeEnvironment.getApplication(), "wangwu");
        Directory.download("wangwu");
        // Sends the same form fields the request screen sends, so the list and detail screens read
        // it like any other; a body without result 1 fails the setup before any test starts.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + StubHttpServer.PORT + "/middleware/appinterface/user/applyApproval")
                .post(new FormBody.Builder().add("userName", Directory.ME).add("type", "1").add("leaveType", "事假")
                        .add("startDate", "2026-12-21 09:00:00").add("endDate", "2026-12-21 17:00:00")
                        .add("remark", "家中有事").add("checkuser", "wangwu").build()).build()).execute()) {
            // The response is closed by the try block, so the client's connection is released
            // before the screens make their own calls.
            assertTrue(r.body().string().contains("\"result\":\"1\""));
        }
        // One picture only: the detail test expects the first picture slot shown, the second
        // hidden, and a full-size URL ending in this leave's id and this file name.
        AttendanceRoutes.addPicture(AttendanceRoutes.leaves().get(0).id, "note.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
    }

    /** The shown tab's list, once its first page is in. */
    private static ListView list(AskLeaveListActivity screen) {
        // The fragment's view exists only after its transaction runs; idling the main looper then
        // lets the first load start, and waiting for the pull view to stop refreshing means the
        // first page is applied, so callers can count rows.
        screen.getSupportFragmentManager().executePendingTransactions();
        View page = screen.getSupportFragmentManager().findFragmentById(R.id.fl_leave_container).getView();
        PullToRefreshListView pull = page.findViewById(R.id.pull_listView);
        ShadowLooper.idleMainLooper();
        Directory.waitFor(() -> !pull.isPullRefreshing());
        return pull.getRefreshableView();
    }

    @Test
    public void theApproverRefusesWithACommentAndTheRequesterSeesIt() {
        AskLeaveListActivity screen = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
        // The tv_tab_myapproval tab holds requests waiting for the logged-in approver; without the
        // click the default tab would be shown.
        screen.findViewById(R.id.tv_tab_myapproval).performClick();
        ListView waiting = list(screen);
        // Exactly one row, since setUp posted one request.
        Directory.waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        assertTrue(ContactUi.texts(waiting.getAdapter().getView(0, null, waiting)).contains("张三-请假流程审批"));

        ContactUi.tapRow(waiting, "张三");
        // Peeked, not taken, so ContactUi.next below still finds the same intent; role 1 opens the
        // detail as the approver.
        Intent open = org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity();
        assertEquals(1, open.getIntExtra("role", 0));
        ShenpIDetialActivity detail = ContactUi.next(screen, ShenpIDetialActivity.class);
        TextView state = detail.findViewById(R.id.shenpid_tv_state);
        // The detail loads over HTTP, so its fields are read only once the state text has arrived.
        Directory.waitFor(() -> "审批中".equals(state.getText().toString()));
        assertEquals("事假", ((TextView) detail.findViewById(R.id.shenpid_tv_infoqjlx)).getText().toString());
        assertEquals("家中有事", ((TextView) detail.findViewById(R.id.shenpid_tv_infoqjsy)).getText().toString());

        // its one picture opens full size
        assertEquals(View.VISIBLE, detail.findViewById(R.id.shenpid_iv_sy1).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.shenpid_iv_sy2).getVisibility());
        detail.findViewById(R.id.shenpid_iv_sy1).performClick();
        // getNextStartedActivity removes the intent, so later reads of started activities do not
        // see the picture viewer.
        Intent picture = org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringArrayListExtra("image_urls").get(0).endsWith("/middleware/upload/leave/" + AttendanceRoutes.leaves().get(0).id + "/note.png"));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // A refusal with an empty reason only shows a toast; because records.get(0) is checked
        // below to hold the comment, any record sent at this step would fail that check.
        detail.findViewById(R.id.shenpid_btn_jj).performClick();
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        ((EditText) detail.findViewById(R.id.shenpid_et_jjly)).setText("请补交病假条");
        detail.findViewById(R.id.shenpid_btn_jj).performClick();
        // The confirm dialog's positive button is what sends the refusal.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Directory.waitFor(() -> "审批拒绝".equals(state.getText().toString()));
        AttendanceRoutes.Leave leave = AttendanceRoutes.leaves().get(0);
        // The stored leave must carry status 3, with a first record whose first field is the
        // approver's account and third field the comment.
        assertEquals(3, leave.status);
        assertEquals("wangwu", leave.records.get(0)[0]);
        assertEquals("请补交病假条", leave.records.get(0)[2]);

        // the requester's refused list
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        AskLeaveListActivity mine = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
        // Waiting for the default tab's first page keeps its late answer from replacing the list
        // after the tab switch below.
        list(mine);
        // The tv_shengyue tab of the requester's list is where the refused request appears.
        mine.getSupportFragmentManager().findFragmentById(R.id.fl_leave_container).getView().findViewById(R.id.tv_shengyue).performClick();
        ShadowLooper.idleMainLooper();
        ListView refused = list(mine);
        Directory.waitFor(() -> refused.getAdapter() != null && refused.getAdapter().getCount() == 1
                && ContactUi.texts(refused.getAdapter().getView(0, null, refused)).contains("审批拒绝"));
    }

    @Test
    public void refreshingAfterMoreWereLoadedListsEachRequestOnce() throws Exception {
        // Ten more requests plus setUp's one make eleven: a first page of ten, and one more after
        // the footer loads the next page.
        for (int i = 0; i < 10; i++) {
            try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + StubHttpServer.PORT + "/middleware/appinterface/user/applyApproval")
                    .post(new FormBody.Builder().add("userName", Directory.ME).add("type", "1").add("startDate", "2026-12-22 09:00:00")
                            .add("endDate", "2026-12-22 17:00:00").add("remark", "调休").add("checkuser", "wangwu").build()).build()).execute()) {
                assertTrue(r.body().string().contains("\"result\":\"1\""));
            }
        }
        AskLeaveListActivity screen = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
        screen.findViewById(R.id.tv_tab_myapproval).performClick();
        ListView waiting = list(screen);
        // The ListView's parent is the pull view that owns paging and refreshing.
        PullToRefreshListView pull = (PullToRefreshListView) waiting.getParent();
        Directory.waitFor(() -> waiting.getAdapter().getCount() == 10);
        pull.getChildAt(2).performClick(); // the footer loads the next page
        Directory.waitFor(() -> !pull.isPullLoading() && waiting.getAdapter().getCount() == 11);
        pull.doPullRefreshing(true, 0);
        ShadowLooper.idleMainLooper();
        Directory.waitFor(() -> !pull.isPullRefreshing());
        // A refresh must restart from the first page: appending would give 21 rows, and keeping
        // the loaded page would give 11.
        assertEquals(10, waiting.getAdapter().getCount());
    }

    @Test
    public void aRequestFromSomeoneNotInMyDirectoryStillOpens() {
        // Removes the requester's local employee row, so the detail has no local name for the
        // sender and must still show the request.
        DataSupport.deleteAll(B_EMPLOYEE.class, "USERNAME = ?", Directory.ME);
        // Opens the detail directly with the extras the list passes, approvalid and role 1,
        // without going through the list.
        ShenpIDetialActivity detail = Robolectric.buildActivity(ShenpIDetialActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShenpIDetialActivity.class).putExtra("approvalid", AttendanceRoutes.leaves().get(0).id).putExtra("role", 1)).setup().get();
        TextView state = detail.findViewById(R.id.shenpid_tv_state);
        Directory.waitFor(() -> "审批中".equals(state.getText().toString()));
        assertEquals("家中有事", ((TextView) detail.findViewById(R.id.shenpid_tv_infoqjsy)).getText().toString());
    }
}

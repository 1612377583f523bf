/*
 * Drives the leave-request flow. AskLeaveDetailActivity collects the reason and approver and hands
 * type and dates to AskLeaveActivity, which gets its type from ItemChoseDialog as an activity
 * result and its times from a wheel popup. Robolectric builds each activity separately, so the
 * helpers start the next screen from the intent the previous one started and return results with
 * receiveResult. One test checks that the start must come before the end; the other walks the
 * form's checks in order, sends the request, and finds it in my leave list.
 */
package com.zaltavio.hebeizy.publiccloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ContactUi;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.contact.ItemChoseDialog;
import com.zaltavio.hebeizy.contact.SelectContactActivity;
import com.zaltavio.hebeizy.view.TopBar;
import com.zaltavio.hebeizy.view.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandIns;
import stubs.server.attendance.AttendanceRoutes;

/** Job 4: a leave request (type, dates, reason, approver), its checks, and my leave list. */
@RunWith(RobolectricTestRunner.class)
public class AskLeaveTest {

    @BeforeClass
    public static void standIns() {
        // Runs once, before any setUp of this class.
        StandIns.start();
    }

    @Before
    public void setUp() {
        AttendanceRoutes.clear();
        Directory.seed();
        // Logs in and loads the directory as Directory.ME, who is the requester in both tests.
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Directory.download(Directory.ME);
    }

    /** Picks a time in the wheel popup that the start or end row opened. */
    static void pickTime(AskLeaveActivity askLeave, int rowId, int year, int month, int day, int hour, int minute) {
        // The row opens a popup on the application, so it is read from the application's shadow
        // rather than the activity's.
        askLeave.findViewById(rowId).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) popup.getContentView().findViewWithTag("timePicker")).getChildAt(0);
        int[] values = {year, month, day, hour, minute};
        // The wheels must sit in the order year, month, day, hour, minute inside the view tagged
        // timePicker, matching values.
        for (int i = 0; i < values.length; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        // Only the confirm button writes the chosen time into the row; leaving the popup open
        // would keep the old value.
        popup.getContentView().findViewById(R.id.tv_ensure).performClick();
    }

    /** Fills the request's type and dates in AskLeaveActivity and hands them back to the request. */
    static void chooseTypeAndDates(AskLeaveDetailActivity request, int typeIndex, int fromDay, int toDay) {
        request.findViewById(R.id.ll_leave_info).performClick();
        // Taking the intent consumes it, and the same intent is later used to hand
        // AskLeaveActivity's result back.
        Intent toAskLeave = shadowOf(request).getNextStartedActivity();
        AskLeaveActivity askLeave = Robolectric.buildActivity(AskLeaveActivity.class, toAskLeave).setup().get();

        askLeave.findViewById(R.id.ll_qjlx).performClick();
        Intent toChooser = shadowOf(askLeave).getNextStartedActivity();
        assertEquals(ItemChoseDialog.class.getName(), toChooser.getComponent().getClassName());
        // The chooser's answer is the index of the chosen type: the send test passes 1, sees it
        // shown as 病假, and has the server store type "2".
        shadowOf(askLeave).receiveResult(toChooser, Activity.RESULT_OK, new Intent().putExtra(ItemChoseDialog.SOURCEID, typeIndex));

        pickTime(askLeave, R.id.ll_qjkssj, 2026, 12, fromDay, 9, 0);
        pickTime(askLeave, R.id.ll_qjjssj, 2026, 12, toDay, 17, 30);
        ((TopBar) askLeave.findViewById(R.id.top_bar)).mPageHelp.performClick();
        // If a check failed, the screen stays open and sets no result, so nothing is handed back
        // and the caller reads the dialog instead.
        if (!askLeave.isFinishing()) return;
        // Hands AskLeaveActivity's result code and intent to the request screen, as the system
        // would when it finishes.
        shadowOf(request).receiveResult(toAskLeave, shadowOf(askLeave).getResultCode(), shadowOf(askLeave).getResultIntent());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        AskLeaveDetailActivity request = Robolectric.buildActivity(AskLeaveDetailActivity.class).setup().get();
        request.findViewById(R.id.ll_leave_info).performClick();
        AskLeaveActivity askLeave = Robolectric.buildActivity(AskLeaveActivity.class, shadowOf(request).getNextStartedActivity()).setup().get();
        askLeave.findViewById(R.id.ll_qjlx).performClick();
        shadowOf(askLeave).receiveResult(shadowOf(askLeave).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ItemChoseDialog.SOURCEID, 1));
        pickTime(askLeave, R.id.ll_qjkssj, 2026, 12, 20, 9, 0);
        // An end on the 18th after a start on the 20th must be refused by the top-bar confirm with
        // a dialog, and the screen must stay open.
        pickTime(askLeave, R.id.ll_qjjssj, 2026, 12, 18, 17, 0);
        ((TopBar) askLeave.findViewById(R.id.top_bar)).mPageHelp.performClick();
        assertEquals("开始时间大于结束时间请重新选择！", OfficeNetwork.dialogText());
        assertTrue(!askLeave.isFinishing());
    }

    @Test
    public void aRequestIsSentWithItsApproverAndListedInMyLeave() {
        AskLeaveDetailActivity request = Robolectric.buildActivity(AskLeaveDetailActivity.class).setup().get();
        TopBar bar = request.findViewById(R.id.top_bar);
        // The form's checks run in a fixed order: type and time first, then reason, then approver,
        // each shown in the message dialog.
        bar.mPageHelp.performClick();
        assertEquals("请选择请假类型和时间", OfficeNetwork.dialogText());

        chooseTypeAndDates(request, 1, 21, 22);
        String info = ((TextView) request.findViewById(R.id.tv_leave_info)).getText().toString();
        // From 09:00 on the 21st to 17:30 on the 22nd is 32 h 30 min, shown as 1天8小时30分.
        assertTrue(info, info.startsWith("病假  2026-12-21 09:00:00 至 2026-12-22 17:30:00  1天8小时30分"));

        bar.mPageHelp.performClick();
        assertEquals("请填写请假事由", OfficeNetwork.dialogText());
        ((EditText) request.findViewById(R.id.et_leave_reason)).setText("感冒发烧");
        bar.mPageHelp.performClick();
        assertEquals("请选择审批人", OfficeNetwork.dialogText());

        request.findViewById(R.id.ll_approver).performClick();
        SelectContactActivity select = ContactUi.next(request, SelectContactActivity.class);
        ContactUi.tapRow(select.findViewById(R.id.lv_select_company), "河北中烟");
        // Tapping a company row adds the next level's fragment, whose list exists only after the
        // pending transaction runs.
        select.getSupportFragmentManager().executePendingTransactions();
        ListView level = ((ListFragment) select.getSupportFragmentManager().findFragmentById(R.id.frag_container)).getListView();
        ((CheckBox) level.getAdapter().getView(ContactUi.row(level, "王五"), null, level).findViewById(R.id.cb_select_contact)).setChecked(true);
        // The right button confirms the checked contact, whose name then fills the approver row.
        select.findViewById(R.id.btn_right).performClick();
        assertEquals("王五", ((TextView) request.findViewById(R.id.tv_approver)).getText().toString());

        bar.mPageHelp.performClick();
        // The send happens over HTTP, so the test waits for the server's store to hold the request
        // before reading it.
        Directory.waitFor(() -> AttendanceRoutes.leaves().size() == 1);
        AttendanceRoutes.Leave leave = AttendanceRoutes.leaves().get(0);
        assertEquals(Directory.ME, leave.userName);
        assertEquals("2", leave.type);
        assertEquals("wangwu", leave.approver);
        assertEquals("感冒发烧", leave.remark);
        // The request screen closes only after the send succeeds.
        Directory.waitFor(request::isFinishing);

        AskLeaveListActivity mine = Robolectric.buildActivity(AskLeaveListActivity.class).setup().get();
        // The list opens on its default tab, the pending requests, without any tab click.
        mine.getSupportFragmentManager().executePendingTransactions();
        View page = mine.getSupportFragmentManager().findFragmentById(R.id.fl_leave_container).getView();
        ListView pending = ((PullToRefreshListView) page.findViewById(R.id.pull_listView)).getRefreshableView();
        Directory.waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getCount() == 1);
        String row = ContactUi.texts(pending.getAdapter().getView(0, null, pending));
        assertTrue(row, row.contains("病假") && row.contains("审批中"));
    }
}

/*
 * Checks the attendance calendar. setUp stores two sign-ins for Directory.ME on a day next to
 * today and one for another user today. The test waits for the calendar to colour that day, taps
 * it to list its two records, and opens the month detail, which shows both in one row. Day cells
 * are found by their LocalDate.toString tag, and colorOf counts any background that is not a plain
 * colour as unmarked.
 */
package com.zaltavio.hebeizy.publiccloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.ContactUi;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.publiccloud.widget.CollapseCalendarView;
import com.zaltavio.hebeizy.view.TopBar;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.StandIns;
import stubs.server.attendance.AttendanceRoutes;

/** Job 3: the month's calendar with the days signed in marked, a day's records, the month's detail. */
@RunWith(RobolectricTestRunner.class)
public class CheckListActivityTest {
    private final LocalDate today = LocalDate.now();
    /**
     * Yesterday, or tomorrow when today is the 1st, so the day stays in the month the calendar
     * opens on: on the 10th it is the 9th, on the 1st the 2nd.
     */
    private final LocalDate other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1);

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        AttendanceRoutes.clear();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        AttendanceRoutes.addCheck(Directory.ME, other + " 08:55:00", "河北中烟大厦", "");
        AttendanceRoutes.addCheck(Directory.ME, other + " 17:35:00", "异常", "外出开会");
        // Another user's record; the month detail's single row shows it does not count toward
        // Directory.ME's days.
        AttendanceRoutes.addCheck("lisi", today + " 08:30:00", "河北中烟大厦", "");
    }

    private static int colorOf(View cell) {
        // A null background fails instanceof too, so an unstyled cell gives 0.
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
    }

    @Test
    public void daysSignedInAreMarkedAndADayShowsItsRecords() {
        CheckListActivity check = Robolectric.buildActivity(CheckListActivity.class).setup().get();
        CollapseCalendarView calendar = check.findViewById(R.id.calendar);
        ListView day = check.findViewById(R.id.datelist);
        // Today's records, asked for at the start, are awaited too, so that their answer cannot
        // come after the other day's and replace its list.
        Directory.waitFor(() -> calendar.findViewWithTag(other.toString()) != null
                && colorOf(calendar.findViewWithTag(other.toString())) != 0 && day.getAdapter() != null);
        View otherDay = calendar.findViewWithTag(other.toString());
        // Uses the 15th, or the 16th when today is the 15th, so the unmarked cell is never
        // today's.
        View aDayWithout = calendar.findViewWithTag(today.withDayOfMonth(today.getDayOfMonth() == 15 ? 16 : 15).toString());
        assertEquals("a day without records is not marked", 0, colorOf(aDayWithout));

        otherDay.performClick();
        Directory.waitFor(() -> day.getAdapter() != null && day.getAdapter().getCount() == 2);
        List<String> rows = ContactUi.rows(day);
        assertTrue(rows.toString(), rows.get(0).contains(other + " 08:55:00") && rows.get(0).contains("河北中烟大厦"));
        assertTrue(rows.toString(), rows.get(1).contains("异常"));

        ((TopBar) check.findViewById(R.id.top_bar)).mPageHelp.performClick();
        Intent detail = org.robolectric.Shadows.shadowOf(check).peekNextStartedActivity();
        // The month extra is the unpadded month number, for example "7".
        assertEquals(String.valueOf(other.getMonthOfYear()), detail.getStringExtra("month"));
        KaoqinDetailActivity month = ContactUi.next(check, KaoqinDetailActivity.class);
        ListView days = month.findViewById(R.id.kq_detail_list);
        // Both records of the day are grouped into one row of the month detail.
        Directory.waitFor(() -> days.getAdapter().getCount() == 1);
        String record = ContactUi.texts(days.getAdapter().getView(0, null, days));
        assertTrue(record, record.contains(other.toString()) && record.contains("08:55:00  河北中烟大厦")
                && record.contains("17:35:00  异常  外出开会"));
    }
}

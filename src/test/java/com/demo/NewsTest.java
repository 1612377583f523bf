/*
 * Tests the newsletter channel. setUp fixes the phone clock, seeds two newsletters and a file for
 * one of them, opens the main screen, switches to the second tab, and waits until the list's
 * adapter holds four rows. name maps a newsletter index to its adapter item. One test downloads a
 * file and checks it is recorded in the local FinalDb history. The other uses the month picker,
 * first with a month after the clock, which is refused, then with an earlier month.
 */
package com.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.demo.bean.FileHistoryRecord;
import com.demo.bean.NewsBackBean;
import com.demo.tool.Constants;
import com.demo.view.MonPickerDialog;
import com.demo.view.XListView;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import stubs.server.statistics.StatisticsRoutes;

/** Job 9: newsletters by month, a file downloaded and remembered. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Both fields are set in setUp and used by every test.
     */
    private MainActivity main;
    private XListView list;

    @Before
    public void setUp() throws Exception {
        StatTestSupport.reset();
        // the phone's clock is the real one (the month picker refuses months after it)
        SystemClock.setCurrentTimeMillis(java.sql.Timestamp.valueOf("2026-12-14 10:00:00").getTime());
        StatisticsRoutes.addNewsletter(new JSONObject().put("news_id", "N12").put("news_name", "十二月简报")
                .put("news_release_date", "2026-12-05").put("news_file_type", "pdf")
                .put("news_file_path", "newsletter/N12.pdf").put("news_description", "全省卷烟销售情况"));
        StatisticsRoutes.addNewsletter(new JSONObject().put("news_id", "N11").put("news_name", "十一月简报")
                .put("news_release_date", "2026-11-06").put("news_file_type", "doc")
                .put("news_file_path", "newsletter/N11.doc").put("news_description", "十一月销售"));
        // Only the first newsletter has a file on the server, so its download is the one that can
        // succeed.
        StatisticsRoutes.putFile("newsletter/N12.pdf", "%PDF-1.4 简报".getBytes(StandardCharsets.UTF_8));
        main = StatTestSupport.openMain();
        ((LinearLayout) main.findViewById(R.id.mRadioGroup_content)).getChildAt(1).performClick();
        StatTestSupport.await(() -> !StatTestSupport.views(main.getWindow().getDecorView(), XListView.class).isEmpty());
        list = StatTestSupport.views(main.getWindow().getDecorView(), XListView.class).get(0);
        // The adapter holds two rows beyond the newsletters: 4 for two newsletters here, and 3 for
        // one later.
        StatTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
    }

    private String name(int row) {
        ListAdapter adapter = list.getAdapter();
        // row + 1 skips the leading adapter item, so name(0) is the first newsletter.
        return ((NewsBackBean.DNewsletter) adapter.getItem(row + 1)).getNews_name();
    }

    @Test
    public void newsletterFileIsDownloadedAndRemembered() {
        assertEquals("十二月简报", name(0));
        // Adapter position 1 is the first newsletter, the same item name(0) reads.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("十二月简报", ((TextView) dialog.getWindow().findViewById(R.id.tv_title)).getText().toString());
        dialog.getWindow().findViewById(R.id.ib_down).performClick();

        // The saved file is named from the newsletter's name plus its file type, under
        // Constants.SDPATH.
        File file = new File(Constants.SDPATH + "十二月简报.pdf");
        // The download finishes in the background, so the test waits for the history record before
        // checking the file.
        StatTestSupport.await(() -> !FinalDb.create(main).findAll(FileHistoryRecord.class).isEmpty());
        assertTrue(file.exists());
        assertEquals("十二月简报.pdf", FinalDb.create(main).findAll(FileHistoryRecord.class).get(0).getFileName());
    }

    @Test
    public void monthPickedShowsThatMonthsNewsletters() {
        TextView month = StatTestSupport.views(main.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> v.getId() == R.id.tv_news_title).findFirst().get();
        month.performClick();
        MonPickerDialog picker = (MonPickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so this is January of the following year. It is after the
        // fixed clock, so the picker refuses it.
        picker.getDatePicker().updateDate(2027, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the toast post before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("时间不能超过当前时间~~~", ShadowToast.getTextOfLatestToast());

        month.performClick();
        picker = (MonPickerDialog) ShadowDialog.getLatestDialog();
        // Month 10 is November in 0-based months.
        picker.getDatePicker().updateDate(2026, 10, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Three rows means one newsletter plus the two extra rows, and that newsletter must be the
        // November one.
        StatTestSupport.await(() -> list.getAdapter().getCount() == 3 && "十一月简报".equals(name(0)));
        assertEquals("2026-11", month.getText().toString());
        // The server log shows that the request carried the picked month.
        assertTrue(StatisticsRoutes.requests.stream().anyMatch(r -> r.contains("requestDate=2026-11")));
    }
}

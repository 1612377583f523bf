/*
 * Exercises SelectContactActivity in the two modes chosen by the forward extra. With "2" a contact
 * is checked and confirmed, and the registered ChooseContactReceiver records the mode and the
 * selected usernames. With "1" a tap on a contact asks whether to send, and confirming starts
 * ChatActivity for that contact with the forwarded message id. setUp seeds, logs on, downloads and
 * registers the receiver, and tearDown unregisters it so later tests no longer reach this
 * instance.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.StandIns;

/** Job 6: pick contacts (for a club), handed to whoever asked for them; or the one to forward a message to. */
@RunWith(RobolectricTestRunner.class)
public class SelectContactActivityTest {
    private final List<String> chosen = new ArrayList<>();
    /**
     * Only the receiver sets this, so null means onChooseContactCompleted never ran.
     */
    private String mode;
    private final SelectContactActivity.ChooseContactReceiver receiver = new SelectContactActivity.ChooseContactReceiver() {
        @Override
        public void onChooseContactCompleted(String addmember) {
            mode = addmember;
            // Each call appends the usernames of the currently selected employees; nothing clears
            // chosen between calls.
            for (B_EMPLOYEE e : getSelectedContacts()) chosen.add(e.USERNAME);
        }
    };

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        Directory.seed();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Directory.download(Directory.ME);
        SelectContactActivity.registerReceiveChosenContactsBroadCast(receiver);
    }

    @After
    public void tearDown() {
        SelectContactActivity.unregisterReceiveChosenContactsBroadCast(receiver);
    }

    @Test
    public void checkedContactsAreHandedOnWhenConfirmed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class);
        // "2" is the pick mode with a confirm button. The second test uses "1", where that button
        // is GONE.
        intent.putExtra("forward", "2");
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();

        // Confirming with nothing checked only shows a toast: mode stays null and the activity is
        // not asserted to finish.
        select.findViewById(R.id.btn_right).performClick();
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertNull("nobody is told of an empty choice", mode);

        ListView companies = select.findViewById(R.id.lv_select_company);
        // The company row opens its first level in frag_container, and employee u3 is listed there
        // directly because the leaders' department lists its members.
        ContactUi.tapRow(companies, "河北中烟");
        select.getSupportFragmentManager().executePendingTransactions();
        ListView level = ((ListFragment) select.getSupportFragmentManager().findFragmentById(R.id.frag_container)).getListView();
        int row = ContactUi.row(level, "王五");
        ((CheckBox) level.getAdapter().getView(row, null, level).findViewById(R.id.cb_select_contact)).setChecked(true);

        select.findViewById(R.id.btn_right).performClick();
        // The receiver gets the forward value back as addmember, together with exactly one
        // username, and the activity finishes.
        assertEquals("2", mode);
        assertEquals(1, chosen.size());
        assertTrue(chosen.contains("wangwu"));
        assertTrue(select.isFinishing());
    }

    @Test
    public void forwardingSendsTheMessageToTheTappedContact() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectContactActivity.class);
        intent.putExtra("forward", "1");
        intent.putExtra("forward_msg_content", "明天开会");
        intent.putExtra("forward_msg_type", "0");
        // Of the forwarded message extras, only the id is checked on the chat intent; it is read
        // as a long, with -1 as the default when absent.
        intent.putExtra("forward_msg_id", 42L);
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, intent).setup().get();
        assertEquals("no confirm button when forwarding", android.view.View.GONE, select.findViewById(R.id.btn_right).getVisibility());

        ContactUi.tapRow(select.findViewById(R.id.lv_select_company), "河北中烟");
        select.getSupportFragmentManager().executePendingTransactions();
        ListView level = ((ListFragment) select.getSupportFragmentManager().findFragmentById(R.id.frag_container)).getListView();
        // In forward mode a tap on a contact does not check it but opens a dialog titled with the
        // contact's real name.
        ContactUi.tapRow(level, "王五");
        android.app.AlertDialog send = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发送到 王五", org.robolectric.Shadows.shadowOf(send).getTitle().toString());
        send.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets work posted by the button click finish before the started activity is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent chat = org.robolectric.Shadows.shadowOf(select).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("wangwu", chat.getStringExtra("oppositeUid"));
        assertEquals(42L, chat.getLongExtra("forward_msg_id", -1));
    }
}

/*
 * Drives WeiyiDemoActivity's create and join forms and reads the MeetingActivity rooms they start.
 * Creating uses the ed_myname field, and the new meeting's id comes back in the started intent's
 * MEETING_ID extra. That id is typed into the join form, which must start a room with the same id.
 * The second test checks that an empty name or an id that was never created starts nothing and
 * shows a failure toast.
 */
package com.zaltavio.hebeizy.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zaltavio.hebeizy.R;

import info.emm.meeting.MeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Meetings: created under a name (an empty one refused), joined by number as from a chat invitation. */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {

    @Test
    public void aNamedMeetingIsCreatedAndJoinedByNumber() {
        WeiyiDemoActivity screen = Robolectric.buildActivity(WeiyiDemoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.ed_myname)).setText("周例会");
        screen.findViewById(R.id.btn_cjhy).performClick();
        // The meeting number is not chosen by the test; it is read back from the started intent.
        Intent meeting = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), meeting.getComponent().getClassName());
        String number = meeting.getStringExtra(MeetingActivity.MEETING_ID);
        MeetingActivity room = Robolectric.buildActivity(MeetingActivity.class, meeting).setup().get();
        // The room's text holds the name with the number in brackets, then the first member,
        // numbered 1.
        assertEquals("周例会 (" + number + ")\n周例会(1)", textOf(room));

        ((EditText) screen.findViewById(R.id.ed_hyid1)).setText(number);
        ((EditText) screen.findViewById(R.id.ed_myname1)).setText("王敏");
        screen.findViewById(R.id.btn_jrhy).performClick();
        Intent joined = shadowOf(screen).getNextStartedActivity();
        assertEquals(number, joined.getStringExtra(MeetingActivity.MEETING_ID));
        // A second room instance built from the join intent lists both members, the joiner as 2,
        // so the membership does not live in a single activity.
        assertEquals("周例会 (" + number + ")\n周例会(1)\n王敏(2)",
                textOf(Robolectric.buildActivity(MeetingActivity.class, joined).setup().get()));
    }

    @Test
    public void anEmptyNameOrAnUnknownNumberIsRefused() {
        WeiyiDemoActivity screen = Robolectric.buildActivity(WeiyiDemoActivity.class).setup().get();
        // Nothing has been typed into the name field, so creating must fail and no activity may be
        // started.
        screen.findViewById(R.id.btn_cjhy).performClick();
        assertEquals("进入会议失败!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.ed_hyid1)).setText("999");
        ((EditText) screen.findViewById(R.id.ed_myname1)).setText("王敏");
        // The number 999 was never created in this test, so joining is refused with the same
        // toast.
        screen.findViewById(R.id.btn_jrhy).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("进入会议失败!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads the visible texts of the whole content view, joined by "|" as WorkUi.texts does.
     */
    private static String textOf(MeetingActivity room) {
        return WorkUi.texts(room.findViewById(android.R.id.content));
    }
}

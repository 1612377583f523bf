/*
 * Stand-in for the meeting SDK's (info.emm) meeting screen, which cannot be had: shows the meeting's name,
 * number and members (see WeiyiMeeting).
 */
package info.emm.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MeetingActivity extends Activity {
    public static final String MEETING_ID = "meetingId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra(MEETING_ID);
        StringBuilder text = new StringBuilder();
        text.append(WeiyiMeeting.NAMES.get(id)).append(" (").append(id).append(")");
        for (MeetingUser user : WeiyiMeeting.MEMBERS.get(id)) {
            text.append('\n').append(user.getName()).append('(').append(user.getPeerID()).append(')');
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}

/*
 * Stand-in for the video meeting SDK (info.emm, "Weiyi"), which cannot be had. Meetings live in this process:
 * creating one gives it a number; joining one adds the user to it and opens MeetingActivity, which shows the
 * meeting and its members; leaving it returns to the screen that joined. No video or audio.
 */
package info.emm.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WeiyiMeeting {
    public interface Listener {
        void onSuccess(String meetingId);

        void onFailure(String reason);
    }

    static final Map<String, String> NAMES = new LinkedHashMap<>();
    static final Map<String, List<MeetingUser>> MEMBERS = new LinkedHashMap<>();
    private static final WeiyiMeeting INSTANCE = new WeiyiMeeting();
    private int nextId = 100001;

    public static WeiyiMeeting getInstance() {
        return INSTANCE;
    }

    public synchronized void createMeeting(String meetingName, Listener listener) {
        String id = String.valueOf(nextId++);
        NAMES.put(id, meetingName);
        MEMBERS.put(id, new ArrayList<MeetingUser>());
        listener.onSuccess(id);
    }

    public synchronized void joinMeeting(Context context, String meetingId, String userName, Class<?> backClass,
                                         Listener listener) {
        List<MeetingUser> members = MEMBERS.get(meetingId);
        if (members == null) {
            listener.onFailure("no meeting " + meetingId);
            return;
        }
        members.add(new MeetingUser(userName, members.size() + 1));
        Intent intent = new Intent(context, MeetingActivity.class);
        intent.putExtra(MeetingActivity.MEETING_ID, meetingId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        listener.onSuccess(meetingId);
    }
}

/*
 * Wraps the meeting SDK's singleton in a lazily created singleton of its own and checks input
 * before any SDK call. meetingCreate reports both outcomes through the caller's MyWeiyiCallback:
 * the new meeting number on success, the SDK's reason on failure. joinMeeting reports only
 * problems, as toasts, and does nothing on success. Empty input never reaches the SDK.
 */
package com.zaltavio.hebeizy.work;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import info.emm.meeting.WeiyiMeeting;

/**
 * Video meetings through the meeting SDK: create one under a name, join one by its number.
 */
public class MyWeiyiManager {

    public interface MyWeiyiCallback {
        void mysucess(String result);

        void myerror(String result);
    }

    private static MyWeiyiManager instance;

    /**
     * Synchronized so that two threads calling it first at the same time cannot create two
     * instances.
     */
    public static synchronized MyWeiyiManager getInstance() {
        if (instance == null) {
            instance = new MyWeiyiManager();
        }
        return instance;
    }

    /** Creates a meeting; the callback gets its number. A meeting needs a name. */
    public void meetingCreate(String meetingName, final MyWeiyiCallback callback) {
        // A null or empty name fails at once through myerror, and createMeeting is not called.
        if (TextUtils.isEmpty(meetingName)) {
            callback.myerror("会议名称不能为空");
            return;
        }
        WeiyiMeeting.getInstance().createMeeting(meetingName, new WeiyiMeeting.Listener() {
            @Override
            public void onSuccess(String meetingId) {
                callback.mysucess(meetingId);
            }

            @Override
            public void onFailure(String reason) {
                callback.myerror(reason);
            }
        });
    }

    /** Joins meeting meetingId as userName from the screen activity. */
    public void joinMeeting(final Context context, String meetingId, String userName, Context activity, Class<?> backClass) {
        // Both the meeting number and the user name must be non-empty; otherwise a toast is shown
        // and the SDK is not called.
        if (TextUtils.isEmpty(meetingId) || TextUtils.isEmpty(userName)) {
            Toast.makeText(context, "会议号和名字不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The activity and backClass are handed to the SDK unchanged; context is used only for
        // toasts.
        WeiyiMeeting.getInstance().joinMeeting(activity, meetingId, userName, backClass, new WeiyiMeeting.Listener() {
            @Override
            public void onSuccess(String id) {
            }

            @Override
            public void onFailure(String reason) {
                // The SDK's reason is dropped here, so the user sees only a fixed message.
                Toast.makeText(context, "进入会议失败!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

/*
 * Exercises the IM settings screen under Robolectric. Before each test the chat world is reset and
 * the same user is logged in. Each test then starts IM and either drives ChatIMSetActivity or
 * sends messages through ImServer. Switch results are read back from the shared preferences that
 * IMPreferencesUtil exposes, so the keys "vibration" and "foregroundService" used here must match
 * the ones the screen writes. Notification checks go through the shadow NotificationManager.
 * Several tests poll the chat database, because the user's own row arrives asynchronously after
 * the IM login.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatIMSetActivity;
import com.zaltavio.hebeizy.chat.activity.RecentChatFragment;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMConstants;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubs.im.ImServer;

/** Job 7: IM settings — switches saved, caches shown and cleared, a new message notifies as set. */
@RunWith(RobolectricTestRunner.class)
public class ImSettingsTest {

    /**
     * Runs once for the class before any test, so what ChatWorld.standIns sets up is shared by all
     * five tests.
     */
    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    /**
     * Only reset and login happen here; startIm is left to each test, which is what lets
     * opensBeforeTheImServerSentTheUsersInfo look at the screen before any user info exists.
     */
    @Before
    public void setUp() throws Exception {
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
    }

    /**
     * Goes through the util's singleton on the Robolectric application, so it reads the same
     * preferences the settings screen and the notification code write.
     */
    static SharedPreferences prefs() {
        return IMPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).getPreferences();
    }

    @Test
    public void switchesAreSavedAndCachesCleared() throws Exception {
        // A 2048-byte picture is written before the screen opens so the displayed cache size is
        // not "0B". mkdirs creates the IM picture folder in case it is not there yet in the test
        // sandbox.
        File pics = new File(IMConstants.ALB_IMPIC_PATH);
        pics.mkdirs();
        Files.write(new File(pics, "a.png").toPath(), new byte[2048]);
        ChatWorld.startIm();
        // after the IM login the chat screen asks the IM server for the users' info: the own row comes from there
        Robolectric.buildActivity(RecentChatFragment.class).setup();
        ChatDBHelper db = ChatDBHelper.getInstant(RuntimeEnvironment.getApplication());
        // The own row is written asynchronously, so it is polled for; getIsMe of 1 marks it as the
        // logged-in user's row.
        ChatWorld.waitFor(() -> db.getIMUserInfoByUid(ChatWorld.ME) != null);
        assertEquals(1, db.getIMUserInfoByUid(ChatWorld.ME).getIsMe());
        ChatIMSetActivity set = Robolectric.buildActivity(ChatIMSetActivity.class).setup().get();
        // Relies on the 2048-byte file written above; with an empty folder the label would read
        // "0B" and this check would fail.
        assertFalse("0B".equals(((TextView) set.findViewById(R.id.IM_set_picSpace)).getText().toString()));

        ((CompoundButton) set.findViewById(R.id.new_msg_vibrator_switch)).setChecked(true);
        ((CompoundButton) set.findViewById(R.id.notify_run_background_switch)).setChecked(false);
        // Each default passed is the opposite of the expected value, so a key the switch never
        // wrote makes the assertion fail.
        assertTrue(prefs().getBoolean("vibration", false));
        assertFalse(prefs().getBoolean("foregroundService", true));

        // Cache clearing finishes asynchronously, so the test polls until the file is gone instead
        // of checking right after the click.
        set.findViewById(R.id.btn_cleanIMPic).performClick();
        ChatWorld.waitFor(() -> !new File(pics, "a.png").exists());
    }

    @Test
    public void opensBeforeTheImServerSentTheUsersInfo() {
        ChatWorld.startIm();
        // No own-user row exists yet, so the nick label has to be filled from the logged user that
        // ContextLogonManager holds.
        assertNull(ChatDBHelper.getInstant(RuntimeEnvironment.getApplication()).getIMUserInfoByUid(ChatWorld.ME));
        ChatIMSetActivity set = Robolectric.buildActivity(ChatIMSetActivity.class).setup().get();
        assertEquals(ContextLogonManager.get(set).getLoggedUser().getName(), ((TextView) set.findViewById(R.id.nick)).getText().toString());
    }

    @Test
    public void leavesNoServiceBindingBehindAfterFocusChanges() {
        ChatWorld.startIm();
        // The shadow returns its list of bound connections, and its size is compared before and
        // after a full lifecycle with two focus gain/loss cycles. A larger size afterwards means
        // some bind had no matching unbind.
        List<ServiceConnection> bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections();
        int before = bound.size();
        Robolectric.buildActivity(ChatIMSetActivity.class).setup().windowFocusChanged(true).windowFocusChanged(false)
                .windowFocusChanged(true).windowFocusChanged(false).pause().stop().destroy();
        assertEquals(before, bound.size());
    }

    @Test
    public void aNewMessageNotifiesOnlyWhenSwitchedOn() throws Exception {
        ChatWorld.startIm();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // With foregroundService off, the first message must reach the database
        // (findConversationId no longer -1) yet raise no notification. settle lets pending work
        // run before the count of 0 is checked.
        prefs().edit().putBoolean("foregroundService", false).commit();
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"第一条\"}]", "TXT");
        ChatDBHelper db = ChatDBHelper.getInstant(RuntimeEnvironment.getApplication());
        ChatWorld.waitFor(() -> db.findConversationId(ChatWorld.PEER) != -1);
        ChatWorld.settle();
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // commit writes synchronously, so the switch is on before the second message is sent.
        // Exactly one notification is then expected, and its text must contain the second
        // message's title.
        prefs().edit().putBoolean("foregroundService", true).commit();
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"第二条\"}]", "TXT");
        ChatWorld.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(String.valueOf(shadowOf(n).getContentText()), String.valueOf(shadowOf(n).getContentText()).contains("第二条"));
    }

    @Test
    public void theSoundSwitchDecidesWhetherANewMessageRings() throws Exception {
        ChatWorld.startIm();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"有声\"}]", "TXT");
        ChatWorld.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        // With the default settings the first notification's defaults bit mask includes
        // DEFAULT_SOUND.
        assertTrue((shadowOf(nm).getAllNotifications().get(0).defaults & Notification.DEFAULT_SOUND) != 0);

        // cancelAll empties the shadow's list, so the size check below counts only the next
        // message. The recent chat screen is set up first so the own-user row exists before the
        // settings screen opens.
        nm.cancelAll();
        Robolectric.buildActivity(RecentChatFragment.class).setup();
        ChatWorld.waitFor(() -> ChatDBHelper.getInstant(RuntimeEnvironment.getApplication()).getIMUserInfoByUid(ChatWorld.ME) != null);
        ChatIMSetActivity set = Robolectric.buildActivity(ChatIMSetActivity.class).setup().get();
        ((CompoundButton) set.findViewById(R.id.new_msg_sound_switch)).setChecked(false);
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"静音\"}]", "TXT");
        ChatWorld.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        // AND-ing defaults with DEFAULT_SOUND gives 0 once the sound switch is off, while the
        // message still notifies.
        assertEquals(0, shadowOf(nm).getAllNotifications().get(0).defaults & Notification.DEFAULT_SOUND);
    }
}

/*
 * Checks the IM link end to end against ImServer: a session is kept after startIm, heartbeats
 * arrive, a dropped connection comes back without help and still carries messages both ways, and a
 * login of the same user from another device marks this one kicked and logs it out. setUp only
 * resets and logs ME in; each test starts IM itself.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.ChatActivity;
import com.zaltavio.hebeizy.chat.smack.ChatMessage;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;
import com.zaltavio.hebeizy.chat.util.IMSessionManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;

import stubs.im.ImServer;

/** Job 1: IM login, heartbeat, reconnect after a drop, kicked off by a login elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {

    @BeforeClass
    public static void standIns() {
        ChatWorld.standIns();
    }

    @Before
    public void setUp() throws Exception {
        ChatWorld.reset();
        ChatWorld.login(ChatWorld.ME);
    }

    @Test
    public void logsInSendsHeartbeatAndComesBackAfterADrop() {
        // startIm returns the running service, kept so isAuthenticated can be checked at the end.
        IMService service = ChatWorld.startIm();
        String session = IMSessionManager.getIMSession(RuntimeEnvironment.getApplication());
        assertTrue("session kept", session != null && !session.isEmpty());
        // Polls the packets ImServer received until ME has sent one whose business is MHeart.
        ChatWorld.waitFor(() -> sent(ChatWorld.ME, "MHeart"));

        // The chat is opened before the drop, so this same screen must receive and send once the
        // link is back.
        ChatActivity chat = ChatActivityTest.open(ChatWorld.PEER, ChatMessage.ChatType.Chat.getDes());

        // Counts connections before the drop; a higher count afterwards shows a new socket, not
        // the old one.
        int connections = ImServer.connections();
        ImServer.drop(ChatWorld.ME);
        // back by itself: the server knows the session on the new connection before any screen asks for anything
        ChatWorld.waitFor(() -> ImServer.connections() > connections && ImServer.isOnline(ChatWorld.ME));
        ImServer.send(ChatWorld.PEER, "PMSG", ChatWorld.ME, "[{\"title\":\"还在吗\"}]", "TXT");
        ChatWorld.waitFor(() -> ChatActivityTest.shown(chat).contains("还在吗"));
        ((EditText) chat.findViewById(R.id.chat_act_input)).setText("在");
        chat.findViewById(R.id.chat_act_send).performClick();
        // lastFrom gives ME's latest message on the server; once it exists, its recipient must be
        // PEER.
        ChatWorld.waitFor(() -> ChatActivityTest.lastFrom(ChatWorld.ME) != null);
        assertEquals(ChatWorld.PEER, ChatActivityTest.lastFrom(ChatWorld.ME).to);
        assertTrue(service.isAuthenticated());
    }

    @Test
    public void aLoginOnAnotherPhoneLogsThisOneOut() throws Exception {
        ChatWorld.startIm();
        // try-with-resources closes the other device's socket when the test ends, even on failure.
        try (Socket other = ChatWorld.otherDeviceLogin(ChatWorld.ME, RuntimeEnvironment.getApplication())) {
            // Waits for iskicked to turn 1 (0 when missing), then checks the other device's type
            // was saved and the app login is gone.
            ChatWorld.waitFor(() -> IMPreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
                    .getPreferences().getInt("iskicked", 0) == 1);
            assertEquals("OtherPhone", IMPreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
                    .getPreferences().getString("mobletype", null));
            assertFalse(ContextLogonManager.get(RuntimeEnvironment.getApplication()).isUserLogged());
        }
    }

    /**
     * Scans ImServer.RECEIVED, whose entries hold the user at index 0 and the business name at
     * index 1; true on the first match, false when nothing matches or the list is empty.
     */
    static boolean sent(String user, String business) {
        for (String[] p : ImServer.RECEIVED) {
            if (user.equals(p[0]) && business.equals(p[1])) return true;
        }
        return false;
    }
}

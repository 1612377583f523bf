package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltavio.android.agents.ContextLogonManager;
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
        IMService service = ChatWorld.startIm();
        String session = IMSessionManager.getIMSession(RuntimeEnvironment.getApplication());
        assertTrue("session kept", session != null && !session.isEmpty());
        ChatWorld.waitFor(() -> sent(ChatWorld.ME, "MHeart"));

        int connections = ImServer.connections();
        ImServer.drop(ChatWorld.ME);
        ChatWorld.waitFor(() -> ImServer.connections() > connections && service.isConnect());
        // the session goes on over the new connection: the next request is the same user's
        service.sendRequestForUnreadMsgCount(ChatWorld.ME, session);
        ChatWorld.waitFor(() -> sent(ChatWorld.ME, "MGetMsgCount") && ImServer.isOnline(ChatWorld.ME));
        assertTrue(service.isAuthenticated());
    }

    @Test
    public void aLoginOnAnotherPhoneLogsThisOneOut() throws Exception {
        ChatWorld.startIm();
        try (Socket other = ChatWorld.otherDeviceLogin(ChatWorld.ME, RuntimeEnvironment.getApplication())) {
            ChatWorld.waitFor(() -> IMPreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
                    .getPreferences().getInt("iskicked", 0) == 1);
            assertEquals("OtherPhone", IMPreferencesUtil.getInstance(RuntimeEnvironment.getApplication())
                    .getPreferences().getString("mobletype", null));
            assertFalse(ContextLogonManager.get(RuntimeEnvironment.getApplication()).isUserLogged());
        }
    }

    static boolean sent(String user, String business) {
        for (String[] p : ImServer.RECEIVED) {
            if (user.equals(p[0]) && business.equals(p[1])) return true;
        }
        return false;
    }
}

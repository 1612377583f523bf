/*
 * Tests logon, data fetches and their error cases through the app's agent classes against a local
 * framework server. Each test starts from cleared singletons and server routes, one registered
 * user with one remind item, and a remembered logon. It then fetches metadata with the client and
 * URLs those singletons provide. Failures surface as an IOException whose message is checked
 * against the server's text or an app string resource. The logon manager's state is checked
 * afterwards.
 */
package com.zaltavio.android.agents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.utils.NetUtils;

import org.apache.http.client.HttpClient;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.StandIns;
import stubs.server.framework.FrameworkRoutes;

/** Job 2: calls through the agents reach the stand-in, and its errors are answered as the code does. */
@RunWith(RobolectricTestRunner.class)
public class AgentCallsTest {
    /**
     * The current test's application, set in setUp; every singleton is looked up from it.
     */
    private Application app;

    @BeforeClass
    public static void servers() {
        StandIns.start();
    }

    /** Leaves no singleton of this test's application behind for the next test. */
    @After
    public void tearDown() throws Exception {
        // Also runs after the test, so singletons holding this application are gone even before
        // the next setUp.
        FrameworkTestSupport.newProcess();
    }

    @Before
    public void setUp() throws Exception {
        FrameworkTestSupport.newProcess();
        FrameworkRoutes.clear();
        // The server knows only the users added here.
        FrameworkRoutes.addUser("sunqi", "pw-7", "孙七", "办公室", "D07", "13800000007");
        Map<String, String> item = new LinkedHashMap<>();
        item.put("AID", "R9");
        item.put("UID", "sunqi");
        item.put("TITL", "年度总结");
        item.put("TFRM", "OA");
        // One remind row keyed by AID, which the metadata fetches below describe.
        FrameworkRoutes.putItem("users/sunqi", "remind", "REMIND", "AID", item);
        app = RuntimeEnvironment.getApplication();
        // Every test begins with this account logged on and remembered, through the same singleton
        // the fetches use.
        ContextLogonManager.get(app).logonAgent("sunqi", "pw-7", true);
    }

    /**
     * Fetches the Remind metadata through the same client, URL table and network helper the app
     * uses.
     */
    private JsonMessageEntity remindMeta() throws Exception {
        HttpClient client = HttpAgentHelper.get(app).getHttpClient();
        String url = AgentServiceURLs.get(app).getDataServiceURLs(LocalDataMeta.Remind).getMetaURL();
        return NetUtils.getRemoteDataMessage(app, client, url);
    }

    /** Another phone logs on with the same account. */
    private static void logonElsewhere() throws IOException {
        // Posts the logon form straight to the server, outside the app, so the server sees a
        // second logon for the same account.
        HttpURLConnection c = (HttpURLConnection) new URL("http://wmh.customer.example:8090/hbmiddleware/mobdits/logon").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("username=sunqi&password=pw-7".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // The body is closed unread, because only the status matters.
        c.getInputStream().close();
    }

    @Test
    public void userDataComesThroughTheAgents() throws Exception {
        JsonMessageEntity meta = remindMeta();
        assertEquals("REMIND", meta.getMessageCode());
        JSONObject item = meta.getDataItem(0);
        assertEquals("REMIND", item.getString("c"));
        assertEquals("1", item.getString("t"));
        assertTrue(FrameworkRoutes.requests().contains("GET users/sunqi/remind/metadata"));
    }

    @Test
    public void logonElsewhereEndsThisSessionWithTheServersMessage() throws Exception {
        logonElsewhere();
        try {
            remindMeta();
            fail("the old session must be refused");
        } catch (IOException e) {
            // The server's text arrives unchanged as the exception message, and the refusal logs
            // the app out.
            assertEquals("用户在其他地方登陆,请重新登陆", e.getMessage());
        }
        assertFalse(ContextLogonManager.get(app).isUserLogged());
        // A fresh process restores the remembered session, so the logout must have been stored and
        // not only held in memory.
        FrameworkTestSupport.newProcess();
        ContextLogonManager.get(app).restoreRememberedLoggedSession();
        assertFalse("the logout is remembered", ContextLogonManager.get(app).isUserLogged());
    }

    @Test
    public void missingServiceGivesTheHttpErrorText() throws Exception {
        HttpClient client = HttpAgentHelper.get(app).getHttpClient();
        // VersionInfo is never put on the server, so its metadata URL answers 404.
        String url = AgentServiceURLs.get(app).getDataServiceURLs(LocalDataMeta.VersionInfo).getMetaURL();
        try {
            NetUtils.getRemoteDataMessage(app, client, url);
            fail("no such data on the server");
        } catch (IOException e) {
            assertEquals(app.getString(com.surekam.android.R.string.network_error_404), e.getMessage());
        }
        // A missing resource fails that one call only, and the logon stays.
        assertTrue(ContextLogonManager.get(app).isUserLogged());
    }

    @Test
    public void refusedCallsGiveTheirConnectionsBack() throws Exception {
        HttpClient client = HttpAgentHelper.get(app).getHttpClient();
        String url = AgentServiceURLs.get(app).getDataServiceURLs(LocalDataMeta.VersionInfo).getMetaURL();
        for (int i = 0; i < 11; i++) { // one more than the client's connections per host
            try {
                NetUtils.getRemoteDataMessage(app, client, url);
                fail("no such data on the server");
            } catch (IOException expected) {
            }
        }
        // Passes only if every refused call gave its connection back, since eleven calls exceed
        // the per-host limit.
        assertEquals("REMIND", remindMeta().getMessageCode());
    }

    @Test
    public void expiredSessionIsRenewedWithTheKeptPassword() throws Exception {
        String old = ContextLogonManager.get(app).getLoggedUser().getAuthCode();
        // While the server still knows the session, a keep-alive keeps the same auth code.
        ContextLogonManager.get(app).keepAliveLogged();
        assertEquals(old, ContextLogonManager.get(app).getLoggedUser().getAuthCode());
        // the server forgets its sessions (restarted)
        FrameworkRoutes.clear();
        // Re-adding the user after clear lets a logon with the kept password succeed.
        FrameworkRoutes.addUser("sunqi", "pw-7", "孙七", "办公室", "D07", "13800000007");
        ContextLogonManager.get(app).keepAliveLogged();
        // The new auth code and the recorded POST logon show that the session was renewed by
        // logging on again.
        assertFalse(old.equals(ContextLogonManager.get(app).getLoggedUser().getAuthCode()));
        assertTrue(FrameworkRoutes.requests().contains("POST logon"));
    }
}

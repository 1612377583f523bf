package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.chat.chatparket.IMLoginParket;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.SmackImpl;
import com.zaltavio.hebeizy.chat.socket.IMConnection;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubs.StandIns;
import stubs.im.ImServer;

/**
 * The IM world of the chat tests: the logged-in user, the app's IM service connected to the IM stand-in, and
 * a second device that speaks the same protocol.
 */
public final class ChatWorld {
    public static final String ME = "zhangsan";
    public static final String PEER = "lisi";

    private ChatWorld() {
    }

    /**
     * Starts the stand-ins. When no IM stand-in runs yet, it gets a port of this run's own (next to its HTTP
     * stand-in port), so that test runs on one machine do not meet on the IM port.
     */
    public static void standIns() {
        if (System.getProperty("im.port") == null) {
            System.setProperty("im.port", String.valueOf(Integer.getInteger("stub.port", 18080) + 10000));
        }
        StandIns.start();
    }

    /** Forgets the IM singletons of a previous test (each test has a new application) and the stand-in's store. */
    public static void reset() throws Exception {
        if (SmackImpl.INSTANCE != null) {
            SmackImpl.INSTANCE.StopHeartPackage();
            SmackImpl.INSTANCE.disConnect();
        }
        SmackImpl.INSTANCE = null;
        IMService.instance = null;
        ChatDBHelper._INSTANT = null;
        Field connection = IMConnection.class.getDeclaredField("INSTANCE");
        connection.setAccessible(true);
        connection.set(null, null);
        ImServer.clear();
    }

    public static void login(String uid) {
        ContextLogonManager.get(RuntimeEnvironment.getApplication()).caLogonAgent(uid);
    }

    /** Starts the IM service as the main screen does, makes it the one activities bind to, waits for the IM login. */
    public static IMService startIm() {
        Application app = RuntimeEnvironment.getApplication();
        IMService service = Robolectric.buildService(IMService.class, new Intent(app, IMService.class)).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                service.onBind(new Intent(app, IMService.class)));
        service.onStartCommand(new Intent(app, IMService.class), 0, 1);
        waitFor(() -> service.isAuthenticated() && ImServer.isOnline(ME));
        return service;
    }

    /** Runs the main looper until the condition holds (the IM threads post to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Another device logging in as uid with the app's own login packet; returns the open connection. */
    public static Socket otherDeviceLogin(String uid, Context context) throws Exception {
        Socket socket = new Socket("127.0.0.1", ImServer.PORT);
        String packet = new IMLoginParket(uid, "", "{\"MODEL\":\"OtherPhone\"}").buildPocket();
        OutputStream out = socket.getOutputStream();
        out.write(packet.getBytes(StandardCharsets.UTF_8));
        out.flush();
        InputStream in = socket.getInputStream();
        long end = System.currentTimeMillis() + 5000;
        while (in.available() == 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        return socket;
    }
}

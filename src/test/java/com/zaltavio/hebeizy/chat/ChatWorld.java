/*
 * A static fixture for the chat tests: the users ME and PEER, a shared PASSWORD, and the lifecycle
 * of the app's IM singletons. A test class calls standIns once, then reset, login and startIm
 * before each test. reset tears down whatever IM an earlier test left, through endIm, which
 * reaches private fields of SmackImpl and IMConnection by reflection. waitFor, stored, settle and
 * toastsShownBy keep the test thread in step with the IM threads and the main looper.
 * otherDeviceLogin opens a raw socket to ImServer as a second client.
 */
package com.zaltavio.hebeizy.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.chat.chatparket.IMLoginParket;
import com.zaltavio.hebeizy.chat.service.DisconnectRunnable;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.smack.SmackImpl;
import com.zaltavio.hebeizy.chat.socket.IMConnection;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;

import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import stubs.StandIns;
import stubs.server.framework.FrameworkRoutes;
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

    public static void standIns() {
        StandIns.start();
    }

    /**
     * Ends the IM a previous test left, for real, and forgets the IM singletons: its heartbeat thread and send
     * timeouts stop, its connect thread is let finish, its connection is closed and its connector disposed (also
     * one that never connected, which disconnect() leaves), and the threads handling what it received finish, so
     * that no reconnect of it logs in again during a later test.
     */
    public static void endIm() throws Exception {
        SmackImpl smack = SmackImpl.INSTANCE;
        // IMConnection.INSTANCE is private, so it is read here by reflection and cleared by
        // reflection at the end.
        IMConnection connection = (IMConnection) field(IMConnection.class, "INSTANCE").get(null);
        // Either singleton can be null when no IM ran before; each is torn down only if present.
        if (smack != null) {
            smack.StopHeartPackage();
            Thread heart = (Thread) field(SmackImpl.class, "sendHeartThread").get(smack);
            if (heart != null) {
                heart.interrupt(); // it sleeps 3 minutes between heartbeats and sees the stop only after
                heart.join(10000);
                if (heart.isAlive()) throw new IllegalStateException("the IM heartbeat thread did not end");
            }
            ((Timer) field(SmackImpl.class, "timer").get(smack)).cancel();
            // a connect thread still running (e.g. retrying every 3 s against no server) ends once it sees the
            // disconnect; one that had not begun yet would connect after it: disconnect again until it is gone
            AtomicBoolean connecting = (AtomicBoolean) field(SmackImpl.class, "connecting").get(smack);
            // The limit is 20 s overall, waiting in 1 s rounds for connecting to turn false.
            // disConnect runs every round, so a connect thread that starts late is stopped too,
            // and one more disConnect follows once the flag is clear.
            long end = System.currentTimeMillis() + 20000;
            do {
                smack.disConnect();
                if (System.currentTimeMillis() > end) throw new IllegalStateException("the IM connect thread did not end");
            } while (!awaitEnd(() -> !connecting.get(), 1000));
            smack.disConnect();
        }
        if (connection != null) {
            connection.disconnect();
            NioSocketConnector connector = (NioSocketConnector) field(IMConnection.class, "connector").get(connection);
            if (connector != null) {
                // The handler pool is read from the filter chain before dispose. It is then shut
                // down separately and given up to 10 s to end.
                ExecutorFilter handlers = (ExecutorFilter) connector.getFilterChain().get("threadPool");
                connector.dispose(true);
                if (handlers != null) {
                    ExecutorService pool = (ExecutorService) handlers.getExecutor();
                    pool.shutdown();
                    if (!pool.awaitTermination(10, TimeUnit.SECONDS)) {
                        throw new IllegalStateException("the IM packet handlers did not end");
                    }
                }
            }
            if (connection.isConnected()) throw new IllegalStateException("the IM connection is still open");
        }
        // A DisconnectRunnable still pending has its runnable removed before the singletons are
        // cleared.
        Field pendingDisconnect = field(DisconnectRunnable.class, "_INSTANCE");
        if (pendingDisconnect.get(null) != null) ((DisconnectRunnable) pendingDisconnect.get(null)).removeRunnable();
        // The singletons are cleared only after every thread above has been stopped or awaited.
        SmackImpl.INSTANCE = null;
        IMService.instance = null;
        field(IMConnection.class, "INSTANCE").set(null, null);
    }

    /**
     * Finds a declared field, possibly private, on exactly this class and not its superclasses,
     * and makes it accessible; a missing name throws NoSuchFieldException.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Waits (without running the main looper) up to millis for the condition; whether it holds. */
    private static boolean awaitEnd(BooleanSupplier done, long millis) throws InterruptedException {
        // Polls every 10 ms. A false return means the time ran out, which endIm answers with
        // another disconnect round.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(10);
        }
        return true;
    }

    /** Forgets the IM singletons of a previous test (each test has a new application) and the stand-in's store. */
    public static void reset() throws Exception {
        endIm();
        // Nulled first so getInstant builds a helper on the current application to empty the
        // tables, then nulled again once the tables are empty.
        ChatDBHelper._INSTANT = null;
        ImServer.clear();
        // the app's database helper outlives the test's application: empty the chat tables
        ChatDBHelper db = ChatDBHelper.getInstant(RuntimeEnvironment.getApplication());
        db.delectAllMessage();
        db.delectAllConversation();
        db.delectAllClubWithoutNotify();
        ChatDBHelper._INSTANT = null;
    }

    /** Logs the user on through the app's own logon against the stand-in (files and pictures need the session). */
    public static void login(String uid) throws Exception {
        // Registers the user with FrameworkRoutes, then logs on through ContextLogonManager; every
        // uid uses the same PASSWORD.
        FrameworkRoutes.addUser(uid, PASSWORD, uid, "办公室", "10", "13800000001");
        ContextLogonManager.get(RuntimeEnvironment.getApplication()).logonAgent(uid, PASSWORD);
    }

    static final String PASSWORD = "Chat#2026";

    /** Starts the IM service as the main screen does, makes it the one activities bind to, waits for the IM login. */
    public static IMService startIm() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly. Its binder is registered for IMService so that
        // activities binding to it get this instance, and onStartCommand starts the IM login.
        IMService service = FrameworkTestSupport.service(IMService.class, new Intent(app, IMService.class)).get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                service.onBind(new Intent(app, IMService.class)));
        service.onStartCommand(new Intent(app, IMService.class), 0, 1);
        // Waits for both sides: the app must report itself authenticated and the server must see
        // ME online.
        waitFor(() -> service.isAuthenticated() && ImServer.isOnline(ME));
        return service;
    }

    /** Runs the main looper until the condition holds (the IM threads post to it). */
    public static void waitFor(BooleanSupplier condition) {
        // Allows up to 15 s. Each round runs the pending main-looper work and then sleeps 20 ms;
        // the final idle runs whatever was posted in the round the condition became true.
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

    /**
     * Waits until the app has stored a message the stand-in sent to the user: the app confirms it to the server
     * (SendMsgRet) right after storing it. A screen opened after this shows it from the database.
     */
    public static ImServer.Msg stored(ImServer.Msg message) {
        // received holds the users that acknowledged the message; once it contains ME, the message
        // has been stored.
        waitFor(() -> message.received.contains(ME));
        return message;
    }

    /** The texts of the toasts the action on the screen under test showed (not whatever the process showed last). */
    public static List<String> toastsShownBy(Runnable action) {
        // Takes the toast count before the action, and toastsSince returns only the toasts shown
        // after that mark.
        int mark = FrameworkTestSupport.toasts();
        action.run();
        return FrameworkTestSupport.toastsSince(mark);
    }

    /**
     * Lets what the IM threads are still doing reach the main looper: waits until its packet handlers are idle (a
     * message being handled is stored, then e.g. its notification is posted), then runs what they posted.
     */
    public static void settle() throws Exception {
        IMConnection connection = (IMConnection) field(IMConnection.class, "INSTANCE").get(null);
        NioSocketConnector connector = (NioSocketConnector) field(IMConnection.class, "connector").get(connection);
        // The casts assume a connected IM started by startIm, with a "threadPool" filter backed by
        // a ThreadPoolExecutor.
        ThreadPoolExecutor handlers = (ThreadPoolExecutor) ((ExecutorFilter) connector.getFilterChain().get("threadPool")).getExecutor();
        waitFor(() -> handlers.getActiveCount() == 0);
    }

    /** Another device logging in as uid with the app's own login packet; returns the open connection. */
    public static Socket otherDeviceLogin(String uid, Context context) throws Exception {
        Socket socket = new Socket("127.0.0.1", ImServer.port());
        // Builds the app's own login packet for uid with an empty second argument and a fixed
        // device model.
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

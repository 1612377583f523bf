/*
 * Resets what one Robolectric test leaves in the shared JVM, so that the next test begins as if in
 * a fresh process. It also gives tests a few helpers over the shadow application. Services built
 * through service are recorded and later destroyed by endServices. awaitBackgroundWork and
 * runLeftWork let other threads stop and then drain what they posted to the main looper, and
 * newProcess clears singleton fields by reflection. toasts and toastsSince read toasts by position
 * in the application's list, and bind routes bindService calls to a given binder.
 */
package com.zaltavio.android;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.zaltavio.hebeizy.deamon.maintain.MaintainHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Each Robolectric test makes a new application while the app's singletons stay in static fields; this
 * forgets them, as a new process would.
 */
public final class FrameworkTestSupport {
    /**
     * Classes whose static fields newProcess resets; each name must load through Class.forName, or
     * newProcess throws.
     */
    private static final String[] SINGLETONS = {
            "com.zaltavio.android.MobDitsConfig", "com.zaltavio.android.agents.ContextLogonManager",
            "com.zaltavio.android.agents.HttpAgentHelper", "com.zaltavio.android.agents.AgentServiceURLs",
            "com.zaltavio.android.db.AgentDataDbHelper", "com.zaltavio.android.db.LocalMetaDataManager",
            "com.zaltavio.android.apps.UpgradeManager", "com.zaltavio.android.apps.XmlParserHelper",
            "com.zaltavio.hebeizy.LaunchProtectLockRunnable", "com.zaltavio.android.daemon.ServiceConnectHelp",
            "com.zaltavio.hebeizy.deamon.LogUploadManager", "com.zaltavio.hebeizy.deamon.ServiceConnectHelp",
            "com.zaltavio.hebeizy.chat.service.ServiceConnectHelp", "com.zaltavio.hebeizy.newCms.datasService.ServiceConnectHelp",
            "android.support.v4.content.LocalBroadcastManager", "org.greenrobot.eventbus.EventBus"};

    /**
     * Services made since the last endServices, in creation order; the list is static, so it
     * survives from one test to the next.
     */
    private static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<>();

    private FrameworkTestSupport() {
    }

    /** A service of the app, made and created as Android would (Robolectric starts none); destroyed before the next test. */
    public static <T extends Service> ServiceController<T> service(Class<T> type, Intent intent) {
        // Only create() runs; callers drive start or bind on the returned controller themselves.
        ServiceController<T> service = Robolectric.buildService(type, intent).create();
        SERVICES.add(service);
        return service;
    }

    /** Destroys the services the last test made (their threads end with them). */
    public static void endServices() {
        // The list is copied and emptied first, so it is empty afterwards even if a destroy
        // throws, and no service is destroyed twice.
        List<ServiceController<? extends Service>> services = new ArrayList<>(SERVICES);
        SERVICES.clear();
        for (ServiceController<? extends Service> service : services) {
            try {
                service.destroy();
            } catch (IllegalArgumentException receiverGone) {
                // "Receiver not registered": its receivers went with the last test's application
            } catch (RuntimeException lastTestsWork) {
                // thrown by the main looper, which destroy() runs after onDestroy: see runLeftWork
            }
        }
    }

    /**
     * Runs what the last test's threads posted to the main looper after that test ended (its screens' work, such as
     * a list laid out again for an IM message that came in). Without that test's display such work can fail; it is
     * not the next test's, and is done before that test starts.
     */
    static void runLeftWork() {
        // Each idle that throws has used up its failing message, so trying again runs the rest;
        // after 100 failures the loop stops without raising anything.
        for (int tries = 0; tries < 100; tries++) {
            try {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (RuntimeException lastTestsWork) {
                // the message that threw is done with; the rest still run
            }
        }
    }

    /**
     * Cancels the last test's HTTP calls and lets them and the app's own work on other threads (its background
     * tasks, a screen's session check, delayed refresh or download) finish before the next test starts, so that
     * they post nothing to it. Threads waiting for work (WAITING) are idle and stay.
     */
    static void awaitBackgroundWork() throws Exception {
        Field instance = OkHttpUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // only looked at: it needs the main looper, which the next test's application brings
        OkHttpUtils utils = (OkHttpUtils) instance.get(null);
        // If the instance field is still null, http stays null and only the thread check decides
        // how long to wait.
        Dispatcher http = utils == null ? null : utils.getOkHttpClient().dispatcher();
        if (http != null) http.cancelAll();
        // The wait lasts at most 10 seconds; after that the next test starts anyway, even if a
        // thread is still busy.
        long end = System.currentTimeMillis() + 10000;
        while ((http != null && http.runningCallsCount() > 0 || appCodeRunning()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /**
     * True when any thread other than this one, and neither WAITING nor TERMINATED, has a frame in
     * one of the packages matched below; RUNNABLE, BLOCKED and TIMED_WAITING threads count, so a
     * thread sleeping in app code keeps the wait going.
     */
    private static boolean appCodeRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() == Thread.currentThread() || state == Thread.State.WAITING || state == Thread.State.TERMINATED) continue;
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().matches("(com\\.zaltavio|com\\.demo|com\\.zalvalio|com\\.mobile|cn\\.com\\.brivotia)\\..*")) return true;
            }
        }
        return false;
    }

    /** How many toasts the test's application has shown: a mark for toastsSince. */
    public static int toasts() {
        // The count serves as the mark: toastsSince reads from this position on.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    }

    /**
     * The texts of the toasts shown since the mark, in order: the screen's answers to what the test did after it.
     * The latest toast of the process may be another's (an answer arriving late, or a screen of an earlier test).
     */
    public static List<String> toastsSince(int mark) {
        List<Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        List<String> texts = new ArrayList<>();
        // ShadowToast reads a toast's text out for the latest toast of the process only
        for (Toast toast : new ArrayList<>(shown.subList(mark, shown.size()))) texts.add(ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        return texts;
    }

    /** Binds the app's bindService calls for the service class to the given binder, as Android would. */
    public static void bind(Application app, Class<?> service, IBinder binder) {
        ComponentName name = new ComponentName(app, service);
        // Only an intent equal to one built for this service class receives the binder.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), name, binder);
    }

    public static void newProcess() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                // Skips instance fields and final fields, except final maps, whose contents can
                // still be cleared.
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) && !Map.class.isAssignableFrom(f.getType()))
                    continue;
                f.setAccessible(true);
                // A field of the class's own type holds the singleton itself; nulling it, like
                // dataSyncProvider and imService, drops the last test's object.
                if (f.getType() == c || f.getName().equals("dataSyncProvider") || f.getName().equals("imService")) f.set(null, null);
                else if (f.getName().equals("serviceConnectStatus")) f.setInt(null, 3); // unconnected
                // not closed: a worker of the last test may still be using the old database
                else if (Map.class.isAssignableFrom(f.getType()) && f.getName().contains("INSTANCE")) ((Map<?, ?>) f.get(null)).clear();
                else if (f.getName().equals("listeners")) ((Collection<?>) f.get(null)).clear(); // the last test's screens
            }
        }
        // the clear-space handles the main screen registered (App.load) and the clears pending went with the old process
        for (String field : new String[]{"handles", "taskMaps"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(MaintainHelper.class, field)).clear();
        }
    }
}

/*
 * Shared setup for the contacts tests, meant to run in the order seed, login, download. seed fills
 * ContactRoutes with two companies, three departments, three employees with one department link
 * each, and one friend. login resets the app's process-wide singletons, logs ME on and empties the
 * local LitePal tables. download runs the app's own DownloadContacts and blocks until the tables
 * match that seed. bindServices and closeServices share the services list, and waitFor pumps the
 * main looper for work that background threads post to it.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zaltavio.android.FrameworkTestSupport;
import com.zaltavio.android.daemon.DataSyncDaemonTaskService;
import com.zaltavio.hebeizy.chat.service.IMService;
import com.zaltavio.hebeizy.chat.ChatWorld;
import com.zaltavio.hebeizy.chat.util.ChatDBHelper;
import com.zaltavio.hebeizy.chat.util.IMPreferencesUtil;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.hebeizy.DBBean.B_COMPANY;
import com.zaltavio.hebeizy.DBBean.B_DEPARTMENT;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.DBBean.B_EMP_DEPT;
import com.zaltavio.hebeizy.DBBean.B_SHOUCANG;
import com.zaltavio.hebeizy.DBBean.FriendsTable;
import com.zaltavio.hebeizy.QueryContact;
import com.zaltavio.hebeizy.app.DownloadContacts;

import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import stubs.server.contacts.ContactRoutes;

/**
 * A small directory put into the stand-in and fetched by the app's own download: company 1 (my
 * organisation: 办公室 with its 秘书科, and the leaders' department listed directly), company 2
 * (a partner), three employees and a friend.
 */
public final class Directory {
    /**
     * The uid every test logs on as; seed makes it employee u1, linked to department 10, and the
     * owner of the only friend.
     */
    public static final String ME = "zhangsan";

    private Directory() {
    }

    public static void seed() {
        // Clearing first keeps an earlier test's rows out of this directory, since every add below
        // appends to whatever the routes already hold.
        ContactRoutes.clear();
        ContactRoutes.addCompany("1", "河北中烟", "0", "C1", "1", "1", "2020-01-01", "2020-01-01", null);
        ContactRoutes.addCompany("2", "合作公司", "1", "C2", "1", "1", "2020-01-01", "2020-01-01", null);
        ContactRoutes.addDepartment("10", "办公室", "D10", null, "1", "1", "1", "1", "0", "2020-01-01", "2020-01-01");
        ContactRoutes.addDepartment("11", "秘书科", "D11", "10", "1", "1", "1", "1", "0", "2020-01-01", "2020-01-01");
        ContactRoutes.addDepartment("12", "公司领导", "D12", null, "1", "2", "1", "1", "1", "2020-01-01", "2020-01-01");
        ContactRoutes.addEmployee("u1", ME, "x", "张三", "1", "13800000001", "601", "0311-5550001", "zhangsan@corp.example",
                "5", "主任", "1", "1", "2020-01-01", "2020-01-01", "COMMON", "0", null, "1");
        ContactRoutes.addEmployee("u2", "lisi", "x", "李四", "2", "13800000002", "602", "0311-5550002", "lisi@corp.example",
                "6", "科员", "1", "1", "2020-01-01", "2020-01-01", "COMMON", "0", null, "2");
        ContactRoutes.addEmployee("u3", "wangwu", "x", "王五", "1", "13900000003", "603", "0311-5550003", "wangwu@corp.example",
                "7", "总经理", "1", "1", "2020-01-01", "2020-01-01", "COMMON", "0", null, "3");
        // Each link ties one employee uid to one department id: u1 to 10, u2 to 11 and u3 to 12.
        // These three links are the B_EMP_DEPT count that download waits for.
        ContactRoutes.addEmpDept("1", "u1", "10", "0", "办公室", "1");
        ContactRoutes.addEmpDept("2", "u2", "11", "0", "秘书科", "1");
        ContactRoutes.addEmpDept("3", "u3", "12", "0", "公司领导", "1");
        // Only ME has a friend, so friendsOf(ME) has one entry and download(ME) waits for exactly
        // one FriendsTable row.
        ContactRoutes.addFriend(ME, "lisi", "李四", "2", "13800000002");
    }

    /** A fresh process (the app's singletons forgotten), the user logged on (a certificate logon: no password round trip), the local tables empty. */
    public static void login(Context context, String uid) {
        newProcess();
        ContextLogonManager.get(context).caLogonAgent(uid);
        // The tables are emptied after logon, so the counts download waits for always start from
        // zero.
        for (Class<?> table : new Class<?>[]{B_COMPANY.class, B_DEPARTMENT.class, B_EMPLOYEE.class, B_EMP_DEPT.class,
                B_SHOUCANG.class, FriendsTable.class}) {
            DataSupport.deleteAll(table);
        }
    }

    /** Each test has a new application; the app's singletons must not keep the last one's. */
    private static void newProcess() {
        try {
            FrameworkTestSupport.newProcess();
            // These static fields hold objects made for the previous application's context;
            // nulling them keeps later readers from getting the last test's instance.
            ChatDBHelper._INSTANT = null;
            IMPreferencesUtil._INTANCE = null;
            ChatWorld.endIm();
            // Any static field whose type is the class itself is cleared, whatever its name.
            for (Class<?> c : new Class<?>[]{QueryContact.class, PhoneAlertManager.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the screens bind the app's own services as on a device: the IM service (the card's
     * chat and friend requests) and the data sync service (the older directory sync).
     */
    public static void bindServices(Context context) {
        bind(context, IMService.class);
        bind(context, DataSyncDaemonTaskService.class);
    }

    /**
     * Static, so it outlives a single test: bind appends to it, imService searches it and
     * closeServices empties it.
     */
    private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

    private static void bind(Context context, Class<? extends Service> type) {
        // onBind is called on the created service directly. The binder is then registered on the
        // shadow application for this intent, so a bindService with an equal intent receives it
        // under the component name of type.
        Intent intent = new Intent(context, type);
        ServiceController<? extends Service> service = FrameworkTestSupport.service(type, intent);
        services.add(service);
        IBinder binder = service.get().onBind(intent);
        shadowOf((Application) context.getApplicationContext())
                .setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(context, type), binder);
    }

    /** The IM service the screens are bound to (bindServices). */
    public static IMService imService() {
        for (ServiceController<? extends Service> service : services) {
            if (service.get() instanceof IMService) return (IMService) service.get();
        }
        throw new IllegalStateException("no IM service bound");
    }

    /** Ends the services bindServices made (the IM service leaves the IM server). */
    public static void closeServices() {
        FrameworkTestSupport.endServices();
        services.clear();
    }

    /** Runs the app's directory download and waits until every table is in. */
    public static void download(String uid) {
        // A one-element array gives the anonymous listener a flag it can set and the lambda below
        // can read, since both need an effectively final reference.
        final boolean[] done = new boolean[1];
        new DownloadContacts(uid).updateContacts(new DownloadContacts.DownloadContactsListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String str) {
                throw new AssertionError("download failed: " + str);
            }
        });
        // onSuccess alone does not end the wait. The tables must also hold 2 companies, 3
        // departments, 3 links and as many friends as ContactRoutes has for uid, all numbers that
        // follow from seed.
        waitFor(() -> done[0] && DataSupport.count(B_COMPANY.class) == 2 && DataSupport.count(B_DEPARTMENT.class) == 3
                && DataSupport.count(B_EMP_DEPT.class) == 3 && DataSupport.count(FriendsTable.class) == ContactRoutes.friendsOf(uid).size());
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) {
        // The deadline is wall-clock. With 10000 ms and a condition that never holds, at most
        // about 10000 / 20 = 500 rounds of idle and sleep run before the assert fails.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs what background threads have already posted, and the sleep gives them
            // time to post more.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted by the step that made the condition true, so callers
        // also see its effects on the main thread.
        ShadowLooper.idleMainLooper();
    }
}

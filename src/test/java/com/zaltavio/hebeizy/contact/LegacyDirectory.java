package com.zaltavio.hebeizy.contact;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.daemon.AbstractDataCacheSyncHelper;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.hebeizy.QueryContact;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import stubs.server.framework.FrameworkRoutes;

/**
 * The organisation screen (ContactOrganizationFragment, with the dial plate) on Wi-Fi syncs the
 * older directory tables from the stand-in's downloads once a day; the caller ID, the dial
 * plate and the e-mail address chooser read those.
 */
public final class LegacyDirectory {
    private LegacyDirectory() {
    }

    /** The older sync keeps the session alive with the password, so this logs on with one. */
    public static void logon(Context context, String uid) {
        FrameworkRoutes.addUser(uid, "secret", uid, "办公室", "10", "13800000001");
        try {
            ContextLogonManager.get(context).logonAgent(uid, "secret");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ActivityController<FragmentActivity> host;

    public static ContactOrganizationFragment openOrganisation(Context context) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ContactOrganizationFragment organisation = new ContactOrganizationFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, organisation).commitNow();
        QueryContact query = QueryContact.getInstance(AgentDataDbHelper.get(context));
        Directory.waitFor(() -> {
            List<Employee> found = query.getEmployeeByNumber("13900000003", context);
            return found != null && !found.isEmpty();
        }, 30000);
        // the sync goes on for its last table a moment after the rows are in
        Directory.waitFor(() -> !syncing(), 30000);
        return organisation;
    }

    /** Whether the older sync still holds its lock (one directory table is synced at a time). */
    private static boolean syncing() {
        try {
            Field lock = AbstractDataCacheSyncHelper.class.getDeclaredField("newContractLock");
            lock.setAccessible(true);
            return lock.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the organisation screen (it stops listening to the sync). */
    public static void close() {
        if (host != null) host.pause().stop().destroy();
        host = null;
    }
}

package com.zaltavio.hebeizy.contact;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.db.AgentDataDbHelper;
import com.zaltavio.hebeizy.QueryContact;

import org.robolectric.Robolectric;

import java.util.List;

import stubs.server.framework.FrameworkRoutes;

/**
 * The organisation screen (ContactOrganizationFragment, with the dial plate) on Wi-Fi syncs the
 * older directory tables from the stand-in's downloads once a day; the caller ID and the dial
 * plate read those.
 */
final class LegacyDirectory {
    private LegacyDirectory() {
    }

    /** The older sync keeps the session alive with the password, so this logs on with one. */
    static void logon(Context context, String uid) {
        FrameworkRoutes.addUser(uid, "secret", uid, "办公室", "10", "13800000001");
        try {
            ContextLogonManager.get(context).logonAgent(uid, "secret");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static ContactOrganizationFragment openOrganisation(Context context) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContactOrganizationFragment organisation = new ContactOrganizationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, organisation).commitNow();
        QueryContact query = QueryContact.getInstance(AgentDataDbHelper.get(context));
        Directory.waitFor(() -> {
            List<Employee> found = query.getEmployeeByNumber("13900000003", context);
            return found != null && !found.isEmpty();
        });
        return organisation;
    }
}

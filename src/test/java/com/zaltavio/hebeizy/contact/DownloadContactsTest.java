/*
 * Checks that DownloadContacts copies the directory into the local B_EMPLOYEE and B_DEPARTMENT
 * tables through LitePal, leaves none of its table files on external storage, and reports failures
 * through onError. Each test starts from Directory.seed and a login as Directory.ME. The failure
 * tests set static flags on ContactRoutes and clear them in finally, because those flags are
 * shared by every test in the class.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Environment;

import com.zaltavio.hebeizy.DBBean.B_DEPARTMENT;
import com.zaltavio.hebeizy.DBBean.B_EMPLOYEE;
import com.zaltavio.hebeizy.app.DownloadContacts;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubs.StandIns;
import stubs.server.contacts.ContactRoutes;

/** Job 1: the directory download (run at start by Logo) into the local tables. */
@RunWith(RobolectricTestRunner.class)
public class DownloadContactsTest {

    @BeforeClass
    public static void standIns() {
        // Called once for the class, before the first setUp runs.
        StandIns.start();
    }

    @Before
    public void setUp() {
        // Seeding before each login gives every test the same directory rows, and the counts of
        // three checked later come from this seed.
        Directory.seed();
        Application app = RuntimeEnvironment.getApplication();
        Directory.login(app, Directory.ME);
    }

    @Test
    public void downloadStoresCompaniesDepartmentsEmployeesAndLinks() {
        Directory.download(Directory.ME);

        // get(0) expects the download to have stored a matching row; with none, the test fails on
        // the index, not on an assertion.
        List<B_EMPLOYEE> lisi = DataSupport.where("USERNAME = ?", "lisi").find(B_EMPLOYEE.class);
        assertEquals("李四", lisi.get(0).REALNAME);
        assertEquals("13800000002", lisi.get(0).MOBILE);
        assertEquals(2, lisi.get(0).SORT);
        B_DEPARTMENT top = DataSupport.where("DEPARTMENTID = ?", "10").find(B_DEPARTMENT.class).get(0);
        // The top department keeps a null PARENTID, while department 11 points at 10, so the
        // hierarchy survives the download.
        assertNull("a top department has no parent", top.PARENTID);
        assertEquals("10", DataSupport.where("DEPARTMENTID = ?", "11").find(B_DEPARTMENT.class).get(0).PARENTID);
    }

    @Test
    public void theDownloadedTablesAreNotLeftOnSharedStorage() {
        Directory.download(Directory.ME);
        // Both the compressed name and the unpacked name of each of the four tables are checked,
        // so neither stage may remain.
        for (String name : new String[]{"company.gz", "department.gz", "employee.gz", "empdept.gz",
                "company.txt", "department.txt", "employee.txt", "empdept.txt"}) {
            assertFalse(name, new File(Environment.getExternalStorageDirectory(), name).exists());
        }
    }

    @Test
    public void failedDownloadReportsAnErrorAndKeepsWhatWasThere() {
        Directory.download(Directory.ME);
        // The flag is static, so the finally block clears it even when an assertion fails and the
        // next test sees a working server.
        ContactRoutes.failing = true;
        try {
            // A one-element array lets the anonymous listener pass a value back that the test
            // thread can read.
            final String[] error = new String[1];
            new DownloadContacts(Directory.ME).updateContacts(new DownloadContacts.DownloadContactsListener() {
                @Override
                public void onSuccess() {
                    throw new AssertionError("the server is down");
                }

                @Override
                public void onError(String str) {
                    error[0] = str;
                }
            });
            // The callback comes asynchronously, so the test polls until onError has set the
            // message.
            Directory.waitFor(() -> error[0] != null);
            // The three employees and three departments from the earlier download are still there
            // after the failed one.
            assertEquals(3, DataSupport.count(B_EMPLOYEE.class));
            assertEquals(3, DataSupport.count(B_DEPARTMENT.class));
        } finally {
            ContactRoutes.failing = false;
        }
    }

    @Test
    public void aTableThatFailsWhileTheEmployeesLoadIsReportedAsAnError() {
        // Only the department table fails, so employees still load.
        ContactRoutes.failingTable = "department";
        try {
            final String[] result = new String[1];
            new DownloadContacts(Directory.ME).updateContacts(new DownloadContacts.DownloadContactsListener() {
                @Override
                public void onSuccess() {
                    result[0] = "success";
                }

                @Override
                public void onError(String str) {
                    result[0] = "error";
                }
            });
            // The wait needs both a callback and all three employees stored, so the result is
            // checked only after the employee load has finished.
            Directory.waitFor(() -> result[0] != null && DataSupport.count(B_EMPLOYEE.class) == 3);
            assertEquals("error", result[0]);
        } finally {
            ContactRoutes.failingTable = null;
        }
    }
}

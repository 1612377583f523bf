/*
 * Checks the mail account made by Mailbox.fromTile after a login as Directory.ME. It tests the
 * address, name, IMAP and SMTP URIs, display count and sent folder that Preferences keeps, and
 * that going through the tile again reuses the same account. It also tests that EmailSettingView
 * shows the display count and the auto-refresh flag and writes changes to them back.
 * Shell.newProcess runs before each test.
 */
package com.zaltavio.hebeizy.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.melletix.k9.Account;
import com.melletix.k9.Preferences;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.contact.Directory;
import com.zaltavio.hebeizy.login.Shell;
import com.zaltavio.hebeizy.view.EmailSettingView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandIns;

/** Job 1: the mail account made from the 邮件 tile with the server settings, kept, shown and changed. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void newProcess() throws Exception {
        Shell.newProcess();
    }

    @Test
    public void theAccountIsMadeFromTheUsersAddressAndKept() {
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Mailbox.fromTile("p@ss word");
        Account account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).getDefaultAccount();

        // Reading the account back by UUID checks what Preferences stored, not just the object it
        // returned as default.
        Account kept = Preferences.getPreferences(RuntimeEnvironment.getApplication()).getAccount(account.getUuid());
        assertEquals(Mailbox.ME, kept.getEmail());
        assertEquals(Directory.ME, kept.getName());
        // The credentials are URL-encoded: '@' becomes %40 and the space becomes '+', so "p@ss
        // word" shows up as p%40ss+word, and the address is encoded the same way.
        assertEquals("imap+ssl+://PLAIN:zhangsan%40corp.example:p%40ss+word@mail.corp-portal.example:993", kept.getStoreUri());
        // The transport uses the same encoded credentials with smtp+tls+ on port 25; the store
        // uses imap+ssl+ on 993.
        assertEquals("smtp+tls+://PLAIN:zhangsan%40corp.example:p%40ss+word@mail.corp-portal.example:25", kept.getTransportUri());
        assertEquals(10, kept.getDisplayCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.special_mailbox_name_sent), kept.getSentFolderName());

        // made again on the next login: the same account, not a second one
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        // A second pass with a different password must keep the first account's UUID rather than
        // add a new account.
        Mailbox.fromTile("new");
        assertEquals(account.getUuid(), Preferences.getPreferences(RuntimeEnvironment.getApplication()).getDefaultAccount().getUuid());
    }

    @Test
    public void theSettingsViewShowsAndChangesTheAccount() {
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Mailbox.fromTile(Mailbox.PASSWORD);
        Account account = Preferences.getPreferences(RuntimeEnvironment.getApplication()).getDefaultAccount();

        EmailSettingView settings = (EmailSettingView) View.inflate(RuntimeEnvironment.getApplication(), R.layout.email_setting_view, null);
        settings.init();
        Spinner count = settings.findViewById(R.id.spinner_email_number);
        // Position 0 stands for the display count of 10 set when the account was made.
        assertEquals(0, count.getSelectedItemPosition());
        // Position 2 maps to a display count of 50, and the main looper must idle so the selection
        // listener runs before Preferences is read.
        count.setSelection(2);
        ShadowLooper.idleMainLooper();
        Preferences preferences = Preferences.getPreferences(RuntimeEnvironment.getApplication());
        assertEquals(50, preferences.getAccount(account.getUuid()).getDisplayCount());

        CheckBox auto = settings.findViewById(R.id.auto_switch);
        // Auto-refresh starts off; one click turns it on and stores it at once, with no idle
        // needed.
        assertFalse(auto.isChecked());
        auto.performClick();
        assertTrue(preferences.getAccount(account.getUuid()).isAutoRefreshMail());
    }
}

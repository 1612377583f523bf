/*
 * Tests contact search. It types queries into the search field, waits for the list to get a new
 * adapter, and compares the rows by name and by mobile prefix. A matching row opens the contact's
 * card, and whitespace or unmatched text gives no rows.
 */
package com.zaltavio.hebeizy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.zaltavio.hebeizy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.StandIns;

/** Job 3: search by name or mobile number; a match opens the card; an empty query shows nothing. */
@RunWith(RobolectricTestRunner.class)
public class ContactQueryTest {

    @After
    public void tearDown() {
        Directory.closeServices();
    }

    @BeforeClass
    public static void standIns() {
        StandIns.start();
    }

    @Before
    public void setUp() {
        Directory.seed();
        Directory.login(RuntimeEnvironment.getApplication(), Directory.ME);
        Directory.bindServices(RuntimeEnvironment.getApplication());
        Directory.download(Directory.ME);
    }

    /**
     * Waits for an adapter instance different from the one before. A search that refilled the same
     * adapter would time out here, so every query, even one with no results, must set a new
     * adapter.
     */
    private static List<String> search(ContactQuery query, String text) {
        EditText input = query.findViewById(R.id.edt_search_input);
        ListView list = query.findViewById(R.id.query_list);
        Object before = list.getAdapter();
        input.setText(text);
        Directory.waitFor(() -> list.getAdapter() != before);
        return ContactUi.rows(list);
    }

    @Test
    public void searchByNameOrMobileAndOpenAMatch() throws Exception {
        ContactQuery query = Robolectric.buildActivity(ContactQuery.class).setup().get();
        Thread.sleep(100); // its search thread starts with the screen

        List<String> byName = search(query, "李");
        assertEquals(byName.toString(), 1, byName.size());
        assertTrue(byName.get(0).contains("李四"));

        // A ten-digit prefix shared by two seeded mobile numbers gives two rows.
        List<String> byMobile = search(query, "1380000000");
        assertEquals(byMobile.toString(), 2, byMobile.size());

        ListView list = query.findViewById(R.id.query_list);
        ContactUi.tapRow(list, "张三");
        // next checks that the started activity is the card and builds it with the started intent.
        ContactDetail detail = ContactUi.next(query, ContactDetail.class);
        assertEquals("张三", ((android.widget.TextView) detail.findViewById(R.id.contact_name)).getText().toString());

        // Whitespace only and an unmatched name both end with zero rows; each one still sets a new
        // adapter.
        assertEquals(0, search(query, "  ").size());
        assertEquals(0, search(query, "赵").size());
    }
}

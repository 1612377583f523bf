/*
 * Exercises LitePal's DataSupport API on the B_EMPLOYEE table in the local SQLite database: a
 * batch save, queries limited to some columns or put in order, updates and deletes by condition,
 * the unique USERID column, and saving a row that was read back. Each test empties the table
 * first, so its counts do not depend on rows left by the other test.
 */
package com.zaltavio.hebeizy.DBBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The app's LitePal tables (the DBBean classes) kept in the local SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class LitePalTablesTest {

    /**
     * Builds an unsaved row whose ISCHECKED is always "no", the value the queries below filter on.
     */
    private static B_EMPLOYEE employee(String id, String name, String real, int sort) {
        B_EMPLOYEE e = new B_EMPLOYEE();
        e.USERID = id;
        e.USERNAME = name;
        e.REALNAME = real;
        e.SORT = sort;
        e.ISCHECKED = "no";
        return e;
    }

    @Test
    public void rowsAreSavedQueriedUpdatedAndDeleted() {
        DataSupport.deleteAll(B_EMPLOYEE.class);
        DataSupport.saveAll(Arrays.asList(employee("1", "zhangsan", "张三", 3), employee("2", "lisi", "李四", 5),
                employee("3", "wangwu", "王五", 1)));

        // Only REALNAME and USERID are read, so every other field of the returned row stays null.
        List<B_EMPLOYEE> found = DataSupport.select("REALNAME", "USERID").where("USERNAME = ?", "lisi").limit(1).find(B_EMPLOYEE.class);
        assertEquals(1, found.size());
        assertEquals("李四", found.get(0).REALNAME);
        assertNull("only the selected columns are read", found.get(0).USERNAME);

        // Descending SORT returns the rows with SORT 5, 3 and 1, in that order.
        List<B_EMPLOYEE> sorted = DataSupport.where("ISCHECKED = ?", "no").order("SORT desc").find(B_EMPLOYEE.class);
        assertEquals(Arrays.asList("李四", "张三", "王五"), Arrays.asList(sorted.get(0).REALNAME, sorted.get(1).REALNAME, sorted.get(2).REALNAME));

        ContentValues values = new ContentValues();
        values.put("ISCHECKED", "yes");
        // Exactly one row has USERID 3, so updateAll reports 1. Two rows keep "no", which the
        // delete count of 2 then confirms, leaving a single row.
        assertEquals(1, DataSupport.updateAll(B_EMPLOYEE.class, values, "USERID = ?", "3"));
        assertTrue(DataSupport.isExist(B_EMPLOYEE.class, "ISCHECKED = ? and USERNAME = ?", "yes", "wangwu"));

        assertEquals(2, DataSupport.deleteAll(B_EMPLOYEE.class, "ISCHECKED = ?", "no"));
        assertEquals(1, DataSupport.findAll(B_EMPLOYEE.class).size());
    }

    @Test
    public void uniqueColumnRefusesASecondRowAndSaveOfAFoundRowUpdatesIt() {
        DataSupport.deleteAll(B_EMPLOYEE.class);
        assertTrue(employee("7", "zhaoliu", "赵六", 0).save());
        // A second row with the same USERID makes save return false instead of throwing.
        assertFalse("USERID is unique", employee("7", "other", "别人", 0).save());

        // A row read back through the API is tied to its stored id, so saving it updates that row
        // in place; the table still holds one row, now with the new mobile number.
        B_EMPLOYEE row = DataSupport.where("USERID = ?", "7").find(B_EMPLOYEE.class).get(0);
        row.MOBILE = "13800000006";
        assertTrue(row.save());
        List<B_EMPLOYEE> all = DataSupport.findAll(B_EMPLOYEE.class);
        assertEquals(1, all.size());
        assertEquals("13800000006", all.get(0).MOBILE);
        assertEquals(1, all.get(0).delete());
        assertEquals(0, DataSupport.findAll(B_EMPLOYEE.class).size());
    }
}

/*
 * Checks the report comparators on small in-memory lists. Each case sorts the same list again by
 * another column and direction, then reads back the order of names or brands. One comparator
 * covers generic report rows and the other covers brand rows keyed on yearly growth.
 */
package com.demo;

import static org.junit.Assert.assertEquals;

import com.demo.bean.BrandDStatItem;
import com.demo.bean.DStatFactPopItem;
import com.demo.bean.ReportBean;
import com.demo.tool.BRCommonComparator;
import com.demo.tool.RFCommonComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 8's rule: report lists sorted by the column tapped, up or down, an empty figure counting as 0. */
@RunWith(RobolectricTestRunner.class)
public class ReportSortTest {

    /**
     * Builds the row as a DStatFactPopItem through the ReportBean setters, so the sort sees it
     * only as a report row; dataOne holds the name the assertions read, and the other three fields
     * hold the sortable figures.
     */
    static ReportBean row(String name, String two, String three, String four) {
        ReportBean bean = new DStatFactPopItem();
        bean.setDataOne(name);
        bean.setDataTwo(two);
        bean.setDataThree(three);
        bean.setDataFour(four);
        return bean;
    }

    /**
     * Reads dataOne of each row in list order, so a whole ordering can be compared in one
     * assertion.
     */
    static List<String> names(List<? extends ReportBean> rows) {
        List<String> names = new ArrayList<>();
        for (ReportBean r : rows) names.add(r.getDataOne());
        return names;
    }

    @Test
    public void reportRowsSortByTheTappedColumn() {
        // The second row's empty dataTwo and the third row's empty dataFour are the empty figures
        // that must count as 0.
        List<ReportBean> rows = new ArrayList<>(Arrays.asList(
                row("石家庄", "30", "1.5", "-2"), row("保定", "", "3.5", "4"), row("唐山", "12", "-1", "")));
        // These expectations treat column 0 as dataTwo: the values 30, 12 and the empty figure as
        // 0 give the descending order 30, 12, 0.
        Collections.sort(rows, new RFCommonComparator(0, RFCommonComparator.SortWay.Desc));
        assertEquals(Arrays.asList("石家庄", "唐山", "保定"), names(rows));
        // Ascending on dataThree gives -1, 1.5, 3.5, so a negative figure sorts below a positive
        // one rather than being compared as text.
        Collections.sort(rows, new RFCommonComparator(1, RFCommonComparator.SortWay.Asc));
        assertEquals(Arrays.asList("唐山", "石家庄", "保定"), names(rows));
        // Descending on dataFour gives 4, then the empty figure as 0, then -2.
        Collections.sort(rows, new RFCommonComparator(2, RFCommonComparator.SortWay.Desc));
        assertEquals(Arrays.asList("保定", "唐山", "石家庄"), names(rows));
    }

    @Test
    public void brandRowsSortByGrowth() {
        BrandDStatItem a = new BrandDStatItem();
        a.setCig_name("钻石");
        a.setCom_sal_qty_y_a_gr("5.2");
        BrandDStatItem b = new BrandDStatItem();
        b.setCig_name("荷花");
        b.setCom_sal_qty_y_a_gr("-1");
        // The third brand's growth is never set, and the expected order ranks it as 0, between -1
        // and 5.2.
        BrandDStatItem c = new BrandDStatItem();
        c.setCig_name("黄金叶");
        List<BrandDStatItem> rows = new ArrayList<>(Arrays.asList(a, b, c));
        // Ascending gives -1, 0, 5.2, and the descending sort below then puts 5.2 first.
        Collections.sort(rows, new BRCommonComparator(0, BRCommonComparator.SortWay.Asc));
        assertEquals("荷花", rows.get(0).getCig_name());
        assertEquals("黄金叶", rows.get(1).getCig_name());
        Collections.sort(rows, new BRCommonComparator(0, BRCommonComparator.SortWay.Desc));
        assertEquals("钻石", rows.get(0).getCig_name());
    }
}

/*
 * Orders BrandDStatItem objects by one of four string-valued growth figures chosen by sortBasis,
 * parsing each as a float and treating a null or empty value as 0. sortWay picks ascending or
 * descending, so one class serves both directions for Collections.sort or similar callers.
 */
package com.demo.tool;

import android.text.TextUtils;

import com.demo.bean.BrandDStatItem;

import java.util.Comparator;

/**
 * 排序比较器,值为空的按0处理
 *
 */
public class BRCommonComparator implements Comparator<Object> {

    /**
     * 排序依据
     */
    int sortBasis;

    /**
     * 排序方式
     */
    SortWay sortWay;

    /**
     * 排序方式枚举
     *
     */
    public enum SortWay {
        Asc, Desc
    }

    /**
     * 排序比较器<br>
     * sortBasis 0-3 分别按 BrandDStatItem 的 com_sal_qty_y_a_gr, com_sal_amt_y_a_gr, unit_stru_gr, com_stk_qty_gr 排序
     */
    public BRCommonComparator(int sortBasis, SortWay sortWay) {
        super();
        this.sortBasis = sortBasis;
        this.sortWay = sortWay;
    }

    @Override
    public int compare(Object lhs, Object rhs) {

        // Both arguments must be BrandDStatItem despite the Object signature; anything else throws
        // ClassCastException, and a non-numeric value throws NumberFormatException from
        // parseFloat.
        BrandDStatItem item1 = (BrandDStatItem) lhs;
        BrandDStatItem item2 = (BrandDStatItem) rhs;

        Float gq1 = 0F;
        Float gq2 = 0F;



        // A sortBasis outside 0 to 3 leaves both values at 0, so every pair compares equal and a
        // stable sort keeps the input order.
        switch (sortBasis) {
            case 0:
                // 按销量
                if (!TextUtils.isEmpty(item1.getCom_sal_qty_y_a_gr())) {

                    gq1 = Float.parseFloat(item1.getCom_sal_qty_y_a_gr());
                }

                if (!TextUtils.isEmpty(item2.getCom_sal_qty_y_a_gr())) {

                    gq2 = Float.parseFloat(item2.getCom_sal_qty_y_a_gr());
                }


                break;
            case 1:

                // 按销额

                if (!TextUtils.isEmpty(item1.getCom_sal_amt_y_a_gr())) {
                    gq1 = Float.parseFloat(item1.getCom_sal_amt_y_a_gr());
                }

                if (!TextUtils.isEmpty(item2.getCom_sal_amt_y_a_gr())) {
                    gq2 = Float.parseFloat(item2.getCom_sal_amt_y_a_gr());
                }

                break;

            case 2:
                // 按普及度


                if (!TextUtils.isEmpty(item1.getUnit_stru_gr())) {
                    gq1 = Float.parseFloat(item1.getUnit_stru_gr());
                }

                if (!TextUtils.isEmpty(item2.getUnit_stru_gr())) {
                    gq2 = Float.parseFloat(item2.getUnit_stru_gr());
                }

                break;
            case 3:
                // 按占有率

                if (!TextUtils.isEmpty(item1.getCom_stk_qty_gr())) {
                    gq1 = Float.parseFloat(item1.getCom_stk_qty_gr());
                }

                if (!TextUtils.isEmpty(item2.getCom_stk_qty_gr())) {
                    gq2 = Float.parseFloat(item2.getCom_stk_qty_gr());
                }

                break;

            default:
                break;
        }
        // Descending order swaps the operands instead of negating the result. Example: values 1.5
        // and empty (0) give a positive result in Asc, so the empty item sorts first, and a
        // negative one in Desc, so it sorts last.
        int flag;
        if (sortWay == SortWay.Asc)
            flag = gq1.compareTo(gq2);
        else

            flag = gq2.compareTo(gq1);

        return flag;
    }
}

/*
 * Holds one text-valued record keyed by y, m and cig_code, with only ins_ figures. ins_prod_qty,
 * ins_sal_qty, ins_sal_amt and ins_unit_stru come in base, _l, _y_a and _y_a_l forms; ins_rat and
 * ins_stk_qty come in base and _l forms. Accessors are plain pass-throughs with no validation, so
 * each value stays the String a caller supplied, null by default. The accessors are declared in a
 * different order from the fields, which has no effect on behaviour.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInCigItem extends BaseBean implements Serializable {
    /**
     * This constant is also exposed through getSerialversionuid below. Changing it breaks reading
     * forms that were written with the old value.
     */
    private static final long serialVersionUID = 3866721623868882092L;
    private String y;//'年份 '
    private String m;//'月份'
    private String cig_code;//'卷烟代码  '
    private String cig_name;//'卷烟名称  '
    /**
     * Twenty figure fields follow, all Strings. Parse them before summing, since "7" + "8"
     * concatenates to "78".
     */
    private String ins_prod_qty;
    private String ins_prod_qty_l;
    private String ins_prod_qty_y_a;
    private String ins_prod_qty_y_a_l;
    private String ins_sal_qty;
    private String ins_sal_qty_l;
    private String ins_sal_qty_y_a;
    private String ins_sal_qty_y_a_l;
    private String ins_sal_amt;
    private String ins_sal_amt_l;
    private String ins_sal_amt_y_a;
    private String ins_sal_amt_y_a_l;
    private String ins_unit_stru;
    private String ins_unit_stru_l;
    private String ins_unit_stru_y_a;
    private String ins_unit_stru_y_a_l;
    /**
     * ins_rat and ins_stk_qty have only base and _l forms, so code that walks all four suffixes
     * must handle them separately.
     */
    private String ins_rat;
    private String ins_rat_l;
    private String ins_stk_qty;
    private String ins_stk_qty_l;

    public String getCig_code() {
        return cig_code;
    }

    public void setCig_code(String cig_code) {
        this.cig_code = cig_code;
    }

    public String getCig_name() {
        return cig_name;
    }

    public void setCig_name(String cig_name) {
        this.cig_name = cig_name;
    }

    /**
     * Because this method is static, introspection skips it and it is not a bean property. It only
     * returns the constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * getIns_rat is declared apart from the other figure accessors. Introspection reports its
     * property name as ins_rat.
     */
    public String getIns_rat() {
        return ins_rat;
    }

    public void setIns_rat(String ins_rat) {
        this.ins_rat = ins_rat;
    }

    public String getIns_rat_l() {
        return ins_rat_l;
    }

    public void setIns_rat_l(String ins_rat_l) {
        this.ins_rat_l = ins_rat_l;
    }

    /**
     * Introspection reports this property as y, because the one-letter name "Y" is decapitalized
     * to "y".
     */
    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    /**
     * Setting ins_prod_qty leaves ins_prod_qty_l, _y_a and _y_a_l untouched, so each of the four
     * must be filled by its own setter.
     */
    public String getIns_prod_qty() {
        return ins_prod_qty;
    }

    public void setIns_prod_qty(String ins_prod_qty) {
        this.ins_prod_qty = ins_prod_qty;
    }

    public String getIns_prod_qty_l() {
        return ins_prod_qty_l;
    }

    public void setIns_prod_qty_l(String ins_prod_qty_l) {
        this.ins_prod_qty_l = ins_prod_qty_l;
    }

    public String getIns_prod_qty_y_a() {
        return ins_prod_qty_y_a;
    }

    public void setIns_prod_qty_y_a(String ins_prod_qty_y_a) {
        this.ins_prod_qty_y_a = ins_prod_qty_y_a;
    }

    public String getIns_prod_qty_y_a_l() {
        return ins_prod_qty_y_a_l;
    }

    public void setIns_prod_qty_y_a_l(String ins_prod_qty_y_a_l) {
        this.ins_prod_qty_y_a_l = ins_prod_qty_y_a_l;
    }

    public String getIns_sal_qty() {
        return ins_sal_qty;
    }

    public void setIns_sal_qty(String ins_sal_qty) {
        this.ins_sal_qty = ins_sal_qty;
    }

    public String getIns_sal_qty_l() {
        return ins_sal_qty_l;
    }

    public void setIns_sal_qty_l(String ins_sal_qty_l) {
        this.ins_sal_qty_l = ins_sal_qty_l;
    }

    public String getIns_sal_qty_y_a() {
        return ins_sal_qty_y_a;
    }

    public void setIns_sal_qty_y_a(String ins_sal_qty_y_a) {
        this.ins_sal_qty_y_a = ins_sal_qty_y_a;
    }

    public String getIns_sal_qty_y_a_l() {
        return ins_sal_qty_y_a_l;
    }

    public void setIns_sal_qty_y_a_l(String ins_sal_qty_y_a_l) {
        this.ins_sal_qty_y_a_l = ins_sal_qty_y_a_l;
    }

    public String getIns_sal_amt() {
        return ins_sal_amt;
    }

    public void setIns_sal_amt(String ins_sal_amt) {
        this.ins_sal_amt = ins_sal_amt;
    }

    public String getIns_sal_amt_l() {
        return ins_sal_amt_l;
    }

    public void setIns_sal_amt_l(String ins_sal_amt_l) {
        this.ins_sal_amt_l = ins_sal_amt_l;
    }

    public String getIns_sal_amt_y_a() {
        return ins_sal_amt_y_a;
    }

    public void setIns_sal_amt_y_a(String ins_sal_amt_y_a) {
        this.ins_sal_amt_y_a = ins_sal_amt_y_a;
    }

    public String getIns_sal_amt_y_a_l() {
        return ins_sal_amt_y_a_l;
    }

    public void setIns_sal_amt_y_a_l(String ins_sal_amt_y_a_l) {
        this.ins_sal_amt_y_a_l = ins_sal_amt_y_a_l;
    }

    /**
     * The ins_unit_stru values are stored independently, and nothing recomputes them when the
     * ins_sal_ figures change.
     */
    public String getIns_unit_stru() {
        return ins_unit_stru;
    }

    public void setIns_unit_stru(String ins_unit_stru) {
        this.ins_unit_stru = ins_unit_stru;
    }

    public String getIns_unit_stru_l() {
        return ins_unit_stru_l;
    }

    public void setIns_unit_stru_l(String ins_unit_stru_l) {
        this.ins_unit_stru_l = ins_unit_stru_l;
    }

    public String getIns_unit_stru_y_a() {
        return ins_unit_stru_y_a;
    }

    public void setIns_unit_stru_y_a(String ins_unit_stru_y_a) {
        this.ins_unit_stru_y_a = ins_unit_stru_y_a;
    }

    public String getIns_unit_stru_y_a_l() {
        return ins_unit_stru_y_a_l;
    }

    public void setIns_unit_stru_y_a_l(String ins_unit_stru_y_a_l) {
        this.ins_unit_stru_y_a_l = ins_unit_stru_y_a_l;
    }

    public String getIns_stk_qty() {
        return ins_stk_qty;
    }

    public void setIns_stk_qty(String ins_stk_qty) {
        this.ins_stk_qty = ins_stk_qty;
    }

    /**
     * The setter for this field simply replaces the held reference, so repeated calls keep only
     * the latest value.
     */
    public String getIns_stk_qty_l() {
        return ins_stk_qty_l;
    }

    public void setIns_stk_qty_l(String ins_stk_qty_l) {
        this.ins_stk_qty_l = ins_stk_qty_l;
    }
}

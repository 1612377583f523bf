/*
 * Holds one record of text values keyed by y, m and cig_code. The com_sal_qty, com_sal_amt and
 * com_unit_stru families each have a base field plus _l, _y_a and _y_a_l variants. Values go in
 * through setters and come out through getters, with no parsing, checking or derived fields, so
 * each figure stays the String exactly as supplied. A new instance from the implicit no-argument
 * constructor has every field null until set.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInCigCigItem extends BaseBean implements Serializable {
    /**
     * Keep this number fixed so that serialized instances stay readable. If it changes, reading
     * forms written with the old value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 3806141623868882092L;

    private String y;//'年份 '
    private String m;//'月份'
    private String cig_code;//'卷烟代码  '
    private String cig_name;//'卷烟名称  '
    /**
     * Numeric-looking figures are kept as Strings, so callers must parse them before doing
     * arithmetic. Using + on two of them concatenates: "12" + "3" gives "123".
     */
    private String com_sal_qty;
    private String com_sal_qty_l;
    private String com_sal_qty_y_a;
    private String com_sal_qty_y_a_l;
    private String com_sal_amt;
    private String com_sal_amt_l;
    private String com_sal_amt_y_a;
    private String com_sal_amt_y_a_l;
    /**
     * The com_unit_stru group uses the same four-suffix layout as the two groups above. When
     * adding a variant, keep the four accessor pairs of each group in step.
     */
    private String com_unit_stru;
    private String com_unit_stru_l;
    private String com_unit_stru_y_a;
    private String com_unit_stru_y_a_l;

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

    public String getCom_sal_qty() {
        return com_sal_qty;
    }

    /**
     * Setters store the given reference unchanged, so null or an empty string is kept as is.
     * Nothing ties this field to its _l or _y_a siblings.
     */
    public void setCom_sal_qty(String com_sal_qty) {
        this.com_sal_qty = com_sal_qty;
    }

    public String getCom_sal_qty_l() {
        return com_sal_qty_l;
    }

    public void setCom_sal_qty_l(String com_sal_qty_l) {
        this.com_sal_qty_l = com_sal_qty_l;
    }

    public String getCom_sal_qty_y_a() {
        return com_sal_qty_y_a;
    }

    public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
        this.com_sal_qty_y_a = com_sal_qty_y_a;
    }

    public String getCom_sal_qty_y_a_l() {
        return com_sal_qty_y_a_l;
    }

    public void setCom_sal_qty_y_a_l(String com_sal_qty_y_a_l) {
        this.com_sal_qty_y_a_l = com_sal_qty_y_a_l;
    }

    public String getCom_sal_amt() {
        return com_sal_amt;
    }

    public void setCom_sal_amt(String com_sal_amt) {
        this.com_sal_amt = com_sal_amt;
    }

    public String getCom_sal_amt_l() {
        return com_sal_amt_l;
    }

    public void setCom_sal_amt_l(String com_sal_amt_l) {
        this.com_sal_amt_l = com_sal_amt_l;
    }

    public String getCom_sal_amt_y_a() {
        return com_sal_amt_y_a;
    }

    public void setCom_sal_amt_y_a(String com_sal_amt_y_a) {
        this.com_sal_amt_y_a = com_sal_amt_y_a;
    }

    public String getCom_sal_amt_y_a_l() {
        return com_sal_amt_y_a_l;
    }

    public void setCom_sal_amt_y_a_l(String com_sal_amt_y_a_l) {
        this.com_sal_amt_y_a_l = com_sal_amt_y_a_l;
    }

    public String getCom_unit_stru() {
        return com_unit_stru;
    }

    public void setCom_unit_stru(String com_unit_stru) {
        this.com_unit_stru = com_unit_stru;
    }

    public String getCom_unit_stru_l() {
        return com_unit_stru_l;
    }

    public void setCom_unit_stru_l(String com_unit_stru_l) {
        this.com_unit_stru_l = com_unit_stru_l;
    }

    public String getCom_unit_stru_y_a() {
        return com_unit_stru_y_a;
    }

    public void setCom_unit_stru_y_a(String com_unit_stru_y_a) {
        this.com_unit_stru_y_a = com_unit_stru_y_a;
    }

    public String getCom_unit_stru_y_a_l() {
        return com_unit_stru_y_a_l;
    }

    public void setCom_unit_stru_y_a_l(String com_unit_stru_y_a_l) {
        this.com_unit_stru_y_a_l = com_unit_stru_y_a_l;
    }

    /**
     * Because this method is static, bean introspection does not report it as a property. It only
     * returns the constant above.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}

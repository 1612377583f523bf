/*
 * Holds one row of per-class figures in String fields with matching getters and setters, and no
 * other logic. Values are stored exactly as set, with no parsing or checks, and each field is null
 * until its setter runs. Default Java serialization applies, so the field names and the fixed
 * serial version together decide whether saved instances can be read back.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInClassItem extends BaseBean implements Serializable {

    /**
     * Keeping this value while renaming a field does not make reading fail; older data simply
     * leaves the renamed field null, because default serialization matches fields by name.
     */
    private static final long serialVersionUID = 3866721623868882093L;

    /**
     * y and m are kept as text, so comparing rows by them compares strings. For example,
     * "10".compareTo("9") is negative, so "10" sorts before "9".
     */
    private String y;

    private String m;

    /**
     * The code and its name are separate fields, each set on its own; nothing here ties a code to
     * its name.
     */
    private String c_class;

    private String class_name;

    /**
     * Figures follow a four-form suffix pattern: plain, _l, _y_a and _y_a_l. Each form is its own
     * String, and none is derived from another.
     */
    private String ins_prod_qty;

    private String ins_prod_qty_l;

    private String ins_prod_qty_y_a;

    private String ins_prod_qty_y_a_l;

    private String ins_sal_qty;

    private String ins_sal_qty_l;

    private String ins_sal_qty_y_a;

    private String ins_sal_qty_y_a_l;

    /**
     * This group is declared in a different order from the others, which has no effect on the
     * accessors or on how serialization matches fields.
     */
    private String ins_sal_amt;

    private String ins_sal_amt_y_a;

    private String ins_sal_amt_y_a_l;

    private String ins_sal_amt_l;

    private String ins_unit_stru;

    private String ins_unit_stru_l;

    private String ins_unit_stru_y_a;

    private String ins_unit_stru_y_a_l;

    /**
     * Stock figures have only the plain and _l forms.
     */
    private String ins_stk_qty;

    private String ins_stk_qty_l;

    /**
     * Static accessor returning the constant; it has no part in serialization.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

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

    public String getC_class() {
        return c_class;
    }

    public void setC_class(String c_class) {
        this.c_class = c_class;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getIns_prod_qty() {
        return ins_prod_qty;
    }

    /**
     * Setters accept any String, null included, and overwrite the prior value without checks.
     */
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
     * Accessors follow get or set plus the field name with its first letter upper-cased, as in
     * getIns_stk_qty_l. A new field needs a new pair in the same form.
     */
    public String getIns_stk_qty_l() {
        return ins_stk_qty_l;
    }

    public void setIns_stk_qty_l(String ins_stk_qty_l) {
        this.ins_stk_qty_l = ins_stk_qty_l;
    }

}

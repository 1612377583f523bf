/*
 * Holds one text-valued record keyed by y, m, cig_code and c_class, plus class_name, covering both
 * ins_ and com_ figures. The ins_prod_qty, ins_sal_qty, ins_sal_amt, com_sal_qty and com_sal_amt
 * families each come in base, _l, _y_a and _y_a_l forms. ins_stk_qty and com_stk_qty have only
 * base and _l forms. Each field has its own accessor pair, which stores and returns the reference
 * with no conversion, range check or cross-field rule.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInCigClassItem extends BaseBean implements Serializable {
    /**
     * Keep this constant so that serialized copies of this class stay compatible. Unlike the cig
     * item and plain item classes, this class has no static getter for it.
     */
    private static final long serialVersionUID = 3866111623868882092L;

    private String y;//'年份 '
    private String m;//'月份'
    private String cig_code;//'卷烟代码  '
    private String cig_name;//'卷烟名称  '
    /**
     * c_class is stored apart from class_name, and setting one never updates the other, so callers
     * must keep the two in agreement.
     */
    private String c_class;
    private String class_name;
    /**
     * Twenty-four figure fields follow, each a String. Sorting them as text puts "100" before
     * "99", so parse them before comparing or summing.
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
    private String com_sal_qty;
    private String com_sal_qty_l;
    private String com_sal_qty_y_a;
    private String com_sal_qty_y_a_l;
    private String com_sal_amt;
    private String com_sal_amt_l;
    private String com_sal_amt_y_a;
    private String com_sal_amt_y_a_l;
    /**
     * Each side has only two stock variants, so loops that expect four suffixes per family break
     * on ins_stk_qty and com_stk_qty.
     */
    private String ins_stk_qty;
    private String ins_stk_qty_l;
    private String com_stk_qty;
    private String com_stk_qty_l;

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

    /**
     * Bean introspection reports this property as c_class, because decapitalizing "C_class" lowers
     * only its single leading letter.
     */
    public String getC_class() {
        return c_class;
    }

    public void setC_class(String c_class) {
        this.c_class = c_class;
    }

    /**
     * getClass_name is a separate method from Object.getClass, so the two do not clash.
     * Introspection reports this one as the property class_name.
     */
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
     * No unit or format is enforced: "1,200", " 5" and null are all stored as given, so any
     * parsing rules belong to the caller.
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

    /**
     * The com_ accessors match the ins_ ones field for field, and neither side is derived from the
     * other.
     */
    public String getCom_sal_qty() {
        return com_sal_qty;
    }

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

    public String getIns_stk_qty() {
        return ins_stk_qty;
    }

    public void setIns_stk_qty(String ins_stk_qty) {
        this.ins_stk_qty = ins_stk_qty;
    }

    /**
     * ins_stk_qty_l has no matching _y_a variant, so there is no getIns_stk_qty_y_a to call.
     */
    public String getIns_stk_qty_l() {
        return ins_stk_qty_l;
    }

    public void setIns_stk_qty_l(String ins_stk_qty_l) {
        this.ins_stk_qty_l = ins_stk_qty_l;
    }

    public String getCom_stk_qty() {
        return com_stk_qty;
    }

    public void setCom_stk_qty(String com_stk_qty) {
        this.com_stk_qty = com_stk_qty;
    }

    public String getCom_stk_qty_l() {
        return com_stk_qty_l;
    }

    /**
     * This class defines no equals, hashCode or toString, so those come from BaseBean or Object.
     */
    public void setCom_stk_qty_l(String com_stk_qty_l) {
        this.com_stk_qty_l = com_stk_qty_l;
    }
}

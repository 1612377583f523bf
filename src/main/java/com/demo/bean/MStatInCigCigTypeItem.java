/*
 * Carries one text-valued record keyed by y, m, cig_code and cig_type. The com_sal_qty and
 * com_sal_amt families each come in base, _l, _y_a and _y_a_l forms, while com_stk_qty has only
 * base and _l forms. Each field is set and read through a plain accessor pair with no validation
 * or conversion, and every field starts null.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInCigCigTypeItem extends BaseBean implements Serializable {
    /**
     * Keep this value constant so that earlier serialized forms of this class still deserialize.
     */
    private static final long serialVersionUID = 3866131623868882092L;
    private String y;//'年份 '
    private String m;//'月份'
    private String cig_code;//'卷烟代码  '
    /**
     * cig_type has no comment or constraint, so any String, including null, is accepted.
     */
    private String cig_type;
    private String cig_name;//'卷烟名称  '
    private String com_sal_qty;
    private String com_sal_qty_l;
    private String com_sal_qty_y_a;
    private String com_sal_qty_y_a_l;
    private String com_sal_amt;
    private String com_sal_amt_l;
    private String com_sal_amt_y_a;
    private String com_sal_amt_y_a_l;
    /**
     * Unlike the sales groups, the stock group has no _y_a or _y_a_l variants. Code that fills all
     * groups uniformly must skip those two here.
     */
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

    /**
     * Bean introspection reports this property as cig_type, because only the first letter of
     * Cig_type is lowered.
     */
    public String getCig_type() {
        return cig_type;
    }

    public void setCig_type(String cig_type) {
        this.cig_type = cig_type;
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
     * Like the other setters, this one keeps no history, so a second call simply replaces the
     * first value.
     */
    public void setCom_stk_qty_l(String com_stk_qty_l) {
        this.com_stk_qty_l = com_stk_qty_l;
    }
}

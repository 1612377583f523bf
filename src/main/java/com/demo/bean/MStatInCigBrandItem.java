/*
 * Holds one monthly record for a cigarette and its brand, with every figure kept as a string. It
 * covers transfer production, transfer sales, stock-in amounts, company sales and two stock
 * levels. Every getter returns its field exactly as set, with no call to getDecimal, so unlike the
 * order beans any formatting of these figures is left to the caller. Most metrics come in four
 * forms: the period value, its running total (_l), the same-period comparison (_y_a) and that
 * comparison's running total (_y_a_l). The two stock metrics have only the first two forms, and
 * the class builds no view item.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * Extends BaseBean, but none of its getters call getDecimal. Values set as null or empty come back
 * the same way.
 */
public class MStatInCigBrandItem extends BaseBean implements Serializable{
    /**
     * 销存
     */
    private static final long serialVersionUID = 3866101623868882092L;
    // 年份
    private String y;
    // 月份
    private String m;
    // 卷烟代号
    private String cig_code;
    // 卷烟名称
    private String cig_name;
    // 品牌代号
    private String brand_code;
    // 品牌名称
    private String brand_name;
    // 调拨产量
    private String ins_prod_qty;
    // 调拨产量本期累计
    private String ins_prod_qty_l;
    // 调拨产量同期对比
    private String ins_prod_qty_y_a;
    // 调拨产量同期对比本期累计
    private String ins_prod_qty_y_a_l;
    // 调拨销量
    private String ins_sal_qty;
    // 调拨销量本期累计
    private String ins_sal_qty_l;
    // 调拨销量同期对比
    private String ins_sal_qty_y_a;
    // 调拨销量同期对比本期累计
    private String ins_sal_qty_y_a_l;
    // 入库金额
    private String ins_sal_amt;
    // 入库金额本期累计
    private String ins_sal_amt_l;
    // 入库金额同期对比
    private String ins_sal_amt_y_a;
    // 入库金额同期对比本期累计
    private String ins_sal_amt_y_a_l;
    // 公司销量
    private String com_sal_qty;
    // 公司销量本期累计
    private String com_sal_qty_l;
    // 公司销量同期对比
    private String com_sal_qty_y_a;
    // 公司销量同期对比本期累计
    private String com_sal_qty_y_a_l;
    // 公司销售额
    private String com_sal_amt;
    // 公司销售额本期累计
    private String com_sal_amt_l;
    // 公司销售额同期对比
    private String com_sal_amt_y_a;
    // 公司销售额同期对比本期累计
    private String com_sal_amt_y_a_l;
    // 调拨库存
    private String ins_stk_qty;
    // 调拨库存本期累计
    private String ins_stk_qty_l;
    // 公司库存
    private String com_stk_qty;
    // 公司库存本期累计
    private String com_stk_qty_l;

    public String getY() {
        return y;
    }
    /**
     * Stores its argument straight into y, whatever the parameter is called, with no checking.
     */
    public void setY(String year) {
        this.y = year;
    }

    public String getM() {
        return m;
    }
    public void setM(String month) {
        this.m = month;
    }

    /**
     * Codes and names are stored separately, so this class does not keep cig_code in step with
     * cig_name, or brand_code in step with brand_name.
     */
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

    public String getBrand_code() {
        return brand_code;
    }
    public void setBrand_code(String brand_code) {
        this.brand_code = brand_code;
    }

    public String getBrand_name() {
        return brand_name;
    }
    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    /**
     * The transfer production accessors pass the string through unchanged in both directions, so a
     * null set here is returned as null and an empty string stays empty.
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

    /**
     * The comparison is its own stored string. Nothing here derives it from ins_prod_qty, so the
     * two can disagree if they are set inconsistently.
     */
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

    /**
     * Transfer sales follow the same four-form pattern as production, each form with its own
     * setter and no link between them.
     */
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

    /**
     * Amounts are strings like the quantities, so no rounding, scaling or numeric checking happens
     * in this class.
     */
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
     * Company sales mirror the transfer sales group field for field, with quantity and amount each
     * in four forms.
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

    /**
     * The stock getter names contain stk_qty, the substring that genViewItem in MOrderMainCigItem
     * and MOrderProvItem tests before adding an x prefix. Those builders only invoke getters on
     * their own instance, so that rule does not reach this class.
     */
    public String getIns_stk_qty() {
        return ins_stk_qty;
    }
    public void setIns_stk_qty(String ins_stk_qty) {
        this.ins_stk_qty = ins_stk_qty;
    }

    public String getIns_stk_qty_l() {
        return ins_stk_qty_l;
    }
    public void setIns_stk_qty_l(String ins_stk_qty_l) {
        this.ins_stk_qty_l = ins_stk_qty_l;
    }

    /**
     * Company stock has only the period value and its running total. Neither stock metric has a
     * same-period comparison field.
     */
    public String getCom_stk_qty() {
        return com_stk_qty;
    }
    public void setCom_stk_qty(String com_stk_qty) {
        this.com_stk_qty = com_stk_qty;
    }

    public String getCom_stk_qty_l() {
        return com_stk_qty_l;
    }
    public void setCom_stk_qty_l(String com_stk_qty_l) {
        this.com_stk_qty_l = com_stk_qty_l;
    }
}

/*
 * Holds one weekly price-class record as strings with plain setters and getters. Unlike
 * MOrderItem, MOrderMainCigItem and MOrderProvItem, it does not implement VOGenerator, so it
 * builds no view item itself. getY, getW, getUpdate_date and getPrice_class return the stored text
 * unchanged. Every demand and order figure, including the comparison, share and cumulative
 * variants, is passed through BaseBean's getDecimal on each read.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 重点品种
 */
public class MOrderPriceClassItem extends BaseBean implements Serializable {

    /**
     * 重点品种
     */
    private static final long serialVersionUID = -8068129602333632205L;

    // 年份
    private String y;

    // 周别
    private String w;

    // 日期
    private String update_date;

    // 价类
    private String price_class;

    // 需求量
    private String demand_qty;

    // 需求量同期对比
    private String demand_qty_y_a;

    // 订货量
    private String order_qty;

    // 订货量同期对比
    private String order_qty_y_a;

    // 需求量环比
    private String demand_qty_y_a_gq;

    // 需求量价类占比
    private String demand_qty_y_a_prop;

    /**
     * Setters keep the string exactly as given, with no validation. Handling of empty or
     * non-numeric values is left to getDecimal when the value is read.
     */
    public void setY(String y) {
        this.y = y;
    }
    public void setW(String w) {
        this.w = w;
    }
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public void setPrice_class(String price_class) {
        this.price_class = price_class;
    }
    public void setDemand_qty(String demand_qty) {
        this.demand_qty = demand_qty;
    }
    public void setDemand_qty_y_a(String demand_qty_y_a) {
        this.demand_qty_y_a = demand_qty_y_a;
    }
    public void setOrder_qty(String order_qty) {
        this.order_qty = order_qty;
    }
    public void setOrder_qty_y_a(String order_qty_y_a) {
        this.order_qty_y_a = order_qty_y_a;
    }
    public void setDemand_qty_y_a_gq(String demand_qty_y_a_gq) {
        this.demand_qty_y_a_gq = demand_qty_y_a_gq;
    }
    public void setDemand_qty_y_a_prop(String demand_qty_y_a_prop) {
        this.demand_qty_y_a_prop = demand_qty_y_a_prop;
    }



    public String getY() {
        return y;
    }
    public String getW() {
        return w;
    }
    public String getUpdate_date() {
        return update_date;
    }
    public String getPrice_class() {
        return price_class;
    }
    public String getDemand_qty() {
        return getDecimal(demand_qty);
    }
    public String getDemand_qty_y_a() {
        return getDecimal(demand_qty_y_a);
    }
    public String getOrder_qty() {
        return getDecimal(order_qty);
    }
    public String getOrder_qty_y_a() {
        return getDecimal(order_qty_y_a);
    }
    public String getDemand_qty_y_a_gq() {
        return getDecimal(demand_qty_y_a_gq);
    }
    public String getDemand_qty_y_a_prop() {
        return getDecimal(demand_qty_y_a_prop);
    }

    // 需求量同期对比本期累计
    private String demand_qty_y_a_l;
    /**
     * demand_qty_y_a_l is declared after the other accessors but is read the same way, through
     * getDecimal. It is serialized like every other non-transient field.
     */
    public String getDemand_qty_y_a_l() {
        return getDecimal(demand_qty_y_a_l);
    }

    public void setDemand_qty_y_a_l(String demand_qty_y_a_l) {
        this.demand_qty_y_a_l = demand_qty_y_a_l;
    }
}

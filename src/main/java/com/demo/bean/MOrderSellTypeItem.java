/*
 * Holds one weekly record per retail format as strings, with setters and getters and no view-item
 * builder. getY, getW, getUpdate_date, getSell_type, getRetail_num and getValid_retail_num return
 * exactly what was stored. Demand, order, their same-period comparisons and the retailer share go
 * through BaseBean's getDecimal on each read.
 */
package com.demo.bean;

import java.io.Serializable;

public class MOrderSellTypeItem extends BaseBean implements Serializable {

    /**
     * 业态结构
     */
    private static final long serialVersionUID = 3866721623868879034L;

    // 年份
    private String y;

    // 周别
    private String w;

    // 日期
    private String update_date;

    // 业态
    private String sell_type;

    // 零售户数
    private String retail_num;

    // 零售户数占比
    private String retail_num_prop;

    // 有效零售户数
    private String valid_retail_num;

    // 需求量
    private String demand_qty;

    // 订货量
    private String order_qty;

    // 需求量同期对比
    private String demand_qty_y_a;

    // 订货量同期对比
    private String order_qty_y_a;

    public void setY(String y) {
        this.y = y;
    }
    public void setW(String w) {
        this.w = w;
    }
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public void setSell_type(String sell_type) {
        this.sell_type = sell_type;
    }
    /**
     * Setters store the value unchanged. The setter for retail_num_prop sits apart at the end of
     * the setters but behaves the same way.
     */
    public void setRetail_num(String retail_num) {
        this.retail_num = retail_num;
    }
    public void setValid_retail_num(String valid_retail_num) {
        this.valid_retail_num = valid_retail_num;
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

    public void setRetail_num_prop(String retail_num_prop) {
        this.retail_num_prop = retail_num_prop;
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
    public String getSell_type() {
        return sell_type;
    }
    public String getRetail_num() {
        return retail_num;
    }
    /**
     * Unlike in MOrderItem, the valid retailer count is returned raw here, without getDecimal.
     */
    public String getValid_retail_num() {
        return valid_retail_num;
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
    /**
     * The share is kept as its own string. Nothing here derives it from retail_num, so the two
     * values are only as consistent as the caller makes them.
     */
    public String getRetail_num_prop() {
        return getDecimal(retail_num_prop);
    }
}

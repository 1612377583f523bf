/*
 * Holds one order-statistics record as string fields, filled through setters and read through
 * getters, and turns it into a three-value view item. getY, getM, getUpdate_date and getRetail_num
 * return the stored string unchanged. Every other getter passes its value through BaseBean's
 * getDecimal on each read, so the fields keep their raw form and any processing happens only when
 * a value is read. genViewItem takes the valid-retailer figures through those same getters, so the
 * view shows the processed values, not the stored strings.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;

import java.io.Serializable;

/**
 * Implementing VOGenerator lets a caller that holds only a VOGenerator ask this bean for a view
 * item. Being Serializable, its fixed serialVersionUID must stay unchanged while earlier
 * serialized forms still need to be read back.
 */
public class MOrderItem extends BaseBean implements Serializable, VOGenerator {
    /**
     * 订货
     */
    private static final long serialVersionUID = -1376348504441729771L;

    // 年份
    private String y;

    // 月份
    private String m;

    // 更新日期
    private String update_date;

    // 零售户数
    private String retail_num;

    // 零售户数本期累计
    private String retail_num_l;

    // 有效零售户数
    private String valid_retail_num;

    // 需求量
    private String demand_qty;

    // 订货量
    private String order_qty;

    // 需求量本期累计
    private String demand_qty_l;

    // 需求人均量与全市累计
    private String demand_qty_y_a;
    /**
     * Shares the comment above with demand_qty_y_a. Both variants are read through getDecimal like
     * demand_qty_y_a, and their setters sit further down next to their getters.
     */
    private String demand_qty_y_a_gq;
    private String demand_qty_y_a_gr;

    // 订货人均量与全市累计
    private String order_qty_y_a;

    // 订货人均量
    private String order_qty_y_a_gq;

    // 有效零售户数与全市累计
    private String valid_retail_num_gq;
    /**
     * Pairs with valid_retail_num_gq. Together with valid_retail_num, these are the three values
     * genViewItem copies into the view item, in the order base, _gq, _gr.
     */
    private String valid_retail_num_gr;

    // 零售户数与去年同期对比
    private String retail_num_gq;

    // 供销差率
    private String sd_gap_rate;

    // 供销差量
    private String sd_gap_qty;

    // 供销差率本期累计
    private String sd_gap_rate_l;

    /**
     * Setters store the given string as is, null included, with no parsing or checking. Any
     * handling of null or malformed numbers is left to getDecimal at read time.
     */
    public void setY(String y) {
        this.y = y;
    }
    public void setM(String m) {
        this.m = m;
    }
    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }
    public void setRetail_num(String retail_num) {
        this.retail_num = retail_num;
    }
    public void setValid_retail_num(String valid_retail_num) {
        this.valid_retail_num = valid_retail_num;
    }
    public void setDemand_qty(String demand_qty) {
        this.demand_qty = demand_qty;
    }
    public void setOrder_qty(String order_qty) {
        this.order_qty = order_qty;
    }
    public void setDemand_qty_l(String demand_qty_l) {
        this.demand_qty_l = demand_qty_l;
    }
    public void setRetail_num_l(String retail_num_l) {
        this.retail_num_l = retail_num_l;
    }


    /**
     * These four getters hand back the stored string untouched, unlike the numeric getters below,
     * which run getDecimal on every call.
     */
    public String getY() {
        return y;
    }
    public String getM() {
        return m;
    }
    public String getUpdate_date() {
        return update_date;
    }
    public String getRetail_num() {
        return retail_num;
    }
    /**
     * Nothing is cached: each call re-runs getDecimal on the current field, so a later setter call
     * is seen by the next read.
     */
    public String getValid_retail_num() {
        return getDecimal(valid_retail_num);
    }
    public String getDemand_qty() {
        return getDecimal(demand_qty);
    }
    public String getOrder_qty() {
        return getDecimal(order_qty);
    }
    public String getDemand_qty_l() {
        return getDecimal(demand_qty_l);
    }
    public String getRetail_num_l() {
        return getDecimal(retail_num_l);
    }



    public String getDemand_qty_y_a() {
        return getDecimal(demand_qty_y_a);
    }
    public void setDemand_qty_y_a(String demand_qty_y_a) {
        this.demand_qty_y_a = demand_qty_y_a;
    }
    public String getOrder_qty_y_a() {
        return getDecimal(order_qty_y_a);
    }
    public void setOrder_qty_y_a(String order_qty_y_a) {
        this.order_qty_y_a = order_qty_y_a;
    }
    public String getDemand_qty_y_a_gq() {
        return getDecimal(demand_qty_y_a_gq);
    }
    public void setDemand_qty_y_a_gq(String demand_qty_y_a_gq) {
        this.demand_qty_y_a_gq = demand_qty_y_a_gq;
    }
    public String getDemand_qty_y_a_gr() {
        return getDecimal(demand_qty_y_a_gr);
    }
    public void setDemand_qty_y_a_gr(String demand_qty_y_a_gr) {
        this.demand_qty_y_a_gr = demand_qty_y_a_gr;
    }
    public String getSd_gap_rate() {
        return getDecimal(sd_gap_rate);
    }
    public void setSd_gap_rate(String sd_gap_rate) {
        this.sd_gap_rate = sd_gap_rate;
    }
    public String getSd_gap_qty() {
        return getDecimal(sd_gap_qty);
    }
    public void setSd_gap_qty(String sd_gap_qty) {
        this.sd_gap_qty = sd_gap_qty;
    }
    public String getSd_gap_rate_l() {
        return getDecimal(sd_gap_rate_l);
    }
    public void setSd_gap_rate_l(String sd_gap_rate_l) {
        this.sd_gap_rate_l = sd_gap_rate_l;
    }
    public String getOrder_qty_y_a_gq() {
        return getDecimal(order_qty_y_a_gq);
    }
    public void setOrder_qty_y_a_gq(String order_qty_y_a_gq) {
        this.order_qty_y_a_gq = order_qty_y_a_gq;
    }

    public String getValid_retail_num_gq() {
        return getDecimal(valid_retail_num_gq);
    }

    public void setValid_retail_num_gq(String valid_retail_num_gq) {
        this.valid_retail_num_gq = valid_retail_num_gq;
    }

    public String getValid_retail_num_gr() {
        return getDecimal(valid_retail_num_gr);
    }

    public void setValid_retail_num_gr(String valid_retail_num_gr) {
        this.valid_retail_num_gr = valid_retail_num_gr;
    }

    public String getRetail_num_gq() {
        return getDecimal(retail_num_gq);
    }

    public void setRetail_num_gq(String retail_num_gq) {
        this.retail_num_gq = retail_num_gq;
    }

    /**
     * unitId is never read here, so the same three valid-retailer values come back for every unit.
     * MOrderMainCigItem and MOrderProvItem instead pick a value by unit through reflection.
     */
    @Override
    public ViewItemVO genViewItem(String unitId) {
        ViewItemVO vo = new ViewItemVO();

        // Using the getters rather than the fields means the view item receives getDecimal output,
        // not the raw stored strings.
        vo.setDataOne(this.getValid_retail_num());

        vo.setDataTwo(this.getValid_retail_num_gq());

        vo.setDataThree(this.getValid_retail_num_gr());

        return vo;
    }
}

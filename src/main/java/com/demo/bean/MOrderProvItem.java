/*
 * Holds one weekly record for a provincial company and builds a view item from the company name,
 * one figure chosen by unitId, and the raw demand comparison. The chosen figure comes from a
 * getter looked up by name: ModuleCorrespondUtil maps the unit to a field, and ReflectionUtil
 * turns that field into a getter name and invokes it on this instance. Whatever that getter
 * returns, getDecimal output for the numeric ones, ends up in the view.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/**
 * 对象——省份
 */
public class MOrderProvItem extends BaseBean implements Serializable, VOGenerator {

    /**
     * 省份（对象）
     */
    private static final long serialVersionUID = -4424299457922555430L;

    // 年份
    private String y;

    // 周别
    private String w;

    // 日期
    private String update_date;

    // 省份公司
    private String prov_org_name;

    // 需求量
    private String demand_qty;

    // 需求量同期对比
    public String demand_qty_y_a;

    // 需求量同期对比
    private String demand_qty_y_a_gr;

    // 订货量
    private String order_qty;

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
    public void setProv_org_name(String prov_org_name) {
        this.prov_org_name = prov_org_name;
    }
    public void setDemand_qty(String demand_qty) {
        this.demand_qty = demand_qty;
    }
    /**
     * demand_qty_y_a is also public, so callers may write it directly. genViewItem reads that
     * field itself, not its getter.
     */
    public void setDemand_qty_y_a(String demand_qty_y_a) {
        this.demand_qty_y_a = demand_qty_y_a;
    }
    public void setOrder_qty(String order_qty) {
        this.order_qty = order_qty;
    }
    public void setOrder_qty_y_a(String order_qty_y_a) {
        this.order_qty_y_a = order_qty_y_a;
    }
    public void setDemand_qty_y_a_gr(String demand_qty_y_a_gr) {
        this.demand_qty_y_a_gr = demand_qty_y_a_gr;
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
    public String getProv_org_name() {
        return prov_org_name;
    }
    /**
     * Numeric getters run getDecimal on every read. getY, getW, getUpdate_date and
     * getProv_org_name return their text as stored.
     */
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
    public String getDemand_qty_y_a_gr() {
        return getDecimal(demand_qty_y_a_gr);
    }

    @Override
    public ViewItemVO genViewItem(String unitId) {
        ViewItemVO vo = new ViewItemVO();

        // Only the first mapped field is used. The name it produces must match a getter declared
        // on this class for the reflective call below to reach it.
        String cMethodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));

        vo.setDataOne(this.getProv_org_name());

        // Getter names containing "stk_qty" get an "x" prefix on their value. A null return from
        // the getter shows as an empty value.
        vo.setDataTwo(cMethodName.toString().contains("stk_qty") ? "x" + java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "") : java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), ""));

        // Takes the public field as stored, so unlike dataTwo this value is not passed through
        // getDecimal and may be null.
        vo.setDataThree(this.demand_qty_y_a);

        return vo;
    }
}

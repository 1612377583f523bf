/*
 * Holds one weekly main-cigarette record as strings and builds a view item whose second value is
 * picked at run time. genViewItem asks ModuleCorrespondUtil for the field tied to unitId and has
 * ReflectionUtil turn it into a getter name. It then invokes that getter on this object, so the
 * value shown depends on the unit, while the first value is always the cigarette name.
 */
package com.demo.bean;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

/**
 * 主力卷烟对象
 *
 */
public class MOrderMainCigItem extends BaseBean implements Serializable, VOGenerator {
    /**
     * 主力卷烟对象
     */
    private static final long serialVersionUID = -7598320613909993807L;

    // 年份
    private String y;

    // 周别
    private String w;

    // 更新日期
    private String update_date;

    // 品名
    private String cig_name;

    // 需求量
    private String demand_qty;

    // 需求量与上年同期对比
    public String demand_qty_y_a;

    // 需求量与上年同期对比
    private String demand_qty_y_a_gr;

    // 订货量
    private String order_qty;

    // 订货量与上年同期对比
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
    public void setCig_name(String cig_name) {
        this.cig_name = cig_name;
    }
    public void setDemand_qty(String demand_qty) {
        this.demand_qty = demand_qty;
    }

    /**
     * demand_qty_y_a is public, so it can also be written directly without going through this
     * setter.
     */
    public void setDemand_qty_y_a(String demand_qty_y_a) { this.demand_qty_y_a = demand_qty_y_a; }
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
    public String getCig_name() {
        return cig_name;
    }
    /**
     * Numeric getters pass the stored string through getDecimal. getY, getW, getUpdate_date and
     * getCig_name return their text as stored.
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

        // The getter is found by name at run time, so the compiler cannot catch a mismatch.
        // Renaming a getter here changes what any unit mapped to its old name can find.
        String cMethodName = ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataOne(unitId));
        ReflectionUtil.getGetMethodName(ModuleCorrespondUtil.getDataTwo(unitId));

        vo.setDataOne(this.getCig_name());

        // When the getter name contains "stk_qty", the value is prefixed with "x". If the
        // reflective call returns null, the value is empty.
        vo.setDataTwo(cMethodName.toString().contains("stk_qty") ? "x" + java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), "") : java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, cMethodName), ""));

        // Reads the public field directly rather than calling getDemand_qty_y_a, so this value
        // skips getDecimal and goes into the view item as stored, null included.
        vo.setDataThree(this.demand_qty_y_a);

        return vo;
    }
}

/*
 * Carries a set of statistics as String fields and turns them into a ViewItemVO for a given unit
 * id. Setters store values unchanged. Twelve getters, for the six base values, four of their _l
 * partners and the com_gros_prof pair, pass the stored value through getDecimal before returning
 * it; every other getter returns the field as stored. genViewItem asks ModuleCorrespondUtil which
 * properties a unit shows and calls the matching getters by name through ReflectionUtil. It
 * therefore picks up getDecimal's output wherever the chosen getter applies it, and the getter
 * names act as lookup keys for that path.
 */
package com.demo.bean;

import android.text.TextUtils;

import com.demo.bean.vo.ViewItemVO;
import com.demo.utils.ModuleCorrespondUtil;
import com.demo.utils.ReflectionUtil;

import java.io.Serializable;

public class MStatItem extends BaseBean implements Serializable {
    /**
     * An explicit serialVersionUID keeps the serialized form independent of field changes. Earlier
     * serialized instances stay readable after fields are added or removed, unless this number
     * itself is changed.
     */
    private static final long serialVersionUID = -5547845596749254559L;
    private String y;
    private String m;
    /**
     * update_date is stored and returned as given; its getter applies no getDecimal step.
     */
    private String update_date;
    /**
     * Base values: each of these six fields has a getter that routes through getDecimal, so
     * callers never receive the raw setter input for them.
     */
    private String ins_prod_qty;
    private String com_sal_qty;
    private String com_sal_amt;
    private String ic_stk_qty;
    private String ins_stk_qty;
    private String com_stk_qty;

    /**
     * The _y_a values and their _l partners are returned unformatted, unlike the base values
     * above. Setting one of them does not touch the base field of the same stem.
     */
    private String ins_prod_qty_y_a;
    private String ins_prod_qty_y_a_l;
    private String ins_sal_qty_y_a;
    private String ins_sal_qty_y_a_l;
    private String ins_sal_amt_y_a;
    private String ins_sal_amt_y_a_l;
    private String ins_unit_stru_y_a;
    private String ins_unit_stru_y_a_l;
    private String com_sal_qty_y_a;
    private String com_sal_qty_y_a_l;
    private String com_sal_amt_y_a;
    private String com_sal_amt_y_a_l;
    private String com_unit_stru_y_a;
    private String com_unit_stru_y_a_l;


    /**
     * These are the _l partners of the base values. The first four of them have getters that apply
     * getDecimal, but ins_stk_qty_l and com_stk_qty_l return their stored text unchanged.
     */
    private String ins_prod_qty_l;
    private String com_sal_qty_l;
    private String com_sal_amt_l;
    private String ic_stk_qty_l;
	private String ins_stk_qty_l;
	private String com_stk_qty_l;
    /**
     * Both com_gros_prof getters apply getDecimal.
     */
    private String com_gros_prof;
    private String com_gros_prof_l;
    
    /**
     * These eight fields, and every field declared after them, are returned exactly as set with no
     * getDecimal step.
     */
    private String ins_sal_qty;
    private String ins_sal_amt;
    private String ins_unit_stru;
    private String com_unit_stru;
    private String ins_sal_qty_l;
    private String ins_sal_amt_l;
    private String ins_unit_stru_l;
    private String com_unit_stru_l;
    
    /**
     * The zxsal and hgsal groups each use the four-way naming plain, _l, _y_a and _y_a_l for both
     * qty and amt. That gives sixteen independent fields with no checks between them.
     */
    private String ins_zxsal_qty;
    private String ins_zxsal_qty_l;
    private String ins_zxsal_qty_y_a;
    private String ins_zxsal_qty_y_a_l;
    private String ins_zxsal_amt;
    private String ins_zxsal_amt_l;
    private String ins_zxsal_amt_y_a;
    private String ins_zxsal_amt_y_a_l;
    private String ins_hgsal_qty;
    private String ins_hgsal_qty_l;
    private String ins_hgsal_qty_y_a;
    private String ins_hgsal_qty_y_a_l;
    private String ins_hgsal_amt;
    private String ins_hgsal_amt_l;
    private String ins_hgsal_amt_y_a;
    private String ins_hgsal_amt_y_a_l;
    private String ins_rat;
    private String ins_rat_l;
    
    /**
     * Returns the stored text unchanged, whereas getIns_stk_qty applies getDecimal. A view item
     * built from both values can therefore show them in different forms.
     */
    public String getIns_stk_qty_l() {
		return ins_stk_qty_l;
	}

	public void setIns_stk_qty_l(String ins_stk_qty_l) {
		this.ins_stk_qty_l = ins_stk_qty_l;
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
     * Returns the field as stored, in contrast to getCom_stk_qty, which formats through
     * getDecimal.
     */
    public String getCom_stk_qty_l() {
		return com_stk_qty_l;
	}

	public void setCom_stk_qty_l(String com_stk_qty_l) {
		this.com_stk_qty_l = com_stk_qty_l;
	}

	public String getIns_zxsal_qty() {
        return ins_zxsal_qty;
    }

    public void setIns_zxsal_qty(String ins_zxsal_qty) {
        this.ins_zxsal_qty = ins_zxsal_qty;
    }

    public String getIns_zxsal_qty_l() {
        return ins_zxsal_qty_l;
    }

    public void setIns_zxsal_qty_l(String ins_zxsal_qty_l) {
        this.ins_zxsal_qty_l = ins_zxsal_qty_l;
    }

    public String getIns_zxsal_qty_y_a() {
        return ins_zxsal_qty_y_a;
    }

    public void setIns_zxsal_qty_y_a(String ins_zxsal_qty_y_a) {
        this.ins_zxsal_qty_y_a = ins_zxsal_qty_y_a;
    }

    public String getIns_zxsal_qty_y_a_l() {
        return ins_zxsal_qty_y_a_l;
    }

    public void setIns_zxsal_qty_y_a_l(String ins_zxsal_qty_y_a_l) {
        this.ins_zxsal_qty_y_a_l = ins_zxsal_qty_y_a_l;
    }

    public String getIns_zxsal_amt() {
        return ins_zxsal_amt;
    }

    public void setIns_zxsal_amt(String ins_zxsal_amt) {
        this.ins_zxsal_amt = ins_zxsal_amt;
    }

    public String getIns_zxsal_amt_l() {
        return ins_zxsal_amt_l;
    }

    public void setIns_zxsal_amt_l(String ins_zxsal_amt_l) {
        this.ins_zxsal_amt_l = ins_zxsal_amt_l;
    }

    public String getIns_zxsal_amt_y_a() {
        return ins_zxsal_amt_y_a;
    }

    public void setIns_zxsal_amt_y_a(String ins_zxsal_amt_y_a) {
        this.ins_zxsal_amt_y_a = ins_zxsal_amt_y_a;
    }

    public String getIns_zxsal_amt_y_a_l() {
        return ins_zxsal_amt_y_a_l;
    }

    public void setIns_zxsal_amt_y_a_l(String ins_zxsal_amt_y_a_l) {
        this.ins_zxsal_amt_y_a_l = ins_zxsal_amt_y_a_l;
    }

    public String getIns_hgsal_qty() {
        return ins_hgsal_qty;
    }

    public void setIns_hgsal_qty(String ins_hgsal_qty) {
        this.ins_hgsal_qty = ins_hgsal_qty;
    }

    public String getIns_hgsal_qty_l() {
        return ins_hgsal_qty_l;
    }

    public void setIns_hgsal_qty_l(String ins_hgsal_qty_l) {
        this.ins_hgsal_qty_l = ins_hgsal_qty_l;
    }

    public String getIns_hgsal_qty_y_a() {
        return ins_hgsal_qty_y_a;
    }

    public void setIns_hgsal_qty_y_a(String ins_hgsal_qty_y_a) {
        this.ins_hgsal_qty_y_a = ins_hgsal_qty_y_a;
    }

    public String getIns_hgsal_qty_y_a_l() {
        return ins_hgsal_qty_y_a_l;
    }

    public void setIns_hgsal_qty_y_a_l(String ins_hgsal_qty_y_a_l) {
        this.ins_hgsal_qty_y_a_l = ins_hgsal_qty_y_a_l;
    }

    public String getIns_hgsal_amt() {
        return ins_hgsal_amt;
    }

    public void setIns_hgsal_amt(String ins_hgsal_amt) {
        this.ins_hgsal_amt = ins_hgsal_amt;
    }

    public String getIns_hgsal_amt_l() {
        return ins_hgsal_amt_l;
    }

    public void setIns_hgsal_amt_l(String ins_hgsal_amt_l) {
        this.ins_hgsal_amt_l = ins_hgsal_amt_l;
    }

    public String getIns_hgsal_amt_y_a() {
        return ins_hgsal_amt_y_a;
    }

    public void setIns_hgsal_amt_y_a(String ins_hgsal_amt_y_a) {
        this.ins_hgsal_amt_y_a = ins_hgsal_amt_y_a;
    }

    public String getIns_hgsal_amt_y_a_l() {
        return ins_hgsal_amt_y_a_l;
    }

    public void setIns_hgsal_amt_y_a_l(String ins_hgsal_amt_y_a_l) {
        this.ins_hgsal_amt_y_a_l = ins_hgsal_amt_y_a_l;
    }

    public String getIns_rat() {
        return ins_rat;
    }

    public void setIns_rat(String ins_rat) {
        this.ins_rat = ins_rat;
    }

    public String getIns_rat_l() {
        return ins_rat_l;
    }

    public void setIns_rat_l(String ins_rat_l) {
        this.ins_rat_l = ins_rat_l;
    }

    /**
     * Static, so it belongs to the class rather than to any instance; it only exposes the fixed
     * serialization constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Setters for the base values store the input untouched, and formatting happens in the getters
     * further down. The field always keeps the raw text, and getDecimal runs again on every getter
     * call.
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

    public void setIns_prod_qty(String ins_prod_qty) {
        this.ins_prod_qty = ins_prod_qty;
    }

    public void setCom_sal_qty(String com_sal_qty) {
        this.com_sal_qty = com_sal_qty;
    }

    public void setCom_sal_amt(String com_sal_amt) {
        this.com_sal_amt = com_sal_amt;
    }

    public void setIc_stk_qty(String ic_stk_qty) {
        this.ic_stk_qty = ic_stk_qty;
    }

    public void setIns_stk_qty(String ins_stk_qty) {
        this.ins_stk_qty = ins_stk_qty;
    }

    public void setCom_stk_qty(String com_stk_qty) {
        this.com_stk_qty = com_stk_qty;
    }

    public void setIns_prod_qty_l(String ins_prod_qty_l) {
        this.ins_prod_qty_l = ins_prod_qty_l;
    }

    public void setCom_sal_qty_l(String com_sal_qty_l) {
        this.com_sal_qty_l = com_sal_qty_l;
    }

    public void setIc_stk_qty_l(String ic_stk_qty_l) {
        this.ic_stk_qty_l = ic_stk_qty_l;
    }

    public void setCom_sal_amt_l(String com_sal_amt_l) {
        this.com_sal_amt_l = com_sal_amt_l;
    }

    public String getY() {
        return y;
    }

    public String getM() {
        return m;
    }

    public String getUpdate_date() {
        return update_date;
    }

    /**
     * Delegates to getDecimal rather than returning the field, so genViewItem and every other
     * caller receive the converted text. Renaming this or any getter changes what a reflective
     * call by method name can find, and the compiler will not report it.
     */
    public String getIns_prod_qty() {
        return getDecimal(ins_prod_qty);
    }

    public String getCom_sal_qty() {
        return getDecimal(com_sal_qty);
    }

    public String getCom_sal_amt() {
        return getDecimal(com_sal_amt);
    }

    public String getIc_stk_qty() {
        return getDecimal(ic_stk_qty);
    }

    public String getIns_stk_qty() {
        return getDecimal(ins_stk_qty);
    }

    public String getCom_stk_qty() {
        return getDecimal(com_stk_qty);
    }

    public String getIns_prod_qty_l() {
        return getDecimal(ins_prod_qty_l);
    }

    public String getCom_sal_qty_l() {
        return getDecimal(com_sal_qty_l);
    }

    public String getIc_stk_qty_l() {
        return getDecimal(ic_stk_qty_l);
    }

    public String getCom_sal_amt_l() {
        return getDecimal(com_sal_amt_l);
    }

    /**
     * The stored com_gros_prof text stays raw; only the returned copy passes through getDecimal.
     */
    public String getCom_gros_prof() {
        return getDecimal(com_gros_prof);
    }

    public void setCom_gros_prof(String com_gros_prof) {
        this.com_gros_prof = com_gros_prof;
    }

    public String getCom_gros_prof_l() {
        return getDecimal(com_gros_prof_l);
    }

    public void setCom_gros_prof_l(String com_gros_prof_l) {
        this.com_gros_prof_l = com_gros_prof_l;
    }

    public String getIns_sal_qty() {
        return ins_sal_qty;
    }

    public void setIns_sal_qty(String ins_sal_qty) {
        this.ins_sal_qty = ins_sal_qty;
    }

    public String getIns_sal_amt() {
        return ins_sal_amt;
    }

    public void setIns_sal_amt(String ins_sal_amt) {
        this.ins_sal_amt = ins_sal_amt;
    }

    public String getIns_unit_stru() {
        return ins_unit_stru;
    }

    public void setIns_unit_stru(String ins_unit_stru) {
        this.ins_unit_stru = ins_unit_stru;
    }

    public String getCom_unit_stru() {
        return com_unit_stru;
    }

    public void setCom_unit_stru(String com_unit_stru) {
        this.com_unit_stru = com_unit_stru;
    }

    public String getIns_sal_qty_l() {
        return ins_sal_qty_l;
    }

    public void setIns_sal_qty_l(String ins_sal_qty_l) {
        this.ins_sal_qty_l = ins_sal_qty_l;
    }

    public String getIns_sal_amt_l() {
        return ins_sal_amt_l;
    }

    public void setIns_sal_amt_l(String ins_sal_amt_l) {
        this.ins_sal_amt_l = ins_sal_amt_l;
    }

    public String getIns_unit_stru_l() {
        return ins_unit_stru_l;
    }

    public void setIns_unit_stru_l(String ins_unit_stru_l) {
        this.ins_unit_stru_l = ins_unit_stru_l;
    }

    public String getCom_unit_stru_l() {
        return com_unit_stru_l;
    }

    public void setCom_unit_stru_l(String com_unit_stru_l) {
        this.com_unit_stru_l = com_unit_stru_l;
    }

    /**
     * Builds a view item for unitId from up to three properties of this bean. ModuleCorrespondUtil
     * maps unitId to property names, and ReflectionUtil turns each name into a getter name and
     * calls it on this object. Each value is stored in the item as the toString of what that
     * getter returns, or as an empty string when the getter returns null.
     */
    public ViewItemVO genViewItem(String unitId) {
        ViewItemVO item = new ViewItemVO();
        // ModuleCorrespondUtil supplies one property per slot, for up to three slots. The first
        // two slots are read for every unitId, without checking whether a property name came back.
        String method_one = ModuleCorrespondUtil.getDataOne(unitId);
        String dataOne = ReflectionUtil.getGetMethodName(method_one);
        // Objects.toString turns a null getter result into an empty string, so dataOne is never
        // set to null. A non-null result, such as the text from getDecimal, is stored through its
        // toString.
        item.setDataOne(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, dataOne), ""));
        String method_two = ModuleCorrespondUtil.getDataTwo(unitId);
        String dataTwo = ReflectionUtil.getGetMethodName(method_two);
        // dataTwo follows the same path as dataOne, including the empty-string substitute when the
        // getter returns null.
        item.setDataTwo(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, dataTwo), ""));
        String method_three = ModuleCorrespondUtil.getDataThree(unitId);
        // TextUtils.isEmpty is true for both null and an empty string. A unit with no third
        // property therefore skips the reflective call and leaves dataThree at whatever a new
        // ViewItemVO holds.
        if (!TextUtils.isEmpty(method_three)) {
            String dataThree = ReflectionUtil.getGetMethodName(method_three);
            item.setDataThree(java.util.Objects.toString(ReflectionUtil.invokeGetMethod(this, dataThree), ""));
        }
        // Example: suppose a unitId maps to ins_prod_qty and ins_prod_qty_l, and those names
        // resolve to getIns_prod_qty and getIns_prod_qty_l. Then dataOne and dataTwo both carry
        // getDecimal output. A slot mapped to ins_stk_qty_l instead would carry that field's raw
        // text, or an empty string if it was never set.
        return item;
    }
}

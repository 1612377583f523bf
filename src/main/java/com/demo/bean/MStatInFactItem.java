/*
 * Carries one row of statistics as plain String fields: y and m, a fact_ code and name, and a set
 * of ins_ values. Each field has a getter and a setter that store and return the value exactly as
 * given. There is no parsing, formatting, validation or default, so a field that was never set
 * reads back as null. The class extends BaseBean and implements Serializable, and every field it
 * declares is a String.
 */
package com.demo.bean;

import java.io.Serializable;

public class MStatInFactItem extends BaseBean implements Serializable {
    /**
     * A fixed serialVersionUID makes Java serialization use this value instead of one computed
     * from the class shape. Adding or removing fields therefore does not by itself make earlier
     * serialized instances unreadable, but changing this number does.
     */
    private static final long serialVersionUID = 3866721623868882712L;
    private String y;
    private String m;
    private String fact_code;
    private String fact_name;
    /**
     * Fields come in pairs whose names differ only by the _l suffix. Each member of a pair is set
     * and read on its own, and nothing in this class keeps the two in step.
     */
    private String ins_prod_qty;
    private String ins_prod_qty_l;
    /**
     * The _y_a fields form a parallel group with their own _l partners. They share no storage with
     * the unsuffixed field of the same stem, so setting ins_prod_qty leaves ins_prod_qty_y_a
     * unchanged.
     */
    private String ins_prod_qty_y_a;
    private String ins_prod_qty_y_a_l;
    private String ins_sal_qty_y_a;
    private String ins_sal_qty_y_a_l;
    private String ins_sal_amt_y_a;
    private String ins_sal_amt_y_a_l;
    private String ins_unit_stru_y_a;
    private String ins_unit_stru_y_a_l;
    
    /**
     * These sales and unit_stru pairs are declared apart from the _y_a group but behave the same
     * way: plain storage with pass-through accessors.
     */
    private String ins_sal_qty;
    private String ins_sal_qty_l;
    
    private String ins_sal_amt;
    private String ins_sal_amt_l;
    
    private String ins_unit_stru;
    private String ins_unit_stru_l;
    
    private String ins_stk_qty;
    private String ins_stk_qty_l;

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

    public String getFact_code() {
        return fact_code;
    }

    public void setFact_code(String fact_code) {
        this.fact_code = fact_code;
    }

    public String getFact_name() {
        return fact_name;
    }

    public void setFact_name(String fact_name) {
        this.fact_name = fact_name;
    }

    /**
     * Returns the raw stored string. MStatItem's getter of the same name passes its value through
     * getDecimal, so the same input read from the two beans can come back in different forms.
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

    /**
     * The stock quantity getters here also return the stored text unchanged, so any numeric
     * formatting has to be applied by the caller.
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
    
}

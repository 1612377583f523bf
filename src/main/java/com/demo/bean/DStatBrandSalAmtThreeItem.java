/*
 * Serializable bean for one row holding year, month, two dates, num, code, brand name and an
 * amount, all stored as strings. Only the amount getter formats its value; every other getter
 * returns the stored string exactly as it was set.
 */
package com.demo.bean;

import java.io.Serializable;

public class DStatBrandSalAmtThreeItem extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3452330026013370873L;

    private String y;
    private String m;
    private String date;
    private String update_date;
    private String num;
    private String cig_code;
    private String brand_name;
    private String com_sal_amt_y_a;

    public void setY(String y) {
        this.y = y;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setCig_code(String cig_code) {
        this.cig_code = cig_code;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCom_sal_amt_y_a(String com_sal_amt_y_a) {
        this.com_sal_amt_y_a = com_sal_amt_y_a;
    }

    public String getY() {
        return y;
    }

    public String getM() {
        return m;
    }

    public String getDate() {
        return date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public String getNum() {
        return num;
    }

    public String getCig_code() {
        return cig_code;
    }

    public String getBrand_name() {
        return brand_name;
    }

    /**
     * Rounded half up to two places with at least one decimal, e.g. "2500" gives "2500.0" and
     * "18.456" gives "18.46"; null or unparsable text is returned as stored.
     */
    public String getCom_sal_amt_y_a() {
        return getDecimal(com_sal_amt_y_a);
    }

}

/*
 * Row bean with year, month, name and four numeric string fields, plus a display index and a flag
 * for showing it. Setters store raw text. Each numeric getter passes the stored string through
 * getDecimal, so callers get rounded text such as "3.0" for "3". y, m and cig_name come back
 * unchanged.
 */
package com.demo.bean;

// 重点卷烟-同步-品牌
public class BrandDStatItem extends BaseBean {
    private String y, m, cig_name, com_sal_qty_y_a_gr, com_sal_amt_y_a_gr, unit_stru_gr, ic_stk_qty_gr,
            com_stk_qty_gr;

    private boolean showIndex;

    private int index;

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

    public String getCig_name() {
        return cig_name;
    }

    public void setCig_name(String cig_name) {
        this.cig_name = cig_name;
    }

    /**
     * Returns the formatted value rather than the stored string; a null or unparsable value comes
     * back as it was stored.
     */
    public String getCom_sal_qty_y_a_gr() {
        return getDecimal(com_sal_qty_y_a_gr);
    }

    public void setCom_sal_qty_y_a_gr(String com_sal_qty_y_a_gr) {
        this.com_sal_qty_y_a_gr = com_sal_qty_y_a_gr;
    }

    public String getCom_sal_amt_y_a_gr() {
        return getDecimal(com_sal_amt_y_a_gr);
    }

    public void setCom_sal_amt_y_a_gr(String com_sal_amt_y_a_gr) {
        this.com_sal_amt_y_a_gr = com_sal_amt_y_a_gr;
    }

    public String getUnit_stru_gr() {
        return getDecimal(unit_stru_gr);
    }

    public void setUnit_stru_gr(String unit_stru_gr) {
        this.unit_stru_gr = unit_stru_gr;
    }

    public String getCom_stk_qty_gr() {
        return getDecimal(com_stk_qty_gr);
    }

    public void setCom_stk_qty_gr(String com_stk_qty_gr) {
        this.com_stk_qty_gr = com_stk_qty_gr;
    }

    /**
     * Stored as given; this bean neither assigns nor checks the index.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShowIndex() {
        return showIndex;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    public String getIc_stk_qty_gr() {
        return getDecimal(ic_stk_qty_gr);
    }

    public void setIc_stk_qty_gr(String ic_stk_qty_gr) {
        this.ic_stk_qty_gr = ic_stk_qty_gr;
    }

}

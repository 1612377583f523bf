/*
 * Serializable sum bean with a code and two numeric strings. The two numeric getters format
 * through getDecimal, e.g. "1234" becomes "1234.0" and "0.456" becomes "0.46"; the code is
 * returned raw.
 */
package com.demo.bean;

import java.io.Serializable;

/**
 * 卷烟分省销量汇总项
 */
public class CigFiveProvSumItem extends BaseBean implements Serializable {

    private static final long serialVersionUID = -87874439823503467L;

    private String cig_code;
    private String com_sal_qty_y_a;
    private String com_sal_qty_y_a_prop;

    public void setCig_code(String cig_code) {
        this.cig_code = cig_code;
    }

    public void setCom_sal_qty_y_a(String com_sal_qty_y_a) {
        this.com_sal_qty_y_a = com_sal_qty_y_a;
    }

    public void setCom_sal_qty_y_a_prop(String com_sal_qty_y_a_prop) {
        this.com_sal_qty_y_a_prop = com_sal_qty_y_a_prop;
    }

    public String getCig_code() {
        return cig_code;
    }

    public String getCom_sal_qty_y_a() {
        return getDecimal(com_sal_qty_y_a);
    }

    public String getCom_sal_qty_y_a_prop() {
        return getDecimal(com_sal_qty_y_a_prop);
    }

}

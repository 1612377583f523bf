/*
 * Formatting helpers, shared by the bean classes, that turn numeric strings and floats into
 * rounded display values.
 */
package com.demo.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class BaseBean {

    /**
     * Rounds half up to two places, drops trailing zeros, and keeps at least one decimal, e.g.
     * "12.345" gives "12.35", "12.50" gives "12.5" and "100" gives "100.0". Null or unparsable
     * input is returned unchanged.
     */
    public String getDecimal(String dec) {
        try {
            BigDecimal value = new BigDecimal(dec.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            return (value.scale() < 1 ? value.setScale(1) : value).toPlainString();
        } catch (Exception e) {
            return dec;
        }
    }

    /**
     * Any failure, such as null, unparsable text or a bad pattern, returns the input as it was
     * given.
     */
    public String getDecimal(String dec, String numberFormat) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat(numberFormat);
            String p = decimalFormat.format(Float.valueOf(dec));
            return p;
        } catch (Exception e) {
            return dec;
        }
    }

    /**
     * new BigDecimal(float) takes the float's exact binary value before rounding half up, e.g.
     * 1.25f at scale 1 gives 1.3.
     */
    protected float getDecimalFloat(float value, int scale) {
        BigDecimal b = new BigDecimal(value);
        return b.setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

}

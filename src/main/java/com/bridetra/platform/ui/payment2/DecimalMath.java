/*
 * Static double arithmetic routed through BigDecimal built from each double's shortest decimal
 * text, so results match the written decimals: 0.3 minus 0.1 gives 0.2 rather than
 * 0.19999999999999998.
 */
package com.bridetra.platform.ui.payment2;

import java.math.BigDecimal;

public class DecimalMath {
    public static double multiply(double d1, double d2) {
        // A NaN or infinite input makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * Rounds the short decimal form, so 2.675 at scale 2 with HALF_UP gives 2.68.
     */
    public static double round(double value, int scale, int roundingMode) {
        BigDecimal b1 = new BigDecimal(Double.toString(value));
        // roundingMode takes the BigDecimal ROUND_ integer constants.
        return b1.setScale(scale, roundingMode).doubleValue();
    }

    public static double subtract(double d1, double d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        BigDecimal b2 = new BigDecimal(Double.toString(d2));
        return b1.subtract(b2).doubleValue();
    }
}

/*
 * Lazily created singleton that renders amounts without a trailing ".0" when they are whole.
 */
package com.bridetra.platform.ui.payment2;

public class AmountFormatter extends OrientationBase {
    private static AmountFormatter instance = null;

    private AmountFormatter() {
    }

    public static synchronized AmountFormatter getInstance() {
        if (instance == null) {
            instance = new AmountFormatter();
        }
        return instance;
    }

    /**
     * Whole values inside int range print as integers, so 5.0 gives "5"; others keep the double
     * form, so 5.5 gives "5.5", and 3.0E9 stays "3.0E9" because the int cast saturates.
     */
    public String format(double amount) {
        return amount == (int) amount ? String.valueOf((int) amount) : String.valueOf(amount);
    }
}

/*
 * Static text checks for digit strings, decimals and mobile numbers, plus trimming of trailing
 * zeros from decimal text.
 */
package com.bridetra.platform.ui.payment2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    public static boolean isNumeric(String value) {
        if (value == null) {
            return false;
        }
        if ("".equals(value)) {
            return false;
        }
        // Only ASCII digits pass, so "007" is true while "-1" and "1.5" are false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(value);
        return isNum.matches();
    }

    public static boolean isDecimal(String value) {
        // Any non-empty run of digits and dots passes, however many dots it has; a null value
        // throws.
        return value.matches("[\\d.]+");
    }

    // True when the text is not an 11-digit mobile number starting with 13, 15 or 18 (154 and 184 excluded).
    public static boolean isInvalidPhone(String phoneNumber) {
        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return !matcher.matches();
    }

    public static String trimTrailingZeros(String numberText) {
        // With no dot, or a dot at index 0, the text is returned untouched, so "100" keeps its
        // zeros; "2.500" becomes "2.5" and "2.00" becomes "2".
        if (numberText.indexOf(".") > 0) {
            return numberText.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return numberText;
    }
}

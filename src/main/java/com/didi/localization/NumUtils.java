/*
 * Formats a number in a language's locale with grouping and a chosen count of decimal places.
 */
package com.didi.localization;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 数字
 */
class NumUtils {
    public static final int DEFAULT_NUM = 2;

    public static String formatNum(String language, double value, int num) {
        if (num < 0) {
            num = DEFAULT_NUM;
        }

        // Negative num becomes 2; num 2 builds ",##0.00", so 1234.5 in en-US gives "1,234.50", and
        // num 0 gives ",##0" with no point.
        StringBuilder patternBuilder = new StringBuilder(",##0");
        if (num > 0) {
            patternBuilder.append(".");
        }
        for (int i = 0; i < num; i++) {
            patternBuilder.append("0");
        }

        DecimalFormat numberFormat;
        numberFormat = (DecimalFormat) DecimalFormat.getCurrencyInstance(Locale.forLanguageTag(language));
        numberFormat.applyPattern(patternBuilder.toString());
        return numberFormat.format(value);
    }
}

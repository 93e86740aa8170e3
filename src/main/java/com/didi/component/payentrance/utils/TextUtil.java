package com.didi.component.payentrance.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text helpers of the pay entrance card. */
public final class TextUtil {
    private static final Pattern MONEY = Pattern.compile("\\d+(?:[.,]\\d+)*");

    private TextUtil() {
    }

    /**
     * The first amount in the text, thousands separators removed: "Pay $1,234.50 now" → "1234.50".
     * "" when the text holds no number.
     */
    public static String getFirstMoneyFromText(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = MONEY.matcher(text);
        if (!matcher.find()) {
            return "";
        }
        // Commas are thousands separators.
        return matcher.group().replace(",", "");
    }
}

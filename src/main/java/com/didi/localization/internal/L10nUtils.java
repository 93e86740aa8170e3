/*
 * Static helpers that turn a hyphenated tag into a Locale and print console logs gated by the
 * public sOpenLog flag.
 */
package com.didi.localization.internal;

import java.util.Locale;

public class L10nUtils {

    /**
     * Starts false, so both log overloads print nothing until some caller sets this flag to true.
     */
    public static boolean sOpenLog;

    private static boolean isOpenLog() {
        return sOpenLog;
    }

    /**
     * Splits on "-". "zh-CN" yields language zh and country CN. "en", or a three-part tag, keeps
     * only the first part with an empty country.
     */
    public static Locale string2Locale(String rowLocaleStr) {
        String[] splitLocale = rowLocaleStr.split("-");
        if (splitLocale.length == 2) {
            return new Locale(splitLocale[0], splitLocale[1]);
        }
        return new Locale(splitLocale[0], "");
    }

    public static void log(int tag, String msg) {
        log(String.valueOf(tag), msg);
    }

    public static void log(String tag, String msg) {
        if (isOpenLog()) {
            System.out.println(String.format(Locale.getDefault(), "[%s] -> %s", tag, msg));
        }
    }
}

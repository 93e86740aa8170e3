/*
 * Splits a fee string at its first "{": getSmall returns the text before it, and getBig the text
 * between it and the final character.
 */
package com.didiglobal.vamos.comp.confirm.form.estimate.presenter;

public class Utils {

    public static String getSmall(String amount) {
        return amount.substring(0, amount.indexOf("{"));
    }

    public static String getBig(String amount) {
        return amount.substring(amount.indexOf("{") + 1, amount.length() - 1);
    }
}

package com.didi.oasis.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.didi.sdk.app.DIDIApplication;

import java.util.Collection;

/**
 * String helpers of the driver/passenger order flow: empty checks, resources read through the
 * application context and small HTML formats.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isValidList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static String getString(int resId, Object... args) {
        Context context = DIDIApplication.getAppContext();
        if (context == null) {
            return "";
        }
        return args == null || args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    /** "{a}" parts of the text are written bold and larger. */
    public static String getBigTxt(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("{", "<big><b>").replace("}", "</b></big>");
    }

    /** "{a}" parts of the text are written bold, larger and in the given colour. */
    public static String getHighlightBigTxt(String text, String color) {
        if (text == null) {
            return "";
        }
        return text.replace("{", "<font color=\"" + color + "\"><big><b>").replace("}", "</b></big></font>");
    }

    /** "{a}" parts of the text are written bold. */
    public static Spanned getBoldHtmlFormat(String text) {
        if (text == null) {
            text = "";
        }
        return Html.fromHtml(text.replace("{", "<b>").replace("}", "</b>"));
    }

    /** "{a}" parts of the text are written in the given colour. */
    public static Spanned getHtmlFormat(String text, String color) {
        if (text == null) {
            text = "";
        }
        return Html.fromHtml(text.replace("{", "<font color=\"" + color + "\">").replace("}", "</font>"));
    }
}

package com.didiglobal.oasis.common.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Server texts mark the parts to stress with braces, e.g. "{12.50} MXN": the braces are dropped
 * and the part inside is shown in the given colour (and size and weight).
 */
public final class OasHighlightUtil {
    private OasHighlightUtil() {
    }

    public static CharSequence highlight(int color, String text) {
        return highlight(text, color, 0, false);
    }

    /**
     * @param sizeSp text size of the stressed parts in sp; 0 keeps the size
     */
    public static CharSequence highlight(String text, int color, int sizeSp, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableStringBuilder out = new SpannableStringBuilder();
        int i = 0;
        while (i < text.length()) {
            int open = text.indexOf('{', i);
            int close = open < 0 ? -1 : text.indexOf('}', open + 1);
            if (open < 0 || close < 0) {
                out.append(text.substring(i));
                break;
            }
            out.append(text, i, open);
            int start = out.length();
            out.append(text, open + 1, close);
            int end = out.length();
            out.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (sizeSp > 0) {
                out.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                out.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = close + 1;
        }
        return out;
    }
}

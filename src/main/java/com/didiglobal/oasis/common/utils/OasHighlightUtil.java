package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.quavaro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Highlights the marked parts of a server text. A part in {braces} is highlighted and the braces
 * are dropped; a text without braces has its numbers (digits with '.' or ',') highlighted.
 */
public final class OasHighlightUtil {

    private OasHighlightUtil() {
    }

    /** The marked parts in the given colour. Null text gives an empty text. */
    public static SpannableStringBuilder highlight(int color, String text) {
        SpannableStringBuilder out = new SpannableStringBuilder(text == null ? "" : text);
        return highlight(out, color, 0, false);
    }

    /** The marked parts in the app's highlight colour. */
    public static SpannableStringBuilder highlight(Context context, String text) {
        return highlight(context.getResources().getColor(R.color.ggk_color_FF6F26), text);
    }

    /**
     * A new builder with the text's own spans kept, the braces dropped and each marked part in the
     * colour, in the text size (px) when above 0 and bold when asked.
     */
    public static SpannableStringBuilder highlight(SpannableStringBuilder text, int color, int textSize, boolean bold) {
        SpannableStringBuilder out = new SpannableStringBuilder(text == null ? "" : text);
        List<int[]> parts = new ArrayList<>();
        String plain = out.toString();
        if (plain.indexOf('{') >= 0) {
            int from = 0;
            while (true) {
                int open = out.toString().indexOf('{', from);
                int close = open < 0 ? -1 : out.toString().indexOf('}', open);
                if (open < 0 || close < 0) {
                    break;
                }
                out.delete(close, close + 1);
                out.delete(open, open + 1);
                parts.add(new int[]{open, close - 1});
                from = close - 1;
            }
        } else {
            int i = 0;
            while (i < plain.length()) {
                if (Character.isDigit(plain.charAt(i))) {
                    int end = i;
                    while (end < plain.length() && (Character.isDigit(plain.charAt(end))
                            || ((plain.charAt(end) == '.' || plain.charAt(end) == ',')
                            && end + 1 < plain.length() && Character.isDigit(plain.charAt(end + 1))))) {
                        end++;
                    }
                    parts.add(new int[]{i, end});
                    i = end;
                } else {
                    i++;
                }
            }
        }
        for (int[] part : parts) {
            if (part[1] <= part[0]) {
                continue;
            }
            out.setSpan(new ForegroundColorSpan(color), part[0], part[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (textSize > 0) {
                out.setSpan(new AbsoluteSizeSpan(textSize), part[0], part[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                out.setSpan(new StyleSpan(Typeface.BOLD), part[0], part[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }
}

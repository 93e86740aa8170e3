package com.didi.unifiedPay.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Highlights parts of a text. The server marks them with braces ("Arrive in {5 min}"): the braces
 * are dropped and what they held is coloured (and, when asked, made bold or resized). The regex
 * form highlights every match instead and keeps the text as it is.
 */
public final class HighlightUtil {
    /** The colour of a highlight when the caller names none. */
    public static final int DEFAULT_HIGHLIGHT_COLOR = 0xFFFF7F41;

    private static final Pattern BRACES = Pattern.compile("\\{([^{}]*)\\}");

    private HighlightUtil() {
    }

    public static SpannableStringBuilder highlight(Context context, String text) {
        return highlight(text);
    }

    public static SpannableStringBuilder highlight(String text) {
        return highlight(new SpannableStringBuilder(text == null ? "" : text), DEFAULT_HIGHLIGHT_COLOR, 0, false);
    }

    public static SpannableStringBuilder highlight(String text, int color, boolean bold) {
        return highlight(new SpannableStringBuilder(text == null ? "" : text), color, 0, bold);
    }

    /** Highlights the braced parts of the builder in place; a size of 0 keeps the text's size. */
    public static SpannableStringBuilder highlight(SpannableStringBuilder text, int color, int size, boolean bold) {
        java.util.List<int[]> parts = new java.util.ArrayList<>();
        Matcher matcher = BRACES.matcher(text.toString());
        while (matcher.find()) {
            parts.add(new int[]{matcher.start(), matcher.end()});
        }
        // Each part moves left by the two braces dropped before it.
        for (int i = 0; i < parts.size(); i++) {
            int start = parts.get(i)[0] - 2 * i;
            int end = parts.get(i)[1] - 2 * i;
            text.delete(end - 1, end);
            text.delete(start, start + 1);
            style(text, start, end - 2, color, size, bold);
        }
        return text;
    }

    /** Highlights every match of the regex in the builder, in place. */
    public static SpannableStringBuilder highlight(String regex, SpannableStringBuilder text, int color, int size, boolean bold) {
        Matcher matcher = Pattern.compile(regex).matcher(text.toString());
        while (matcher.find()) {
            style(text, matcher.start(), matcher.end(), color, size, bold);
        }
        return text;
    }

    /** Shows the text in the view with its braced parts in the colour. */
    public static void changeColor(TextView textView, String text, int color) {
        textView.setText(highlight(text, color, false));
    }

    private static void style(SpannableStringBuilder text, int start, int end, int color, int size, boolean bold) {
        if (start >= end) {
            return;
        }
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (size > 0) {
            text.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

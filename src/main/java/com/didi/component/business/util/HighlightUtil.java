package com.didi.component.business.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

import com.quavaro.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Highlights the parts of a server text marked with braces ("Arrives in {3} min"): the braces are
 * dropped and the marked part is coloured (and optionally sized and bold). A regular expression
 * can mark the parts instead of braces.
 */
public final class HighlightUtil {

    static final String BRACES = "\\{[^}]*\\}";
    /** Used when the theme names no caution colour. */
    static final int DEFAULT_COLOR = 0xFFFF7F41;

    private HighlightUtil() {
    }

    /** Marked parts in the theme's caution colour. */
    public static CharSequence highlight(Context context, CharSequence text) {
        return highlight(text, cautionColor(context), 0, false);
    }

    public static CharSequence highlight(CharSequence text) {
        return highlight(text, DEFAULT_COLOR, 0, false);
    }

    public static CharSequence highlight(int color, CharSequence text) {
        return highlight(text, color, 0, false);
    }

    public static CharSequence highlight(CharSequence text, int color, boolean bold) {
        return highlight(text, color, 0, bold);
    }

    /** size is in pixels; 0 keeps the text's size. */
    public static SpannableStringBuilder highlight(CharSequence text, int color, int size, boolean bold) {
        return highlight(BRACES, text, color, size, bold);
    }

    /**
     * Marks what the expression matches; a match wrapped in braces loses them, other matches
     * (e.g. "(free)") are kept as they are.
     */
    public static SpannableStringBuilder highlight(String regex, CharSequence text, int color, int size, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder(text == null ? "" : text);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = Pattern.compile(regex).matcher(text);
        int removed = 0;
        while (matcher.find()) {
            int start = matcher.start() - removed;
            int end = matcher.end() - removed;
            String match = matcher.group();
            if (match.length() >= 2 && match.charAt(0) == '{' && match.charAt(match.length() - 1) == '}') {
                builder.delete(end - 1, end);
                builder.delete(start, start + 1);
                end -= 2;
                removed += 2;
            }
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (size > 0) {
                builder.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** Shows the text in the view with its marked parts in the colour. */
    public static void changeColor(TextView view, String text, int color) {
        if (view != null) {
            view.setText(highlight(text, color, 0, false));
        }
    }

    static int cautionColor(Context context) {
        TypedValue value = new TypedValue();
        if (context != null && context.getTheme().resolveAttribute(R.attr.caution_color, value, true)) {
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return value.data;
            }
            if (value.resourceId != 0) {
                return context.getResources().getColor(value.resourceId);
            }
        }
        return DEFAULT_COLOR;
    }
}

package com.didi.component.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Formats a plate number by its pattern: the pattern has one character a text character; '-' keeps
 * the character as it is, any other pattern character shrinks it (the plate's region and class
 * marks), e.g. "品川300あ1234" with "SS---S----".
 */
public final class PatternTextHelper {

    /** The span a pattern character gives; null keeps the text character as it is. */
    public interface TextAdapter {
        Object spanFor(char patternChar);
    }

    private PatternTextHelper() {
    }

    public static SpannableString getFormatTextByAdapter(String text, String pattern, TextAdapter adapter) {
        SpannableString out = new SpannableString(text == null ? "" : text);
        if (pattern == null || adapter == null) {
            return out;
        }
        int n = Math.min(out.length(), pattern.length());
        for (int i = 0; i < n; i++) {
            Object span = adapter.spanFor(pattern.charAt(i));
            if (span != null) {
                out.setSpan(span, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return out;
    }

    /** For the small bars: marked characters at 70 %. */
    public static TextAdapter defaultSmallTextAdapter(String text, String pattern) {
        return sizeAdapter(0.7f);
    }

    /** For the big bar: marked characters at 60 %. */
    public static TextAdapter defaultLargeTextAdapter(String text, String pattern) {
        return sizeAdapter(0.6f);
    }

    private static TextAdapter sizeAdapter(final float size) {
        return new TextAdapter() {
            @Override
            public Object spanFor(char patternChar) {
                return patternChar == '-' ? null : new RelativeSizeSpan(size);
            }
        };
    }
}

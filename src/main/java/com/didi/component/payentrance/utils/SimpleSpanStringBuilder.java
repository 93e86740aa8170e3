package com.didi.component.payentrance.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A text whose amounts can be drawn larger than the words around them (the price line). */
public class SimpleSpanStringBuilder extends SpannableStringBuilder {
    private static final Pattern NUMBER = Pattern.compile("\\d+(?:[.,]\\d+)*");

    public SimpleSpanStringBuilder(CharSequence text) {
        super(text);
    }

    /** Draws every number of the text at this multiple of the text size. */
    public SimpleSpanStringBuilder spanNumSize(float proportion) {
        Matcher matcher = NUMBER.matcher(this);
        while (matcher.find()) {
            setSpan(new RelativeSizeSpan(proportion), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}

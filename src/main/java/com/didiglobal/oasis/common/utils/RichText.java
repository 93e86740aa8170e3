package com.didiglobal.oasis.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/**
 * Styles a part of a text: pick the part with {@link #first} or {@link #range}, then
 * {@link #bold} / {@link #size} (sp) apply to it, and {@link #into} shows the result.
 */
public class RichText {

    private final SpannableString mText;
    private int mStart;
    private int mEnd;

    private RichText(Context context, String text) {
        mText = new SpannableString(text == null ? "" : text);
        mEnd = mText.length();
    }

    public static RichText with(Context context, String text) {
        return new RichText(context, text);
    }

    /** Selects the first occurrence of the part; nothing is selected when it does not occur. */
    public RichText first(String part) {
        int index = part == null || part.isEmpty() ? -1 : mText.toString().indexOf(part);
        mStart = index < 0 ? 0 : index;
        mEnd = index < 0 ? 0 : index + part.length();
        return this;
    }

    /** Selects [start, end), kept inside the text. */
    public RichText range(int start, int end) {
        mStart = Math.max(0, Math.min(start, mText.length()));
        mEnd = Math.max(mStart, Math.min(end, mText.length()));
        return this;
    }

    public RichText bold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public RichText textColor(int color) {
        return span(new android.text.style.ForegroundColorSpan(color));
    }

    public RichText size(int sp) {
        return span(new AbsoluteSizeSpan(sp, true));
    }

    private RichText span(Object what) {
        if (mEnd > mStart) {
            mText.setSpan(what, mStart, mEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return mText;
    }

    public void into(TextView view) {
        if (view != null) {
            view.setText(mText);
        }
    }
}

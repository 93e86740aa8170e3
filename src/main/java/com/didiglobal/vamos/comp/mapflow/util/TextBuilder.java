/*
 * Collects styled pieces in one SpannableStringBuilder. Each addText appends its text and sets
 * spans over only that new range, so every piece keeps its own style. build copies out the current
 * content as a SpannableString, and the builder keeps its content between builds until clear
 * empties it for reuse.
 */
package com.didiglobal.vamos.comp.mapflow.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Joins pieces of text, each with its own size, colour and weight, into one styled text for a map
 * bubble.
 */
public class TextBuilder {

    /** One piece: text, size in px, colour, bold. */
    public static class SubString {
        public final CharSequence text;
        public final int textSize;
        public final int textColor;
        public final boolean bold;

        public SubString(CharSequence text, int textSize, int textColor, boolean bold) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.bold = bold;
        }
    }

    private final Context mContext;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    public TextBuilder(Context context) {
        mContext = context;
    }

    public TextBuilder addText(SubString sub) {
        // Null or empty pieces are skipped, so no zero-length spans are ever set.
        if (sub == null || sub.text == null || sub.text.length() == 0) {
            return this;
        }
        int start = mBuilder.length();
        mBuilder.append(sub.text);
        int end = mBuilder.length();
        // A size of 0 or less sets no size span, leaving the text at the view's own size. The
        // colour span is always set, so a colour of 0 makes the piece fully transparent.
        if (sub.textSize > 0) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking on this piece's style.
            mBuilder.setSpan(new AbsoluteSizeSpan(sub.textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mBuilder.setSpan(new ForegroundColorSpan(sub.textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (sub.bold) {
            mBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /** Adds text with a size and a colour given as resources. */
    public TextBuilder addText(CharSequence text, int sizeRes, int colorRes) {
        // The resources resolve to a pixel size and a colour int; pieces added this way are never
        // bold.
        return addText(new SubString(text, mContext.getResources().getDimensionPixelSize(sizeRes),
                mContext.getResources().getColor(colorRes), false));
    }

    public SpannableString build() {
        // Returns a copy, so later addText or clear calls do not change text that has already been
        // built.
        return new SpannableString(mBuilder);
    }

    public void clear() {
        mBuilder.clear();
        mBuilder.clearSpans();
    }
}

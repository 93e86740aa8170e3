/*
 * A text span that sets the same typeface on the paint both when text is measured and when it is
 * drawn, so measured widths match the painted text.
 */
package com.quavaro.v2.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws text in the app's title typeface (a bold sans serif).
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    public TypefaceSpan(Context context) {
        // The typeface is made once per span, by family name, and shared by both paint updates.
        this.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
        // OR-ing in the subpixel flag keeps the paint's other flags.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}

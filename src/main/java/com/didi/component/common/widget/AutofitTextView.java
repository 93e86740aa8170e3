/*
 * Keeps one line of text as large as allowed while it still fits the view's width. The size is
 * worked out again whenever the width, the text or the largest size changes, stepping down one
 * pixel at a time from the largest size.
 */
package com.didi.component.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line text that shrinks its size until the text fits its width, never above the largest
 * size set.
 */
public class AutofitTextView extends TextView {

    /**
     * Upper bound in pixels, taken at first from the size given by XML or the theme. It is 0 until
     * the constructor body sets it, and refit ignores any value of 0 or less.
     */
    private float mMaxTextSizePx;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fitting measures the whole string as one line, so the view must not wrap.
        setSingleLine(true);
        mMaxTextSizePx = getTextSize();
    }

    /** The largest size the text may take, in the unit given. */
    public void setMaxTextSize(int unit, float size) {
        mMaxTextSizePx = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refit(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    private void refit(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0, so nothing is fitted until onSizeChanged supplies a width.
        if (available <= 0 || mMaxTextSizePx <= 0) {
            return;
        }
        float size = mMaxTextSizePx;
        // Trial sizes are set on the paint only, so measuring does not relayout the view; the
        // final size alone is applied through setTextSize.
        getPaint().setTextSize(size);
        String text = getText().toString();
        // With a 20 px maximum and 100 px free, sizes 20, 19, 18 and so on are tried until the
        // measured text is at most 100 px wide. At 1 px the loop stops even if the text still
        // overflows.
        while (size > 1 && getPaint().measureText(text) > available) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}

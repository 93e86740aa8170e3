/*
 * Builds the pick-up pin in code as a vertical stack, with a text bubble above a small round head
 * and both centred horizontally. The bubble starts hidden, so a new pin shows only its head until
 * showText() gets non-empty text. Every size is given in dp and turned into pixels by dp() using
 * the screen density.
 */
package com.didi.map.global.component.departure.pin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pick-up pin drawn over the map's centre: a label bubble above a pin head.
 */
public class DeparturePinView extends LinearLayout {

    private final TextView mText;

    public DeparturePinView(Context context) {
        this(context, null);
    }

    public DeparturePinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Horizontal padding is twice the vertical. At density 2.0, pad is 12 px, so the bubble
        // gets 24 px at the sides and 12 px at top and bottom.
        int pad = dp(6);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mText.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xFF333333);
        bubble.setCornerRadius(dp(4));
        mText.setBackground(bubble);
        // GONE takes no space, so until text arrives the layout holds just the head.
        mText.setVisibility(GONE);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View head = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFC9153);
        head.setBackground(dot);
        // The head is a fixed 16 dp circle, kept 2 dp below the bubble by its top margin.
        LayoutParams headParams = new LayoutParams(dp(16), dp(16));
        headParams.topMargin = dp(2);
        addView(head, headParams);
    }

    /** Shows the label over the pin; empty text hides it. */
    public void showText(String text) {
        mText.setText(text);
        // Null and "" both count as empty. GONE rather than INVISIBLE lets the view shrink back to
        // the head alone.
        mText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    private int dp(float value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 6 dp at density
        // 1.5 gives 9.0 + 0.5, which is 9; 16 dp at density 2.75 gives 44.0 + 0.5, which is 44.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}

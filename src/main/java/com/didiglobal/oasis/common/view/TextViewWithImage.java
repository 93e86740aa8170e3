package com.didiglobal.oasis.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with icons beside it that are drawn as tall as the text, whatever the icon's own size.
 */
public class TextViewWithImage extends AppCompatTextView {

    public TextViewWithImage(Context context) {
        super(context);
    }

    public TextViewWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the compound drawables set so far to the text's height, keeping their aspect. */
    public void setDrawablesSize() {
        int size = Math.round(getTextSize());
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (Drawable d : drawables) {
            if (d == null) {
                continue;
            }
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            int width = w > 0 && h > 0 ? Math.round(size * (float) w / h) : size;
            d.setBounds(0, 0, width, size);
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

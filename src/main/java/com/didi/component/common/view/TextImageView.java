package com.didi.component.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text with an icon beside it, the icon drawn at the text's height. */
public class TextImageView extends AppCompatTextView {

    public TextImageView(Context context) {
        super(context);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scales the compound drawables to the line height of the text. */
    public void setDrawablesSize() {
        Drawable[] drawables = getCompoundDrawables();
        int size = getLineHeight();
        for (Drawable d : drawables) {
            if (d != null) {
                d.setBounds(0, 0, size, size);
            }
        }
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}

package com.didi.soda.customer.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;

/**
 * An icon drawn as a glyph of text, so it takes the text colour and size.
 */
public class IconTextView extends CustomerAppCompatTextView {
    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

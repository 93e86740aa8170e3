/*
 * Maps each font weight to a platform typeface and applies it to text views; an instance of it is
 * the tools service registered with the service manager.
 */
package com.didi.soda.customer.service;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The tools service: the business font is the system sans-serif in the asked weight.
 */
class ToolsService implements IToolsService {
    @Override
    public Typeface getFontTypeFace(FontType type) {
        // LIGHT and MEDIUM use the named sans-serif families, while BOLD and NORMAL use the
        // platform default faces; a null type throws from the switch.
        switch (type) {
            case LIGHT:
                return Typeface.create("sans-serif-light", Typeface.NORMAL);
            case MEDIUM:
                return Typeface.create("sans-serif-medium", Typeface.NORMAL);
            case BOLD:
                return Typeface.DEFAULT_BOLD;
            case NORMAL:
            default:
                return Typeface.DEFAULT;
        }
    }

    @Override
    public void setTypeface(TextView textView, FontType type) {
        // A null view is ignored, so callers need not check it.
        if (textView != null) {
            textView.setTypeface(getFontTypeFace(type));
        }
    }
}

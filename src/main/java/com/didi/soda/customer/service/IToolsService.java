package com.didi.soda.customer.service;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Common tools of the food-delivery pages: the business fonts.
 */
public interface IToolsService {
    /** The weights of the business font. */
    enum FontType {
        LIGHT,
        NORMAL,
        MEDIUM,
        BOLD
    }

    Typeface getFontTypeFace(FontType type);

    void setTypeface(TextView textView, FontType type);
}

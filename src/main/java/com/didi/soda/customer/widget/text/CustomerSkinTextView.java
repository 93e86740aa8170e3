/*
 * Adds nothing to the business text view: each constructor passes its arguments straight to the
 * matching parent constructor, so the view draws in the NORMAL business font.
 */
package com.didi.soda.customer.widget.text;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.soda.customer.widget.support.CustomerAppCompatTextView;

/**
 * A text view that follows the business skin.
 */
public class CustomerSkinTextView extends CustomerAppCompatTextView {
    public CustomerSkinTextView(Context context) {
        super(context);
    }

    public CustomerSkinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomerSkinTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

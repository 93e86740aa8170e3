/*
 * A text view that takes the NORMAL weight of the business font from the registered tools service
 * when it is created.
 */
package com.didi.soda.customer.widget.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.soda.customer.service.CustomerServiceManager;
import com.didi.soda.customer.service.IToolsService;

/**
 * The business's text view: it draws in the business font.
 */
public class CustomerAppCompatTextView extends AppCompatTextView {
    public CustomerAppCompatTextView(Context context) {
        this(context, null);
    }

    public CustomerAppCompatTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's default text view style when the view is built
        // from a layout.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomerAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The font lookup is skipped in the layout editor's preview.
        if (!isInEditMode()) {
            CustomerServiceManager.getService(IToolsService.class).setTypeface(this, IToolsService.FontType.NORMAL);
        }
    }
}

package com.didi.rfusion.widget.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The RFusion text field: a label, the input and an optional end icon, stacked.
 */
public class RFTextInputLayout extends LinearLayout {

    public RFTextInputLayout(Context context) {
        this(context, null);
    }

    public RFTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

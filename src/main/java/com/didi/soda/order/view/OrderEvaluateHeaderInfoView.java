package com.didi.soda.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Header of one side (shop or rider) of a finished order's rating detail, above its score.
 */
public class OrderEvaluateHeaderInfoView extends FrameLayout {

    public OrderEvaluateHeaderInfoView(Context context) {
        super(context);
    }

    public OrderEvaluateHeaderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

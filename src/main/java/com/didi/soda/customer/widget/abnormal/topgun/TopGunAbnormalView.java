package com.didi.soda.customer.widget.abnormal.topgun;

import android.content.Context;
import android.util.AttributeSet;

import com.didi.soda.customer.widget.abnormal.AbnormalView;

/**
 * The new-style (topgun) empty or error state of a page: icon, message and a retry button.
 */
public class TopGunAbnormalView extends AbnormalView {

    public TopGunAbnormalView(Context context) {
        super(context);
    }

    public TopGunAbnormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.didi.soda.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.didi.soda.customer.app.GlobalContext;

/**
 * Keeps the place of the host app's title bar above the home header when food delivery runs inside
 * the ride app; the floating header then stays under it.
 */
public class HeaderEmbedPlaceView extends View {

    public HeaderEmbedPlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True when the view holds a place that the floating header must keep clear of. */
    public boolean isHoldOffset() {
        return GlobalContext.isEmbed() && getVisibility() == VISIBLE && getHeight() > 0;
    }
}

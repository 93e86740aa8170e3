/*
 * Sets up the booking-result panel: the config gets a height fraction of 1.0, a move background
 * length of 1.0, dividers and a minimum height. It then builds the GlobalXPanel from that config,
 * disables the panel's down button and passes the panel's view to the inherited animator.
 */
package com.didi.component.comp_xpanel.view;

import android.content.Context;

import com.didi.component.comp_xpanel.AbsGlobalXPanelView;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;

public class GlobalBookingResultXPanelView extends AbsGlobalXPanelView {

    public GlobalBookingResultXPanelView(Context context) {
        super(context);
    }

    @Override
    protected void initXPanelView(Context context, GlobalXPanelView.XPanelConfig config) {

        config.max_show_height = 1.0f;
        config.move_show_bg_length = 1.0f;
        config.enable_divider = true;
        config.enable_min_height = true;
        // All config fields are filled in before construction because the GlobalXPanel constructor
        // is the point where it receives the config.
        mXPanel = new GlobalXPanel(context, config);
        mXPanel.disableXPanelDownBtn();
        mPanelAnimator.initPrepare(mXPanel.getView());
    }
}

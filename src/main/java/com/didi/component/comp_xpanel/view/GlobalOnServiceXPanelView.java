/*
 * Sets up the on-service panel with a height fraction of 0.5 and a minimum height. Carpool lines
 * also get a 220 dp second default height. It then builds the GlobalXPanel, disables its down
 * button and passes its view to the inherited animator.
 */
package com.didi.component.comp_xpanel.view;

import android.content.Context;

import com.didi.component.business.util.UiUtils;
import com.didi.component.comp_xpanel.AbsGlobalXPanelView;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;

public class GlobalOnServiceXPanelView extends AbsGlobalXPanelView {

    public GlobalOnServiceXPanelView(Context context) {
        super(context);
    }

    @Override
    protected void initXPanelView(Context context, GlobalXPanelView.XPanelConfig config) {

        config.max_show_height = 0.5f;
        config.enable_min_height = true;
        // Outside a carpool line, second_default_height keeps whatever value the config already
        // carried.
        if (isCarPoolLine()) {
            config.second_default_height = UiUtils.dip2px(context, 220);
        }
        mXPanel = new GlobalXPanel(context, config);
        mXPanel.disableXPanelDownBtn();
        mPanelAnimator.initPrepare(mXPanel.getView());
    }
}

/*
 * Sets up the end-of-service panel. The config caps the height fraction at 0.5, enables a minimum
 * height and sets a default shown height of 300 dp. It then builds the GlobalXPanel, disables its
 * down button and hands its view to the inherited animator.
 */
package com.didi.component.comp_xpanel.view;

import android.content.Context;

import com.didi.component.business.util.UiUtils;
import com.didi.component.comp_xpanel.AbsGlobalXPanelView;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;

public class GlobalEndServiceXPanelView extends AbsGlobalXPanelView {

    public GlobalEndServiceXPanelView(Context context) {
        super(context);
    }

    @Override
    protected void initXPanelView(Context context, GlobalXPanelView.XPanelConfig config) {

        config.max_show_height = 0.5f;
        config.enable_min_height = true;
        // dip2px turns the 300 dp into pixels for this screen. For example, a density of 2.0 gives
        // 600 px.
        config.default_show_height=UiUtils.dip2px(context,300);
        mXPanel = new GlobalXPanel(context, config);
        mXPanel.disableXPanelDownBtn();
        mPanelAnimator.initPrepare(mXPanel.getView());
    }
}

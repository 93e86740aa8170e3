/*
 * Sets up the wait-for-response panel with only a 167 dp default shown height. It then builds the
 * GlobalXPanel, disables its down button and gives its view to the inherited animator.
 */
package com.didi.component.comp_xpanel.view;

import android.content.Context;

import com.didi.component.business.util.UiUtils;
import com.didi.component.comp_xpanel.AbsGlobalXPanelView;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;

public class GlobalWaitRspXPanelView extends AbsGlobalXPanelView {

    public GlobalWaitRspXPanelView(Context context) {
        super(context);
    }

    @Override
    protected void initXPanelView(Context context, GlobalXPanelView.XPanelConfig config) {

        // The 167 dp value becomes pixels through dip2px. For example, density 3.0 gives 501 px.
        config.default_show_height = UiUtils.dip2px(context, 167);
        mXPanel = new GlobalXPanel(context, config);
        mXPanel.disableXPanelDownBtn();
        mPanelAnimator.initPrepare(mXPanel.getView());
    }
}

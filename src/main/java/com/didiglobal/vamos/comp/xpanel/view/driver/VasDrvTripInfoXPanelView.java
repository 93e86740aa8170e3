/*
 * Sets max_show_height to 0.5 and enables minimum height, constructs the GlobalXPanel around a
 * factory-supplied layout, and prepares the animator on that panel's view.
 */
package com.didiglobal.vamos.comp.xpanel.view.driver;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.didi.component.core.ComponentParams;
import com.didi.sdk.async.AsyncLayoutFactory;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelView;
import com.quavaro.R;

/**
 * 行程详情 xpanel view
 */
public class VasDrvTripInfoXPanelView extends AbsVasXPanelView {

    public VasDrvTripInfoXPanelView(ComponentParams params) {
        super(params);
    }

    @Override
    protected void initXPanelView(@NonNull Context context, @NonNull GlobalXPanelView.XPanelConfig config) {
        config.max_show_height = 0.5F;
        config.enable_min_height = true;
        // Fetches the view by resource id from the shared factory; the panel is built around this
        // view.
        View xPanelLayout = AsyncLayoutFactory.getInstance().getViewByResId(R.layout.oc_x_panel_view);
        mXPanel = new GlobalXPanel(context, config, xPanelLayout);
        // Needs mXPanel to be assigned first, since it passes mXPanel.getView() to the animator.
        mPanelAnimator.initPrepare(mXPanel.getView());
    }
}

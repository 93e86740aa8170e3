/*
 * Uses max_show_height 0.4, the smallest value among these panels, with minimum height on. It
 * builds the panel around a factory-supplied layout and then prepares the animator on its view.
 */
package com.didiglobal.vamos.comp.xpanel.view.passenger;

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
 * 行程信息详情
 */
public class VasPaxTripInfoXPanelView extends AbsVasXPanelView {

    public VasPaxTripInfoXPanelView(ComponentParams params) {
        super(params);
    }

    @Override
    protected void initXPanelView(@NonNull Context context, @NonNull GlobalXPanelView.XPanelConfig config) {
        config.max_show_height = 0.4F;
        config.enable_min_height = true;

        // The view for this resource id comes from AsyncLayoutFactory instead of a direct inflate.
        View xPanelLayout = AsyncLayoutFactory.getInstance().getViewByResId(R.layout.oc_x_panel_view);
        mXPanel = new GlobalXPanel(context, config, xPanelLayout);
        // Has to come after mXPanel is assigned, because it reads the panel's view.
        mPanelAnimator.initPrepare(mXPanel.getView());
    }
}

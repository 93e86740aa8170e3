/*
 * Builds a full-height panel with scrolling, dividers and minimum height turned off and the down
 * button disabled, then prepares the current animator on the panel's view. switchXPanelAnimation
 * swaps that animator between a plain variant and an alpha variant.
 */
package com.didiglobal.vamos.comp.xpanel.view.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.component.core.ComponentParams;
import com.didichuxing.xpanel.channel.global.GlobalXPanel;
import com.didichuxing.xpanel.channel.global.GlobalXPanelView;
import com.didiglobal.oasis.common.xpanel.animator.OasXPanelAnimatorImpl;
import com.didiglobal.oasis.common.xpanel.animator.OasXPanelAnimatorWithAlphaImpl;
import com.didiglobal.vamos.comp.xpanel.AbsVasXPanelView;

/**
 * 预估 xpanel view
 */
public class VasConfirmXPanelView extends AbsVasXPanelView {

    public VasConfirmXPanelView(ComponentParams params) {
        super(params);
    }

    @Override
    protected void initXPanelView(@NonNull Context context, @NonNull GlobalXPanelView.XPanelConfig config) {
        config.max_show_height = 1.0F;
        config.move_show_bg_length = 1.0F;

        config.enable_divider = false;

        config.support_scroll = false;
        config.enable_min_height = false;

        // Uses the constructor without a prebuilt layout, unlike the other panel views here, which
        // pass one in.
        mXPanel = new GlobalXPanel(context, config);
        mXPanel.disableXPanelDownBtn();
        mPanelAnimator.initPrepare(mXPanel.getView());
    }

    /**
     * Only replaces mPanelAnimator and does not call initPrepare on it; initXPanelView prepares
     * whichever animator is current when it runs.
     */
    public void switchXPanelAnimation(boolean enableAlpha) {
        if (enableAlpha) {
            mPanelAnimator = new OasXPanelAnimatorWithAlphaImpl();
        } else {
            mPanelAnimator = new OasXPanelAnimatorImpl();
        }
    }
}

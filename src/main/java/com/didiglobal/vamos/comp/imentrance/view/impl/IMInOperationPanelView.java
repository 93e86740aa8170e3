package com.didiglobal.vamos.comp.imentrance.view.impl;

import android.view.ViewGroup;

import com.didi.component.core.ComponentParams;
import com.quavaro.R;

/**
 * The chat button in a cell of the trip's operation panel: the icon with its label, like the
 * panel's other buttons.
 */
public class IMInOperationPanelView extends IMEntranceNewSmallView {

    public IMInOperationPanelView(ComponentParams params, ViewGroup container) {
        super(params, container);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vas_im_entrance_detail;
    }
}

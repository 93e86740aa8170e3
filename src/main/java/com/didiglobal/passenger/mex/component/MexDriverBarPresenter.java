/*
 * Driver bar presenter that keeps all inherited behaviour and only replaces the instant-message
 * guide text with a string resource read through the presenter's context.
 */
package com.didiglobal.passenger.mex.component;

import com.didi.component.core.ComponentParams;
import com.didi.component.driverbar.impl.DriverBarPresenter;
import com.didi.sdk.util.ResourcesHelper;
import com.quavaro.R;

public class MexDriverBarPresenter extends DriverBarPresenter {

    public MexDriverBarPresenter(ComponentParams params) {
        super(params);
    }

    @Override
    protected String getIMGuideText() {
        return ResourcesHelper.getString(mContext, R.string.global_driverbar_guide_tips);
    }
}

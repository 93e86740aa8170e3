/*
 * Registers the open ride component for the ride product and pairs an OpenRideView, created with a
 * null container, with an OpenRidePresenter.
 */
package com.didi.component.openride;

import android.view.ViewGroup;

import com.didi.component.base.BaseComponent;
import com.didi.component.common.base.ComponentRegister;
import com.didi.component.core.ComponentParams;

@ComponentRegister(product = "ride", type = "open_ride")
public class OpenRideComponent extends BaseComponent<IOpenRideView, AbsOpenRidePresenter> {
    @Override
    protected IOpenRideView onCreateView(ComponentParams params, ViewGroup container) {
        return new OpenRideView(params.bizCtx.getContext(), null);
    }

    @Override
    protected AbsOpenRidePresenter onCreatePresenter(ComponentParams params) {
        return new OpenRidePresenter(params);
    }
}

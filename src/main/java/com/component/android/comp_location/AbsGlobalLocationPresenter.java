package com.component.android.comp_location;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;

/**
 * Base of the presenters that drive the ride map's reset-location button.
 */
public abstract class AbsGlobalLocationPresenter extends IPresenter<IGlobalLocationView> {

    public AbsGlobalLocationPresenter(ComponentParams params) {
        super(params);
    }
}

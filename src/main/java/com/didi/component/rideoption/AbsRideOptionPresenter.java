package com.didi.component.rideoption;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;

/** Fills a ride option's view and handles its choice. */
public abstract class AbsRideOptionPresenter extends IPresenter<IRideOptionView> {

    public AbsRideOptionPresenter(ComponentParams params) {
        super(params);
    }
}

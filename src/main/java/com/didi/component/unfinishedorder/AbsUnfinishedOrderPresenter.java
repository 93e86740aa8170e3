package com.didi.component.unfinishedorder;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;

/**
 * Base presenter of the unfinished-order cards (an order to restore, a delivery in progress). The
 * cards are built into the view container from the panel's card data.
 */
public abstract class AbsUnfinishedOrderPresenter extends IPresenter<IUnfinishedOrderViewContainer> {

    public AbsUnfinishedOrderPresenter(ComponentParams params) {
        super(params);
    }
}

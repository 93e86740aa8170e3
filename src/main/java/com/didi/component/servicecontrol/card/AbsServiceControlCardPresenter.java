/*
 * Abstract presenter base for the service control card, binding the presenter's view type to
 * IServiceControlCardView and passing the params to IPresenter.
 */
package com.didi.component.servicecontrol.card;

import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.servicecontrol.card.impl.view.IServiceControlCardView;

public abstract class AbsServiceControlCardPresenter extends IPresenter<IServiceControlCardView> {

    public AbsServiceControlCardPresenter(ComponentParams params) {
        super(params);
    }

}

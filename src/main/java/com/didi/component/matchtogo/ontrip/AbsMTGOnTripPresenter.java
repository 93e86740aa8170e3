package com.didi.component.matchtogo.ontrip;

import com.didi.component.business.xpanel.sdk.controllers.IXPanelServiceCardController;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.matchtogo.ontrip.view.IMTGOnTripView;
import com.didi.sdk.app.BusinessContext;

/**
 * Base of the on-trip match card presenter; it holds the panel controller once one is injected
 * and shows or hides the card through it.
 */
public abstract class AbsMTGOnTripPresenter extends IPresenter<IMTGOnTripView> {

    protected IXPanelServiceCardController mXpanelController;
    protected BusinessContext businessContext;
    /** The card was filled with a newer answer after it was shown. */
    protected boolean isUpdateAccept;

    public AbsMTGOnTripPresenter(ComponentParams params) {
        super(params);
    }

    /** Shows the card on the panel; nothing before the controller is injected. */
    protected void addViewToXpanel() {
        if (mXpanelController != null) {
            mXpanelController.setVisibilityChanged(true);
        }
    }

    protected void removeviewFromXpanel() {
        if (mXpanelController != null) {
            mXpanelController.setVisibilityChanged(false);
        }
    }
}

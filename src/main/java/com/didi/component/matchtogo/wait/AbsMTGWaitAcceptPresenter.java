/*
 * Base presenter for the wait-accept card. It keeps an XPanel card controller and turns showing or
 * hiding the card into visibility notifications on that controller. Both helpers do nothing until
 * a subclass has stored a controller.
 */
package com.didi.component.matchtogo.wait;

import com.didi.component.business.xpanel.sdk.controllers.IXPanelServiceCardController;
import com.didi.component.core.ComponentParams;
import com.didi.component.core.IPresenter;
import com.didi.component.matchtogo.wait.view.IMTGWaitAcceptView;

public abstract class AbsMTGWaitAcceptPresenter extends IPresenter<IMTGWaitAcceptView> {

    /**
     * Set by a subclass when the panel framework hands over a controller. It stays null until
     * then, so visibility notifications are skipped.
     */
    protected IXPanelServiceCardController mXpanelController;

    public AbsMTGWaitAcceptPresenter(ComponentParams params) {
        super(params);
    }

    /**
     * 卡片显示时通知 XPanel
     */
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
